/*
 * Shows teacher registration counts, incomplete and total, in four columns for the tehsils,
 * markazes or schools under the current level, read from the local database. Tapping a row in
 * district or tehsil view goes one level down. It saves the current level and names, writes the
 * new level and ids into AppPreferences, and requests a fresh watchlist from the server.
 * ProcessWatchlistTask processes the response, and its result listener then refreshes the list. If
 * the request fails, the saved values are restored. A back press goes one level up, toward the
 * user's own "r_level", and closes the activity once it is at that level or at school level.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessWatchlistTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Watchlist;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TeacherWatchlistAdapter;

public class TeacherWatchlistFragment extends FourColumnFragment implements SummaryStats.onBackPressListener {

    private ArrayList<Object> teachers = new ArrayList<>();
    protected String level;
    protected String name;
    protected String searchLevel;
    protected String id;
    /**
     * This snapshot is taken before a drill-down and put back by the request's error handler.
     */
    private String previousLevel;
    private String previousName;
    private String previousSelectedLevel;
    private String previousScreenName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof WatchlistActivity){
            WatchlistActivity activity = (WatchlistActivity)context;
            if(activity != null){
                activity.setListener(this);
            }
        }
    }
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
    public void populateScreenData() {
        teachers.clear();
        // Reads the WATCH_LIST summary for the current level, with an empty string as the third
        // argument.
        teachers.addAll(DbHelper.getInstance().getStudentSummary(Constants.ScreenType.WATCH_LIST, level, ""));
    }

    @Override
    public BaseListAdapter getAdapter() {
        // The adapter is given this same list instance, which populateScreenData refills in place.
        return new TeacherWatchlistAdapter(getActivity(), generateLinearParamsRows(), teachers, screenType,this);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        if(textViewClassLable!=null) textViewClassLable.setVisibility(View.GONE);
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // The adapter and title are updated only while the fragment is still attached to an
        // activity.
        if(getActivity()!= null){
            updateSummaryAdapter(teachers);
            ((WatchlistActivity) getActivity()).updateScreenTitle(getScreenLabel());
        }
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
        // Widths are 8%, 52%, 21% and 18% of the screen width, and each row is 10% of it tall; for
        // example, on a 1080 px wide screen they are 86, 561, 226 and 194 px wide and 108 px tall.
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .08), (int) (MainContainer.mScreenWidth * .10));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .52), (int) (MainContainer.mScreenWidth * .1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .21), (int) (MainContainer.mScreenWidth * .1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .18), (int) (MainContainer.mScreenWidth * .1));
        // Starts at 1, so only the second and later columns get a 2 px left margin.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }
        return params;
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return teachers;
    }
    @Override
    public String[] getHeaders() {
        // The second column names the unit below the level: schools under a markaz, markazes under
        // a tehsil, and tehsils for any other level.
        return level.equals(Constants.markaz) ? new String[]{"#", "School", "Incomplete", "Total"} : level.equals(Constants.tehsil) ? new String[]{"#", "Markaz", "Incomplete", "Total"} : new String[]{"#", "Tehsil", "Incomplete", "Total"};
    }

    @Override
    public String getScreenLabel() {
        return AppUtil.getValue(name);
    }

    @Override
    public void onItemClick(int position) {
        // When offline, only the error dialog is shown and no field or preference changes.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error), getString(R.string.dialog_ok), null, null, null, 1);
            return;
        }

        Watchlist summary = (Watchlist) baseAdapter.getItemAt(position);
        // These assignments come before the level check, so at markaz or school level they still
        // take effect even though no drill-down follows.
        previousName = name;
        id = summary.getId();
        name = summary.getHover_name();
        // Markaz and school are the deepest levels here, so tapping a row there does not drill
        // down.
        if (searchLevel.equals(Constants.markaz) || searchLevel.equals(Constants.school)) {
            return;
        }
        else {
            // These values are saved before anything is changed, so the error handler can undo the
            // drill-down.
            previousLevel = level;
            previousSelectedLevel = AppPreferences.getString("selected_level", "");
            previousScreenName = AppPreferences.getString(Constants.screen_name, "");
            if (searchLevel.equals(Constants.tehsil)) {
                // The id must be numeric, or parseInt throws NumberFormatException. For example,
                // tapping id "42" in tehsil view stores 42 in both markaz keys and moves the
                // search level to markaz.
                AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
                AppPreferences.putInt("markazes", Integer.parseInt(id));
                searchLevel = Constants.markaz;
            } else if (searchLevel.equals(Constants.district)) {
                AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
                searchLevel = Constants.tehsil;
            }
            // The level and preferences move down before the request is sent, which is why onError
            // has to put them back.
            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);
            processSummary();
        }
    }

    private void processSummary() {
        showProgressDialog(getActivity().getString(R.string.syncing, "summary"), getActivity().getString(R.string.please_wait));

        HashMap<String, String> params = new HashMap<>();
        // The parameters build on each other: district sends districts_id, tehsil adds tehsils_id,
        // and markaz also adds markazes_id. Each falls back to "0" if it is not stored.
        if (searchLevel.equals(Constants.district)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
        } else if (searchLevel.equals(Constants.tehsil)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
        } else if (searchLevel.equals(Constants.markaz)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
            params.put("markazes_id", "" + AppPreferences.getInt("selected_markazes", 0));
        }
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));

        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://api.example/api/handle_users_summaries/get_watchlist", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    if(dialog != null){
                        dialog.dismissWithAnimation();
                    }
                    // searchLevel is also set back to the previous level, so the next tap starts
                    // from the level shown before.
                    level = previousLevel;
                    searchLevel = previousLevel;
                    name = previousName;
                    AppPreferences.putString("selected_level", previousSelectedLevel);
                    AppPreferences.putString(Constants.screen_name, previousScreenName);
                }

                @Override
                public void onResponse(String response) {
                    if(dialog != null){
                        // The dialog stays open while the task runs; the result listener below
                        // dismisses it.
                        dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                    }
                    // listener is a field set when the fragment is created, so it is already
                    // available here even though it is declared further down.
                    ProcessWatchlistTask task = new ProcessWatchlistTask(response, listener);
                    task.execute();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void updateSelectedLevel() {
        // At the user's own role level, or at school level, a back press closes the activity
        // instead of going up.
        if (!AppPreferences.getString("r_level", "").equals(level) && !level.equals(Constants.school)) {
            if (level.equals(Constants.markaz)) {
                level = Constants.tehsil;
                // Going up uses the user's own stored tehsil or district id and name, not the ones
                // chosen while drilling down. For example, with role district and level markaz,
                // the level becomes tehsil, with the id from "tehsils" and the name from
                // "tehsil_name".
                id = "" + AppPreferences.getInt("tehsils", 0);
                name = AppPreferences.getString("tehsil_name", "");
            } else if (level.equals(Constants.tehsil)) {
                level = Constants.district;
                id = "" + AppPreferences.getInt("districts", 0);
                name = AppPreferences.getString("district_name", "");
            }
            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);
            searchLevel = level;
        } else {
            getActivity().finish();
        }
    }

    public void onBackPress() {
        updateSelectedLevel();
        // Reloads the list for whatever level updateSelectedLevel has left in place.
        refreshData();
    }

    private ITaskResultListener listener = new ITaskResultListener() {
        @Override
        public void onResult(boolean result, String message) {
            // The result flag and message are ignored: whether the task succeeds or not, the
            // pending searchLevel becomes the level and the list is reloaded.
            if (dialog != null) dialog.dismissWithAnimation();
            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            refreshData();
        }
    };

    @Override
    public String getEmptyText() {
        return "No teacher has been registered yet.";
    }

    @Override
    public void onClick(View view) {

    }
}
