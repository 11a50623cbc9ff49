/*
 * Shows a four-column table of Enrolled and In Process counts for one administrative level, and
 * lets the user drill down by tapping a row or step back up through the hosting SummaryStats
 * activity. Rows come from the local database for the current screenType, level and id, and a
 * total row is appended once loading ends. A tap stores the chosen ids in AppPreferences and sets
 * searchLevel to the next level. It then either posts a summary request, whose response
 * ProcessSummaryTask handles before listener reloads, or, when offline, falls back to cached rows.
 * level lags behind searchLevel until the new data is in place, and updateSelectedLevel moves
 * level back up using ids saved during drill-down.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;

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
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.models.AEOCommon;
import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.StudentStatAdapter;

/**
 * Acts as the back-press listener of SummaryStats, so back presses move up a level rather than
 * leaving at once; the date-set callback is implemented with an empty body.
 */
public class StudentStatFragment extends FourColumnFragment implements DatePickerDialog.OnDateSetListener, SummaryStats.onBackPressListener {

    /**
     * Rows of the current table; it is refilled in place, and getAdapter hands this same list
     * object to the adapter.
     */
    protected ArrayList<Object> summary_list = new ArrayList<>();
    /**
     * level is the level whose rows are shown and id the entity whose children are listed;
     * searchLevel is the level being moved to during a drill-down, and equals level once the load
     * finishes.
     */
    protected String id, level,name, searchLevel;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Arguments default to id "0" and the markaz level; searchLevel starts equal to level, so
        // no drill-down is pending.
        Bundle bundle = getArguments();

        if (bundle != null) {
            id = bundle.getString(Constants.id, "0");
            level = bundle.getString(Constants.level, Constants.markaz);
            name = bundle.getString(Constants.screen_name, "");
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here lets SummaryStats forward its back presses to onBackPress; under
        // another host this registration is skipped.
        if (context instanceof SummaryStats) {
            SummaryStats activity = (SummaryStats) context;

            if (activity != null)
                activity.setListener(this);
        }

    }

    @Override
    public String getScreenLabel() {
        return AppUtil.getValue(name);
    }

    @Override
    public String[] getHeaders() {
        // Class-wise screens and the school level list classes; otherwise the name column shows
        // the child level, e.g. tehsil lists markazes, and any other level, district included,
        // lists tehsils.
        if (level.equals(Constants.school) || screenType == Constants.ScreenType.CLASS_WISE)
            return new String[]{"#", "Class", " Enrolled ", "In Process"};
        if (level.equals(Constants.markaz))
            return new String[]{"#","School", " Enrolled ", "In Process"};
        if (level.equals(Constants.tehsil))
            return new String[]{"#","Markaz", " Enrolled ", "In Process"};
        return new String[]{"#", "Tehsil", " Enrolled ", "In Process"};
    }

    @Override
    protected void populateScreenData() {
        super.populateScreenData();
        // clear and addAll refill the list the adapter was built over instead of replacing the
        // object.
        if (summary_list == null) {
            summary_list = new ArrayList<>();
        }
        summary_list.clear();
        summary_list.addAll(DbHelper.getInstance().getStudentSummary(screenType, level, id));
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return summary_list;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new StudentStatAdapter(getActivity(), generateLinearParamsRows(), summary_list, screenType, this);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are fractions of the screen width summing to 0.99, and each row is 0.10 of the
        // width tall; on a 1080 px screen the cells are 151, 529, 194 and 194 px wide and 108 px
        // high.
        LinearLayout.LayoutParams[] layoutParamsRow = new LinearLayout.LayoutParams[4];

        layoutParamsRow[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int)
                (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.49), (int) (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int)
                (MainContainer.mScreenWidth * 0.10));

