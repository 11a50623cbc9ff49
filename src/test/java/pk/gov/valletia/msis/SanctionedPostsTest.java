/*
 * Checks sanctioned posts under the School tile's Posts tab. openPosts() logs in as "head1", syncs
 * and opens that tab, whose container holds two lists: index 0 for teaching posts and index 1 for
 * support posts. addPost() fills AddSanctionedPostActivity through its spinners and count field.
 * It expects a refusal toast for a count of "0" or the designation "Attendant", and otherwise two
 * confirmed dialogs and a finished form. Row counts taken before and after show how many posts
 * each list gained or lost.
 */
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
import java.util.List;

import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;
import pk.gov.valletia.msis.views.support_staff.AddSanctionedPostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SanctionedPostsTest {

    /**
     * Runs before every test, because each test starts with a fresh application whose permissions
     * are not yet granted.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // A SpinnerItem is matched by its item name and any other entry by itself. Every match
            // is selected in turn, so the last match wins.
            if (name.equals(item instanceof SpinnerItem ? ((SpinnerItem) item).getItem_name() : item)) spinner.setSelection(i);
        }
        // Lets work posted by the selection run before the next spinner is used.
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
        // In the test above only two inputs are refused. A count of zero is refused, and
        // "Attendant" already exists in the support list, so adding it is a duplicate.
        if (count.equals("0") || designation.equals("Attendant")) {
            assertEquals(count.equals("0") ? "Please enter valid post count" : "This post already exists", ShadowToast.getTextOfLatestToast());
            return;
        }
        // Two dialogs follow a valid form: a confirmation, then a success message. Both are
        // confirmed before the form must be finishing.
        SchoolSteps.confirm(SchoolSteps.dialogSaying("Yes"));
        SchoolSteps.confirm(SchoolSteps.dialogSaying("Sanctioned post added"));
        assertEquals(true, form.isFinishing());
    }

    private static SchoolDetailScreen openPosts() {
        Dashboard dashboard = SchoolSteps.dashboard("head1", "head1pass");
        SchoolSteps.sync();
        SchoolDetailScreen school = SchoolSteps.tile(dashboard, "School", SchoolDetailScreen.class);
        SchoolSteps.tab(school, "Posts");
        return school;
    }

    /** Position of the first row of the list whose text contains all these words. */
    private static int find(View lists, int list, String... words) {
        List<String> rows = SchoolSteps.rowTexts(lists, list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(words[0]) && rows.get(i).contains(words[words.length - 1])) return i;
        // Returns -1 when no row matches, which makes the >= 0 checks fail.
        return -1;
    }

    @Test
    public void headAddsATeachingAndASupportPost() {
        SchoolDetailScreen school = openPosts();
        View lists = school.findViewById(R.id.container);
        assertTrue(find(lists, 0, "Primary School Teacher") >= 0 && find(lists, 1, "Attendant") >= 0);
        // Row counts of both lists before any post is added.
        List<Integer> before = SchoolSteps.rows(lists);

        addPost(school, "Teachers", "Elementary School Educator", "Science", "0");
        addPost(school, "Teachers", "Elementary School Educator", "Science", "2");
        addPost(school, "Non-Teachers", "Clerk", null, "1");
        addPost(school, "Non-Teachers", "Attendant", null, "1");

        SchoolSteps.backTo(school);
        // Of the four attempts, two are refused. The teaching list and the support list therefore
        // each gain exactly one row.
        List<Integer> after = Arrays.asList(before.get(0) + 1, before.get(1) + 1);
        // The lists reload asynchronously after returning to the school screen, so the test waits
        // for the new counts.
        Wait.until(() -> after.equals(SchoolSteps.rows(lists)));
        assertTrue(find(lists, 0, "Elementary School Educator", "2") >= 0 && find(lists, 1, "Clerk") >= 0);
    }

    @Test
    public void headChangesAPostCountAndDeletesAPost() {
        SchoolDetailScreen school = openPosts();
        View lists = school.findViewById(R.id.container);
        int teacher = find(lists, 0, "Primary School Teacher");
        // Tapping a row opens the edit dialog, which starts with the post's count, 3 here.
        SchoolSteps.row(lists, 0, teacher).itemView.performClick();
        android.app.Dialog edit = SchoolSteps.dialogSaying("Update");
        EditText count = edit.findViewById(R.id.et_post_count);
        assertEquals("3", count.getText().toString());
        count.setText("0");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("Please enter valid post count", ShadowToast.getTextOfLatestToast());
        count.setText("5");
        edit.findViewById(R.id.btn_update).performClick();
        SchoolSteps.dialogSaying("Sanctioned post updated");
        // Row text joins fields with "|", so "|5|" matches the count column and not a digit inside
        // a name.
        assertTrue(SchoolSteps.rowTexts(lists, 0).get(teacher).contains("|5|"));

        int support = SchoolSteps.rows(lists).get(1);
        SchoolSteps.row(lists, 1, find(lists, 1, "Attendant")).itemView.performClick();
        // The delete button sits in the same edit dialog. One support row must disappear.
        SchoolSteps.dialogSaying("Update").findViewById(R.id.btn_delete).performClick();
        SchoolSteps.dialogSaying("Sanctioned post deleted");
        assertEquals(support - 1, (int) SchoolSteps.rows(lists).get(1));
    }
}
