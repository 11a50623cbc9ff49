/*
 * Shows the enrollment list for one class section and is the entry point for adding students to
 * it. `populateScreenData` loads that section's students for the school stored in preferences, and
 * `StudentAdapter` shows them in five columns. The label area hides the submit button and the date
 * row and wires the enroll button to this fragment's `onClick`. That click opens a dialog offering
 * a new enrollment, which starts `EnrollStudentActivity` for a result, or a transfer-in, which
 * opens `SummaryScreen` and finishes the host activity. Tapping a row opens that student in
 * `EnrollStudentActivity` in edit mode.
 */
package pk.gov.valletia.msis.views.students;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.StudentAdapter;

public class StudentFragment extends ThreeColumnFragment {
    @Override
    public String getScreenLabel() {
        return getString(R.string.enrollment_summary);
    }

    @Override
    public String[] getHeaders() {
        // The five headers line up with the five layout params built in
        // `generateLinearParamsRows`.
        return new String[]{"#", "Name", "Father/Guardian", "Session", "Status"};
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths total 0.985 of the screen width, and every row is 0.1 of the width tall. For a
        // width of 1080 the columns are 113, 313, 313, 162 and 162 px wide by 108 px tall.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[5];
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .105), (int) (MainContainer.mScreenWidth * .1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .29), (int) (MainContainer.mScreenWidth * .1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .29), (int) (MainContainer.mScreenWidth * .1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .15), (int) (MainContainer.mScreenWidth * .1));
        params[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .15), (int) (MainContainer.mScreenWidth * .1));

        // The first column keeps no margin, and each later column gets a 2 px left gap.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.no_data_found);
    }

    @Override
    public void populateScreenData() {
        // Clearing first makes every reload replace the rows instead of appending to them.
        arr_students.clear();
        // Sorts by status, then by promotion date cast to an integer so it compares as a number
        // ("9" before "10"), then by name ignoring case, then by newest `pk_id`.
        String whereClass = "class_section_id = " + class_section_id + " and school_id = " + AppPreferences.getInt("schools", 0)
                + " ORDER BY status ASC,  cast(s_promotion_date as Integer) ASC, student_name COLLATE NOCASE, pk_id DESC";
        arr_students.addAll(DbHelper.getInstance().getAllStudentsWhere(whereClass));
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_students;
    }

    @Override
    public BaseListAdapter getAdapter() {
        // The adapter is given the same `arr_students` list that `populateScreenData` fills.
        return new StudentAdapter(getActivity(), generateLinearParamsRows(), arr_students, screenType, this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void updateAttendanceLabelArea() {
        listBottomLayout.setVisibility(View.GONE);
        if (tv_screen_name != null)
            tv_screen_name.setText(getString(R.string.enrollment));

        if (textViewClassLable != null)
            textViewClassLable.setVisibility(View.VISIBLE);

        if (btn_enroll != null) {
            btn_enroll.setText(getString(R.string.enroll_new_student));

            btn_enroll.setVisibility(View.VISIBLE);
            // Registers this fragment as the listener, so a tap on the enroll button lands in
            // `onClick`.
            btn_enroll.setOnClickListener(this);
        }

        parentView.findViewById(R.id.ll_date_layout).setVisibility(View.GONE);
        parentView.findViewById(R.id.noteStarLayout).setVisibility(View.VISIBLE);

        if (btn_submit != null) {
            btn_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Every click delivered to this fragment opens the options dialog without checking which
        // view was tapped.
        showEnrollmentOptions();
    }

    private void showEnrollmentOptions() {
        View promptsView = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_enrollment, null);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(promptsView);
        final RadioGroup rg_enrollment = (RadioGroup) promptsView.findViewById(R.id.rg_enrollment);
        dialog.setTitleText(getString(R.string.choose_enrollment_option));
        promptsView.findViewById(R.id.btn_leave_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 means no radio button is selected, so the dialog stays open and
                // only a toast is shown.
                if (rg_enrollment.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.enrollment_option), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismissWithAnimation();
                    // Only the new-student and transfer-in buttons lead anywhere; any other
                    // checked id just closes the dialog.
                    if (rg_enrollment.getCheckedRadioButtonId() == R.id.rb_new_student) {
                        enrollNewStudent();
                    } else if (rg_enrollment.getCheckedRadioButtonId() == R.id.rb_transferin) {
                        transferInEnrolledStudent();
                    }
                }
            }
        });
        promptsView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.showConfirmButton(false);
        // The dialog cannot be cancelled and has no confirm button, so its own two buttons are the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void enrollNewStudent() {
        Intent intent = new Intent(getActivity(), EnrollStudentActivity.class);
        // The section id is passed as a String.
        intent.putExtra(Constants.class_section_id, "" + class_section_id);
        // Started for a result, which comes back with the `RESULT_STUDENT_ENROLLED` request code.
        startActivityForResult(intent, RESULT_STUDENT_ENROLLED);
    }

    private void transferInEnrolledStudent() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SummaryScreen.class);
        intent.putExtra(Constants.screen_type, Constants.ScreenType.STUDENT.ordinal());
        // `screen_type`, `class_number` and `dashboard_position` all carry the `STUDENT` ordinal.
        intent.putExtra(Constants.class_number, Constants.ScreenType.STUDENT.ordinal());
        intent.putExtra(Constants.dashboard_position, Constants.ScreenType.STUDENT.ordinal());
        // `checked_id` is 2 when attendance is enabled in preferences and 1 otherwise.
        intent.putExtra(Constants.checked_id, AppPreferences.getBoolean(Constants.enable_attendance, false) ? 2 : 1);
        startActivity(intent);
        // The host activity is finished, so going back does not return to this list.
        getActivity().finish();
    }

    @Override
    public void onItemClick(int pos) {
        // The student is read from the adapter by position, and the same edit-mode extras are sent
        // as for a row tap in the registration screen.
        ClassStudent obj = (ClassStudent) baseAdapter.getItemAt(pos);
        Intent intent = new Intent(getActivity(), EnrollStudentActivity.class);
        intent.putExtra(Constants.student_id, obj.getPerson_id());
        intent.putExtra(Constants.status, obj.getStatusType().ordinal());
        intent.putExtra(Constants.pk_id, obj.getPk_id());
        intent.putExtra(Constants.class_section_id, obj.getSection_id());
        intent.putExtra(Constants.edit, true);
        startActivity(intent);
    }

}
