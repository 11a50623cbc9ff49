/*
 * Robolectric tests of the dashboard a user reaches after logging in through the App helpers. They
 * check that the tiles and the watch-list button depend on the role, which screen each tile
 * starts, the exit confirmation, the info dialog and its manual links, the user manual download,
 * the online/offline subtitle, the timezone check on resume and how a screen rebuilds its drawer.
 * Before each test the phone state and storage permissions are granted, and the FileProvider root
 * cache is cleared before and after each test. The tiles and tap helpers read the dashboard's grid
 * and tap its items for the tests.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.TimeZone;

import pk.gov.valletia.msis.schooleducationresolver.RolesListActivity;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void grantPermissions() {
        // Granted up front so the app finds these permissions already held and the tests do not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** FileProvider keeps the storage roots of the first test that used it, but each test has storage of its own. */
    @Before
    @After
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void tilesFollowTheRoleAndOpenTheirScreens() {
        // A school head gets four tiles and no watch-list button, and tile 0 (Students) starts
        // SummaryScreen.
        Activity head = App.loginTo("head1", "head1pass");
        assertEquals("Students,Staff,Classes & Sections,School", tiles(head));
        assertEquals(View.GONE, head.findViewById(R.id.aeoWatchListActionButton).getVisibility());
        // tap returns only the intent the click started, so this checks the target class without
        // creating that screen.
        assertEquals(SummaryScreen.class.getName(), tap(head, 0).getComponent().getClassName());

        // A markaz login gets a different set of four tiles and sees the watch-list button, and
        // tile 3 (Complaints) starts RolesListActivity.
        Activity officer = App.loginTo("markaz1", "markaz1pass");
        assertEquals("Students,Results,Teachers,Complaints", tiles(officer));
        assertEquals(View.VISIBLE, officer.findViewById(R.id.aeoWatchListActionButton).getVisibility());
        assertEquals(RolesListActivity.class.getName(), tap(officer, 3).getComponent().getClassName());

        // Back on the dashboard does not leave at once: it asks for confirmation, and only
        // pressing Exit finishes the activity.
        officer.onBackPressed();
        assertTrue(App.dialogText().contains("Exit"));
        App.press("Exit");
        assertTrue(officer.isFinishing());
    }

    @Test
    public void infoShowsVersionAndSchool() {
        Activity head = App.loginTo("head1", "head1pass");
        // clickMenuItem runs the options item as if the user had chosen it from the menu.
        shadowOf(head).clickMenuItem(R.id.item_info);
        String info = App.dialogText();
        assertTrue(info, info.contains(AppUtil.getVersionName()));
        // The dialog text is passed as the assertion message, so a failure shows everything the
        // dialog held, including the expected school number and name.
        assertTrue(info, info.contains("37110001") && info.contains("Government Primary School Lakeside"));
    }

    @Test
    public void infoShowsTheLastListingTimeAndLinksEachRoleItsManual() throws Exception {
        // Head.dashboard runs the sync service after login, so a sync time exists for the info
        // dialog to show.
        Activity head = Head.dashboard("head1", "head1pass");
        shadowOf(head).clickMenuItem(R.id.item_info);
        String info = App.dialogText();
        // (?s) lets .* cross line breaks, so the label can sit anywhere in the dialog's multi-line
        // text, followed by a timestamp of four-digit year, two-digit month and day, and hours,
        // minutes and seconds.
        assertTrue(info, info.matches("(?s).*Sync Time\\s+\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\s.*"));
        // The fetched manual must start with the PDF header "%PDF-" and carry the title of the
        // manual for this role.
        assertTrue(manual(head).matches("(?s)%PDF-.*User manual for schools.*"));

        Activity teacher = App.loginTo("teacher1", "teacher1pass");
        shadowOf(teacher).clickMenuItem(R.id.item_info);
        assertTrue(manual(teacher).matches("(?s)%PDF-.*User manual for teachers.*"));
    }

    /** Taps the info dialog's user manual link and fetches the address it opens. */
    private static String manual(Activity user) throws Exception {
        // The latest dialog is the info dialog just opened, and the manual link is the view tagged
        // 13 in its view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(13).performClick();
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // started activity.
        return App.fetch(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void userManualIsDownloadedAndOpenedAsPdf() {
        // External storage is reported as mounted before login so the download finds storage
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity head = App.loginTo("head1", "head1pass");
        shadowOf(head).clickMenuItem(R.id.item_user_manual);
        // The download runs off the main thread, so the test polls, and peek leaves the intent
        // queued for the get below.
        Wait.until(() -> shadowOf(head).peekNextStartedActivity() != null);

        Intent pdf = shadowOf(head).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The data URI must use the app's FileProvider authority, so the PDF viewer is handed a
        // content URI rather than a raw file path.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_provider_authority), pdf.getData().getAuthority());
        File file = new File(AppUtil.getAppPath(head), "sis_user_manual.pdf");
        assertTrue(file.length() > 0);
    }

    @Test
    public void subtitleFollowsTheNetwork() {
        Activity head = App.loginTo("head1", "head1pass");
        assertEquals("Online", head.getActionBar().getSubtitle().toString());

        ConnectivityManager cm = (ConnectivityManager) head.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Changing the shadow's network info sends no broadcast by itself, so CONNECTIVITY_ACTION
        // is sent by hand for the subtitle to update.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> "Offline".equals(head.getActionBar().getSubtitle().toString()));
    }

    @Test
    public void clockOutsidePakistanTimeSendsTheUserToDateSettings() {
        // The JVM default zone is saved here and restored in finally, so later tests in the same
        // JVM keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
            ActivityController<Dashboard> screen = Robolectric.buildActivity(Dashboard.class, App.loginIntent("head1", "head1pass")).setup();
            Dashboard dashboard = screen.get();
            // With the clock on Asia/Karachi, setup (create, start, resume) must show no
            // auto-timezone dialog; dialogText has no such text when no dialog is shown.
            assertTrue(!App.dialogText().contains(dashboard.getString(R.string.auto_timezone_sync)));

            // Switching to Europe/London and running pause then resume makes the dashboard check
            // the zone again; the dialog appears, and OK starts the date settings screen.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
            screen.pause().resume();
            assertTrue(App.dialogText().contains(dashboard.getString(R.string.auto_timezone_sync)));
            App.press("OK");
            assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(dashboard).getNextStartedActivity().getAction());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screenRebuildsItsDrawerWhenTheUserComesBack() {
        Activity head = App.loginTo("head1", "head1pass");
        ActivityController<SummaryScreen> students = Robolectric.buildActivity(SummaryScreen.class, tap(head, 0)).setup();
        ListView drawer = students.get().findViewById(R.id.listview_leftdrawer);
        // The students screen built from tile 0's intent lists four entries in its left drawer.
        assertEquals(4, drawer.getAdapter().getCount());

        // The titles list is a static shared by BaseActivity screens; clearing it stands for that
        // list being lost while the user is away, and resume must refill it so the same drawer
        // again counts four entries.
        BaseActivity.arrayListScreenTitles.clear();
        students.pause().resume();
        assertEquals(4, drawer.getAdapter().getCount());
    }

    /**
     * Joins the grid's item titles with commas and no leading comma: items A, B and C give
     * "A,B,C".
     */
    private static String tiles(Activity dashboard) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((pk.gov.valletia.msis.models.GridItem) grid.getItemAtPosition(i)).getTitle());
        }
        return out.toString();
    }

    private static Intent tap(Activity dashboard, int tile) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        // performItemClick is passed no view, and the tile index serves as both position and id.
        grid.performItemClick(null, tile, tile);
        // Returns the intent the tap started, or null if the tap started no activity.
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
