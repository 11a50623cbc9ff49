package pk.gov.valletia.msis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;

import static org.robolectric.Shadows.shadowOf;

/** A school head's way through the app: login, the dashboard and its first sync, tiles, tabs and dialogs. */
final class Head {

    private Head() {
    }

    /** Logs in, opens the dashboard the login starts and runs the sync it asks for. */
    static Dashboard dashboard(String user, String password) {
        // The tests share one database: as on a tablet a school head logged out of, the login wipes the school's data.
        AppPreferences.putString(Constants.last_login_level, Constants.school);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = LoginTest.login(user, password);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard dashboard = next(login);
        sync();
        return dashboard;
    }

    /** Runs the sync service (sent queue, then fetches) and waits for its end. */
    static void sync() {
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        Robolectric.buildService(RockstarSyncService.class).create().startCommand(0, 1);
        Wait.until(() -> AppPreferences.getBoolean(Constants.KEY_IS_SYNC_COMPLETED, false));
    }

    /** Creates and shows the activity the given one has started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the dashboard tile with this title and returns the screen it opens. */
    static <T extends Activity> T tile(Dashboard dashboard, String title) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridItem) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
                grid.performItemClick(null, i, i);
                return next(dashboard);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The page shown in a tabbed screen, once its list has loaded. */
    static Fragment page(FragmentActivity screen) {
        Wait.until(() -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.container);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_students);
            return list != null && list.getAdapter() != null;
        });
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Checks the tab with this title on a tabbed screen and waits for the page it brings. */
    static Fragment tab(FragmentActivity screen, String title) {
        Fragment before = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewGroup tabs = screen.findViewById(R.id.tab_screen);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (tab.getText().toString().trim().equals(title)) {
                tab.performClick();
                Wait.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) != before);
                return page(screen);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Takes the device off the network (false) or back on it (true). */
    static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private static NetworkInfo network;

    /** The rows of the list on a screen, each as its cells' texts joined by " | ". */
    static List<String> rows(Activity screen) {
        return rows(screen, R.id.rv_students);
    }

    static List<String> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            ViewGroup cells = (ViewGroup) list.getChildAt(i);
            for (int c = 0; c < cells.getChildCount(); c++)
                if (cells.getChildAt(c) instanceof TextView) row.append(c == 0 ? "" : " | ").append(((TextView) cells.getChildAt(c)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /** The position of the first row holding this text. */
    static int row(Activity screen, String text) {
        return row(screen, R.id.rv_students, text);
    }

    static int row(Activity screen, int listId, String text) {
        List<String> rows = rows(screen, listId);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** Posts to the API as the app does and returns the reply. */
    static JSONObject post(String url, HashMap<String, String> params) throws Exception {
        String[] reply = new String[1];
        NetworkManager.getInstance().postRequestToServer(params, url, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                reply[0] = "{\"error\": \"" + error + "\"}";
            }
        });
        Wait.until(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** The text of the latest dialog. */
    static String dialog() {
        return LoginTest.text(ShadowDialog.getLatestDialog());
    }

    /** Waits for the latest dialog to show this text. */
    static void waitDialog(String text) {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialog().contains(text));
    }

    /** Taps the shown button with this label in the latest dialog. */
    static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label + " in " + dialog());
        button.performClick();
        Wait.until(() -> true);
    }

    private static View find(View view, String label) {
        if (view instanceof Button && view.isShown() && ((TextView) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
