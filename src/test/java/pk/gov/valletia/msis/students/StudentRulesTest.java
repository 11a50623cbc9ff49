/*
 * Robolectric tests for the checks the student jobs rely on: form validation before any request,
 * the offline queue and its later sync, the father-CNIC limits, and which buttons and leave
 * reasons each class offers. They use the same Screens navigation and DbHelper lookups as
 * StudentJobsTest. They add Screens.online to switch connectivity and ShadowToast to read messages
 * shown as toasts instead of dialogs. Since online(false) is set inside some tests, the @After
 * method switches back online after every test, including one that fails while offline.
 */
package pk.gov.valletia.msis.students;

import android.Manifest;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.views.students.StudentScreen;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks, offline paths and visibility rules the student jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudentRulesTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * JUnit runs this even when the test fails, so connectivity is restored before the next test
     * starts.
     */
    @After
    public void backOnline() {
        Screens.online(true);
    }

    /** The form refuses what isValid checks without sending; the server's date rule comes back as an error. */
    @Test
    public void enrolFormRefusesMistakes() {
        // The head1 user's "Katchi A" section is used for the validation checks.
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head1", "head1pass")), "Katchi A");
        EnrollStudentActivity form = Screens.newStudent(section);
        // Two of the values are meant to be refused: the two-letter name "Al" and the CNIC
        // "1111111111111". Each assertRefused below expects an error on one field, then the test
        // corrects that field and moves to the next.
        Screens.fill(form, "Al", "Aslam Pervaiz", "1111111111111", "10-02-2020");
        assertRefused(form, R.id.et_student_name);
        Screens.type(form, R.id.et_student_name, "Alia Noor");
        assertRefused(form, R.id.et_father_cnic);
        Screens.type(form, R.id.et_father_cnic, "3520176000066");
        // A seven-digit mobile number is refused; the eleven-digit "03001234567" typed next gets
        // past that check.
        Screens.type(form, R.id.et_mobile_no, "0300123");
        assertRefused(form, R.id.et_mobile_no);
        Screens.type(form, R.id.et_mobile_no, "03001234567");
        ((RadioGroup) form.findViewById(R.id.radioGroup_Gender)).clearCheck();
        // With gender cleared, the click shows the select_gender text as a toast and no
        // confirmation dialog, so a missing gender is caught before the "Please make sure"
        // question.
        form.findViewById(R.id.btn_enroll).performClick();
        assertEquals(form.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.showing("Please make sure"));

        ((RadioGroup) form.findViewById(R.id.radioGroup_Gender)).check(R.id.rb_female);
        // This date gets past the form's own checks and reaches the "Please make sure" question.
        // The refusal then comes as a dialog holding Constants.dob_should_less_than_1year, the
        // form stays open and no Alia Noor row is stored.
        Screens.type(form, R.id.et_dob, "10-02-2024");
        form.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Please make sure"));
        Screens.dialogSaying(Constants.dob_should_less_than_1year);
        assertFalse(form.isFinishing());
        assertNull(DbHelper.getInstance().getStudentsWhere("student_name = 'Alia Noor'"));
    }

    /**
     * Clears any earlier error on the field first, so an error left from a previous click cannot
     * make the check pass. It then requires a new error and no "Please make sure" dialog, which
     * shows the click stopped at validation.
     */
    private static void assertRefused(EnrollStudentActivity form, int field) {
        ((TextView) form.findViewById(field)).setError(null);
        form.findViewById(R.id.btn_enroll).performClick();
        assertNotNull(((TextView) form.findViewById(field)).getError());
        assertNull(Screens.showing("Please make sure"));
    }

    /** Offline, enrolments and edits wait in the queue; the sync sends them, and a refused one is marked rejected. */
    @Test
    public void offlineEnrolmentsAndEditsAreSentOnNextSync() {
        // The section screen is opened while online; only the saves that follow are made offline.
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "6 A");
        Screens.online(false);
        // Each offline enrolment must end with a "<name> has been saved" dialog and a finished
        // form, as enrol checks.
        enrol(Screens.newStudent(section), "Rida Hassan", "Hassan Ali", "3520177000077", "10-02-2013");
        enrol(Screens.newStudent(section), "Zara Nadeem", "Nadeem Akhtar", "3520173000033", "15-09-2012");
        // An offline edit of an existing student ends with an "has been updated" dialog naming the
        // student.
        EnrollStudentActivity edit = Screens.student(section, "Bilal Ahmed");
        Screens.type(edit, R.id.et_address, "House 7, Hill Road");
        edit.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Bilal Ahmed"));
        Screens.confirm(Screens.dialogSaying("Bilal Ahmed has been updated"));

        // Back online, a single syncAppData and sync pass is expected to send all three queued
        // changes.
        Screens.online(true);
        AppUtil.syncAppData();
        Screens.sync();
        ClassStudent rida = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_name = 'Rida Hassan'");
        // Rida must have received a positive person id through the sync; parseInt also fails here
        // if the id is missing.
        assertTrue(Integer.parseInt(rida.getPerson_id()) > 0);
        ClassStudent zara = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_name = 'Zara Nadeem'");
        // Zara's enrolment comes back refused. The row still exists with status REJECTED and the
        // reason Constants.cnic_used_too_many, so a refused queued item is kept with its reason
        // rather than removed.
        assertEquals(Constants.StatusType.REJECTED, zara.getStatusType());
        assertEquals(Constants.cnic_used_too_many, zara.getS_verification_reason());
        // The offline address change to student 9301 is on the record after the sync.
        assertEquals("House 7, Hill Road", ((ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9301'")).getAddress());
    }

    /**
     * Fills the form, clicks enroll, confirms the "Please make sure" question and then the "<name>
     * has been saved" dialog, and requires the form to finish.
     */
    private static void enrol(EnrollStudentActivity form, String name, String father, String cnic, String dob) {
        Screens.fill(form, name, father, cnic, dob);
        form.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Please make sure"));
        Screens.confirm(Screens.dialogSaying(name + " has been saved"));
        assertTrue(form.isFinishing());
    }

    /** Offline, a delete is queued once without a request, a transfer is queued; the sync sends both. */
    @Test
    public void leavingOfflineIsQueuedAndSentOnNextSync() {
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "6 A");
        Screens.online(false);
        EnrollStudentActivity form = Screens.student(section, "Ahmad Nadeem");
        form.findViewById(R.id.btn_delete).performClick();
        Screens.confirm(Screens.dialogSaying("Ahmad Nadeem"));
        // Offline, the second dialog only says the student will be removed from the server. The
        // local row is still there, since the next line reads 9308 back and uses its pk_id.
        Screens.confirm(Screens.dialogSaying("will be removed from the server"));
        ClassStudent ahmad = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9308'");
        // Counts queued entries of type delete_enrollment for Ahmad's pk_id. Exactly 1 is
        // required, so a delete queued twice gives 2 and fails, as does one not queued at all.
        int queued = 0;
        for (OfflineActivity a : DbHelper.getInstance().getOfflineActivities())
            queued += a.getPk_id() == ahmad.getPk_id() && a.getType().equals(Constants.delete_enrollment) ? 1 : 0;
        assertEquals(1, queued);

        EnrollStudentActivity saad = Screens.student(section, "Saad Karim");
        saad.findViewById(R.id.btn_leave_school).performClick();
        View leave = Screens.dialog().getWindow().getDecorView();
        ((RadioGroup) leave.findViewById(R.id.rg_dropout_reason)).check(R.id.rb_transfer);
        ((Spinner) leave.findViewById(R.id.sp_school)).setSelection(1);
        // With index 1 of sp_school chosen, the transfer is expected to be to a Public school, as
        // the dialog text on the next line shows.
        leave.findViewById(R.id.btn_leave_school).performClick();
        Screens.confirm(Screens.dialogSaying("transferred out to a Public school"));
        // Unlike the offline delete, the transferred student 9302 leaves the local store at once.
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9302'"));

        Screens.online(true);
        // The first sync removes 9308 locally. A second sync is then run and checked again, so the
        // deleted student does not return, and 9302 must also still be absent.
        AppUtil.syncAppData();
        Screens.sync();
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9308'"));
        AppUtil.syncAppData();
        Screens.sync();
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9308'"));
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9302'"));
    }

    /** A father's name too short without its spaces (saved as typed), a bad CNIC, a father with too many children in the school or class, and a duplicate that the head confirms. */
    @Test
    public void fatherCnicChecks() {
        EnrollStudentActivity form = Screens.student(Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "6 A"), "Bilal Ahmed");
        // The checks below all go through the add-father-CNIC dialog on Bilal Ahmed's record,
        // using its name and CNIC fields.
        form.findViewById(R.id.btn_add_father_cnic).performClick();
        View input = Screens.dialog().getWindow().getDecorView();
        TextView cnic = input.findViewById(R.id.fatherCnicEditor);
        TextView name = input.findViewById(R.id.fatherNameEditor);

        // "A b" is 3 characters with its space but 2 without it, and it is refused with the toast
        // below.
        name.setText("A b");
        input.findViewById(R.id.btn_add).performClick();
        // The toast is compared exactly, trailing space included.
        assertEquals("Father name should be atleast of 3 characters ", ShadowToast.getTextOfLatestToast());
        // The padded name passes the length rule. The final assertion expects it stored as "Saleem
        // Akhtar Butt", with the outer spaces trimmed, because the joined string has a single
        // space after the CNIC.
        name.setText(" Saleem Akhtar Butt ");
        // A CNIC of all ones is refused with a toast before any children-limit check.
        cnic.setText("1111111111111");
        input.findViewById(R.id.btn_add).performClick();
        assertEquals("You have entered an invalid CNIC", ShadowToast.getTextOfLatestToast());
        // The next three CNICs each lead to a different dialog, in order: the school-wide children
        // limit, the class children limit, then the duplicate-enrolment question. After each of
        // the first two, the test types the next CNIC into the same field.
        cnic.setText("3520172000022");
        input.findViewById(R.id.btn_add).performClick();
        Screens.confirm(Screens.dialogSaying(form.getString(R.string.children_limit_inschool_message)));
        cnic.setText("3520173000033");
        input.findViewById(R.id.btn_add).performClick();
        Screens.confirm(Screens.dialogSaying(form.getString(R.string.children_limit_inclass_message)));
        cnic.setText("3520174000044");
        input.findViewById(R.id.btn_add).performClick();
        // Only the duplicate case goes on to save: confirming it leads to the "Student record has
        // been updated" dialog.
        Screens.confirm(Screens.dialogSaying(form.getString(R.string.duplicate_enroll_msg)));
        Screens.confirm(Screens.dialogSaying("Student record has been updated"));
        ClassStudent saved = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9301'");
        assertEquals("3520174000044 Saleem Akhtar Butt", saved.getFather_cnic() + " " + saved.getFather_name());
    }

    /** The leave-school dialog needs a reason, its text or school type, and offers pass-out only in the last class. */
    @Test
    public void leaveSchoolDialogChecksItsChoices() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head2", "head2pass"));
        Screens.student(Screens.section(summary, "6 A"), "Saad Karim").findViewById(R.id.btn_leave_school).performClick();
        View leave = Screens.dialog().getWindow().getDecorView();
        // In 6 A the pass-out reason is hidden; later, for 8 A, it must be visible.
        assertEquals(View.GONE, leave.findViewById(R.id.rb_passout).getVisibility());
        RadioGroup reasons = leave.findViewById(R.id.rg_dropout_reason);
        // Clicking with no reason picked shows please_select_dropout_reason as a toast.
        leave.findViewById(R.id.btn_leave_school).performClick();
        assertEquals(leave.getContext().getString(R.string.please_select_dropout_reason), ShadowToast.getTextOfLatestToast());
        // rb_other alone is refused until its own text is given.
        reasons.check(R.id.rb_other);
        leave.findViewById(R.id.btn_leave_school).performClick();
        assertEquals(leave.getContext().getString(R.string.please_select_dropout_other_reason), ShadowToast.getTextOfLatestToast());
        // rb_transfer without a school picked is refused with please_select_school. After these
        // three refusals the dialog must still be showing.
        reasons.check(R.id.rb_transfer);
        leave.findViewById(R.id.btn_leave_school).performClick();
        assertEquals(leave.getContext().getString(R.string.please_select_school), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialog().isShowing());

        Screens.student(Screens.section(summary, "8 A"), "Hina Karim").findViewById(R.id.btn_leave_school).performClick();
        // Hina Karim's leave dialog in 8 A is expected to offer the pass-out reason.
        assertEquals(View.VISIBLE, Screens.dialog().getWindow().getDecorView().findViewById(R.id.rb_passout).getVisibility());
    }

    /** Demote and retain; promote is not offered in the school's last class. */
    @Test
    public void demoteAndRetainByClass() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head2", "head2pass"));
        EnrollStudentActivity ayesha = Screens.student(Screens.section(summary, "6 A"), "Ayesha Nadeem");
        ayesha.findViewById(R.id.btn_demote).performClick();
        // Demoting from 6 A names class 5 in the question.
        Screens.confirm(Screens.dialogSaying("demote Ayesha Nadeem to class 5"));
        Screens.confirm(Screens.dialogSaying("demoted successfully"));

        EnrollStudentActivity hina = Screens.student(Screens.section(summary, "8 A"), "Hina Karim");
        // Hina in 8 A gets no promote button; retain stays offered and is used instead.
        assertEquals(View.GONE, hina.findViewById(R.id.btn_promote).getVisibility());
        hina.findViewById(R.id.btn_retain).performClick();
        Screens.confirm(Screens.dialogSaying("retain Hina Karim"));
        Screens.confirm(Screens.dialogSaying("retained successfully"));
        // After retaining, student 9307 is expected to carry section id "711".
        assertEquals("711", ((ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9307'")).getSection_id());
    }
}
