/*
 * Base screen for the app's activities: it sets up the action bar, a left navigation drawer filled
 * from AppDataManager's dashboard entries, and an options menu whose items start a data sync, a
 * password change, logout, an info dialog, the user manual or a return to the dashboard. initApp
 * registers four local broadcast receivers (sync finished, refresh request, request errors,
 * network status), and onDestroy unregisters them. onResume re-checks the time zone, refreshes the
 * drawer and redraws the sync icon and the online/offline subtitle. One static SweetAlertDialog
 * holds the current progress dialog and is shared by the show, hide and alert-changing helpers and
 * by the password request's response handling. The user manual goes through a permission check, a
 * configuration fetch, a version comparison, an optional download and then opens the stored PDF.
 */
package pk.gov.valletia.msis.views.common_screens;

import android.Manifest;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.DownloadManualTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.BasePermissionActivity;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;
import pk.gov.valletia.msis.widgets.DialogInformation;

public class BaseActivity extends BasePermissionActivity implements View.OnClickListener, IClickListener {

    protected Constants.ScreenType screenType;
    protected LinearLayout.LayoutParams[] params;
    private ActionBarDrawerToggle uDrawerToggle = null;
    private DrawerLayout uDrawerLayout = null;
    private ListView uDrawerList = null;
    /**
     * Index of the drawer row that AdapterDrawerList highlights. initApp reads it from the
     * dashboard_position extra, and a drawer click passes the tapped position in that same extra,
     * so the next screen highlights its own row.
     */
    protected int fragmentPositionCurrent = 0;
    protected MenuItem menuItem_sync;
    protected MenuItem item_dashboard;

    protected int class_section_id = 0;

    protected int class_number = 0;
    /**
     * Static, so every BaseActivity instance shares one list. It is cleared and refilled in place
     * rather than replaced, because the drawer adapter holds this same list object and only needs
     * notifyDataSetChanged to show new entries.
     */
    public static ArrayList<GridItem> arrayListScreenTitles = new ArrayList<GridItem>();

    private AdapterDrawerList adapterDrawerList = null;
    /**
     * Set to true just before a drawer click starts another screen and finishes this one. It is
     * reset to false in onResume and refreshData.
     */
    protected boolean navigate = false;
    /**
     * True from the moment the sync confirmation is shown until the user declines, performSync
     * finds no connection, or syncCompletedReceiver fires. While true, a second tap shows no new
     * confirmation and the sync icon stays disabled with the sending image.
     */
    protected boolean isExplicitSyncInProgress = false;

    /**
     * Lets onResume skip the sidebar rebuild and refresh on the resume that directly follows
     * onCreate, because initApp has just done that work. onResume clears the flag, so every later
     * resume refreshes.
     */
    private boolean onCreateExecuted = false;
    /**
     * A single slot shared by all instances of this class. Each showProgressDialog call or
     * setDialog replaces it, and the hide methods dismiss it and set it to null.
     */
    private static SweetAlertDialog dialog;

    /**
     * Sync stages numbered consecutively from 1: class data is 1, attendance 2, and so on up to
     * student data 15 and finished 16. getSyncMessage folds these sixteen values into seven
     * displayed stages.
     */
    private int step_class_data  = 1;
    private int step_school_attendance = step_class_data+1;
    private int step_fetch_configuration = step_school_attendance+1;
    private int step_fetch_support_staff_configuration = step_fetch_configuration+1;
    private int step_teachers_data = step_fetch_support_staff_configuration+1;
    private int step_support_staff = step_teachers_data+1;
    private int step_registered_tablets = step_support_staff+1;
    private int step_school_transfer_in_requests = step_registered_tablets+1;
    private int step_school_transfer_out_requests = step_school_transfer_in_requests+1;
    private int step_school_info = step_school_transfer_out_requests+1;
    private int step_school_facilities = step_school_info+1;
    private int step_school_sancationed_posts = step_school_facilities+1;
    private int step_transfer_logs = step_school_sancationed_posts+1;
    private int step_school_accounts = step_transfer_logs +1;
    private int step_student_data = step_school_accounts + 1;
    private int step_finished = step_student_data+1;
    public static final String USER_MANUAL_FILE_NAME = "sis_user_manual.pdf";

    /**
     * Request code for the storage permission request made for the user manual.
     * onRequestPermissionsResult matches it to resume manual loading.
     */
    private static final int PERMISSIONS_CODE = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the framework callbacks run, so the first onResume after creation recognises
        // itself as following onCreate.
        onCreateExecuted = true;
        Log.d("AlertDebug", "BaseActivity onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The device time zone is checked on every resume, whichever of the automatic time and
        // automatic zone settings are on.
        if (Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            checkExactTimeZone();
        } else if (Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 0) {
            checkExactTimeZone();
        } else {
            checkExactTimeZone();
        }

        // This runs before the sidebar may be rebuilt below, because initalizeSidebar builds its
        // drawer toggle on MainContainer.mActivity.
        MainContainer.setContextOnResume(this);


        navigate = false;

        // On later resumes, the drawer views are looked up again if they are missing, and the
        // drawer entries are reloaded so changes made on other screens appear.
        if (!(onCreateExecuted) && permissionsAllowed) {
            if (uDrawerList == null || uDrawerToggle == null) {
                initalizeSidebar();
            }
            refreshData();
        } else {
            onCreateExecuted = false;
        }

        // Sync state and connectivity may have changed while the screen was in the background, so
        // both indicators are redrawn.
        updateSyncIconColor(isExplicitSyncInProgress);
        updateNetworkStatus();
    }

