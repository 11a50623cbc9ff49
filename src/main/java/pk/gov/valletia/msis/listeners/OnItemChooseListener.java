/*
 * Callback handing over the chosen item as a plain Object.
 */
package pk.gov.valletia.msis.listeners;

public interface OnItemChooseListener {
    void onItemChoosen(Object object);
}
