/*
 * Drives education officers' screens end to end under Robolectric. dashboard() logs in through
 * LoginTest, builds the Dashboard from the intent the login started, and runs the recorded
 * RockstarSyncService by hand until KEY_IS_SYNC_COMPLETED is set. tile() and watchlist() click a
 * control and build whatever activity the click started. Rows are found by their text: screen()
 * gathers every shown TextView, and row() searches the attached children of the screen's list.
 * tapAndWait() and back() block until a text appears that only the expected level shows, so each
 * assertion runs after that level's asynchronous load. Drill state is read back from
 * AppPreferences "selected_level".
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.view.ChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.aeos.GraphActivity;
import pk.gov.valletia.msis.views.aeos.ResultSummaryScreen;
import pk.gov.valletia.msis.views.school_info.CensusFormActivity;
import pk.gov.valletia.msis.views.school_info.RegisterTabletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Education officers: from login and the Dashboard, drilling down level by level and back. */
@RunWith(RobolectricTestRunner.class)
public class OfficersTest {

    /**
     * Grid positions of the Dashboard tiles given to tile(). The same number is passed as the
     * child index, the position and the id of performItemClick.
     */
    private static final int STUDENTS = 0, RESULTS = 1, TEACHERS = 2;

    /**
     * Runs before every test. Each test gets a fresh application, so the permission has to be
     * granted again each time.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void studentStatsDrillFromDistrictToSchoolsAndBack() {
        Dashboard d = dashboard("district1");
        Activity stats = tile(d, STUDENTS);
        // A district user starts at tehsil rows, so one of them appearing means the first load has
        // finished.
        Wait.until(() -> screen(stats).contains("Hillside Tehsil"));

        // Drilling into one tehsil replaces its sibling rows with that tehsil's markazes, which is
        // why the other tehsil is gone afterwards.
        tapAndWait(stats, "Lakeside Tehsil", "Central Markaz");
        assertFalse(screen(stats).contains("Hillside Tehsil"));
        tapAndWait(stats, "Central Markaz", "Government Primary School Canal Colony");
        assertTrue(screen(stats).contains("Government Primary School Lakeside"));

        // Back from the schools goes up exactly one level, to the markazes of the tehsil that was
        // drilled. The subtitle then names that tehsil.
        back(stats, "Lakeside Tehsil");
        assertEquals("Lakeside Tehsil", subtitle(stats));
        assertTrue(screen(stats).contains("Central Markaz"));
        back(stats, "Hillside Tehsil");
        // At the top level there is nothing left to go up to, so back finishes the activity.
        stats.onBackPressed();
        assertTrue(stats.isFinishing());
    }

    @Test
    public void teacherStatsDrillToASchoolsTeachersAndBack() {
        Dashboard d = dashboard("tehsil1");
        Activity teachers = tile(d, TEACHERS);
        // At this level teacher rows carry a numeric code before the markaz name, as "code -
        // name".
        Wait.until(() -> screen(teachers).contains("1001 - Central Markaz"));

        tapAndWait(teachers, "Central Markaz", "37110003 - Government Primary School Canal Colony");
        // School rows read "EMIS code - school name". Tapping one lists that school's teachers.
        tapAndWait(teachers, "37110001 - Government Primary School Lakeside", "Kamran Ali");
        assertTrue(screen(teachers).contains("Amina Rafiq"));

        // The EMIS code appears only in school rows, so seeing it again shows the school level is
        // back.
        back(teachers, "37110003");
        assertEquals("Central Markaz", subtitle(teachers));
    }

    @Test
    public void eachStatsTileNamesTheUsersOwnUnitAfterADrillElsewhere() {
        // Checks that drill state from one stats screen does not carry into a newly opened one.
        // The student screen is left at the schools of a markaz.
        Dashboard d = dashboard("district1");
        Activity stats = tile(d, STUDENTS);
        Wait.until(() -> screen(stats).contains("Lakeside Tehsil"));
        tapAndWait(stats, "Lakeside Tehsil", "Central Markaz");
        tapAndWait(stats, "Central Markaz", "Government Primary School Canal Colony");

        Activity teachers = tile(d, TEACHERS);
        Wait.until(() -> screen(teachers).contains("Lakeside Tehsil"));
        // Even though the student screen was left two levels down, the new teacher screen opens at
        // the district's tehsils under the district's name.
        assertEquals("Valley District", subtitle(teachers));
        tapAndWait(teachers, "Lakeside Tehsil", "Central Markaz");
        // A third screen opened after the teacher screen drilled also starts again at the top.
        Activity again = tile(d, STUDENTS);
        Wait.until(() -> screen(again).contains("Hillside Tehsil"));
        assertEquals("Valley District", subtitle(again));
    }

    @Test
    public void pecRankingListsTheMarkazSchoolsByRank() {
        Activity results = tile(dashboard("markaz1"), RESULTS);
        Wait.until(() -> screen(results).contains("37110001 - Government Primary School Lakeside"));

        String lakeside = text(row(results, "Lakeside"));
        // The row text is the assertion message, so a failure shows what the row actually held.
        assertTrue(lakeside, lakeside.contains("1 of 2") && lakeside.contains("72.60 %"));
        assertTrue(text(row(results, "Canal Colony")).contains("65.10 %"));
    }

    @Test
    public void schoolResultShowsItsSubjectsAndBackKeepsTheMarkazLevel() {
        Activity results = tile(dashboard("markaz1"), RESULTS);
        Wait.until(() -> screen(results).contains("Lakeside"));
        tap(results, "Lakeside");
        // The tap records an intent but does not run it. The intent carries the school's id, 5001,
        // for EMIS code 37110001.
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals(ResultSummaryScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("5001", open.getStringExtra(Constants.school_id));

        // Built from the recorded intent so the school screen receives the same extras.
        Activity school = Robolectric.buildActivity(ResultSummaryScreen.class, open).setup().get();
        Wait.until(() -> screen(school).contains("All Subjects"));
        assertTrue(screen(school).contains("37110001 - Government Primary School Lakeside"));
        String english = text(row(school, "English"));
        assertTrue(english, english.contains("74.00 %") && english.contains("1 of 2"));

        // Delivering a cancelled result to the results screen must leave the drill at the markaz
        // level. The LND tab must still load after that.
        shadowOf(results).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals("markaz", AppPreferences.getString("selected_level", ""));
        // Tab index 1 is the LND results tab.
        openTab(results, 1);
        Wait.until(() -> screen(results).contains("March 2025"));
        assertTrue(screen(results).contains("Month"));
    }

    @Test
    public void lndResultsShowTheMarkazMonthlyAverages() {
        Activity results = tile(dashboard("markaz1"), RESULTS);
        openTab(results, 1);
        Wait.until(() -> screen(results).contains("March 2025"));

        assertTrue(screen(results).contains("LND Result"));
        String march = text(row(results, "March 2025"));
        // The March row holds three monthly percentages, and all three must appear.
        assertTrue(march, march.contains("74%") && march.contains("69%") && march.contains("82%"));
        assertTrue(screen(results).contains("April 2025"));
    }

    @Test
    public void watchlistDrillsFromDistrictToMarkazAndBack() {
        Activity watch = watchlist(dashboard("district1"));
        Wait.until(() -> screen(watch).contains("Hillside Tehsil"));

        tapAndWait(watch, "Lakeside Tehsil", "Central Markaz");
        tapAndWait(watch, "Central Markaz", "Government Primary School Canal Colony");
        back(watch, "Central Markaz");
        back(watch, "Hillside Tehsil");
    }

    @Test
    public void censusListOpensTheFormOfASubmittedSchoolOnly() {
        Activity watch = watchlist(dashboard("markaz1"));
        // Tab index 3 of the watchlist is the census list.
        openTab(watch, 3);
        Wait.until(() -> screen(watch).contains("Pending"));

        tap(watch, "Canal Colony");
        // A school whose census is still pending starts no activity when tapped.
        assertNull(shadowOf(watch).getNextStartedActivity());
        tap(watch, "Lakeside");
        Intent form = shadowOf(watch).getNextStartedActivity();
        assertEquals(CensusFormActivity.class.getName(), form.getComponent().getClassName());
        // A submitted school opens the census form. The form gets the EMIS code as an extra, and
        // the school's id goes into the "selected_schools" preference.
        assertEquals("37110001", form.getStringExtra("KEY_SCHOOL_EMIS_CODE"));
        assertEquals(5001, AppPreferences.getInt("selected_schools", 0));
    }

    @Test
    public void tabletsOfASchoolOpenItsRegisteredTablets() {
        Activity watch = watchlist(dashboard("markaz1"));
        // Tab index 4 lists tablets per school.
        openTab(watch, 4);
        Wait.until(() -> screen(watch).contains("Lakeside"));

        tap(watch, "Lakeside");
        // The tablet screen is started only after an asynchronous step, so the test waits for the
        // started intent.
        Wait.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
        Intent next = shadowOf(watch).getNextStartedActivity();
        assertEquals(RegisterTabletActivity.class.getName(), next.getComponent().getClassName());
        Activity tablets = Robolectric.buildActivity(RegisterTabletActivity.class, next).setup().get();
        Wait.until(() -> screen(tablets).contains("356938035643809"));
        // Only tablets registered to this school may be listed, so the second number must be
        // absent.
        assertFalse(screen(tablets).contains("356938035643817"));
    }

    @Test
    public void enrollmentGraphDrawsTheRowsOfTheStats() {
        Activity stats = tile(dashboard("tehsil1"), STUDENTS);
        Wait.until(() -> screen(stats).contains("Central Markaz"));
        tapAndWait(stats, "Central Markaz", "Canal Colony");

        // The enrollment button opens GraphActivity. The activity's title is the markaz being
        // shown.
        stats.findViewById(R.id.btn_enroll).performClick();
        Intent open = shadowOf(stats).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), open.getComponent().getClassName());
        Activity graph = Robolectric.buildActivity(GraphActivity.class, open).setup().get();
        assertEquals("Central Markaz", ((TextView) graph.findViewById(R.id.tv_graph_title)).getText().toString());
        BarData data = (BarData) ((ChartView) graph.findViewById(R.id.chart1)).getChart().getData();
        // The chart's x values are compared as sets, so the order of the bars does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Government Primary School Canal Colony", "Government Primary School Lakeside")),
                new HashSet<>(data.getXVals()));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void everyOfficerScreenStartsAtTheUsersOwnLevel() {
        // A stats screen is left one level down, at a tehsil's markazes. The teacher and watchlist
        // screens opened afterwards must still start at the district's tehsils.
        Dashboard d = dashboard("district1");
        Activity stats = tile(d, STUDENTS);
        Wait.until(() -> screen(stats).contains("Lakeside Tehsil"));
        tapAndWait(stats, "Lakeside Tehsil", "Central Markaz");

        Activity teachers = tile(d, TEACHERS);
        Wait.until(() -> screen(teachers).contains("102 - Hillside Tehsil"));
        Activity watch = watchlist(d);
        Wait.until(() -> screen(watch).contains("Hillside Tehsil"));
    }

    @Test
    public void offlineDrillShowsCachedRowsElseStaysWithAnError() {
        Dashboard d = dashboard("district1");
        Activity stats = tile(d, STUDENTS);
        Wait.until(() -> screen(stats).contains("Hillside Tehsil"));
        // The first online drill into Lakeside Tehsil loads its markazes. The offline drill below
        // relies on those rows.
        tapAndWait(stats, "Lakeside Tehsil", "Central Markaz");
        back(stats, "Hillside Tehsil");

        ConnectivityManager cm = (ConnectivityManager) stats.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the tehsil drilled before still opens and shows its markaz rows.
        tapAndWait(stats, "Lakeside Tehsil", "Central Markaz");
        back(stats, "Hillside Tehsil");

        // Hillside Tehsil was never opened, so offline it yields the connection-error dialog. The
        // screen stays at the district level and does not finish.
        tap(stats, "Hillside Tehsil");
        Wait.until(() -> LoginTest.text(ShadowDialog.getLatestDialog()).contains(stats.getString(R.string.connection_error)));
        assertEquals("district", AppPreferences.getString("selected_level", ""));
        assertTrue(screen(stats).contains("Lakeside Tehsil"));
        assertFalse(stats.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens the Dashboard the login starts and runs the sync it starts. */
    static Dashboard dashboard(String user) {
        // Every test user's password is the user name followed by "pass".
        LoginActivity login = LoginTest.login(user, user + "pass");
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard d = Robolectric.buildActivity(Dashboard.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Robolectric records a service start instead of running it. The sync the app asked for is
        // therefore built and started here.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) means no flags and start id 1.
        Robolectric.buildService(RockstarSyncService.class, sync).create().startCommand(0, 1);
        Wait.until(() -> AppPreferences.getBoolean(Constants.KEY_IS_SYNC_COMPLETED, false));
        return d;
    }

    /** Taps a Dashboard tile and opens the screen it starts. */
    static Activity tile(Dashboard d, int position) {
        GridView grid = d.findViewById(R.id.gridview);
        // The tile's child view is passed along with its position, and the next started activity
        // is then opened.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return open(shadowOf(d).getNextStartedActivity());
    }

    /** Taps the Dashboard's watchlist button and opens the watchlist. */
    static Activity watchlist(Dashboard d) {
        d.findViewById(R.id.aeoWatchListActionButton).performClick();
        return open(shadowOf(d).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The activity class is taken from the intent's component, so this works for any
            // screen a click starts. An unknown class becomes a test failure.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void openTab(Activity a, int index) {
        ((RadioButton) ((RadioGroup) a.findViewById(R.id.tab_screen)).getChildAt(index)).setChecked(true);
        // An always-true condition returns after one pass of Wait.until. It is used after UI
        // actions here so that work the action posted can run.
        Wait.until(() -> true);
    }

    /** Taps a row and waits for the next level's rows, told by a text they show. */
    static void tapAndWait(Activity a, String row, String shown) {
        tap(a, row);
        Wait.until(() -> screen(a).contains(shown));
    }

    /** Presses back and waits for the level above, told by a text only it shows. */
    static void back(Activity a, String shown) {
        a.onBackPressed();
        Wait.until(() -> screen(a).contains(shown));
    }

    /** Taps the list row whose text holds part. */
    static void tap(Activity a, String part) {
        row(a, part).performClick();
        Wait.until(() -> true);
    }

    /** The list row whose text holds part. */
    static View row(Activity a, String part) {
        // Results of a single school use rv_subjects and every other screen uses rv_students. Only
        // attached children are searched, so a row scrolled off screen is not found.
        RecyclerView list = a.findViewById(a.findViewById(R.id.rv_students) != null ? R.id.rv_students : R.id.rv_subjects);
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(part)) return list.getChildAt(i);
        // The failure message carries the whole screen text, so the actual rows can be seen.
        throw new AssertionError("no row with " + part + " in " + screen(a));
    }

    static String subtitle(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_small_screen_name)).getText().toString();
    }

    /** The visible text of a screen. */
    static String screen(Activity a) {
        // Starting from the decor view covers the whole window, including toolbar and subtitle.
        return text(a.getWindow().getDecorView());
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not shown is skipped together with its children. Text on hidden tabs or
        // levels therefore never matches.
        if (!view.isShown()) return;
        // Buttons and edit fields are TextViews too, so their text is collected. The order is
        // depth first, with a newline after each text.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
