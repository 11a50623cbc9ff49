/*
 * Marks a section's attendance for today through the head's attendance summary, online and
 * offline, then checks what the server recorded by posting to its attendance endpoint directly;
 * the last test picks past dates on the summary. Before each test the default time zone is moved
 * so that today is not a Sunday, and afterwards the original zone is restored. markSection walks
 * the shared path from the dashboard to submitting one absent mark, and marked reads back what the
 * server holds for a day.
 */
package pk.gov.valletia.msis;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.summaries.SummaryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A head marks today's attendance of a section, online or offline, and reads past days from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AttendanceTest {

    /**
     * Saved when the test object is made, so restoreZone can put back the zone the tests started
     * in.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The app refuses attendance on Sundays: a zone where today is a weekday (Asia/Karachi, or one far east or west). */
    @Before
    public void weekday() {
        // Stops at the first zone where today is not a Sunday. GMT-12 and GMT+14 are 26 hours
        // apart, so their local dates always differ, and at least one of the two is a weekday.
        for (String id : new String[]{"Asia/Karachi", "GMT-12", "GMT+14"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) return;
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static SummaryFragment attendanceTab() {
        // Logs in as head1, opens the Students tile and takes its Attendance tab.
        FragmentActivity students = Head.tile(Head.dashboard("head1", "head1pass"), "Students");
        return (SummaryFragment) Head.tab(students, "Attendance");
    }

    /** Opens section 5 A from the attendance summary, marks its student absent and submits, online or not. */
    private static FragmentActivity markSection(boolean online) {
        SummaryFragment summary = attendanceTab();
        // Only section 5 A is used; its one student, Usman Tariq, is the row that is marked.
        summary.onItemClick(Head.row(summary.getActivity(), "| 5 A |"));
        FragmentActivity section = Head.next(summary.getActivity());
        Head.page(section);
        assertEquals(Collections.singletonList("1. | Usman Tariq | Tariq Javed"), Head.rows(section));
        // The first child of rv_students is Usman's row, and its rb_absent radio is tapped.
        ViewGroup usman = (ViewGroup) ((ViewGroup) section.findViewById(R.id.rv_students)).getChildAt(0);
        ((RadioButton) usman.findViewById(R.id.rb_absent)).performClick();
        // The network is set just before submitting, so the marking itself happens the same way in
        // both tests.
        Head.network(online);
        section.findViewById(R.id.btn_submit).performClick();
        // The confirmation counts the marks: one absent, none present.
        Head.waitDialog("Absent:  1\nPresent: 0");
        Head.press("Yes");
        return section;
    }

    /** The stand-in's attendance of school 5001 on a day, as "name status" items. */
    private static String marked(String day) throws Exception {
        HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        params.put("attendance_date", day);
        // Builds "name status;" for each returned row, so a day with no marks gives "".
        JSONArray rows = Head.post("https://msis.punjab.gov.pk/api/handle_attendance/get_school_attendance", params).getJSONArray("data");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.length(); i++)
            out.append(rows.getJSONObject(i).getString("student_name")).append(' ').append(rows.getJSONObject(i).getString("attendance_status")).append(';');
        return out.toString();
    }

    private static String today() {
        return AppUtil.convertDateMonthFromWordToDigit(AppUtil.getTodaysMonthFormat());
    }

    @Test
    public void todaysAttendanceIsMarkedOnline() throws Exception {
        // Online, the success dialog's OK closes the section and the server already has the absent
        // mark.
        FragmentActivity section = markSection(true);
        Head.waitDialog("Attendance submitted successfully");
        Head.press("OK");
        assertTrue(section.isFinishing());
        assertEquals("Usman Tariq Absent;", marked(today()));
    }

    @Test
    public void attendanceMarkedOfflineIsSentOnTheNextSync() throws Exception {
        // Offline, the mark is kept on the phone and the server has nothing for today until the
        // sync runs.
        FragmentActivity section = markSection(false);
        Head.waitDialog("will be sent to the server when you are online");
        Head.press("OK");
        assertTrue(section.isFinishing());
        assertEquals("", marked(today()));

        Head.network(true);
        Head.sync();
        // After the sync the offline queue is empty and the server holds the mark.
        assertEquals(0, DbHelper.getInstance().getOfflineActivities().size());
        assertEquals("Usman Tariq Absent;", marked(today()));
    }

    @Test
    public void pastDayComesFromTheServerAndSundayIsRefused() {
        SummaryFragment summary = attendanceTab();
        // A past weekday is fetched from the server; waiting for the 5 B row means the whole
        // answer has arrived.
        summary.onDateSet(null, 2026, Calendar.MARCH, 2);
        Wait.until(() -> Head.rows(summary.getActivity()).contains("4. | 5 B | 1 | 0 | 1"));
        assertTrue(Head.rows(summary.getActivity()).contains("3. | 5 A | 0 | 1 | 1"));

        // The day before is a Sunday: the app shows a toast and keeps the previous day as
        // summary_date.
        summary.onDateSet(null, 2026, Calendar.MARCH, 1);
        assertEquals("Attendance is not allowed on Sunday", ShadowToast.getTextOfLatestToast());
        assertEquals("02-Mar-2026", AppPreferences.getString(Constants.summary_date, ""));
    }
}
