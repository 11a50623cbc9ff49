/*
 * Robolectric tests that walk each student job through the app's own screens. Every test chains
 * the Screens helpers from a dashboard login (head1 or head2) to the Students summary, a section
 * row, and then a student's form or the new-student form. It clicks the real buttons, answers the
 * dialogs in the order they appear, and reads the result back from the DbHelper singleton. Each
 * dialogSaying call is given text from the dialog the test expects at that point, so adding or
 * dropping a confirmation in the app shifts every later step. Two tests also run
 * AppUtil.syncAppData and then Screens.sync to check that a server round trip does not bring a
 * removed student back.
 */
package pk.gov.valletia.msis.students;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.views.students.StudentScreen;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, from the Dashboard tile "Students" against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    /**
     * Runs before every test and grants READ_PHONE_STATE on the shadow application, so permission
     * checks made during login or sync see it as granted instead of Robolectric's default denial.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void enrollmentSummaryCountsEachSectionByStatus() {
        // The summary's adapter rows come back as a raw list of Objects; each section row is cast
        // to Summary before its counts are read.
        SummaryScreen screen = Screens.students(Screens.dashboard("head1", "head1pass"));
        BaseSummaryFragment list = Screens.loaded(screen);
        ArrayList<Object> rows = ((BaseListAdapter) Screens.adapter(list)).getStudents();

        // rowOf returns an int that is used as the index into the adapter's rows, so each Summary
        // is found by its section label and not by a fixed position.
        Summary fiveA = (Summary) rows.get(Screens.rowOf(list, "5 A"));
        Summary fiveB = (Summary) rows.get(Screens.rowOf(list, "5 B"));
        // The counts are joined in the order rejected, pending, enrolled. "0 1 0" therefore means
        // 5 A has one pending record and none rejected or enrolled, and a failure shows all three
        // numbers at once.
        assertEquals("0 1 0", fiveA.getRejected_count() + " " + fiveA.getPending_count() + " " + fiveA.getEnrolled_count());
        // 5 B is expected the other way round: one rejected record, none pending or enrolled.
        assertEquals("1 0 0", fiveB.getRejected_count() + " " + fiveB.getPending_count() + " " + fiveB.getEnrolled_count());
    }

    @Test
    public void sectionRowListsItsStudentsAndOffersEnrollment() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head1", "head1pass"));
        StudentScreen section = Screens.section(summary, "5 A");
        // Opening the "5 A" row must put class_id "6" into the StudentScreen intent as a string
        // extra; the value is a seeded id pinned by the test.
        assertEquals("6", section.getIntent().getStringExtra(Constants.class_id));
        BaseSummaryFragment list = Screens.loaded(section);
        // The result is discarded; the call only locates Usman Tariq's row in the loaded section
        // list.
        Screens.rowOf(list, "Usman Tariq");

        // The enroll button lives in the fragment's view. Its click opens a dialog, which
        // ShadowDialog.getLatestDialog returns, and the options are then searched in that dialog's
        // decor view.
        list.getView().findViewById(R.id.btn_enroll).performClick();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioGroup) options.findViewById(R.id.rg_enrollment)).check(R.id.rb_new_student);
        // With rb_new_student checked, clicking this button in the options dialog is expected to
        // start the enrolment form.
        options.findViewById(R.id.btn_leave_school).performClick();
        // getNextStartedActivity gives the next intent Robolectric recorded for the list's
        // activity. If nothing was started it is null, and the next line then fails with a
        // NullPointerException.
        Intent enroll = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(EnrollStudentActivity.class.getName(), enroll.getComponent().getClassName());
        // Besides the class_id "6" checked above, the form must receive class_section_id "703" for
        // this section.
        assertEquals("703", enroll.getStringExtra(Constants.class_section_id));
    }

    /** A new student is added, then an existing one is edited. */
    @Test
    public void enrollNewStudentThenEditAnother() {
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "5 A");
        EnrollStudentActivity form = Screens.newStudent(section);

        // fill takes the student's name, the father's name, the father's CNIC and the date of
        // birth, in that order, as the enrol helper in StudentRulesTest also shows.
        Screens.fill(form, "Nimra Aslam", "Aslam Pervaiz", "3520176000066", "10-02-2020");
        form.findViewById(R.id.btn_enroll).performClick();
        // A click on enroll is followed by two dialogs: first one naming the student, then the
        // success message. Each is confirmed in turn.
        Screens.confirm(Screens.dialogSaying("Nimra Aslam"));
        Screens.confirm(Screens.dialogSaying("Student has been enrolled"));
        // isFinishing shows the form closed itself after the success dialog.
        assertTrue(form.isFinishing());
        // getStudentsWhere takes a condition in SQL form and its result is cast to a single
        // ClassStudent. Every test reads a null result as "no such student".
        ClassStudent added = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_name = 'Nimra Aslam'");
        // parseInt throws NumberFormatException on a missing or non-numeric person id, so this
        // line fails in those cases as well as for zero or negative ids.
        assertTrue(Integer.parseInt(added.getPerson_id()) > 0);
        // "711" is the section id expected for head2's 5 A, unlike the "703" that head1's 5 A
        // passes in the test above.
        assertEquals("711", added.getSection_id());

        EnrollStudentActivity edit = Screens.student(section, "Maryam Saeed");
        Screens.type(edit, R.id.et_address, "House 40, Hill Road");
        ((Spinner) edit.findViewById(R.id.sp_distance)).setSelection(1);
        // Editing uses the same btn_enroll button as a new enrolment, but its success dialog says
        // the record was updated instead of enrolled.
        edit.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Maryam Saeed"));
        Screens.confirm(Screens.dialogSaying("Student record has been updated"));
        assertTrue(edit.isFinishing());
        // The record is read back by student_id 9011, the id this test expects Maryam Saeed's row
        // to have.
        assertEquals("House 40, Hill Road", ((ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9011'")).getAddress());
    }

    /** "Add father CNIC" on a guardian's record replaces the guardian with the father. */
    @Test
    public void guardianIsReplacedWithFather() {
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "6 A");
        EnrollStudentActivity form = Screens.student(section, "Bilal Ahmed");
        View add = form.findViewById(R.id.btn_add_father_cnic);
        // The add-father-CNIC button must be visible on Bilal Ahmed's record before the test uses
        // it.
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        // Screens.dialog gives the dialog the add click opened, and the CNIC is typed into its
        // fatherCnicEditor field.
        View input = Screens.dialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.fatherCnicEditor)).setText("3520175000055");
        input.findViewById(R.id.btn_add).performClick();
        // Unlike the enrol path, this success dialog is not passed to confirm, and the assertions
        // below read views of the same form object.
        Screens.dialogSaying("Student record has been updated");

        // After the save, the add button is gone and the form's father CNIC field shows the new
        // number.
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("3520175000055", ((TextView) form.findViewById(R.id.et_father_cnic)).getText().toString());
        ClassStudent saved = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9301'");
        // The CNIC and the relation are checked in one string, so the record must now carry both
        // the new CNIC and "Father" as the relation.
        assertEquals("3520175000055 Father", saved.getFather_cnic() + " " + saved.getS_fg_relation());
    }

    @Test
    public void deletedStudentLeavesTheListForGood() {
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "8 A");
        EnrollStudentActivity form = Screens.student(section, "Omar Karim");
        form.findViewById(R.id.btn_delete).performClick();
        Screens.confirm(Screens.dialogSaying("Omar Karim"));
        Screens.confirm(Screens.dialogSaying("has been deleted"));
        assertTrue(form.isFinishing());
        // Right after the online delete, no row with student_id 9306 is left locally.
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9306'"));

        // A full sync round runs next, and the same lookup is repeated so that data coming back
        // from the server cannot restore the deleted student.
        AppUtil.syncAppData();
        Screens.sync();
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = '9306'"));
    }

    /** One student drops out, one moves to a private school, one passes out of the last class. */
    @Test
    public void studentsLeaveSchoolByDropOutTransferAndPassOut() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head2", "head2pass"));
        // Each call opens a student from a different section of the same summary screen, with
        // rb_absence, rb_transfer and rb_passout as reasons. The last argument is text from the
        // final success dialog.
        leave(Screens.student(Screens.section(summary, "5 A"), "Hamza Karim"), R.id.rb_absence, "has left the school");
        leave(Screens.student(Screens.section(summary, "6 A"), "Sara Karim"), R.id.rb_transfer, "transferred out");
        // The pass-out case uses 8 A, the section where StudentRulesTest expects rb_passout to be
        // visible.
        leave(Screens.student(Screens.section(summary, "8 A"), "Hina Karim"), R.id.rb_passout, "passed out");

        AppUtil.syncAppData();
        Screens.sync();
        // Passing the id as assertNull's message means a failure names the student who is still
        // present.
        for (String id : new String[]{"9304", "9303", "9305"})
            assertNull(id, DbHelper.getInstance().getStudentsWhere("student_id = '" + id + "'"));
    }

    /** Picks a reason in the leave-school dialog (a school type for a transfer) and confirms it. */
    static void leave(EnrollStudentActivity form, int reason, String done) {
        form.findViewById(R.id.btn_leave_school).performClick();
        // The leave dialog is found through Screens.dialog, and its views are searched in that
        // dialog's decor view.
        View dialog = Screens.dialog().getWindow().getDecorView();
        ((RadioGroup) dialog.findViewById(R.id.rg_dropout_reason)).check(reason);
        ((Spinner) dialog.findViewById(R.id.sp_school)).setSelection(2);
        // Index 2 of sp_school is set for every reason, not only for transfer. The confirm button
        // shares the id btn_leave_school with the form's own button, so looking it up in the
        // dialog's decor view is what clicks the dialog's button and not the form's.
        dialog.findViewById(R.id.btn_leave_school).performClick();
        // After the leave dialog, only one further dialog is confirmed, the one containing done,
        // and the form must then be finishing.
        Screens.confirm(Screens.dialogSaying(done));
        assertTrue(form.isFinishing());
    }

    /** A student is promoted to the next class, where promote and retain are no longer offered. */
    @Test
    public void promotedStudentMovesToTheNextClass() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head2", "head2pass"));
        EnrollStudentActivity form = Screens.student(Screens.section(summary, "5 A"), "Hamza Karim");
        // Before promotion, retain is offered in 5 A.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_retain).getVisibility());
        form.findViewById(R.id.btn_promote).performClick();
        // The question names the target class, so the move is expected to go from class 5 to class
        // 6.
        Screens.confirm(Screens.dialogSaying("to class 6"));
        Screens.confirm(Screens.dialogSaying("promoted successfully"));
        assertTrue(form.isFinishing());

        // Reopening the student from 6 A checks that she now appears in the next class's list.
        // There, promote and retain are hidden and only demote stays visible of the three.
        EnrollStudentActivity again = Screens.student(Screens.section(summary, "6 A"), "Hamza Karim");
        assertEquals(View.GONE, again.findViewById(R.id.btn_promote).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_retain).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_demote).getVisibility());
    }
}
