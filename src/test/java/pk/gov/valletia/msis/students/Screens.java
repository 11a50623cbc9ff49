package pk.gov.valletia.msis.students;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.LoginTest;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.Wait;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.views.students.StudentScreen;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A school head's way to the student screens, as the app joins them, and small dialog helpers. */
final class Screens {

    private Screens() {
    }

    /**
     * Logs in, opens the Dashboard the login starts and runs the sync it asks for. The device last
     * held a school account that logged out (the local tables outlive a test), so the login clears
     * that school's classes and students as it does on a device.
     */
    static Dashboard dashboard(String user, String password) {
        AppPreferences.putString(Constants.last_login_level, Constants.school);
        LoginActivity login = LoginTest.login(user, password);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(login).getNextStartedActivity()).setup().get();
        sync();
        return dashboard;
    }

    /** Runs the sync service the app last started and waits for it to finish. */
    static void sync() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no sync started", service);
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        Robolectric.buildService(RockstarSyncService.class, service).create().startCommand(0, 1);
        Wait.until(() -> AppPreferences.getBoolean(Constants.KEY_IS_SYNC_COMPLETED, false));
    }

    /** Taps the Dashboard tile "Students": the summary screen on its Enrollment tab. */
    static SummaryScreen students(Dashboard dashboard) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        SummaryScreen screen = next(dashboard, SummaryScreen.class);
        loaded(screen);
        return screen;
    }

    /** Taps the summary row of a section ("Five A"): the section's student list. */
    static StudentScreen section(SummaryScreen screen, String section) {
        BaseSummaryFragment list = loaded(screen);
        tap(list, rowOf(list, section));
        StudentScreen students = next(screen, StudentScreen.class);
        loaded(students);
        return students;
    }

    /** Taps a student's row in the section list: the student's form. */
    static EnrollStudentActivity student(StudentScreen screen, String name) {
        BaseSummaryFragment list = loaded(screen);
        tap(list, rowOf(list, name));
        return next(screen, EnrollStudentActivity.class);
    }

    /** Taps "Enroll new student" on the section list and chooses a new student: the empty form. */
    static EnrollStudentActivity newStudent(StudentScreen screen) {
        BaseSummaryFragment list = loaded(screen);
        list.getView().findViewById(R.id.btn_enroll).performClick();
        View options = dialog().getWindow().getDecorView();
        ((RadioGroup) options.findViewById(R.id.rg_enrollment)).check(R.id.rb_new_student);
        options.findViewById(R.id.btn_leave_school).performClick();
        return next(screen, EnrollStudentActivity.class);
    }

    /** The position of a section's row ("Five A") in the summary, or of a student's in a section list. */
    static int rowOf(BaseSummaryFragment list, String label) {
        ArrayList<Object> items = ((BaseListAdapter) adapter(list)).getStudents();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            String text = o instanceof ClassStudent ? ((ClassStudent) o).getPerson_name()
                    : o instanceof Summary ? ((Summary) o).getClass_name() + " " + ((Summary) o).getClass_section_name() : "";
            if (label.equals(text)) return i;
        }
        throw new AssertionError("no row " + label);
    }

    static RecyclerView.Adapter<?> adapter(BaseSummaryFragment list) {
        return ((RecyclerView) list.getView().findViewById(R.id.rv_students)).getAdapter();
    }

    /** Scrolls the row into view and taps it. */
    static void tap(BaseSummaryFragment list, int position) {
        RecyclerView rv = list.getView().findViewById(R.id.rv_students);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The list fragment of a screen, once its rows are loaded. */
    static BaseSummaryFragment loaded(FragmentActivity screen) {
        Wait.until(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.container);
            return f != null && f.getView() != null && adapter((BaseSummaryFragment) f) != null;
        });
        return (BaseSummaryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Builds and shows the activity the screen started last, of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("started " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the new-student form as a head would, with a valid form apart from what the caller changes. */
    static void fill(EnrollStudentActivity form, String name, String father, String cnic, String dob) {
        type(form, R.id.et_student_name, name);
        type(form, R.id.et_father_name, father);
        type(form, R.id.et_dob, dob);
        ((RadioGroup) form.findViewById(R.id.radioGroup_Gender)).check(R.id.rb_female);
        ((Spinner) form.findViewById(R.id.sp_relationship)).setSelection(1);
        type(form, R.id.et_father_cnic, cnic);
        type(form, R.id.et_mobile_no, "03001234567");
        type(form, R.id.et_address, "House 12, Canal Road");
        ((Spinner) form.findViewById(R.id.sp_distance)).setSelection(1);
        ((RadioGroup) form.findViewById(R.id.rg_special)).check(R.id.rb_special_no);
        type(form, R.id.et_initial_enroll_date, "01-04-2024");
    }

    /** Sets a field's text (date fields too, which the form fills from a date picker). */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Turns the device's network off or on (the app checks Connectivity before it sends). */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a dialog on screen holds the given words, and returns it (the latest such). */
    static Dialog dialogSaying(String words) {
        try {
            Wait.until(() -> showing(words) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog saying " + words + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return showing(words);
    }

    /** The latest dialog on screen whose text holds the words, or null. */
    static Dialog showing(String words) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && text(shown.get(i).getWindow().getDecorView()).contains(words)) return shown.get(i);
        return null;
    }

    /** Taps the dialog's confirm button (OK / Yes). */
    static void confirm(Dialog dialog) {
        List<Button> buttons = buttons(dialog.getWindow().getDecorView(), new ArrayList<>());
        buttons.get(buttons.size() - 1).performClick();
        Wait.until(() -> true);
    }

    /** The text of every shown TextView under the view, a line each. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    static List<Button> buttons(View view, List<Button> out) {
        if (view instanceof Button) out.add((Button) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
