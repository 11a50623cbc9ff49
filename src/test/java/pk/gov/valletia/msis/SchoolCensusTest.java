/*
 * Checks the census form from both sides. An officer opens CensusFormActivity directly, with the
 * school's EMIS code as an extra and the school id 5001 in "selected_schools", much as the
 * watchlist does. A head opens it from the School tile's census button. The form adds its pages
 * over time, so untilShown() advances the main looper clock a second at a time until the wanted
 * button is shown. Verification stores a Base64 PDF. A rejection makes the school prepare the
 * census and submit it again, which ends in LoginActivity with "u_id" cleared. A head whose census
 * awaits verification is sent to LoginActivity at once.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.school_info.CensusFormActivity;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolCensusTest {

    @Before
    public void grantPhoneState() {
        // Runs before every test, because each test starts with a fresh application whose
        // permissions are not yet granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The census pages are added one a second: lets the clock run until the view shows. */
    private static void untilShown(CensusFormActivity census, int id) {
        Wait.until(() -> {
            // Each pass advances the main looper clock by one second, then checks again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return census.findViewById(id).isShown();
        });
    }

    private static CensusFormActivity openFromSchool(String head) {
        Dashboard dashboard = SchoolSteps.dashboard(head, head + "pass");
        SchoolSteps.sync();
        SchoolDetailScreen school = SchoolSteps.tile(dashboard, "School", SchoolDetailScreen.class);
        school.findViewById(R.id.btn_action_census).performClick();
        return SchoolSteps.next(school, CensusFormActivity.class);
    }

    @Test
    public void officerVerifiesASubmittedCensusAndKeepsItsPdf() {
        // Logs the officer in. The Dashboard the helper returns is not used.
        SchoolSteps.dashboard("markaz1", "markaz1pass");
        AppPreferences.putInt("selected_schools", 5001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CensusFormActivity.class)
                .putExtra("KEY_SCHOOL_EMIS_CODE", "37110001");
        CensusFormActivity census = Robolectric.buildActivity(CensusFormActivity.class, intent).setup().get();
        untilShown(census, R.id.btn_verify_census);
        assertEquals("Government Primary School Lakeside",
                ((TextView) census.findViewById(R.id.et_school_name)).getText().toString());

        census.findViewById(R.id.btn_verify_census).performClick();
        // Verifying asks for confirmation first, then reports success. Both dialogs are confirmed
        // before the form must be finishing.
        SchoolSteps.confirm(SchoolSteps.dialogSaying("before verifying"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("verified successfully"));
        assertTrue(census.isFinishing());

        SchoolCensusModel stored = DbHelper.getInstance().getSchoolCensus("school_idFk = 5001");
        assertEquals("Verified", stored.getStatus());
        // The stored PDF is Base64 text. Once decoded it must begin with the PDF header "%PDF-".
        assertTrue(new String(Base64.decode(stored.getCensusPdfData(), Base64.DEFAULT)).startsWith("%PDF-"));
    }

    @Test
    public void rejectedCensusIsPreparedAndSubmittedAgainByTheSchool() {
        SchoolSteps.dashboard("markaz1", "markaz1pass");
        AppPreferences.putInt("selected_schools", 5001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CensusFormActivity.class)
                .putExtra("KEY_SCHOOL_EMIS_CODE", "37110001");
        CensusFormActivity officer = Robolectric.buildActivity(CensusFormActivity.class, intent).setup().get();
        untilShown(officer, R.id.btn_reject_census);
        officer.findViewById(R.id.btn_reject_census).performClick();
        SchoolSteps.confirm(SchoolSteps.dialogSaying("before rejecting"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("rejected successfully"));

        // After the officer's rejection the head opens the same school's form. It shows the reject
        // indicator and a prepare button.
        CensusFormActivity census = openFromSchool("head1");
        untilShown(census, R.id.btn_prepare_census);
        assertTrue(census.findViewById(R.id.schoolCensusRejectIndicatorView).isShown());
        census.findViewById(R.id.btn_prepare_census).performClick();
        // Preparing starts a sync. The submit button appears only once that sync has run.
        SchoolSteps.sync();
        untilShown(census, R.id.btn_submit_census);
        assertEquals("Government Primary School Lakeside",
                ((TextView) census.findViewById(R.id.et_school_name)).getText().toString());

        census.findViewById(R.id.btn_submit_census).performClick();
        SchoolSteps.confirm(SchoolSteps.dialogSaying("I certify"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("submitted successfully"));
        // Submitting leads to LoginActivity. The cleared "u_id" shows the head was logged out.
        SchoolSteps.next(census, LoginActivity.class);
        assertEquals(0, AppPreferences.getInt("u_id", 0));
    }

    @Test
    public void headWhoseCensusAwaitsVerificationIsLoggedOutOnOpeningIt() {
        CensusFormActivity census = openFromSchool("head1");
        // Right after sync this head's census is the one awaiting verification, so opening the
        // form leads straight to LoginActivity.
        SchoolSteps.next(census, LoginActivity.class);
    }
}
