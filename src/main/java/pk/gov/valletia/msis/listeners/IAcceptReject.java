/*
 * Callback for clicking the item at a position, with its view.
 */
package pk.gov.valletia.msis.listeners;

import android.view.View;

public interface IAcceptReject {

    void onItemClick(int position, View v);
}
