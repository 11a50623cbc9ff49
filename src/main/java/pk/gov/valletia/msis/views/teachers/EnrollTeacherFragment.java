/*
 * Shows the teacher summary: a three-column list (#, Name, CNIC) of teachers read from DbHelper.
 * On the TEACHERS screen type it also shows posted and required teacher counts from
 * AppPreferences, with a colour cue, and a transfer-in button. populateScreenData refills
 * arr_teachers, which getAdapter wraps in a TeacherAdapter and getPopulatedData returns. onClick
 * sends the add button to AddTeacherActivity and the transfer-in button to a QR code scanner.
 * onItemClick opens AddTeacherActivity with the tapped teacher's primary key.
 */
package pk.gov.valletia.msis.views.teachers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.HelveticaTextView;
import pk.gov.valletia.msis.widgets.TeacherAdapter;

public class EnrollTeacherFragment extends ThreeColumnFragment {

    /**
     * Backing list for the table. populateScreenData refills it in place, so the object given to
     * the adapter and returned by getPopulatedData stays the same.
     */
    protected ArrayList<Object> arr_teachers = new ArrayList<>();

    private HelveticaTextView postedTeachersTextView;
    private HelveticaTextView requiredTeachersTextView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, because the count views looked up below are found inside
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Only the TEACHERS screen type shows the transfer-in button, registers its listener and
        // fills in the counts.
        if (screenType == Constants.ScreenType.TEACHERS) {

            // add listeners
            btn_transfer_in.setOnClickListener(this);
            btn_transfer_in.setVisibility(View.VISIBLE);

            postedTeachersTextView = (HelveticaTextView) view.findViewById(R.id.currentlyPostedTextView);
            requiredTeachersTextView = (HelveticaTextView) view.findViewById(R.id.requiredTextView);

            String postedTeachers = AppPreferences.getString("teachers_posted", "");
            String requiredTeachers = AppPreferences.getString("teachers_required", "");

            // "NA" appears only when both stored values are empty. If just one is set, both raw
            // strings are shown and then compared.
            if (AppUtil.getValue(postedTeachers).isEmpty()
                    && AppUtil.getValue(requiredTeachers).isEmpty()) {

                postedTeachersTextView.setText("NA");
                requiredTeachersTextView.setText("NA");
            } else {

                int postedTeachersInt = AppUtil.getIntValue(postedTeachers);
                int requiredTeachersInt = AppUtil.getIntValue(requiredTeachers);

                // The labels show the stored strings as they are, while the colour below comes
                // from the parsed ints.
                postedTeachersTextView.setText(postedTeachers);
                requiredTeachersTextView.setText(requiredTeachers);

                // With posted 5 and required 4 the text is red; 4 against 4 is green; 3 against 4
                // falls to the orange branch.
                if (postedTeachersInt > requiredTeachersInt) {
                    postedTeachersTextView.setTextColor(Color.RED);

                } else if (postedTeachersInt == requiredTeachersInt) {

                    postedTeachersTextView.setTextColor(Color.GREEN);

                } else {

                    postedTeachersTextView.setTextColor(Color.parseColor("#FF9800"));
                }
            }

            view.findViewById(R.id.primaryTeachersInfoLayout).setVisibility(View.GONE);
        }

        return view;
    }

    @Override public String getScreenLabel() {
        return getString(R.string.teacher_summary);
    }

    @Override
    public String getEmptyText() {
        return MyApplication.getInstance().getResources()
                .getString(R.string.no_teachers_added);
    }

    @Override
    protected void generateBody() {
        super.generateBody();
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea() {
        // The base version runs first, and this screen's label and button settings are applied on
        // top of it.
        super.updateAttendanceLabelArea();

        // The class label is checked for null, while the buttons below are used without a check.
        if (textViewClassLable != null) {
            textViewClassLable.setVisibility(View.GONE);
        }

        // init listeners
        btn_enroll.setOnClickListener(this);

        // update labels
        btn_submit.setVisibility(View.GONE);
        tv_screen_name.setText(getString(R.string.teacher_summary));
        btn_enroll.setText(getString(R.string.add_teacher));
        btn_enroll.setVisibility(View.VISIBLE);

    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Uses the same sizing as the support staff list: cells 0.19, 0.4 and 0.4 of the screen
        // width and 0.1 of it tall. On a 1000 px screen that is 190, 400 and 400 by 100 px, and
        // every cell after the first gets a 2 px left margin.
        LinearLayout.LayoutParams[] rowsDataLayoutParams = new LinearLayout.LayoutParams[3];

        rowsDataLayoutParams[0] = new LinearLayout.LayoutParams(
                (int) (MainContainer.mScreenWidth * 0.19),
                (int) (MainContainer.mScreenWidth * 0.1));

        rowsDataLayoutParams[1] = new LinearLayout.LayoutParams(
                (int) (MainContainer.mScreenWidth * 0.4),
                (int) (MainContainer.mScreenWidth * 0.1));

        rowsDataLayoutParams[2] = new LinearLayout.LayoutParams(
                (int) (MainContainer.mScreenWidth * 0.4),
                (int) (MainContainer.mScreenWidth * 0.1));

        for (int i = 1; i < rowsDataLayoutParams.length; i++) {

            rowsDataLayoutParams[i].setMargins(2, 0, 0, 0);
        }
        return rowsDataLayoutParams;
    }

    @Override
    public void populateScreenData() {
        arr_teachers.clear();
        // Clearing first stops rows from doubling when the data is loaded again.
        arr_teachers.addAll(DbHelper.getInstance().getAllTeachersWhere());
    }

    @Override
    public BaseListAdapter getAdapter() {

        return new TeacherAdapter(getActivity(), generateLinearParamsRows(),
                arr_teachers, screenType, EnrollTeacherFragment.this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_teachers;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "Name", "CNIC"};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_enroll.getId()) { // go to teacher add activity and add teacher
            Intent intent = new Intent(getActivity(), AddTeacherActivity.class);
            startActivity(intent);
        } else if (v.getId() == btn_transfer_in.getId()) { // open QRCode scanner

            // This branch is reachable only on the TEACHERS screen type, the only case where
            // btn_transfer_in gets this listener.
            Intent saveTeacherIntent = new Intent(getActivity(), TransferZXingQrCodeScannerActivity.class);
            startActivity(saveTeacherIntent);
        }
    }


    @Override
    public void onItemClick(int position) {
        // start teacher detail activity
        Teacher teacher = (Teacher) baseAdapter.getItemAt(position);

        Intent intent = new Intent(getActivity(), AddTeacherActivity.class);
        // Only the primary key is passed, under "key_pk_id". No edit flag is added, unlike the
        // support staff screen.
        intent.putExtra("key_pk_id", teacher.getPk_id());
        startActivity(intent);
    }
}
