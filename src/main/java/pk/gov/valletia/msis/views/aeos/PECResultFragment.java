/*
 * Shows a ranked table of PEC result summaries for one level of the district, tehsil, markaz and
 * school hierarchy, and lets the user move down or back up that hierarchy. The ThreeColumnFragment
 * base drives the screen: populateScreenData fills summary_list from the local database, and
 * getAdapter and onPostExecute bind that list to a ResultAdapter. Tapping a row moves searchLevel
 * one level down and saves the chosen id in AppPreferences. It then calls processSummary, which
 * posts to the server; ProcessSummaryTask handles the reply, and its listener refreshes the table.
 * At markaz level a spinner switches the rows between Class 5 and Class 8, and back presses from
 * the host activity step the level up again.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessSummaryTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.PECSummary;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.ResultAdapter;

public class PECResultFragment extends ThreeColumnFragment implements SummaryStats.onBackPressListener {
    /**
     * Rows shown in the table; the ResultAdapter built in getAdapter is given this same list, so
     * it is cleared and refilled in place rather than replaced.
     */
    protected ArrayList<Object> summary_list = new ArrayList<>();
    /**
     * Level whose data is displayed; populateScreenData, getHeaders and getEmptyText branch on it,
     * so it must never be null once the view is built.
     */
    protected String level;
    protected String id;
    protected String name;

    /**
     * Level of the pending drill-down request; onItemClick advances it before the network call and
     * the task listener copies it back into level.
     */
    protected String searchLevel; // to save search level

    private Spinner sp_class_filter;

    /**
     * Spinner choices; getSelectedClass parses the number out of each entry, so entries must keep
     * the "Class N" form.
     */
    private String arr_class_filter[] = {"Class 5", "Class 8"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Without arguments level stays null and the string comparisons later on would fail, so
        // the fragment expects a Constants.level extra (defaulting to markaz when the key is
        // absent).
        Bundle extras = getArguments();
        if(extras != null){
            level = extras.getString(Constants.level, Constants.markaz);
            searchLevel=level;
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment so the host activity's back handling calls onBackPress here
        // instead of closing straight away.
        if(context instanceof ResultsMainScreen){
            ResultsMainScreen activity= (ResultsMainScreen) context;
            if(activity!=null)
            activity.setListener(this);
        }

    }

    @Override
    public String getScreenLabel() {
        return getString(R.string.pec_result);
    }

    @Override
    public String[] getHeaders() {
        // The default latest year is the previous calendar year; with a stored latest year Y the
        // first two columns read "Rank (Y)" and "Rank (Y-1)", and the third column names the child
        // level of the current one.
        return new String[]{" Rank ("+(AppPreferences.getInt(Constants.latest_year, Calendar.getInstance().get(Calendar.YEAR)-1))+")",
                 " Rank ("+(AppPreferences.getInt(Constants.latest_year, Calendar.getInstance().get(Calendar.YEAR)-1)-1)+")",
                (level.equals(Constants.tehsil)?"Markaz":(level.equals(Constants.district)?"Tehsil":"School")),
                "Percentage"};
    }

    @Override
    public void onItemClick(int position) {

        // Checked before touching the row, so an offline tap changes neither the level nor any
        // stored selection.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error), getString(R.string.dialog_ok),
                    null, null, null, 1);
            return;
        }

        PECSummary item = (PECSummary) baseAdapter.getItemAt(position);
        id = item.getSchool_id();
        name = item.getSchool_name();

        // School rows are leaves; the id and name are still recorded but nothing else happens.
        if (searchLevel.equals(Constants.school)) {
            return;
        }

        // Markaz rows list schools, so the school is opened in a separate summary screen instead
        // of fetching another level from the server.
        if (searchLevel.equals(Constants.markaz)) {
            searchLevel = Constants.school;
            level = searchLevel;
            AppPreferences.putInt("selected_schools", Integer.parseInt(id));
            AppPreferences.putString("selected_level", searchLevel);
            AppPreferences.putString(Constants.screen_name, name);


            goToSummaryScreen(item);

            return;
        } else if (searchLevel.equals(Constants.tehsil)) {
            searchLevel = Constants.markaz;
            AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
            AppPreferences.putInt("markazes", Integer.parseInt(id));
        } else if (searchLevel.equals(Constants.district)) {
            searchLevel = Constants.tehsil;
            AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));

        }
        level = searchLevel;
        AppPreferences.putString("selected_level", searchLevel);
        AppPreferences.putString(Constants.screen_name, name);

        processSummary();
    }

    private void goToSummaryScreen(PECSummary item){

        // Passes the school id, the row count of the current list and the selected class to
        // ResultSummaryScreen; request code 10 brings control back to onActivityResult.
        Intent intent = new Intent(getActivity(), ResultSummaryScreen.class);
        intent.putExtra(Constants.school_id, item.getSchool_id());
        intent.putExtra(Constants.total_schools, ""+summary_list.size());

        // Reads only the latest year's rows for this school from the local database, across all
        // classes.
        String where = "school_id  = '"+item.getSchool_id()+"' and year = '"+(AppPreferences.getInt(Constants.latest_year, Calendar.getInstance().get(Calendar.YEAR)-1))+"'";

        ArrayList<Summary> summaries = DbHelper.getInstance().getPECSummary(where);
        String class_5_rank = "", class_8_rank = "";
        String class_5_percent = "", class_8_percent = "";

        for (Summary summary : summaries){

            PECSummary pecSummary = (PECSummary)summary;

            // Class ids 9 and 6 are Class 8 and Class 5 under the mapping in getSelectedClass;
            // when a class is missing its rank and percent stay empty, so the extras look like
            // ",12" when only Class 8 is present.
            if(pecSummary.getClass_id().equals("9")){
                class_8_rank = pecSummary.getRank();
                class_8_percent = pecSummary.getAverage_marks();
            }else if(pecSummary.getClass_id().equals("6")){
                class_5_rank = pecSummary.getRank();
                class_5_percent = pecSummary.getAverage_marks();
            }
        }

        intent.putExtra(Constants.all_subjects_rank, class_5_rank+","+class_8_rank);
        intent.putExtra(Constants.all_subjects_percent, class_5_percent+","+class_8_percent);

        intent.putExtra(Constants.emis_code, item.getS_emis_code());
        intent.putExtra(Constants.max_class, item.getMax_class());
        intent.putExtra(Constants.selected_class_filter, getSelectedClass());

        startActivityForResult(intent, 10);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the school summary always lands on markaz level, restoring the markaz
        // id and name saved in preferences and resetting the spinner to its first entry, Class 5.
        level = Constants.markaz;
        id = ""+AppPreferences.getInt("markazes", 0);
        name = AppPreferences.getString("markaz_name", "");
        searchLevel=level;
        AppPreferences.putString("selected_level", level);
        sp_class_filter.setSelection(0);
    }

    @Override
    protected void populateScreenData() {
        super.populateScreenData();

        // The query always filters by the spinner's class; each level keeps only the aggregate
        // rows for its own id by requiring every other foreign key to be 0.
        if (summary_list == null) summary_list = new ArrayList<>();
        summary_list.clear();

        String where =  "class_id = '"+getSelectedClass()+"'";

        if(level.equals(Constants.markaz)){
            where = where + " AND markaz_idFk = "+(AppPreferences.getInt("markazes", 0))+" AND district_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0";
        }else if(level.equals(Constants.district)){
            where = where + " AND district_idFk = " + (AppPreferences.getInt("districts", 0)) + " AND markaz_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0";
            // District and tehsil queries are built but the method returns before running them, so
            // the list stays empty at those levels and getEmptyText shows "Coming soon".
            return;
        }else if(level.equals(Constants.tehsil)){
            where = where + " AND tehsil_idFk = " + (AppPreferences.getInt("tehsils", 0)) + " AND markaz_idFk = 0 AND district_idFk = 0 AND school_idFk = 0";
            return;
        }

        ArrayList<Summary> temp = DbHelper.getInstance().getPECSummary(where, "");
        summary_list.addAll(temp);

    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return summary_list;
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        LinearLayout.LayoutParams mLayoutParams[];

        mLayoutParams = new LinearLayout.LayoutParams[4];

        // Widths are 20, 20, 39 and 20 percent of the screen width and every row is 10 percent of
        // the width high; on a 1000 px screen that gives 200, 200, 390 and 200 px, plus 2 px left
        // margins on the last three columns, 996 px in all.
        mLayoutParams[0] = new LinearLayout.LayoutParams((int) (0.2 * MainContainer.mScreenWidth), (int) (0.1 * MainContainer.mScreenWidth));
        mLayoutParams[1] = new LinearLayout.LayoutParams((int) (0.2 * MainContainer.mScreenWidth), (int) (0.1 * MainContainer.mScreenWidth));
        mLayoutParams[2] = new LinearLayout.LayoutParams((int) (0.39 * MainContainer.mScreenWidth), (int) (0.1 * MainContainer.mScreenWidth));
        mLayoutParams[3] = new LinearLayout.LayoutParams((int) (0.2 * MainContainer.mScreenWidth), (int) (0.1 * MainContainer.mScreenWidth));

        for (int i = 1; i < mLayoutParams.length; i++) {
            mLayoutParams[i].setMargins(2, 0, 0, 0);

        }

        return mLayoutParams;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new ResultAdapter(getActivity(), generateLinearParamsRows(), summary_list, screenType, this);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        // summary_list has been refilled by populateScreenData by now; the adapter is then told
        // the row count so its total matches.
        updateSummaryAdapter(summary_list);
        ((ResultAdapter) baseAdapter).updateTotalActualCount(summary_list.size());
    }

    @Override
    public String getEmptyText() {

        // Pairs with the early returns in populateScreenData for these two levels.
        if(level.equals(Constants.tehsil) || level.equals(Constants.district)){
            return "Coming soon";
        }

        return getString(R.string.empty_data);
    }

    @Override
    protected void generateBody() {
        super.generateBody();

        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea(){
        super.updateAttendanceLabelArea();

        if(textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);

        ll_header.setBackgroundColor(getResources().getColor(R.color.border_normal_enrollment));
        tv_screen_name.setText(getScreenLabel());

        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);

        // The spinner is only filled and shown at markaz level; elsewhere it is hidden, and
        // getSelectedClass still works because it uses the position of whatever is selected.
        sp_class_filter = (Spinner) parentView.findViewById(R.id.sp_class_filter);

        if(level.equals(Constants.markaz)) {

            ArrayAdapterSpinner classAdapter = new ArrayAdapterSpinner(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, arr_class_filter, false);

            sp_class_filter.setAdapter(classAdapter);
            sp_class_filter.setVisibility(View.VISIBLE);
            sp_class_filter.setOnItemSelectedListener(listenerClassFilter);
        }else{
            sp_class_filter.setVisibility(View.GONE);
        }
    }


    private AdapterView.OnItemSelectedListener listenerClassFilter = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Selection can arrive before the adapter exists, so it is created from the current
            // list first.
            if(baseAdapter == null) {
                updateSummaryAdapter(summary_list);
            }

            // Position 0 reuses summary_list as loaded by populateScreenData; position 1 queries
            // the markaz's Class 8 rows directly and shows them without touching summary_list.
            if(position == 0){//Class 5
                baseAdapter.updateData(summary_list);
            }else{//class 8
                String where = "class_id = '"+getSelectedClass()+"'"
                        + " AND markaz_idFk = "+(AppPreferences.getInt("markazes", 0))+" AND district_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0";
                ArrayList<Summary> summaries = DbHelper.getInstance().getPECSummary(where, "");

                ArrayList<Object> pecSummaries = new ArrayList<>();
                pecSummaries.addAll(summaries);

                baseAdapter.updateData(pecSummaries);
            }

            baseAdapter.notifyDataSetChanged();
            // Lets the base class switch between the table and the empty message after the data
            // change.
            toggleViews();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // class ids are stored as the class number plus one
    private int getSelectedClass(){
        // With no spinner or no selection the result falls back to 6, the Class 5 id; "Class 8"
        // becomes 8 + 1 = 9.
        if(sp_class_filter == null || sp_class_filter.getSelectedItemPosition() == -1)
            return 6;

        String selectedClass = arr_class_filter[sp_class_filter.getSelectedItemPosition()];
        int selectedClassID = 6;

        try {
            selectedClassID = Integer.parseInt(selectedClass.replace("Class ", "")) + 1;
        }catch (Exception e){
            e.printStackTrace();
        }

        return selectedClassID;
    }

    /**
     * Request parameters follow searchLevel, which onItemClick has already moved down: at markaz
     * level all three ids are sent, at tehsil level two, at district level one, and the session id
     * is always sent.
     */
    private void processSummary() {

        String pleaseWait = getActivity().getString(R.string.please_wait);
        String message = getActivity().getString(R.string.syncing, "summary");
        showProgressDialog(message, pleaseWait);

        HashMap<String, String> params = new HashMap<>();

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
            NetworkManager.getInstance().postRequestToServer(params, "https://portal.example/api/handle_users_summaries/get_summary", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {

                    if (dialog != null) {
                        dialog.dismissWithAnimation();
                    }

                }

                @Override
                public void onResponse(String jsonString) {

                    if (dialog != null) {
                        dialog.setTitleText(getActivity().getString(R.string.processing_sync_response));
                    }

                    // Processing the reply is handed to ProcessSummaryTask, which reports back
                    // through listener once it has finished.
                    ProcessSummaryTask processSummaryTask = new ProcessSummaryTask(jsonString, listener);
                    processSummaryTask.execute();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private ITaskResultListener listener = new ITaskResultListener() {

        // The result flag and message are not consulted; the level is committed and the table
        // reloaded whatever the outcome.
        @Override
        public void onResult(boolean result, String message) {

            if (dialog != null) {
                dialog.dismissWithAnimation();
            }

            level = searchLevel;

            AppPreferences.putString("selected_level", level);

            refreshData();

        }
    };

    /**
     * Moves one level up the hierarchy, restoring the parent id and name from preferences; if the
     * current level equals the stored "r_level" the user is at the level they started from, so the
     * activity closes instead.
     */
    public void updateSelectedLevel(){

        if(AppPreferences.getString("r_level", "").equals(level)){
            getActivity().finish();
            return;
        }

        // Each branch climbs exactly one level; at district level none applies and the level stays
        // as it is.
        if(level.equals(Constants.school)){
            level = Constants.markaz;

            id = ""+AppPreferences.getInt("markazes", 0);
            name = AppPreferences.getString("markaz_name", "");

        }else if(level.equals(Constants.markaz)){
            level = Constants.tehsil;

            id = ""+AppPreferences.getInt("tehsils", 0);
            name = AppPreferences.getString("tehsil_name", "");

        }else if(level.equals(Constants.tehsil)){
            level = Constants.district;

            id = ""+AppPreferences.getInt("districts", 0);
            name = AppPreferences.getString("district_name", "");

        }

        AppPreferences.putString("selected_level", level);
        AppPreferences.putString(Constants.screen_name, name);
        searchLevel = level;
    }


    @Override
    public void onBackPress(){
        updateSelectedLevel();
        refreshData();
    }



}
