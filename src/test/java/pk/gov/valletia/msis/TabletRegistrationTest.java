/*
 * Covers registering and verifying tablets, running by default as a large portrait tablet with the
 * camera feature on and 2 GB of total memory reported. A head teacher on an unregistered device
 * goes from login to RegisterTabletActivity, fills the purchase form, and is told approval is
 * pending on the next login. The officer markaz1 reaches the same screen through the watchlist and
 * verifies the seeded pending tablet; that IMEI then logs in for its own school and is refused for
 * another. Further cases cover an expired session, a phone-sized screen without a camera, and a
 * head who can see tablets but not verify them.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.aeos.WatchlistActivity;
import pk.gov.valletia.msis.views.school_info.RegisterTabletActivity;
import pk.gov.valletia.msis.views.school_info.RegisterTabletFragment;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A 10-inch tablet with a SIM slot, camera, GPS and 2 GB of memory, as the registration screen requires. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-xlarge-port-mdpi")
public class TabletRegistrationTest {

    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The L suffixes keep 2048 × 1048576 = 2147483648 bytes (2 GiB) from overflowing int.
        memory.totalMem = 2048L * 1048576L;
        // Setting this on the ActivityManager shadow makes getMemoryInfo report the 2 GiB total to
        // the app.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** The row of the school's seeded tablet that awaits verification. */
    private static int pendingRow(View list) {
        // Waits until some row shows the seeded IMEI, then returns that row's index. The -1 result
        // is only reached if no row contains it on the second read.
        Wait.until(() -> String.join("", SchoolSteps.rowTexts(list, 0)).contains("352099001761481"));
        java.util.List<String> rows = SchoolSteps.rowTexts(list, 0);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains("352099001761481")) return i;
        return -1;
    }

    private static void imei(String imei) {
        // Sets the device id the TelephonyManager reports, so the tests that log in a particular
        // device set it before logging in.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void newTabletIsRegisteredFromLoginAndWaitsForApproval() {
        // An IMEI other than the seeded pending one, so head1's login leads to registration rather
        // than to the pending message.
        imei("490154203237518");
        LoginActivity login = LoginTest.login("head1", "head1pass");
        RegisterTabletActivity screen = SchoolSteps.next(login, RegisterTabletActivity.class);
        View add = screen.findViewById(R.id.btn_enroll);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();

        Dialog form = SchoolSteps.dialogSaying("Purchase date");
        // The form checks in order: confirming before ticking cb_verify gives the verify-statement
        // toast, and after ticking, the missing purchase date is reported.
        SchoolSteps.confirm(form);
        assertEquals("Please verify the statement.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_verify)).setChecked(true);
        SchoolSteps.confirm(form);
        assertEquals(screen.getString(R.string.please_purchase_date), ShadowToast.getTextOfLatestToast());
        RegisterTabletFragment fragment = (RegisterTabletFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // onDateSet takes a zero-based month, so (2021, 2, 5) is shown as 05-03-2021, in
        // day-month-year order.
        fragment.onDateSet(null, 2021, 2, 5);
        assertEquals("05-03-2021", ((TextView) form.findViewById(R.id.et_purchase_date)).getText().toString());
        SchoolSteps.confirm(form);

        // Confirming the approval notice returns to login. Finishing that screen and logging in
        // again shows the pending-tablet message.
        SchoolSteps.confirm(SchoolSteps.dialogSaying("submitted for approval"));
        LoginActivity again = SchoolSteps.next(screen, LoginActivity.class);
        again.finish();
        LoginTest.login("head1", "head1pass");
        SchoolSteps.dialogSaying(screen.getString(R.string.pending_tablet_msg));
    }

    /** The officer markaz1 opens the watchlist's Tablets tab and taps the Lakeside school. */
    private static WatchlistActivity tapLakesideOnTheTabletsTab(Runnable beforeTheTap) {
        Dashboard dashboard = SchoolSteps.dashboard("markaz1", "markaz1pass");
        // markaz1 syncs first so the watchlist has schools to list.
        SchoolSteps.sync();
        dashboard.findViewById(R.id.aeoWatchListActionButton).performClick();
        WatchlistActivity watchlist = SchoolSteps.next(dashboard, WatchlistActivity.class);
        SchoolSteps.tab(watchlist, "Tablets");
        View schools = watchlist.findViewById(R.id.container);
        Wait.until(() -> String.join("", SchoolSteps.rowTexts(schools, 0)).contains("Lakeside"));
        // beforeTheTap runs after the school list has loaded but before the tap, so a test can
        // change state just ahead of the tablet request, for example by expiring the session.
        beforeTheTap.run();
        java.util.List<String> rows = SchoolSteps.rowTexts(schools, 0);
        // Every row mentioning Lakeside is tapped, not only the first.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains("Lakeside")) SchoolSteps.row(schools, 0, i).itemView.performClick();
        return watchlist;
    }

    @Test
    public void officerVerifiesAPendingTabletWhichThenLogsIn() {
        WatchlistActivity watchlist = tapLakesideOnTheTabletsTab(() -> { });
        RegisterTabletActivity tablets = SchoolSteps.next(watchlist, RegisterTabletActivity.class);
        View list = tablets.findViewById(R.id.fragmentContainerLayout);
        int pending = pendingRow(list);
        // The view tagged 9999 in the pending row is the control that opens the verify
        // confirmation.
        SchoolSteps.row(list, 0, pending).itemView.findViewWithTag(9999).performClick();
        SchoolSteps.confirm(SchoolSteps.dialogSaying("verify"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("Tablet has been verified"));
        // The same row now ends with Registered, so the list is updated in place after
        // verification.
        assertTrue(SchoolSteps.rowTexts(list, 0).get(pending).endsWith("Registered"));

        // On the now-registered IMEI, head1 reaches its dashboard, while head2 is told the tablet
        // belongs to school 37110001.
        imei("352099001761481");
        SchoolSteps.dashboard("head1", "head1pass");
        LoginTest.login("head2", "head2pass");
        SchoolSteps.dialogSaying("registered with another school (37110001)");
    }

    @Test
    public void officerWhoseSessionEndedIsToldSoAndTheLoaderCloses() {
        // u_session_id is overwritten after the school list loads, so the tablet request is the
        // first call made with the invalid session.
        tapLakesideOnTheTabletsTab(() -> AppPreferences.putString("u_session_id", "expired"));
        SchoolSteps.dialogSaying("You have been logged out");
        // No dialog still showing may read Loading data: the loader must be dismissed along with
        // the logout notice.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertTrue(!shown.isShowing() || !LoginTest.text(shown).contains("Loading data"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void phoneIsToldWhyItCannotBeRegistered() {
        imei("490154203237518");
        // The camera feature is switched off here, after device() has switched it on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        RegisterTabletActivity screen = SchoolSteps.next(LoginTest.login("head2", "head2pass"), RegisterTabletActivity.class);
        screen.findViewById(R.id.btn_enroll).performClick();
        String reasons = LoginTest.text(SchoolSteps.dialogSaying("Tablet does not have camera"));
        // The dialog lists each failed requirement. Resolution and camera fail here, while neither
        // RAM (2 GiB from device()) nor GPS is named.
        assertTrue(reasons, reasons.contains("( 360 x 640 ) is less than the required resolution 600 x 1024"));
        assertTrue(reasons, !reasons.contains("RAM") && !reasons.contains("GPS"));
    }

    @Test
    public void headSeesTheSchoolsTabletsButCannotVerifyThem() {
        Dashboard dashboard = SchoolSteps.dashboard("head1", "head1pass");
        SchoolDetailScreen school = SchoolSteps.tile(dashboard, "School", SchoolDetailScreen.class);
        SchoolSteps.tab(school, "Tablets");
        View list = school.findViewById(R.id.container);
        int pending = pendingRow(list);
        // A head sees the tablet list without the add button.
        assertEquals(View.GONE, school.findViewById(R.id.btn_enroll).getVisibility());

        SchoolSteps.row(list, 0, pending).itemView.findViewWithTag(9999).performClick();
        SchoolSteps.confirm(SchoolSteps.dialogSaying("verify"));
        // The verify attempt reaches its confirmation, but is then refused for this role.
        SchoolSteps.dialogSaying("Only an education officer can verify");
    }
}
