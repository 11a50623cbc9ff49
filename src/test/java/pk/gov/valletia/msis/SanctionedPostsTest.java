package pk.gov.valletia.msis;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;
import pk.gov.valletia.msis.views.support_staff.AddSanctionedPostActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SanctionedPostsTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            if (name.equals(item instanceof SpinnerItem ? ((SpinnerItem) item).getItem_name() : item)) spinner.setSelection(i);
        }
        Wait.until(() -> true);
    }

    /** Fills AddSanctionedPostActivity and taps add; confirms when the form passes its checks. */
    private static void addPost(SchoolDetailScreen school, String type, String designation, String subject, String count) {
        school.findViewById(R.id.btn_register_post).performClick();
        AddSanctionedPostActivity form = SchoolSteps.next(school, AddSanctionedPostActivity.class);
        pick(form.findViewById(R.id.sp_type), type);
        pick(form.findViewById(R.id.sp_designation), designation);
        if (subject != null) pick(form.findViewById(R.id.sp_subject), subject);
        ((EditText) form.findViewById(R.id.et_post_count)).setText(count);
        form.findViewById(R.id.btn_add).performClick();
        if (count.equals("0")) {
            assertEquals("Please enter valid post count", ShadowToast.getTextOfLatestToast());
            return;
        }
        SchoolSteps.confirm(SchoolSteps.dialogSaying("Yes"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("Sanctioned post added"));
        assertEquals(true, form.isFinishing());
    }

    @Test
    public void headAddsATeachingAndASupportPost() {
        Dashboard dashboard = SchoolSteps.dashboard("head1", "head1pass");
        SchoolSteps.sync();
        SchoolDetailScreen school = SchoolSteps.tile(dashboard, "School", SchoolDetailScreen.class);
        SchoolSteps.tab(school, "Posts");
        View lists = school.findViewById(R.id.container);
        assertEquals(Arrays.asList(2, 1), SchoolSteps.rows(lists));

        addPost(school, "Teachers", "Elementary School Educator", "Science", "0");
        addPost(school, "Teachers", "Elementary School Educator", "Science", "2");
        addPost(school, "Non-Teachers", "Clerk", null, "1");

        SchoolSteps.backTo(school);
        Wait.until(() -> SchoolSteps.rows(lists).equals(Arrays.asList(3, 2)));
    }
}
