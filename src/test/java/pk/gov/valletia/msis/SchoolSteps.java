package pk.gov.valletia.msis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps a school head or officer takes through the app's screens, shared by the school tests. */
final class SchoolSteps {

    private static final Map<Activity, ActivityController<?>> OPEN = new HashMap<>();

    private SchoolSteps() {
    }

    /** Logs in through LoginActivity and opens the Dashboard it starts. */
    static Dashboard dashboard(String user, String password) {
        OPEN.clear();
        return next(LoginTest.login(user, password), Dashboard.class);
    }

    /** Runs the sync the app started (as the system would run the service) and waits for its end. */
    static void sync() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RockstarSyncService.class.getName(), intent.getComponent().getClassName());
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        Robolectric.buildService(RockstarSyncService.class, intent).create().startCommand(0, 1);
        Wait.until(() -> AppPreferences.getBoolean(Constants.KEY_IS_SYNC_COMPLETED, false));
    }

    /** Taps the Dashboard tile with this title and opens the screen it starts. */
    static <T extends Activity> T tile(Dashboard dashboard, String title, Class<T> type) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((GridItem) grid.getAdapter().getItem(i)).getTitle().equals(title)) grid.performItemClick(null, i, i);
        return next(dashboard, type);
    }

    /** Taps the tab with this title on a tabbed screen. */
    static void tab(Activity screen, String title) {
        ViewGroup tabs = screen.findViewById(R.id.tab_screen);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (((TextView) tabs.getChildAt(i)).getText().toString().trim().equals(title)) tabs.getChildAt(i).performClick();
        Wait.until(() -> true);
    }

    /** The number of rows of each list (RecyclerView) under view, in layout order. */
    static List<Integer> rows(View view) {
        List<Integer> out = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
            out.add(((RecyclerView) view).getAdapter().getItemCount());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(rows(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The row holder at position of the n-th list (RecyclerView) under root, laid out. */
    static RecyclerView.ViewHolder row(View root, int list, int position) {
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        RecyclerView view = lists.get(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
        return view.findViewHolderForAdapterPosition(position);
    }

    /** The text of every row of the n-th list under root, one row a line (cells joined by '|'). */
    static List<String> rowTexts(View root, int list) {
        List<String> out = new ArrayList<>();
        Wait.until(() -> rows(root).size() > list);
        for (int i = 0; i < rows(root).get(list); i++) out.add(text(row(root, list, i).itemView).trim().replace('\n', '|'));
        return out;
    }

    private static void collectLists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), out);
    }

    /** Waits for the screen that from starts, checks its class and opens it with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings a screen opened by next back to the front, as when the screen above it closes. */
    static void backTo(Activity screen) {
        OPEN.get(screen).pause().resume();
        Wait.until(() -> true);
    }

    /** Waits until the latest dialog shows this text. */
    static Dialog dialogSaying(String text) {
        Wait.until(() -> LoginTest.text(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog's confirm button (its last button). */
    static void confirm(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), buttons);
        buttons.get(buttons.size() - 1).performClick();
        Wait.until(() -> true);
    }

    /** The text of every TextView shown under view, one per line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static void collect(View view, List<Button> out) {
        if (view instanceof Button) out.add((Button) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
