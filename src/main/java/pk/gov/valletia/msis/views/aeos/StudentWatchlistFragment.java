/*
 * Shows a four-column watchlist of Incomplete and Total counts for the children of the current
 * level, inside WatchlistActivity, which forwards its back presses here. Rows come from the local
 * database with the WATCH_LIST screen type. Tapping a row on a district or tehsil table needs a
 * connection; it moves level and searchLevel one step down and posts a watchlist request, and once
 * ProcessWatchlistTask has handled the response, listener reloads the table. previousLevel keeps
 * the level from before the tap so a failed request can restore it, and updateSelectedLevel steps
 * back up, or finishes the activity at the stored r_level or at school level.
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
import pk.gov.valletia.msis.widgets.StudentWatchlistAdapter;

/**
 * Of the SummaryStats callbacks, only the back-press listener is implemented, and
 * WatchlistActivity accepts it through setListener.
 */
public class StudentWatchlistFragment extends FourColumnFragment implements SummaryStats.onBackPressListener {

    /**
     * id is never read from the arguments; it is set from a tapped row or when stepping back.
     */
    protected String id, level, name, searchLevel;

    /**
     * Level shown before the last drill-down; it stays null until the first tap, so an error
     * before then restores nothing.
     */
    private String previousLevel;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Defaults to the markaz level, and searchLevel starts equal to it.
            level = bundle.getString(Constants.level, Constants.markaz);
            name = bundle.getString(Constants.screen_name, "");
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WatchlistActivity) {
            WatchlistActivity activity = (WatchlistActivity) context;

            if (activity != null)
                activity.setListener(this);
        }

    }

    @Override
    public void populateScreenData() {
        arr_students.clear();
        // The query passes an empty id, so the rows depend only on the screen type and the level.
        arr_students.addAll(DbHelper.getInstance().getStudentSummary(Constants.ScreenType.WATCH_LIST, level, ""));
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // The null check skips the adapter and title update once the fragment has lost its
        // activity; the cast requires WatchlistActivity as the host.
        if (getActivity() != null) {
            updateSummaryAdapter(arr_students);
            ((WatchlistActivity) getActivity()).updateScreenTitle(getScreenLabel());
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new StudentWatchlistAdapter(getActivity(), generateLinearParamsRows(), arr_students, screenType, this);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths again sum to 0.99 of the screen, with a narrower name column and a wider third
        // column than in the stats table; at 1080 px they are 151, 486, 237 and 194 px.
        LinearLayout.LayoutParams[] layoutParamsRow = new LinearLayout.LayoutParams[4];

        layoutParamsRow[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int)
                (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), (int) (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.22), (int)
                (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int)
                (MainContainer.mScreenWidth * 0.10));

        for (int i = 1; i < layoutParamsRow.length; i++) {
            layoutParamsRow[i].setMargins(2, 0, 0, 0);
        }
        return layoutParamsRow;
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_students;
    }

    @Override
    public String[] getHeaders() {
        // Any level other than markaz or tehsil, district included, lists tehsils.
        if (level.equals(Constants.markaz))
            return new String[]{"#","School", "Incomplete", "Total"};
        if (level.equals(Constants.tehsil))
            return new String[]{"#","Markaz", "Incomplete", "Total"};
        return new String[]{"#","Tehsil", "Incomplete", "Total"};
    }

    @Override
    public String getScreenLabel() {
        return AppUtil.getValue(name);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        // Only the table stays on screen: the class label, the enrollment button and the submit
        // button are hidden.
        if (textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // No cached fallback is tried, so a tap while offline only shows the error dialog and
        // leaves the level unchanged.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                    getString(R.string.dialog_ok), null, null, null, 1);
            return;
        }
        Watchlist em = (Watchlist) baseAdapter.getItemAt(position);
        // id and name change even when the tap opens nothing, e.g. on a markaz table.
        id = em.getId();
        name = em.getHover_name();

        // markaz and school rows have no further level to open
        if (!searchLevel.equals(Constants.markaz) && !searchLevel.equals(Constants.school)) {
            previousLevel = level;
            if (searchLevel.equals(Constants.tehsil)) {
                // Integer.parseInt throws NumberFormatException for a row id that is not a decimal
                // integer.
                AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
                AppPreferences.putInt("markazes", Integer.parseInt(id));

                searchLevel = Constants.markaz;
            } else if (searchLevel.equals(Constants.district)) {
                AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
                searchLevel = Constants.tehsil;
            }
            // Level switches before the fetch; an error puts back the previous level.
            // listener sets it again after the response is stored.
            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);

            // The request is built from searchLevel, which is now one step down.
            processSummary();
        }
    }

    /**
     * Runs when ProcessWatchlistTask reports, whatever success says: it closes the dialog,
     * confirms searchLevel as the level and reloads the table.
     */
    private ITaskResultListener listener = new ITaskResultListener() {
        @Override
        public void onResult(boolean success, String msg) {
            if (dialog != null)
                dialog.dismissWithAnimation();
            level = searchLevel;
            AppPreferences.putString("selected_level", level);
            refreshData();
        }
    };

    private void processSummary() {
        showProgressDialog(getActivity().getString(R.string.syncing, "summary"), getActivity().getString(R.string.please_wait));

        HashMap<String, String> params = new HashMap<>();

        // Ids are sent cumulatively, as on the stats screen, and stop at markaz because
        // onItemClick sets no deeper level; unset ids go out as 0.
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

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));
        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://msis.example/api/handle_users_summaries/get_watchlist", new IResponseListener() {
                @Override
                public void onError(final VolleyError volleyError) {
                    // On error the dialog is dismissed and the previous level is restored; no refresh follows.
                    if (dialog != null)
                        dialog.dismissWithAnimation();
                    // E.g. a tap on a district table sets level to tehsil, and a failed request
                    // puts district back.
                    if (previousLevel != null) {
                        searchLevel = previousLevel;
                        level = previousLevel;
                        AppPreferences.putString("selected_level", level);
                    }
                }

                @Override
                public void onResponse(final String response) {
                    if (dialog != null && getActivity() != null)
                        dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                    // ProcessWatchlistTask handles the response and then calls listener, which
                    // reloads the table.
                    new ProcessWatchlistTask(response, listener).execute();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Moves one level up, from markaz to tehsil or from tehsil to district, with id and name read
     * from preferences. At the stored r_level or at school level the activity finishes instead; at
     * district level only the preferences are rewritten.
     */
    public void updateSelectedLevel() {
        if (!AppPreferences.getString("r_level", "").equals(level) && !level.equals(Constants.school)) {
            if (level.equals(Constants.markaz)) {
                level = Constants.tehsil;
                id = "" + AppPreferences.getInt("tehsils", 0);
                name = AppPreferences.getString("tehsil_name", "");
            } else if (level.equals(Constants.tehsil)) {
                level = Constants.district;
                id = "" + AppPreferences.getInt("districts", 0);
                name = AppPreferences.getString("district_name", "");
            }


            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);
            // searchLevel follows level, so the next tap branches on the level now shown.
            searchLevel = level;
        }
        else {
            getActivity().finish();
        }
    }

    @Override
    public String getEmptyText() {
        return "No student has been registered yet.";
    }

    @Override
    public void onBackPress() {
        updateSelectedLevel();
        // refreshData runs even after updateSelectedLevel has asked the activity to finish.
        refreshData();
    }
}
