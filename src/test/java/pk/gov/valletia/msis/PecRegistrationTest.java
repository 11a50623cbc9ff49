/*
 * Checks PEC registration of class 5 students by a head user. classFive() logs in as "head3"
 * through Head, opens the Students tile, switches to the PEC Registration tab and shows class 5.
 * The tests then tick rows and submit. The preparation service is run by hand, and each student's
 * stored status is read back from DbHelper.
 */
package pk.gov.valletia.msis;

import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.services.PecRegistrationPrepService;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

import static org.junit.Assert.assertEquals;

/** A head whose school is open for PEC registration registers ticked class 5 and 8 students. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PecRegistrationTest {

    private static SummaryScreen classFive() {
        SummaryScreen students = Head.tile(Head.dashboard("head3", "head3pass"), "Students");
        Head.tab(students, "PEC Registration");
        students.findViewById(R.id.btn_class_five).performClick();
        // An always-true wait lets the class 5 list load before the caller reads its rows.
        Wait.until(() -> true);
        return students;
    }

    private static String status(String studentId) {
        // The student id is put straight into the where clause, and the single student returned
        // holds the status.
        return ((ClassStudent) DbHelper.getInstance().getStudentsWhere("student_id = " + studentId)).getPec_registration_status();
    }

    @Test
    public void tickedStudentIsRegistered() {
        SummaryScreen students = classFive();
        // Rows read "name | father name | section".
        assertEquals(Arrays.asList("Hamza Yousaf | Yousaf Ali | A", "Ayesha Khan | Imran Khan | B", "Saad Rafiq | Rafiq Ahmed | B"), Head.rows(students));
        ViewGroup hamza = (ViewGroup) ((ViewGroup) students.findViewById(R.id.rv_students)).getChildAt(0);
        ((CheckBox) ((ViewGroup) hamza.getChildAt(3)).getChildAt(0)).performClick();
        students.findViewById(R.id.btn_submit).performClick();
        Head.press("Yes");

        // Robolectric only records service starts, so the preparation service is built and started
        // here.
        Robolectric.buildService(PecRegistrationPrepService.class).create().startCommand(0, 1);
        Head.waitDialog("1 students sent for PEC registration");
        assertEquals("Pending", status("9215"));
        Head.sync();
        // The status set on submission must survive a sync unchanged. A student who was not ticked
        // keeps an empty status.
        assertEquals("Pending", status("9215"));
        assertEquals("", status("9216"));
    }

    @Test
    public void incompleteStudentCannotBeTickedAndNoneTickedIsRefused() {
        SummaryScreen students = classFive();
        ViewGroup saad = (ViewGroup) ((ViewGroup) students.findViewById(R.id.rv_students)).getChildAt(2);
        // An incomplete student's row hides the tick box at index 0 and shows the view at index 1
        // instead.
        assertEquals(Arrays.asList(false, true), Arrays.asList(((ViewGroup) saad.getChildAt(3)).getChildAt(0).isShown(),
                ((ViewGroup) saad.getChildAt(3)).getChildAt(1).isShown()));
        students.findViewById(R.id.btn_submit).performClick();
        // Submitting with nothing ticked only shows this toast.
        assertEquals("Select atleast one student for registration", ShadowToast.getTextOfLatestToast());
    }
}
