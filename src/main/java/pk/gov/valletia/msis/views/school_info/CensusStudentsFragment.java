/*
 * Shows a school's student census as four RecyclerView tables (katchi to eighth, ninth and tenth,
 * intermediate, and English medium), plus subject totals and emergency-campaign counts. After the
 * view is created, DataLoaderTask fills the shared list and count fields off the main thread. It
 * either parses the stored census JSON in parseModelFromJson or counts local student records in
 * loadModelFromLocalTables. populateViewsWithData then hands those fields to adapters and text
 * views on the main thread. Both loaders first rebuild the lists through the four init methods,
 * which set the row order that the JSON key mapping reads by position and that the Constants
 * indices point into.
 */
package pk.gov.valletia.msis.views.school_info;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.CensusEnglishMediumStudentItem;
import pk.gov.valletia.msis.models.CensusEnrollEmergencyModel;
import pk.gov.valletia.msis.models.CensusInterItem;
import pk.gov.valletia.msis.models.CensusKatchiEigthClassItem;
import pk.gov.valletia.msis.models.CensusMatricItem;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.CustomLinearLayoutManager;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.SimpleDividerItemDecoration;
import pk.gov.valletia.msis.widgets.adapters.CensusEnglishMediumAdapter;
import pk.gov.valletia.msis.widgets.adapters.CensusStudentEightClassAdapter;
import pk.gov.valletia.msis.widgets.adapters.CensusStudentTenthClassAdapter;
import pk.gov.valletia.msis.widgets.adapters.CensusStudentsIntermediateAdapter;

public class CensusStudentsFragment extends Fragment {

    /**
     * The inflated root, kept across onCreateView calls so the layout is inflated and scaled only
     * once per fragment instance.
     */
    private View parentView;

    /**
     * ButterKnife.bind fills this field in onViewCreated, and the binder's unbind sets it to null
     * again. populateViewsWithData writes the heading text into it.
     */
    @BindView(R.id.studentsInfoLatestYearHeadLabelView)
    TextView studentsInfoLatestYearHeadLabelView;

    @BindView(R.id.katchiToEigthLatestYearRecyclerView)
    RecyclerView katchiToEightRecyclerView;

    @BindView(R.id.TenthLatestYearRecyclerView)
    RecyclerView tenthClassRecyclerView;

    @BindView(R.id.intermediateRecyclerView)
    RecyclerView intermediateRecyclerView;

    @BindView(R.id.englishMediumRecyclerView)
    RecyclerView englishMediumRecyclerView;

    /**
     * The four edit texts show totalCSNinthStudents, totalCsTenthStudents,
     * totalBiologyNinthStudents and totalBiologyTenthStudents as plain numbers.
     */
    @BindView(R.id.et_class_ix_cs_students)
    HelveticaEditText et_class_ix_cs_students;

    @BindView(R.id.et_class_x_cs_students)
    HelveticaEditText et_class_x_cs_students;

    @BindView(R.id.et_class_ix_biology_students)
    HelveticaEditText et_class_ix_biology_students;

    @BindView(R.id.et_class_x_biology_students)
    HelveticaEditText et_class_x_biology_students;

    /**
     * The seven emergency-campaign text views (katchi, first to fifth, and others) show the
     * matching CensusEnrollEmergencyModel counts and turn red when a count is zero.
     */
    @BindView(R.id.emCompaignKatchiValueTextView)
    TextView emCompaignKatchiValueTextView;

    @BindView(R.id.emCompaignFirstValueTextView)
    TextView emCompaignOneValueTextView;

    @BindView(R.id.emCompaignSecondValueTextView)
    TextView emCompaignSecondValueTextView;

    @BindView(R.id.emCompaignThirdValueTextView)
    TextView emCompaignThirdValueTextView;

    @BindView(R.id.emCompaignFourthValueTextView)
    TextView emCompaignFourthValueTextView;

    @BindView(R.id.emCompaignFifthValueTextView)
    TextView emCompaignFifthValueTextView;

    @BindView(R.id.emCompaignSixthValueTextView)
    TextView emCompaignOthersValueTextView;

    /**
     * The number given to each ArrayList is only a capacity, so these lists start empty. The init
     * methods replace them with lists of 18, 18, 7 and 3 rows before any loader reads rows by
     * index. A loop over size() would do nothing on the starting lists.
     */
    private ArrayList<CensusKatchiEigthClassItem> katchiToEigthCensusModelList = new ArrayList<>(18);
    private ArrayList<CensusMatricItem> censusMatricStudentsModelList = new ArrayList<>(18);
    private ArrayList<CensusInterItem> censusInterStudentsModelList = new ArrayList<>(7);
    private ArrayList<CensusEnglishMediumStudentItem> englishMediumStudentsModel = new ArrayList<>(3);
    /**
     * Emergency-campaign counts per class. loadModelFromLocalTables swaps in a new instance, while
     * parseModelFromJson overwrites the fields of the current one.
     */
    private CensusEnrollEmergencyModel censusEnrollEmergencyModel = new CensusEnrollEmergencyModel();

    /**
     * Census status taken from the fragment arguments. When the school level is selected,
     * "Pending" or "Verified" in any case makes the task read the stored JSON instead of counting
     * local records.
     */
    private String censusStatus = "";

