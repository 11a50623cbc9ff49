/*
 * Callbacks for clicking an order number or an application id.
 */
package pk.gov.valletia.msis.listeners;

public interface OrderClickListener {

    void onOrderNumberClick(String orderNumber);

    void onApplicationIdClick(String applicationId);

}
