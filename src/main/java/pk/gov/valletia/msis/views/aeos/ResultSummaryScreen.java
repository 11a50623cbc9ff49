/*
 * Shows one school's exam results for the latest year, subject by subject, with a grade spinner
 * that offers Class 5 and, when the school's top class reaches 9, Class 8. onCreate reads the
 * school and ranking extras from the intent. initViews then wires two lists: a per-subject list
 * that refreshData fills through populateSubjects, and a year-wise list that onItemClick fills
 * when a subject row is tapped. Online, fetchSummaryData posts a sync request, ProcessSummaryTask
 * processes the response, and only then does listener select the grade and refresh; offline, the
 * grade is selected at once. The markaz-level PECResult held in pecResult supplies the markaz
 * averages on each subject row, so it must be loaded before populateSubjects runs.
 */
package pk.gov.valletia.msis.views.aeos;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessSummaryTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.helpers.UIHelper;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.PECResult;
import pk.gov.valletia.msis.models.PecSubject;
import pk.gov.valletia.msis.models.PecSubjectYearWise;
import pk.gov.valletia.msis.models.SchoolResult;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.SubjectwiseResultAdapter;
import pk.gov.valletia.msis.widgets.YearwiseResultAdapter;

public class ResultSummaryScreen extends BaseActivity implements IClickListener {


    private RecyclerView rv_subjects;
    private RecyclerView rv_year_wise_subject;
    /**
     * Holds the year-wise table; it stays hidden until a subject row is tapped and is hidden again
     * on every grade change.
     */
    private RelativeLayout rl_subject_year_wise_bottom_area;
    /**
     * Per-subject list for the selected grade; once filled, row 0 is the All Subjects summary row
     * built by populateSubjects.
     */
    private BaseListAdapter adapter;
    private BaseListAdapter yearWiseAdapter;
    private TextView tv_school_name;
    private LinearLayout ll_header;
    private Spinner sp_grade;
    /**
     * Markaz-level results for the latest year and selected class; populateSubjects dereferences
     * it, so it must be set before refreshData runs.
     */
    private PECResult pecResult;
    private String school_id = "";
    /**
     * Appended to every rank, giving text such as "12 of 150".
     */
    private String total_schools = "";
    /**
     * Comma-separated overall ranks, one per grade in spinner order: index 0 for Class 5, index 1
     * for Class 8; all_subjects_percent follows the same layout.
     */
    private String all_subjects_rank = "";
    private String all_subjects_percent = "";
    private String emis_code = "";
    /**
     * Highest class the school teaches, as text; onCreate replaces it from the intent and only
     * compares it against 9.
     */
    private String max_class = "6";

    /**
     * Spinner entries: Class 5 alone, or Class 5 then Class 8; getSelectedClass, populateSubjects
     * and the preset selection all rely on that order.
     */
    private ArrayList<String> arr_class_filter = new ArrayList<>();
    /**
     * Year used to pick current results, read from preferences and falling back to the device's
     * current calendar year.
     */
    private int latest_year = 0;
    /**
     * Class id of the grade to preselect: 6 selects spinner index 0 (Class 5) and 9 selects index
     * 1 (Class 8); any other value leaves the spinner's default.
     */
    private int results_selected_filter = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and scaled and fragmentPositionCurrent is set before
        // BaseActivity.onCreate runs, so both are in place when the base class starts.
        View view = getLayoutInflater().inflate(R.layout.summary_school_view, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);

        setContentView(view);
        fragmentPositionCurrent = 1;
        super.onCreate(savedInstanceState);

        school_id = getIntent().getStringExtra(Constants.school_id);
        emis_code = getIntent().getStringExtra(Constants.emis_code);
        total_schools = getIntent().getStringExtra(Constants.total_schools);
        all_subjects_percent = getIntent().getStringExtra(Constants.all_subjects_percent);
        all_subjects_rank = getIntent().getStringExtra(Constants.all_subjects_rank);
        max_class = getIntent().getStringExtra(Constants.max_class);
        results_selected_filter = getIntent().getIntExtra(Constants.selected_class_filter, 6);

