/*
 * Shows the watchlist summary screen and fills its container with a fragment chosen by screen
 * type. onCreate fixes the type to WATCH_LIST and copies the stored "r_level" into
 * "selected_level" before the superclass runs; updateFragment later reads that value into the
 * fragment arguments. Each fragment is committed under a tag equal to the type name, so a later
 * call reuses the fragment already added under that tag. The census type instead shows a loader,
 * posts the session and area ids from preferences, and hands the reply to
 * ProcessSchoolCensusStatusTask. Only when that task finishes, or the request fails, is the census
 * fragment committed and the loader closed.
 */
package pk.gov.valletia.msis.views.aeos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessSchoolCensusStatusTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

public class WatchlistActivity extends SummaryScreen {

    /**
     * Loader built by showLoaderDialog and dismissed in loadCensusStatusFragment; it stays null
     * unless the census path has run.
     */
    private SweetAlertDialog dialog;
    /**
     * Set by setListener; while it is null, onBackPressed does nothing.
     */
    private SummaryStats.onBackPressListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both assignments come before super.onCreate, so anything the superclass setup reads from
        // screenType or the "selected_level" preference already holds the watchlist values.
        screenType = Constants.ScreenType.WATCH_LIST;
        AppPreferences.putString("selected_level", AppPreferences.getString("r_level", ""));
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initApp() {
        super.initApp();
    }

    @Override
    public void updateScreenTitle(String title) {        
        // The superclass gets getScreenTitle() rather than the argument; the argument is written
        // only to the small title view, and that view is hidden on the line before.
        super.updateScreenTitle(getScreenTitle());
        ((TextView) findViewById(R.id.tv_screen_name)).setText("Watchlist");
        ((TextView) findViewById(R.id.tv_small_screen_name)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_small_screen_name)).setText(title);
    }


    @Override
    public boolean isNavigationShow() {
        return true;
    }

    @Override
    public void updateFragment() {

        // The level is stored in onCreate; it is an empty string if "r_level" was never saved.
        String levelString = AppPreferences.getString("selected_level", "");

        Bundle args = new Bundle();
        args.putInt(Constants.screen_type, screenType.ordinal());
        args.putInt(Constants.class_number, class_number);
        args.putString(Constants.level, levelString);

        // A fragment already added under this type's tag is reused as is; a new fragment is built
        // only when none exists. STUDENT and WATCH_LIST share the student fragment, and only new
        // fragments get a screen_name argument.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(screenType.name());
        if (fragment == null) {
            if (screenType == Constants.ScreenType.STUDENT || screenType == Constants.ScreenType.WATCH_LIST) {
                fragment = new StudentWatchlistFragment();
                args.putString(Constants.screen_name, "Students");
            } else if (screenType == Constants.ScreenType.TEACHERS) {
                fragment = new TeacherWatchlistFragment();
                args.putString(Constants.screen_name, "Teachers");
            } else if (screenType == Constants.ScreenType.SCHOOL_INFO) {
                fragment = new SchoolWatchlistFragment();
                args.putString(Constants.screen_name, "School Info");

            } else if (screenType == Constants.ScreenType.CENSUS) {
                args.putString(Constants.screen_name, "Census Info");
                // The census screen returns early because its fragment is added only after the
                // server reply, in loadCensusStatusFragment.
                handleCensusListScreen(args);
                return;
            } else if (screenType == Constants.ScreenType.TABLET_REGISTRATION) {
                fragment = new TabsWatchListFragment();
                args.putString(Constants.screen_name, "Registered Tablets");
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        transaction.replace(pk.gov.valletia.msis.R.id.container, fragment, screenType.name());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity here; what happens is
        // left to the registered listener.
        if (listener != null) listener.onBackPress();
    }

    public void setListener(SummaryStats.onBackPressListener listener) {
        this.listener = listener;
    }


    private void handleCensusListScreen(Bundle args) {
        showLoaderDialog();
        loadSchoolsCensusStatusFromServer(args);
    }

    private void loadCensusStatusFragment(Bundle args) {
        SchoolsCensusStatusListFragment fragment = new SchoolsCensusStatusListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        transaction.replace(pk.gov.valletia.msis.R.id.container, fragment, screenType.name());
        // This runs from a network callback that can arrive after the activity saved its state,
        // and a plain commit would throw IllegalStateException at that point.
        transaction.commitAllowingStateLoss();
        if (dialog != null) {
            dialog.dismissWithAnimation();
        }
    }

    private void onCensusStatusFetchedFromServer(boolean success, Bundle args) {
        // The success flag is not read, so both outcomes commit the same census fragment and close
        // the loader.
        loadCensusStatusFragment(args);
    }

    //load School Census data from server
    private void loadSchoolsCensusStatusFromServer(final Bundle args) {
        HashMap<String, String> reqParams = getReqParams();
        try {
            // Both a Volley error and a JSONException raised while building the request go to the
            // failure path. A reply body is first processed by ProcessSchoolCensusStatusTask, and
            // the fragment loads only in its onPostExecute.
            NetworkManager.getInstance().postRequestToServer(reqParams, "https://school-portal.example/api/handle_users_summaries/get_school_cencus_list", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    onCensusStatusFetchedFromServer(false,args);
                }
                @Override
                public void onResponse(String response) {
                    new ProcessSchoolCensusStatusTask(response, new ITaskListener() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onPostExecute() {
                            onCensusStatusFetchedFromServer(true, args);
                        }

                    }).execute();
                }
            });
        } catch (final JSONException e) {
            onCensusStatusFetchedFromServer(false,args);
        }
    }

    //show loader dialog
    private void showLoaderDialog() {

        // A progress-type dialog with both buttons hidden; it is closed in
        // loadCensusStatusFragment.
        dialog = AppUtil.showDialog(this,
                "Please wait for few moments", "Loading data",
                getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.PROGRESS_TYPE);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);

    }

    private HashMap<String, String> getReqParams() {
        HashMap<String, String> reqParams = new HashMap<>();
        // Missing preferences fall back to an empty session id and to 0 for each area id. The ids
        // are sent as strings, so district 12 goes as "12" and a missing one as "0".
        reqParams.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));

        final int districtID = AppPreferences.getInt("districts", 0);
        final int tehsilID = AppPreferences.getInt("tehsils", 0);
        final int markazID = AppPreferences.getInt("markazes", 0);

        reqParams.put("districts_id", districtID + "");
        reqParams.put("tehsils_id", tehsilID + "");
        reqParams.put("markazes_id", markazID + "");

        return reqParams;
    }


}
