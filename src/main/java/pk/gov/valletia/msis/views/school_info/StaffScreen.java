/*
 * Shows one staff page (teacher enrollment, non-teaching staff or transfer history), chosen by the
 * screen type in the launching intent. updateFragment builds a fragment only when none tagged with
 * the type's name exists yet. Teachers and support staff are added directly, while any other type
 * takes the transfer-history path. That path fetches logs when online, processes them in
 * ProcessTransferLogsTask and then adds TransferHistoryFragment; when offline, it shows the
 * fragment only if an earlier fetch succeeded. Back press always finishes the activity.
 */
package pk.gov.valletia.msis.views.school_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessTransferLogsTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;
import pk.gov.valletia.msis.views.support_staff.SupportStaffFragment;
import pk.gov.valletia.msis.views.teachers.EnrollTeacherFragment;
import pk.gov.valletia.msis.views.teachers.TransferHistoryFragment;

public class StaffScreen extends SummaryScreen implements CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the launching intent, defaulting to 0, and passed on to each fragment in its
     * argument bundle.
     */
    private int class_number = 0;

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
    }

    @Override
    public void updateFragment() {
        // If a fragment tagged with this type's name already exists, nothing is replaced, so a
        // retained fragment keeps its state.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(screenType.name());

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);
        bundle.putInt(Constants.dashboard_position, fragmentPositionCurrent);

        if (fragment == null) {

            if (screenType == Constants.ScreenType.TEACHERS) {
                teachersTabSelected(bundle);
            } else if (screenType == Constants.ScreenType.NonTeaching) {
                fragment = new SupportStaffFragment();
                addFragment(fragment, bundle);
            } else {
                transferHistoryTabClicked(bundle);
            }
        }
    }

    private void transferHistoryTabClicked(Bundle bundle) {
        // When online, the logs are always fetched again; the saved flag matters only when
        // offline.
        if (Connectivity.isConnected(this)) {
            showLoaderDialog();
            fetchTransferHistory(bundle);
        } else {
            // KEY_TRANSFER_HISTORY_FETCHED is set in onTransferHistoryFetched after a successful
            // fetch, so offline the fragment opens only if a fetch has succeeded before.
            if (AppPreferences.getBoolean("KEY_TRANSFER_HISTORY_FETCHED", false)) {
                Fragment fragment = new TransferHistoryFragment();
                addFragment(fragment, bundle);
            } else {
                showNoConnectionDialog();
            }
        }
    }

    private void teachersTabSelected(Bundle bundle) {
        Fragment fragment = new EnrollTeacherFragment();
        addFragment(fragment, bundle);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }

    /**
     * The fragment is added whether the fetch succeeded or not. Once the flag is set, later
     * failures only close the dialog; for example, a first success followed by a server error
     * shows no error at all. An empty message falls back to the generic invalid-response text.
     */
    private void onTransferHistoryFetched(final Bundle bundle, boolean success, String errorMessage) {
        Fragment fragment = new TransferHistoryFragment();
        addFragment(fragment, bundle);

        if ((success ||
                AppPreferences.getBoolean("KEY_TRANSFER_HISTORY_FETCHED", false))) {
            AppPreferences.putBoolean("KEY_TRANSFER_HISTORY_FETCHED", true);
            hideProgressDialogWithAnimation();
        } else {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, errorMessage.isEmpty() ? getString(R.string.error_invalid_response) : errorMessage);
        }
    }

    /**
     * The tag lets updateFragment find this fragment again, and retaining it keeps the instance
     * across configuration changes. commitAllowingStateLoss lets this run from a network callback
     * after state has been saved, where commit would throw.
     */
    private void addFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);//to avoid un-necessary recreation of fragment
        fragmentTransaction.replace(R.id.container, fragment, screenType.name());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A server error goes straight to onTransferHistoryFetched. A response is first processed by
     * ProcessTransferLogsTask, which then reports to the same method.
     */
    private void fetchTransferHistory(final Bundle bundle) {
        HashMap<String, String> params = getReqParams();
        NetworkManager.getInstance().postRequestToServerSync(params, "https://api.example/api/handle_school_teachers/get_school_teachers_transfer_logs", new ServerApiResponseListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                onTransferHistoryFetched(bundle, false, errorMessage);
            }

            @Override
            public void onResponse(String responseCode, String response) {
                new ProcessTransferLogsTask(response, new ITaskResultListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        onTransferHistoryFetched(bundle, success, message);
                    }
                }).execute();
            }
        });
    }

    /**
     * A progress dialog with no buttons, so the user cannot dismiss it; onTransferHistoryFetched
     * later closes it or turns it into an error.
     */
    private void showLoaderDialog() {
        SweetAlertDialog pDialog = AppUtil.showDialog(this,
                "Please wait for few moments", "Loading data",
                getString(R.string.dialog_ok), null, null,
                null, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.showConfirmButton(false);
        pDialog.showCancelButton(false);
        setDialog(pDialog);
    }

    private void showNoConnectionDialog() {
        SweetAlertDialog pDialog = AppUtil.showDialog(this,
                "Connect to internet.", "No Internet",
                getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        pDialog.showConfirmButton(true);
        pDialog.showCancelButton(false);
        setDialog(pDialog);
    }

    /**
     * Sends the stored session, location ids and role level; a missing integer is sent as "0" and
     * a missing string as empty, and the last sync time is always "0".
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
}
