/*
 * Drives the app as a logged-in school head under Robolectric, using SchoolSteps to log in, run
 * the sync service the app starts, tap a Dashboard tile and then a tab. One test follows the PEC
 * results link and the summary action, checking the fetched page and the PDF file the summary
 * writes. The other reads the first list on the staff screen under three tabs. Each test runs sync
 * right after login, before tapping any tile.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;
import pk.gov.valletia.msis.views.school_info.StaffScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    @Before
    public void grantPermissions() {
        // Runs before each test, so every screen starts with the phone-state and storage
        // permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void headOpensPecResultsAndTheSchoolSummaryPdf() throws Exception {
        Dashboard dashboard = SchoolSteps.dashboard("head1", "head1pass");
        // sync fails unless the next started service is RockstarSyncService, and it returns only
        // once the sync-completed flag is set.
        SchoolSteps.sync();
        SchoolDetailScreen school = SchoolSteps.tile(dashboard, "School", SchoolDetailScreen.class);
        SchoolSteps.tab(school, "PEC Results");
        school.findViewById(R.id.btn_view_pec_results).performClick();
        // getNextStartedActivity takes this intent off the queue, so the later wait sees only what
        // the summary action starts.
        Intent results = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, results.getAction());
        assertTrue(results.getDataString(), results.getDataString().endsWith("/school/pec_result/school/5001"));
        String page = App.fetch(results);
        assertTrue(page, page.contains("Government Primary School Lakeside") && page.contains("90.3") && page.contains("78.5"));

        school.findViewById(R.id.btn_action_summary).performClick();
        // The summary tap starts another sync, which must finish before the PDF viewer is started.
        SchoolSteps.sync();
        Wait.until(() -> shadowOf(school).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(school).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        File file = new File(AppUtil.getAppPath(school) + "School_37110001_summary.pdf");
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes decode and the "%PDF-" header
        // check works.
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF-") && text.contains("Government Primary School Lakeside"));
    }

    @Test
    public void staffScreenListsTeachersSupportStaffAndTransferHistory() {
        Dashboard dashboard = SchoolSteps.dashboard("head1", "head1pass");
        SchoolSteps.sync();
        StaffScreen staff = SchoolSteps.tile(dashboard, "Staff", StaffScreen.class);
        // The same container is read under every tab.
        View lists = staff.findViewById(R.id.container);
        assertTrue(String.join("\n", SchoolSteps.rowTexts(lists, 0)).contains("Kamran Ali"));
        SchoolSteps.tab(staff, "Support");
        assertTrue(String.join("\n", SchoolSteps.rowTexts(lists, 0)).contains("Rashid Mehmood"));
        SchoolSteps.tab(staff, "Transfer History");
        // Waits until the container holds exactly one list with 2 rows, meaning the transfer
        // history has loaded.
        Wait.until(() -> SchoolSteps.rows(lists).equals(Arrays.asList(2)));
        String shown = String.join("\n", SchoolSteps.rowTexts(lists, 0));
        assertTrue(shown, shown.contains("Amina Rafiq") && shown.contains("Rabia Yousaf"));
    }
}
