/*
 * Shows one detail page of a school, choosing its fragment from the screen type in the launching
 * intent, and adds action buttons for the census form, the enrollment targets screen and a summary
 * PDF. The summary path runs from the click through a connectivity check and a storage permission
 * check to an app data sync. The sync-completed broadcast, gated by isSummaryClicked, then checks
 * for pending offline records and requests the census summary, whose Base64 payload is written to
 * a PDF and opened. Each step reports progress and errors by changing one dialog held by the
 * SummaryScreen base class.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessRegisteredTabletTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.views.students.EnrollmentTargetsActivity;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

public class SchoolDetailScreen extends SummaryScreen implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code checked in onRequestPermissionsResult; onSummaryTabClick passes the literal 3,
     * which equals this value.
     */
    private static final int PERMISSIONS_CODE = 3;
    /**
     * The fragment last chosen by changeFragment or onTabletsFetched; onBackPressed asks it
     * whether its form has unsaved changes.
     */
    BaseSummaryFragment currentFragment;
    /**
     * Set only when this screen starts a summary sync, so sync-completed broadcasts from syncs
     * started elsewhere are ignored; cleared by the first broadcast that is handled.
     */
    private boolean isSummaryClicked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate so they are already set for any base class
        // logic that runs during it.
        Intent intent = getIntent();
        class_section_id = intent.getIntExtra(Constants.class_section_id, 0);
        // The extra carries an enum ordinal; when it is missing, ENROLLMENT's ordinal is used.
        screenType = Constants.ScreenType.values()[intent.getIntExtra(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];
        class_number = intent.getIntExtra(Constants.class_number, 0);
        fragmentPositionCurrent = intent.getIntExtra(Constants.dashboard_position, 0);

        super.onCreate(savedInstanceState);
        centralActionLayout.setVisibility(View.VISIBLE);
        actionButtonSummary.setOnClickListener(summaryActionButtonListener);
        actionButtonCensus.setOnClickListener(censusActionButtonListener);
        actionEnrollmentTarget.setOnClickListener(enrollmentTargetClickListener);

        // Registered with the application-wide local broadcast manager, so it must be unregistered
        // in onDestroy or the destroyed activity would stay referenced by the receiver.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).
                registerReceiver(prepareSummarySyncReceiver, new IntentFilter(Constants.ACTION_SYNC_COMPLETED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).
                unregisterReceiver(prepareSummarySyncReceiver);
    }

    @Override
    public void updateFragment() {
        changeFragment();
    }

    private void changeFragment() {

        shouldShowDialog = true;
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);
        bundle.putInt(Constants.dashboard_position, fragmentPositionCurrent);

        // addFragment tags each fragment with the screen type's name, so this finds one already
        // added for this type, such as a retained instance, and reuses it instead of building a
        // new one.
        currentFragment = (BaseSummaryFragment) getSupportFragmentManager().findFragmentByTag(screenType.name());

        if (currentFragment == null) {
            if (screenType == Constants.ScreenType.SCHOOL_INFO) {
                currentFragment = new SchoolInfoFragment();
            } else if (screenType == Constants.ScreenType.ACCOUNTS) {
                currentFragment = new AccountFragment();
            }

            if (screenType == Constants.ScreenType.FACILITIES) {
                currentFragment = new FacilityDetailFragment();
            } else if (screenType == Constants.ScreenType.SANCTIONED_POSTS) {
                currentFragment = new PostsMainFragment();
            } else if (screenType == Constants.ScreenType.PEC) {
                currentFragment = new SchoolPecResultsFragment();
            } else if (screenType == Constants.ScreenType.TABLET_REGISTRATION) {
                // For tablet registration the fragment is created only after the server fetch
                // ends, in onTabletsFetched, so this returns before addFragment runs.
                showProgressDialog("Loading data");
                fetchRegisteredTablets(bundle);
                return;
            }
        }

        addFragment(currentFragment, bundle);
    }

    @Override
    public void onBackPressed() {
        // The unsaved-data prompt applies only when the current fragment reports a changed form;
        // tablet registration and sanctioned posts always back out directly. "Yes" finishes the
        // activity and "No" only closes the dialog.
        if (screenType != Constants.ScreenType.TABLET_REGISTRATION &&
                screenType != Constants.ScreenType.SANCTIONED_POSTS &&
                currentFragment != null && currentFragment.isFormChanged()) {
            AppUtil.showDialog(this,
                    getString(R.string.entered_data_will_lost),
                    getString(R.string.confirm),
                    getString(R.string.yes),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    },
                    getString(R.string.no),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, 3);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }

    private View.OnClickListener censusActionButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCensusScreen();
        }
    };

    private View.OnClickListener summaryActionButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSummaryTabClick();
        }
    };

    private View.OnClickListener enrollmentTargetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openEnrollmentTargetScreen();
        }
    };

    @Override
    public boolean arePermissionsGranted() {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            boolean readPermission = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            boolean writePermission = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            return readPermission && writePermission;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request made in onSummaryTabClick uses this code; once granted, the
        // summary flow resumes at the sync step, and a denial shows an error dialog instead.
        if (requestCode == PERMISSIONS_CODE) {
            if (!arePermissionsGranted()) {
                AppUtil.showDialog(this,
                        "Pdf cannot be generated as you have denied required permissions", "Error",
                        getString(R.string.dialog_ok), null, null, null, 3);
            } else {
                startSummaryPrepSync();
            }
        }
    }

    private void openCensusScreen() {
        // Copies the "schools" preference into "selected_schools" before the census form opens;
        // the EMIS code travels as an extra, and is empty if it was never stored.
        AppPreferences.putInt("selected_schools", AppPreferences.getInt("schools", 0));
        String schoolEmisCode = AppPreferences.getString(Constants.school_emis_code, "");

        Intent intent = new Intent(SchoolDetailScreen.this, CensusFormActivity.class);
        intent.putExtra("KEY_SCHOOL_EMIS_CODE", schoolEmisCode);
        startActivity(intent);
    }

    private void openEnrollmentTargetScreen() {
        Intent intent = new Intent(SchoolDetailScreen.this, EnrollmentTargetsActivity.class);
        startActivity(intent);
    }

    private void onSummaryTabClick() {

        // Order matters: without a connection the no-internet dialog is shown and nothing else
        // happens; without storage permissions the flow continues later in
        // onRequestPermissionsResult.
        if (hasInternetCheckPassed()) {
            if (arePermissionsGranted()) {
                startSummaryPrepSync();
            } else {
                ActivityCompat.requestPermissions(SchoolDetailScreen.this, new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }

    }

    /**
     * Check if device has internet connection
     *
     * @return true if the device has internet connection
     */
    private boolean hasInternetCheckPassed() {
        if (!Connectivity.isConnected(this)) {
            showNoConnectionDialog();
            return false;
        } else {
            return true;
        }
    }

    private void startSummaryPrepSync() {
        // This progress dialog stays open through the sync and the download; later failures turn
        // it into an error dialog instead of opening new ones.
        showProgressDialog("Preparing Summary");
        isSummaryClicked = true;
        // The sync runs asynchronously; its result arrives through prepareSummarySyncReceiver when
        // ACTION_SYNC_COMPLETED is broadcast.
        AppUtil.syncAppData();
    }

    private BroadcastReceiver prepareSummarySyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outcome is read from the SYNC_SUCCESS_FLAG preference, not from the intent, and
            // counts as failed if the flag was never written.
            if (isSummaryClicked) {
                isSummaryClicked = false;
                boolean result = AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false);
                onPrepareResult(result);
            }
        }
    };

    private void onPrepareResult(boolean result) {
        // The summary is requested only when the sync succeeded and no offline activities remain;
        // for example, a successful sync that still leaves 2 offline activities shows the failure
        // message.
        int pendingData = DbHelper.getInstance().getOfflineActivities().size();
        if (result && pendingData == 0) {
            goAheadWithPdfProcess();
        } else {
            changeDialogTitle("Summary Preparation Failed");
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, "Check your internet connection");
        }
    }

    /**
     * The file name is built from the stored EMIS code: code 12345 gives School_12345_summary.pdf,
     * and a missing code gives School__summary.pdf; an existing file with that name is
     * overwritten.
     */
    private void showDataInPdfFile(byte[] data) {
        // Pdf file named after the school's EMIS code, placed in the app directory
        String fileName = "School_"
                + AppPreferences.getString(Constants.school_emis_code, "")
                + "_summary" + ".pdf";
        File file = new File(AppUtil.getAppPath(this) + "/" + fileName);

        // The file is opened only after a complete write, because a failed write has already
        // switched the dialog to an error.
        if(writeDataToPdfFile(file, data)) {
            openFile(file);
        }
    }

    /**
     * Returns true once all bytes are written. An IOException reports the error through the dialog
     * and returns false, and the finally block closes the stream whenever it was opened.
     */
    private boolean writeDataToPdfFile(File file, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            return true;
        } catch (IOException io) {
            onPdfFailure("Pdf generation failed.");
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Any exception while opening, for example when no app on the device can view PDFs, turns the
     * dialog into an error.
     */
    private boolean openFile(File file) {
        try {
            AppUtil.openPdfFile(this, file);
            return true;
        } catch (Exception e) {
            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
            return false;
        }
    }

    private void onPdfFailure(String errorMessage) {
        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, errorMessage);
    }

    /**
     * The fragment is added whether the fetch succeeded or not. KEY_TABLETS_FETCHED records that a
     * fetch has succeeded before; once it is set, a later failure only closes the dialog, and an
     * empty error message falls back to the generic invalid-response text.
     */
    private void onTabletsFetched(final Bundle bundle, boolean success, String errorMessage) {
        currentFragment = new RegisterTabletFragment();
        addFragment(currentFragment, bundle);

        if ((success || AppPreferences.getBoolean("KEY_TABLETS_FETCHED", false))) {
            AppPreferences.putBoolean("KEY_TABLETS_FETCHED", true);
            hideProgressDialogWithAnimation();
        } else {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, errorMessage.isEmpty() ? getString(R.string.error_invalid_response) : errorMessage);
        }
    }

    /**
     * The screen type's name is used as the tag so changeFragment can find this fragment again,
     * and retaining it keeps the instance across configuration changes. commitAllowingStateLoss
     * lets this run from a network callback after state has been saved, where commit would throw
     * IllegalStateException.
     */
    private void addFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);//to avoid un-necessary recreation of fragment
        fragmentTransaction.replace(R.id.container, fragment, screenType.name());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * An error dialog with only a confirm button, handed to setDialog so the base class tracks it
     * like the other dialogs.
     */
    private void showNoConnectionDialog() {
        SweetAlertDialog pDialog = AppUtil.showDialog(this,
                "Connect to internet.", "No Internet",
                getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        pDialog.showConfirmButton(true);
        pDialog.showCancelButton(false);
        setDialog(pDialog);
    }

    /**
     * Builds the request from stored session and location preferences: a missing integer is sent
     * as "0" and a missing string as empty, and the last sync time is always "0". Both server
     * calls in this class use these parameters.
     */
    private HashMap<String, String> getReqParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", "" + AppPreferences.getInt("districts", 0));
        params.put("tehsils_id", "" + AppPreferences.getInt("tehsils", 0));
        params.put("markazes_id", "" + AppPreferences.getInt("markazes", 0));
        params.put("schools_id", "" + AppPreferences.getInt("schools", 0));
        params.put("r_level", AppPreferences.getString("r_level", ""));
        params.put(Constants.last_sync_datetime, "0");

        return params;
    }

    /**
     * A server error goes straight to onTabletsFetched. A response is first handed to
     * ProcessRegisteredTabletTask, whose result then goes to onTabletsFetched.
     */
    private void fetchRegisteredTablets(final Bundle bundle) {
        HashMap<String, String> params = getReqParams();
        NetworkManager.getInstance().postRequestToServerSync(params, "https://api.example/api/handle_school/get_school_tabs", new ServerApiResponseListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                onTabletsFetched(bundle, false, errorMessage);
            }

            @Override
            public void onResponse(String responseCode, String response) {
                new ProcessRegisteredTabletTask(response, new ITaskResultListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        onTabletsFetched(bundle, success, message);
                    }
                }).execute();
            }
        });
    }

    /**
     * The response must be JSON with a boolean "success" and a "message"; "message" is read before
     * the status check, so it must be present even on success. When successful, "data" holds the
     * PDF as Base64. Missing keys or malformed Base64 throw and end in the generic
     * invalid-response error.
     */
    private void goAheadWithPdfProcess() {
        HashMap<String, String> params = getReqParams();

        NetworkManager.getInstance().postRequestToServerSync(params, "https://api.example/api/handle_school/get_school_census_summary", new ServerApiResponseListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (SchoolDetailScreen.this != null) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, errorMessage);
                }
            }

            @Override
            public void onResponse(String responseCode, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("success");
                    String message = object.getString("message");

                    if (status) {
                        String data64 = object.getString("data");
                        byte[] pdfAsBytes = Base64.decode(data64, android.util.Base64.DEFAULT);
                        showDataInPdfFile(pdfAsBytes);
                    } else {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });
    }
}
