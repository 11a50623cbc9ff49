/*
 * Drives the account screens under Robolectric: resetting a forgotten password with a PIN,
 * changing the password from the dashboard and from a form screen, logging out, an expired session
 * and an outdated app version. Each test logs in through App, waits with Wait.until for the
 * asynchronous replies, and checks the top dialog's text, the latest toast, the next started
 * activity and the u_id in AppPreferences, which reads 0 once the user is logged out.
 * changePassword, fill and pin are the steps the password dialogs share.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.support_staff.AddSupportStaffActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test, so no test's screens meet a prompt for the READ_PHONE_STATE
     * permission.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void forgottenPasswordIsResetWithThePin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        // The forgot-password dialog is the newest one; the username is typed and the code is
        // requested.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_username)).setText("head1");
        ask.findViewById(R.id.btn_send_code).performClick();
        // The reset dialog counts as open once the newest dialog has a btn_reset.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset) != null);

        Dialog reset = ShadowDialog.getLatestDialog();
        // The reply names the user's email only in masked form.
        assertTrue(App.dialogText().contains("h*****1@school.example"));
        fill(reset, R.id.et_pincode, pin(reset.findViewById(R.id.btn_reset)));
        // A password that is too short is refused with a toast before anything is sent, and the
        // dialog stays open for the second try.
        fill(reset, R.id.et_newPassword, "short");
        fill(reset, R.id.et_confirmPassword, "short");
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals(login.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());

        fill(reset, R.id.et_newPassword, "head1newpass");
        fill(reset, R.id.et_confirmPassword, "head1newpass");
        reset.findViewById(R.id.btn_reset).performClick();
        Wait.until(() -> App.dialogText().contains("Your password has been reset"));

        // Logging in with the new password reaches the Dashboard, which shows the reset took
        // effect.
        assertEquals(Dashboard.class, App.loginTo("head1", "head1newpass").getClass());
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneWorks() {
        Activity dashboard = App.loginTo("head1", "head1pass");
        // The same length rule applies when changing the password.
        changePassword(dashboard, "head1pass", "short");
        assertEquals(dashboard.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());

        changePassword(dashboard, "head1pass", "head1newpass");
        // After a successful change, OK logs the user out: LoginActivity is started and u_id is
        // back to 0.
        Wait.until(() -> App.dialogText().contains(dashboard.getString(R.string.password_request_success_msg)));
        App.press("OK");
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppPreferences.getInt("u_id", 0));
        assertEquals(Dashboard.class, App.loginTo("head1", "head1newpass").getClass());
    }

    @Test
    public void changePasswordFromAFormScreenShowsTheReplyThere() {
        App.loginTo("head1", "head1pass");
        // The password menu also works on a form screen, and the server's refusal of a wrong old
        // password is shown there.
        Activity form = App.open(new Intent(RuntimeEnvironment.getApplication(), AddSupportStaffActivity.class));
        changePassword(form, "wrongpass", "head1newpass");
        Wait.until(() -> App.dialogText().contains("The old password is wrong"));
    }

    @Test
    public void logoutAsksThenOpensLogin() {
        // Logging out from the exit menu item first asks for confirmation; only Yes starts
        // LoginActivity and clears u_id.
        Activity dashboard = App.loginTo("district1", "district1pass");
        shadowOf(dashboard).clickMenuItem(R.id.item_exit);
        App.press("Yes");
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppPreferences.getInt("u_id", 0));
    }

    @Test
    public void expiredSessionLogsOut() {
        Activity dashboard = App.loginTo("head1", "head1pass");
        // The stored session id is replaced, so the next server call is refused and the app logs
        // the user out.
        AppPreferences.putString("u_session_id", "expired");
        changePassword(dashboard, "head1pass", "head1newpass");
        Wait.until(() -> App.dialogText().contains("You have been logged out"));
        App.press("OK");
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppPreferences.getInt("u_id", 0));
    }

    @Test
    public void oldAppVersionIsSentToTheStore() {
        // The installed version code is set to 5; with that, the login shows the update_app dialog
        // instead of logging in.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 5;
        LoginActivity login = LoginTest.login("head1", "head1pass");
        Wait.until(() -> App.dialogText().contains(login.getString(R.string.update_app)));
        App.press("OK");
        // OK opens a VIEW intent whose address names the app's package id, and the user stays
        // logged out.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=pk.gov.valletia.msis"));
        assertEquals(0, AppPreferences.getInt("u_id", 0));
    }

    /**
     * Opens the change_password menu item on the given screen, types the old password and the new
     * one twice, and submits.
     */
    private static void changePassword(Activity screen, String old, String next) {
        shadowOf(screen).clickMenuItem(R.id.change_password);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, R.id.et_oldPassword, old);
        fill(form, R.id.et_newPassword, next);
        fill(form, R.id.et_confirmPassword, next);
        form.findViewById(R.id.btn_submit).performClick();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The PIN the server sent to the user's phone and email, as the reset dialog holds it. */
    private static String pin(View resetButton) throws Exception {
        // The reset button's click listener keeps the PIN in its field val$pinCode; reflection
        // reads it, with setAccessible because the field is not public.
        Object listener = shadowOf(resetButton).getOnClickListener();
        Field field = listener.getClass().getDeclaredField("val$pinCode");
        field.setAccessible(true);
        return (String) field.get(listener);
    }
}
