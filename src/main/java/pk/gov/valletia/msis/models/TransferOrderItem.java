/*
 * Holds three strings: an application id, an order URL and an order number.
 */
package pk.gov.valletia.msis.models;

public class TransferOrderItem {

    private String applicationId;
    /**
     * Plain text that is never parsed here, so a malformed URL only fails where it is used.
     */
    private String orderUrl;
    private String orderNumber;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
