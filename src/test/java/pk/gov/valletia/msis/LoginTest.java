/*
 * Robolectric tests of LoginActivity: a school head reaching the Dashboard, a wrong password,
 * teacher and officer logins, the phone state permission request and an empty password. A head's
 * login stores the role level and user id in AppPreferences, and a teacher or officer login stores
 * its own keys and PersonInfo records, which the tests read back. The static login and text
 * helpers are also used outside this class: Head.dashboard logs in through login, and Head.dialog
 * reads dialogs through text. Phone state is granted before each test, except where one test
 * denies it on purpose.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.msis.schooleducationresolver.databseModels.PersonInfo;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Types the user name and password into LoginActivity and taps login. */
    public static LoginActivity login(String user, String password) {
        // setup runs the activity through create, start and resume before the fields are typed
        // into; login returns without waiting, so callers wait for the result themselves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void schoolHeadReachesDashboard() {
        LoginActivity login = login("head1", "head1pass");
        // The login reply arrives asynchronously; peek waits without removing the intent that the
        // next line takes.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // A head's login stores "school" as r_level and a non-zero u_id.
        assertEquals("school", AppPreferences.getString("r_level", ""));
        assertTrue(AppPreferences.getInt("u_id", 0) != 0);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = login("head1", "wrong");
        // text returns "" for a null dialog, so the wait can poll before any dialog exists.
        Wait.until(() -> text(ShadowDialog.getLatestDialog()).contains("password"));

        // No activity was started and LoginActivity is still open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void teacherAndOfficersReachTheirDashboards() {
        assertEquals(TeachersDashboardActivity.class, App.loginTo("teacher1", "teacher1pass").getClass());
        // A teacher's login stores the teacher's st_id, 302.
        assertEquals(302, AppPreferences.getInt("st_id", 0));

        assertEquals(Dashboard.class, App.loginTo("district1", "district1pass").getClass());
        // The district login leaves two PersonInfo records; the markaz login afterwards leaves
        // only one, its own, so records from the earlier login are not kept.
        assertEquals(2, PersonInfo.listAll(PersonInfo.class).size());

        assertEquals(Dashboard.class, App.loginTo("markaz1", "markaz1pass").getClass());
        assertEquals(1001, AppPreferences.getInt("markazes", 0));
        assertEquals("markaz1", PersonInfo.listAll(PersonInfo.class).get(0).username);
        assertEquals(1, PersonInfo.listAll(PersonInfo.class).size());
    }

    @Test
    public void phoneStateIsAskedFirstAndRefusingItClosesLogin() {
        // Phone state is denied before the activity is created, since creating it requests that
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, ask.requestedPermissions[0]);

        // The denial is delivered as the user's answer; the app then shows its please-allow
        // message, and OK closes login.
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(App.dialogText().contains(login.getString(R.string.please_allow_permission)));
        App.press("OK");
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        // An empty password is reported as an error on the password field, and no dialog is shown.
        LoginActivity login = login("head1", "");
        EditText password = login.findViewById(R.id.et_password);
        assertEquals(login.getString(R.string.please_enter_password), String.valueOf(password.getError()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Gathers the text of every TextView under the dialog's decor view, depth-first and one per
     * line; buttons are TextViews too, so their labels are included.
     */
    static String text(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
