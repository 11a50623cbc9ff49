/*
 * Shows one school's census form and the actions allowed on it. onCreate binds the layout,
 * registers for the sync-completed broadcast and asks the server for the census status; when that
 * request fails, the status comes from the local database copy. The status and the logged-in level
 * (school or any other level, handled as AEO) decide whether the census data and PDF are
 * downloaded again, whether the user is logged out, and which buttons appear. The four form
 * fragments are added one after another by a one-second DelayCounter, and fragment_loader_index
 * records which page comes next; after the last page, controlFlow sets the action views. The
 * shared dialog field holds the current loader or alert, so network callbacks can turn it into an
 * error or dismiss it.
 */
package pk.gov.valletia.msis.views.school_info;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessSchoolCensusTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.HelveticaButton;

public class CensusFormActivity extends FragmentActivity {
    @BindView(R.id.headerSectionLayout)
    LinearLayout headerSectionLayout;
    @BindView(R.id.schoolHeaderLayout)
    LinearLayout schoolHeaderLayout;
    @BindView(R.id.AeoHeaderLayout)
    LinearLayout aeoHeaderLayout;
    @BindView(R.id.censusVerificationLayout)
    RelativeLayout verificationHeaderLayout;
    @BindView(R.id.mainCensusFragmentContainerLayout)
    LinearLayout mainCensusFragmentContainerLayout;

    @BindView(R.id.schoolEmisHeadTextView)
    TextView schoolEmisHeadTextView;
    @BindView(R.id.censusVerificationBoldView)
    TextView censusVerificationBoldView;
    @BindView(R.id.dateOfSubmissionTextView)
    TextView dateOfSubmissionTextView;
    @BindView(R.id.dateOfVerificationTextView)
    TextView dateOfVerificationTextView;
    @BindView(R.id.schoolCensusRejectIndicatorView)
    TextView schoolCensusRejectIndicatorView;
    @BindView(R.id.prepareCompleteTextView)
    TextView prepareCompleteTextView;
    @BindView(R.id.btn_prepare_census)
    HelveticaButton btn_prepare_census;
    @BindView(R.id.censusStatusLabelView)
    TextView censusStatusLabelView;
    @BindView(R.id.aeoVerificationStatusTextView)
    TextView aeoVerificationStatusTextView;
    @BindView(R.id.btn_submit_census)
    HelveticaButton btn_submit_census;
    @BindView(R.id.btn_verify_census)
    HelveticaButton btn_verify_census;
    @BindView(R.id.btn_reject_school_census)
    HelveticaButton btn_reject_school_census;
    @BindView(R.id.btn_viewpdf)
    HelveticaButton btn_viewpdf;
    @BindView(R.id.printScrollView)
    ScrollView scrollView;

    /**
     * Which fragment the DelayCounter adds next. At 1 the basic-info page is in place and the
     * facilities page follows. Each later add method sets the next value, and at 4 the timer's
     * finish runs controlFlow. addBasicInfoPageFragment leaves this value unchanged.
     */
    private int fragment_loader_index = 1;
    /**
     * Bundle key under which every form fragment receives the census status; the value may be null
     * or empty when no census exists.
     */
    public static final String KEY_CENSUS_STATUS = "KEY_CENSUS_STATUS";
    /**
     * Status from the server reply, or from the local record when the server call failed. An empty
     * or null value means no census exists, and the school then gets the prepare button.
     */
    private String censusStatusOnServer;
    private String schoolLevel;
    /**
     * Read from the selected_level preference in loadData. It is compared case-insensitively with
     * Constants.school, and every other value takes the AEO paths.
     */
    private String currentUserLevel;
    private DelayCounter delayCounter;
    /**
     * Set only after a sync that succeeded and left no offline activities queued; at the end of
     * the fragment chain, it swaps the prepare button for the submit button.
     */
    private boolean isPrepared = false;

    /**
     * The current loader or alert. Network callbacks switch it to an error state, and completion
     * dialogs dismiss it before showing their own. It is null until the first loader or dialog is
     * shown.
     */
    private SweetAlertDialog dialog;