        // Falls back to the device's current calendar year when no latest year is stored.
        latest_year = AppPreferences.getInt(Constants.latest_year, Calendar.getInstance().get(Calendar.YEAR));

        arr_class_filter.add("Class 5");


        try {
            // Class 8 is offered only when max_class reads as 9 or more, so "10" gives both
            // entries and "8" gives Class 5 alone; if reading it throws, the list keeps Class 5
            // alone.
            if (AppUtil.getIntValue(max_class) >= Integer.parseInt("9")) {
                arr_class_filter.add("Class 8");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initViews();


    }

    /**
     * Builds the views and empty adapters first, then either starts a fetch or, offline, selects
     * the preset grade at once; the spinner's selection listener loads and shows whichever grade
     * is chosen.
     */
    private void initViews() {
        ((EditText) findViewById(R.id.edittext_schoolheading)).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (MainContainer.mScreenHeight * 0.05)));
        ((EditText) findViewById(R.id.edittext_schoolheading)).setText(AppUtil.getBannerText());
        tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        sp_grade = (Spinner) findViewById(R.id.sp_grade);
        ArrayAdapterSpinner adapter1 = new ArrayAdapterSpinner(this,
                android.R.layout.simple_spinner_dropdown_item, arr_class_filter, false);
        sp_grade.setAdapter(adapter1);
        ll_header = (LinearLayout) findViewById(R.id.ll_header);
        rl_subject_year_wise_bottom_area = (RelativeLayout) findViewById(R.id.rl_subject_year_wise_bottom_area);
        rv_subjects = (RecyclerView) findViewById(R.id.rv_subjects);
        rv_subjects.setLayoutManager(new LinearLayoutManager(this));

        rv_year_wise_subject = (RecyclerView) findViewById(R.id.rv_year_wise_subject);
        rv_year_wise_subject.setLayoutManager(new LinearLayoutManager(this));




