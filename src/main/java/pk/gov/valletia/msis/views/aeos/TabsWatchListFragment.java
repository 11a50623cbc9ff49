/*
 * Lists schools with their tablet counts in three columns, using the local watchlist summary for
 * the current level. Tapping a school stores its id as "selected_schools". When online, it fetches
 * that school's registered tablets from the server and processes them in a background task before
 * it opens RegisterTabletActivity. When offline, it opens that activity at once. When hosted by
 * WatchlistActivity, it acts as the back-press handler: it puts the user's own school id back into
 * "selected_schools" and closes the activity. AppPreferences is the state shared between the
 * click, the request parameters and the back press.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessRegisteredTabletTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.Watchlist;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.views.school_info.RegisterTabletActivity;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TabsWatchListAdapter;

public class TabsWatchListFragment extends ThreeColumnFragment implements SummaryStats.onBackPressListener {

    protected String level;
    protected String name;
    protected String searchLevel;
    protected String id;
    /**
     * The adapter is given this same list instance, and populateScreenData refills it in place
     * rather than replacing it.
     */
    private ArrayList<Object> watchlist = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no level is passed, the markaz level is used; without any arguments the fields
            // stay unset.
            level = bundle.getString(Constants.level, Constants.markaz);
            name = bundle.getString(Constants.screen_name,"");
            searchLevel = level;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment registers itself as back-press handler only when WatchlistActivity hosts
        // it.
        if(context instanceof WatchlistActivity){
            WatchlistActivity activity = (WatchlistActivity)context;
            if(activity != null){
                activity.setListener(this);
            }
        }
    }

    @Override
    public void populateScreenData() {
        watchlist.clear();
        // Rows come from the WATCH_LIST summary for the current level, with an empty string as the
        // third argument.
        watchlist.addAll(DbHelper.getInstance().getStudentSummary(Constants.ScreenType.WATCH_LIST, level, ""));
    }

    @Override
    public BaseListAdapter getAdapter(){
        return new TabsWatchListAdapter(getActivity(), generateLinearParamsRows(), watchlist, screenType, this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return watchlist;
    }
    @Override
    public String[] getHeaders() {
        return new String[]{"#", "School", "Tabs"};
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[3];
        // Column widths are 19%, 60% and 20% of the screen width, and each row is 10% of it tall;
        // for example, on a 1080 px wide screen they are 205, 648 and 216 px wide and 108 px tall.
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .19), (int) (MainContainer.mScreenWidth * .1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .6), (int) (MainContainer.mScreenWidth * .1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .2), (int) (MainContainer.mScreenWidth * .1));
        // Starts at 1, so the first column has no left margin and every later column gets a 2 px
        // gap.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }
        return params;
    }

    @Override
    protected void generateBody() {
        super.generateBody();
        // Hides the inherited class selector and school label, since this list has neither.
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        if(textViewClassLable != null) textViewClassLable.setVisibility(View.GONE);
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
        // This local watchlist is the tapped row, not the list field it shadows.
        Watchlist watchlist = (Watchlist) baseAdapter.getItemAt(position);
        id = watchlist.getId();
        // getReqParams sends this value as schools_id, so it must be stored before
        // fetchRegisteredTablets runs.
        AppPreferences.putInt("selected_schools", AppUtil.getIntValue(watchlist.getId()));

        if(Connectivity.isConnected(getActivity()))
        {
            showProgressDialog("Loading data");
            // The progress dialog shown here is hidden in onTabletsFetched on both the error path
            // and the success path.
            fetchRegisteredTablets();
        }
        else
        {
            launchRegisterTabletActivity();
        }
    }

    @Override
    public void onBackPress() {
        // Restores the selected school to the user's own "schools" value, or 0 if that is not
        // stored, before the activity closes.
        AppPreferences.putInt("selected_schools", AppPreferences.getInt("schools",0));

        if(getActivity() != null){
            getActivity().finish();
        }
    }

    private void launchRegisterTabletActivity()
    {
        startActivity(new Intent(getActivity(), RegisterTabletActivity.class));
    }

    private void showErrorDialog(String message)
    {
        SweetAlertDialog.OnSweetClickListener okListener= new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(getContext(), message, "Error", getString(R.string.dialog_ok), okListener, null, null, 3);
    }

    private void fetchRegisteredTablets() {
        HashMap<String, String> params = getReqParams();

        // Errors pass their message to onTabletsFetched; a response is first handed to
        // ProcessRegisteredTabletTask.
        NetworkManager.getInstance().postRequestToServerSync(params, "https://api.example/api/handle_school/get_school_tabs", new ServerApiResponseListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                onTabletsFetched(errorMessage);
            }

            @Override
            public void onResponse(String serverCode, String response) {
                new ProcessRegisteredTabletTask(response, new ITaskResultListener() {
                    @Override
                    public void onResult(boolean result, String message) {
                        // The task's result and message are ignored, and null is passed on, so a
                        // processed response always leads to RegisterTabletActivity.
                        onTabletsFetched(null);
                    }
                }).execute();
            }
        });
    }

    private void onTabletsFetched(String message)
    {
        hideProgressDialog();
        // Only the auth-failure message shows the error dialog; any other error message, like a
        // success (null), still opens RegisterTabletActivity.
        if(message != null && message.contentEquals(getString(R.string.auth_failure_error_msg)))
        {
            showErrorDialog(message);
        }
        else
        {
            launchRegisterTabletActivity();
        }
    }

    private HashMap<String, String> getReqParams() {
        HashMap<String , String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));
        // Area ids come from the user's stored district, tehsil and markaz; a missing value is
        // sent as "0".
        params.put("districts_id", ""+AppPreferences.getInt("districts",0));
        params.put("tehsils_id", ""+AppPreferences.getInt("tehsils",0));
        params.put("markazes_id", ""+AppPreferences.getInt("markazes",0));
        params.put("schools_id", ""+AppPreferences.getInt("selected_schools",0));
        params.put(Constants.last_sync_datetime, "0");
        return params;
    }

    @Override
    public String getEmptyText() {
        return "No data found";
    }

    @Override
    public void onClick(View view) {

    }
}
