/*
 * Walks a teacher's screens end to end in Robolectric: dashboard and profile verification, the
 * transfer hub with its submitted list, open-merit and mutual applications, PDF download,
 * withdrawal and deletion. Each test sets the default time zone to Constants.asia_zone and
 * restores the previous one afterwards. The static helpers form a chain: dashboard logs in and
 * runs SchoolInfoTest.sync, hub opens the transfer section and waits for its fragment,
 * newApplication picks the new-application option, and next builds whatever activity an action
 * started. The dialog helpers read ShadowDialog's latest dialog, and click idles the main looper
 * after each tap.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.teachers.EtransferSurveyActivity;
import pk.gov.valletia.msis.views.teachers.MySchoolApplicantsListActivity;
import pk.gov.valletia.msis.views.teachers.TeacherProfileActivity;
import pk.gov.valletia.msis.views.teachers.TeacherTransferTabsScreen;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;
import pk.gov.valletia.msis.views.teachers.TransferNavigationActivity;
import pk.gov.valletia.msis.views.teachers.TransferVacanciesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's login: dashboard, profile, transfer hub and applications, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * The time zone in force before setUp, which tearDown restores so later tests in the JVM keep
     * it.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        // Storage permissions are granted alongside phone state; the PDF tests later read files
        // written under AppUtil.getAppPath.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app expects Pakistan time; elsewhere every screen opens with a time-zone alert.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(Constants.asia_zone));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void unverifiedTeacherIsGreetedAndKeptFromTransfersAndAnIncompleteProfileIsNotVerified() {
        TeachersDashboardActivity dashboard = dashboard("teacher1");
        // teacher1's dashboard heading joins the personal number and name with " - ".
        assertEquals("30001002 - Sana Iqbal", text(dashboard, R.id.teacherInfoTextView));
        assertTrue(dialog().contains("Welcome Sana Iqbal"));
        tap("OK");

        // While the profile is unverified, tapping transfers only shows a Verify Profile dialog
        // and starts no activity.
        click(dashboard.findViewById(R.id.transferSectionLayout));
        assertTrue(dialog().contains("Verify Profile"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        tap("OK");
        click(dashboard.findViewById(R.id.myProfileSectionLayout));
        TeacherProfileActivity profile = next(dashboard, TeacherProfileActivity.class);
        assertEquals("Not Entered", text(profile, R.id.addressTextView));

        // An empty address makes verification refuse with Incomplete Profile, so st_mark_status
        // stays empty.
        click(profile.findViewById(R.id.verifyDataLayout));
        assertTrue(dialog().contains("Incomplete Profile"));
        assertEquals("", AppPreferences.getString("st_mark_status", ""));
    }

    @Test
    public void completeProfileIsVerifiedAndTheServerKeepsIt() {
        TeachersDashboardActivity dashboard = dashboard("teacher2");
        tap("OK");
        click(dashboard.findViewById(R.id.myProfileSectionLayout));
        TeacherProfileActivity profile = next(dashboard, TeacherProfileActivity.class);
        assertEquals("38101-1000001-1", text(profile, R.id.cnicTextView));
        assertEquals("Primary School Teacher (General)", text(profile, R.id.postedAgainstTextView));

        click(profile.findViewById(R.id.verifyDataLayout));
        // Verifying needs a second tap on the lock button; on success the verify control is
        // hidden.
        tap(profile.getString(R.string.verify_lock_label));
        awaitDialog(profile.getString(R.string.on_profile_verify_success_msg));
        assertFalse(profile.findViewById(R.id.verifyDataLayout).isShown());

        // Logging in again reloads the profile, and st_mark_status "correct" shows the
        // verification was kept by the server.
        dashboard("teacher2");
        assertEquals("correct", AppPreferences.getString("st_mark_status", ""));
    }

    @Test
    public void hubListsSubmittedApplicationsDownloadsOneAsPdfAndOpensTheSurvey() throws Exception {
        TransferNavigationActivity hub = hub("teacher4");
        RecyclerView list = list(hub);
        // teacher4 has exactly one submitted application, id 7001.
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the row's 7001 text starts the download, which waitForPdf expects under teacher
        // id 6303.
        click(find(list.findViewHolderForAdapterPosition(0).itemView, "7001", TextView.class));
        waitForPdf(hub, 6303);

        click(hub.findViewById(R.id.surveyActionView));
        next(hub, EtransferSurveyActivity.class);
    }

    @Test
    public void openMeritApplicationWithTwoPreferencesIsReviewedAndSubmitted() {
        TransferNavigationActivity hub = newApplication("teacher3");
        click(hub.findViewById(R.id.openMeritLayout));
        // Idling lets the open-merit form appear before its controls are used.
        ShadowLooper.idleMainLooper();
        click(hub.findViewById(R.id.addPrefActionView));
        // Adding a preference before choosing the transfer type is refused with a toast.
        assertEquals("Please choose transfer type (with relevant documents)", ShadowToast.getTextOfLatestToast());
        click(hub.findViewById(R.id.openMeritRadioButton));
        // Phase 1: every preference stays in the teacher's own district.
        Spinner district = hub.findViewById(R.id.sp_district_one);
        assertEquals("River District", district.getSelectedItem().toString());
        assertFalse(district.isEnabled());

        choose(hub, 0, R.id.sp_tehsil_one, "Riverside Tehsil", "Government Primary School Mill Road");
        // The first preference shows no delete control once placed.
        assertFalse(hub.findViewById(R.id.prefOneDeleteView).isShown());
        // The posted preference lists those who already asked for the same school and post.
        click(hub.findViewById(R.id.prefOneViewDetailView));
        TransferVacanciesActivity details = next(hub, TransferVacanciesActivity.class);
        RecyclerView waiting = details.findViewById(R.id.waitingListRecyclerView);
        Wait.until(() -> waiting.getAdapter() != null);
        // Exactly one other applicant is waiting for this school and post.
        assertEquals(1, waiting.getAdapter().getItemCount());

        // The form ignores spinner changes for two seconds after a preference is placed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Riverside again, with no school named, leaves the school list hidden; Bridgeview then
        // yields the second school.
        choose(hub, 1, R.id.sp_tehsil_two, "Riverside Tehsil", null);
        assertFalse(((RecyclerView) hub.findViewById(R.id.schoolsListView)).isShown());
        choose(hub, 1, R.id.sp_tehsil_two, "Bridgeview Tehsil", "Government Primary School Bridgeview");

        click(hub.findViewById(R.id.submitActionView));
        Dialog review = ShadowDialog.getLatestDialog();
        // The review dialog numbers the preferences, and its submit button stays hidden until the
        // agree box is ticked.
        assertTrue(text(review.findViewById(R.id.preferencesDataView)).contains("2. Primary School Teacher (English) - Government Primary School Bridgeview"));
        assertFalse(review.findViewById(R.id.btn_submit).isShown());
        ((CheckBox) review.findViewById(R.id.agreeCheckbox)).setChecked(true);
        click(review.findViewById(R.id.btn_submit));
        tap("Lock Application");
        awaitDialog(hub.getString(R.string.on_transfer_app_submission_success));
        tap("OK");
        assertTrue(hub.isFinishing());

        // A fresh hub for teacher3 now lists the newly submitted application.
        assertEquals(1, list(hub("teacher3")).getAdapter().getItemCount());
    }

    @Test
    public void mySchoolApplicantsAreListed() {
        TransferNavigationActivity hub = newApplication("teacher3");
        click(hub.findViewById(R.id.openMeritLayout));
        ShadowLooper.idleMainLooper();
        click(hub.findViewById(R.id.mySchoolApplicantsActionView));
        MySchoolApplicantsListActivity applicants = next(hub, MySchoolApplicantsListActivity.class);
        RecyclerView list = applicants.findViewById(R.id.candidatesRecyclerView);
        Wait.until(() -> list.getAdapter() != null);
        frame();
        // teacher3's school has a single applicant in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list.findViewHolderForAdapterPosition(0).itemView).contains("Hamza Shah"));
    }

    @Test
    public void submittedApplicationOpensItsOwnScreenAndIsDeletedUnlessTheSessionWasTakenOver() throws Exception {
        TeacherTransferTabsScreen screen = next(newApplication("teacher4"), TeacherTransferTabsScreen.class);
        // headingLayout shows once the application screen has loaded its data.
        Wait.until(() -> screen.findViewById(R.id.headingLayout).isShown());
        assertEquals("Submitted", text(screen, R.id.transferAppStatusLabelView));
        // The leading space and dash are part of the label's text.
        assertEquals(" - Application Id: 7001", text(screen, R.id.applicationIdView));
        ShadowLooper.idleMainLooper();

        // Another login ends this session: the delete fails, and the waiting dialog says so.
        loginElsewhere("teacher4");
        click(screen.findViewById(R.id.deleteUnverifyActionButton));
        tap(screen.getString(R.string.delete_unverify_label));
        awaitDialog("logged out");
        tap("OK");

        TeacherTransferTabsScreen again = next(newApplication("teacher4"), TeacherTransferTabsScreen.class);
        Wait.until(() -> again.findViewById(R.id.headingLayout).isShown());
        ShadowLooper.idleMainLooper();
        click(again.findViewById(R.id.deleteUnverifyActionButton));
        tap(again.getString(R.string.delete_unverify_label));
        awaitDialog(again.getString(R.string.transfer_application_deleted_msg));
        // Deleting the submitted application also clears st_mark_status.
        assertEquals("", AppPreferences.getString("st_mark_status", ""));
        // The server unverified the profile too: a new login keeps transfers shut.
        click(dashboard("teacher4").findViewById(R.id.transferSectionLayout));
        assertTrue(dialog().contains("Verify Profile"));
    }

    @Test
    public void mutualApplicationOffersOnlyEligibleTeachersOfOtherDistricts() {
        TransferNavigationActivity hub = newApplication("teacher3");
        click(hub.findViewById(R.id.mutualLayout));
        Wait.until(() -> hub.findViewById(R.id.sp_mutual_district) != null);
        Spinner district = hub.findViewById(R.id.sp_mutual_district);
        // Phase 2: the teacher's own district is not offered.
        for (int i = 0; i < district.getCount(); i++)
            assertFalse(district.getItemAtPosition(i).toString().equals("River District"));
        select(district, "Valley District");
        select(hub.findViewById(R.id.sp_mutual_tehsil), "Lakeside Tehsil");
        Spinner school = hub.findViewById(R.id.sp_mutual_school);
        // The school spinner is filled only after the tehsil's schools load, so a single item is
        // not yet enough to pick from.
        Wait.until(() -> school.getCount() > 1);
        select(school, "Government Primary School Lakeside");
        RecyclerView teachers = hub.findViewById(R.id.teachersRecyclerView);
        Wait.until(() -> teachers.isShown());
        frame();
        // Tapping an ineligible teacher shows the reason in that row and opens no confirmation
        // listing a personal number.
        click(row(teachers, "Amina Rafiq"));
        assertTrue(text(row(teachers, "Amina Rafiq")).contains("Has a different designation"));
        assertFalse(dialog().contains("Personal No:"));
        // Only an eligible teacher's row leads to the Confirm step.
        click(row(teachers, "30001002 - Sana Iqbal"));
        tap("Confirm");
        awaitDialog("Your application has been submitted successfully.");
        tap("OK");

        TeacherTransferTabsScreen screen = next(newApplication("teacher3"), TeacherTransferTabsScreen.class);
        Wait.until(() -> screen.findViewById(R.id.headingLayout).isShown());
        // After submission, a mutual application is shown as Awaiting.
        assertEquals("Awaiting", text(screen, R.id.transferAppStatusLabelView));
    }

    @Test
    public void mutualApplicationIsDownloadedAndWithdrawn() throws Exception {
        TeacherTransferTabsScreen screen = next(newApplication("teacher5"), TeacherTransferTabsScreen.class);
        Wait.until(() -> screen.findViewById(R.id.headingLayout).isShown());
        assertEquals("Transfer Application (Mutual)", text(screen, R.id.transferAppTypeLabelView));
        // The partner's personal-number prefix is stripped so only the name is compared.
        assertEquals("Rabia Yousaf", text(screen, R.id.et_mutual_teacher).replace("30002001 - ", ""));

        click(screen.findViewById(R.id.downloadApplicationActionView));
        // teacher5's PDF is expected under teacher id 6305.
        waitForPdf(screen, 6305);

        click(screen.findViewById(R.id.withdrawActionView));
        tap("Yes");
        awaitDialog("Your application has been withdrawn.");
        tap("OK");
        // Withdrawing closes the application screen, and a new hub offers the transfer types
        // again.
        assertTrue(screen.isFinishing());
        TransferNavigationActivity hub = newApplication("teacher5");
        assertTrue(hub.findViewById(R.id.transferTypeLayout).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens the dashboard the login starts and runs the sync it asks for. */
    static TeachersDashboardActivity dashboard(String user) {
        // Each test user's password is its name plus "pass", for example teacher2 and
        // teacher2pass.
        LoginActivity login = LoginTest.login(user, user + "pass");
        TeachersDashboardActivity dashboard = next(login, TeachersDashboardActivity.class);
        SchoolInfoTest.sync();
        return dashboard;
    }

    /** The transfer hub of a verified teacher, with the submitted applications loaded. */
    static TransferNavigationActivity hub(String user) {
        TeachersDashboardActivity dashboard = dashboard(user);
        click(dashboard.findViewById(R.id.transferSectionLayout));
        TransferNavigationActivity hub = next(dashboard, TransferNavigationActivity.class);
        // The hub counts as ready once its fragment container has a child.
        Wait.until(() -> ((ViewGroup) hub.findViewById(R.id.fragmentContainerLayout)).getChildCount() > 0);
        return hub;
    }

    static TransferNavigationActivity newApplication(String user) {
        TransferNavigationActivity hub = hub(user);
        click(hub.findViewById(R.id.rb_new_application));
        // Either the type choices show, for a teacher with no live application, or the hub starts
        // another activity, which callers then take with next.
        Wait.until(() -> hub.findViewById(R.id.transferTypeLayout).isShown() || shadowOf(hub).peekNextStartedActivity() != null);
        return hub;
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_students);
        // The submitted list is read from the database off the main thread; its adapter comes after.
        Wait.until(() -> list.getAdapter() != null);
        // frame lets the list lay out so its rows exist for the caller.
        frame();
        return list;
    }

    /** Opens preference row, picks the tehsil and, when a school is named, its first vacant post. */
    static void choose(Activity hub, int row, int tehsilSpinner, String tehsil, String schoolName) {
        click(hub.findViewById(R.id.addPrefActionView));
        // The latest dialog is recorded so the wait below can tell the new progress dialog from
        // it.
        Dialog before = ShadowDialog.getLatestDialog();
        select(hub.findViewById(tehsilSpinner), tehsil);
        RecyclerView schools = hub.findViewById(R.id.schoolsListView);
        // The tehsil's schools are fetched under a new progress dialog: wait for that one to close.
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        frame();
        // With no school named, the caller only wanted the fetch, so nothing is placed.
        if (schoolName == null) return;
        Wait.until(schools::isShown);
        frame();
        // The tehsil is expected to list exactly one school, whose first post is then applied for.
        assertEquals(1, schools.getAdapter().getItemCount());
        assertTrue(text(schools).contains(schoolName));
        click(schools.findViewHolderForAdapterPosition(0).itemView);
        TransferVacanciesActivity posts = next(hub, TransferVacanciesActivity.class);
        frame();
        click(((RecyclerView) posts.findViewById(R.id.postsListRecyclerView)).findViewHolderForAdapterPosition(0).itemView);
        click(posts.findViewById(R.id.applyActionView));
        tap("Save");
        tap("OK");
        // row selects which school field is checked: 0 for the first preference, 1 for the second.
        assertEquals(schoolName, text(hub, new int[]{R.id.et_pref_one_school, R.id.et_pref_two_school}[row]));
    }

    static void select(Spinner spinner, String item) {
        // Each matching item is selected in turn, so the last match wins; with no match the
        // selection is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        frame();
    }

    /** Lets the next frame come: layout, where spinners report a selection and lists make their rows. */
    static void frame() {
        // 100 ms of looper time is enough for one layout pass here.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Waits for the downloaded application PDF of this teacher (the viewer is a device's own). */
    static void waitForPdf(Activity activity, int teacherId) throws Exception {
        // For example, teacher 6303 gives transfer_application_6303.pdf in the app's folder.
        File pdf = new File(AppUtil.getAppPath(activity), "transfer_application_" + teacherId + ".pdf");
        // The wait also stops once the Please wait dialog is gone, so a failed download fails the
        // header check below with the dialog text as its message.
        Wait.until(() -> pdf.length() > 0 || !dialog().contains("Please wait"));
        // %PDF is the file's header. ISO-8859-1 maps each byte to one char, so any binary content
        // reads back without decoding errors.
        assertTrue(dialog(), new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // The viewer intent is cleared so a later next() call does not pick it up.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Logs the user in over the API, as another device would; the app's session ends. */
    static void loginElsewhere(String user) throws Exception {
        // A separate login with the same credentials; afterwards the session the app holds is no
        // longer accepted.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://school-portal.example/api/handle_user/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("u_username=" + user + "&u_password=" + user + "pass").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes the request complete; its body is discarded.
        c.getInputStream().close();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started intent is consumed, so a second call waits for a further start. A different
        // class fails the assertion rather than being built.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view; ButterKnife takes the next tap only once the main looper has run. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the latest dialog shows this text. */
    static void awaitDialog(String text) {
        try {
            // An AssertionError from Wait.until is rethrown with the dialog's current text, so a
            // failure shows what was shown instead.
            Wait.until(() -> dialog().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in: " + dialog());
        }
    }

    static String dialog() {
        // Idles first so a dialog shown by posted work is the one read.
        ShadowLooper.idleMainLooper();
        return LoginTest.text(ShadowDialog.getLatestDialog());
    }

    /** Taps the shown button of the latest dialog that reads this text. */
    static void tap(String label) {
        // Only a shown Button whose text equals the label exactly is tapped; if there is none, the
        // error lists the dialog's text.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label, Button.class);
        if (button == null) throw new AssertionError("no button " + label + " in: " + dialog());
        click(button);
    }

    /** The shown view of this type in this view that reads this text, or null. */
    static View find(View view, String label, Class<? extends TextView> type) {
        // Searches depth-first and returns the first match in child order. A hidden view never
        // matches, and neither do its descendants, since isShown is false for them too.
        if (type.isInstance(view) && view.isShown() && ((TextView) view).getText().toString().equals(label)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label, type);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only rows currently attached as children are searched, so rows scrolled out of view are
        // not found.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in: " + text(list));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every TextView in the view, one a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Nested text is joined in tree order, each TextView's text ending in a newline. A row
        // with two TextViews reading "A" and "B" gives "A\nB\n".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
