/*
 * Tests the enrollment target screen a school head opens from the School tile. The first test
 * saves a capacity and six class targets, confirms them, and expects the same values, with the
 * button now reading Update, when the screen is opened again. The second test expects a refusal
 * for a missing capacity and for a class target below the previous year's enrollment of the class
 * before it. The tall h2000dp qualifier matters because rows and fill read only the RecyclerView's
 * attached children, and those are only the rows laid out on screen.
 */
package pk.gov.valletia.msis;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A head sets the school's enrollment capacity and a target per class, none below its minimum. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EnrollmentTargetTest {

    /** From the School tile's Enrollment Targets button, once the targets have loaded. */
    private static FragmentActivity targets(FragmentActivity school) {
        school.findViewById(R.id.btn_enrollment_target).performClick();
        FragmentActivity targets = Head.next(school);
        // The content layout is shown only once the targets have loaded, so rows and fill are not
        // used before that.
        Wait.until(() -> targets.findViewById(R.id.contentLayout).isShown());
        return targets;
    }

    private static RecyclerView list(FragmentActivity targets) {
        return targets.findViewById(R.id.enrollTargetRecyclerView);
    }

    /** Each row as "class=target". */
    private static List<String> rows(FragmentActivity targets) {
        // Only attached children are read; an empty target gives a row such as "Katchi=".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(targets).getChildCount(); i++)
            rows.add(((TextView) list(targets).getChildAt(i).findViewById(R.id.classTextView)).getText() + "="
                    + ((TextView) list(targets).getChildAt(i).findViewById(R.id.inputTargetEditor)).getText());
        return rows;
    }

    private static void fill(FragmentActivity targets, String capacity, String... perClass) {
        ((EditText) targets.findViewById(R.id.schoolCapacityEditor)).setText(capacity);
        // Targets are filled in row order, and perClass may not have more entries than there are
        // attached rows.
        for (int i = 0; i < perClass.length; i++)
            ((EditText) list(targets).getChildAt(i).findViewById(R.id.inputTargetEditor)).setText(perClass[i]);
        targets.findViewById(R.id.btn_save_targets).performClick();
    }

    @Test
    public void targetsAreSavedAndShownAgain() {
        FragmentActivity school = Head.tile(Head.dashboard("head1", "head1pass"), "School");
        FragmentActivity targets = targets(school);
        // A fresh school has six rows, Katchi and then classes 1 to 5, all empty, and the button
        // reads Save.
        assertEquals(Arrays.asList("Katchi=", "1=", "2=", "3=", "4=", "5="), rows(targets));
        assertEquals("Save Enrollment Target", ((TextView) targets.findViewById(R.id.btn_save_targets)).getText().toString());

        fill(targets, "150", "30", "30", "25", "25", "20", "20");
        // The total field holds the sum of the class targets: 30+30+25+25+20+20 = 150.
        assertEquals("150", ((TextView) targets.findViewById(R.id.totalTargetEditor)).getText().toString());
        // Saving asks for confirmation first; Yes stores the targets, and OK on the success dialog
        // closes the screen.
        Head.press("Yes");
        Head.waitDialog("Data saved successfully");
        Head.press("OK");
        assertTrue(targets.isFinishing());

        // Reopening from the same School screen loads the saved targets and capacity.
        FragmentActivity again = targets(school);
        assertEquals(Arrays.asList("Katchi=30", "1=30", "2=25", "3=25", "4=20", "5=20"), rows(again));
        assertEquals("150", ((TextView) again.findViewById(R.id.schoolCapacityEditor)).getText().toString());
        assertEquals("Update Enrollment Target", ((TextView) again.findViewById(R.id.btn_save_targets)).getText().toString());
    }

    @Test
    public void missingCapacityAndTargetBelowItsMinimumAreRefused() {
        FragmentActivity targets = targets(Head.tile(Head.dashboard("head1", "head1pass"), "School"));
        // With the capacity left empty, the capacity message is shown.
        fill(targets, "", "2", "2", "2", "2", "2", "2");
        Head.waitDialog(targets.getString(R.string.invalid_school_enrollment_capacity_msg));
        Head.press("OK");
        // The third value is class 2's target; 0 is below the previous year's class 1 enrollment
        // of 1, so the save is refused with that grade named.
        fill(targets, "40", "2", "2", "0", "2", "2", "2");
        Head.waitDialog("The target for Grade-2 cannot be less than the Grade-1 enrollment (1) of the previous year.");
    }
}
