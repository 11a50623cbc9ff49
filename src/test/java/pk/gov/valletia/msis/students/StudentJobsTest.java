package pk.gov.valletia.msis.students;

import android.Manifest;
import android.app.Dialog;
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
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.views.students.StudentScreen;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, T1-T7, from the Dashboard tile "Students" against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** T1 */
    @Test
    public void enrollmentSummaryCountsEachSectionByStatus() {
        SummaryScreen screen = Screens.students(Screens.dashboard("head1", "head1pass"));
        BaseSummaryFragment list = Screens.loaded(screen);
        ArrayList<Object> rows = ((BaseListAdapter) Screens.adapter(list)).getStudents();

        Summary fiveA = (Summary) rows.get(Screens.rowOf(list, "Five A"));
        Summary fiveB = (Summary) rows.get(Screens.rowOf(list, "Five B"));
        assertEquals("0 1 0", fiveA.getRejected_count() + " " + fiveA.getPending_count() + " " + fiveA.getEnrolled_count());
        assertEquals("1 0 0", fiveB.getRejected_count() + " " + fiveB.getPending_count() + " " + fiveB.getEnrolled_count());
    }

    /** T2 */
    @Test
    public void sectionRowListsItsStudentsAndOffersEnrollment() {
        SummaryScreen summary = Screens.students(Screens.dashboard("head1", "head1pass"));
        StudentScreen section = Screens.section(summary, "Five A");
        assertEquals("6", section.getIntent().getStringExtra(Constants.class_id));
        BaseSummaryFragment list = Screens.loaded(section);
        Screens.rowOf(list, "Usman Tariq");

        list.getView().findViewById(R.id.btn_enroll).performClick();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioGroup) options.findViewById(R.id.rg_enrollment)).check(R.id.rb_new_student);
        options.findViewById(R.id.btn_leave_school).performClick();
        Intent enroll = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(EnrollStudentActivity.class.getName(), enroll.getComponent().getClassName());
        assertEquals("703", enroll.getStringExtra(Constants.class_section_id));
    }

    /** T3: a new student is added, then an existing one is edited. */
    @Test
    public void enrollNewStudentThenEditAnother() {
        StudentScreen section = Screens.section(Screens.students(Screens.dashboard("head2", "head2pass")), "Five A");
        BaseSummaryFragment list = Screens.loaded(section);
        list.getView().findViewById(R.id.btn_enroll).performClick();
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioGroup) options.findViewById(R.id.rg_enrollment)).check(R.id.rb_new_student);
        options.findViewById(R.id.btn_leave_school).performClick();
        EnrollStudentActivity form = Screens.next(section, EnrollStudentActivity.class);

        Screens.fill(form, "Nimra Aslam", "Aslam Pervaiz", "3520176000066", "10-02-2020");
        form.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Nimra Aslam"));
        Screens.confirm(Screens.dialogSaying("Student has been enrolled"));
        assertTrue(form.isFinishing());
        ClassStudent added = (ClassStudent) DbHelper.getInstance().getStudentsWhere("student_name = 'Nimra Aslam'");
        assertTrue(Integer.parseInt(added.getPerson_id()) > 0);
        assertEquals("711", added.getSection_id());

        EnrollStudentActivity edit = Screens.student(section, "Asad Iqbal");
        Screens.type(edit, R.id.et_address, "House 40, Hill Road");
        edit.findViewById(R.id.btn_enroll).performClick();
        Screens.confirm(Screens.dialogSaying("Asad Iqbal"));
        Screens.confirm(Screens.dialogSaying("Student record has been updated"));
        assertTrue(edit.isFinishing());
        assertEquals("House 40, Hill Road", ((ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = '9209'")).getAddress());
    }
}
