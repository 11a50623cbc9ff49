/*
 * Drives the app in Robolectric the way a launcher would and prints what each screen shows,
 * without asserting anything. It first reports the application's colour value, whether
 * SugarContext is set and which broadcast receivers are registered, then grants READ_PHONE_STATE.
 * It then follows up to three activities. Each one is built from the launch intent, or from the
 * intent the previous screen started, and its visible view tree is printed through print. The main
 * looper is then idled four seconds so delayed starts can fire. The walk ends early when a screen
 * starts nothing.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orm.SugarContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a launcher would, from the manifest's launcher activity, and prints
 * each screen that shows with its visible text. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        System.out.println("== " + app.getClass().getName() + ": colour present #"
                + Integer.toHexString(MyApplication.color_present) + ", Sugar " + (SugarContext.getSugarContext() != null ? "ready" : "off") + ", receivers " + shadowOf(app).getRegisteredReceivers().size());
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("  receiver " + receiver.getBroadcastReceiver().getClass().getName());
        }
        // The user allows the phone-state permission the login screen asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of three screens bounds the walk. A null intent means the last screen started
        // nothing, and the component check keeps activityClass from being handed an intent without
        // a class.
        for (int screen = 0; screen < 3 && intent != null && intent.getComponent() != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            // Four seconds of looper time lets posted delayed work, such as a timed hand-off to
            // the next screen, run before getNextStartedActivity is read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree, since the recursion below is
        // never reached for it.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A view without an id prints an empty id, and getResourceEntryName is only asked
            // about real ids.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            // The hint is added in brackets only when the field's text is empty, so an empty input
            // prints its hint and a filled one prints just its value.
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + text
                    + (hint != null && text.length() == 0 ? " [" + hint + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