        UIHelper uiHelper = new UIHelper();
        // The header and both adapters use the same four column widths, so header cells line up
        // with the row cells.
        params = generateLinearParamsRows();
        uiHelper.generateTableHeader(ll_header, params, this, getHeaders());
        ll_header.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.border_normal_enrollment));

        // Both adapters start from this one empty list; each gets its real rows later through
        // updateData.
        ArrayList<Object> list = new ArrayList<>();
        LinearLayout.LayoutParams[] params1 = generateLinearParamsRows();
        // Subject-row clicks come back to this activity's onItemClick; the year-wise adapter is
        // given no click listener.
        adapter = new SubjectwiseResultAdapter(this, params1, list, null, this);
        rv_subjects.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        params1 = generateLinearParamsRows();
        yearWiseAdapter = new YearwiseResultAdapter(this, params1, list, null, null);
        rv_year_wise_subject.setAdapter(yearWiseAdapter);
        yearWiseAdapter.notifyDataSetChanged();


        // Online, the grade is only selected in listener.onResult after the sync is processed, so
        // the selection listener reads the freshly stored results.
        if (Connectivity.isConnected(ResultSummaryScreen.this)) {

            fetchSummaryData();

        } else {

            // Same mapping as in listener.onResult: class id 6 selects Class 5 and 9 selects Class
            // 8.
            if (results_selected_filter == 6) {
                sp_grade.setSelection(0);
            } else if (results_selected_filter == 9) {
                sp_grade.setSelection(1);
            }

        }

        sp_grade.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Each grade change reloads the markaz results for the stored markaz, the
                        // latest year and that class id, then rebuilds the subject list and clears
                        // the year-wise table, since a subject picked under the old grade no
                        // longer applies.
                        ArrayList<Summary> results = DbHelper.getInstance().getPECResults("markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND year = '" + latest_year + "' AND class_id = '" + getSelectedClass() + "'");

                        if (results != null && results.size() > 0) {
                            pecResult = (PECResult) results.get(0);

                            refreshData();

                            findViewById(R.id.tv_prev_results).setVisibility(View.GONE);
                            rl_subject_year_wise_bottom_area.setVisibility(View.GONE);

                            yearWiseAdapter.updateData(new ArrayList<Object>());
                            yearWiseAdapter.notifyDataSetChanged();


                        } else {
                            // With no markaz results for this grade, the subject list is hidden
                            // and nothing is rebuilt.
                            rv_subjects.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );

    }

    // "Class N" in the spinner maps to class_id N + 1
    private int getSelectedClass() {
        // Falls back to class id 6 when the text after "Class " is not a number; "Class 8" gives
        // 9.
        int selected_class = 6;
        final String cls = arr_class_filter.get(sp_grade.getSelectedItemPosition()).replace("Class ", "");

        try {
            selected_class = Integer.parseInt(cls) + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return selected_class;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"Year", "Subject", "Percentage", "Rank"};
    }

    /**
     * Four column sizes as fractions of the screen width: 23%, 35%, 18% and 23%, each 10% of the
     * width tall. On a 1080-pixel-wide screen that is 248, 378, 194 and 248 pixels wide and 108
     * high.
     */
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
        params[0] = (new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.23), (int) (MainContainer.mScreenWidth * 0.1)));
        params[1] = (new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.35), (int) (MainContainer.mScreenWidth * 0.1)));
        params[2] = (new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1)));
        params[3] = (new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.23), (int) (MainContainer.mScreenWidth * 0.1)));

        // Every column but the first gets a 2-pixel left margin.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }

    /**
     * Builds one year-wise row for one subject from one year's school result, with the rank
     * written as "rank of total_schools"; English rank 12 with total_schools "150" gives "12 of
     * 150".
     */
    private PecSubjectYearWise getYearWiseSubject(SchoolResult schoolResult, SubjectNames subjectName) {
        PecSubjectYearWise record = new PecSubjectYearWise();

        record.setYear(schoolResult.getYear());

        String subject_percent = "";
        String subject_rank = "";
        record.setSubject_name(subjectName.toString());

        if (subjectName == SubjectNames.English) {


            subject_percent = schoolResult.getEnglish_avg();
            subject_rank = schoolResult.getEnglish_rank() + " of " + total_schools;

        } else if (subjectName == SubjectNames.Urdu) {


            subject_percent = schoolResult.getSpsrs_urdu_avg_marks();
            subject_rank = schoolResult.getUrdu_rank() + " of " + total_schools;

        } else if (subjectName == SubjectNames.Math) {


            subject_percent = schoolResult.getSpsrs_math_avg_marks();
            subject_rank = schoolResult.getMath_rank() + " of " + total_schools;

        } else if (subjectName == SubjectNames.Ethics) {


            subject_percent = schoolResult.getSpsrs_ethics_avg_marks();
            // An empty Ethics rank is shown as 0, so the cell reads "0 of 150" rather than
            // starting with " of".
            subject_rank = ((AppUtil.getValue(schoolResult.getEthics_rank()).length() == 0) ? "0" : AppUtil.getValue(schoolResult.getEthics_rank())) + " of " + total_schools;

        } else if (subjectName == SubjectNames.Islamiyat) {


            // For Islamiyat both an empty average and an empty rank are shown as 0.
            subject_percent = ((AppUtil.getValue(schoolResult.getSpsrs_isl_avg_marks()).length() == 0) ? "0" : AppUtil.getValue(schoolResult.getSpsrs_isl_avg_marks()));
            subject_rank = ((AppUtil.getValue(schoolResult.getIsl_rank()).length() == 0) ? "0" : AppUtil.getValue(schoolResult.getIsl_rank())) + " of " + total_schools;

        } else if (subjectName == SubjectNames.SCI) {

            subject_percent = schoolResult.getSpsrs_sci_avg_marks();
            subject_rank = schoolResult.getSci_rank() + " of " + total_schools;
            // SCI is only the constant name; the row is labelled Science to match the subject
            // list.
            record.setSubject_name("Science");
        }

        record.setYear(AppUtil.getValue(schoolResult.getYear()));
        record.setAvg_percent(AppUtil.getValue(subject_percent));
        record.setSubject_rank(AppUtil.getValue(subject_rank));


        return record;
    }

    /**
     * Tapping a subject row lists that subject's results for every stored year of the selected
     * class; row 0 is the All Subjects summary and opens nothing.
     */
    @Override
    public void onItemClick(int selected_position) {

        if (selected_position == 0)
            return;

        PecSubject subject = (PecSubject) adapter.getItemAt(selected_position);

        findViewById(R.id.tv_prev_results).setVisibility(View.VISIBLE);
        rl_subject_year_wise_bottom_area.setVisibility(View.VISIBLE);

        ArrayList<Object> data = new ArrayList<>();

        // No year filter here, so each stored year for this school and class becomes one row.
        String selection = "school_idFk = " + school_id + " AND class_id = '" + getSelectedClass() + "'";
        ArrayList<Summary> results = DbHelper.getInstance().getSchoolResults(selection);


        for (Summary summary : results) {
            SchoolResult schoolResult = (SchoolResult) summary;


            // Science is mapped back to the SCI constant; any other displayed name must match a
            // SubjectNames constant exactly, or valueOf throws IllegalArgumentException.
            data.add(getYearWiseSubject(schoolResult, SubjectNames.valueOf(subject.getSubject_name().equals("Science") ? "SCI" : subject.getSubject_name())));


        }

        adapter.setSelectedPosition(selected_position);

        yearWiseAdapter.updateData(data);
        yearWiseAdapter.notifyDataSetChanged();

        // Detaching and reattaching the adapter makes the list rebind its rows, so they are
        // redrawn with the new selected position.
        rv_subjects.setAdapter(null);
        rv_subjects.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Posts the stored district, tehsil and markaz ids, this school's id and the session id. On
     * success, ProcessSummaryTask handles the response and reports to listener; on error, only the
     * progress dialog is closed.
     */
    public void fetchSummaryData() {

        showProgressDialog(getString(R.string.syncing, "summary"), getString(R.string.please_wait));
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("districts_id", "" + AppPreferences.getInt("selected_districts", 0));
        postData.put("tehsils_id", "" + AppPreferences.getInt("selected_tehsils", 0));
        postData.put("markazes_id", "" + AppPreferences.getInt("selected_markazes", 0));
        postData.put("schools_id", school_id);
        postData.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));

        try {
            NetworkManager.getInstance().postRequestToServer(postData, "https://api.example/api/handle_users_summaries/get_summary", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressDialogWithAnimation();
                }

                @Override
                public void onResponse(String response) {
                    changeDialogTitle(getString(R.string.processing_sync_response));
                    new ProcessSummaryTask(response, listener).execute();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once the sync response is processed, whatever its result flag: it selects the preset
     * grade, looks up the markaz results only if none are held yet, and refreshes when they exist.
     */
    private ITaskResultListener listener = new ITaskResultListener() {
        @Override
        public void onResult(boolean result, String msg) {
            hideProgressDialogWithAnimation();

            if (results_selected_filter == 6) {
                sp_grade.setSelection(0);
            } else if (results_selected_filter == 9) {
                sp_grade.setSelection(1);
            }


            if (pecResult == null) {
                // Uses the same markaz, year and class filter as the spinner listener.
                ArrayList<Summary> results = DbHelper.getInstance().getPECResults("markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND year = '" + latest_year + "' AND class_id = '" + getSelectedClass() + "'");

                if (results != null && results.size() > 0) {
                    pecResult = (PECResult) results.get(0);
                }
            }

            if(pecResult != null) {
                refreshData();
            }




        }
    };


    /**
     * Fills data with the All Subjects summary row first and the per-subject rows sorted by rank
     * after it, so the summary always sits at index 0, which onItemClick skips.
     */
    private void populateSubjects(SchoolResult schoolResult, ArrayList<Object> data) {

        PecSubject subject = new PecSubject();


        subject.setSubject_name(SubjectNames.All_Subjects.name().replace("_", " "));

        // With both grades offered, Class 8 (class id 9) reads the second comma-separated value:
        // all_subjects_rank "12,30" with total_schools "150" gives "30 of 150". Every other case
        // reads the first value.
        if (arr_class_filter.size() == 2 && getSelectedClass() == 6) {
            subject.setSubject_rank(AppUtil.getValue(all_subjects_rank.split(",")[0]) + " of " + total_schools);
            subject.setAvg_percent(AppUtil.convertTo2Decimal(AppUtil.getValue(all_subjects_percent.split(",")[0])));
        } else if (arr_class_filter.size() == 2 && getSelectedClass() == 9) {
            subject.setSubject_rank(AppUtil.getValue(all_subjects_rank.split(",")[1]) + " of " + total_schools);
            subject.setAvg_percent(AppUtil.convertTo2Decimal(AppUtil.getValue(all_subjects_percent.split(",")[1])));
        } else {
            subject.setSubject_rank(AppUtil.getValue(all_subjects_rank.split(",")[0]) + " of " + total_schools);
            subject.setAvg_percent(AppUtil.convertTo2Decimal(AppUtil.getValue(all_subjects_percent.split(",")[0])));
        }


        subject.setYear(AppUtil.getValue(schoolResult.getYear()));
        data.add(subject);

        ArrayList<Summary> records = new ArrayList<>();

        PecSubject subject1 = new PecSubject();
        subject1.setSubject_name(SubjectNames.English.name());
        subject1.setAvg_percent(AppUtil.getValue(schoolResult.getEnglish_avg()));
        // Each subject row pairs the school's average with the markaz average from pecResult,
        // which must not be null here.
        subject1.setAvg_in_markaz(AppUtil.getValue(pecResult.getEnglish_avg()));
        subject1.setSubject_rank(AppUtil.getValue(schoolResult.getEnglish_rank()));
        subject1.setYear(AppUtil.getValue(schoolResult.getYear()));
        records.add(subject1);

        PecSubject subject2 = new PecSubject();
        subject2.setSubject_name(SubjectNames.Math.name());
        subject2.setAvg_percent(AppUtil.getValue(schoolResult.getSpsrs_math_avg_marks()));
        subject2.setAvg_in_markaz(AppUtil.getValue(pecResult.getMath_avg()));
        subject2.setSubject_rank(AppUtil.getValue(schoolResult.getMath_rank()));
        subject2.setYear(AppUtil.getValue(schoolResult.getYear()));
        records.add(subject2);

        PecSubject subject3 = new PecSubject();
        subject3.setSubject_name(SubjectNames.Urdu.name());
        subject3.setAvg_percent(AppUtil.getValue(schoolResult.getSpsrs_urdu_avg_marks()));
        subject3.setAvg_in_markaz(AppUtil.getValue(pecResult.getUrdu_avg()));
        subject3.setSubject_rank(AppUtil.getValue(schoolResult.getUrdu_rank()));
        subject3.setYear(AppUtil.getValue(schoolResult.getYear()));
        records.add(subject3);

        PecSubject subject4 = new PecSubject();
        subject4.setSubject_name("Science");
        subject4.setAvg_percent(schoolResult.getSpsrs_sci_avg_marks());
        subject4.setAvg_in_markaz(pecResult.getSci_avg());
        subject4.setSubject_rank(AppUtil.getValue(schoolResult.getSci_rank()));
        subject4.setYear(AppUtil.getValue(schoolResult.getYear()));
        records.add(subject4);

        // Islamiyat and Ethics rows are added only when both the school and the markaz have an
        // average for them; English, Math, Urdu and Science are always added.
        if (AppUtil.getValue(schoolResult.getSpsrs_isl_avg_marks()).length() > 0 && AppUtil.getValue(pecResult.getIsl_avg()).length() > 0) {
            PecSubject subject6 = new PecSubject();
            subject6.setSubject_name(SubjectNames.Islamiyat.name());
            subject6.setAvg_percent(schoolResult.getSpsrs_isl_avg_marks());
            subject6.setAvg_in_markaz(pecResult.getIsl_avg());
            subject6.setSubject_rank(AppUtil.getValue(schoolResult.getIsl_rank()));
            subject6.setYear(AppUtil.getValue(schoolResult.getYear()));
            records.add(subject6);
        }

        if (AppUtil.getValue(schoolResult.getSpsrs_ethics_avg_marks()).length() > 0 && AppUtil.getValue(pecResult.getEthics_avg()).length() > 0) {
            PecSubject subject6 = new PecSubject();
            subject6.setSubject_name(SubjectNames.Ethics.name());
            subject6.setAvg_percent(schoolResult.getSpsrs_ethics_avg_marks());
            subject6.setAvg_in_markaz(pecResult.getEthics_avg());
            subject6.setSubject_rank(AppUtil.getValue(schoolResult.getEthics_rank()));
            subject6.setYear(AppUtil.getValue(schoolResult.getYear()));
            records.add(subject6);
        }


        // order subjects by rank, best first
        Collections.sort(records, new Comparator<Summary>() {
            @Override
            public int compare(Summary o1, Summary o2) {
                // Ranks are parsed as bare integers, so each must be numeric or empty here. An
                // empty rank counts as 0, and a suffixed rank throws NumberFormatException.
                return parseRank(((PecSubject) o1).getSubject_rank()) - parseRank(((PecSubject) o2).getSubject_rank());
            }
        });


        // The " of total" suffix is added only after sorting, because parseRank needs bare
        // numbers; adding it earlier would make the sort throw.
        for (Summary summary : records) {
            PecSubject pecSubject = (PecSubject) summary;
            pecSubject.setSubject_rank(pecSubject.getSubject_rank() + " of " + total_schools);
        }


        data.addAll(records);

    }

    // An empty rank is read as 0, as in the year-wise list.
    private static int parseRank(String rank) {
        String value = AppUtil.getValue(rank);
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    /**
     * Loads this school's result for the selected class and the latest year, then rebuilds the
     * subject list from it and clears any row selection; with no result, the list is hidden.
     */
    @Override
    public void refreshData() {


        String selection = "school_idFk = " + school_id + " AND class_id = '" + getSelectedClass() + "' AND year = '" + latest_year + "'";
        ArrayList<Summary> arrayList = DbHelper.getInstance().getSchoolResults(selection);
        if (arrayList != null && arrayList.size() > 0) {
            rv_subjects.setVisibility(View.VISIBLE);
            SchoolResult result = (SchoolResult) arrayList.get(0);
            // Title reads "emis_code - school name".
            tv_school_name.setText(emis_code + " - " + result.getSpsrs_school_name());
            ArrayList<Object> data = new ArrayList<>();
            populateSubjects(result, data);

            adapter.setSelectedPosition(-1);

            adapter.updateData(data);
            adapter.notifyDataSetChanged();
        } else {
            rv_subjects.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }

    /**
     * Constant names double as display names: All_Subjects is shown as "All Subjects", SCI is
     * shown as Science, and onItemClick maps displayed names back here with valueOf.
     */
    enum SubjectNames {
        All_Subjects, English, Math, Urdu, SCI, Islamiyat, Ethics
    }


}
