/*
 * Turns any broadcast it receives into an app-local broadcast with the action
 * Constants.action_network_status, which only listeners registered through LocalBroadcastManager
 * receive.
 */
package pk.gov.valletia.msis.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.helpers.Constants;

public class NetworkStateChangeReceiver extends BroadcastReceiver {


    public NetworkStateChangeReceiver() {

    }

    /**
     * The new Intent carries only the action, so none of the received intent's extras are passed
     * on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //sending network status broadcast
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent(Constants.action_network_status));
    }
}
