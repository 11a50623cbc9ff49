/*
 * Callback for clicking the item at a given position.
 */
package pk.gov.valletia.msis.listeners;

public interface IClickListener {
    void onItemClick(int position);
}