    /**
     * The zone passes if any one of three tests matches: the short display name equals
     * Constants.gmt_plus_5, the long display name equals Constants.pakistan_standard_time, or the
     * ID equals Constants.asia_zone. Otherwise an alert offers the system date settings.
     */
    private void checkExactTimeZone() {
        TimeZone timeZone_current = Calendar.getInstance().getTimeZone();
        if (!(timeZone_current.getDisplayName(false, TimeZone.SHORT).equals(Constants.gmt_plus_5)
                || timeZone_current.getDisplayName().equals(Constants.pakistan_standard_time)
                || timeZone_current.getID().equals(Constants.asia_zone))) {

            createAutoTimeDisabledAlert(getString(R.string.auto_timezone_sync));
        }
    }

    /**
     * Setup order matters. The position extra is read before the drawer adapter is created, so the
     * right row is highlighted on the first draw. The receivers are registered before any sync can
     * finish. The sidebar views are looked up before the adapter is attached to them.
     */
    @Override
    public void initApp() {
        super.initApp();
        if (getIntent() != null) {
            if (getIntent().hasExtra(Constants.dashboard_position)) {
                fragmentPositionCurrent = getIntent().getIntExtra(Constants.dashboard_position, 0);
            }
        }
        MainContainer.initializeOnStartup(this);

        setupActionBar();

        // LocalBroadcastManager keeps one instance per process, so the application context and
        // this activity's context reach the same manager. onDestroy unregisters through the same
        // pairs.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(syncCompletedReceiver,
                new IntentFilter(Constants.ACTION_SYNC_COMPLETED));

        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(refreshDataReceiver,
                new IntentFilter("refresh_data"));

        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(tokenExpireReceiver,
                new IntentFilter(Constants.action_volley_error));

        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(networkStatusReceiver,
                new IntentFilter(Constants.action_network_status));

        if (isNavigationShow()) {
            AppDataManager navigationDataProvider = AppDataManager.getInstance();
            arrayListScreenTitles.clear();
            arrayListScreenTitles.addAll(navigationDataProvider.getDashboard());
            // The drawer list is looked up here so that uDrawerList exists before setAdapter is
            // called on the next lines.
            initalizeSidebar();
            adapterDrawerList = new AdapterDrawerList(this, R.layout.layout_list_item_drawer, arrayListScreenTitles);
            uDrawerList.setAdapter(adapterDrawerList);
            adapterDrawerList.notifyDataSetChanged();
        }

