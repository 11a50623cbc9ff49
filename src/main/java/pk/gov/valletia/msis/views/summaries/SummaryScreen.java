/*
 * Hosts a tabbed summary screen and swaps a fragment into the container for whichever screen type
 * is active. onCreate copies intent extras into fields, initApp builds one segmented radio tab per
 * TabItem, and checking a tab runs onCheckedChanged, which calls updateFragment. updateFragment
 * either reuses a fragment already tagged with the screen type's name or builds one. The two
 * transfer types first require a connection, show a loader and post a request. Their responses are
 * parsed in an async task before handlePostAPiPhase adds the fragment and either closes the loader
 * or turns it into an error alert.
 */
package pk.gov.valletia.msis.views.summaries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessTransferInRequestTask;
import pk.gov.valletia.msis.asynctasks.ProcessTransferRequestTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.models.TabItem;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.views.students.PecRegistrationFragment;
import pk.gov.valletia.msis.views.students.TransferFragment;
import pk.gov.valletia.msis.views.students.TransferOutFragment;
import pk.gov.valletia.msis.widgets.HelveticaButton;

public class SummaryScreen extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
    protected SegmentedGroup segmentedGroup;

    protected HelveticaButton actionButtonSummary,actionButtonCensus,actionEnrollmentTarget;
    protected LinearLayout centralActionLayout;

    /**
     * checked_index and unchecked_index hold tab positions from the latest check and uncheck
     * events; -1 marks no pending uncheck.
     */
    protected int checked_index=0;
    protected int unchecked_index=-1;

    /**
     * first_time stays true only until initApp has checked the initial tab, so that first
     * selection loads a fragment without any uncheck event.
     */
    protected boolean initialization=true;
    protected boolean first_time=true;
    protected boolean shouldShowDialog=false;


    protected Constants.ScreenType previousScreen = Constants.ScreenType.SCHOOL_INFO;
    private int checked_id=0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.summary_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(SummaryScreen.this);
        scalingUtil.scaleRootView(convertView);
        setContentView(convertView);


        //buttons setup
        actionButtonSummary = (HelveticaButton) findViewById(R.id.btn_action_summary);
        actionButtonCensus = (HelveticaButton) findViewById(R.id.btn_action_census);
        actionEnrollmentTarget = (HelveticaButton) findViewById(R.id.btn_enrollment_target);

        centralActionLayout=(LinearLayout)findViewById(R.id.centralActionLayout);

        /* We can find it in extras*/
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra(Constants.screen_type)) {
            // The extra is an ordinal of ScreenType, read back through values(); when the extra is
            // absent, the ENROLLMENT ordinal is the default.
            screenType = Constants.ScreenType.values()[intent.getIntExtra(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];

        }
        if (intent != null && intent.hasExtra(Constants.class_number)) {

            class_number = intent.getIntExtra(Constants.class_number, 0);

        }
        // checked_id is the position of the tab to select at startup, not a view id; it defaults
        // to 0, the first tab.
        if (intent.hasExtra(Constants.checked_id)) {
            checked_id = intent.getIntExtra(Constants.checked_id, 0);
        }
        if (intent != null && intent.hasExtra(Constants.dashboard_position)) {

            fragmentPositionCurrent = intent.getIntExtra(Constants.dashboard_position, 0);

        }

        // The extras are copied into fields before super.onCreate runs, so any setup the base
        // class does there already sees them.
        super.onCreate(savedInstanceState);
    }

    public String getScreenTitle() {

        //Get the title from dashboard
        ArrayList<GridItem> dashboard = AppDataManager.getInstance().getDashboard();
        // The dashboard position comes from the intent. An empty title is returned when the
        // dashboard is null or the position is past its end, for example position 5 with 5 items.
        if (dashboard != null && fragmentPositionCurrent < dashboard.size()) {
            GridItem item = dashboard.get(fragmentPositionCurrent);
            return item.getTitle();
        }

        return "";


    }

    public void updateScreenTitle(String title) {


        TextView tvScreenTitle = (TextView) findViewById(R.id.tv_screen_name);
        tvScreenTitle.setText(title);

    }



    @Override
    public void initApp()
    {
        //Call super first then do the other stuff
        super.initApp();

        EditText edittext_schoolheading = (EditText) findViewById(R.id.edittext_schoolheading);
        // The banner height is 5% of the stored screen height, so a 1920 px screen gives 96 px;
        // the int cast drops any fraction.
        edittext_schoolheading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((MainContainer.mScreenHeight * 0.05))));

        String bannerText = AppUtil.getBannerText();
        edittext_schoolheading.setText(bannerText);


        updateScreenTitle(getScreenTitle());


        // SECTIONS and AEO_TEACHER_SUMMARY screens have no tabs, so their fragment is loaded
        // directly. Every other type builds its tabs, and the first load comes from checking a
        // tab.
        if(screenType != Constants.ScreenType.SECTIONS && screenType != Constants.ScreenType.AEO_TEACHER_SUMMARY)
        {
            segmentedGroup = (SegmentedGroup) findViewById(R.id.tab_screen);
            ArrayList<TabItem> tabs = AppDataManager.getInstance().getScreenTabs(screenType);

            for (TabItem tab : tabs) {
                LayoutInflater mInflater = getLayoutInflater();
                View convertView = mInflater.inflate(R.layout.radio_button_item, null);
                ScalingUtil scalingUtil = new ScalingUtil(SummaryScreen.this);
                scalingUtil.scaleRootView(convertView);
                RadioButton radioButton = (RadioButton) convertView;

                radioButton.setText(tab.getTitle());
                // The tag carries the tab's ScreenType, which onCheckedChanged reads back to
                // choose the fragment.
                radioButton.setTag(tab.getScreenType());
                radioButton.setOnCheckedChangeListener(SummaryScreen.this);


                segmentedGroup.addView(radioButton);

            }
            segmentedGroup.updateBackground();

            // Checking this child fires onCheckedChanged while first_time is still true, and that
            // call loads the first fragment. first_time is then cleared so later loads depend on
            // tab switches.
            RadioButton current_checked = (RadioButton) segmentedGroup.getChildAt(checked_id);
            current_checked.setChecked(true);

            first_time = false;

        }else
            updateFragment();
    }

    public void updateFragment() {
        Bundle args = new Bundle();
        args.putInt(Constants.screen_type, screenType.ordinal());
        args.putInt(Constants.class_number, class_number);


        // Fragments are tagged with the screen type name in addFragment, so a fragment already in
        // the manager is reused with fresh arguments instead of being rebuilt.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(screenType.name());
        if (frag != null) {

            addFragment(frag, args);
        } else {

            // A type not matched by any branch below adds no fragment, and the container keeps
            // what it showed.
            if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY
                    || screenType == Constants.ScreenType.ATTENDANCE_SUMMARY) {

                //And  last date of summary should be reset
                enrollmentAttendanceSummaryClicked(args);

            }else if (screenType == Constants.ScreenType.TRANSFER_IN_REQUEST) {

                transferInTabClicked(args);

            } else if (screenType == Constants.ScreenType.TRANSFER_OUT_REQUEST) {

                transferOutClicked(args);

            } else if (screenType == Constants.ScreenType.PEC_REGISTRATION) {

                addFragment(new PecRegistrationFragment(), args);

            }


        }
    }


    private void enrollmentAttendanceSummaryClicked(Bundle args) {

        Fragment fragment;

        // The summary month preference is reset to the current month each time a new
        // SummaryFragment is created.
        AppPreferences.putString(Constants.summary_date, AppUtil.getTodaysMonthFormat());
        fragment = new SummaryFragment();
        addFragment(fragment, args);


    }

    private void transferInTabClicked(Bundle args) {

        // Without a connection only the error dialog is shown and no fragment is added. With a
        // connection the loader must be up before the request, because handlePostAPiPhase closes
        // or converts it.
        if(!Connectivity.isConnected(SummaryScreen.this)) {
            showNoConnectionDialog();
        }else
        {
            showLoaderDialog();
            fetchTransferInRequests(args);

        }

    }

    private void transferOutClicked(Bundle args) {

        if(!Connectivity.isConnected(SummaryScreen.this)) {
            showNoConnectionDialog();
        }else
        {
            showLoaderDialog();
            fetchTransferOutRequests(args);

        }
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The update runs only after an uncheck whose index differs from the last checked one, or
        // at first startup. A check event resets unchecked_index to -1, so it alone never reloads.
        // Moving from tab 0 to tab 2 loads only if the check of 2 is reported first and the
        // uncheck of 0 follows: 0 != 2.
        if(!isChecked)
        {

            unchecked_index=getIndexOf(buttonView);
            previousScreen = (Constants.ScreenType)buttonView.getTag();
        }
        if (isChecked) {
            checked_index=getIndexOf(buttonView);
            unchecked_index=-1;
            screenType = (Constants.ScreenType) buttonView.getTag();

        }
if((first_time || unchecked_index>=0) && checked_index!=unchecked_index)
{
    /*
    *Date should be set to current date
    *
    * */
    AppPreferences.putString(Constants.summary_date, AppUtil.getTodaysMonthFormat());
    updateFragment();

}
    }

    /**
     * Tabs are matched by view id, so each tab needs a distinct id; when none matches, the result
     * falls back to position 0.
     */
    private int getIndexOf(View v) {
        for(int index = 0; index < segmentedGroup.getChildCount(); index++)
            if(segmentedGroup.getChildAt(index).getId() == v.getId())
                return index;

        return 00;
    }


    private void onTransferInFetched(Bundle args, boolean success, String msg) {

        handlePostAPiPhase(args, new TransferFragment(), success, msg);
    }

    private void onTransferOutFetched(Bundle args, boolean success, String msg) {

        handlePostAPiPhase(args, new TransferOutFragment(), success, msg);
    }

    /**
     * The fragment is added whether or not the fetch succeeded. On failure, an empty message is
     * replaced with the generic invalid-response text and the open dialog is changed into an
     * alert; on success the loader is hidden.
     */
    private void handlePostAPiPhase(Bundle args, Fragment frag, boolean success, String msg) {

        addFragment(frag, args);
        if (!success) {


            if (msg.isEmpty()) {
                msg = getString(R.string.error_invalid_response);
            }
            changeAlertTypeWithMessage(1, msg);

        } else {
            Log.d("AlertDebug","handlePostAPiPhase Summary Screen");
            hideProgressDialog();

        }

    }

    private void addFragment(Fragment frag, Bundle args) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        frag.setArguments(args);
        // The tag is the current screenType name, which is what updateFragment looks up.
        // commitAllowingStateLoss lets this run from network callbacks after state is saved, at
        // the cost of the change being lost on restore.
        frag.setRetainInstance(true);
        ft.replace(R.id.container, frag, screenType.name());
        ft.commitAllowingStateLoss();

    }

    private void fetchTransferInRequests(final Bundle args) {
        HashMap<String, String> params = getReqParams();
        // last_sync_datetime is always sent as the string "0" here.
        params.put(Constants.last_sync_datetime, "0");

        NetworkManager.getInstance().postRequestToServerSync(params, "https://school-portal.example/api/handle_school/get_transfer_in_requests", new ServerApiResponseListener(){
            @Override
            public void onResponse(String statusCode, String response) {
                // The raw response is handed to an async task, and onTransferInFetched runs only
                // from that task's result callback. A network error skips parsing and reports
                // failure with the server's message.
                new ProcessTransferInRequestTask(response, new ITaskResultListener() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        onTransferInFetched(args, success, msg);
                    }
                }).execute();

            }
            @Override
            public void onError(String statusCode, String msg) {
                onTransferInFetched(args, false, msg);
            }

        });

    }
    private void fetchTransferOutRequests(final Bundle args) {

        HashMap<String, String> params = getReqParams();
        params.put(Constants.last_sync_datetime, "0");

        // This mirrors the transfer-in fetch, but uses ProcessTransferRequestTask and ends in a
        // TransferOutFragment.
        NetworkManager.getInstance().postRequestToServerSync(params, "https://school-portal.example/api/handle_school/get_transfer_out_requests", new ServerApiResponseListener() {
            @Override
            public void onResponse(String statusCode, String response) {
                new ProcessTransferRequestTask(response, new ITaskResultListener() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        onTransferOutFetched(args, success, msg);
                    }
                }).execute();
            }
            @Override
            public void onError(String statusCode, String msg) {
                onTransferOutFetched(args, false, msg);
            }
        });

    }


    private void showLoaderDialog() {
        SweetAlertDialog dialog = AppUtil.showDialog(SummaryScreen.this, "Please wait for few moments",
                "Loading data", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.PROGRESS_TYPE);
        // The progress dialog hides both buttons, so it stays open until handlePostAPiPhase hides
        // or converts it through the dialog stored by setDialog.
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
        setDialog(dialog);

    }

    private void showNoConnectionDialog() {
        SweetAlertDialog dialog = AppUtil.showDialog(SummaryScreen.this, "Connect to internet",
                "No Internet", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        // Only the confirm button is shown, so the user dismisses the no-connection alert with OK.
        dialog.showConfirmButton(true);
        dialog.showCancelButton(false);
        setDialog(dialog);


    }

    private HashMap<String, String> getReqParams() {

        // Integer preferences are turned into strings by concatenation, so a missing district,
        // tehsil, markaz or school is sent as "0". Missing string preferences are sent as empty
        // strings.
        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", "" + AppPreferences.getInt("districts", 0));
        params.put("tehsils_id", "" + AppPreferences.getInt("tehsils", 0));
        params.put("markazes_id", "" + AppPreferences.getInt("markazes", 0));
        params.put("schools_id", "" + AppPreferences.getInt("schools", 0));
        params.put("r_level", AppPreferences.getString("r_level", ""));
        return params;
    }
}
