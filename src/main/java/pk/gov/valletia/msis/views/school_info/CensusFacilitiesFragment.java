/*
 * Shows a read-only census page of a school's facilities, school council and fund balances,
 * filling bound text fields, check boxes and optional sub-layouts from one CensusFacilitiesModel.
 * When the view is created, the fragment binds its views, sets formatted labels and starts
 * DataLoaderTask. That task fills the model on a background thread, either from a stored census
 * JSON string or from local facility, account and school-info rows. Which source it uses depends
 * on the selected-level preference and on the census status passed in the fragment arguments. When
 * the task finishes, populateViewsWithData copies the model into the views on the main thread and
 * shows or hides dependent sections according to the Yes/No answers. The model and censusStatus
 * are the state shared between the main thread and the task, and the model must be fully written
 * before onPostExecute reads it.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.models.CensusFacilitiesModel;
import pk.gov.valletia.msis.models.Facility;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class CensusFacilitiesFragment extends Fragment {
    /**
     * Root view kept across view re-creations, so the layout is inflated and scaled once per
     * fragment instance. onCreateView hands back this same object on every later call.
     */
    private View parentView;
    /**
     * Holds every value the page shows. One of the two load methods writes it on the background
     * thread, and populateViewsWithData reads it only after the task finishes. It is created once
     * per fragment, so a second load overwrites the fields it touches, while untouched fields keep
     * values from the earlier load.
     */
    private CensusFacilitiesModel censusFacilitiesModel = new CensusFacilitiesModel();
    /**
     * Census status taken from the fragment arguments. It starts empty, and at the school level an
     * empty status sends loading to the local tables rather than to the stored JSON.
     */
    private String censusStatus="";

    /**
     * School council member counts. In the local-table path the male and female totals are already
     * summed from category counts before they reach these fields.
     */
    @BindView(R.id.et_total_members_school_council)
    HelveticaEditText et_total_members_school_council;
    @BindView(R.id.et_male_members_school_council)
    HelveticaEditText et_male_members_school_council;
    @BindView(R.id.et_female_members_school_council)
    HelveticaEditText et_female_members_school_council;

    @BindView(R.id.et_parents_members_school_council)
    HelveticaEditText et_parents_members_school_council;
    @BindView(R.id.et_teachers_members_school_council)
    HelveticaEditText et_teachers_members_school_council;
    @BindView(R.id.et_general_members_school_council)
    HelveticaEditText et_general_members_school_council;
    /**
     * Filled only when the library answer is Yes; it sits inside libraryBooksCountLayout, which is
     * hidden otherwise.
     */
    @BindView(R.id.et_library_book_count)
    HelveticaEditText et_library_book_count;

    /**
     * Council meeting count and FTF/SC amounts, shown as stored strings with no rounding. Their
     * labels get bold spans in formatLabels.
     */
    @BindView(R.id.et_total_meetings_school_council)
    HelveticaEditText et_total_meetings_school_council;
    @BindView(R.id.et_current_ftf_amount)
    HelveticaEditText et_current_ftf_amount;
    @BindView(R.id.et_total_added_ftf_amount)
    HelveticaEditText et_total_added_ftf_amount;
    @BindView(R.id.et_officially_added_sc_amount)
    HelveticaEditText et_officially_added_sc_amount;
    @BindView(R.id.et_non_officially_added_sc_amount)
    HelveticaEditText et_non_officially_added_sc_amount;
    @BindView(R.id.et_total_expended_ftf_amount)
    HelveticaEditText et_total_expended_ftf_amount;

    /**
     * NSB balances. populateViewsWithData prints each one rounded to a whole number, or leaves it
     * empty when the model value is empty.
     */
    @BindView(R.id.et_nsb_staring_cash_balance)
    HelveticaEditText et_nsb_staring_cash_balance;
    @BindView(R.id.et_nsb_staring_bank_balance)
    HelveticaEditText et_nsb_staring_bank_balance;
    @BindView(R.id.et_nsb_staring_total_balance)
    HelveticaEditText et_nsb_staring_total_balance;
    @BindView(R.id.et_nsb_current_cash_balance)
    HelveticaEditText et_nsb_current_cash_balance;
    @BindView(R.id.et_nsb_current_bank_balance)
    HelveticaEditText et_nsb_current_bank_balance;
    @BindView(R.id.et_nsb_current_total_balance)
    HelveticaEditText et_nsb_current_total_balance;

    /**
     * Detail fields whose rows are shown only when the matching Yes/No answer is Yes; otherwise
     * they are hidden without being cleared.
     */
    @BindView(R.id.et_source_drinking_water)
    HelveticaEditText et_source_drinking_water;
    @BindView(R.id.et_source_reason_electricity)
    HelveticaEditText et_source_reason_electricity;
    @BindView(R.id.et_state_boundary_wall)
    HelveticaEditText et_state_boundary_wall;
    @BindView(R.id.et_library_state)
    HelveticaEditText et_library_state;
    @BindView(R.id.et_yes_no_building)
    HelveticaEditText et_yes_no_building;
    @BindView(R.id.et_building_property_whom)
    HelveticaEditText et_building_property_whom;
    @BindView(R.id.et_established_place)
    HelveticaEditText et_established_place;
    @BindView(R.id.et_construction_type)
    HelveticaEditText et_construction_type;
    @BindView(R.id.et_building_condition)
    HelveticaEditText et_building_condition;
    /**
     * Area values are shown exactly as loaded. No conversion is made between the kanal, marla and
     * constructed-area fields.
     */
    @BindView(R.id.et_total_area_kanal)
    HelveticaEditText et_total_area_kanal;
    @BindView(R.id.et_total_area_marla)
    HelveticaEditText et_total_area_marla;
    @BindView(R.id.et_constructed_area)
    HelveticaEditText et_constructed_area;
    @BindView(R.id.et_uncovered_area_kanal)
    HelveticaEditText et_uncovered_area_kanal;
    @BindView(R.id.et_uncovered_area_marla)
    HelveticaEditText et_uncovered_area_marla;
    @BindView(R.id.et_functional_classroom)
    HelveticaEditText et_functional_classroom;

    /**
     * Classroom and section counts. Classes with students and total sections come from database
     * counts in the local path and from stored census keys in the JSON path.
     */
    @BindView(R.id.et_total_nonclassrooms)
    HelveticaEditText et_total_nonclassrooms;
    @BindView(R.id.et_dangerous_classrooms)
    HelveticaEditText et_dangerous_classrooms;
    @BindView(R.id.et_dangerous_non_classrooms)
    HelveticaEditText et_dangerous_non_classrooms;
    @BindView(R.id.et_under_construction_classrooms)
    HelveticaEditText et_under_construction_classrooms;
    @BindView(R.id.et_total_classes_with_students)
    HelveticaEditText et_total_classes_with_students;
    @BindView(R.id.et_total_sections)
    HelveticaEditText et_total_sections;

    @BindView(R.id.et_sections_openair)
    HelveticaEditText et_sections_openair;
    /**
     * Toilet details live inside toiletDetailsLayout and are written only when the toilet answer
     * is Yes.
     */
    @BindView(R.id.et_total_toilets)
    HelveticaEditText et_total_toilets;
    @BindView(R.id.et_usable_toilets)
    HelveticaEditText et_usable_toilets;

    @BindView(R.id.et_need_repairing_toilets)
    HelveticaEditText et_need_repairing_toilets;
    @BindView(R.id.et_for_teachers_toilets)
    HelveticaEditText et_for_teachers_toilets;
    @BindView(R.id.et_security_arrangments)
    HelveticaEditText et_security_arrangments;

    @BindView(R.id.et_teachers_with_furniture)
    HelveticaEditText et_teachers_with_furniture;
    @BindView(R.id.et_students_with_furniture)
    HelveticaEditText et_students_with_furniture;

    /**
     * Yes/No answer fields. In the JSON path their text comes from getYesNoFromInt; in the local
     * path it is copied straight from the Facility row.
     */
    @BindView(R.id.et_yes_no_drinking_water)
    HelveticaEditText et_yes_no_drinking_water;
    @BindView(R.id.et_yes_no_electricity)
    HelveticaEditText et_yes_no_electricity;
    @BindView(R.id.et_yes_no_toilet)
    HelveticaEditText et_yes_no_toilet;
    @BindView(R.id.et_yes_no_boundarywall)
    HelveticaEditText et_yes_no_boundarywall;
    @BindView(R.id.et_yes_no_mainGate)
    HelveticaEditText et_yes_no_mainGate;
    @BindView(R.id.et_yes_no_sewerage)
    HelveticaEditText et_yes_no_sewerage;
    @BindView(R.id.et_yes_no_playing_ground)
    HelveticaEditText et_yes_no_playing_ground;
    @BindView(R.id.et_yes_no_library)
    HelveticaEditText et_yes_no_library;
    @BindView(R.id.et_yes_no_laboratory)
    HelveticaEditText et_yes_no_laboratory;
    @BindView(R.id.et_yes_no_computer_lab)
    HelveticaEditText et_yes_no_computer_lab;
    @BindView(R.id.et_yes_no_internet)
    HelveticaEditText et_yes_no_internet;

    /**
     * Early-childhood answers are shown as text only and control no visibility.
     */
    @BindView(R.id.et_yes_no_ece_room)
    HelveticaEditText et_yes_no_ece_room;
    @BindView(R.id.et_yes_no_ece_room_construction)
    HelveticaEditText et_yes_no_ece_room_construction;
    @BindView(R.id.et_yes_no_ece_equipment)
    HelveticaEditText et_yes_no_ece_equipment;
    @BindView(R.id.et_yes_no_ece_teachers)
    HelveticaEditText et_yes_no_ece_teachers;
    @BindView(R.id.et_yes_no_ece_caregiver)
    HelveticaEditText et_yes_no_ece_caregiver;

    /**
     * Sports check boxes mirror the model only. populateViewsWithData clears them all before
     * ticking the ones whose answer is Yes.
     */
    @BindView(R.id.cb_cricket)
    CheckBox cb_cricket;
    @BindView(R.id.cb_football)
    CheckBox cb_football;
    @BindView(R.id.cb_hockey)
    CheckBox cb_hockey;
    @BindView(R.id.cb_table_tennis)
    CheckBox cb_table_tennis;
    @BindView(R.id.cb_badminton)
    CheckBox cb_badminton;
    @BindView(R.id.cb_volley)
    CheckBox cb_volley;
    @BindView(R.id.cb_other)
    CheckBox cb_other;
    @BindView(R.id.et_total_computer)
    HelveticaEditText et_total_computers;
    @BindView(R.id.et_students_in_computer_class)
    HelveticaEditText et_students_in_computer_class;

    /**
     * Containers switched between VISIBLE and GONE by the Yes/No answers. GONE removes a container
     * from the layout, so the rows below it move up.
     */
    @BindView(R.id.drinkingWaterSourceLayout)
    LinearLayout drinkingWaterSourceLayout;
    @BindView(R.id.boundaryWallStateLayout)
    LinearLayout boundaryWallStateLayout;
    @BindView(R.id.libraryStateLayout)
    LinearLayout libraryStateLayout;
    /**
     * Labels whose layout text formatLabels replaces with styled two-line text.
     */
    @BindView(R.id.councilMeetingsLabelView)
    TextView councilMeetingsLabelView;
    @BindView(R.id.ftfCurrentAmountLabelView)
    TextView ftfCurrentAmountLabelView;
    @BindView(R.id.ftfAddedAmountLabelView)
    TextView ftfAddedAmountLabelView;
    @BindView(R.id.officialFtfLabelView)
    TextView officialFtfLabelView;
    @BindView(R.id.nonOfficialFtfLabelView)
    TextView nonOfficialFtfLabelView;
    @BindView(R.id.ftfAmountSpentLabelView)
    TextView ftfAmountSpentLabelView;
    @BindView(R.id.nsbStartingBalanceLabelView)
    TextView nsbStartingBalanceLabelView;
    @BindView(R.id.nsbCurrentBalanceLabelView)
    TextView nsbCurrentBalanceLabelView;
    @BindView(R.id.toiletDetailsLayout)
    LinearLayout toiletDetailsLayout;
    /**
     * One label shared by the electricity source and the electricity reason. Its text changes to
     * "Source:" or "Reason:" according to the answer.
     */
    @BindView(R.id.electricitySourceReasonLabelView)
    TextView electricitySourceReasonLabelView;
    /**
     * Science lab block with a Yes/No view and an apparatus view for each lab type. The apparatus
     * views are hidden with INVISIBLE rather than GONE.
     */
    @BindView(R.id.scienceLaboratoryInfoLayout)
    LinearLayout scienceLaboratoryInfoLayout;
    @BindView(R.id.isPhysicLabYesNoView)
    TextView isPhysicLabYesNoView;
    @BindView(R.id.physicsLablApparatusView)
    TextView physicsLablApparatusView;
    @BindView(R.id.isChemistryLabYesNoView)
    TextView isChemistryLabYesNoView;
    @BindView(R.id.chemistryLablApparatusView)
    TextView chemistryLablApparatusView;
    @BindView(R.id.isBilogoyLabYesNoView)
    TextView isBilogoyLabYesNoView;
    @BindView(R.id.biologyLablApparatusView)
    TextView biologyLablApparatusView;
    @BindView(R.id.isEconomicsLabYesNoView)
    TextView isEconomicsLabYesNoView;
    @BindView(R.id.economicsLablApparatusView)
    TextView economicsLablApparatusView;
    @BindView(R.id.isCombinedLabYesNoView)
    TextView isCombinedLabYesNoView;
    @BindView(R.id.combinedLablApparatusView)
    TextView combinedLablApparatusView;
    /**
     * Computer lab rows, shown together when the computer lab answer is Yes.
     */
    @BindView(R.id.totalComputersLayout)
    LinearLayout totalComputersLayout;
    @BindView(R.id.studentsInCompClassLayout)
    LinearLayout studentsInCompClassLayout;
    @BindView(R.id.internetInCompLabLayout)
    LinearLayout internetInCompLabLayout;

    @BindView(R.id.libraryBooksCountLayout)
    LinearLayout libraryBooksCountLayout;

    /**
     * Returns the cached root view, inflating it with no parent and scaling it through ScalingUtil
     * only on the first call. Because the same view object comes back after the fragment's view is
     * destroyed and recreated, text from an earlier pass stays in the fields until the next load
     * overwrites it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (parentView == null) {
            // Inflated with a null root, so the layout is not attached here; the fragment host
            // adds the returned view to its container.
            parentView = inflater.inflate(R.layout.census_page_facilities_accounts, null);
            new ScalingUtil(getActivity()).scaleRootView(parentView);
        }
        // Arguments are read on every call, so censusStatus follows the current arguments.
        // Bundle.getString returns null when the key is absent, and later reads pass the value
        // through AppUtil.getValue before comparing it.
        if(getArguments()!=null){
            censusStatus = getArguments().getString("KEY_CENSUS_STATUS");
        }
        return parentView;
    }

    /**
     * Binding must come first, because formatLabels and the task's onPostExecute both write to
     * bound fields, which are null until ButterKnife.bind runs. A fresh DataLoaderTask is created
     * each time the view is created, since an AsyncTask instance can execute only once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        formatLabels();
        new DataLoaderTask().execute();
    }

    /**
     * Each label is built from a small HTML string: <br> splits it into two lines and <b> bolds
     * the period part. Html.fromHtml returns a Spanned, so setText keeps the styling.
     * nsbCurrentBalanceLabelView is not set here and keeps its text from the layout.
     */
    private void formatLabels(){
        councilMeetingsLabelView.setText(Html.fromHtml("Number of meetings of school council organized<br>(in <b>2017-18</b> )"));
        ftfCurrentAmountLabelView.setText(Html.fromHtml("Current amount in FTF/SC<br>(as of <b>30-06-2018</b> )"));
        ftfAddedAmountLabelView.setText(Html.fromHtml("Amount added in FTF<br>(in FY <b>2017-18</b> )"));
        officialFtfLabelView.setText(Html.fromHtml("Official added amount in SC<br>(in FY <b>2017-18</b> )"));
        nonOfficialFtfLabelView.setText(Html.fromHtml("Non-official added amount in SC<br>(in FY <b>2017-18</b> )"));
        ftfAmountSpentLabelView.setText(Html.fromHtml("Total amount spent from FTF/SC<br>(in FY <b>2017-18</b> )"));
        nsbStartingBalanceLabelView.setText(Html.fromHtml("Balance in NSB<br>(as of <b>01-07-2018</b> )"));

    }


    /**
     * Fills censusFacilitiesModel off the main thread, then passes control to
     * populateViewsWithData on the main thread. The String result is always empty and serves only
     * to signal completion.
     */
    private class DataLoaderTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Chooses the data source. At the school level, a Pending or Verified status in any
            // letter case reads the submitted census JSON, and any other status, including an
            // empty one, reads the local tables. Every other level reads the JSON. For example,
            // status "verified" at the school level takes parseModelFromJson, while status "Draft"
            // takes loadModelFromLocalTables.
            if (AppPreferences.getString("selected_level", "").equalsIgnoreCase(Constants.school)) {
                if (AppUtil.getValue(censusStatus).equalsIgnoreCase("Pending") ||
                        AppUtil.getValue(censusStatus).equalsIgnoreCase("Verified")){

                    parseModelFromJson();
                }

                else{
                    loadModelFromLocalTables();
                }

            } else {
                parseModelFromJson();
            }

            // The return value is ignored by onPostExecute apart from being passed to super.
            return "";
        }

        /**
         * Runs on the main thread after doInBackground has returned, so every view update happens
         * here, after the model is complete.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            populateViewsWithData();
        }
    }

    /**
     * Copies the model into the views in page order. Plain fields are set directly. Each Yes/No
     * answer decides whether its dependent rows are shown, and a dependent field is written only
     * when shown, so a hidden field keeps whatever text it held before. Comparisons with "Yes" and
     * "No" ignore case: "YES" counts as Yes, while "1" or an empty string counts as neither.
     */
    private void populateViewsWithData() {

        et_yes_no_building.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_building));
        et_building_property_whom.setText(AppUtil.getValue(censusFacilitiesModel.propertyOwner));
        et_established_place.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_place));
        et_construction_type.setText(AppUtil.getValue(censusFacilitiesModel.construction_type));
        et_building_condition.setText(AppUtil.getValue(censusFacilitiesModel.buildingCondition));
        et_total_area_kanal.setText(AppUtil.getValue(censusFacilitiesModel.totalAreaKanal));
        et_total_area_marla.setText(AppUtil.getValue(censusFacilitiesModel.totalAreaMarla));
        et_constructed_area.setText(AppUtil.getValue(censusFacilitiesModel.constructedArea));
        et_uncovered_area_kanal.setText(AppUtil.getValue(censusFacilitiesModel.uncoveredAreaKanal));
        et_uncovered_area_marla.setText(AppUtil.getValue(censusFacilitiesModel.uncoveredAreaMarla));
        et_functional_classroom.setText(AppUtil.getValue(censusFacilitiesModel.funcationalClassRooms));
        et_total_nonclassrooms.setText(AppUtil.getValue(censusFacilitiesModel.totalNonClassRooms));
        et_dangerous_classrooms.setText(AppUtil.getValue(censusFacilitiesModel.dangerousClassRooms));
        et_dangerous_non_classrooms.setText(AppUtil.getValue(censusFacilitiesModel.nonDangerousClassRooms));
        et_under_construction_classrooms.setText(AppUtil.getValue(censusFacilitiesModel.underConstructClassRooms));
        et_total_classes_with_students.setText(AppUtil.getValue(censusFacilitiesModel.totalClassesWithStudents));
        et_total_sections.setText(AppUtil.getValue(censusFacilitiesModel.total_sections));
        et_sections_openair.setText(AppUtil.getValue(censusFacilitiesModel.openAirSections));

        et_yes_no_drinking_water.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_drinking_water));
        // For example, an answer of "No" or "" hides the source row, and the source value is then
        // not written.
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_drinking_water).equalsIgnoreCase("Yes")) {
            drinkingWaterSourceLayout.setVisibility(View.VISIBLE);
            et_source_drinking_water.setText(AppUtil.getValue(censusFacilitiesModel.waterSource));
        }
        else {
            drinkingWaterSourceLayout.setVisibility(View.GONE);

        }

        // Electricity has three outcomes. Yes shows the shared label as "Source:" with the source
        // value. No shows it as "Reason:" with the reason. Anything else, such as an empty answer,
        // hides both the label and the field.
        et_yes_no_electricity.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_electricity));
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_electricity).equalsIgnoreCase("Yes")) {
            electricitySourceReasonLabelView.setVisibility(View.VISIBLE);
            et_source_reason_electricity.setVisibility(View.VISIBLE);
            electricitySourceReasonLabelView.setText("Source:");
            et_source_reason_electricity.setText(AppUtil.getValue(censusFacilitiesModel.electricityYesSource));
        }
        else if(AppUtil.getValue(censusFacilitiesModel.yes_no_electricity).equalsIgnoreCase("No")){

            electricitySourceReasonLabelView.setVisibility(View.VISIBLE);
            et_source_reason_electricity.setVisibility(View.VISIBLE);
            electricitySourceReasonLabelView.setText("Reason:");
            et_source_reason_electricity.setText(AppUtil.getValue(censusFacilitiesModel.electricityNoReason));
        }
        else {
            et_source_reason_electricity.setVisibility(View.GONE);
            electricitySourceReasonLabelView.setVisibility(View.GONE);
        }

        et_yes_no_toilet.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_toilet));
        // The four toilet counts are written only for Yes; otherwise the whole detail layout is
        // GONE.
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_toilet).equalsIgnoreCase("Yes")) {
            toiletDetailsLayout.setVisibility(View.VISIBLE);
            et_total_toilets.setText(AppUtil.getValue(censusFacilitiesModel.total_toilets));
            et_usable_toilets.setText(AppUtil.getValue(censusFacilitiesModel.usable_toilets));
            et_need_repairing_toilets.setText(AppUtil.getValue(censusFacilitiesModel.need_reparing_toilets));
            et_for_teachers_toilets.setText(AppUtil.getValue(censusFacilitiesModel.toiletsForTeachers));

        }
        else {
            toiletDetailsLayout.setVisibility(View.GONE);
        }

        et_yes_no_boundarywall.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_boundary_wall));
        // The boundary wall state row follows the same Yes-only rule as drinking water.
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_boundary_wall).equalsIgnoreCase("Yes")) {
            boundaryWallStateLayout.setVisibility(View.VISIBLE);
            et_state_boundary_wall.setText(AppUtil.getValue(censusFacilitiesModel.bWallState));
        }
        else {
            boundaryWallStateLayout.setVisibility(View.GONE);

        }
        // Main gate, sewerage, playground and security answers have no dependent rows and are
        // always written.
        et_yes_no_mainGate.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_main_gate));
        et_yes_no_sewerage.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_sewerage));
        et_yes_no_playing_ground.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_playground));
        et_security_arrangments.setText(AppUtil.getValue(censusFacilitiesModel.securityArrangement));

        // All boxes are cleared first so a repeated fill cannot leave a box ticked from an earlier
        // model. After that, only answers equal to Yes tick their box; No, empty or any other text
        // leaves it clear.
        cb_cricket.setChecked(false);
        cb_football.setChecked(false);
        cb_hockey.setChecked(false);
        cb_badminton.setChecked(false);
        cb_volley.setChecked(false);
        cb_table_tennis.setChecked(false);
        cb_other.setChecked(false);
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_cricket).equalsIgnoreCase("Yes")){
            cb_cricket.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_football).equalsIgnoreCase("Yes")){
            cb_football.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_hockey).equalsIgnoreCase("Yes")){
            cb_hockey.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_badminton).equalsIgnoreCase("Yes")){
            cb_badminton.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_volleyball).equalsIgnoreCase("Yes")){
            cb_volley.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_tabletenis).equalsIgnoreCase("Yes")){
            cb_table_tennis.setChecked(true);
        }
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_other_playing_facilities).equalsIgnoreCase("Yes")){
            cb_other.setChecked(true);
        }


        // Furniture counts are shown as stored.
        et_teachers_with_furniture.setText(AppUtil.getValue(censusFacilitiesModel.teacherWithFurnitures));
        et_students_with_furniture.setText(AppUtil.getValue(censusFacilitiesModel.studentsWithFurnitures));

        et_yes_no_library.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_library));
        // The library state and book-count rows are shown or hidden together.
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_library).equalsIgnoreCase("Yes")) {
            libraryStateLayout.setVisibility(View.VISIBLE);
            libraryBooksCountLayout.setVisibility(View.VISIBLE);
            et_library_state.setText(AppUtil.getValue(censusFacilitiesModel.libraryState));
            et_library_book_count.setText(AppUtil.getValue(censusFacilitiesModel.booksCount));
        }
        else {
            libraryStateLayout.setVisibility(View.GONE);
            libraryBooksCountLayout.setVisibility(View.GONE);

        }

        // When the lab answer is not Yes, the whole block is GONE and none of the per-lab answers
        // are written. When it is Yes, each lab's answer text is shown, and its apparatus view is
        // VISIBLE only for Yes. Otherwise it is INVISIBLE, which keeps the view's space in the
        // layout.
        et_yes_no_laboratory.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_science_lab));
        if (!AppUtil.getValue(censusFacilitiesModel.yes_no_science_lab).equalsIgnoreCase("Yes")) {
            scienceLaboratoryInfoLayout.setVisibility(View.GONE);
        }
        else{
            scienceLaboratoryInfoLayout.setVisibility(View.VISIBLE);
            isPhysicLabYesNoView.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_physics));

            isChemistryLabYesNoView.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_chemistry));
            isBilogoyLabYesNoView.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_biology));
            isEconomicsLabYesNoView.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_home_economics));
            isCombinedLabYesNoView.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_combined));
            // For example, physics "Yes" with apparatus "Partial" shows "Partial", while physics
            // "No" leaves the apparatus view invisible but still occupying its place.
            if (AppUtil.getValue(censusFacilitiesModel.yes_no_physics).equalsIgnoreCase("Yes")){
                physicsLablApparatusView.setVisibility(View.VISIBLE);
                physicsLablApparatusView.setText(AppUtil.getValue(censusFacilitiesModel.physicsAppratus));
            }
            else{
                physicsLablApparatusView.setVisibility(View.INVISIBLE);
            }
            if (AppUtil.getValue(censusFacilitiesModel.yes_no_chemistry).equalsIgnoreCase("Yes")){
                chemistryLablApparatusView.setVisibility(View.VISIBLE);
                chemistryLablApparatusView.setText(AppUtil.getValue(censusFacilitiesModel.chemistryAppratus));
            }
            else{
                chemistryLablApparatusView.setVisibility(View.INVISIBLE);
            }
            if (AppUtil.getValue(censusFacilitiesModel.yes_no_biology).equalsIgnoreCase("Yes")){
                biologyLablApparatusView.setVisibility(View.VISIBLE);
                biologyLablApparatusView.setText(AppUtil.getValue(censusFacilitiesModel.biologyAppratus));
            }
            else{
                biologyLablApparatusView.setVisibility(View.INVISIBLE);
            }
            if (AppUtil.getValue(censusFacilitiesModel.yes_no_home_economics).equalsIgnoreCase("Yes")){
                economicsLablApparatusView.setVisibility(View.VISIBLE);
                economicsLablApparatusView.setText(AppUtil.getValue(censusFacilitiesModel.homeEconomicsAppratus));
            }
            else{
                economicsLablApparatusView.setVisibility(View.INVISIBLE);
            }
            if(AppUtil.getValue(censusFacilitiesModel.yes_no_combined).equalsIgnoreCase("Yes")){
                combinedLablApparatusView.setVisibility(View.VISIBLE);
                combinedLablApparatusView.setText(AppUtil.getValue(censusFacilitiesModel.combinedAppratus));
            }
            else{
                combinedLablApparatusView.setVisibility(View.INVISIBLE);
            }

        }

        et_yes_no_computer_lab.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_computer_lab));
        // The total computers and computer-class student rows are shown or hidden together. The
        // internet answer below is written regardless of this answer.
        if (AppUtil.getValue(censusFacilitiesModel.yes_no_computer_lab).equalsIgnoreCase("Yes")) {
            totalComputersLayout.setVisibility(View.VISIBLE);
            studentsInCompClassLayout.setVisibility(View.VISIBLE);
            et_total_computers.setText(AppUtil.getValue(censusFacilitiesModel.totalComputers));
            et_students_in_computer_class.setText(AppUtil.getValue(censusFacilitiesModel.studentsInCompClass));
        }
        else {
            totalComputersLayout.setVisibility(View.GONE);
            studentsInCompClassLayout.setVisibility(View.GONE);

        }

        // The internet answer is shown as loaded, and an empty value gives an empty field. No row
        // depends on it.
        if (!AppUtil.getValue(censusFacilitiesModel.yes_no_internet).isEmpty()) {
            et_yes_no_internet.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_internet));
        }
        else {
            et_yes_no_internet.setText("");
        }

        // FTF/SC amounts and council counts are shown as stored strings, unlike the NSB balances
        // below, which are reformatted.
        et_current_ftf_amount.setText(AppUtil.getValue(censusFacilitiesModel.currentFtfAmount));
        et_total_added_ftf_amount.setText(AppUtil.getValue(censusFacilitiesModel.totalAddedFtfAmount));
        et_officially_added_sc_amount.setText(AppUtil.getValue(censusFacilitiesModel.totalGovtAddedScAmount));
        et_non_officially_added_sc_amount.setText(AppUtil.getValue(censusFacilitiesModel.totalNonGovtAddedScAmount));
        et_total_expended_ftf_amount.setText(AppUtil.getValue(censusFacilitiesModel.totalExpendedFtfAmount));
        et_total_meetings_school_council.setText(AppUtil.getValue(censusFacilitiesModel.councilMeetings));

        et_total_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.totalCouncilMembers));
        et_male_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.totalMaleMembers));
        et_female_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.totalFemaleMembers));

        et_parents_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.parentsMembers));
        et_teachers_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.teachersMembers));
        et_general_members_school_council.setText(AppUtil.getValue(censusFacilitiesModel.generalMembers));


        // Each NSB balance is parsed with AppUtil.getDouble and printed with "%.0f", which rounds
        // half up to a whole number in the default locale: "1500.0" appears as 1500 and "1234.5"
        // as 1235. An empty value gives an empty field instead of a number. Both load paths build
        // the totals as "" plus a double, so a total is never empty after a load.
        if (!AppUtil.getValue(censusFacilitiesModel.nsbStartingCashBalance).isEmpty()) {
            et_nsb_staring_cash_balance.setText(String.format("%.0f",AppUtil.getDouble(censusFacilitiesModel.nsbStartingCashBalance)));
        }  else {
            et_nsb_staring_cash_balance.setText("");
        }

        if (!AppUtil.getValue(censusFacilitiesModel.nsbStartingBankBalance).isEmpty()) {
            et_nsb_staring_bank_balance.setText(String.format("%.0f",AppUtil.getDouble(censusFacilitiesModel.nsbStartingBankBalance)));
        }  else {
            et_nsb_staring_bank_balance.setText("");
        }

        if (!AppUtil.getValue(censusFacilitiesModel.nsbStartingTotalBalance).isEmpty()) {
            et_nsb_staring_total_balance.setText(String.format("%.0f",AppUtil.getDouble(censusFacilitiesModel.nsbStartingTotalBalance)));
        } else {
            et_nsb_staring_total_balance.setText("");
        }

        if (!AppUtil.getValue(censusFacilitiesModel.nsbCurrentCashBalance).isEmpty()) {
            et_nsb_current_cash_balance.setText(String.format("%.0f",AppUtil.getDouble(censusFacilitiesModel.nsbCurrentCashBalance)));
        } else {
            et_nsb_current_cash_balance.setText("");
        }


        if (!AppUtil.getValue(censusFacilitiesModel.nsbCurrentBankBalance).isEmpty()) {
            et_nsb_current_bank_balance.setText(String.format("%.0f",AppUtil.getDouble(censusFacilitiesModel.nsbCurrentBankBalance)));  } else {
            et_nsb_current_bank_balance.setText("");
        }

        if (!AppUtil.getValue(censusFacilitiesModel.nsbCurrentTotalBalance).isEmpty()) {
            et_nsb_current_total_balance.setText(String.format("%.0f", AppUtil.getDouble(censusFacilitiesModel.nsbCurrentTotalBalance)));
        } else {
            et_nsb_current_total_balance.setText("");
        }

        // Early-childhood answers are plain text and control no visibility.
        et_yes_no_ece_room.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_ece_room));
        et_yes_no_ece_room_construction.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_ece_room_under_construction));
        et_yes_no_ece_equipment.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_ece_equipment));
        et_yes_no_ece_teachers.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_ece_trained_teachers));
        et_yes_no_ece_caregiver.setText(AppUtil.getValue(censusFacilitiesModel.yes_no_caregiver));

    }

    /**
     * Sums the male counts of the general, parents and teachers categories, each converted with
     * AppUtil.getIntValue. For example, 2 general, 3 parents and 1 teacher give 6. The female sum
     * mirrors it, so the male total plus the female total always equals the parents, teachers and
     * general sums added together.
     */
    private int getTotalMaleMembersOfCouncil(SchoolInfo schoolInfo){
        return AppUtil.getIntValue(schoolInfo.getS_council_category_general_male())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_parents_male())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_teachers_male())
                ;
    }

    private int getTotalFemaleMembersOfCouncil(SchoolInfo schoolInfo){
        return AppUtil.getIntValue(schoolInfo.getS_council_category_general_female())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_parents_female())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_teachers_female())
                ;
    }

    /**
     * Parents category size, male plus female; for example, 3 male and 4 female give 7.
     */
    private int getParentsMembers(SchoolInfo schoolInfo){
        return AppUtil.getIntValue(schoolInfo.getS_council_category_parents_male())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_parents_female())
                ;
    }


    /**
     * Teachers category size, female plus male; for example, 4 female and 2 male give 6.
     */
    private int getTeachersMembers(SchoolInfo schoolInfo){
        return AppUtil.getIntValue(schoolInfo.getS_council_category_teachers_female())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_teachers_male())
                ;
    }

    /**
     * General category size, female plus male, with each count converted by AppUtil.getIntValue
     * like the other sums.
     */
    private int getGeneralMembers(SchoolInfo schoolInfo){
        return AppUtil.getIntValue(schoolInfo.getS_council_category_general_female())+
                AppUtil.getIntValue(schoolInfo.getS_council_category_general_male())
                ;
    }

    /**
     * Builds the model from local database rows for the school stored under the "schools"
     * preference. It reads the class and section counts with non-zero students, then the Facility,
     * Account and SchoolInfo rows. Any row may be null; its block is then skipped and those model
     * fields keep their earlier values. Values are copied as stored, except the water source
     * detail, the NSB totals and the council sums, which are derived here.
     */
    private void loadModelFromLocalTables() {


        // Both counts are turned into strings below, so a count of 0 appears as "0" rather than as
        // an empty field.
        int classCount = DbHelper.getInstance().getClassesCountWithNonZeroStudent();
        int sectionsCount = DbHelper.getInstance().getSectionsCountWithNonZeroStudent();
        /******************* Load facility, account and school info ***********************************/
        String where = "school_idFk = " + AppPreferences.getInt("schools", 0);
        // The account lookup adds a fixed year condition to the school filter, so only that year's
        // account row is read. The school id is the integer from the "schools" preference,
        // concatenated into the clause, and 0 when the preference is unset.
        String accountWhere = where + " AND year ='2019'";
        // Each lookup may return null; the separate null checks below handle each row on its own.
        Facility facilityInfo = DbHelper.getInstance().getFacility(where);
        Account schoolAccount = DbHelper.getInstance().getAccountInfo(accountWhere);
        SchoolInfo schoolInfo = DbHelper.getInstance().getSchoolInfo(where);

        censusFacilitiesModel.totalClassesWithStudents = "" + classCount;
        censusFacilitiesModel.total_sections = "" + sectionsCount;

        // Copies the facility answers as stored, without mapping them through getYesNoFromInt, so
        // the text shown is whatever the Facility row holds.
        if (facilityInfo != null) {
            censusFacilitiesModel.yes_no_building = facilityInfo.getSi_building();
            censusFacilitiesModel.propertyOwner = facilityInfo.getSi_building_owner();
            censusFacilitiesModel.yes_no_place = facilityInfo.getSi_same_place();
            censusFacilitiesModel.construction_type = facilityInfo.getSi_building_construction_type();
            censusFacilitiesModel.buildingCondition = facilityInfo.getSi_building_condition();
            censusFacilitiesModel.totalAreaKanal = facilityInfo.getSi_total_area_kanal();
            censusFacilitiesModel.totalAreaMarla = facilityInfo.getSi_total_area_marla();
            censusFacilitiesModel.constructedArea = facilityInfo.getSi_constructed_area_sqft();
            censusFacilitiesModel.uncoveredAreaKanal = facilityInfo.getSi_uncovered_area_kanal();
            censusFacilitiesModel.uncoveredAreaMarla = facilityInfo.getSi_uncovered_area_marla();
            censusFacilitiesModel.funcationalClassRooms = facilityInfo.getSi_functional_classrooms();
            censusFacilitiesModel.totalNonClassRooms = facilityInfo.getSi_total_non_classrooms();
            censusFacilitiesModel.dangerousClassRooms = facilityInfo.getSi_dangerous_classrooms();
            censusFacilitiesModel.nonDangerousClassRooms = facilityInfo.getSi_dangerous_non_classrooms();
            censusFacilitiesModel.underConstructClassRooms = facilityInfo.getSi_under_construction_classrooms();
            censusFacilitiesModel.openAirSections = facilityInfo.getSi_open_class_section();
            censusFacilitiesModel.yes_no_drinking_water = facilityInfo.getSi_has_drinking_water();
            censusFacilitiesModel.waterSource = facilityInfo.getSi_water_source();
            // When the source is "other" in any letter case and a detail text exists, the detail
            // is appended after a hyphen. For example, "Other" with detail "Hand pump" becomes
            // "Other-Hand pump". Without a detail, the plain value stays.
            if (AppUtil.getValue(censusFacilitiesModel.waterSource).equalsIgnoreCase("other")) {
                if (!AppUtil.getValue(facilityInfo.getSi_water_source_other()).isEmpty()) {
                    censusFacilitiesModel.waterSource = censusFacilitiesModel.waterSource + "-" + facilityInfo.getSi_water_source_other();
                }
            }
            censusFacilitiesModel.yes_no_electricity = facilityInfo.getSi_has_electricity();
            censusFacilitiesModel.electricityYesSource = facilityInfo.getSi_yes_electricity_source();
            censusFacilitiesModel.electricityNoReason = facilityInfo.getSi_no_electricity_reason();
            censusFacilitiesModel.yes_no_toilet = facilityInfo.getSi_has_toilet();
            censusFacilitiesModel.total_toilets = facilityInfo.getSi_total_toilets();
            censusFacilitiesModel.usable_toilets = facilityInfo.getSi_usable_toilets();
            censusFacilitiesModel.need_reparing_toilets = facilityInfo.getSi_need_repairing_toilets();
            censusFacilitiesModel.toiletsForTeachers = facilityInfo.getSi_teachers_toilets();
            censusFacilitiesModel.yes_no_boundary_wall = facilityInfo.getSi_has_boundary();
            censusFacilitiesModel.bWallState = facilityInfo.getSi_boundary_wall_state();
            censusFacilitiesModel.yes_no_sewerage = facilityInfo.getSi_has_sewerage();
            censusFacilitiesModel.yes_no_main_gate = facilityInfo.getSi_has_main_gate();
            censusFacilitiesModel.yes_no_playground = facilityInfo.getSi_has_playing_ground();
            censusFacilitiesModel.securityArrangement = facilityInfo.getSi_security_arrangements();
            censusFacilitiesModel.yes_no_cricket = facilityInfo.getSi_has_cricket();
            censusFacilitiesModel.yes_no_football = facilityInfo.getSi_has_football();
            censusFacilitiesModel.yes_no_hockey = facilityInfo.getSi_has_hockey();
            censusFacilitiesModel.yes_no_badminton = facilityInfo.getSi_has_badminton();
            censusFacilitiesModel.yes_no_volleyball = facilityInfo.getSi_has_volleyball();
            censusFacilitiesModel.yes_no_tabletenis = facilityInfo.getSi_has_table_tennis();
            censusFacilitiesModel.yes_no_other_playing_facilities = facilityInfo.getSi_has_other();
            censusFacilitiesModel.teacherWithFurnitures = facilityInfo.getSi_teachers_furniture();
            censusFacilitiesModel.studentsWithFurnitures = facilityInfo.getSi_students_furniture();
            censusFacilitiesModel.yes_no_library = facilityInfo.getSi_has_library();
            censusFacilitiesModel.libraryState = facilityInfo.getSi_library_state();
            censusFacilitiesModel.booksCount = facilityInfo.getSi_library_books_total();
            censusFacilitiesModel.yes_no_science_lab = facilityInfo.getSi_has_science_lab();
            censusFacilitiesModel.yes_no_physics = facilityInfo.getSi_has_physics_lab();
            censusFacilitiesModel.yes_no_chemistry = facilityInfo.getSi_has_chemistry_lab();
            censusFacilitiesModel.yes_no_biology = facilityInfo.getSi_has_biology_lab();
            censusFacilitiesModel.yes_no_home_economics = facilityInfo.getSi_has_home_economic_lab();
            censusFacilitiesModel.yes_no_combined = facilityInfo.getSi_has_combine_lab();
            censusFacilitiesModel.physicsAppratus = facilityInfo.getSi_physical_appratus();
            censusFacilitiesModel.chemistryAppratus = facilityInfo.getSi_chemistry_appratus();
            censusFacilitiesModel.biologyAppratus = facilityInfo.getSi_biology_appratus();
            censusFacilitiesModel.homeEconomicsAppratus = facilityInfo.getSi_home_economic_appratus();
            censusFacilitiesModel.combinedAppratus = facilityInfo.getSi_combine_appratus();
            censusFacilitiesModel.yes_no_computer_lab = facilityInfo.getSi_has_computer_lab();
            censusFacilitiesModel.totalComputers = facilityInfo.getSi_total_computer();
            censusFacilitiesModel.studentsInCompClass = facilityInfo.getSi_total_computer_training_students();
            censusFacilitiesModel.yes_no_internet = facilityInfo.getSi_has_internet();
        }

        // Account amounts are copied as stored, except the two NSB totals, which are computed.
        if (schoolAccount != null) {
            censusFacilitiesModel.currentFtfAmount = schoolAccount.getSa_sc_total_amount();
            censusFacilitiesModel.totalAddedFtfAmount = schoolAccount.getSa_sc_deposit_amount();
            censusFacilitiesModel.totalGovtAddedScAmount = schoolAccount.getSa_sc_govt_deposit_amount();
            censusFacilitiesModel.totalNonGovtAddedScAmount = schoolAccount.getSa_sc_non_govt_deposit_amount();
            censusFacilitiesModel.totalExpendedFtfAmount = schoolAccount.getSa_sc_expended_amount();
            censusFacilitiesModel.nsbStartingCashBalance = schoolAccount.getNsbStartingCashBalance();
            censusFacilitiesModel.nsbStartingBankBalance = schoolAccount.getNsbStartingAccountBalance();
            // The starting total is cash plus bank, each parsed with AppUtil.getDouble and joined
            // into text by string concatenation. For example, 1000 and 500 give "1500.0", which
            // populateViewsWithData later prints as 1500.
            censusFacilitiesModel.nsbStartingTotalBalance = "" + (AppUtil.getDouble(schoolAccount.getNsbStartingCashBalance()) + AppUtil.getDouble(schoolAccount.getNsbStartingAccountBalance()));
            censusFacilitiesModel.nsbCurrentCashBalance = schoolAccount.getNsbCurrentCashBalance();
            censusFacilitiesModel.nsbCurrentBankBalance = schoolAccount.getNsbCurrentAccountBalance();
            // The current total is derived the same way from the current cash and account
            // balances.
            censusFacilitiesModel.nsbCurrentTotalBalance = "" + (AppUtil.getDouble(schoolAccount.getNsbCurrentCashBalance()) + AppUtil.getDouble(schoolAccount.getNsbCurrentAccountBalance()));

        }


        // The total member count is taken as stored, while the male, female and per-category
        // counts are recomputed from the six category counts, so the stored total is never
        // compared with them.
        if (schoolInfo != null) {
            censusFacilitiesModel.councilMeetings = schoolInfo.getS_council_meetings();
            censusFacilitiesModel.totalCouncilMembers = schoolInfo.getS_council_members_total();
            censusFacilitiesModel.totalMaleMembers =  "" + getTotalMaleMembersOfCouncil(schoolInfo);
            censusFacilitiesModel.totalFemaleMembers = "" + getTotalFemaleMembersOfCouncil(schoolInfo);

            censusFacilitiesModel.parentsMembers = "" + getParentsMembers(schoolInfo);
            censusFacilitiesModel.teachersMembers = "" + getTeachersMembers(schoolInfo);
            censusFacilitiesModel.generalMembers = "" + getGeneralMembers(schoolInfo);


        }

        // A second null check on the same facility row, so the early-childhood fields are set
        // exactly when the first facility block ran.
        if (facilityInfo != null) {
            censusFacilitiesModel.yes_no_ece_room = facilityInfo.getSi_has_ece_room();
            censusFacilitiesModel.yes_no_ece_room_under_construction = facilityInfo.getSi_ece_room_under_construction();
            censusFacilitiesModel.yes_no_ece_equipment = facilityInfo.getSi_has_ece_equipments();
            censusFacilitiesModel.yes_no_ece_trained_teachers = facilityInfo.getSi_has_ece_trained_teachers();
            censusFacilitiesModel.yes_no_caregiver = facilityInfo.getSi_has_care_giver();
        }

    }

    /**
     * Reads the census saved for the school chosen through the district, tehsil, markaz and
     * "selected_schools" preferences, a different school key from the one the local path uses. It
     * parses the JSON data and copies fields from the first element of its school_data array.
     * Optional text fields use has() with an empty default, while Yes/No fields are read with
     * getString and mapped by getYesNoFromInt. Any exception stops parsing at that point and is
     * only logged.
     */
    private void parseModelFromJson() {


        /*Loading census model data from the stored census JSON string*/
        String whereClause = "district_idFk = " + AppPreferences.getInt("districts", 0) + " AND "
                + "tehsil_idFk = " + AppPreferences.getInt("tehsils", 0) + " AND "
                + "markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND "
                + "school_idFk = " + AppPreferences.getInt("selected_schools", 0);

        // A null census row or null data skips parsing entirely, so the model keeps whatever it
        // held before.
        SchoolCensusModel schoolCensusModel = DbHelper.getInstance().getSchoolCensus(whereClause);

        if (schoolCensusModel != null && schoolCensusModel.getData()!=null) {
            try {
                JSONObject censusDataObject = new JSONObject(schoolCensusModel.getData());
                // Only index 0 is read and any further elements are ignored. An empty array makes
                // getJSONObject throw, and nothing is assigned.
                JSONArray jsonArray = censusDataObject.getJSONArray("school_data");
                JSONObject obj = jsonArray.getJSONObject(0);

                // has() guards optional keys, so a missing key gives an empty string, which
                // populateViewsWithData shows as an empty field.
                censusFacilitiesModel.total_sections = obj.has("csl_total_class_section") ? obj.getString("csl_total_class_section"): "";

                // Yes/No keys are not guarded: getString throws JSONException for a missing key,
                // which ends parsing in the catch below. org.json's getString also turns a numeric
                // 1 into "1", so both 1 and "1" map to Yes.
                censusFacilitiesModel.yes_no_building = getYesNoFromInt(obj.getString("csl_building"));
                censusFacilitiesModel.propertyOwner = obj.has("csl_building_owner") ? obj.getString("csl_building_owner"): "";
                censusFacilitiesModel.yes_no_place = getYesNoFromInt(obj.getString("csl_same_place"));
                censusFacilitiesModel.construction_type = obj.has("csl_building_construction_type") ?obj.getString("csl_building_construction_type"): "";
                censusFacilitiesModel.buildingCondition = obj.has("csl_building_condition") ?obj.getString("csl_building_condition"): "";
                censusFacilitiesModel.totalAreaKanal = obj.has("csl_total_area_kanal") ?obj.getString("csl_total_area_kanal"): "";
                censusFacilitiesModel.totalAreaMarla = obj.has("csl_total_area_marla") ?obj.getString("csl_total_area_marla"): "";
                censusFacilitiesModel.constructedArea = obj.has("csl_constructed_area_sqft") ? obj.getString("csl_constructed_area_sqft") : "";
                censusFacilitiesModel.uncoveredAreaKanal = obj.has("csl_uncovered_area_kanal") ? obj.getString("csl_uncovered_area_kanal") : "";
                censusFacilitiesModel.uncoveredAreaMarla = obj.has("csl_uncovered_area_marla") ? obj.getString("csl_uncovered_area_marla") : "";
                censusFacilitiesModel.funcationalClassRooms = obj.has("csl_functional_classrooms") ? obj.getString("csl_functional_classrooms"): "";
                censusFacilitiesModel.totalNonClassRooms = obj.has("csl_total_non_classrooms") ?obj.getString("csl_total_non_classrooms") : "";
                censusFacilitiesModel.dangerousClassRooms = obj.has("csl_dangerous_classrooms") ?obj.getString("csl_dangerous_classrooms") : "";
                censusFacilitiesModel.nonDangerousClassRooms = obj.has("csl_dangerous_non_classrooms") ?obj.getString("csl_dangerous_non_classrooms"): "";
                censusFacilitiesModel.underConstructClassRooms = obj.has("csl_under_construction_classrooms") ?obj.getString("csl_under_construction_classrooms"): "";
                censusFacilitiesModel.openAirSections = obj.has("csl_open_class_section") ?obj.getString("csl_open_class_section"): "";
                censusFacilitiesModel.yes_no_drinking_water = getYesNoFromInt(obj.getString("csl_has_drinking_water"));
                censusFacilitiesModel.waterSource = obj.has("csl_water_source") ?obj.getString("csl_water_source"): "";

                // Same rule as the local path: a non-empty detail turns "other" into "other-"
                // followed by the detail.
                if (AppUtil.getValue(censusFacilitiesModel.waterSource).equalsIgnoreCase("other")){
                    String waterSourceOther = obj.has("csl_water_source_other") ? obj.getString("csl_water_source_other"): "";
                    if (!AppUtil.getValue(waterSourceOther).isEmpty()){
                        censusFacilitiesModel.waterSource = censusFacilitiesModel.waterSource+"-"+waterSourceOther;
                    }
                }
                censusFacilitiesModel.yes_no_electricity = getYesNoFromInt(obj.getString("csl_has_electricity"));
                censusFacilitiesModel.electricityYesSource = obj.has("csl_electricity_source") ?obj.getString("csl_electricity_source"): "";
                censusFacilitiesModel.electricityNoReason = obj.has("csl_no_electricity_reason") ?obj.getString("csl_no_electricity_reason"): "";
                censusFacilitiesModel.yes_no_toilet = getYesNoFromInt(obj.getString("csl_has_toilet"));
                censusFacilitiesModel.total_toilets = obj.has("csl_total_toilets") ?obj.getString("csl_total_toilets"): "";
                censusFacilitiesModel.usable_toilets = obj.has("csl_usable_toilets") ?obj.getString("csl_usable_toilets"): "";
                censusFacilitiesModel.need_reparing_toilets = obj.has("csl_need_repairing_toilets") ?obj.getString("csl_need_repairing_toilets"): "";
                censusFacilitiesModel.toiletsForTeachers = obj.has("csl_teachers_toilets")? obj.getString("csl_teachers_toilets"): "";
                censusFacilitiesModel.yes_no_boundary_wall = getYesNoFromInt(obj.getString("csl_has_boundary"));
                censusFacilitiesModel.bWallState = obj.has("csl_boundary_wall_state") ?obj.getString("csl_boundary_wall_state"): "";
                censusFacilitiesModel.yes_no_sewerage = getYesNoFromInt(obj.getString("csl_has_sewerage"));
                censusFacilitiesModel.yes_no_main_gate = getYesNoFromInt(obj.getString("csl_has_main_gate"));
                censusFacilitiesModel.yes_no_playground = getYesNoFromInt(obj.getString("csl_has_playing_ground"));
                censusFacilitiesModel.securityArrangement = obj.has("csl_security_arrangements") ?obj.getString("csl_security_arrangements"): "";
                censusFacilitiesModel.yes_no_cricket = getYesNoFromInt(obj.getString("csl_has_cricket"));
                censusFacilitiesModel.yes_no_football = getYesNoFromInt(obj.getString("csl_has_football"));
                censusFacilitiesModel.yes_no_hockey = getYesNoFromInt(obj.getString("csl_has_hockey"));
                censusFacilitiesModel.yes_no_badminton = getYesNoFromInt(obj.getString("csl_has_badminton"));
                censusFacilitiesModel.yes_no_volleyball = getYesNoFromInt(obj.getString("csl_has_volleyball"));
                censusFacilitiesModel.yes_no_tabletenis = getYesNoFromInt(obj.getString("csl_has_table_tennis"));
                censusFacilitiesModel.yes_no_other_playing_facilities = getYesNoFromInt(obj.getString("csl_has_other"));
                censusFacilitiesModel.teacherWithFurnitures = obj.has("csl_teachers_furniture") ? obj.getString("csl_teachers_furniture"): "";
                censusFacilitiesModel.studentsWithFurnitures = obj.has("csl_students_furniture") ?obj.getString("csl_students_furniture"): "";
                censusFacilitiesModel.yes_no_library = getYesNoFromInt(obj.getString("csl_has_library"));
                censusFacilitiesModel.libraryState = obj.has("csl_library_state") ?obj.getString("csl_library_state"): "";
                censusFacilitiesModel.booksCount = obj.has("csl_library_books_total") ? obj.getString("csl_library_books_total"): "";
                censusFacilitiesModel.yes_no_science_lab = getYesNoFromInt(obj.getString("csl_has_science_lab"));
                censusFacilitiesModel.yes_no_physics = getYesNoFromInt(obj.getString("csl_has_physics_lab"));
                censusFacilitiesModel.yes_no_chemistry = getYesNoFromInt(obj.getString("csl_has_chemistry_lab"));
                censusFacilitiesModel.yes_no_biology = getYesNoFromInt(obj.getString("csl_has_biology_lab"));
                censusFacilitiesModel.yes_no_home_economics = getYesNoFromInt(obj.getString("csl_has_home_economic_lab"));
                censusFacilitiesModel.yes_no_combined = getYesNoFromInt(obj.getString("csl_has_combine_lab"));
                censusFacilitiesModel.physicsAppratus = obj.has("csl_has_physics_appratus") ?obj.getString("csl_has_physics_appratus"): "";
                censusFacilitiesModel.chemistryAppratus = obj.has("csl_has_chemistry_appratus") ? obj.getString("csl_has_chemistry_appratus"): "";
                censusFacilitiesModel.biologyAppratus = obj.has("csl_has_biology_appratus") ? obj.getString("csl_has_biology_appratus"): "";
                censusFacilitiesModel.homeEconomicsAppratus = obj.has("csl_has_home_economic_appratus") ?obj.getString("csl_has_home_economic_appratus"): "";
                censusFacilitiesModel.combinedAppratus = obj.has("csl_has_combine_appratus") ?obj.getString("csl_has_combine_appratus"): "";
                censusFacilitiesModel.yes_no_computer_lab = getYesNoFromInt(obj.getString("csl_has_computer_lab"));
                censusFacilitiesModel.totalComputers = obj.has("csl_total_computer") ?obj.getString("csl_total_computer"): "";
                censusFacilitiesModel.studentsInCompClass = obj.has("csl_total_computer_training_students") ? obj.getString("csl_total_computer_training_students"): "";
                censusFacilitiesModel.yes_no_internet = getYesNoFromInt(obj.getString("csl_has_internet"));

                // Account values are read from keys named differently from the local Account
                // getters. Here currentFtfAmount comes from the initial-amount key rather than the
                // total-amount getter used locally.
                censusFacilitiesModel.totalAddedFtfAmount = obj.has("csl_sc_deposit_amount") ? obj.getString("csl_sc_deposit_amount"): "";
                censusFacilitiesModel.totalGovtAddedScAmount = obj.has("csl_sc_govt_deposit_amount") ? obj.getString("csl_sc_govt_deposit_amount"): "";
                censusFacilitiesModel.totalNonGovtAddedScAmount = obj.has("csl_sc_non_govt_deposit_amount") ? obj.getString("csl_sc_non_govt_deposit_amount"): "";
                censusFacilitiesModel.totalExpendedFtfAmount = obj.has("csl_sc_expended_amount") ?obj.getString("csl_sc_expended_amount"): "";
                censusFacilitiesModel.currentFtfAmount = obj.has("csl_sc_total_initial_amount") ? obj.getString("csl_sc_total_initial_amount"): "";
                censusFacilitiesModel.nsbStartingCashBalance = obj.has("csl_nsb_starting_cash_balance") ?obj.getString("csl_nsb_starting_cash_balance"): "";
                censusFacilitiesModel.nsbStartingBankBalance = obj.has("csl_nsb_starting_account_balance") ?obj.getString("csl_nsb_starting_account_balance"): "";
                // Totals are derived as in the local path, from the two strings just assigned, so
                // a missing cash or bank key feeds an empty string to AppUtil.getDouble.
                censusFacilitiesModel.nsbStartingTotalBalance = "" +
                        (AppUtil.getDouble(censusFacilitiesModel.nsbStartingCashBalance) +
                         AppUtil.getDouble(censusFacilitiesModel.nsbStartingBankBalance));
                censusFacilitiesModel.nsbCurrentCashBalance = obj.has("csl_nsb_current_cash_balance") ?obj.getString("csl_nsb_current_cash_balance"): "";
                censusFacilitiesModel.nsbCurrentBankBalance = obj.has("csl_nsb_current_account_balance") ?obj.getString("csl_nsb_current_account_balance"): "";
                censusFacilitiesModel.nsbCurrentTotalBalance = "" +
                        (AppUtil.getDouble(censusFacilitiesModel.nsbCurrentCashBalance) +
                                AppUtil.getDouble(censusFacilitiesModel.nsbCurrentBankBalance));
                // Council counts are taken as stored in the JSON, not recomputed from category
                // counts as in the local path.
                censusFacilitiesModel.councilMeetings = obj.has("csl_council_meetings") ?obj.getString("csl_council_meetings"): "";
                censusFacilitiesModel.totalCouncilMembers = obj.has("csl_total_council_members") ? obj.getString("csl_total_council_members"): "";
                censusFacilitiesModel.totalMaleMembers = obj.has("csl_council_members_male") ?obj.getString("csl_council_members_male"): "";
                censusFacilitiesModel.totalFemaleMembers = obj.has("csl_council_members_female") ?obj.getString("csl_council_members_female"): "";
                censusFacilitiesModel.parentsMembers = obj.has("csl_council_category_parents") ?obj.getString("csl_council_category_parents"): "";
                censusFacilitiesModel.teachersMembers = obj.has("csl_council_category_teachers") ?obj.getString("csl_council_category_teachers"): "";
                censusFacilitiesModel.generalMembers = obj.has("csl_council_category_general") ?obj.getString("csl_council_category_general"): "";
                censusFacilitiesModel.yes_no_ece_room = getYesNoFromInt(obj.getString("csl_has_ece_room"));
                censusFacilitiesModel.yes_no_ece_room_under_construction = getYesNoFromInt(obj.getString("csl_has_ece_room_under_construction"));
                censusFacilitiesModel.yes_no_ece_equipment = getYesNoFromInt(obj.getString("csl_has_ece_equipments"));
                censusFacilitiesModel.yes_no_ece_trained_teachers = getYesNoFromInt(obj.getString("csl_has_ece_trained_teachers"));
                censusFacilitiesModel.yes_no_caregiver = getYesNoFromInt(obj.getString("csl_has_care_giver"));
                // Classes with students come from the JSON here, whereas the local path counts
                // them in the database. Because this is the last assignment, any earlier exception
                // leaves it unset.
                censusFacilitiesModel.totalClassesWithStudents = obj.has("csl_total_classes_students") ? obj.getString("csl_total_classes_students"): "";
            } catch (Exception e) {
                // Only the exception text is logged. No error reaches the user, and
                // populateViewsWithData still runs with a model in which fields set before the
                // failure hold new values and later ones keep old values.
                Log.d("Exception",""+e);
            }

        }
    }

    /**
     * Maps stored flags by exact content: "0" gives "No" and "1" gives "Yes". Any other text, such
     * as "2", " 1" or "yes", gives an empty string, which populateViewsWithData treats as neither
     * Yes nor No, hiding dependent rows. Every caller passes a getString result, which is never
     * null.
     */
    private String getYesNoFromInt(String yesNointValue) {
        if (yesNointValue.contentEquals("0"))
            return "No";
        else if (yesNointValue.contentEquals("1"))
            return "Yes";
        else
            return "";
    }
}