        // Only school-level users whose app has finished initialising get class data loaded on
        // startup. Other levels keep only the drawer set up above.
        if (AppPreferences.getBoolean("app_initialized", false)
                && AppPreferences.getString("r_level", "").equals(Constants.school)) {
            initializeClassData();
        }
    }

    /**
     * With no connection, the in-progress flag is cleared so the icon stays usable and the
     * confirmation can be shown again. With a connection, a progress dialog is shown and the icon
     * switches to sending. The work is then handed to AppUtil.syncAppData, and
     * syncCompletedReceiver ends the state when the sync-completed broadcast arrives.
     */
    protected void performSync() {
        if (!Connectivity.isConnected(this)) {
            isExplicitSyncInProgress = false;
            AppUtil.showDialog(this, getString(R.string.connection_error),
                    getString(R.string.error), getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        } else {
            isExplicitSyncInProgress = true;
            showProgressDialog("Updating data");
            updateSyncIconColor(isExplicitSyncInProgress);
            AppUtil.syncAppData();
        }
    }

    /**
     * The server-reported version for the download that is in flight. It is copied to
     * KEY_USER_MANUAL_VERSION only when DownloadManualTask reports success, so a failed download
     * leaves the stored version unchanged and the next attempt downloads again.
     */
    private String pendingManualVersion = "";

    /**
     * Result callback of DownloadManualTask. On success it stores the pending version before
     * opening the file, so a later call of doneWithFetchingManualInfo with that same version
     * reuses the file instead of downloading it again.
     */
    private ITaskResultListener downloadManualTaskListener = new ITaskResultListener() {
        @Override
        public void onResult(boolean s, String msg) {
            // A failed download still opens the copy already stored, if there is one.
            if (s) {
                AppPreferences.putString("KEY_USER_MANUAL_VERSION", pendingManualVersion);
            } else if (!new File(AppUtil.getAppPath(BaseActivity.this) + "/" + USER_MANUAL_FILE_NAME).exists()) {
                hideProgressDialog();
                showErrorAlert(getString(R.string.error), "Manual could not be downloaded.");
                return;
            }
            loadPdfManualFromSdCard();

        }
    };

    /**
     * Asks for confirmation before logging out. Yes logs out and shows the login screen; No only
     * closes the dialog.
     */
    private void confirmExit() {
        SweetAlertDialog.OnSweetClickListener onSYes = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                showLoginScreen();
            }
        };

        SweetAlertDialog.OnSweetClickListener onSNo = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(this, getString(R.string.logout_confirm), getString(R.string.logout),
                getString(R.string.yes), onSYes, getString(R.string.no), onSNo, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * When storage permissions are missing, they are requested. The answer arrives in
     * onRequestPermissionsResult under PERMISSIONS_CODE, which checks again and continues loading
     * from there.
     */
    private void handleUserManualItemClick() {

        if (arePermissionsGranted()) {
            goAheadWithManualLoading();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
        }
    }

    /**
     * The manual needs external storage that is mounted and writable. When online, the server
     * configuration is fetched first to learn the current URL and version. When offline, the
     * version is passed as an empty string, so only the stored URL and any stored file can be
     * used.
     */
    private void goAheadWithManualLoading() {

        if (AppUtil.isExternalStorageAvailable() && !AppUtil.isExternalStorageReadOnly()) {
            showProgressDialog("Loading Manual");
            if (Connectivity.isConnected(this)) {
                fetchManualInfoFromServer();
            } else {
                doneWithFetchingManualInfo("");
            }
        } else {
            AppUtil.showDialog(this, "Manual cannot be loaded because storage space is not available",
                    "Error", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
        }
    }

    private void doneWithFetchingManualInfo(String newVersion) {
        // Without a URL stored by an earlier successful configuration fetch, the manual is not
        // opened even if a file is present. The progress dialog is closed and a no-internet alert
        // is shown instead.
        String url = AppPreferences.getString("KEY_USER_MANUAL_URL", "");
        if (AppUtil.getValue(url).isEmpty()) {
            hideProgressDialog();
            showErrorAlert(getString(R.string.no_internet_title), getString(R.string.connection_error));
            return;
        }
        String versionPrevious = AppPreferences.getString("KEY_USER_MANUAL_VERSION", "");

        // The local file always has the same fixed name under the app path, whatever the URL, so
        // each download overwrites the previous copy.
        File downloadedFile = new File(AppUtil.getAppPath(BaseActivity.this) + "/" + USER_MANUAL_FILE_NAME);

        // The cached file is reused only when the version matches the stored one and the file
        // exists. For example, stored "3" with an offline call passing "" does not match, so the
        // file is downloaded again from the stored URL, and "" becomes the stored version only
        // if that download succeeds.
        if (AppUtil.getValue(newVersion).contentEquals(versionPrevious) && downloadedFile.exists()) {
            loadPdfManualFromSdCard();
        } else {
            // The new version is recorded once the download succeeds.
            pendingManualVersion = newVersion;
            new DownloadManualTask(this, url, downloadManualTaskListener).execute();
        }
    }

    /**
     * The progress dialog is closed first, so it is gone whether or not the viewer opens. Any
     * exception from AppUtil.openPdfFile, for example when no PDF viewer is installed, is turned
     * into an alert.
     */
    private void loadPdfManualFromSdCard() {
        hideProgressDialog();
        String downloadUrl = AppPreferences.getString("KEY_USER_MANUAL_URL", "");
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        File downloadedFile = new File(AppUtil.getAppPath(this) + "/" + USER_MANUAL_FILE_NAME);
        try {
            AppUtil.openPdfFile(this, downloadedFile);
        } catch (Exception e) {
            showErrorAlert(getString(R.string.error), "Pdf could not be opened.Install some pdf viewer from play store.");
        }
    }

    /**
     * The value compared is the device's SDK_INT. Below API 23, permissions are granted at install
     * time, so the method returns true. From API 23 on, both the read and the write permission
     * must be granted.
     */
    public boolean arePermissionsGranted() {
        boolean permissionGranted = false;

        int targetSdkVersion = Build.VERSION.SDK_INT;

        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            int read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionGranted = read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
        } else {
            permissionGranted = true;
        }
        return permissionGranted;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The actual permission state is checked again instead of reading grantResults, so
        // granting only read access still counts as a denial and shows the warning.
        if (requestCode == PERMISSIONS_CODE) {
            if (arePermissionsGranted()) {
                goAheadWithManualLoading();
            } else {
                AppUtil.showDialog(BaseActivity.this, "Manual cannot be loaded as you have denied required permissions",
                        "Error", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
            }
        }

    }

    /**
     * The dialog's own confirm and cancel buttons are hidden, so only the layout's submit button
     * acts. This dialog is held in a local variable, not in the shared static slot, so
     * hideProgressDialog does not close it. Submit reads all three fields and passes them on for
     * validation.
     */
    private void showChangePasswordDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        ScalingUtil scalingUtil =
                new ScalingUtil(BaseActivity.this);
        scalingUtil.scaleRootView(dialogView);

        final SweetAlertDialog dialog;
        dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);

        dialog.setCustomView(dialogView);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);

        final EditText oldPasswordEditor = (EditText) dialogView.findViewById(R.id.et_oldPassword);
        final EditText newPasswordEditor = (EditText) dialogView.findViewById(R.id.et_newPassword);
        final EditText confirmPassEditor = (EditText) dialogView.findViewById(R.id.et_confirmPassword);

        View btnSubmit = dialogView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = oldPasswordEditor.getText().toString();
                String newPass = newPasswordEditor.getText().toString();
                String confPass = confirmPassEditor.getText().toString();

                processChangePassword(oldPass, newPass, confPass);
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and stops. First, any empty
     * field fails. Next, a new password shorter than 8 characters fails; for example, "abc1234"
     * has 7 characters and fails even when the confirmation matches. Last, a confirmation that
     * differs from the new password fails.
     */
    private void processChangePassword(String oldPass, String newPass, String confPass) {
        if (oldPass.isEmpty() || newPass.isEmpty() || confPass.isEmpty()) {
            Toast.makeText(BaseActivity.this, getString(R.string.empty_password_message), Toast.LENGTH_SHORT).show();
            return;
        } else if (newPass.length() < 8) {
            Toast.makeText(BaseActivity.this, getString(R.string.password_length_error), Toast.LENGTH_SHORT).show();
            return;
        } else if (!newPass.equals(confPass)) {
            Toast.makeText(BaseActivity.this, getString(R.string.password_match_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            processSubmitPassword(oldPass, newPass, confPass);
        }
    }

    /**
     * The progress dialog shown here becomes the shared dialog. postChangeRequestToServer picks it
     * up through getDialog and turns it into the success or error result.
     */
    private void processSubmitPassword(String oldPass, String newPass, String confPass) {
        if (!Connectivity.isConnected(BaseActivity.this)) {
            showErrorAlert(getString(R.string.no_internet_title), getString(R.string.connection_error));
        } else {
            showProgressDialog(getString(R.string.changing_password_title), getString(R.string.changing_password_message));

            HashMap<String, String> params = new HashMap<String, String>();
            // The username is taken from preferences, and the empty-string prefix turns a missing
            // value into an empty string.
            params.put("u_username", "" + AppPreferences.getString("u_username", ""));
            params.put(Constants.old_password, oldPass);
            params.put(Constants.new_password, newPass);
            params.put(Constants.confirm_new_password, confPass);
            sendPasswordChangeRequestToServer(params);
        }
    }

    /**
     * Warning-type alert whose OK button only dismisses it. The user manual, password and request
     * failure paths use it for their errors.
     */
    private void showErrorAlert(String title, String message) {
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(BaseActivity.this, message,
                title, getString(R.string.dialog_ok), yesListener, null, null, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Posts the password-change form to the server's change_password endpoint.
     */
    private void sendPasswordChangeRequestToServer(HashMap<String, String> params) {
        postChangeRequestToServer("https://msis.punjab.gov.pk/api/handle_user/change_password", params);
    }

    /**
     * Pressing OK closes the alert and opens the system date and time settings, so the user can
     * correct the time zone that checkExactTimeZone rejected.
     */
    private void createAutoTimeDisabledAlert(String message) {
        AppUtil.showDialog(BaseActivity.this, message, getString(R.string.auto_sync), getString(R.string.dialog_ok),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        startActivity(intent);
                    }
                }, null, null, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * The in-progress flag is set as soon as the confirmation appears, so repeated taps while it
     * is open or while a sync runs show nothing. No clears the flag; Yes hands over to
     * performSync, which keeps the flag or clears it.
     */
    private void showSyncConfirmationDialog() {
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                performSync();
            }
        };
        SweetAlertDialog.OnSweetClickListener noListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                isExplicitSyncInProgress = false;
            }
        };
        if (!isExplicitSyncInProgress) {
            isExplicitSyncInProgress = true;
            AppUtil.showDialog(BaseActivity.this, getString(R.string.confirm_sync),
                    getString(R.string.sync), getString(R.string.yes), yesListener, getString(R.string.no), noListener, SweetAlertDialog.WARNING_TYPE);
        }
    }

    /**
     * AppUtil.logout runs before the login screen is opened.
     */
    public void showLoginScreen() {
        AppUtil.logout();
        AppUtil.showLoginScreen(this);
    }

    private void showPlaystore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.gov.valletia.msis")));
    }

    /**
     * Returns ENROLLMENT here, regardless of the screenType field.
     */
    public Constants.ScreenType getScreenType() {
        return Constants.ScreenType.ENROLLMENT;
    }

    /**
     * Each receiver is unregistered in its own try block, so an exception for one does not leave
     * the rest registered. The managers used here match the ones used for registration in initApp.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(refreshDataReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(syncCompletedReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(tokenExpireReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        try {
            LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(networkStatusReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Reinitialises MainContainer, calls the label hook and reloads the drawer entries.
     */
    public void initializeClassData() {
        MainContainer.initializeOnStartup(this);
        updateAttendanceLabelArea();
        refreshData();
    }

    /**
     * Clears the navigate flag and, when a drawer is used, reloads its entries.
     */
    public void refreshData() {
        navigate = false;
        if (isNavigationShow()) {
            populateNavigationDrawer();
        }
    }

    /**
     * Refills the shared list in place and tells the adapter created in initApp to redraw, so this
     * expects initApp to have run first.
     */
    private void populateNavigationDrawer() {
        if (isNavigationShow()) {
            AppDataManager navigationDataProvider = AppDataManager.getInstance();
            arrayListScreenTitles.clear();
            arrayListScreenTitles.addAll(navigationDataProvider.getDashboard());
            adapterDrawerList.notifyDataSetChanged();
        }
    }

    /**
     * Empty here. initializeClassData calls it before refreshing the drawer.
     */
    public void updateAttendanceLabelArea() {

    }

    /**
     * Sets the launcher icon, the background colour and a clickable home button. The sidebar is
     * built only on screens that use navigation.
     */
    private void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setIcon(R.drawable.ic_launcher);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.menu_heading_background)));
        ab.setHomeButtonEnabled(true);

        if (isNavigationShow()) {
            initalizeSidebar();
        }
    }

    /**
     * Can run several times: from setupActionBar, from initApp, from onResume and from
     * onOptionsItemSelected. Each run looks up the views again and replaces the toggle and the
     * click listener. The null checks let layouts without a drawer pass through. Opening the
     * drawer closes the keyboard, and both opening and closing rebuild the options menu.
     */
    public void initalizeSidebar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        uDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout_parent);
        uDrawerList = (ListView) findViewById(R.id.listview_leftdrawer);
        if (uDrawerList != null) {
            uDrawerList.setSelector(R.drawable.xml_background_list_item);
            uDrawerList.setOnItemClickListener(new ClickListenerDrawerItem());
        }

        uDrawerToggle = new ActionBarDrawerToggle(MainContainer.mActivity, uDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                closeKeyBoard();
            }
        };
        if (uDrawerLayout != null) {
            uDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            uDrawerLayout.setDrawerListener(uDrawerToggle);
        }
        if (uDrawerToggle != null && uDrawerLayout != null) {
            // syncState makes the home icon match the drawer's current open or closed state.
            uDrawerToggle.syncState();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (isNavigationShow()) {
            if (uDrawerToggle != null && uDrawerLayout != null) {
                uDrawerToggle.syncState();
            }
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is caught and
     * logged, so opening the drawer does not fail because of it.
     */
    private void closeKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) MainContainer.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(MainContainer.mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the drawer, stores today's month under summary_date and starts the activity named by
     * the tapped GridItem. The item's screen type ordinal, class number, position and layout id
     * are passed as extras. This screen is then finished, so drawer navigation does not stack
     * screens; for example, tapping row 2 starts a screen that receives dashboard_position 2 and
     * highlights row 2.
     */
    private class ClickListenerDrawerItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (uDrawerLayout != null && uDrawerList != null) {
                uDrawerLayout.closeDrawer(uDrawerList);
            }
            navigate = true;
            GridItem item = arrayListScreenTitles.get(position);
            Intent gotoActivity = new Intent();
            AppPreferences.putString(Constants.summary_date, AppUtil.getTodaysMonthFormat());
            gotoActivity.setClass(BaseActivity.this, item.getGrid_class());
            gotoActivity.putExtra(Constants.screen_type, item.getScreenType().ordinal());
            gotoActivity.putExtra(Constants.class_number, item.getClass_number());
            gotoActivity.putExtra(Constants.dashboard_position, position);
            gotoActivity.putExtra(Constants.layout_id, item.getLayout_id());
            startActivity(gotoActivity);
            finish();


        }
    }

    /**
     * Returns true here. initApp, setupActionBar, refreshData, onPostCreate and
     * onOptionsItemSelected all build or update the drawer only when this returns true.
     */
    public boolean isNavigationShow() {
        return true;
    }


    public String[] getHeaders() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Places the given dialog in the shared slot, so hideProgressDialog and the alert-changing
     * helpers act on it.
     */
    protected void setDialog(SweetAlertDialog sDialog) {
        Log.d("AlertDebug", "New Alert set");
        dialog = sDialog;
    }

    protected SweetAlertDialog getDialog() {
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the action bar subtitle to a coloured online or offline label, written as HTML markup
     * and parsed with Html.fromHtml.
     */
    public void updateNetworkStatus() {
        if (Connectivity.isConnected(this)) {
            getActionBar().setSubtitle(
                    Html.fromHtml("<font color='" + getResources().getColor(R.color.online) + "'>" + getString(R.string.online)
                            + "</font>"));
        } else {
            getActionBar().setSubtitle(
                    Html.fromHtml("<font color='" + getResources().getColor(R.color.offline) + "'>" + getString(R.string.offline)
                            + "</font>"));
        }
    }

    /**
     * The sync icon is coloured here because the menu items exist only after inflation. Until
     * then, updateSyncIconColor returns early on the null item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_summary_screen, menu);
        menuItem_sync = menu.findItem(R.id.item_sync);
        item_dashboard = menu.findItem(R.id.item_dashboard);
        updateSyncIconColor(isExplicitSyncInProgress);
        return true;
    }

    /**
     * States are checked in priority order. While syncing, the item is disabled with the sending
     * icon. If the last sync failed, the icon is red; the success flag defaults to true, so a
     * missing flag counts as success. If offline activities are still stored, the icon is yellow.
     * Otherwise it is the normal icon. For example, not syncing, flag true and 3 stored offline
     * activities gives the yellow icon, enabled.
     */
    private void updateSyncIconColor(boolean isSyncing) {

        if (menuItem_sync == null) {
            return;
        }
        boolean isSynched = AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, true);
        if (isSyncing) {
            menuItem_sync.setEnabled(false);
            menuItem_sync.setIcon(R.drawable.ic_sending);

        } else if (!isSynched) {
            menuItem_sync.setEnabled(true);
            menuItem_sync.setIcon(R.drawable.sync_red_icon);
        } else if (DbHelper.getInstance().getOfflineActivities().size() > 0) {
            menuItem_sync.setEnabled(true);
            menuItem_sync.setIcon(R.drawable.sync_yellow_icon);
        } else {
            menuItem_sync.setEnabled(true);
            menuItem_sync.setIcon(R.drawable.item_sync);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The drawer toggle gets the first chance at the event, so the home button opens and
        // closes the drawer. The toggle is built on demand if it is still missing.
        if (isNavigationShow()) {
            if (uDrawerToggle == null) {
                initalizeSidebar();
            }
            if (uDrawerToggle != null && uDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        switch (item.getItemId()) {
            case R.id.item_sync:
                result = true;
                showSyncConfirmationDialog();
                break;
            case R.id.change_password:
                result = true;
                showChangePasswordDialog();
                break;

            case R.id.item_exit:
                result = true;
                confirmExit();
                break;

            case R.id.item_info:
                result = true;
                DialogInformation dialogInformation = new DialogInformation(this);
                dialogInformation.showFacilityDialog();
                break;
            case R.id.item_user_manual:
                result = true;
                handleUserManualItemClick();
                break;
            case R.id.item_dashboard:
                result = true;
                goToMainDashBoardScreen();
                break;
            default:
                break;
        }
        // Ids not listed above return false.
        return result;
    }

    /**
     * The dashboard is chosen from r_level, which defaults to Constants.school when missing. A
     * teacher level opens the teachers' dashboard; every other level opens the main dashboard and
     * first resets summary_date to today's month. NEW_TASK together with CLEAR_TASK empties the
     * back stack, so Back from the dashboard does not return here.
     */
    private void goToMainDashBoardScreen() {
        Intent gotoActivity = new Intent();
        if (AppPreferences.getString("r_level", Constants.school).contentEquals(Constants.teacher)) {
            gotoActivity.setClass(BaseActivity.this, TeachersDashboardActivity.class);
        } else {
            gotoActivity.setClass(BaseActivity.this, Dashboard.class);
            AppPreferences.putString(Constants.summary_date, AppUtil.getTodaysMonthFormat());
        }
        gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(gotoActivity);
        finish();
    }

    /**
     * Creates a non-cancelable progress dialog without a confirm button and stores it in the
     * shared slot, replacing the previous reference.
     */
    public void showProgressDialog(final String title, String message) {
        Log.d("AlertDebug", "New Alert created");
        dialog = new SweetAlertDialog(BaseActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(title);

        dialog.setContentText(message);
        dialog.showConfirmButton(false);
        dialog.show();
    }

    /**
     * Same as the two-argument version, except the content text is the please_wait string.
     */
    public void showProgressDialog(final String title) {

        dialog = new SweetAlertDialog(BaseActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(title);
        dialog.setContentText(getString(R.string.please_wait));
        dialog.showConfirmButton(false);
        dialog.show();
    }

    /**
     * Dismisses the dialog and clears the reference, so a second call does nothing.
     */
    public void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Same as hideProgressDialog, except the dialog closes with its dismiss animation.
     */
    public void hideProgressDialogWithAnimation() {
        if (dialog != null) {
            dialog.dismissWithAnimation();
            dialog = null;
        }
    }

    /**
     * Turns the current shared dialog into another alert type with a new message. Nothing happens
     * when no dialog is held.
     */
    public void changeAlertTypeWithMessage(int alertType, String message) {
        if (dialog != null) {
            dialog.changeAlertType(alertType);
            dialog.setContentText(message);
        }
    }

    public void changeDialogTitle(String title) {
        if (dialog != null) {
            dialog.setTitleText(title);
        }
    }

    /**
     * Looks up the teacher whose teacher_id equals the stored st_id and builds "personal number -
     * name". The result is empty if no teacher is found. When st_mark_status is "correct", a green
     * Verified font tag is appended, so the result contains HTML markup.
     */
    public String getTeachersInfoText() {
        int st_id = AppPreferences.getInt("st_id", 0);
        Teacher teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("teacher_id = " + st_id);
        String msg = "";
        if (teacher != null) {
            msg = AppUtil.getValue(teacher.getPersonal_no()) + " - " + AppUtil.getValue(teacher.getPerson_name());
        }
        String isVerified = AppUtil.getValue(AppPreferences.getString("st_mark_status", ""));
        if (isVerified.contentEquals("correct")) {
            msg += " (<font color='green'>Verified</font>)";
        }
        return msg;
    }

    /**
     * Users who are not school level always get the summary message. School-level steps map onto
     * seven displayed stages; for example, step 12 (sanctioned posts) falls into the school
     * information group and shows "(6/7)". Step 16 (finished), or any value outside the list,
     * gives an empty string.
     */
    private String getSyncMessage(int step) {
        String message = "";

        if (!AppPreferences.getString("r_level", "").equals(Constants.school)) {
            message = getString(R.string.syncing, getString(R.string.summary));
        } else if (step == step_class_data) {
            message = getString(R.string.syncing, getString(R.string.class_data)) + " (1/7) ";
        } else if (step == step_school_attendance) {
            message = getString(R.string.syncing, getString(R.string.attendance_sheet)) + " (2/7) ";
        } else if (step == step_fetch_configuration || step == step_fetch_support_staff_configuration) {
            message = getString(R.string.syncing, getString(R.string.configuration_data)) + " (3/7) ";
        } else if (step == step_teachers_data || step == step_support_staff) {
            message = getString(R.string.syncing, getString(R.string.staffs_data)) + " (4/7) ";
        } else if (step == step_registered_tablets) {
            message = getString(R.string.syncing, "registered tablets") + " (5/7) ";
        } else if (step == step_school_transfer_in_requests ||
                step == step_school_transfer_out_requests ||
                step == step_school_info ||
                step == step_school_facilities ||
                step == step_school_accounts ||
                step == step_school_sancationed_posts ||
                step == step_transfer_logs) {
            message = getString(R.string.syncing, getString(R.string.school_info)) + " (6/7) ";
        } else if (step == step_student_data) {
            message = getString(R.string.syncing, getString(R.string.student_data)) + " (7/7) ";
        }
        return message;
    }

    /**
     * Ends the explicit sync state, restores the sync icon, reloads the drawer entries and closes
     * the progress dialog that performSync opened.
     */
    private BroadcastReceiver syncCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AlertDebug", "syncCompletedReceiver");
            isExplicitSyncInProgress = false;
            updateSyncIconColor(isExplicitSyncInProgress);
            onRefreshReceiver();

            hideProgressDialog();

        }
    };

    /**
     * Reacts to the "refresh_data" broadcast by reloading the drawer entries.
     */
    private BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshReceiver();
        }
    };

    private void onRefreshReceiver() {
        refreshData();

    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * The progress dialog is hidden before anything else. When u_id is 0 the event is ignored, so
     * no alert appears without a logged-in user. Title and message are chosen from the action_type
     * extra.
     */
    BroadcastReceiver tokenExpireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AlertDebug", "tokenExpireReceiver");
            hideProgressDialog();
            String title;
            String message;
            if (AppPreferences.getInt("u_id", 0) == 0) {
                return;
            }
            if (intent.getStringExtra(Constants.action_type).equals(Constants.action_token_expire)) {
                title = "Error";
                message = "You have been logged out. Login again or contact administrator ";
            } else if (intent.getStringExtra(Constants.action_type).equals(Constants.action_server_error)) {
                String errorCode = intent.getStringExtra(Constants.error_code);
                title = "Error";
                message = getString(R.string.error_connection_failure);
            } else if (intent.getStringExtra(Constants.action_type).equals(Constants.action_force_update)) {
                title = getString(R.string.update_app);
                message = "An upgrade of SIS is available on Play Store. Please update your application.";
            } else if (intent.getStringExtra(Constants.action_type).equals(Constants.json_parse_error)) {
                title = getString(R.string.error);
                message = getString(R.string.error_invalid_response);
            } else {
                message = getString(R.string.unknown_error) + " in event handler.";
                title = getString(R.string.error);
            }

            AppUtil.showDialog(BaseActivity.this, message, title,
                    getString(R.string.dialog_ok), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            if (intent.getStringExtra(Constants.action_type).equals(Constants.action_token_expire)) {
                                sweetAlertDialog.dismissWithAnimation();
                                showLoginScreen();
                            } else if (intent.getStringExtra(Constants.action_type).equals(Constants.action_force_update)) {
                                // The current version code is the default. For example, installed
                                // 40 with an extra of 41 opens the store; a missing extra gives
                                // 40, and 40 < 40 is false.
                                int updateversionCode = intent.getIntExtra(Constants.app_version_code, AppUtil.getVersionCode());
                                if (AppUtil.getVersionCode() < updateversionCode) {
                                    showPlaystore();
                                }
                            } else {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }
                    }, null, null, SweetAlertDialog.ERROR_TYPE);
        }
    };


    /**
     * Updates the subtitle whenever a network-status broadcast arrives.
     */
    BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkStatus();
        }
    };

    /**
     * Captures the shared dialog at call time, which is the progress dialog opened by
     * processSubmitPassword, and turns it into the result. On success it becomes a success alert
     * whose OK logs the user out. On failure it becomes an error alert showing the server's
     * message. Only no-connection and unknown-host errors show a separate alert.
     */
    protected void postChangeRequestToServer(String api, HashMap<String, String> params) {
        final SweetAlertDialog dialog = getDialog();
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onError(VolleyError response) {

                if (response != null && response instanceof NoConnectionError ||
                        response != null && response.getCause() != null && response.getCause() instanceof UnknownHostException) {
                    showErrorAlert(getString(R.string.request_failed), getString(R.string.password_request_failed_msg));
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // The server's message is set first. On failure it stays as the content under
                    // the Error title; on success it is replaced by the success text.
                    dialog.setContentText(responseObject.getString("message"));
                    if (responseObject.getBoolean("success")) {
                        dialog.setContentText(getString(R.string.password_request_success_msg));
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setConfirmText(getString(R.string.dialog_ok));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showLoginScreen();
                            }
                        });

                    } else {
                        dialog.setTitleText(getString(R.string.error));
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setConfirmText(getString(R.string.dialog_ok));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismissWithAnimation();
                    showErrorAlert(getString(R.string.request_failed), getString(R.string.password_request_failed_msg));
                }
            }
        };
        // If the request cannot be built, the progress dialog is closed without any alert.
        try {
            NetworkManager.getInstance().postRequestToServer(params, api, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismissWithAnimation();
        }
    }

    /**
     * Every path ends in doneWithFetchingManualInfo. Errors and failed responses pass an empty
     * version, so the stored URL and file decide what happens. A successful response stores the
     * new URL and passes the new version. The URL is stored only after both fields have been read,
     * so a response missing the version keeps the old URL.
     */
    private void fetchManualInfoFromServer() {
        String url = "https://msis.punjab.gov.pk/api/handle_system/get_configuration";
        final HashMap<String, String> emptyParams = new HashMap<String, String>();
        try {
            NetworkManager.getInstance().postRequestToServer(emptyParams, url, new IResponseListener() {
                @Override
                public void onError(VolleyError response) {
                    doneWithFetchingManualInfo("");
                }

                @Override
                public void onResponse(String response) {
                    String version = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            String url = jsonObject.getJSONObject("data").getString("user_manual_url");
                            version = jsonObject.getJSONObject("data").getString("user_manual_version");
                            AppPreferences.putString("KEY_USER_MANUAL_URL", url);
                        }
                    } catch (Exception e) {
                        Log.d("Exception", "" + e);
                    }
                    doneWithFetchingManualInfo(version);
                }

            });
        } catch (JSONException e) {
            doneWithFetchingManualInfo("");
        }
    }

    /**
     * Drawer adapter over the shared list of screen titles. Each row is a TextView showing the
     * GridItem's title.
     */
    private class AdapterDrawerList extends ArrayAdapter<GridItem> {
        public AdapterDrawerList(Context context, int textViewResourceId, List<GridItem> items) {
            super(context, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {
            // A recycled view is never reused, because null is passed in its place, so a row
            // coloured as active earlier cannot reappear coloured at another position. Only the
            // row at fragmentPositionCurrent gets the activated text and background colours.
            View view = super.getView(position, null, parent);
            if (view != null) {
                if (position == fragmentPositionCurrent) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.listitem_text_activated));
                    ((TextView) view).setBackgroundColor(getResources().getColor(R.color.listitem_background_activated));
                }
                GridItem item = arrayListScreenTitles.get(position);
                ((TextView) view).setText(item.getTitle());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows show the title in black. Errors from the cast or lookup are logged,
            // and the view is returned unchanged.
            View view = super.getDropDownView(position, convertView, parent);
            if (view != null) {
                try {
                    ((TextView) view).setTextColor(Color.BLACK);
                    ((TextView) view).setText(((GridItem) arrayListScreenTitles.get(position)).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return view;
        }
    }
}
