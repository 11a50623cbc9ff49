/*
 * Drives the Classes & Sections screen of a logged-in head. sections() opens the screen through
 * Head and waits for its list. save() picks a class in the spinner, types a name and taps the
 * shared Add/Edit button, and open() taps a row so that the next save renames it. One test adds,
 * renames and deletes a section, then checks that a freshly opened screen lists the four starting
 * rows after Head.sync(). The other test checks the refusals for an empty or repeated name and for
 * deleting a section that still has students.
 */
package pk.gov.valletia.msis;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import pk.gov.valletia.msis.models.ClassSpinnerItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A head adds, renames and deletes class sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SectionTest {

    private static Activity sections() {
        Activity screen = Head.tile(Head.dashboard("head1", "head1pass"), "Classes & Sections");
        // The list is read and tapped later, so the screen is returned only once its RecyclerView
        // has an adapter.
        Wait.until(() -> ((RecyclerView) screen.findViewById(R.id.rv_classes)).getAdapter() != null);
        return screen;
    }

    private static List<String> rows(Activity screen) {
        return Head.rows(screen, R.id.rv_classes);
    }

    /** Chooses the class, types the name and taps Add (or Edit). */
    private static void save(Activity screen, String className, String name) {
        Spinner classes = screen.findViewById(R.id.sp_classes);
        // Position 0 is skipped. A null className leaves the spinner as it is, which keeps the
        // open section's class during a rename.
        for (int i = 1; i < classes.getCount() && className != null; i++)
            if (((ClassSpinnerItem) classes.getItemAtPosition(i)).getClass_name().equals(className)) classes.setSelection(i);
        // The condition is already true, so this gives Wait.until just one pass before the name is
        // typed.
        Wait.until(() -> true);
        ((EditText) screen.findViewById(R.id.et_section_name)).setText(name);
        screen.findViewById(R.id.btn_add).performClick();
    }

    private static void open(Activity screen, String row) {
        ((RecyclerView) screen.findViewById(R.id.rv_classes)).getChildAt(Head.row(screen, R.id.rv_classes, row)).performClick();
    }

    @Test
    public void sectionIsAddedRenamedAndDeleted() {
        Activity screen = sections();
        // Each row reads as number, class with section, then a count. The new section is absent at
        // the start and must be absent again at the end.
        assertEquals(Arrays.asList("1. | Katchi A | 1", "2. | 1 A | 1", "3. | 5 A | 1", "4. | 5 B | 0"), rows(screen));

        save(screen, "1", "B");
        // The added section of class 1 shows up as the third row with a count of 0, so it is
        // listed among the class 1 rows.
        Wait.until(() -> rows(screen).contains("3. | 1 B | 0"));
        open(screen, "| 1 B |");
        assertEquals("Edit", ((TextView) screen.findViewById(R.id.btn_add)).getText().toString());
        // With a row open the button reads Edit, so this call renames the open section instead of
        // adding one. The null keeps its class.
        save(screen, null, "Blue");
        Wait.until(() -> rows(screen).contains("3. | 1 Blue | 0"));

        open(screen, "| 1 Blue |");
        screen.findViewById(R.id.btn_delete).performClick();
        Wait.until(() -> !rows(screen).contains("3. | 1 Blue | 0"));
        // Syncing and then opening a fresh screen shows that the deletion still holds once the
        // data has been reloaded.
        Head.sync();
        assertEquals(Arrays.asList("1. | Katchi A | 1", "2. | 1 A | 1", "3. | 5 A | 1", "4. | 5 B | 0"), rows(sections()));
    }

    @Test
    public void emptyOrRepeatedNameAndSectionWithStudentsAreRefused() {
        Activity screen = sections();
        save(screen, "5", "");
        assertEquals(screen.getString(R.string.please_enter_section), ShadowToast.getTextOfLatestToast());
        // Class 5 already has a section named B, so this name is refused as a repeat.
        save(screen, "5", "B");
        assertEquals(screen.getString(R.string.section_name_already), ShadowToast.getTextOfLatestToast());
        open(screen, "| 5 A |");
        // Section 5 A has a count of 1, and its row opens without a delete button.
        assertFalse(screen.findViewById(R.id.btn_delete).isShown());
        assertTrue(rows(screen).contains("4. | 5 B | 0"));
    }
}
