/*
 * Checks the splash screen's hand-off and the local database at start-up. Each splash case builds
 * SplashActivity with Robolectric, idles the main looper three seconds, and reads the next started
 * activity. The expected result is LoginActivity when no user is saved, the role's dashboard after
 * App.loginTo, and nothing while the splash is stopped. The last case checks that the named tables
 * can be queried through DbHelper.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.AttendanceSheetTable;
import pk.gov.valletia.msis.database.tables.PreviousAttendanceSheetTable;
import pk.gov.valletia.msis.database.tables.TransferResultsTable;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.SplashActivity;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginWhenNothingIsSaved() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The assertions below rely on the splash having started its next screen within these
        // three seconds of looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing confirms the splash closes itself once it has handed off, so it is not left
        // on the back stack.
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.et_username).isShown());
        assertTrue(login.findViewById(R.id.et_password).isShown());
        assertTrue(login.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void splashLeftBeforeItsDelayOpensTheNextScreenOnlyWhenShownAgain() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before any looper time passes means the splash's whole delay
        // elapses while it is in the background.
        screen.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        // After restart and resume, a further three seconds brings the login screen, so the
        // hand-off is retried when the splash shows again rather than lost.
        screen.restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensTheDashboardOfTheSavedRole() {
        // Both logins reuse afterSplash. The second result, Dashboard for tehsil1 after
        // TeachersDashboardActivity for teacher1, shows the splash follows the most recently saved
        // role.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        App.loginTo("teacher1", "teacher1pass");
        assertEquals(TeachersDashboardActivity.class.getName(), afterSplash());
        App.loginTo("tehsil1", "tehsil1pass");
        assertEquals(Dashboard.class.getName(), afterSplash());
    }

    @Test
    public void databaseHoldsTheTablesTheCodeReads() {
        for (String table : new String[]{TransferResultsTable.TABLE_TRANSFER_RESULTS, AttendanceSheetTable.TABLE_ATTENDANCE_SHEET,
                PreviousAttendanceSheetTable.TABLE_PREV_ATTENDANCE_SHEET}) {
            // A count is never negative, so the check that matters is that queryNumEntries does
            // not throw, as it would for a table missing from the database.
            assertTrue(DatabaseUtils.queryNumEntries(DbHelper.getInstance().getReadableDatabase(), table) >= 0);
        }
    }

    /**
     * Builds a fresh splash, idles past its delay and returns the class name of the screen it
     * started. If nothing was started, the null intent makes this throw.
     */
    private static String afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
