package pk.gov.valletia.msis;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.views.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/** Small steps a user takes, shared by the tests: log in, open what the app starts, answer dialogs, sync. */
final class App {

    private App() {
    }

    /** Logs in through LoginActivity and opens the screen it starts (the role's dashboard). */
    static Activity loginTo(String user, String password) {
        return open(loginIntent(user, password));
    }

    /** Logs in through LoginActivity and returns the intent it starts. */
    static Intent loginIntent(String user, String password) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started earlier in the test are not the one this login opens
        }
        LoginActivity login = LoginTest.login(user, password);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the dialog on top. */
    static String dialogText() {
        return LoginTest.text(ShadowDialog.getLatestDialog());
    }

    /** Taps the button with this text in the dialog on top. */
    static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text + " in: " + dialogText());
        button.performClick();
        Wait.until(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the address a view intent names (a page the app opens in the browser) answers, as ISO-8859-1 text. */
    static String fetch(Intent view) throws Exception {
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Runs the sync service the app last asked for and waits for its completion broadcast. */
    static void runSync() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) throw new AssertionError("no sync was started");
        AtomicBoolean done = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter(Constants.ACTION_SYNC_COMPLETED));
        Robolectric.buildService(RockstarSyncService.class, service).create().startCommand(0, 1);
        Wait.until(done::get);
    }
}
