/*
 * Drives transfers between two schools' heads through the app's screens and checks both the lists
 * and the local database. A request can be made by the receiving school, either online or queued
 * offline until the next sync. The other school then accepts or rejects it, or the server refuses
 * it. The private helpers chain together: tab() logs in and picks a Students tab, search() opens
 * the transfer-in search from that screen, info() waits for its result, and answer() acts on the
 * first Transfer Out row.
 */
package pk.gov.valletia.msis;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.students.StudentScreen;
import pk.gov.valletia.msis.views.students.TransferFragment;
import pk.gov.valletia.msis.views.students.TransferInActivity;
import pk.gov.valletia.msis.views.summaries.SummaryFragment;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Students asked for by one school and let go, or not, by the other. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * The password is always the user name with "pass" appended, so every test account must follow
     * that pattern.
     */
    private static SummaryScreen tab(String user, String tab) {
        SummaryScreen students = Head.tile(Head.dashboard(user, user + "pass"), "Students");
        Head.tab(students, tab);
        return students;
    }

    /**
     * The returned activity has only had its search tapped; callers must wait, as info() does,
     * before reading the result.
     */
    private static TransferInActivity search(SummaryScreen students, String studentId) {
        students.findViewById(R.id.btn_enroll).performClick();
        TransferInActivity in = Head.next(students);
        ((EditText) in.findViewById(R.id.et_student_id)).setText(studentId);
        in.findViewById(R.id.btn_search).performClick();
        return in;
    }

    private static String info(TransferInActivity in) {
        // Waits for the request button because it appears only once a search has found a student
        // who can be requested.
        Wait.until(() -> in.findViewById(R.id.btn_request).isShown());
        return ((TextView) in.findViewById(R.id.tv_student_info)).getText().toString();
    }

    /** Taps the accept (9999) or reject (10000) button of a transfer-out row and confirms. */
    private static void answer(SummaryScreen students, int tag) {
        // Acts only on the first child of the list, so callers rely on the request they want being
        // the top row.
        View row = ((android.view.ViewGroup) students.findViewById(R.id.rv_students)).getChildAt(0);
        row.findViewWithTag(tag).performClick();
        Head.press("Yes");
    }

    @Test
    public void transferInRequestShowsAtTheStudentsSchool() {
        SummaryScreen students = tab("head1", "Transfer In");
        assertEquals(Collections.singletonList("1. | Ayesha Khan | Imran Khan"), Head.rows(students));

        // Student 9011 belongs to the other school; its info text gives the student and father
        // names, then the EMIS code and school name.
        TransferInActivity in = search(students, "9011");
        assertEquals("Maryam Saeed / Saeed Anwar\n37120002 Government Girls Elementary School Hillside", info(in));
        in.findViewById(R.id.btn_request).performClick();
        Head.waitDialog("Transfer-in request sent");
        Head.press("OK");
        // Pressing OK on the success dialog closes the search activity.
        assertTrue(in.isFinishing());

        SummaryScreen other = tab("head2", "Transfer Out Requests");
        // The same request now appears as head2's outgoing row, showing the requesting school's
        // code 37110001.
        assertEquals(Collections.singletonList("1. | 37110001 | Maryam Saeed | Saeed Anwar"), Head.rows(other));
    }

    @Test
    public void verifiedTransferOutMovesTheStudent() {
        SummaryScreen students = tab("head1", "Transfer Out Requests");
        assertEquals(Collections.singletonList("1. | 37120002 | Usman Tariq | Tariq Javed"), Head.rows(students));

        answer(students, 9999);
        Head.waitDialog("Transfer verified");
        assertTrue(Head.rows(students).isEmpty());
        // Once verified, the student leaves head1's local table entirely.
        assertNull(DbHelper.getInstance().getStudentsWhere("student_id = 9003"));

        Head.dashboard("head2", "head2pass");
        // Opening head2's dashboard brings the student back into the local table, now under
        // school_id 5002.
        assertEquals(5002, DbHelper.getInstance().getStudentsWhere("student_id = 9003").getSchool_id());
    }

    @Test
    public void rejectedTransferOutKeepsTheStudentAndShowsRejectedToTheAskingSchool() {
        answer(tab("head1", "Transfer Out Requests"), 10000);
        Head.waitDialog("Transfer request rejected");
        assertNotNull(DbHelper.getInstance().getStudentsWhere("student_id = 9003"));

        // The status is read only after head2 opens its Transfer In tab, which is where the
        // rejection reaches the asking school's local copy.
        tab("head2", "Transfer In");
        TransferRequest request = (TransferRequest) DbHelper.getInstance().getTransferRequest("student_id = 9003");
        assertEquals("Rejected", request.getRequest_status());
    }

    @Test
    public void transferOutRefusedByTheServerKeepsTheRowAndTheStudent() throws Exception {
        SummaryScreen students = tab("head1", "Transfer Out Requests");
        HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        params.put(Constants.stl_id, "802");
        // Rejects request 802 on the server before head1 answers, so the accept that follows finds
        // nothing pending there.
        Head.post("https://msis.punjab.gov.pk/api/handle_students/reject_student_transfer", params);

        answer(students, 9999);
        Head.waitDialog("No pending transfer request matches this request");
        // On refusal, neither the row nor the student is removed locally.
        assertEquals(Collections.singletonList("1. | 37120002 | Usman Tariq | Tariq Javed"), Head.rows(students));
        assertNotNull(DbHelper.getInstance().getStudentsWhere("student_id = 9003"));
    }

    @Test
    public void transferInChoiceOfTheEnrollDialogOpensTheTransferInTab() {
        SummaryScreen students = Head.tile(Head.dashboard("head3", "head3pass"), "Students");
        ((SummaryFragment) Head.page(students)).onItemClick(Head.row(students, "| 5 A |"));
        StudentScreen section = Head.next(students);
        section.findViewById(R.id.btn_enroll).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_transferin)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave_school).performClick();
        assertTrue(section.isFinishing());

        assertEquals(TransferFragment.class, Head.page(Head.next(section)).getClass());
    }

    @Test
    public void searchRefusesOwnAndUnknownStudents() {
        SummaryScreen students = tab("head1", "Transfer In");
        // 9001 is already on head1's roll, and 4242 is on no roll; both searches end in a dialog
        // and the request button stays hidden.
        TransferInActivity in = search(students, "9001");
        Head.waitDialog("already enrolled in your school");
        ((EditText) in.findViewById(R.id.et_student_id)).setText("4242");
        in.findViewById(R.id.btn_search).performClick();
        Head.waitDialog("No student on roll has this student ID");
        assertFalse(in.findViewById(R.id.btn_request).isShown());
    }

    @Test
    public void rejectedRequestIsResentThenDeleted() {
        SummaryScreen students = tab("head1", "Transfer In");
        // The fourth child of the first row is its status cell, and tapping it offers the actions
        // for a rejected request.
        View status = ((android.view.ViewGroup) ((android.view.ViewGroup) students.findViewById(R.id.rv_students)).getChildAt(0)).getChildAt(3);
        status.performClick();
        Head.press("Resend");
        Head.waitDialog("Transfer-in request resent");
        // Resending sets request 801 back to Pending locally.
        assertEquals("Pending", ((TransferRequest) DbHelper.getInstance().getTransferRequest("stl_id = '801'")).getRequest_status());

        status.performClick();
        // A Pending request no longer offers Resend, only Delete.
        assertFalse(Head.dialog().contains("Resend"));
        Head.press("Delete");
        Head.waitDialog("Transfer-in request deleted");
        assertTrue(Head.rows(students).isEmpty());
        // The list is still empty after a fresh login, so the deletion was not only removed from
        // the screen.
        assertTrue(Head.rows(tab("head1", "Transfer In")).isEmpty());
    }

    @Test
    public void requestMadeOfflineIsSentOnTheNextSync() {
        TransferInActivity in = search(tab("head1", "Transfer In"), "9011");
        // Waits for the search result before the network is cut, so only the request itself is
        // made offline.
        info(in);
        Head.network(false);
        in.findViewById(R.id.btn_request).performClick();
        Head.waitDialog("saved");
        // Offline the request is stored without an stl_id; the next sync gives it one, and head2
        // then sees it as an outgoing row.
        assertNull(((TransferRequest) DbHelper.getInstance().getTransferRequest("student_id = 9011")).getStl_id());

        Head.network(true);
        Head.sync();
        assertNotNull(((TransferRequest) DbHelper.getInstance().getTransferRequest("student_id = 9011")).getStl_id());
        assertEquals(Collections.singletonList("1. | 37110001 | Maryam Saeed | Saeed Anwar"), Head.rows(tab("head2", "Transfer Out Requests")));
    }
}
