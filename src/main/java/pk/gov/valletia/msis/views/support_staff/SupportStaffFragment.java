/*
 * Lists support staff in a three-column table (#, Name, CNIC) by filling in the hooks of
 * ThreeColumnFragment. populateScreenData loads staff from DbHelper into the inherited
 * arr_students list. getAdapter hands that list to a TeacherAdapter, and getPopulatedData returns
 * it. The add button opens AddSupportStaffActivity empty. A tapped row opens the same activity
 * with that person's pk_id and an edit flag.
 */
package pk.gov.valletia.msis.views.support_staff;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TeacherAdapter;

public class SupportStaffFragment extends ThreeColumnFragment {

    @Override
    public void populateScreenData() {
        // Clearing and then refilling keeps the same list object that getAdapter passes on and
        // getPopulatedData returns. It also stops repeated loads from duplicating rows.
        arr_students.clear();
        arr_students.addAll(DbHelper.getInstance().getAllSupportStaff());
    }

    @Override
    public BaseListAdapter getAdapter() {

        return new TeacherAdapter(getActivity(), generateLinearParamsRows(), arr_students,
                screenType, SupportStaffFragment.this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_students;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "Name", "CNIC"};
    }

    @Override
    public String getEmptyText() {
        // getString needs the fragment to be attached to a context, so a detached fragment returns
        // an empty string instead of throwing.
        if(SupportStaffFragment.this.isAdded())
            return getString(R.string.no_support_staff_registered);
        else
            return "";
    }

    @Override
    protected void generateBody() {
        super.generateBody();
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Column widths are fractions of the screen width: 0.19, 0.4 and 0.4. Each row is 0.1 of
        // the width tall. On a 1000 px wide screen that gives cells 190, 400 and 400 px wide and
        // 100 px tall.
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

        // The loop starts at 1, so only the second and third cells get a 2 px left gap and the
        // numbering column sits flush.
        for (int i = 1; i < rowsDataLayoutParams.length; i++) {

            rowsDataLayoutParams[i].setMargins(2, 0, 0, 0);
        }
        return rowsDataLayoutParams;
    }


    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();

        if (textViewClassLable != null) {
            textViewClassLable.setVisibility(View.GONE);
        }

        btn_submit.setVisibility(View.GONE);
        btn_enroll.setText(getString(R.string.add_support_staff));
        btn_enroll.setVisibility(View.VISIBLE);
        // Sends the add button's clicks to onClick below, which tells them apart by view id.
        btn_enroll.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if(v.getId() == btn_enroll.getId()) {
            Intent intent = new Intent(getActivity(), AddSupportStaffActivity.class);
            startActivity(intent);
        }
    }

    @Override public void onItemClick(int position) {
        // start staff detail activity
        Person person = (Person) baseAdapter.getItemAt(position);

        Intent intent = new Intent(getActivity(), AddSupportStaffActivity.class);
        intent.putExtra(Constants.pk_id, person.getPk_id());
        // Unlike the add button, this launch carries the staff member's primary key with edit set
        // to true.
        intent.putExtra(Constants.edit, true);
        startActivity(intent);
    }
}