    public static final String KEY_SCHOOL_EMIS_CODE = "KEY_SCHOOL_EMIS_CODE";
    /**
     * Built in onCreate from the EMIS code. Each PDF view writes the file under this same name in
     * the app path, so viewing the PDF again overwrites the earlier file.
     */
    private String censusFileName = "";
    private String schoolEmisCode = "";
    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to the storage
     * permission request.
     */
    private static final int PERMISSIONS_CODE = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.census_report_layout, null);

        new ScalingUtil(this).scaleRootView(contentView);

        super.setContentView(contentView);

        // ButterKnife.bind must follow setContentView, because it looks up the bound ids in the
        // activity's content view; every later step uses these fields.
        ButterKnife.bind(this);

        // When the extra is missing, getStringExtra returns null, so the header shows nothing and
        // the PDF file name contains the text null.
        if (getIntent() != null) {
            schoolEmisCode = getIntent().getStringExtra(KEY_SCHOOL_EMIS_CODE);

            schoolEmisHeadTextView.setText(schoolEmisCode);
        }

        // One-second countdown with ticks every 100 ms; the ticks do nothing, and each onFinish
        // adds the next form fragment.
        delayCounter = new DelayCounter(1000, 100);

        censusFileName = "Census2018_" + schoolEmisCode + ".pdf";

        // Registered before loadData, so a sync started by the prepare button reports back here.
        // onDestroy unregisters the same receiver instance through the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(censusPrepareReceiver, new IntentFilter(Constants.ACTION_SYNC_COMPLETED));

        // Every action view starts hidden; after the fragments load, controlFlow shows only the
        // ones that match the status and the user level.
        hideAllActionViews();

        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling prevents a pending onFinish from adding fragments or touching views after the
        // activity is destroyed.
        delayCounter.cancel();

        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(censusPrepareReceiver);
    }

    /**
     * The broadcast itself carries no result. Success is read from the SYNC_SUCCESS_FLAG
     * preference and defaults to false when the flag is absent.
     */
    private BroadcastReceiver censusPrepareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false);

            onPrepareResult(isSuccess);
        }
    };

    //method for hiding all actions views that r initially invisible
    private void hideAllActionViews() {
        headerSectionLayout.setVisibility(View.GONE);
        schoolHeaderLayout.setVisibility(View.GONE);
        aeoHeaderLayout.setVisibility(View.GONE);
        verificationHeaderLayout.setVisibility(View.GONE);
        mainCensusFragmentContainerLayout.setVisibility(View.GONE);
        prepareCompleteTextView.setVisibility(View.GONE);
        btn_prepare_census.setVisibility(View.GONE);
        censusStatusLabelView.setVisibility(View.GONE);
        btn_submit_census.setVisibility(View.GONE);
        btn_viewpdf.setVisibility(View.GONE);
        btn_reject_school_census.setVisibility(View.GONE);
        schoolCensusRejectIndicatorView.setVisibility(View.GONE);

    }

    //method for loading relevent data for if here logging as aeo or school
    private void loadData() {
        schoolLevel = AppPreferences.getString(Constants.school_level, "");

        currentUserLevel = AppPreferences.getString("selected_level", "");

        // With no connection, the failure dialog's OK button finishes the activity, so nothing
        // loads offline from this entry point.
        if (hasInternetCheckPassed()) {
            fetchCensusStatusFromServer();
        }
    }

    //method fired once status of census report has been fetched from server with success or failure
    private void onStatusFetchedFromServer(boolean isSuccess, String censusStatus, String lastUpdateDate) {

        // A failed fetch takes the status from the local record when one exists. lastUpdateDate
        // stays null in that case, which matters to the date comparisons below.
        if (!isSuccess) {
            //fetching status from local db when unable to fetch from server
            SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

            if (schoolCensusModel != null) {

                //setting status if it is present
                censusStatus = schoolCensusModel.getStatus();
            }
        }
        //setting census status on server private variable for later use
        this.censusStatusOnServer = censusStatus;

        // An empty status after a successful fetch means no census exists, and loadViews shows the
        // prepare path. An empty status after a failed fetch with no local record ends in the
        // connection dialog, which closes the activity.
        if (AppUtil.getValue(censusStatusOnServer).isEmpty()) {
            //if there is no record of census on server then controller flow
            if (isSuccess) {
                loadViews();
            } else {
                showConnectionFailureDialog();
            }
        } else {
            // School users: a Verified census may need fresh data, Pending or Scheduled logs the
            // user out, and any other status goes straight to loadViews.
            if (currentUserLevel.equalsIgnoreCase(Constants.school)) {
                //loging in as a school

                if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Verified")) {
                    //status is verified

                    //fetch census from local db
                    SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();
                    //check fetched census if its fetced from local db successfully or not
                    //if record is null or its update date differs then fetch census from server
                    if (schoolCensusModel == null ||
                            (!AppUtil.getValue(lastUpdateDate).isEmpty() && !(schoolCensusModel.getDateOfUpdate().contentEquals(lastUpdateDate)))) {
                        // A Verified local copy is reused only when the server gave no update
                        // date, or when the dates match exactly (case-sensitive contentEquals).
                        // Otherwise the data and then the PDF are downloaded, and loadViews runs
                        // after the PDF is stored.
                        fetchCensusDataFromServer();
                    } else {
                        loadViews();
                    }
                } else if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Pending") ||
                        AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Scheduled")) {
                    // A school user whose census is Pending or Scheduled is logged out and sent to
                    // the login screen instead of seeing the form.
                    logoutAndGoToLoginScreen();
                } else {
                    loadViews();
                }
            } else {
                // Any other level needs a local copy with the same update date as the server
                // (compared ignoring case); otherwise fresh data is fetched. A Scheduled census is
                // never fetched and only shows a message that finishes the activity. After a
                // failed status fetch lastUpdateDate is null, equalsIgnoreCase(null) returns
                // false, and an existing record is still fetched again.
                SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

                if (schoolCensusModel == null) {
                    if (!AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Scheduled")) {
                        fetchCensusDataFromServer();
                    } else {
                        showScheduledStateMsgToAeo();
                    }
                } else {
                    if (!schoolCensusModel.getDateOfUpdate().equalsIgnoreCase(lastUpdateDate)) {
                        if (!AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Scheduled")) {
                            fetchCensusDataFromServer();
                        } else {
                            showScheduledStateMsgToAeo();
                        }
                    } else {
                        loadViews();

                    }
                }
            }
        }
    }

    //method for fetching school census model from local db
    private SchoolCensusModel fetchCensusModelFromLocalDb() {

        // Selects the record for the district, tehsil, markaz and school ids stored in
        // preferences, where a missing preference becomes 0. Callers treat a null result as having
        // no local census.
        String cslWhereClause = "district_idFk = " + AppPreferences.getInt("districts", 0)
                + " AND tehsil_idFk = " + AppPreferences.getInt("tehsils", 0)
                + " AND markaz_idFk = " + AppPreferences.getInt("markazes", 0)
                + " AND school_idFk = " + AppPreferences.getInt("selected_schools", 0);

        return DbHelper.getInstance().getSchoolCensus(cslWhereClause);
    }

    //method for showing either forms or static views
    private void loadViews() {

        loadFragments();
    }

    private void loadFragments() {
        // For a school, Pending or Verified loads the read-only form through the fragment chain,
        // which ends in controlFlow anyway. Other statuses that reach this point, such as empty or
        // Rejected, go straight to controlFlow without any fragments. Every other level always
        // gets the fragment chain.
        if (currentUserLevel.equalsIgnoreCase(Constants.school)) {
            if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Pending") ||
                    AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Verified")) {
                addBasicInfoPageFragment();
            } else {
                controlFlow();
            }
        } else {
            addBasicInfoPageFragment();
        }
    }

    private void controlFlow() {

        // Dismisses the loader left open by the status fetch or by the prepare sync before the
        // status views are shown.
        if (dialog != null) {
            dialog.dismissWithAnimation();
        }

        if (currentUserLevel.equalsIgnoreCase(Constants.school)) {
            doSchoolFlow();
        } else {
            //you are logging as AEO
            doAeoFlow();
        }
    }

    private void doSchoolFlow() {
        //if status is empty, allow user to prepare census form
        headerSectionLayout.setVisibility(View.VISIBLE);
        schoolHeaderLayout.setVisibility(View.VISIBLE);

        // Status to views: empty shows the prepare button, Scheduled shows Submitted, Pending
        // shows Awaiting AEO verification, Verified shows the PDF button and dates, and Rejected
        // shows the indicator plus prepare again. Any other value leaves only the headers visible.
        if (AppUtil.getValue(censusStatusOnServer).isEmpty()) {
            btn_prepare_census.setVisibility(View.VISIBLE);
        } else {
            //display census submission time , last updated as verified test etc


            if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Scheduled")) {

                prepareCompleteTextView.setVisibility(View.VISIBLE);
                censusStatusLabelView.setVisibility(View.VISIBLE);
                censusStatusLabelView.setText("Submitted");
            } else {
                if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Pending")) {

                    prepareCompleteTextView.setVisibility(View.VISIBLE);
                    censusStatusLabelView.setVisibility(View.VISIBLE);
                    censusStatusLabelView.setText("Awaiting AEO verification");
                } else {
                    if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Verified")) {

                        btn_viewpdf.setVisibility(View.VISIBLE);
                        // The PDF button stays visible but is disabled when external storage is
                        // missing or read-only, because the PDF is written to a file before it is
                        // opened.
                        if (!AppUtil.isExternalStorageAvailable() || AppUtil.isExternalStorageReadOnly()){
                            btn_viewpdf.setBackgroundResource(R.drawable.bg_edittext_disabled);
                            btn_viewpdf.setEnabled(false);
                        }
                        headerSectionLayout.setVisibility(View.GONE);
                        verificationHeaderLayout.setVisibility(View.VISIBLE);

                        // This branch reads the local record without checking for null.
                        // onStatusFetchedFromServer only sends a Verified school here after it
                        // found a local record, or after the data download and the PDF step
                        // updated the fetched record.
                        SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

                        dateOfSubmissionTextView.setText(AppUtil.getValue(schoolCensusModel.getDateOfSubmission()));

                        dateOfVerificationTextView.setText(AppUtil.getValue(schoolCensusModel.getDateOfUpdate()));
                        //for hs set text as verified by school head for other rest set text as verified by aeo
                        if (schoolLevel.equalsIgnoreCase(Constants.High) || schoolLevel.equalsIgnoreCase(Constants.high_sec)) {
                            censusVerificationBoldView.setText("Verified By School Head");

                        } else {
                            censusVerificationBoldView.setText("Verified By AEO");
                        }
                    } else {
                        if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Rejected")) {

                            //school census reject indicator should be visible and census can be prepared again
                            schoolCensusRejectIndicatorView.setVisibility(View.VISIBLE);
                            btn_prepare_census.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void doAeoFlow() {
        // Only Pending and Verified change views here; any other status leaves the action views
        // hidden below the loaded fragments.
        if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Pending") ||
                AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Verified")) {

            aeoVerificationStatusTextView.setText(AppUtil.getValue(censusStatusOnServer));

            if (AppUtil.getValue(censusStatusOnServer).equalsIgnoreCase("Verified")) {

                btn_viewpdf.setVisibility(View.VISIBLE);

                if (!AppUtil.isExternalStorageAvailable() || AppUtil.isExternalStorageReadOnly()){
                    btn_viewpdf.setBackgroundResource(R.drawable.bg_edittext_disabled);
                    btn_viewpdf.setEnabled(false);
                }
                verificationHeaderLayout.setVisibility(View.VISIBLE);

                SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

                dateOfSubmissionTextView.setText(AppUtil.getValue(schoolCensusModel.getDateOfSubmission()));

                dateOfVerificationTextView.setText(AppUtil.getValue(schoolCensusModel.getDateOfUpdate()));

            } else {
                //allow user to verify or reject census
                aeoHeaderLayout.setVisibility(View.VISIBLE);
                headerSectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the fragment chain: adds the first page and starts the timer, whose onFinish adds the
     * next page according to fragment_loader_index. commitAllowingStateLoss lets the add go
     * through even when it runs from a network or broadcast callback after the state has been
     * saved.
     */
    private void addBasicInfoPageFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CENSUS_STATUS, censusStatusOnServer);

        CensusBasicInfoFragment fragment = new CensusBasicInfoFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.censusBasicInfoFrameLayout, fragment).commitAllowingStateLoss();

        delayCounter.start();
    }

    private void addFacilitiesPageFragment() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_CENSUS_STATUS, censusStatusOnServer);

        CensusFacilitiesFragment fragment = new CensusFacilitiesFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.censusFacilitiesFrameLayout, fragment).commitAllowingStateLoss();

        delayCounter.start();

        // Set after start() without a race, because onFinish fires one second later on the main
        // thread that created the timer.
        fragment_loader_index = 2;
    }

    private void addStudentsPageFragment() {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_CENSUS_STATUS, censusStatusOnServer);

        CensusStudentsFragment fragment = new CensusStudentsFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.censusStudentsFrameLayout, fragment).commitAllowingStateLoss();

        delayCounter.start();
        fragment_loader_index = 3;

    }

    private void addStaffPageFragment() {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_CENSUS_STATUS, censusStatusOnServer);

        CensusStaffFragment fragment = new CensusStaffFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.censusStaffFrameLayout, fragment).commitAllowingStateLoss();

        delayCounter.start();
        fragment_loader_index = 4;

    }

    @OnClick(R.id.btn_prepare_census)
    public void prepareCensus() {

        // Preparation needs a connection. Without one, the failure dialog closes the activity.
        if (hasInternetCheckPassed()) {

            startPrepService();
        }
    }

    /**
     * Shows the connection dialog itself on failure, so callers only have to stop.
     */
    private boolean hasInternetCheckPassed() {
        if (!Connectivity.isConnected(this)) {
            showConnectionFailureDialog();

            return false;
        }

        return true;
    }

    private void showConnectionFailureDialog() {

        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();

                finish();
            }
        };

        AppUtil.showDialog(this, getString(R.string.error_connection_failure), "Error", getString(R.string.dialog_ok), listener, null, null, 3);
    }

    /**
     * The result arrives later through censusPrepareReceiver and then onPrepareResult; until then,
     * the loader stored in dialog stays open without buttons.
     */
    private void startPrepService() {

        showLoaderDialog("Preparing census");

        AppUtil.syncAppData();
    }

    /**
     * Succeeds only when the sync succeeded and no offline activities remain queued; for example,
     * a successful sync with 2 queued activities still shows the failure dialog. On success the
     * loader stays open until controlFlow dismisses it at the end of the fragment chain.
     */
    private void onPrepareResult(boolean isSuccess) {
        int offlineCount = DbHelper.getInstance().getOfflineActivities().size();

        if (isSuccess && offlineCount == 0) {
            isPrepared = true;

            addBasicInfoPageFragment();
        } else {

            dialog.dismissWithAnimation();

            dialog = AppUtil.showDialog(this, "Check your internet connection", "Census Preparation Failed", getString(R.string.dialog_ok),
                    null, null, null, 3);
        }
    }

    @OnClick(R.id.btn_submit_census)
    public void submitCensusClick() {

        initSubmitProcess();
    }

    @OnClick(R.id.btn_verify_census)
    public void onVerifyClick() {
        showConfirmationDialogBeforeVerifyReject(true);
    }

    @OnClick(R.id.btn_reject_census)
    public void onRejectClick() {
        showConfirmationDialogBeforeVerifyReject(false);
    }

    /**
     * Uses the same confirmation and reject path as btn_reject_census.
     */
    @OnClick(R.id.btn_reject_school_census)
    public void onHighSchoolRejectButtonClick() {
        showConfirmationDialogBeforeVerifyReject(false);
    }

    /**
     * Unlike verify and reject, submission has no offline fallback; without a connection it stops
     * at an error dialog.
     */
    public void initSubmitProcess() {

        if (!Connectivity.isConnected(this)) {

            AppUtil.showDialog(this, "Connect with internet first", "Error", getString(R.string.dialog_ok), null, null, null, 3);

            return;
        }

        showConfirmationDialogBeforeSubmit();
    }

    private void goAheadWithSubmission() {
        showLoaderDialog("Submitting Census");

        String submit_url = "https://census-api.example/api/handle_school/save_cencus_data";

        // The request carries the same session and location ids as the status fetch.
        HashMap<String, String> requestParams = getReqParams();

        submitCensusToServer(submit_url, requestParams);
    }

    private void showConfirmationDialogBeforeSubmit() {
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();

                goAheadWithSubmission();
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();
            }
        };

        String strLevel = AppPreferences.getString(Constants.school_level, "");

        String msgText = "I certify that I have reviewed the form thoroughly and that all the data is correct.";

        // High and higher-secondary schools certify and verify in one step, matching the Verified
        // By School Head text shown later.
        if (strLevel.equalsIgnoreCase(Constants.High) || strLevel.equalsIgnoreCase(Constants.high_sec)) {

            msgText = "I certify and verify that I have reviewed the form thoroughly and that all the data is correct.";
        }

        AppUtil.showDialog(this, msgText, getString(R.string.confirm), getString(R.string.yes), yesListener, getString(R.string.dialog_cancel), cancelListener, 3);
    }

    private void showConfirmationDialogBeforeVerifyReject(final boolean isVerify) {
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();

                initVerifyRejectionProcess(isVerify);
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();
            }
        };

        String msgText = "I certify that I have reviewed this census form thoroughly before verifying it.";

        // The same dialog serves both actions; isVerify only changes the wording and is passed on
        // unchanged after Yes.
        if (!isVerify) {
            msgText = "I certify that I have reviewed this census form thoroughly before rejecting it.";
        }

        AppUtil.showDialog(this, msgText, getString(R.string.confirm), getString(R.string.yes), yesListener, getString(R.string.dialog_cancel), cancelListener, 3);
    }

    /**
     * The new status is set on the local model before the request is sent. The database copy is
     * updated only after offline saving or a successful server reply. When no local record is
     * found, nothing further happens and the loader stays open.
     */
    public void initVerifyRejectionProcess(boolean isVerify) {

        showLoaderDialog(isVerify ? "Verifying census" : "Rejecting census");

        String cslWhereClause = "district_idFk = " + AppPreferences.getInt("districts", 0)
                + " AND tehsil_idFk = " + AppPreferences.getInt("tehsils", 0)
                + " AND markaz_idFk = " + AppPreferences.getInt("markazes", 0)
                + " AND school_idFk = " + AppPreferences.getInt("selected_schools", 0);

        SchoolCensusModel schoolCensusModel = DbHelper.getInstance().getSchoolCensus(cslWhereClause);

        if (schoolCensusModel != null) {

            if (isVerify) {
                schoolCensusModel.setStatus("Verified");
            } else {
                schoolCensusModel.setStatus("Rejected");
            }

            HashMap<String, String> reqParams = getVerifyRejectReqParams(schoolCensusModel.getCslId(), schoolCensusModel.getStatus());

            String update_url = Constants.update_census_status;

            if (!Connectivity.isConnected(this)) {
                // Offline, the request is saved through AppUtil.saveToOffline with the record's
                // local id, and the new status is written to the local database immediately.
                AppUtil.saveToOffline(this, update_url, reqParams, "Status of census updated", getString(R.string.success), (int) schoolCensusModel.getLocalId(), false);

                DbHelper.getInstance().updateCensusStatus(schoolCensusModel);

                showDialogOnVerifyRejectCompletion("Your request has been saved offline");

            } else {
                verifyRejectCensusToServer("https://census-api.example/api/handle_users_summaries/update_school_cencus_status", reqParams, schoolCensusModel);
            }
        }
    }

    @OnClick(R.id.btn_viewpdf)
    public void generatePdfClick() {

        // Permissions are checked first. When they are missing, the PDF step runs from
        // onRequestPermissionsResult instead.
        if (arePermissionsGranted()) {

            goAheadWithPdfGeneration();
        } else {
            //request user for access
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. From API 23 both
     * storage permissions must be granted.
     */
    public boolean arePermissionsGranted() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {

            return (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Checks the permissions again instead of reading grantResults, so denying either one
        // blocks the PDF.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_CODE) {

            if (!arePermissionsGranted()) {
                AppUtil.showDialog(this, "Pdf cannot be generated as you have denied required permissions", "Error", getString(R.string.dialog_ok),
                        null, null, null, 3);

            } else {

                goAheadWithPdfGeneration();
            }
        }
    }

    /**
     * The PDF is stored in the local record as Base64 text. Nothing happens when there is no
     * record or no PDF data.
     */
    private void goAheadWithPdfGeneration() {
        SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

        if (schoolCensusModel != null) {
            if (schoolCensusModel.getCensusPdfData() != null) {
                byte[] pdfBytes = Base64.decode(schoolCensusModel.getCensusPdfData(), Base64.DEFAULT);

                showDataInPdfFile(pdfBytes);
            }
        }
    }

    private void showDataInPdfFile(byte[] fileData) {
        // Writes into the app path under censusFileName, so the same school always reuses one
        // file.
        File file = new File(AppUtil.getAppPath(this) + "/" + censusFileName);

        if (writeDataToPdfFile(file, fileData)) {

            openFile(file);
        }
    }

    /**
     * FileOutputStream creates or truncates the file, and close runs in finally even if the write
     * fails. Any IOException from open, write or close shows the failure dialog and returns false.
     */
    private boolean writeDataToPdfFile(File file, byte[] fileData) {
        try {
            FileOutputStream os = new FileOutputStream(file);

            try {
                os.write(fileData);
            } finally {
                os.close();
            }

            return true;
        } catch (IOException e) {

            onPdfFailure("Pdf generation failed.");
        }

        return false;
    }

    /**
     * Any exception from the viewer launch is reported as no PDF viewer being installed.
     */
    private boolean openFile(File file) {
        try {
            AppUtil.openPdfFile(this, file);

            return true;
        } catch (Exception e) {

            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
        }

        return false;
    }

    private void onPdfFailure(String msg) {

        dialog = AppUtil.showDialog(this, msg, "Error", getString(R.string.dialog_ok), null, null, null, 3);
    }

    private void logoutAndGoToLoginScreen() {
        AppUtil.logout();

        AppUtil.showLoginScreen(CensusFormActivity.this);
    }

    protected void showErrorDialog(final VolleyError error) {

        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();

                // Only an authentication failure logs the user out after OK; other errors just
                // close the dialog.
                if (error instanceof AuthFailureError) {

                    logoutAndGoToLoginScreen();
                }
            }
        };

        // AppUtil.processErrorResponse receives the current dialog together with the listener
        // above.
        AppUtil.processErrorResponse(error, this, dialog, listener, false);
    }

    private void showLoaderDialog(String title) {

        // Replaces dialog with a loader that has no buttons. Only later code can close it:
        // controlFlow, a completion dialog, or a callback that turns it into an error.
        dialog = AppUtil.showDialog(this, "Please wait for few moments", title, getString(R.string.dialog_ok),
                null, null, null, 5);

        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
    }

    //method for sending verified or rejected status of school census to server
    private void verifyRejectCensusToServer(String url, HashMap<String, String> requestParams, final SchoolCensusModel schoolCensusModel) {
        // The local status is written only after a success reply. A reply with success false shows
        // the server's message in the open loader, switched to an error.
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean throws when the key is missing or not a boolean, which leads
                        // to the invalid-response branch.
                        if (jsonObject.getBoolean("success")) {

                            DbHelper.getInstance().updateCensusStatus(schoolCensusModel);

                            String successMsg = schoolCensusModel.getStatus() == "Verified" ? "Census has been verified successfully." : "Census has been rejected successfully.";

                            showDialogOnVerifyRejectCompletion(successMsg);

                        } else {
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        dialog.setContentText("Error:Invalid response");

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showErrorDialog(error);
                }
            };

            // postRequestToServer declares JSONException, which here is only logged.
            NetworkManager.getInstance().postRequestToServer(requestParams, url, listener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //method for submitting a school census
    protected void submitCensusToServer(String url, HashMap<String, String> requestParams) {
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // On success the completion dialog logs the user out. A reply with success
                        // false keeps the user on this screen with the server's message.
                        if (jsonObject.getBoolean("success")) {

                            showSuccessDialogOnSubmission();

                        } else {
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        dialog.setContentText("Error:Invalid response");

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showErrorDialog(error);
                }
            };

            NetworkManager.getInstance().postRequestToServer(requestParams, url, listener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //method for fetching census status from server
    private void fetchCensusStatusFromServer() {
        // This loader stays open through the data and PDF downloads and is dismissed by
        // controlFlow or a later dialog.
        showLoaderDialog("Loading Census");

        String get_cencus_status_url = "https://census-api.example/api/handle_school/get_cencus_status";

        HashMap<String, String> requestParams = getReqParams();

        try {
            NetworkManager.getInstance().postRequestToServer(requestParams, get_cencus_status_url, new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (CensusFormActivity.this != null) {

                        processCensusStatusResponseFromServer(response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (CensusFormActivity.this != null) {
                        // A request error is handled like a missing reply, so the local record
                        // supplies the status.
                        onStatusFetchedFromServer(false, null, null);
                    }
                }
            });
        } catch (JSONException e) {
            onStatusFetchedFromServer(false, null, null);
        }
    }

    private void processCensusStatusResponseFromServer(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A response without "data" throws here and is handled as a failed fetch, as is one
            // whose "data" is not an object.
            if (jsonObject.get("data") instanceof JSONObject) {
                if (!jsonObject.isNull("data")) {

                    JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                    // Missing keys become empty strings, so a data object without csl_status is
                    // handled as no census on the server.
                    String censusStatus = jsonDataObject.has("csl_status") ? jsonDataObject.getString("csl_status") : "";
                    String updateDate = jsonDataObject.has("csl_updated_at") ? jsonDataObject.getString("csl_updated_at") : "";

                    onStatusFetchedFromServer(true, censusStatus, updateDate);
                }
            } else {
                onStatusFetchedFromServer(false, null, null);
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
            onStatusFetchedFromServer(false, null, null);
        }
    }

    //method for fetching census data from server
    private void fetchCensusDataFromServer() {

        // Downloads the census data and hands it to ProcessSchoolCensusTask. Only in the task's
        // onPostExecute does it request the PDF, so the PDF step runs after the data has been
        // processed.
        HashMap<String, String> requestParams = getReqParams();

        try {
            NetworkManager.getInstance().postRequestToServer(requestParams, "https://census-api.example/api/handle_school/get_cencus_data", new IResponseListener() {
                @Override
                public void onResponse(String response) {

                    if (CensusFormActivity.this != null) {

                        new ProcessSchoolCensusTask(response, new ITaskListener() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onPostExecute() {
                                fetchCensusPdfDataFromServer();
                            }
                        }).execute();
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    // Errors turn the loader, still open from the status fetch, into an error
                    // dialog.
                    if (CensusFormActivity.this != null && dialog != null) {
                        dialog.setContentText(getString(R.string.error_connection_failure));
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            });
        } catch (JSONException e) {
            if (dialog != null) {
                dialog.setContentText(getString(R.string.error_invalid_response));
                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * Uses the synchronous request variant. On success the Base64 PDF is stored on the local
     * record, and loadViews starts the views.
     */
    private void fetchCensusPdfDataFromServer() {

        HashMap<String, String> requestParams = getReqParams();

        NetworkManager.getInstance().postRequestToServerSync(requestParams, "https://census-api.example/api/handle_census_pdf/generate_census_pdf", new ServerApiResponseListener() {
            @Override
            public void onResponse(String status, String response) {
                if (CensusFormActivity.this != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        boolean isSuccess = jsonObject.getBoolean("success");

                        // The message key is read before success is checked, so a reply without
                        // message falls into the invalid-response branch even when success is
                        // true.
                        String errorMessage = jsonObject.getString("message");

                        if (isSuccess) {
                            String pdfData = jsonObject.getString("data");

                            // A missing local record throws here. The exception is caught below
                            // and shown as an invalid response.
                            SchoolCensusModel schoolCensusModel = fetchCensusModelFromLocalDb();

                            schoolCensusModel.setCensusPdfData(pdfData);

                            DbHelper.getInstance().updateCensusData(schoolCensusModel);

                            loadViews();

                        } else {
                            dialog.setContentText(errorMessage);
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    } catch (Exception e) {
                        if (dialog != null) {
                            dialog.setContentText(getString(R.string.error_invalid_response));
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }
            }

            @Override
            public void onError(String status, String message) {
                if (CensusFormActivity.this != null && dialog != null) {
                    dialog.setContentText(message);
                    dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        });
    }

    /**
     * Same ids as getReqParams, plus the server-side census id and the new status.
     */
    private HashMap<String, String> getVerifyRejectReqParams(String cslIdOnServer, String cslStatusOnServer) {

        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", AppPreferences.getInt("districts", 0) + "");
        params.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
        params.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
        params.put("schools_id", AppPreferences.getInt("selected_schools", 0) + "");
        params.put("csl_id", cslIdOnServer);
        params.put("csl_status", cslStatusOnServer);

        return params;
    }

    /**
     * Missing preferences are sent as an empty session id and ids of 0.
     */
    private HashMap<String, String> getReqParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", AppPreferences.getInt("districts", 0) + "");
        params.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
        params.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
        params.put("schools_id", AppPreferences.getInt("selected_schools", 0) + "");

        return params;
    }

    /**
     * Drives the staged fragment loading. Each add method restarts the same instance, and each run
     * ends in exactly one onFinish.
     */
    private class DelayCounter extends CountDownTimer {

        public DelayCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            // Example: from the basic page with index 1, facilities sets 2, students sets 3, staff
            // sets 4, and the next finish runs controlFlow. That is four one-second runs after the
            // first page.
            if (fragment_loader_index == 1) {
                //code block for displaying facilities layout
                addFacilitiesPageFragment();
            } else if (fragment_loader_index == 2) {
                //code block for displaying students layout
                addStudentsPageFragment();
            } else if (fragment_loader_index == 3) {
                //code block for displaying staff layout
                addStaffPageFragment();
            } else if (fragment_loader_index == 4) {
                //last fragment loaded, show appropriate views based on status

                controlFlow();

                // After a fresh preparation, the submit button replaces the prepare button that
                // controlFlow showed for the empty or Rejected status.
                if (isPrepared) {

                    btn_prepare_census.setVisibility(View.GONE);
                    prepareCompleteTextView.setVisibility(View.VISIBLE);
                    btn_submit_census.setVisibility(View.VISIBLE);
                }

                // The form container is revealed only now, so all four pages appear together.
                mainCensusFragmentContainerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showScheduledStateMsgToAeo() {

        // Closes the status loader so only this message remains; its OK button finishes the
        // activity.
        if (dialog != null) {
            dialog.dismissWithAnimation();
        }

        AppUtil.showDialog(this, "Census submitted by school is in process state.It will be available soon.",
                "Census Scheduled", "OK", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();

                        finish();
                    }
                }, null, null, 3);
    }

    private void showDialogOnVerifyRejectCompletion(String msg) {

        // Dismisses the verifying or rejecting loader; OK on the completion dialog finishes the
        // activity.
        if (dialog != null) {
            dialog.dismissWithAnimation();
        }

        AppUtil.showDialog(this, msg, "Completed", "OK", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();

                        finish();
                    }
                }, null, null,
                3);
    }

    private void showSuccessDialogOnSubmission() {
        // After OK the user is logged out and sent to the login screen, whatever the school level;
        // only the wording differs by level.
        if (dialog != null) {
            dialog.dismissWithAnimation();
        }

        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismissWithAnimation();

                AppUtil.logout();

                AppUtil.showLoginScreen(CensusFormActivity.this);
            }
        };

        String strLevel = AppPreferences.getString(Constants.school_level, "");

        String msgText = "Your census form has been submitted successfully. You will be now logged out of the system till your AEO reviews it.";

        if (strLevel.equalsIgnoreCase(Constants.High) || strLevel.equalsIgnoreCase(Constants.high_sec)) {
            msgText = "Your census form has been submitted successfully. You will be now logged out of the system.";
        }

        AppUtil.showDialog(this, msgText, "Success", "OK", listener, null, null, 3);
    }
}
