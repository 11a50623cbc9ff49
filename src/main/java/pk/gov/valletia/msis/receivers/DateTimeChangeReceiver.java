/*
 * An Android BroadcastReceiver with the public no-argument constructor that the system needs in
 * order to create a receiver declared in the manifest.
 */
package pk.gov.valletia.msis.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateTimeChangeReceiver extends BroadcastReceiver {


    public DateTimeChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
