/*
 * Exercises the tree plantation screens a school head reaches from the dashboard's central button:
 * per-type counts, adding entries and deleting them. openTrees() reaches the tree dashboard and
 * waits for its content. add() fills and submits the add dialog. count() reads one type's total
 * back from the dashboard list. After saving, each test checks the counts again, so a change shows
 * through the same list it came from.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.school_info.PlantationDetailsActivity;
import pk.gov.valletia.msis.views.school_info.TreePlantationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreePlantationTest {

    @Before
    public void grantPhoneState() {
        // Runs before every test so that every test has phone state permission when the app checks
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Dashboard centre button → tree dashboard with the school's counts per type. */
    private static TreePlantationActivity openTrees(String user) {
        Dashboard dashboard = SchoolSteps.dashboard(user, user + "pass");
        View button = dashboard.findViewById(R.id.centralActionButton);
        // The central button's layout must be visible for this user, or the test fails before
        // tapping.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.schoolCentralActionLayout).getVisibility());
        button.performClick();
        TreePlantationActivity trees = SchoolSteps.next(dashboard, TreePlantationActivity.class);
        Wait.until(() -> trees.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return trees;
    }

    private static String count(TreePlantationActivity trees, String type) {
        RecyclerView list = trees.findViewById(R.id.treeDashboardRecyclerView);
        // Forces a measure and a 1000×2000 layout so the RecyclerView creates its rows; without it
        // getChildCount() is 0 and every lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.treeNameTextView)).getText().toString().equals(type))
                return ((TextView) row.findViewById(R.id.treeCountTextView)).getText().toString();
        }
        // Null also results when a type's row falls outside the laid-out 2000 pixels.
        return null;
    }

    /** Fills the add-tree dialog: type and year by position, month by name (if asked), count. */
    private static void add(TreePlantationActivity trees, int type, int year, String month, String count) {
        trees.findViewById(R.id.btn_add_tree).performClick();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).getRootView();
        ((Spinner) form.findViewById(R.id.sp_type)).setSelection(type);
        ((Spinner) form.findViewById(R.id.sp_year)).setSelection(year);
        // Lets the main looper run once so the year spinner's selection can show or hide the month
        // field before it is checked.
        Wait.until(() -> true);
        if (month != null) {
            assertEquals(View.VISIBLE, form.findViewById(R.id.monthLayout).getVisibility());
            Spinner months = form.findViewById(R.id.sp_month);
            // Selects every matching position in turn, so with duplicate names the last one wins.
            for (int i = 0; i < months.getCount(); i++) if (month.equals(months.getItemAtPosition(i))) months.setSelection(i);
        }
        ((EditText) form.findViewById(R.id.et_tree_count)).setText(count);
        form.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void headAddsTreesOfTwoKindsAndSeesThemCounted() {
        TreePlantationActivity trees = openTrees("head1");
        assertEquals("10", count(trees, "Neem"));
        assertEquals("4", count(trees, "Mango"));
        assertEquals("0", count(trees, "Shisham"));

        // Type position 2 is Shisham and year position 1 is the year the details later show as
        // "April 2020".
        add(trees, 2, 1, "April", "7");
        SchoolSteps.confirm(SchoolSteps.dialogSaying("all fields are correct"));
        SchoolSteps.dialogSaying("Trees have been added");
        assertEquals("7", count(trees, "Shisham"));

        String[] years = trees.getResources().getStringArray(R.array.tree_years_list);
        // The year position is looked up by its label; for this choice no month is asked, so month
        // is null and the month check is skipped.
        add(trees, 4, java.util.Arrays.asList(years).indexOf("Planted Before 2000"), null, "3");
        SchoolSteps.confirm(SchoolSteps.dialogSaying("all fields are correct"));
        SchoolSteps.dialogSaying("Trees have been added");
        assertEquals("3", count(trees, "Kikar"));

        trees.findViewById(R.id.btn_view_detail).performClick();
        PlantationDetailsActivity details = SchoolSteps.next(trees, PlantationDetailsActivity.class);
        Wait.until(() -> true);
        String shown = SchoolSteps.text(details.getWindow().getDecorView());
        org.junit.Assert.assertTrue(shown, shown.contains("April 2020") && shown.contains("Planted Before 2000"));
    }

    @Test
    public void headDeletesAPlantationEntryAndItsTreesLeaveTheCount() {
        TreePlantationActivity trees = openTrees("head1");
        trees.findViewById(R.id.btn_view_detail).performClick();
        PlantationDetailsActivity details = SchoolSteps.next(trees, PlantationDetailsActivity.class);
        View list = details.findViewById(R.id.fragmentContainerLayout);
        // The details list starts as [2]. Deleting the "March 2019" entry leaves [1] and takes
        // Neem from 10 to 0, while Mango keeps 4, so that entry held all ten Neem.
        Wait.until(() -> SchoolSteps.rows(list).equals(java.util.Arrays.asList(2)));
        View first = SchoolSteps.row(list, 0, 0).itemView;
        assertEquals("March 2019", SchoolSteps.text(first).split("\n")[1]);
        first.findViewWithTag(9999).performClick();
        SchoolSteps.confirm(SchoolSteps.dialogSaying("delete this entry"));
        SchoolSteps.dialogSaying("Plantation entry deleted");
        assertEquals(java.util.Arrays.asList(1), SchoolSteps.rows(list));

        details.finish();
        // Returning to the tree dashboard is what lets count() read the updated totals.
        SchoolSteps.backTo(trees);
        assertEquals("0", count(trees, "Neem"));
        assertEquals("4", count(trees, "Mango"));
    }

    @Test
    public void addingWithoutATypeIsRefusedBeforeAnyRequest() {
        TreePlantationActivity trees = openTrees("head2");
        // Type position 0 is refused by a toast, as is a count of "0". Neem stays at "0", so
        // neither attempt saved anything.
        add(trees, 0, 3, null, "5");
        assertEquals("Select type of tree", ShadowToast.getTextOfLatestToast());
        add(trees, 1, 3, null, "0");
        assertEquals("Count of trees should be greater than 0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count(trees, "Neem"));
    }
}
