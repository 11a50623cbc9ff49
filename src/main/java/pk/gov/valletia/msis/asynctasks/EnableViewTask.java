package pk.gov.valletia.msis.asynctasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Timer task that enables the given view again. The timer thread hands the change to the UI thread.
 */
public class EnableViewTask extends TimerTask {

    private final View view;

    public EnableViewTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        });
    }
}
