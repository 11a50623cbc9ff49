/*
 * Robolectric tests for a school head's staff screens: the teaching, support and transfer-history
 * tabs, the teacher and support-staff forms, offline saving with a later sync, leaving the school,
 * and relieving and joining through a scanned transfer order. Each test logs in and syncs through
 * SchoolInfoTest, then opens StaffScreen from the Dashboard grid. The screen's controller is kept
 * in staffController so that back() can pause and resume it and wait for the list to reload.
 * start() builds each activity a click launches, and tap() presses a shown button, matched by its
 * text, in the latest dialog.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.school_info.StaffScreen;
import pk.gov.valletia.msis.views.support_staff.AddSupportStaffActivity;
import pk.gov.valletia.msis.views.teachers.AddTeacherActivity;
import pk.gov.valletia.msis.views.teachers.TransferOrderQrCodeOutputActivity;
import pk.gov.valletia.msis.views.teachers.TransferZXingQrCodeScannerActivity;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A school head's teachers and support staff, from the Dashboard tile "Staff". */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    /** The open-merit transfer order 9001 of the stand-in's seed: Kamran Ali from 5001 to 5002. */
    private static final String QR_OPEN = "open||9001||35201-8000003-5||Kamran Ali||37110001||37120002||Elementary School Educator";

    /**
     * Set by openStaff and used by back(), staffAfterReturn and menuSync. Calling any of these
     * before openStaff throws a NullPointerException.
     */
    private ActivityController<StaffScreen> staffController;

    /**
     * Captured when the instance is built, before setUpDevice replaces the default, so that
     * restoreDevice can put the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A device in Pakistan (else every screen opens with the time-zone alert), phone and camera allowed. */
    @Before
    public void setUpDevice() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        // Granting these before any screen starts means no permission request is pending while the
        // tests run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    @After
    public void restoreDevice() {
        TimeZone.setDefault(zone);
        // Runs even after a failed test, so the next test starts online.
        SchoolInfoTest.offline(false);
    }

    // ---------------------------------------------------------------- list

    @Test
    public void teachingTabListsOwnTeachersWithPostedAndRequiredCounts() {
        StaffScreen staff = openStaff("head1", "head1pass");

        List<String> names = names(staff);
        assertTrue(names.containsAll(java.util.Arrays.asList("Amina Rafiq", "Sana Iqbal", "Kamran Ali")));
        assertFalse(names.contains("Rabia Yousaf"));
        // Only the form of the counts is checked: each must be a whole number made of digits.
        assertTrue(text(staff, R.id.currentlyPostedTextView).matches("\\d+"));
        assertTrue(text(staff, R.id.requiredTextView).matches("\\d+"));
    }

    // ---------------------------------------------------------------- add

    @Test
    public void addedTeacherIsListedAndKeptByTheNextSync() {
        StaffScreen staff = openStaff("head1", "head1pass");
        // The count is read before adding, so after the sync it can be compared with one more than
        // this.
        int posted = Integer.parseInt(text(staff, R.id.currentlyPostedTextView));
        AddTeacherActivity add = addTeacher(staff);
        // A new form shows neither leave button, because both are offered only for a teacher who
        // is already stored.
        assertFalse(add.findViewById(R.id.btn_leave_school).isShown() || add.findViewById(R.id.btn_leave).isShown());
        fillTeacher(add, "Hina Rauf", "3520190000011", "03001234567");
        save(add, "Yes");
        Wait.until(() -> dialogText().contains("Teacher record has been saved"));
        tap("OK");
        // Confirming the saved dialog closes the form.
        assertTrue(add.isFinishing());

        back();
        assertTrue(names(staff).contains("Hina Rauf"));
        menuSync(staff);
        Teacher hina = teacher("Hina Rauf");
        // A person_id of "0" marks a record still waiting for its server id, as the offline test
        // shows. After the sync it must be something else.
        assertFalse(hina.getPerson_id().equals("0"));
        assertEquals("Pending", hina.getSt_verification_status());
        // The sync stores the posted count under KEY_TEACHERS_POSTED, and one added teacher must
        // raise it by exactly one.
        assertEquals(String.valueOf(posted + 1), AppPreferences.getString(Constants.KEY_TEACHERS_POSTED, ""));
    }

    @Test
    public void addTeacherRefusesShortMobileAndCnicsAlreadyHeld() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity add = addTeacher(staff);

        fillTeacher(add, "Adeel Khan", "3520190000022", "0300123");
        click(add, R.id.btn_add_teacher);
        // A 7-digit mobile is refused by a toast as soon as save is tapped, before any
        // confirmation dialog appears.
        assertEquals("Please enter Mobile Number of 11 characters length", ShadowToast.getTextOfLatestToast());

        fillTeacher(add, "Adeel Khan", "3520133333334", "03001234567");
        click(add, R.id.btn_add_teacher);
        // A CNIC already held locally is refused with a toast that names it in dashed form:
        // 3520133333334 is shown as 35201-3333333-4.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("35201-3333333-4"));

        // Tariq Jameel, relieved from another school, is known to the server only.
        fillTeacher(add, "Adeel Khan", "3520180000229", "03001234567");
        // This CNIC passes the local checks, so the confirmation is answered, and the refusal
        // comes back in a dialog. The form stays open.
        save(add, "Yes");
        Wait.until(() -> dialogText().contains("already registered"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void staffWorkSavedOfflineIsSentByTheSyncOrMarkedRejected() {
        StaffScreen staff = openStaff("head1", "head1pass");
        SchoolInfoTest.offline(true);
        AddTeacherActivity add = addTeacher(staff);
        fillTeacher(add, "Iqra Saleem", "3520190000033", "03001234568");
        save(add, "Yes");
        // Offline, the save still ends in an OK dialog, which must be dismissed before the next
        // form opens.
        tap("OK");
        add = addTeacher(staff);
        fillTeacher(add, "Zubair Aslam", "3520190000077", "03001234569");
        ((EditText) add.findViewById(R.id.et_personal_no)).setText("30002003");
        save(add, "Yes");
        tap("OK");
        AddTeacherActivity edit = openTeacher(staff, "Amina Rafiq");
        fillTeacher(edit, "Amina Rafiq", null, "03115550000");
        save(edit, "Yes");
        tap("OK");
        back();
        assertTrue(names(staff).containsAll(java.util.Arrays.asList("Iqra Saleem", "Zubair Aslam")));
        // Saved while offline, the new teacher has no server id yet.
        assertEquals("0", teacher("Iqra Saleem").getPerson_id());
        tab(staff, " Support ");
        click(staff, R.id.btn_enroll);
        // On the Support tab btn_enroll launches the support-staff form, not the teacher form.
        AddSupportStaffActivity staffForm = (AddSupportStaffActivity) start(shadowOf(staff).getNextStartedActivity());
        fillStaff(staffForm, "Shabbir Hussain", "3520190000066", "03451112223");
        click(staffForm, R.id.btn_add_teacher);
        tap("Yes");
        tap("OK");

        SchoolInfoTest.offline(false);
        // One sync, run back online, sends both new teachers, the mobile change and the
        // support-staff record. Accepted records get ids, and the refused one stays listed as
        // Rejected.
        menuSync(staff);
        assertFalse(teacher("Iqra Saleem").getPerson_id().equals("0"));
        Teacher zubair = teacher("Zubair Aslam");
        assertEquals("Rejected", zubair.getSt_verification_status());
        assertTrue(zubair.getRejection_reason().contains("already registered"));
        assertEquals("03115550000", teacher("Amina Rafiq").getMobile_no());
        assertFalse(person(DbHelper.getInstance().getAllSupportStaff(), "Shabbir Hussain").getPerson_id().equals("0"));
    }

    // ---------------------------------------------------------------- edit, delete, leave, editing flag

    @Test
    public void editedTeacherComesBackFromTheServer() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity edit = openTeacher(staff, "Kamran Ali");
        assertEquals("Update Teacher", text(edit, R.id.tv_new_form));
        // Only the name changes here, because the null arguments leave the loaded CNIC and mobile
        // untouched.
        fillTeacher(edit, "Kamran Ali Shah", null, null);
        save(edit, "Yes");
        Wait.until(() -> dialogText().contains("Teacher record has been saved"));
        tap("OK");

        back();
        menuSync(staff);
        // The record fetched back under its new name still carries the mobile it was loaded with,
        // and the old name is gone from the list.
        assertEquals("03008000003", teacher("Kamran Ali Shah").getMobile_no());
        assertFalse(names(staff).contains("Kamran Ali"));
    }

    @Test
    public void deletedTeacherLeavesTheListAndStaysGoneAfterSync() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity edit = openTeacher(staff, "Sana Iqbal");
        click(edit, R.id.btn_delete);
        tap("Yes");
        Wait.until(() -> dialogText().contains("Deleted"));
        tap("OK");
        assertTrue(edit.isFinishing());

        back();
        menuSync(staff);
        assertFalse(names(staff).contains("Sana Iqbal"));
    }

    @Test
    public void teacherLeavesAfterTheDatesCheckAndShowsInTransferHistory() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity edit = openTeacher(staff, "Kamran Ali");
        fillTeacher(edit, "Kamran Ali", null, "03008000003");
        click(edit, R.id.btn_leave);
        // The leave dialog is the latest dialog, and its fields are found through its window's
        // decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) dialog.findViewById(R.id.rb_resignation)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_leaving_order_no)).setText("RES-2025-4");

        ((EditText) dialog.findViewById(R.id.et_leaving_date)).setText("01/08/2016");
        // A leaving date of 01/08/2016 falls before the joining date of 01-09-2016 set by
        // fillTeacher, so it is refused with a toast and the dialog stays up.
        tap("Leave school");
        assertEquals("Date of leaving should be after date of joining in current school", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_leaving_date)).setText("30/06/2025");
        // 30/06/2025 falls after the joining date, so the leave goes through.
        tap("Leave school");
        Wait.until(() -> dialogText().contains("Kamran Ali has left the school"));
        tap("OK");
        assertTrue(edit.isFinishing());

        back();
        menuSync(staff);
        assertFalse(names(staff).contains("Kamran Ali"));
        // The Transfer History tab lists transfer logs, and names() reads their getSt_name.
        tab(staff, " Transfer History ");
        List<String> history = names(staff);
        assertTrue(history.contains("Kamran Ali"));
        // The history holds both the teacher who just left and a person already in this school's
        // transfer history, who is absent from the teaching tab.
        assertTrue(history.contains("Rabia Yousaf"));
    }

    @Test
    public void teacherLockedByTheServerCannotBeChanged() {
        StaffScreen staff = openStaff("head2", "head2pass");
        AddTeacherActivity edit = openTeacher(staff, "Nasir Hussain");

        assertFalse(edit.findViewById(R.id.et_teacher_name).isEnabled());
        assertFalse(edit.findViewById(R.id.et_contact_no).isEnabled());
        assertFalse(edit.findViewById(R.id.btn_add_teacher).isEnabled());
        assertTrue(edit.findViewById(R.id.btn_delete).isShown());
    }

    // ---------------------------------------------------------------- relieve and join

    @Test
    public void transferredTeacherIsRelievedByOneSchoolAndJoinedByTheOther() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity edit = openTeacher(staff, "Kamran Ali");
        click(edit, R.id.btn_leave_school);
        // The order names this school as its source, so the output screen offers relieving, with
        // the order's receiving school, 37120002, filled in.
        TransferOrderQrCodeOutputActivity relieve = scan(edit, QR_OPEN);
        assertEquals("Relieving Teacher", text(relieve, R.id.screenTitleView));
        assertEquals("37120002", text(relieve, R.id.et_to_school));
        click(relieve, R.id.finalizeTransferActionView);
        Wait.until(() -> dialogText().contains("Relieving process has been completed"));
        // Once the screen resumes after relieving, the teacher is gone from this school's list.
        assertFalse(names(staffAfterReturn()).contains("Kamran Ali"));

        StaffScreen other = openStaff("head2", "head2pass");
        // The receiving head starts the scanner from the staff screen's transfer button, not from
        // a teacher's form.
        click(other, R.id.btn_transfer);
        TransferOrderQrCodeOutputActivity join = scan(other, QR_OPEN);
        assertEquals("Joining Teacher", text(join, R.id.screenTitleView));
        click(join, R.id.finalizeTransferActionView);
        Wait.until(() -> dialogText().contains("Joining process has been completed"));
        back();
        menuSync(other);
        // After joining and a sync, the teacher is listed at the receiving school.
        assertTrue(names(other).contains("Kamran Ali"));
    }

    @Test
    public void transferOrdersOfOtherSchoolsOrNotYetRelievedAreRefused() {
        StaffScreen staff = openStaff("head1", "head1pass");
        AddTeacherActivity edit = openTeacher(staff, "Amina Rafiq");
        click(edit, R.id.btn_leave_school);
        TransferOrderQrCodeOutputActivity relieve = scan(edit, QR_OPEN);
        // The order is for a different teacher from the one whose form was opened, so the output
        // screen hides its finalize button.
        assertFalse(relieve.findViewById(R.id.finalizeTransferActionView).isShown());

        StaffScreen other = openStaff("head2", "head2pass");
        click(other, R.id.btn_transfer);
        TransferOrderQrCodeOutputActivity join = scan(other, QR_OPEN);
        click(join, R.id.finalizeTransferActionView);
        // Nobody relieved the teacher in this test, so the join is refused.
        Wait.until(() -> dialogText().contains("has not been relieved"));
    }

    // ---------------------------------------------------------------- support staff

    @Test
    public void supportStaffAreAddedEditedAndDeleted() {
        StaffScreen staff = openStaff("head1", "head1pass");
        tab(staff, " Support ");
        assertTrue(names(staff).contains("Rashid Mehmood"));

        click(staff, R.id.btn_enroll);
        AddSupportStaffActivity add = (AddSupportStaffActivity) start(shadowOf(staff).getNextStartedActivity());
        fillStaff(add, "Gulzar Ahmed", "3520190000044", "03451234567");
        click(add, R.id.btn_add_teacher);
        tap("Yes");
        Wait.until(() -> dialogText().contains("Support staff record has been saved"));
        tap("OK");
        back();
        assertTrue(names(staff).contains("Gulzar Ahmed"));

        AddSupportStaffActivity edit = (AddSupportStaffActivity) openRow(staff, "Gulzar Ahmed");
        ((EditText) edit.findViewById(R.id.et_contact_no)).setText("03457654321");
        click(edit, R.id.btn_add_teacher);
        tap("Yes");
        Wait.until(() -> dialogText().contains("Support staff record has been saved"));
        tap("OK");
        back();
        menuSync(staff);
        // After the sync, the edited mobile is read back from the local support-staff table.
        assertEquals("03457654321", person(DbHelper.getInstance().getAllSupportStaff(), "Gulzar Ahmed").getMobile_no());

        AddSupportStaffActivity delete = (AddSupportStaffActivity) openRow(staff, "Rashid Mehmood");
        click(delete, R.id.btn_delete);
        tap("Yes");
        Wait.until(() -> dialogText().contains("Rashid Mehmood has been deleted"));
        tap("OK");
        assertTrue(delete.isFinishing());
        back();
        menuSync(staff);
        assertFalse(names(staff).contains("Rashid Mehmood"));
    }

    @Test
    public void supportStaffFormRefusesShortMobileAndATeachersCnic() {
        StaffScreen staff = openStaff("head2", "head2pass");
        tab(staff, " Support ");
        click(staff, R.id.btn_enroll);
        AddSupportStaffActivity add = (AddSupportStaffActivity) start(shadowOf(staff).getNextStartedActivity());

        fillStaff(add, "Parveen Akhtar", "3520190000055", "0345123");
        click(add, R.id.btn_add_teacher);
        // Unlike the teacher form's toast, a short mobile on this form puts an error on the
        // contact field.
        assertNotNull(((EditText) add.findViewById(R.id.et_contact_no)).getError());

        fillStaff(add, "Parveen Akhtar", "3520122222221", "03451234567");
        click(add, R.id.btn_add_teacher);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("35201-2222222-1"));
        // A CNIC already held by a teacher is refused by a toast, and no confirmation dialog with
        // a Yes button appears.
        assertFalse(dialogText().contains("Yes"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, syncs as the Dashboard does on opening, and taps the tile "Staff". */
    private StaffScreen openStaff(String user, String password) {
        Dashboard dashboard = SchoolInfoTest.dashboard(user, password);
        SchoolInfoTest.sync();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every tile titled Staff is clicked through performItemClick with its position. The
            // click only records the Intent that follows.
            if (((GridItem) grid.getAdapter().getItem(i)).getTitle().equals("Staff")) grid.performItemClick(null, i, i);
        }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // setup() takes the screen built from the recorded Intent through create, start and
        // resume.
        staffController = Robolectric.buildActivity(StaffScreen.class, next).setup();
        loaded(staffController.get());
        return staffController.get();
    }

    /** Waits for the list of the tab shown to be loaded from the local tables. */
    private static void loaded(StaffScreen staff) {
        // Tests read and tap the list through its adapter, so the screen counts as loaded once the
        // list has one.
        Wait.until(() -> ((RecyclerView) staff.findViewById(R.id.rv_students)).getAdapter() != null);
    }

    /** Returns to the Staff screen and waits for the list it reloads as it resumes. */
    private void back() {
        // The one-element array lets the observer set a flag that the wait below can read, because
        // both need an effectively final local.
        boolean[] changed = {false};
        ((RecyclerView) staffController.get().findViewById(R.id.rv_students)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        changed[0] = true;
                    }
                });
        // The flag is set only when the adapter already in the list reports a change, so the wait
        // ends once the reload triggered by resuming has reached it.
        staffController.pause().resume();
        Wait.until(() -> changed[0]);
    }

    private StaffScreen staffAfterReturn() {
        back();
        return staffController.get();
    }

    /** The menu's sync, confirmed, then the list reloaded as the app does once it ends. */
    private void menuSync(Activity screen) {
        // The menu sync asks for confirmation first. SchoolInfoTest.sync() then waits for it to
        // run, and back() waits for the list to reload.
        shadowOf(screen).clickMenuItem(R.id.item_sync);
        tap("Yes");
        SchoolInfoTest.sync();
        back();
    }

    private static AddTeacherActivity addTeacher(StaffScreen staff) {
        click(staff, R.id.btn_enroll);
        return (AddTeacherActivity) start(shadowOf(staff).getNextStartedActivity());
    }

    /** Taps the teacher's row; the form opens once the server's editing flag has come. */
    private static AddTeacherActivity openTeacher(StaffScreen staff, String name) {
        AddTeacherActivity edit = (AddTeacherActivity) openRow(staff, name);
        // The delete button shows only once the editing flag has come, so its visibility marks the
        // form as ready.
        Wait.until(() -> edit.findViewById(R.id.btn_delete).isShown());
        return edit;
    }

    private static Activity openRow(StaffScreen staff, String name) {
        RecyclerView list = (RecyclerView) staff.findViewById(R.id.rv_students);
        BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
        list.measure(0, 0);
        // Laying out in a box 10000 pixels tall makes the list bind holders for its rows. A row
        // laid out past that height has no holder, and the click would throw.
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((Person) adapter.getItemAt(i)).getPerson_name().equals(name)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Only the first row with this exact name is opened, and the activity its click
                // launched is returned.
                return start(shadowOf(staff).getNextStartedActivity());
            }
        }
        // Fails with the names actually listed, so a missing row is easy to diagnose.
        throw new AssertionError(name + " not in " + names(staff));
    }

    /** The names in the list of the tab shown. */
    private static List<String> names(StaffScreen staff) {
        List<String> out = new ArrayList<>();
        RecyclerView list = (RecyclerView) staff.findViewById(R.id.rv_students);
        BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItemAt(i);
            // Items are Person on the staff tabs and TransferLog on the history tab, and any other
            // type throws ClassCastException.
            out.add(item instanceof Person ? ((Person) item).getPerson_name() : ((pk.gov.valletia.msis.models.TransferLog) item).getSt_name());
        }
        return out;
    }

    /** The person of this name in the school's local teachers (or support staff). */
    private static Teacher teacher(String name) {
        // The cast requires getAllTeachersWhere to return Teacher objects. A name that is missing
        // fails inside person().
        return (Teacher) person(DbHelper.getInstance().getAllTeachersWhere(), name);
    }

    private static Person person(List<Person> people, String name) {
        // Returns the first person whose name matches exactly.
        for (Person p : people) if (p.getPerson_name().equals(name)) return p;
        throw new AssertionError(name + " is not stored");
    }

    /** Taps a tab and waits for its list. */
    private static void tab(StaffScreen staff, String title) {
        ViewGroup tabs = (ViewGroup) staff.findViewById(R.id.tab_screen);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Titles must match exactly, including the spaces around them, as in " Support ".
            if (((RadioButton) tab).getText().toString().equals(title)) {
                tab.performClick();
                Wait.until(() -> {
                    Fragment shown = staff.getSupportFragmentManager().findFragmentById(R.id.container);
                    // The tab is ready once the fragment in the container carries the tab's tag
                    // and its list has an adapter.
                    return shown != null && shown.getTag().equals(tab.getTag().toString()) && shown.getView() != null
                            && ((RecyclerView) shown.getView().findViewById(R.id.rv_students)).getAdapter() != null;
                });
            }
        }
    }

    /** The camera's part: the scanner opens as the app starts it and reads this QR text. */
    private static TransferOrderQrCodeOutputActivity scan(Activity from, String qr) {
        TransferZXingQrCodeScannerActivity scanner = (TransferZXingQrCodeScannerActivity) start(shadowOf(from).getNextStartedActivity());
        // The text goes straight to handleResult as a ZXing QR_CODE Result, with no raw bytes and
        // no result points.
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        // The scanner starts the output screen, and that is the screen returned.
        return (TransferOrderQrCodeOutputActivity) start(shadowOf(scanner).getNextStartedActivity());
    }

    /** Fills every field AddTeacherActivity checks, on its three pages (the CNIC unless null). */
    private static void fillTeacher(AddTeacherActivity a, String name, String cnic, String mobile) {
        ((EditText) a.findViewById(R.id.et_teacher_name)).setText(name);
        // A null CNIC or mobile leaves the field as loaded, which lets an edit change only the
        // other fields.
        if (cnic != null) ((EditText) a.findViewById(R.id.et_teacher_cnic)).setText(cnic);
        ((RadioButton) a.findViewById(R.id.rb_female)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_dob_cnic)).setText("14-02-1990");
        ((RadioButton) a.findViewById(R.id.rb_unmarried)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.rb_nationality_no)).setChecked(true);
        if (mobile != null) ((EditText) a.findViewById(R.id.et_contact_no)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_address)).setText("House 7, Canal Road");
        ((Spinner) a.findViewById(R.id.sp_domicile_district)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_level)).setSelection(7);
        ((EditText) a.findViewById(R.id.et_year)).setText("2012");
        ((Spinner) a.findViewById(R.id.sp_qualification_subject)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_prof_qualification)).setSelection(7);
        ((EditText) a.findViewById(R.id.et_total_ceritification)).setText("0");
        ((Spinner) a.findViewById(R.id.sp_type)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_designation)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_subject)).setSelection(2);
        ((RadioButton) a.findViewById(R.id.rb_no)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_posting_date)).setText("01-09-2016");
        ((EditText) a.findViewById(R.id.et_joining_date_present_post)).setText("01-09-2016");
    }

    /**
     * Fills the support-staff fields the tests need: name, CNIC, gender, date of birth, mobile and
     * designation.
     */
    private static void fillStaff(AddSupportStaffActivity a, String name, String cnic, String mobile) {
        ((EditText) a.findViewById(R.id.et_teacher_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_teacher_cnic)).setText(cnic);
        ((RadioButton) a.findViewById(R.id.rb_male)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_dob)).setText("05-03-1985");
        ((EditText) a.findViewById(R.id.et_contact_no)).setText(mobile);
        ((Spinner) a.findViewById(R.id.sp_designation)).setSelection(1);
    }

    /** Taps a view the user sees. */
    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the view's resource name when it is hidden, so a test never taps something
        // the user could not see.
        assertTrue(a.getResources().getResourceEntryName(id) + " is not shown", v.isShown());
        v.performClick();
    }

    /** Taps save and answers its confirmation. */
    private static void save(AddTeacherActivity form, String answer) {
        click(form, R.id.btn_add_teacher);
        // The answer is the text of a button in the confirmation dialog, such as "Yes".
        tap(answer);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return LoginTest.text(ShadowDialog.getLatestDialog());
    }

    /** Taps the button with this text in the dialog on top. */
    private static void tap(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // On failure the message includes the dialog's text, which shows which dialog was on top.
        assertNotNull("no button " + text + " in " + dialogText(), button);
        button.performClick();
        // The condition is already true, so this gives Wait.until one pass after the click.
        Wait.until(() -> true);
    }

    private static View find(View v, String text) {
        // Searches depth first and returns the first shown Button whose text matches exactly, or
        // null when none does.
        if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is loaded from the Intent's component name, so any activity the app
            // launches can be built here.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Builds the activity with the very Intent the app sent, so it sees the same extras.
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            Wait.until(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
