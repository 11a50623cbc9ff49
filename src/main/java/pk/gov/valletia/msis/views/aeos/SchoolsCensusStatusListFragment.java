/*
 * Lists each school's census submission status, read from the local database, in a four-column
 * table hosted by WatchlistActivity. Tapping a Pending or Verified row stores the school in
 * AppPreferences and opens CensusFormActivity for its EMIS code, while other statuses do nothing.
 * Back presses arrive through the listener registered in onAttach; they reset the selected school
 * to its stored default and close the activity.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.SchoolCensusStatus;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.views.school_info.CensusFormActivity;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.SchoolCensusStatusAdapter;

public class SchoolsCensusStatusListFragment extends FourColumnFragment implements SummaryStats.onBackPressListener {
    private ArrayList<Object> list = new ArrayList<>();
    protected String level;
    protected String id;
    protected String name;
    protected String searchLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            level = args.getString(Constants.level, Constants.markaz);
            // Of these arguments, only name is read later, as the screen title through
            // getScreenLabel.
            name = args.getString(Constants.screen_name, "");
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WatchlistActivity) {
            WatchlistActivity activity = (WatchlistActivity) context;
            if (activity != null) {
                activity.setListener(this);
            }
        }
    }

    @Override
    public void populateScreenData() {
        // Cleared first so a refresh replaces rows instead of appending to them.
        list.clear();
        list.addAll(DbHelper.getInstance().getSchoolsStatusOfCensus());
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new SchoolCensusStatusAdapter(getActivity(), generateLinearParamsRows(), list, screenType, this);
    }

    @Override
    public String getEmptyText() {
        return "No record found";
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return list;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "School", "Submission Date", "Status"};
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are fractions of the screen width truncated to int and sum to 99 percent; every
        // row is 10 percent of the width high. Example on a 1080 px wide screen: 75, 388, 356 and
        // 248 px wide, 108 px high.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.07), (int) (MainContainer.mScreenWidth * 0.1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.36), (int) (MainContainer.mScreenWidth * 0.1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.33), (int) (MainContainer.mScreenWidth * 0.1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.23), (int) (MainContainer.mScreenWidth * 0.1));

        // Starts at 1 so the first column has no left gap and each later cell gets 2 px.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }
        return params;
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        // Hides the class label and the enroll and submit buttons, then sets the activity title;
        // the cast requires WatchlistActivity as host.
        if (textViewClassLable != null) {
            textViewClassLable.setVisibility(View.GONE);
        }
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);

        ((WatchlistActivity) getActivity()).updateScreenTitle(getScreenLabel());
    }

    @Override
    public String getScreenLabel() {
        return AppUtil.getValue(name);
    }

    @Override
    public void onItemClick(int position) {
        // The row is looked up in list by position, so the adapter's positions must match this
        // list's order. Status is compared ignoring case, and any other status leaves the tap
        // without effect.
        SchoolCensusStatus schoolCensusStatus = (SchoolCensusStatus) list.get(position);
        if (AppUtil.getValue(schoolCensusStatus.getStatus()).equalsIgnoreCase("Pending") ||
                AppUtil.getValue(schoolCensusStatus.getStatus()).equalsIgnoreCase("Verified")) {
            AppPreferences.putInt("selected_schools", AppUtil.getIntValue(schoolCensusStatus.getSchool_id()));
            Intent intent = new Intent(getActivity(), CensusFormActivity.class);
            intent.putExtra("KEY_SCHOOL_EMIS_CODE", schoolCensusStatus.getSchoolEmisCode());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPress() {
        // Restores selected_schools to the value stored under schools, undoing what onItemClick
        // wrote, before closing.
        AppPreferences.putInt("selected_schools", AppPreferences.getInt("schools", 0));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
