/*
 * Shows learning-result rows in a three-column table and lets the user drill down from district to
 * tehsil to markaz by tapping a row, then step back up on back press. The level comes from the
 * fragment arguments, and populateScreenData loads local rows for it from DbHelper. A tap stores
 * the chosen area ids in AppPreferences, advances searchLevel and posts a summary request. The
 * response goes to ProcessSummaryTask, whose listener commits the new level and refreshes the
 * list. The fields level (what is shown), searchLevel (what is requested) and previousLevel
 * (restored on failure) are shared by all these steps.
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
import pk.gov.valletia.msis.asynctasks.ProcessSummaryTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.LNDResult;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.LndResultAdapter;

public class LNDResultFragment extends ThreeColumnFragment implements SummaryStats.onBackPressListener {
    /**
     * Cleared and refilled on every populateScreenData, and the same list object is handed to the
     * adapter.
     */
    protected ArrayList<Object> result_list = new ArrayList<>();
    protected String id;
    protected String name;
    protected String level;
    protected String searchLevel;
    private String previousLevel;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to markaz when the key is absent; both fields start equal so headers and
            // query agree.
            level = bundle.getString(Constants.level, Constants.markaz);
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back presses reach onBackPress only when the host activity is ResultsMainScreen.
        if (context instanceof ResultsMainScreen) {
            ResultsMainScreen fragment = (ResultsMainScreen) context;
            if (fragment != null) {
                fragment.setListener(this);
            }
        }
    }

    @Override
    public String getScreenLabel() {
        return getString(R.string.lnd_result);
    }

    @Override
    public String[] getHeaders() {
        // The first column names the row grouping: markaz rows are per month, tehsil rows per
        // markaz, and any other level per tehsil.
        if (searchLevel.equals(Constants.markaz))
            return new String[]{"Month", "English", "Math", "Urdu"};
        else if (searchLevel.equals(Constants.tehsil))
            return new String[]{"Markaz", "English", "Math", "Urdu"};
        else
            return new String[]{"Tehsil", "English", "Math", "Urdu"};
    }

    @Override
    protected void populateScreenData() {
        super.populateScreenData();

        result_list.clear();
        // Tehsil and district lists stay empty, so getEmptyText shows its "Coming soon" text for
        // them.
        if (searchLevel.equals(Constants.tehsil) || searchLevel.equals(Constants.district)) {
            return;
        } else {
            result_list.addAll(DbHelper.getInstance().getLndResults(searchLevel));
        }
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return result_list;
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Sizes are fractions of screen width: on a 1080 px screen the first column is 421 px wide
        // and the others 216 px, all 108 px high.
        LinearLayout.LayoutParams[] layoutParamsRows = {
                new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.39), (int) (MainContainer.mScreenWidth * 0.10)),
                new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.20), (int) (MainContainer.mScreenWidth * 0.10)),
                new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.20), (int) (MainContainer.mScreenWidth * 0.10)),
                new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.20), (int) (MainContainer.mScreenWidth * 0.10))
        };

        // Starts at 1 so the first column has no left margin and each later column gets a 2 px
        // gap.
        for (int i = 1; i < layoutParamsRows.length; i++) {
            layoutParamsRows[i].setMargins(2, 0, 0, 0);
        }

        return layoutParamsRows;
    }

    @Override
    protected void generateBody() {
        super.generateBody();
        // Adds the colour legend under the list and hides the class, enroll and submit controls,
        // since this screen only reads results.
        View footerView = View.inflate(getActivity(), R.layout.lnd_colors_indicator, null);

        listBottomLayout.addView(footerView);
        listBottomLayout.setVisibility(View.VISIBLE);
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        if (textViewClassLable != null) {
            textViewClassLable.setVisibility(View.GONE);
        }
        ll_header.setBackgroundColor(getResources().getColor(R.color.border_normal_enrollment));
        tv_screen_name.setText(getScreenLabel());
    }

    @Override
    public String getEmptyText() {
        // The legend is hidden whenever the empty text is requested, as there are no rows for it
        // to explain.
        if (listBottomLayout != null)
            listBottomLayout.setVisibility(View.GONE);
        if (level.equals(Constants.tehsil) || level.equals(Constants.district))
            return "Coming soon";
        return getString(R.string.empty_data);
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new LndResultAdapter(getActivity(), generateLinearParamsRows(),
                result_list, screenType, this);
    }

    @Override
    public void onItemClick(int pos) {
        // Checked first because any drill-down ends in a network request.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                    getString(R.string.dialog_ok), null, null,
                    null, 1);
            return;
        }

        LNDResult result = (LNDResult) baseAdapter.getItemAt(pos);
        id = result.getLr_id();
        name = result.getLr_name();
        // Drill down one level and fetch the summary for the selected area
        if (searchLevel.equals(Constants.school) || searchLevel.equals(Constants.markaz)) {
            // School and markaz are the lowest levels here, so tapping their rows changes nothing.
            return;
        } else if (searchLevel.equals(Constants.tehsil)) {
            searchLevel = Constants.markaz;
            // The row id is parsed as an int, so a non-numeric id throws NumberFormatException
            // before anything is saved.
            AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
            AppPreferences.putInt("markazes", Integer.parseInt(id));
        } else if (searchLevel.equals(Constants.district)) {
            // Only the tehsil id is written here; the district id is read later from
            // selected_districts as already stored.
            AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
            searchLevel = Constants.tehsil;
        }
        // The new level and screen name are saved before the request; a failed fetch puts back
        // the previous level.
        previousLevel = level;
        level = searchLevel;
        AppPreferences.putString("selected_level", level);
        AppPreferences.putString(Constants.screen_name, name);
        // Runs only after searchLevel has moved one level down, so processSummary sees tehsil or
        // markaz.
        processSummary();
    }

    private void processSummary() {
        showProgressDialog(getActivity().getString(R.string.syncing, "summary"), getActivity().getString(R.string.please_wait));
        HashMap<String, String> params = new HashMap<String, String>();

        // Each deeper level sends the ids of every level above it, and a missing preference is
        // sent as "0": tapping tehsil 12 in district 3 sends districts_id=3 and tehsils_id=12.
        if (searchLevel.equals(Constants.district)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", (0)));
        } else if (searchLevel.equals(Constants.tehsil)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", (0)));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", (0)));
        } else if (searchLevel.equals(Constants.markaz)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", (0)));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", (0)));
            params.put("markazes_id", "" + AppPreferences.getInt("selected_markazes", (0)));
        }
        // The session id goes with every request, as an empty string when none is stored.
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));

        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://summary.example/api/handle_users_summaries/get_summary", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // On failure the dialog is closed, the level returns to the one still shown,
                    // and the list is not refreshed.
                    if (dialog != null) {
                        dialog.dismissWithAnimation();
                    }
                    // previousLevel is null until the first tap, and then the level is left
                    // unchanged.
                    if (previousLevel != null) {
                        level = previousLevel;
                        searchLevel = previousLevel;
                        AppPreferences.putString("selected_level", level);
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (dialog != null) {
                        // The dialog stays open while ProcessSummaryTask handles the response; the
                        // listener closes it.
                        dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                    }
                    new ProcessSummaryTask(response, listener).execute();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same way whatever isSuccess is: the requested level becomes the shown level and the
     * list reloads; message is not used.
     */
    private ITaskResultListener listener = new ITaskResultListener() {
        @Override
        public void onResult(boolean isSuccess, String message) {
            if (dialog != null) {
                dialog.dismissWithAnimation();
            }

            level = searchLevel;
            AppPreferences.putString("selected_level", level);

            refreshData();
        }
    };

    // Moves one level up; closes the screen once the user's own level is reached
    public void updateSelectedLevel() {
        // r_level holds the user's own level, the top this screen may go back to.
        String lastLevel = AppPreferences.getString("r_level", "");
        if (lastLevel.equals(level)) {
            getActivity().finish();
            return;
        }
        // Markaz goes up to tehsil and tehsil to district, taking the id and name stored for that
        // area; any other level stays as it is but is still saved again.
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
        searchLevel = level;
    }

    @Override
    public void onBackPress() {
        // The level must change before refreshData so that populateScreenData queries the parent
        // level.
        updateSelectedLevel();
        refreshData();
    }
}