        layoutParamsRow[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int)
                (MainContainer.mScreenWidth * 0.10));

        // Columns after the first get a 2 px left gap, so at 1080 px a row takes 1068 + 6 = 1074
        // px and still fits.
        for (int i = 1; i < layoutParamsRow.length; i++) {
            layoutParamsRow[i].setMargins(2, 0, 0, 0);
        }
        return layoutParamsRow;
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();

        // The total is appended here, after the rows are loaded, which puts it at the last
        // position that onItemClick skips.
        AppUtil.addSummaryTotal(summary_list, screenType);
        updateSummaryAdapter(summary_list);
        // isAdded guards the cast and the title update when loading ends after the fragment was
        // detached.
        if (isAdded() && getActivity() instanceof SummaryStats)
            ((SummaryStats) getActivity()).updateScreenTitle(getScreenLabel());
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.please_sync_your_data);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        ll_header.setBackgroundColor(getResources().getColor(R.color.border_normal_enrollment));
        // On the student stats the button opens the enrollment graph of the rows shown.
        btn_enroll.setText(R.string.enrollment_graph);
        btn_enroll.setVisibility(getActivity() instanceof SummaryStats ? View.VISIBLE : View.GONE);
        // The first segmented tab is named for the children listed at this level; at school level
        // its title is left as it is.
        if (level.equals(Constants.markaz))
            updateTitleOfFirstTab("School Wise");
        else if (level.equals(Constants.tehsil))
            updateTitleOfFirstTab("Markaz Wise");
        else if (level.equals(Constants.district))
            updateTitleOfFirstTab("Tehsil Wise");
    }

    @Override
    public void onItemClick(int position) {
        // the last row holds the summary total and is not clickable
        if (position < baseAdapter.getItemCount() - 1) {
            // The tapped row's own level picks the next step: a markaz row opens that school's
            // classes, while tehsil, district and any other level load one level down with
            // searchLevel set to markaz, tehsil or district.
            AEOSummary em = (AEOSummary) baseAdapter.getItemAt(position);
            level = em.getLevel();
            id = em.getId();
            name = em.getHover();
            AppPreferences.putString(Constants.screen_name, name);
            // School rows and class-wise rows are the deepest level, so the tap only updates
            // level, id, name and the stored screen name.
            if (level.equals(Constants.school) || screenType == Constants.ScreenType.CLASS_WISE)
                return;
            if (level.equals(Constants.markaz)) {
                // Integer.parseInt throws NumberFormatException when a row id is not a decimal
                // integer.
                AppPreferences.putInt("selected_schools", Integer.parseInt(id));
                screenType = Constants.ScreenType.CLASS_WISE;
                searchLevel = Constants.school;
                // showHide(false) asks SummaryStats to hide part of its screen for the class view;
                // updateSelectedLevel calls showHide(true) when stepping back.
                showHide(false);
            }
            else if (level.equals(Constants.tehsil))
            {
                AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
                // "markazes" and "markaz_name" are also written here because updateSelectedLevel
                // reads them when stepping back from school to markaz.
                AppPreferences.putInt("markazes", Integer.parseInt(id));
                AppPreferences.putString("markaz_name", name);
                screenType = Constants.ScreenType.SCHOOL_WISE;
                searchLevel = Constants.markaz;
                updateTitleOfFirstTab("School Wise");
            }
            else if (level.equals(Constants.district))
            {
                AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
                AppPreferences.putString("tehsil_name", name);
                screenType = Constants.ScreenType.SCHOOL_WISE;
                searchLevel = Constants.tehsil;
                    updateTitleOfFirstTab("Markaz Wise");
            }
            else
            {
                // Any level not matched above counts as the top level: its id becomes
                // selected_districts and the next level is district.
                AppPreferences.putInt("selected_districts", Integer.parseInt(id));
                screenType = Constants.ScreenType.SCHOOL_WISE;
                searchLevel = Constants.district;
                updateTitleOfFirstTab("Tehsil Wise");
            }
            // processSummary loads rows for searchLevel, not level, which keeps the tapped row's
            // level until the load completes.
            processSummary(em);

        }
    }

    /**
     * Called when ProcessSummaryTask finishes, and it takes the same steps whatever success
     * reports: it closes the dialog, makes searchLevel the current level, saves it as
     * selected_level and reloads the table.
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

    public void processSummary(AEOCommon em) {
        if (em != null) {
            // Cached rows for the target level are loaded first, so the offline branch can tell
            // whether anything can be shown.
            summary_list.clear();
            summary_list.addAll(DbHelper.getInstance().getStudentSummary(screenType, searchLevel, id));

            if (Connectivity.isConnected(getActivity()))
                fetchSummaryData();
            else {
                // In this branch the device is offline, so the outcome rests on cached rows: with
                // rows, the level switches and the table reloads from them; with none, an error
                // dialog appears and the screen steps back.
                if (summary_list.size() != 0 || Connectivity.isConnected(getActivity())) {
                    level = searchLevel;
                    AppPreferences.putString("selected_level", level);
                    AppPreferences.putString(Constants.screen_name, name);
                    refreshData();
                } else {
                    AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                            getString(R.string.dialog_ok), null, null, null, 1);
                    // Setting level to searchLevel first makes updateSelectedLevel step up from
                    // the target level; e.g. a district row tapped offline with no cache sets
                    // level to tehsil, and stepping back returns to district.
                    level = searchLevel;
                    onBackPress();
                }
            }
        }
    }

    public void fetchSummaryData() {
        showProgressDialog(getActivity().getString(R.string.syncing, "summary"), getActivity().getString(R.string.please_wait));

        HashMap<String, String> params = new HashMap<>();

        // Ids are sent cumulatively down to searchLevel, each read from a selected_* preference
        // and sent as 0 when unset; a searchLevel matching no branch sends only the session id.
        // E.g. markaz sends districts_id, tehsils_id and markazes_id.
        if (searchLevel.equals(Constants.district)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
        } else if (searchLevel.equals(Constants.tehsil)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
        } else if (searchLevel.equals(Constants.markaz)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
            params.put("markazes_id", "" + AppPreferences.getInt("selected_markazes", 0));
        } else if (searchLevel.equals(Constants.school)) {
            params.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
            params.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
            params.put("markazes_id", "" + AppPreferences.getInt("selected_markazes", 0));
            params.put("schools_id", "" + AppPreferences.getInt("selected_schools", 0));
        }

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));
        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://msis.example/api/handle_users_summaries/get_summary", new IResponseListener() {
                @Override
                public void onError(final VolleyError volleyError) {
                    // On error the dialog is dismissed, an error dialog is shown and the screen
                    // steps back, as when offline with no cached rows.
                    if (dialog != null)
                        dialog.dismissWithAnimation();
                    // getString needs an attached fragment, so a detached one stops after
                    // dismissing the dialog.
                    if (!isAdded())
                        return;
                    AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                            getString(R.string.dialog_ok), null, null, null, 1);
                    level = searchLevel;
                    onBackPress();
                }

                @Override
                public void onResponse(final String response) {
                    if (dialog != null && isAdded())
                        dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                    // ProcessSummaryTask handles the response and reports to listener, which
                    // completes the level switch.
                    new ProcessSummaryTask(response, listener).execute();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Requires SummaryStats as the host, since the cast is unchecked.
     */
    public void showHide(boolean show) {
        ((SummaryStats)getActivity()).showHide(show);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enroll) {
            Intent intent = new Intent(getActivity(), GraphActivity.class);
            intent.putExtra(Constants.graph_title, getScreenLabel());
            // Class-wise tables open the class graph and all other tables the school graph; the
            // enum's ordinal is passed as an int extra.
            intent.putExtra(Constants.graph_type, (screenType == Constants.ScreenType.CLASS_WISE ? AppDataManager.GraphType.CLASS : AppDataManager.GraphType.SCHOOL).ordinal());
            startActivity(intent);
        }
    }

    private void updateTitleOfFirstTab(String title) {
        if (getActivity() instanceof SummaryStats) {
            ((SummaryStats)getActivity()).updateTitleOfSegmentedTab(0, title);
        }
    }
    public void   updateScreenLabel() {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i1, int i2) {

    }
    /**
     * Moves level one step up unless it already equals the stored r_level, in which case the
     * activity finishes. School goes to markaz, markaz to tehsil and tehsil to district, with id
     * and name read from preferences; at district level only the saved preferences and the shown
     * controls change.
     */
    public void updateSelectedLevel() {

        if (!AppPreferences.getString("r_level", "").equals(level)) {
            if (level.equals(Constants.school)) {
                level = Constants.markaz;
                id = ""+AppPreferences.getInt("markazes", 0);
                name = AppPreferences.getString("markaz_name", "");
                // Leaving the class view restores the school-wise table type that onItemClick
                // replaced with class-wise.
                screenType = Constants.ScreenType.SCHOOL_WISE;
                updateTitleOfFirstTab("School Wise");

            }
            else if (!level.equals(Constants.district))
            {
                if (level.equals(Constants.tehsil)) {
                    updateTitleOfFirstTab("Tehsil Wise");
                    level = Constants.district;
                    id = ""+AppPreferences.getInt("districts", 0);
                    name = AppPreferences.getString("district_name", "");
                }
                else if (level.equals(Constants.markaz)) {
                    updateTitleOfFirstTab("Markaz Wise");
                    level = Constants.tehsil;
                    id = ""+AppPreferences.getInt("selected_tehsils", 0);
                    name = AppPreferences.getString("tehsil_name", "");
                }
            }

            AppPreferences.putString("selected_level", level);
            AppPreferences.putString(Constants.screen_name, name);
            updateScreenLabel();
            showHide(true);
        }
        else {
            getActivity().finish();
        }
    }

    @Override
    public void onBackPress() {
        // refreshData reloads rows for the level chosen by updateSelectedLevel, and it still runs
        // when that call has finished the activity.
        updateSelectedLevel();

        refreshData();
    }
}
