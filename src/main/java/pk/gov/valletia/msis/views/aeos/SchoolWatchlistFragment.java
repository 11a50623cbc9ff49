/*
 * Shows a watchlist table whose rows are read from the local database for the current
 * administrative level, and lets the user drill down one level by tapping a row: district to
 * tehsil, or tehsil to markaz. A tap stores the chosen id in AppPreferences, switches the level
 * and posts a summary request. The response goes to ProcessWatchlistTask, whose callback commits
 * the level and refreshes the table. Back presses, forwarded by WatchlistActivity once onAttach
 * registers this fragment, walk one level up or close the activity. level, searchLevel and
 * previousLevel are shared by these paths and by the network callbacks.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessWatchlistTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Watchlist;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.SixColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.SchoolWatchlistAdapter;

public class SchoolWatchlistFragment extends SixColumnFragment implements SummaryStats.onBackPressListener {

    /**
     * The same list object is passed to the adapter and returned by getPopulatedData, so
     * populateScreenData clears and refills it rather than replacing it.
     */
    private ArrayList<Object> watchlist = new ArrayList<>();
    protected String level;
    protected String id;
    protected String name;
    /**
     * Level being navigated toward; it differs from level only while a drill-down request is
     * pending or after it fails.
     */
    protected String searchLevel;
    /**
     * Level to fall back to if the drill-down request fails.
     */
    private String previousLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(args != null)
        {
            // Defaults to markaz when the argument is absent; searchLevel starts equal to level so
            // the first tap drills down from the level shown.
            level = args.getString(Constants.level, Constants.markaz);
            name = args.getString(Constants.screen_name, "");
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registering here lets WatchlistActivity forward back presses to onBackPress; under any
        // other host nothing is registered.
        if (context instanceof WatchlistActivity)
        {
            WatchlistActivity activity = (WatchlistActivity)context;
            if(activity != null)
            {
                activity.setListener(this);
            }
        }
    }

    @Override
    public void populateScreenData() {
        watchlist.clear();
        // The query is keyed by the current level, so changing level before a refresh changes
        // which rows load.
        watchlist.addAll(DbHelper.getInstance().getStudentSummary(Constants.ScreenType.WATCH_LIST, level, ""));
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new SchoolWatchlistAdapter(getActivity(), generateLinearParamsRows(), watchlist, screenType,this);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        if(getActivity() != null)
        {
            updateSummaryAdapter(watchlist);
            ((WatchlistActivity)getActivity()).updateScreenTitle(getScreenLabel());
        }
    }

    @Override
    public String getEmptyText() {
        return "No school data has been entered yet.";
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return  watchlist;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public String[] getHeaders() {
        String[] headers = null;
        // The second column names the child unit listed: markaz level lists schools, tehsil level
        // lists markazes, and district or any other level lists tehsils.
        if(level.equals(Constants.markaz))
            headers = new String[] {"#","School", "Tabs", "School Info", "Facility", "Account"};
        else if(level.equals(Constants.tehsil))
            headers = new String[] {"#","Markaz", "Tabs", "School Info", "Facility", "Account"};
        else
            headers = new String[] {"#","Tehsil", "Tabs", "School Info", "Facility", "Account"};
        return headers;
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
    }

    @Override
    public String getScreenLabel()
    {
        return AppUtil.getValue(name);
    }

    @Override
    public void onItemClick(int position) {
        // Drilling down needs the server, so an offline tap only shows an error dialog and changes
        // no state.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error)
                    , getString(R.string.dialog_ok), null, null, null, 1);
            return;
        }
        Watchlist schoolWatchlist = (Watchlist) baseAdapter.getItemAt(position);
        // For tehsil and district levels this id goes through Integer.parseInt below, so it must
        // be a numeric string.
        id = schoolWatchlist.getId();
        name =  schoolWatchlist.getHover_name();

        // Markaz and school rows have no lower level to drill into.
        if (searchLevel.equals(Constants.markaz) || searchLevel.equals(Constants.school)) {

        } else {
            // Example: at district level, tapping a row with id 12 stores selected_tehsils=12 and
            // moves searchLevel to tehsil. At tehsil level, a markaz row's id is written to both
            // selected_markazes and markazes.
            if (searchLevel.equals(Constants.tehsil)) {
                AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
                AppPreferences.putInt("markazes", Integer.parseInt(id));
                searchLevel = Constants.markaz;
            } else if (searchLevel.equals(Constants.district)) {
                AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
                searchLevel = Constants.tehsil;
            }

            // previousLevel is captured before level changes so onError can restore it.
            previousLevel = level;
            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);
            processSummary();
        }
    }

    private void processSummary()
    {
        showProgressDialog(getActivity().getString(R.string.syncing, "summary"), getActivity().getString(R.string.please_wait));

        HashMap<String, String> params = new HashMap<>();
        // Each deeper level also sends its ancestors' ids: tehsil sends the district and tehsil
        // ids, markaz sends all three, and any missing preference is sent as "0".
        if (searchLevel.equals(Constants.district))
        {
            params.put("districts_id",""+AppPreferences.getInt("selected_districts",0));
        }
        else if (searchLevel.equals(Constants.tehsil))
        {
            params.put("districts_id",""+AppPreferences.getInt("selected_districts",0));
            params.put("tehsils_id",""+AppPreferences.getInt("selected_tehsils",0));
        }
        else if (searchLevel.equals(Constants.markaz))
        {
            params.put("districts_id",""+AppPreferences.getInt("selected_districts",0));
            params.put("tehsils_id",""+AppPreferences.getInt("selected_tehsils",0));
            params.put("markazes_id",""+AppPreferences.getInt("selected_markazes",0));
        }

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));

        // Make a network call.
        try {
            String syncUrl = "https://msis.example/api/handle_users_summaries/get_watchlist";
            NetworkManager
                    .getInstance()
                    .postRequestToServer(params, syncUrl, new IResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            // On error the dialog is dismissed, the level returns to the one
                            // still shown, and the screen is not refreshed.
                            if (dialog != null) {
                                dialog.dismissWithAnimation();
                            }
                            if (previousLevel != null) {
                                level = previousLevel;
                                searchLevel = previousLevel;
                                AppPreferences.putString("selected_level", level);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (dialog != null) {
                                dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                            }
                            new ProcessWatchlistTask(response, listener).execute();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * As a field initializer this is set at construction, before any request can complete. It
     * ignores status and message, so success and failure alike commit searchLevel and refresh the
     * screen.
     */
    private ITaskResultListener listener = new ITaskResultListener() {
        @Override
        public void onResult(boolean status, String message) {
            if (dialog != null) {
                dialog.dismissWithAnimation();
            }

            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            refreshData();
        }
    };

    /**
     * Moves one level up for back navigation. It closes the activity when level already equals the
     * stored r_level or is school. Example: at markaz, level becomes tehsil and id and name come
     * from the tehsils and tehsil_name preferences. A district level that differs from r_level
     * matches no branch and stays unchanged.
     */
    public void updateSelectedLevel()
    {
        if (AppPreferences.getString("r_level", "").equals(level) || level.equals(Constants.school))
        {
            getActivity().finish();
            return;
        }

        if (level.equals(Constants.markaz))
        {
            level = Constants.tehsil;
            id = "" + AppPreferences.getInt("tehsils", 0);
            name = AppPreferences.getString("tehsil_name", "");
        }
        else if (level.equals(Constants.tehsil))
        {
            level = Constants.district;
            id = "" + AppPreferences.getInt("districts", 0);
            name = AppPreferences.getString("district_name", "");
        }

        AppPreferences.putString("selected_level", level);
        AppPreferences.putString(Constants.screen_name, name);
        searchLevel = level;
    }

    @Override
    public void onBackPress() {
        updateSelectedLevel();
        refreshData();
    }
}