    /**
     * Ninth and tenth class biology and computer science totals. They start at zero,
     * loadModelFromLocalTables resets them to zero before counting, and parseModelFromJson sets
     * them from JSON.
     */
    private int totalBiologyNinthStudents;
    private int totalBiologyTenthStudents;
    private int totalCSNinthStudents;
    private int totalCsTenthStudents;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is destroyed and created again, the cached view is returned as
        // is, so scaleRootView never runs twice on the same tree.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.census_page_students, null);
            ScalingUtil scalingUtil = new ScalingUtil(getActivity());
            scalingUtil.scaleRootView(parentView);
        }
        // The arguments are read on every call, so a status change takes effect on the next load
        // even when the view is reused. Bundle.getString returns null when the key is missing.
        if (getArguments() != null) {
            censusStatus = getArguments().getString("KEY_CENSUS_STATUS");
        }

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding has to happen before the task starts, because onPostExecute calls
        // populateViewsWithData, which writes into these views.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        // Starts a new load each time the view is created, so the tables are always recomputed
        // rather than kept from an earlier view.
        new DataLoaderTask().execute();
    }

    /**
     * Runs on the main thread after the loader finishes. Each table gets a new adapter over the
     * list the loader just built, and each number view receives its count as text.
     */
    private void populateViewsWithData() {
        // The loaders replace the list fields with new objects, so each refill needs new adapters
        // built over the current lists, as done here.
        CensusStudentEightClassAdapter eightClassAdapter = new CensusStudentEightClassAdapter(getActivity(), katchiToEigthCensusModelList);
        setUpRecyclerView(katchiToEightRecyclerView, eightClassAdapter);

        CensusStudentTenthClassAdapter tenthClassAdapter = new CensusStudentTenthClassAdapter(getActivity(), censusMatricStudentsModelList);
        setUpRecyclerView(tenthClassRecyclerView, tenthClassAdapter);

        CensusStudentsIntermediateAdapter intermediateAdapter = new CensusStudentsIntermediateAdapter(getActivity(), censusInterStudentsModelList);
        setUpRecyclerView(intermediateRecyclerView, intermediateAdapter);

        CensusEnglishMediumAdapter englishMediumAdapter = new CensusEnglishMediumAdapter(getActivity(), englishMediumStudentsModel);
        setUpRecyclerView(englishMediumRecyclerView, englishMediumAdapter);

        // Concatenating with "" turns the int into its decimal text, so 12 becomes "12" and zero
        // still shows as "0".
        et_class_ix_cs_students.setText("" + totalCSNinthStudents);
        et_class_ix_biology_students.setText("" + totalBiologyNinthStudents);
        et_class_x_cs_students.setText("" + totalCsTenthStudents);
        et_class_x_biology_students.setText("" + totalBiologyTenthStudents);

        emCompaignKatchiValueTextView.setText("" + censusEnrollEmergencyModel.katchi);
        emCompaignOneValueTextView.setText("" + censusEnrollEmergencyModel.one);
        emCompaignSecondValueTextView.setText("" + censusEnrollEmergencyModel.two);
        emCompaignThirdValueTextView.setText("" + censusEnrollEmergencyModel.three);
        emCompaignFourthValueTextView.setText("" + censusEnrollEmergencyModel.four);
        emCompaignFifthValueTextView.setText("" + censusEnrollEmergencyModel.five);
        emCompaignOthersValueTextView.setText("" + censusEnrollEmergencyModel.other);

        // Colouring runs after the text is set. Each campaign view turns red exactly when its
        // count is 0.
        setTextColor(emCompaignKatchiValueTextView, censusEnrollEmergencyModel.katchi);
        setTextColor(emCompaignOneValueTextView, censusEnrollEmergencyModel.one);
        setTextColor(emCompaignSecondValueTextView, censusEnrollEmergencyModel.two);
        setTextColor(emCompaignThirdValueTextView, censusEnrollEmergencyModel.three);
        setTextColor(emCompaignFourthValueTextView, censusEnrollEmergencyModel.four);
        setTextColor(emCompaignFifthValueTextView, censusEnrollEmergencyModel.five);
        setTextColor(emCompaignOthersValueTextView, censusEnrollEmergencyModel.other);
        // Html.fromHtml renders the label in two colours: the heading in white, followed by a
        // space and the trailing year text in red.
        studentsInfoLatestYearHeadLabelView.setText(Html.fromHtml("<font color=#FFFFFF>" + "STUDENTS INFORMATION AS OF 31-10-" + "</font>" + " " + "<font color=#FF0000>" + "2018" + "</font>"));
    }

    /**
     * A count of exactly 0 gives red. Any other value, negative numbers included, gives black.
     */
    private void setTextColor(TextView textView, int value) {
        if (value == 0) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Each table gets a divider, a layout manager and its adapter. The divider is added only on
     * the first fill, since the view is reused.
     */
    private void setUpRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // A LayoutManager can be attached to only one RecyclerView, so each table gets its own new
        // instance rather than a shared one.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    // Pending or verified census data comes from the stored census JSON; otherwise it is counted from local student records.
    private class DataLoaderTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs on a background thread and only fills fields. It touches no views; those are
         * updated in onPostExecute. The empty string it returns carries no data.
         */
        @Override
        protected String doInBackground(Void... params) {
            // Chooses the data source. When the stored "selected_level" equals Constants.school
            // (ignoring case), the census status decides between JSON and local counting. For any
            // other level the stored JSON is used. For example, the school level with an empty
            // status counts local records.
            if (AppPreferences.getString("selected_level", "").equalsIgnoreCase(Constants.school)) {
                if (AppUtil.getValue(censusStatus).equalsIgnoreCase("Pending") || AppUtil.getValue(censusStatus).equalsIgnoreCase("Verified")) {
                    parseModelFromJson();
                } else {
                    loadModelFromLocalTables();
                }
            } else {
                parseModelFromJson();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            populateViewsWithData();
        }
    }

    /**
     * Rebuilds the four tables with zero counts. If a census row exists for the selected district,
     * tehsil, markaz and school, it copies each count from the first entry of that row's
     * "students_data" array into the row at the matching position.
     */
    private void parseModelFromJson() {
        // These calls must come first. They give the lists their full row counts, and the loops
        // below run only up to size(), so without them no row would be filled.
        initKatchiEigthListLabels();
        initMatricListLabels();
        initInterListLabels();
        initEnglishMediumModel();
        // A where clause built from four integer preferences. A preference that is not set
        // contributes 0.
        String statusSelection = "district_idFk = " + AppPreferences.getInt("districts", 0) + " AND tehsil_idFk = " + AppPreferences.getInt("tehsils", 0) + " AND markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND school_idFk = " + AppPreferences.getInt("selected_schools", 0);
        SchoolCensusModel schoolCensusModel = DbHelper.getInstance().getSchoolCensus(statusSelection);
        // With no row, or no data string, the tables stay at the zero rows just built. The four
        // subject totals and the emergency counts keep whatever values they already held.
        if (schoolCensusModel != null && schoolCensusModel.getData() != null) {
            try {
                // A missing key, or a value that cannot be read as an int, makes getInt throw, and
                // control jumps to the catch. Fields assigned before that point keep their new
                // values, and later ones keep their old values.
                JSONObject studentsJsonObj = new JSONObject(schoolCensusModel.getData());
                JSONArray studentsDataArray = studentsJsonObj.getJSONArray("students_data");
                // Only the first element is read. getJSONObject(0) throws on an empty array, which
                // also ends in the catch.
                JSONObject studentsDataObj = studentsDataArray.getJSONObject(0);

                // The four subject totals come straight from the JSON and replace any earlier
                // values.
                totalBiologyNinthStudents = studentsDataObj.getInt("csl_biology_ninth");
                totalBiologyTenthStudents = studentsDataObj.getInt("csl_biology_tenth");
                totalCSNinthStudents = studentsDataObj.getInt("csl_computer_science_ninth");
                totalCsTenthStudents = studentsDataObj.getInt("csl_computer_science_tenth");

                // Campaign counts are written into the existing model object, one field per class
                // plus other.
                censusEnrollEmergencyModel.katchi = studentsDataObj.getInt("csl_emergency_campaign_katchi");
                censusEnrollEmergencyModel.one = studentsDataObj.getInt("csl_emergency_campaign_one");
                censusEnrollEmergencyModel.two = studentsDataObj.getInt("csl_emergency_campaign_two");
                censusEnrollEmergencyModel.three = studentsDataObj.getInt("csl_emergency_campaign_three");
                censusEnrollEmergencyModel.four = studentsDataObj.getInt("csl_emergency_campaign_four");
                censusEnrollEmergencyModel.five = studentsDataObj.getInt("csl_emergency_campaign_five");
                censusEnrollEmergencyModel.other = studentsDataObj.getInt("csl_emergency_campaign_other");

                // The row order follows initEnglishMediumModel. Row 0 takes the _male keys, row 1
                // the _female keys and row 2 the _special keys, each for katchi through ten.
                for (int i = 0; i < englishMediumStudentsModel.size(); i++) {
                    CensusEnglishMediumStudentItem item = englishMediumStudentsModel.get(i);
                    switch (i) {
                        case 0:
                            item.katchi = studentsDataObj.getInt("csl_english_medium_katchi_male");
                            item.one = studentsDataObj.getInt("csl_english_medium_one_male");
                            item.two = studentsDataObj.getInt("csl_english_medium_two_male");
                            item.three = studentsDataObj.getInt("csl_english_medium_three_male");
                            item.four = studentsDataObj.getInt("csl_english_medium_four_male");
                            item.five = studentsDataObj.getInt("csl_english_medium_five_male");
                            item.six = studentsDataObj.getInt("csl_english_medium_six_male");
                            item.seven = studentsDataObj.getInt("csl_english_medium_seven_male");
                            item.eight = studentsDataObj.getInt("csl_english_medium_eight_male");
                            item.nine = studentsDataObj.getInt("csl_english_medium_nine_male");
                            item.ten = studentsDataObj.getInt("csl_english_medium_ten_male");
                            break;
                        case 1:
                            item.katchi = studentsDataObj.getInt("csl_english_medium_katchi_female");
                            item.one = studentsDataObj.getInt("csl_english_medium_one_female");
                            item.two = studentsDataObj.getInt("csl_english_medium_two_female");
                            item.three = studentsDataObj.getInt("csl_english_medium_three_female");
                            item.four = studentsDataObj.getInt("csl_english_medium_four_female");
                            item.five = studentsDataObj.getInt("csl_english_medium_five_female");
                            item.six = studentsDataObj.getInt("csl_english_medium_six_female");
                            item.seven = studentsDataObj.getInt("csl_english_medium_seven_female");
                            item.eight = studentsDataObj.getInt("csl_english_medium_eight_female");
                            item.nine = studentsDataObj.getInt("csl_english_medium_nine_female");
                            item.ten = studentsDataObj.getInt("csl_english_medium_ten_female");
                            break;
                        case 2:
                            item.katchi = studentsDataObj.getInt("csl_english_medium_katchi_special");
                            item.one = studentsDataObj.getInt("csl_english_medium_one_special");
                            item.two = studentsDataObj.getInt("csl_english_medium_two_special");
                            item.three = studentsDataObj.getInt("csl_english_medium_three_special");
                            item.four = studentsDataObj.getInt("csl_english_medium_four_special");
                            item.five = studentsDataObj.getInt("csl_english_medium_five_special");
                            item.six = studentsDataObj.getInt("csl_english_medium_six_special");
                            item.seven = studentsDataObj.getInt("csl_english_medium_seven_special");
                            item.eight = studentsDataObj.getInt("csl_english_medium_eight_special");
                            item.nine = studentsDataObj.getInt("csl_english_medium_nine_special");
                            item.ten = studentsDataObj.getInt("csl_english_medium_ten_special");
                            break;
                        default:
                            break;
                    }
                }
                // Row i matches label i from initInterListLabels: total, pre-medical,
                // pre-engineering, arts, ICS, I.Com and others. Each row gets an eleventh and a
                // twelfth count.
                for (int i = 0; i < censusInterStudentsModelList.size(); i++) {
                    CensusInterItem item = censusInterStudentsModelList.get(i);
                    switch (i) {
                        case 0:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_total");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_total");
                            break;
                        case 1:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_pre_medical");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_pre_medical");
                            break;
                        case 2:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_pre_engineering");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_pre_engineering");
                            break;
                        case 3:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_arts");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_arts");
                            break;
                        case 4:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_ics");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_ics");
                            break;
                        case 5:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_icom");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_icom");
                            break;
                        case 6:
                            item.eleventh = studentsDataObj.getInt("csl_eleventh_others");
                            item.twelth = studentsDataObj.getInt("csl_twelveth_others");
                            break;
                        default:
                            break;
                    }
                }
                // Rows 0 to 3 take the science, arts and repeat keys. Rows 4 to 17 take age keys
                // whose suffix names that row's age bucket. For example, row 8, labelled "15
                // Years", reads csl_ninth_fifteen and csl_tenth_fifteen.
                for (int i = 0; i < censusMatricStudentsModelList.size(); i++) {
                    CensusMatricItem item = censusMatricStudentsModelList.get(i);
                    switch (i) {
                        case 0:
                            item.ninth = studentsDataObj.getInt("csl_ninth_science");
                            item.tenth = studentsDataObj.getInt("csl_tenth_science");
                            break;
                        case 1:
                            item.ninth = studentsDataObj.getInt("csl_ninth_arts");
                            item.tenth = studentsDataObj.getInt("csl_tenth_arts");
                            break;
                        case 2:
                            item.ninth = studentsDataObj.getInt("csl_ninth_science_repeat");
                            item.tenth = studentsDataObj.getInt("csl_tenth_science_repeat");
                            break;
                        case 3:
                            item.ninth = studentsDataObj.getInt("csl_ninth_arts_repeat");
                            item.tenth = studentsDataObj.getInt("csl_tenth_arts_repeat");
                            break;
                        case 4:
                            // Row 4 is the "upto 11 years" row, so it reads the keys ending in
                            // _eleven.
                            item.ninth = studentsDataObj.getInt("csl_ninth_eleven");
                            item.tenth = studentsDataObj.getInt("csl_tenth_eleven");
                            break;
                        case 5:
                            item.ninth = studentsDataObj.getInt("csl_ninth_twelve");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twelve");
                            break;
                        case 6:
                            item.ninth = studentsDataObj.getInt("csl_ninth_thirteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_thirteen");
                            break;
                        case 7:
                            item.ninth = studentsDataObj.getInt("csl_ninth_fourteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_fourteen");
                            break;
                        case 8:
                            item.ninth = studentsDataObj.getInt("csl_ninth_fifteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_fifteen");
                            break;
                        case 9:
                            item.ninth = studentsDataObj.getInt("csl_ninth_sixteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_sixteen");
                            break;
                        case 10:
                            item.ninth = studentsDataObj.getInt("csl_ninth_seventeen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_seventeen");
                            break;
                        case 11:
                            item.ninth = studentsDataObj.getInt("csl_ninth_eighteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_eighteen");
                            break;
                        case 12:
                            item.ninth = studentsDataObj.getInt("csl_ninth_nineteen");
                            item.tenth = studentsDataObj.getInt("csl_tenth_nineteen");
                            break;
                        case 13:
                            item.ninth = studentsDataObj.getInt("csl_ninth_twenty");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twenty");
                            break;
                        case 14:
                            item.ninth = studentsDataObj.getInt("csl_ninth_twenty_one");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twenty_one");
                            break;
                        case 15:
                            item.ninth = studentsDataObj.getInt("csl_ninth_twenty_two");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twenty_two");
                            break;
                        case 16:
                            item.ninth = studentsDataObj.getInt("csl_ninth_twenty_three");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twenty_three");
                            break;
                        case 17:
                            // Row 17 is "More than 23 years" and is read from the
                            // _twenty_three_greater keys.
                            item.ninth = studentsDataObj.getInt("csl_ninth_twenty_three_greater");
                            item.tenth = studentsDataObj.getInt("csl_tenth_twenty_three_greater");
                            break;
                        default:
                            break;
                    }
                }
                // Rows 0 to 3 take the gender totals and repeaters. Rows 4 to 17 take age keys.
                // For example, row 8, labelled "7 Years", reads the keys ending in _seven.
                for (int i = 0; i < katchiToEigthCensusModelList.size(); i++) {
                    CensusKatchiEigthClassItem item = katchiToEigthCensusModelList.get(i);
                    switch (i) {
                        case 0:
                            item.katchi = studentsDataObj.getInt("csl_katchi_male");
                            item.one = studentsDataObj.getInt("csl_one_male");
                            item.two = studentsDataObj.getInt("csl_two_male");
                            item.three = studentsDataObj.getInt("csl_three_male");
                            item.four = studentsDataObj.getInt("csl_four_male");
                            item.five = studentsDataObj.getInt("csl_five_male");
                            item.six = studentsDataObj.getInt("csl_six_male");
                            item.seven = studentsDataObj.getInt("csl_seven_male");
                            item.eight = studentsDataObj.getInt("csl_eight_male");
                            break;
                        case 1:
                            item.katchi = studentsDataObj.getInt("csl_katchi_female");
                            item.one = studentsDataObj.getInt("csl_one_female");
                            item.two = studentsDataObj.getInt("csl_two_female");
                            item.three = studentsDataObj.getInt("csl_three_female");
                            item.four = studentsDataObj.getInt("csl_four_female");
                            item.five = studentsDataObj.getInt("csl_five_female");
                            item.six = studentsDataObj.getInt("csl_six_female");
                            item.seven = studentsDataObj.getInt("csl_seven_female");
                            item.eight = studentsDataObj.getInt("csl_eight_female");
                            break;
                        case 2:
                            item.katchi = studentsDataObj.getInt("csl_katchi_male_repeat");
                            item.one = studentsDataObj.getInt("csl_one_male_repeat");
                            item.two = studentsDataObj.getInt("csl_two_male_repeat");
                            item.three = studentsDataObj.getInt("csl_three_male_repeat");
                            item.four = studentsDataObj.getInt("csl_four_male_repeat");
                            item.five = studentsDataObj.getInt("csl_five_male_repeat");
                            item.six = studentsDataObj.getInt("csl_six_male_repeat");
                            item.seven = studentsDataObj.getInt("csl_seven_male_repeat");
                            item.eight = studentsDataObj.getInt("csl_eight_male_repeat");
                            break;
                        case 3:
                            item.katchi = studentsDataObj.getInt("csl_katchi_female_repeat");
                            item.one = studentsDataObj.getInt("csl_one_female_repeat");
                            item.two = studentsDataObj.getInt("csl_two_female_repeat");
                            item.three = studentsDataObj.getInt("csl_three_female_repeat");
                            item.four = studentsDataObj.getInt("csl_four_female_repeat");
                            item.five = studentsDataObj.getInt("csl_five_female_repeat");
                            item.six = studentsDataObj.getInt("csl_six_female_repeat");
                            item.seven = studentsDataObj.getInt("csl_seven_female_repeat");
                            item.eight = studentsDataObj.getInt("csl_eight_female_repeat");
                            break;
                        case 4:
                            // Row 4 is "upto 3 years" and reads the keys ending in _three.
                            item.katchi = studentsDataObj.getInt("csl_katchi_three");
                            item.one = studentsDataObj.getInt("csl_one_three");
                            item.two = studentsDataObj.getInt("csl_two_three");
                            item.three = studentsDataObj.getInt("csl_three_three");
                            item.four = studentsDataObj.getInt("csl_four_three");
                            item.five = studentsDataObj.getInt("csl_five_three");
                            item.six = studentsDataObj.getInt("csl_six_three");
                            item.seven = studentsDataObj.getInt("csl_seven_three");
                            item.eight = studentsDataObj.getInt("csl_eight_three");
                            break;
                        case 5:
                            item.katchi = studentsDataObj.getInt("csl_katchi_four");
                            item.one = studentsDataObj.getInt("csl_one_four");
                            item.two = studentsDataObj.getInt("csl_two_four");
                            item.three = studentsDataObj.getInt("csl_three_four");
                            item.four = studentsDataObj.getInt("csl_four_four");
                            item.five = studentsDataObj.getInt("csl_five_four");
                            item.six = studentsDataObj.getInt("csl_six_four");
                            item.seven = studentsDataObj.getInt("csl_seven_four");
                            item.eight = studentsDataObj.getInt("csl_eight_four");
                            break;
                        case 6:
                            item.katchi = studentsDataObj.getInt("csl_katchi_five");
                            item.one = studentsDataObj.getInt("csl_one_five");
                            item.two = studentsDataObj.getInt("csl_two_five");
                            item.three = studentsDataObj.getInt("csl_three_five");
                            item.four = studentsDataObj.getInt("csl_four_five");
                            item.five = studentsDataObj.getInt("csl_five_five");
                            item.six = studentsDataObj.getInt("csl_six_five");
                            item.seven = studentsDataObj.getInt("csl_seven_five");
                            item.eight = studentsDataObj.getInt("csl_eight_five");
                            break;
                        case 7:
                            item.katchi = studentsDataObj.getInt("csl_katchi_six");
                            item.one = studentsDataObj.getInt("csl_one_six");
                            item.two = studentsDataObj.getInt("csl_two_six");
                            item.three = studentsDataObj.getInt("csl_three_six");
                            item.four = studentsDataObj.getInt("csl_four_six");
                            item.five = studentsDataObj.getInt("csl_five_six");
                            item.six = studentsDataObj.getInt("csl_six_six");
                            item.seven = studentsDataObj.getInt("csl_seven_six");
                            item.eight = studentsDataObj.getInt("csl_eight_six");
                            break;
                        case 8:
                            item.katchi = studentsDataObj.getInt("csl_katchi_seven");
                            item.one = studentsDataObj.getInt("csl_one_seven");
                            item.two = studentsDataObj.getInt("csl_two_seven");
                            item.three = studentsDataObj.getInt("csl_three_seven");
                            item.four = studentsDataObj.getInt("csl_four_seven");
                            item.five = studentsDataObj.getInt("csl_five_seven");
                            item.six = studentsDataObj.getInt("csl_six_seven");
                            item.seven = studentsDataObj.getInt("csl_seven_seven");
                            item.eight = studentsDataObj.getInt("csl_eight_seven");
                            break;
                        case 9:
                            item.katchi = studentsDataObj.getInt("csl_katchi_eight");
                            item.one = studentsDataObj.getInt("csl_one_eight");
                            item.two = studentsDataObj.getInt("csl_two_eight");
                            item.three = studentsDataObj.getInt("csl_three_eight");
                            item.four = studentsDataObj.getInt("csl_four_eight");
                            item.five = studentsDataObj.getInt("csl_five_eight");
                            item.six = studentsDataObj.getInt("csl_six_eight");
                            item.seven = studentsDataObj.getInt("csl_seven_eight");
                            item.eight = studentsDataObj.getInt("csl_eight_eight");
                            break;
                        case 10:
                            item.katchi = studentsDataObj.getInt("csl_katchi_nine");
                            item.one = studentsDataObj.getInt("csl_one_nine");
                            item.two = studentsDataObj.getInt("csl_two_nine");
                            item.three = studentsDataObj.getInt("csl_three_nine");
                            item.four = studentsDataObj.getInt("csl_four_nine");
                            item.five = studentsDataObj.getInt("csl_five_nine");
                            item.six = studentsDataObj.getInt("csl_six_nine");
                            item.seven = studentsDataObj.getInt("csl_seven_nine");
                            item.eight = studentsDataObj.getInt("csl_eight_nine");
                            break;
                        case 11:
                            item.katchi = studentsDataObj.getInt("csl_katchi_ten");
                            item.one = studentsDataObj.getInt("csl_one_ten");
                            item.two = studentsDataObj.getInt("csl_two_ten");
                            item.three = studentsDataObj.getInt("csl_three_ten");
                            item.four = studentsDataObj.getInt("csl_four_ten");
                            item.five = studentsDataObj.getInt("csl_five_ten");
                            item.six = studentsDataObj.getInt("csl_six_ten");
                            item.seven = studentsDataObj.getInt("csl_seven_ten");
                            item.eight = studentsDataObj.getInt("csl_eight_ten");
                            break;
                        case 12:
                            item.katchi = studentsDataObj.getInt("csl_katchi_eleven");
                            item.one = studentsDataObj.getInt("csl_one_eleven");
                            item.two = studentsDataObj.getInt("csl_two_eleven");
                            item.three = studentsDataObj.getInt("csl_three_eleven");
                            item.four = studentsDataObj.getInt("csl_four_eleven");
                            item.five = studentsDataObj.getInt("csl_five_eleven");
                            item.six = studentsDataObj.getInt("csl_six_eleven");
                            item.seven = studentsDataObj.getInt("csl_seven_eleven");
                            item.eight = studentsDataObj.getInt("csl_eight_eleven");
                            break;
                        case 13:
                            item.katchi = studentsDataObj.getInt("csl_katchi_twelve");
                            item.one = studentsDataObj.getInt("csl_one_twelve");
                            item.two = studentsDataObj.getInt("csl_two_twelve");
                            item.three = studentsDataObj.getInt("csl_three_twelve");
                            item.four = studentsDataObj.getInt("csl_four_twelve");
                            item.five = studentsDataObj.getInt("csl_five_twelve");
                            item.six = studentsDataObj.getInt("csl_six_twelve");
                            item.seven = studentsDataObj.getInt("csl_seven_twelve");
                            item.eight = studentsDataObj.getInt("csl_eight_twelve");
                            break;
                        case 14:
                            item.katchi = studentsDataObj.getInt("csl_katchi_thirteen");
                            item.one = studentsDataObj.getInt("csl_one_thirteen");
                            item.two = studentsDataObj.getInt("csl_two_thirteen");
                            item.three = studentsDataObj.getInt("csl_three_thirteen");
                            item.four = studentsDataObj.getInt("csl_four_thirteen");
                            item.five = studentsDataObj.getInt("csl_five_thirteen");
                            item.six = studentsDataObj.getInt("csl_six_thirteen");
                            item.seven = studentsDataObj.getInt("csl_seven_thirteen");
                            item.eight = studentsDataObj.getInt("csl_eight_thirteen");
                            break;
                        case 15:
                            item.katchi = studentsDataObj.getInt("csl_katchi_fourteen");
                            item.one = studentsDataObj.getInt("csl_one_fourteen");
                            item.two = studentsDataObj.getInt("csl_two_fourteen");
                            item.three = studentsDataObj.getInt("csl_three_fourteen");
                            item.four = studentsDataObj.getInt("csl_four_fourteen");
                            item.five = studentsDataObj.getInt("csl_five_fourteen");
                            item.six = studentsDataObj.getInt("csl_six_fourteen");
                            item.seven = studentsDataObj.getInt("csl_seven_fourteen");
                            item.eight = studentsDataObj.getInt("csl_eight_fourteen");
                            break;
                        case 16:
                            item.katchi = studentsDataObj.getInt("csl_katchi_fifteen");
                            item.one = studentsDataObj.getInt("csl_one_fifteen");
                            item.two = studentsDataObj.getInt("csl_two_fifteen");
                            item.three = studentsDataObj.getInt("csl_three_fifteen");
                            item.four = studentsDataObj.getInt("csl_four_fifteen");
                            item.five = studentsDataObj.getInt("csl_five_fifteen");
                            item.six = studentsDataObj.getInt("csl_six_fifteen");
                            item.seven = studentsDataObj.getInt("csl_seven_fifteen");
                            item.eight = studentsDataObj.getInt("csl_eight_fifteen");
                            break;
                        case 17:
                            // Row 17 is "More than 15 years" and is read from the _fifteen_greater
                            // keys.
                            item.katchi = studentsDataObj.getInt("csl_katchi_fifteen_greater");
                            item.one = studentsDataObj.getInt("csl_one_fifteen_greater");
                            item.two = studentsDataObj.getInt("csl_two_fifteen_greater");
                            item.three = studentsDataObj.getInt("csl_three_fifteen_greater");
                            item.four = studentsDataObj.getInt("csl_four_fifteen_greater");
                            item.five = studentsDataObj.getInt("csl_five_fifteen_greater");
                            item.six = studentsDataObj.getInt("csl_six_fifteen_greater");
                            item.seven = studentsDataObj.getInt("csl_seven_fifteen_greater");
                            item.eight = studentsDataObj.getInt("csl_eight_fifteen_greater");
                            break;
                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                // The exception is only logged. The task still finishes, and the views show
                // whatever was filled before the failure.
                Log.d("Exception", "" + e);
            }
        }

    }

    /**
     * Counts the selected school's local student records into the same tables the JSON path fills.
     * Every counter is reset first. Each record with a class name is then sent to the katchi-to-8,
     * 9-and-10 or 11-and-12 table by class, offered to the English medium counter, and, if
     * flagged, counted in the campaign counts.
     */
    private void loadModelFromLocalTables() {
        // The resets are needed because the populate methods below only add to these counters.
        // Without them a second load would double every count.
        censusEnrollEmergencyModel = new CensusEnrollEmergencyModel();
        totalBiologyNinthStudents = 0;
        totalBiologyTenthStudents = 0;
        totalCSNinthStudents = 0;
        totalCsTenthStudents = 0;
        initKatchiEigthListLabels();
        initMatricListLabels();
        initInterListLabels();
        initEnglishMediumModel();
        // Selects students of the school id stored under "schools". It leaves out rows whose
        // status equals the REJECTED ordinal and rows whose student_id is null.
        String simpleSelection = "school_id = " + AppPreferences.getInt("schools", 0);
        String statusSelection = simpleSelection + " AND (" + "status" + " != " + Constants.StatusType.REJECTED.ordinal() + ")" + " AND (" + "student_id" + " IS NOT NULL " + ")";
        ArrayList<Person> persons = DbHelper.getInstance().getAllStudentsWhere(statusSelection);
        int katchiCount = 0;
        for (Person person : persons) {
            // The cast requires every returned Person to be a ClassStudent; any other subtype
            // throws ClassCastException.
            ClassStudent student = (ClassStudent) person;
            // A record whose class name reads as empty is skipped entirely, so it appears in no
            // table and no campaign count.
            if (!AppUtil.getValue(student.getClass_name()).isEmpty()) {
                // Wrapping the class in commas makes the contains tests below match whole entries.
                // Class "1" becomes ",1," and matches the first list, while "10" becomes ",10,",
                // which the first list does not contain, so it falls through to the 9-and-10 list.
                String studentClass = "," + student.getClass_name().toLowerCase() + ",";
                // The age is computed even for classes 11 and 12, which do not use it. A date that
                // is empty or not made of three dash-separated parts gives age 0.
                int ageInYear = getAgeInYearFromDob(student.getDob());
                String emergencyCampaign = AppUtil.getValue(student.getS_emergency_campaign());
                String emergencyCampaignYear = AppUtil.getValue(student.getS_emergency_campaign_year());
                // A student counts for the campaign when the flag is "Yes" in any case or exactly
                // "1", and the campaign-year text exactly equals the year literal below.
                if (emergencyCampaign.equalsIgnoreCase("Yes") || emergencyCampaign.contentEquals("1")) {
                    if (emergencyCampaignYear.contentEquals("2018")) {
                        populateEmergencyCompaignModel(student);
                    }
                }
                // Called for every student with a class name. It only counts English-medium and
                // special students, and only in classes katchi to 10.
                populateEnglishMediumModel(student);
                // Classes outside these three lists, for example "13", are counted in no class
                // table.
                if (",katchi,1,2,3,4,5,6,7,8,".contains(studentClass)) {

                    // katchiCount only feeds the log and affects no table.
                    katchiCount++;
                    Log.d("KatchiCount", "" + katchiCount);
                    populateKatchiToEigthModel(student, ageInYear);
                } else if (",9,10,".contains(studentClass)) {
                    populateMatricModel(student, ageInYear);
                } else if (",11,12,".contains(studentClass)) {
                    populateInterModel(student);
                }
            }
        }
    }

    /**
     * Adds one to the campaign count for the student's class. Katchi and classes 1 to 5 each have
     * their own counter.
     */
    private void populateEmergencyCompaignModel(ClassStudent student) {
        switch (student.getClass_name().toLowerCase()) {
            case "katchi":
                censusEnrollEmergencyModel.katchi += 1;
                break;
            case "1":
                censusEnrollEmergencyModel.one += 1;
                break;
            case "2":
                censusEnrollEmergencyModel.two += 1;
                break;
            case "3":
                censusEnrollEmergencyModel.three += 1;
                break;
            case "4":
                censusEnrollEmergencyModel.four += 1;
                break;
            case "5":
                censusEnrollEmergencyModel.five += 1;
                break;
            // Every other class name, 6 through 12 or anything unexpected, goes to the other
            // counter.
            default:
                censusEnrollEmergencyModel.other += 1;
                break;
        }
    }

    /**
     * Counts English-medium students into the boys or girls row by gender, and special students
     * into row 2 whatever their medium. A special English-medium student is therefore counted
     * twice: once in boys or girls, and once in special.
     */
    private void populateEnglishMediumModel(ClassStudent student) {
        String medium = student.getMedium_of_education();
        // A student without a medium takes the stored school medium, or "Urdu" when that is not
        // set either. Such a student counts as English medium only if the stored value is English.
        if (AppUtil.getValue(medium).isEmpty()) {
            medium = AppPreferences.getString(Constants.s_medium, "Urdu");
        }
        if (medium.equalsIgnoreCase("English")) {
            // Only "Male" (any case) goes to the boys row. Any other value, empty included, goes
            // to the girls row.
            if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                CensusEnglishMediumStudentItem boysItem = englishMediumStudentsModel.get(0);
                updateEnglishMediumItem(student, boysItem);

            } else {
                CensusEnglishMediumStudentItem girlsItem = englishMediumStudentsModel.get(1);
                updateEnglishMediumItem(student, girlsItem);
            }
        }
        // The special check runs regardless of the medium test above.
        if (AppUtil.getValue(student.getS_is_special()).equalsIgnoreCase("Yes")){
            CensusEnglishMediumStudentItem specialItem = englishMediumStudentsModel.get(2);
            updateEnglishMediumItem(student, specialItem);
        }
    }

    /**
     * Adds one to the column for the student's class. The switch uses the lower-cased name, so
     * "Katchi" matches "katchi".
     */
    private void updateEnglishMediumItem(ClassStudent student, CensusEnglishMediumStudentItem item) {
        switch (student.getClass_name().toLowerCase()) {
            case "katchi":
                item.katchi += 1;
                break;
            case "1":
                item.one += 1;
                break;
            case "2":
                item.two += 1;
                break;
            case "3":
                item.three += 1;
                break;
            case "4":
                item.four += 1;
                break;
            case "5":
                item.five += 1;
                break;
            case "6":
                item.six += 1;
                break;
            case "7":
                item.seven += 1;
                break;
            case "8":
                item.eight += 1;
                break;
            case "9":
                item.nine += 1;
                break;
            case "10":
                item.ten += 1;
                break;
            // Classes 11 and 12, and unknown class names, change nothing.
            default:
                break;
        }
    }

    /**
     * Adds one to the total row for the student's year, then to the stream row named by the
     * subject. Any class name other than "11" is treated as twelfth; the caller passes only 11 and
     * 12.
     */
    private void populateInterModel(ClassStudent student) {
        CensusInterItem totalItem = censusInterStudentsModelList.get(Constants.TOTAL_INTERMEDIATE_INDEX);
        if (student.getClass_name().toLowerCase().equalsIgnoreCase("11")) {
            totalItem.eleventh += 1;
            // String switches compare exactly, so case and punctuation must match. "Pre-Medical"
            // counts in its row, while "pre-medical" adds only to the total row.
            switch (AppUtil.getValue(student.getSubject())) {
                case "Pre-Medical":
                    censusInterStudentsModelList.get(Constants.PRE_MEDICAL_INDEX).eleventh += 1;
                    break;
                case "Pre-Engineering":
                    censusInterStudentsModelList.get(Constants.PRE_ENGINEERING_INDEX).eleventh += 1;
                    break;
                case "ICS":
                    censusInterStudentsModelList.get(Constants.ICS_INDEX).eleventh += 1;
                    break;
                case "Arts":
                    censusInterStudentsModelList.get(Constants.ARTS_INDEX).eleventh += 1;
                    break;
                case "I.Com":
                    censusInterStudentsModelList.get(Constants.ICOM_INDEX).eleventh += 1;
                    break;
                // "Other" and "Others" both go to the others row.
                case "Other":
                case "Others":
                    censusInterStudentsModelList.get(Constants.INTER_OTHER_INDEX).eleventh += 1;
                    break;
                default:
                    break;
            }
        } else {
            totalItem.twelth += 1;
            switch (AppUtil.getValue(student.getSubject())) {
                case "Pre-Medical":
                    censusInterStudentsModelList.get(Constants.PRE_MEDICAL_INDEX).twelth += 1;
                    break;
                case "Pre-Engineering":
                    censusInterStudentsModelList.get(Constants.PRE_ENGINEERING_INDEX).twelth += 1;
                    break;
                case "Arts":
                    censusInterStudentsModelList.get(Constants.ARTS_INDEX).twelth += 1;
                    break;
                case "ICS":
                    censusInterStudentsModelList.get(Constants.ICS_INDEX).twelth += 1;
                    break;
                case "I.Com":
                    censusInterStudentsModelList.get(Constants.ICOM_INDEX).twelth += 1;
                    break;
                case "Other":
                case "Others":
                    censusInterStudentsModelList.get(Constants.INTER_OTHER_INDEX).twelth += 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts a ninth or tenth student into the science or arts total, the matching repeater row
     * and one age row. Biology and computer science students also add to the subject totals shown
     * in the edit texts.
     */
    private void populateMatricModel(ClassStudent student, int ageInYear) {
        CensusMatricItem scienceTotal = censusMatricStudentsModelList.get(Constants.TOTAL_SCIENCE_INDEX);
        CensusMatricItem artsTotal = censusMatricStudentsModelList.get(Constants.TOTAL_ARTS_INDEX);
        CensusMatricItem scienceRepeaters = censusMatricStudentsModelList.get(Constants.SCIENCE_REPEATERS_INDEX);
        CensusMatricItem artsRepeaters = censusMatricStudentsModelList.get(Constants.ARTS_REPEATERS_INDEX);
        CensusMatricItem generalIndex;

        // Age buckets: over 23 goes to the MORE_THAN_23_YEAR row. Age 11 or under, including the 0
        // returned for a missing date, goes to the UPTO_11_YEAR_INDEX row. Ages 12 to 23 go to a
        // computed row.
        if (ageInYear > 23) {
            generalIndex = censusMatricStudentsModelList.get(Constants.MORE_THAN_23_YEAR);
        } else if (ageInYear <= 11) {
            generalIndex = censusMatricStudentsModelList.get(Constants.UPTO_11_YEAR_INDEX);
        } else {
            // initMatricListLabels labels rows 5 to 16 as i + 7, so subtracting 7 finds the row.
            // Age 15 gives index 8, labelled "15 Years"; age 12 gives 5 and age 23 gives 16.
            int index = ageInYear - 7;
            generalIndex = censusMatricStudentsModelList.get(index);
        }

        switch (student.getClass_name().toLowerCase()) {
            case "9":

                // Science means exactly Biology, Computer Science or Computer Science-Science,
                // ignoring case. Every other subject, empty included, counts as arts.
                if (AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Biology") || AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Computer Science") || AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Computer Science-Science")) {
                    scienceTotal.ninth += 1;
                    // A repeater is also counted in its stream total, so each repeater row is a
                    // subset of its total row.
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        scienceRepeaters.ninth += 1;
                    }
                } else {
                    artsTotal.ninth += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        artsRepeaters.ninth += 1;
                    }
                }
                // Biology must match exactly. Any subject containing "computer science" counts as
                // CS, so a subject such as "Computer Science-Arts" adds to the arts total and
                // still to the CS total.
                if (AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Biology")) {
                    totalBiologyNinthStudents++;
                } else if (AppUtil.getValue(student.getSubject()).toLowerCase().contains("Computer Science".toLowerCase())) {
                    totalCSNinthStudents++;
                }
                // Every ninth-class student adds one to its age row, whatever the stream.
                generalIndex.ninth += 1;
                break;
            case "10":
                if (AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Biology") || AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Computer Science") || AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Computer Science-Science")) {
                    scienceTotal.tenth += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        scienceRepeaters.tenth += 1;
                    }
                } else {
                    artsTotal.tenth += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        artsRepeaters.tenth += 1;
                    }
                }
                if (AppUtil.getValue(student.getSubject()).equalsIgnoreCase("Biology")) {
                    totalBiologyTenthStudents++;
                } else if (AppUtil.getValue(student.getSubject()).toLowerCase().contains("Computer Science".toLowerCase())) {
                    totalCsTenthStudents++;
                }
                generalIndex.tenth += 1;
                break;
            default:
                break;
        }
    }

    /**
     * Counts a katchi to eighth class student into the boys or girls total, the matching repeater
     * row and one age row, all in the column for the student's class.
     */
    private void populateKatchiToEigthModel(ClassStudent student, int ageInYear) {
        CensusKatchiEigthClassItem totalBoys = katchiToEigthCensusModelList.get(Constants.TOTAL_BOYS_INDEX);
        CensusKatchiEigthClassItem totalGirls = katchiToEigthCensusModelList.get(Constants.TOTAL_GIRLS_INDEX);
        CensusKatchiEigthClassItem repaterBoys = katchiToEigthCensusModelList.get(Constants.REPEATER_BOYS_INDEX);
        CensusKatchiEigthClassItem repaterGirls = katchiToEigthCensusModelList.get(Constants.REPEATER_GIRLS_INDEX);
        CensusKatchiEigthClassItem generalIndex;

        // Age buckets: over 15 goes to the MORE_THAN_FIFTEEN_YEAR row. Age 3 or under, including
        // the 0 from a missing date, goes to the UPTO_3_YEAR row. Ages 4 to 15 go to a computed
        // row.
        if (ageInYear > 15) {
            generalIndex = katchiToEigthCensusModelList.get(Constants.MORE_THAN_FIFTEEN_YEAR);
        } else if (ageInYear <= 3) {
            generalIndex = katchiToEigthCensusModelList.get(Constants.UPTO_3_YEAR);
        } else {
            // initKatchiEigthListLabels labels rows 5 to 16 as i - 1, so adding 1 finds the row.
            // Age 7 gives index 8, labelled "7 Years"; age 4 gives 5 and age 15 gives 16.
            int index = ageInYear + 1;
            generalIndex = katchiToEigthCensusModelList.get(index);
        }
        // Each case repeats the same steps for its own column: gender total, repeater row when the
        // flag is "Yes", then the age row.
        switch (student.getClass_name().toLowerCase()) {
            case "katchi":
                // Only "Male" counts as a boy. Every other gender value goes to the girls rows.
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.katchi += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.katchi += 1;
                    }
                } else {
                    totalGirls.katchi += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.katchi += 1;
                    }
                }
                generalIndex.katchi += 1;
                break;
            case "1":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.one += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.one += 1;
                    }
                } else {
                    totalGirls.one += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.one += 1;
                    }
                }
                generalIndex.one += 1;
                break;
            case "2":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.two += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.two += 1;
                    }
                } else {
                    totalGirls.two += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.two += 1;
                    }
                }
                generalIndex.two += 1;
                break;
            case "3":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.three += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.three += 1;
                    }
                } else {
                    totalGirls.three += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.three += 1;
                    }
                }
                generalIndex.three += 1;
                break;
            case "4":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.four += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.four += 1;
                    }
                } else {
                    totalGirls.four += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.four += 1;
                    }
                }
                generalIndex.four += 1;
                break;
            case "5":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.five += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.five += 1;
                    }
                } else {
                    totalGirls.five += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.five += 1;
                    }
                }
                generalIndex.five += 1;
                break;
            case "6":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.six += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.six += 1;
                    }
                } else {
                    totalGirls.six += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.six += 1;
                    }
                }
                generalIndex.six += 1;
                break;
            case "7":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.seven += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.seven += 1;
                    }
                } else {
                    totalGirls.seven += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.seven += 1;
                    }
                }
                generalIndex.seven += 1;
                break;
            case "8":
                if (AppUtil.getValue(student.getPerson_gender()).equalsIgnoreCase("Male")) {
                    totalBoys.eight += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterBoys.eight += 1;
                    }
                } else {
                    totalGirls.eight += 1;
                    if (student.getS_is_repeating().equalsIgnoreCase("Yes")) {
                        repaterGirls.eight += 1;
                    }
                }
                generalIndex.eight += 1;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the whole years between the date of birth and now, using the default Calendar. It
     * returns 0 when the date reads as empty or does not split into three parts.
     */
    private int getAgeInYearFromDob(String dob) {
        int year = 0;
        if (!AppUtil.getValue(dob).isEmpty()) {
            int userDob_year;
            int userDob_month;
            int userDob_day;

            /*Split {YYYY, M, D} date*/
            if (dob.split("-").length == 3) {

                // The parts are read as year, month and day. A part that is not an integer makes
                // Integer.valueOf throw NumberFormatException, which is not caught here.
                userDob_year = Integer.valueOf(dob.split("-")[0]);
                userDob_month = Integer.valueOf(dob.split("-")[1]);
                userDob_day = Integer.valueOf(dob.split("-")[2]);
                Calendar now = Calendar.getInstance();
                Calendar dobDate = Calendar.getInstance();
                // Calendar months start at 0, so the month is reduced by one. The time of day
                // stays that of now.
                dobDate.set(userDob_year, userDob_month - 1, userDob_day);

                // Takes the difference of calendar years, then one less if the birthday has not
                // yet come this year. For example, a birth year ten years before the current one,
                // on a later day of the year than today, gives 10 - 1 = 9.
                year = now.get(Calendar.YEAR) - dobDate.get(Calendar.YEAR);

                // Comparing day of year stands in for comparing month and day.
                if (now.get(Calendar.DAY_OF_YEAR) < dobDate.get(Calendar.DAY_OF_YEAR)) {
                    year--;
                }
            } else {
                // A date with more or fewer than three dash parts, such as one separated by
                // slashes, gives age 0. The callers place that in the youngest age row.
                year = 0;
            }
        }

        return year;
    }

    /**
     * Builds a new list of 18 fresh rows with zero counts. Rows 0 to 3 are the totals and
     * repeaters, row 4 is "upto 3 years", and row 17 is "More than 15 years".
     */
    private void initKatchiEigthListLabels(){
        // A new list replaces the field on each call, so no count from an earlier load carries
        // over into these rows.
        katchiToEigthCensusModelList = new ArrayList<>(18);
        for (int i = 0; i < 18; i++){
            CensusKatchiEigthClassItem item = new CensusKatchiEigthClassItem();
            // Row 17 is labelled outside the switch. Rows 5 to 16 get labels of 4 to 15 years from
            // i - 1.
            if (i != 17) {
                switch (i) {
                    case 0:
                        item.columnLabel = "Total boys";
                        break;
                    case 1:
                        item.columnLabel = "Total girls";
                        break;
                    case 2:
                        item.columnLabel = "Repeater boys";
                        break;
                    case 3:
                        item.columnLabel = "Repeater girls";
                        break;
                    case 4:
                        item.columnLabel = "upto 3 years";
                        break;
                    default:
                        // rows 5..16 hold ages 4..15
                        item.columnLabel = i - 1 + " Years";
                        break;
                }
            }else item.columnLabel = "More than 15 years";
            katchiToEigthCensusModelList.add(item);
        }
    }

    /**
     * Builds a new list of 18 fresh rows. Rows 0 to 3 are the science and arts totals and
     * repeaters, row 4 is "upto 11 years", and row 17 is "More than 23 years".
     */
    private void initMatricListLabels(){
        // The list is replaced here in the same way as the katchi table. Rows 5 to 16 get labels
        // of 12 to 23 years from i + 7.
        censusMatricStudentsModelList = new ArrayList<>(18);
        for (int i = 0; i < 18; i++){
            CensusMatricItem item = new CensusMatricItem();
            if (i != 17){
                switch (i){
                    case 0:
                        item.columnLabel = "Total science students";
                        break;
                    case 1:
                        item.columnLabel = "Total arts students";
                        break;
                    case 2:
                        item.columnLabel = "Science repeaters";
                        break;
                    case 3:
                        item.columnLabel = "Arts repeaters";
                        break;
                    case 4:
                        item.columnLabel = "upto 11 years";
                        break;
                    default:
                        // rows 5..16 hold ages 12..23
                        item.columnLabel = i + 7 + " Years";
                        break;
                }

            }else{
                item.columnLabel = "More than 23 years";
            }
            censusMatricStudentsModelList.add(item);
        }
    }

    /**
     * Builds a new list of 7 rows. The default branch labels only index 6, the others row.
     */
    private void initInterListLabels() {
        // Seven new rows with zero counts, in the order the JSON loop in parseModelFromJson reads
        // by position.
        censusInterStudentsModelList = new ArrayList<>(7);
        for (int i = 0; i < 7; i++){
            CensusInterItem item = new CensusInterItem();
            switch (i) {
                case 0:
                    item.columnLabel = "Total students";
                    break;
                case 1:
                    item.columnLabel = "Pre-medical";
                    break;
                case 2:
                    item.columnLabel = "Pre-engineering";
                    break;
                case 3:
                    item.columnLabel = "Arts";
                    break;
                case 4:
                    item.columnLabel = "ICS";
                    break;
                case 5:
                    item.columnLabel = "I.Com";
                    break;
                default:
                    item.columnLabel = "Others";
                    break;
            }
            censusInterStudentsModelList.add(item);
        }
    }

    /**
     * Builds a new list of 3 rows in the order boys, girls, special. populateEnglishMediumModel
     * reads them back by those indices.
     */
    private void initEnglishMediumModel() {
        // Three new rows. Every field other than the label keeps the item's default value.
        englishMediumStudentsModel = new ArrayList<>(3);
        for (int i = 0; i < 3; i++){
            CensusEnglishMediumStudentItem item = new CensusEnglishMediumStudentItem();
            // The loop never goes past 2, so the switch needs no default case.
            switch (i){
                case 0:
                    item.columnLabel = "Boys";
                    break;
                case 1:
                    item.columnLabel = "Girls";
                    break;
                case 2:
                    item.columnLabel = "Special(Disabled)";
                    break;
            }
            englishMediumStudentsModel.add(item);
        }

    }
}
