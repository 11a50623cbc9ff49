/*
 * Collects a school's facility survey (building, classrooms, basic amenities, library, science
 * labs, computer lab and early childhood education) in seven collapsible sections, pre-fills it
 * from the school's locally stored Facility record and submits it to a remote service.
 * onCreateView looks up every widget once, then copies any saved record into them; a shared
 * radio-group listener reveals dependent sub-forms, and text/focus listeners keep the toilet and
 * room totals current. On submit, isValid checks the sections in order, updateFacility copies the
 * form into the shared facility field, getRequestParams flattens it and postRequestToServer sends
 * it. A success stores the returned id locally; a connectivity failure saves the record and queues
 * the request offline.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Facility;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

/**
 * Serves as its own click listener: the seven section headers registered in initLayouts and the
 * submit button all arrive in onClick. It also overrides showProgressDialog, refreshData and
 * isFormChanged from BaseSummaryFragment.
 */
public class FacilityDetailFragment extends BaseSummaryFragment implements View.OnClickListener {
    /**
     * Inflated on the first onCreateView call and kept afterwards. Every widget lookup goes
     * through it, and later onCreateView calls return this same instance, so entered values
     * survive a view re-creation.
     */
    private View parentView;
    /**
     * Sports checkboxes. updateFacility saves each one as "Yes" or "No", and no validator looks at
     * them.
     */
    private CheckBox cb_cricket;
    private CheckBox cb_football;
    private CheckBox cb_hockey;
    private CheckBox cb_badminton;
    private CheckBox cb_volley;
    private CheckBox cb_table_tennis;
    private CheckBox cb_other;

    /**
     * Every spinner's list starts with a "Select ..." placeholder at position 0, so the validators
     * treat a selected position of 0 or less as unanswered.
     */
    private Spinner sp_build_ownership;
    private Spinner sp_construction_type;
    private Spinner sp_build_condition;
    private Spinner sp_drink_source;
    private Spinner sp_elec_detail;
    private Spinner sp_boundary_state;
    private Spinner sp_security_arrangement;
    private Spinner sp_library_state;
    private Spinner sp_phy_app;
    private Spinner sp_bio_app;
    private Spinner sp_chem_app;
    private Spinner sp_home_app;
    private Spinner sp_combined_app;

    /**
     * Across the whole class, child 0 of each group is the "Yes" button and child 1 is the "No"
     * button. Loading, validation, the visibility listener and updateFacility all rely on that
     * order.
     */
    private RadioGroup rg_building;
    private RadioGroup rg_running_place;
    private RadioGroup rg_drink_water;
    private RadioGroup rg_electricity;
    private RadioGroup rg_toilet;
    private RadioGroup rg_boundary;
    private RadioGroup rg_main_gate;
    private RadioGroup rg_sewerage;
    private RadioGroup rg_play_ground;
    private RadioGroup rg_library;
    private RadioGroup rg_science_lab;
    private RadioGroup rg_physics;
    private RadioGroup rg_bio;
    private RadioGroup rg_chem;
    private RadioGroup rg_home;
    private RadioGroup rg_combined;
    private RadioGroup rg_computer;
    private RadioGroup rg_internet;

    /**
     * The early childhood education groups are only checked for being answered. They have no
     * dependent fields.
     */
    private RadioGroup rg_room_ece;
    private RadioGroup rg_under_construction;
    private RadioGroup rg_equipment;
    private RadioGroup rg_trained_teacher;
    private RadioGroup rg_care_giver;

    /**
     * Every text field is stored in Facility as its raw text, without parsing. The only parsing
     * happens in the validators and in the room and toilet totals.
     */
    private HelveticaEditText et_construction_year;
    private HelveticaEditText et_area_kanal;
    private HelveticaEditText et_area_marla;
    private HelveticaEditText et_sqft;
    private HelveticaEditText et_unconver_kanal;
    private HelveticaEditText et_uncover_marla;
    private HelveticaEditText et_functional_classroom;
    private HelveticaEditText et_dangerous_classroom;
    private HelveticaEditText et_underconstruc_classroom;
    private HelveticaEditText et_total_nonclass;
    private HelveticaEditText et_dangerous_nonclass;
    private HelveticaEditText et_total_rooms;
    private HelveticaEditText et_total_sections;
    private HelveticaEditText et_classes_openair;
    private HelveticaEditText et_teachers_with_furniture;
    private HelveticaEditText et_students_with_furniture;
    private HelveticaEditText et_total_classes_with_students;

    /**
     * et_total_toilets is recomputed from the usable and repairing counts by ToiletsTextWatcher.
     * et_drink_source_other only matters when the water source spinner shows "Other".
     */
    private HelveticaEditText et_total_toilets;
    private HelveticaEditText et_usable_toilets;
    private HelveticaEditText et_need_repairing;
    private HelveticaEditText et_for_teachers;
    private HelveticaEditText et_books_count;
    private HelveticaEditText et_total_computers;
    private HelveticaEditText et_students_in_computer_class;
    private HelveticaEditText et_drink_source_other;

    /**
     * Section header icons. toggle_contents shows a plus when a section is collapsed and a minus
     * when it is expanded.
     */
    private ImageView iv_building_info,
            iv_class_rooms,
            iv_basic_facility,
            iv_school_library,
            iv_ss_lab,
            iv_computer_lab,
            iv_ece;

    /* this layout is used to show and hide whole layout on click */
    private RelativeLayout rl_building_info, rl_class_rooms, rl_basic_facility, rl_school_library, rl_ss_lab, rl_computer_lab, rl_ece,
            // these layouts are used to show and hide some views when radio button values are selected
            buildOwnershipLayout, buildConstTypeLayout, buildRecentYearLayout, buildConditionLayout, buildConstructedAreaLayout;

    /* this layout is used to show and hide content below titles on click */
    private LinearLayout ll_building_info, ll_class_rooms, ll_basic_facility, ll_school_library, ll_ss_lab, ll_computer_lab, ll_ece;

    /**
     * Submit button. A click runs isValid, then postData.
     */
    private HelveticaButton submit;

    /**
     * Created by showProgressDialog when a submission starts, and null before the first
     * submission. The network callbacks reuse it, turning it into a success or error dialog or
     * dismissing it.
     */
    private SweetAlertDialog dialog;

    /**
     * The record being edited. It is null when the school has no local record, until
     * updateFacility creates one. A non-empty si_id makes postData use the update endpoint instead
     * of the save endpoint.
     */
    private Facility facility;

    /**
     * Number of local students whose status is PENDING or COMPLETED. It is counted once in
     * onCreateView and is the upper bound validateComputerLab applies to the number of students in
     * a computer class.
     */
    private int total_pending_enrolled_students;

    /**
     * Each entry is both the text shown in the spinner and the value saved in Facility.
     * initSpinnerWithRecord finds a saved value again by looking up its text in the same array, so
     * renaming an entry stops older saved records from restoring.
     */
    private String[] arr_build_ownership = {"Select Ownership", "Owned", "On Rent", "Donated"};
    private String[] arr_construction_type = {"Select Construction Type", "Completely Rough", "Completely Solid", "Partial Solid / Partial Rough"};
    private String[] arr_build_condition = {"Select Condition", "Satisfactory", "Needs Minor Repairing", "Complete Building Needs Repairing", "Building Is Dangerous", "Partial Building is Dangerous"};
    private String[] arr_water_source = {"Select Source", "Water Well", "Hand Pump", "Water Pump", "Govt. Water", "Other"};
    /**
     * sp_elec_detail switches between this list and arr_elec_source depending on the electricity
     * answer. The choice happens in onCheckedChangeListener and again in initSpinnerWithRecord.
     */
    private String[] arr_no_elec_reason = {"Select Reason", "Bill Not Paid", "Faulty Wiring", "No Connection"};
    private String[] arr_elec_source = {"Select Source", "Wapda connection", "Solar power", "Both"};
    private String[] arr_boundary_states = {"Select State", "Completed", "Not Completed", "Need Repairing"};
    private String[] arr_security_arrangements = {"Select Arrangement", "Satisfactory", "Unsatisfactory", "Not Available"};
    private String[] arr_library_state = {"Select State", "Proper Library Room Available", "A Few Cabinets", "Some Other Arrangement"};
    /**
     * Shared by all five lab apparatus spinners. Each spinner gets its own adapter built over this
     * array.
     */
    private String[] arr_practical_app = {"Select Apparatus", "Enough", "Not Enough", "Not Available"};

    /**
     * Attached to the five room-count fields. The total is refreshed when focus leaves one of them
     * rather than on every keystroke, so et_total_rooms lags until the user moves on.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                initTotalRooms();
            }
        }
    };

    /**
     * Shared by all 23 radio groups, but only 13 have a branch here. A change in running place,
     * main gate, sewerage, playground, internet or any of the five ECE groups does nothing.
     * Because checking a group from code also fires this listener, loading a saved record expands
     * the matching sub-forms.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // A "Yes" on the building question shows the five building-detail rows, and any other
            // answer hides them. These layouts are looked up in initLayouts, which has to run
            // before a saved answer is checked on this group.
            if (group.getId() == rg_building.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    displayBuildingInfoLayouts();
                } else {
                    hideBuildingInfoLayouts();
                }
            } else if (group.getId() == rg_drink_water.getId()) {
                // A "Yes" shows both the outer and inner drink-source containers. A "No" hides
                // only the outer one, which hides the inner one with it. The "Other" text row is
                // governed separately by the spinner's selection listener.
                if (checkedId == group.getChildAt(0).getId()) {   // YES
                    parentView.findViewById(R.id.ll_drink_source).setVisibility(View.VISIBLE);
                    parentView.findViewById(R.id.ll_drink_source_inner).setVisibility(View.VISIBLE);
                } else if (checkedId == group.getChildAt(1).getId()) {  // NO
                    parentView.findViewById(R.id.ll_drink_source).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_electricity.getId()) {

                // Unlike the other branches, this one compares with the rb_elec_yes id rather than
                // child 0. Setting a new adapter on a Spinner moves its selection back to position
                // 0, so each change of answer drops any earlier choice and shows the placeholder.
                if (checkedId == R.id.rb_elec_yes) {
                    ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_elec_source, false);
                    sp_elec_detail.setAdapter(adapter);
                } else {
                    ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_no_elec_reason, false);
                    sp_elec_detail.setAdapter(adapter);
                }
                // Shown for both answers, because either answer leads to a spinner: the source
                // list for "Yes" and the reason list for "No".
                parentView.findViewById(R.id.ll_elec_reason).setVisibility(View.VISIBLE);
            } else if (group.getId() == rg_toilet.getId()) {
                // Hiding the toilet counts leaves their text in place. updateFacility blanks the
                // stored counts when the answer is not "Yes".
                if (checkedId == group.getChildAt(0).getId()) { // YES
                    parentView.findViewById(R.id.ll_toilets).setVisibility(View.VISIBLE);
                } else {    // NO
                    parentView.findViewById(R.id.ll_toilets).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_boundary.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_boundary_state).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_boundary_state).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_library.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_library_state).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_library_state).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_science_lab.getId()) {
                // Toggles only the container of the five sub-lab questions. Each sub-lab's own
                // radio group then shows or hides its apparatus spinner row in the branches below.
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_has_laboratory).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_has_laboratory).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_physics.getId()) {
                // The physics, biology, chemistry, home economics and combined branches all follow
                // the same pattern: "Yes" shows that lab's apparatus row and anything else hides
                // it.
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_phy).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_phy).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_bio.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_bio).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_bio).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_chem.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_chem).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_chem).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_home.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_home).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_home).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_combined.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_combined_lab).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_combined_lab).setVisibility(View.GONE);
                }
            } else if (group.getId() == rg_computer.getId()) {
                if (checkedId == group.getChildAt(0).getId()) {
                    parentView.findViewById(R.id.ll_has_computer_lab).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_has_computer_lab).setVisibility(View.GONE);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only the first time for a fragment instance. The enrolment count and the
        // section and class totals below therefore reflect the moment of first creation, and
        // refreshData is what reloads the record later.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_facilities, null);

            // Scaling
            ScalingUtil scalingUtil = new ScalingUtil(this);
            scalingUtil.scaleRootView(parentView);

            // counting pending and completed students
            String where = "status = " + Constants.StatusType.PENDING.ordinal() + " OR status = " + Constants.StatusType.COMPLETED.ordinal();
            total_pending_enrolled_students = DbHelper.getInstance().getAllStudentsWhere(where).size();

            // getting facility from local database
            where = "school_idFk = " + AppPreferences.getInt("schools", 0);
            facility = DbHelper.getInstance().getFacility(where);

            // All widget lookups must finish before the record is applied. Checking rg_building
            // triggers the listener that touches the building layouts from initLayouts, and
            // checking rg_electricity installs an adapter on sp_elec_detail, which initSpinners
            // found.
            initRadios();
            initCheckboxes();
            initSpinners();
            initInputFields();
            initLayouts();

            // Radios are restored before spinners so that the electricity listener installs the
            // right list before a saved selection is applied to it. For example, a saved answer of
            // "No" installs the reasons list, and initSpinnerWithRecord then looks up the saved
            // reason in arr_no_elec_reason.
            if (facility != null) {
                initRadiosWithRecord();
                initCheckboxes();
                initInputFieldsWithRecord();
                initSpinnerWithRecord();
            }

            // The header icons are looked up here, after the record is loaded. They are only
            // needed once toggle_contents runs on a header click.
            initCollapseExpandViews();

            // This runs after the record load, so the database count of sections with students
            // replaces the saved section count in the disabled field. updateFacility later saves
            // whatever this field holds.
            int totalSections = DbHelper.getInstance().getSectionsCountWithNonZeroStudent();
            et_total_sections.setText(totalSections + "");
            et_total_classes_with_students.setText(DbHelper.getInstance().getClassesCountWithNonZeroStudent() + "");

            // Submit shares onClick with the section headers and is told apart by its id.
            submit = (HelveticaButton) parentView.findViewById(R.id.btn_submit);
            submit.setOnClickListener(this);
        }

        return parentView;
    }

    /**
     * Every saved yes/no value goes through setRadioValue. Each check fires the shared listener,
     * so the dependent sections open or close to match the record.
     */
    private void initRadiosWithRecord() {
        setRadioValue(rg_building, facility.getSi_building());
        setRadioValue(rg_running_place, facility.getSi_same_place());
        setRadioValue(rg_drink_water, facility.getSi_has_drinking_water());
        setRadioValue(rg_electricity, facility.getSi_has_electricity());
        setRadioValue(rg_toilet, facility.getSi_has_toilet());
        setRadioValue(rg_boundary, facility.getSi_has_boundary());
        setRadioValue(rg_main_gate, facility.getSi_has_main_gate());
        setRadioValue(rg_sewerage, facility.getSi_has_sewerage());
        setRadioValue(rg_play_ground, facility.getSi_has_playing_ground());

        setRadioValue(rg_library, facility.getSi_has_library());
        setRadioValue(rg_science_lab, facility.getSi_has_science_lab());
        setRadioValue(rg_physics, facility.getSi_has_physics_lab());
        setRadioValue(rg_bio, facility.getSi_has_biology_lab());
        setRadioValue(rg_chem, facility.getSi_has_chemistry_lab());
        setRadioValue(rg_home, facility.getSi_has_home_economic_lab());
        setRadioValue(rg_combined, facility.getSi_has_combine_lab());
        setRadioValue(rg_computer, facility.getSi_has_computer_lab());
        setRadioValue(rg_internet, facility.getSi_has_internet());

        setRadioValue(rg_room_ece, facility.getSi_has_ece_room());
        setRadioValue(rg_under_construction, facility.getSi_ece_room_under_construction());
        setRadioValue(rg_equipment, facility.getSi_has_ece_equipments());
        setRadioValue(rg_trained_teacher, facility.getSi_has_ece_trained_teachers());
        setRadioValue(rg_care_giver, facility.getSi_has_care_giver());
    }

    /**
     * Sums functional, dangerous and under-construction classrooms plus dangerous and total
     * non-class rooms, and overwrites et_total_rooms. For example, 4 + 1 + 2 + 1 + 3 gives 11. It
     * runs when a room field loses focus and after a record is loaded.
     */
    private void initTotalRooms() {
        int total_functional_rooms = AppUtil.getIntValue(et_functional_classroom);
        int total_dangerous_rooms = AppUtil.getIntValue(et_dangerous_classroom);
        int total_under_construction_rooms = AppUtil.getIntValue(et_underconstruc_classroom);
        int total_dangerous_nonclassrooms = AppUtil.getIntValue(et_dangerous_nonclass);
        int total_nonclassrooms = AppUtil.getIntValue(et_total_nonclass);

        int total_rooms = total_functional_rooms + total_dangerous_rooms + total_under_construction_rooms + total_dangerous_nonclassrooms + total_nonclassrooms;
        et_total_rooms.setText(total_rooms + "");
    }

    /**
     * The icon for each section header, changed by toggle_contents as the section collapses or
     * expands.
     */
    private void initCollapseExpandViews() {
        iv_building_info = (ImageView) parentView.findViewById(R.id.iv_building_info);
        iv_class_rooms = (ImageView) parentView.findViewById(R.id.iv_class_room);
        iv_basic_facility = (ImageView) parentView.findViewById(R.id.iv_basic_facility);
        iv_school_library = (ImageView) parentView.findViewById(R.id.iv_school_library);
        iv_ss_lab = (ImageView) parentView.findViewById(R.id.iv_ss_lab);
        iv_computer_lab = (ImageView) parentView.findViewById(R.id.iv_computer_lab);
        iv_ece = (ImageView) parentView.findViewById(R.id.iv_ece);
    }

    /**
     * Finds the section headers, the building-detail rows hidden by the building answer and the
     * collapsible content layouts. It also sets the header titles' text color.
     */
    private void initLayouts() {
        rl_building_info = (RelativeLayout) parentView.findViewById(R.id.rl_building_info);
        buildOwnershipLayout = (RelativeLayout) parentView.findViewById(R.id.ll_ownership);
        buildConstTypeLayout = (RelativeLayout) parentView.findViewById(R.id.constructionTypeLayout);
        buildRecentYearLayout = (RelativeLayout) parentView.findViewById(R.id.yearOfMostAdditionalConstLayout);
        buildConditionLayout = (RelativeLayout) parentView.findViewById(R.id.buildingConditionLayout);
        buildConstructedAreaLayout = (RelativeLayout) parentView.findViewById(R.id.constructedAreaLayout);

        rl_class_rooms = (RelativeLayout) parentView.findViewById(R.id.rl_class_rooms);
        rl_basic_facility = (RelativeLayout) parentView.findViewById(R.id.rl_basic_facility);
        rl_school_library = (RelativeLayout) parentView.findViewById(R.id.rl_school_library);
        rl_ss_lab = (RelativeLayout) parentView.findViewById(R.id.rl_ss_lab);
        rl_computer_lab = (RelativeLayout) parentView.findViewById(R.id.rl_computer_lab);
        rl_ece = (RelativeLayout) parentView.findViewById(R.id.rl_ece);

        // change these layouts color
        updateColor(R.id.tv_building_info, R.color.white);
        updateColor(R.id.tv_class_room, R.color.white);
        updateColor(R.id.tv_basic_facility, R.color.white);
        updateColor(R.id.tv_school_library, R.color.white);
        updateColor(R.id.tv_ss_lab, R.color.white);
        updateColor(R.id.tv_computer_lab, R.color.white);
        updateColor(R.id.tv_ece, R.color.white);

        // Tapping any header reaches onClick and then toggle_contents, which maps the header id to
        // its content layout and icon.
        rl_building_info.setOnClickListener(this);
        rl_class_rooms.setOnClickListener(this);
        rl_basic_facility.setOnClickListener(this);
        rl_school_library.setOnClickListener(this);
        rl_ss_lab.setOnClickListener(this);
        rl_computer_lab.setOnClickListener(this);
        rl_ece.setOnClickListener(this);

        // The collapsible bodies. isValid also expands one of these when its section fails
        // validation.
        ll_building_info = (LinearLayout) parentView.findViewById(R.id.ll_building_info);
        ll_class_rooms = (LinearLayout) parentView.findViewById(R.id.ll_class_rooms);
        ll_basic_facility = (LinearLayout) parentView.findViewById(R.id.ll_basic_facility);
        ll_school_library = (LinearLayout) parentView.findViewById(R.id.ll_school_library);
        ll_ss_lab = (LinearLayout) parentView.findViewById(R.id.ll_ss_lab);
        ll_computer_lab = (LinearLayout) parentView.findViewById(R.id.ll_computer_lab);
        ll_ece = (LinearLayout) parentView.findViewById(R.id.ll_ece);
    }

    /**
     * Finds the text fields and wires the listeners that keep the derived totals current.
     */
    private void initInputFields() {
        et_construction_year = (HelveticaEditText) parentView.findViewById(R.id.et_construction_year);
        et_area_kanal = (HelveticaEditText) parentView.findViewById(R.id.et_area_kanal);
        et_area_marla = (HelveticaEditText) parentView.findViewById(R.id.et_area_marla);
        et_sqft = (HelveticaEditText) parentView.findViewById(R.id.et_sqft);
        et_unconver_kanal = (HelveticaEditText) parentView.findViewById(R.id.et_unconver_kanal);
        et_uncover_marla = (HelveticaEditText) parentView.findViewById(R.id.et_uncover_marla);
        et_functional_classroom = (HelveticaEditText) parentView.findViewById(R.id.et_functional_classroom);
        et_dangerous_classroom = (HelveticaEditText) parentView.findViewById(R.id.et_dangerous_classroom);
        et_underconstruc_classroom = (HelveticaEditText) parentView.findViewById(R.id.et_underconstruc_classroom);
        et_total_nonclass = (HelveticaEditText) parentView.findViewById(R.id.et_total_nonclass);
        et_dangerous_nonclass = (HelveticaEditText) parentView.findViewById(R.id.et_dangerous_nonclass);
        et_classes_openair = (HelveticaEditText) parentView.findViewById(R.id.et_classes_openair);
        et_total_sections = (HelveticaEditText) parentView.findViewById(R.id.et_total_sections);
        et_total_rooms = (HelveticaEditText) parentView.findViewById(R.id.et_total_rooms);
        et_total_classes_with_students = (HelveticaEditText) parentView.findViewById(R.id.et_total_classes_with_students);
        et_students_with_furniture = (HelveticaEditText) parentView.findViewById(R.id.et_students_with_furniture);
        et_teachers_with_furniture = (HelveticaEditText) parentView.findViewById(R.id.et_teachers_with_furniture);

        // The five room-count fields share one focus listener that rebuilds et_total_rooms.
        et_functional_classroom.setOnFocusChangeListener(focusChangeListener);
        et_dangerous_classroom.setOnFocusChangeListener(focusChangeListener);
        et_underconstruc_classroom.setOnFocusChangeListener(focusChangeListener);
        et_dangerous_nonclass.setOnFocusChangeListener(focusChangeListener);
        et_total_nonclass.setOnFocusChangeListener(focusChangeListener);
        // Total sections is read-only because onCreateView fills it from the database count.
        et_total_sections.setEnabled(false);
        et_total_sections.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));

        et_total_toilets = (HelveticaEditText) parentView.findViewById(R.id.et_total_toilets);
        et_usable_toilets = (HelveticaEditText) parentView.findViewById(R.id.et_usable_toilets);
        et_need_repairing = (HelveticaEditText) parentView.findViewById(R.id.et_need_repairing);
        et_for_teachers = (HelveticaEditText) parentView.findViewById(R.id.et_for_teachers);
        et_books_count = (HelveticaEditText) parentView.findViewById(R.id.et_books_count);
        et_total_computers = (HelveticaEditText) parentView.findViewById(R.id.et_total_computers);
        et_students_in_computer_class = (HelveticaEditText) parentView.findViewById(R.id.et_students_in_computer_class);
        et_drink_source_other = (HelveticaEditText) parentView.findViewById(R.id.et_drink_source_other);

        // Each field gets its own watcher instance, and each one recomputes the total from both
        // fields. et_total_toilets has no watcher, so writing the total does not trigger another
        // update.
        et_usable_toilets.addTextChangedListener(new ToiletsTextWatcher());
        et_need_repairing.addTextChangedListener(new ToiletsTextWatcher());
    }

    /**
     * getValue turns null, empty and the literal text "null" into an empty field. Setting the
     * usable and repairing counts fires ToiletsTextWatcher, so the saved total toilets written
     * just before is replaced by their sum.
     */
    private void initInputFieldsWithRecord() {
        et_construction_year.setText(getValue(facility.getSi_additional_construction_year()));

        et_area_kanal.setText(getValue(facility.getSi_total_area_kanal()));
        et_area_marla.setText(getValue(facility.getSi_total_area_marla()));
        et_sqft.setText(getValue(facility.getSi_constructed_area_sqft()));

        et_unconver_kanal.setText(getValue(facility.getSi_uncovered_area_kanal()));

        et_uncover_marla.setText(getValue(facility.getSi_uncovered_area_marla()));

        et_functional_classroom.setText(getValue(facility.getSi_functional_classrooms()));

        et_dangerous_classroom.setText(getValue(facility.getSi_dangerous_classrooms()));

        et_underconstruc_classroom.setText(getValue(facility.getSi_under_construction_classrooms()));

        et_total_nonclass.setText(getValue(facility.getSi_total_non_classrooms()));

        et_dangerous_nonclass.setText(getValue(facility.getSi_dangerous_non_classrooms()));

        et_classes_openair.setText(getValue(facility.getSi_open_class_section()));

        et_total_sections.setText(getValue(facility.getSi_total_class_section()));

        et_total_toilets.setText(getValue(facility.getSi_total_toilets()));

        et_usable_toilets.setText(getValue(facility.getSi_usable_toilets()));

        et_need_repairing.setText(getValue(facility.getSi_need_repairing_toilets()));

        et_for_teachers.setText(getValue(facility.getSi_teachers_toilets()));

        et_books_count.setText(getValue(facility.getSi_library_books_total()));

        et_total_computers.setText(getValue(facility.getSi_total_computer()));

        et_students_in_computer_class.setText(getValue(facility.getSi_total_computer_training_students()));

        et_teachers_with_furniture.setText(getValue(facility.getSi_teachers_furniture()));

        et_students_with_furniture.setText(getValue(facility.getSi_students_furniture()));

        et_drink_source_other.setText(getValue(facility.getSi_water_source_other()));

        // Text set from code does not fire the focus listener, so the room total is refreshed
        // explicitly after loading.
        initTotalRooms();
    }

    /**
     * Finds the spinners and gives each its list. sp_elec_detail gets no adapter here; the
     * electricity radio listener installs one once that question is answered.
     */
    private void initSpinners() {
        sp_build_ownership = (Spinner) parentView.findViewById(R.id.sp_build_ownership);
        sp_construction_type = (Spinner) parentView.findViewById(R.id.sp_construction_type);
        sp_build_condition = (Spinner) parentView.findViewById(R.id.sp_build_condition);
        sp_drink_source = (Spinner) parentView.findViewById(R.id.sp_drink_source);
        sp_elec_detail = (Spinner) parentView.findViewById(R.id.sp_elec_reason);
        sp_boundary_state = (Spinner) parentView.findViewById(R.id.sp_boundary_state);
        sp_security_arrangement = (Spinner) parentView.findViewById(R.id.sp_security_arrangement);
        sp_library_state = (Spinner) parentView.findViewById(R.id.sp_library_state);
        sp_phy_app = (Spinner) parentView.findViewById(R.id.sp_phy_app);
        sp_bio_app = (Spinner) parentView.findViewById(R.id.sp_bio_app);
        sp_chem_app = (Spinner) parentView.findViewById(R.id.sp_chem_app);
        sp_home_app = (Spinner) parentView.findViewById(R.id.sp_home_app);
        sp_combined_app = (Spinner) parentView.findViewById(R.id.sp_combined_app);

        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_build_ownership, false);
        sp_build_ownership.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_construction_type, false);
        sp_construction_type.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_build_condition, false);
        sp_build_condition.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_water_source, false);
        sp_drink_source.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_boundary_states, false);
        sp_boundary_state.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_security_arrangements, false);
        sp_security_arrangement.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_library_state, false);
        sp_library_state.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_practical_app, false);
        sp_phy_app.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_practical_app, false);
        sp_bio_app.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_practical_app, false);
        sp_chem_app.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_practical_app, false);
        sp_home_app.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_practical_app, false);
        sp_combined_app.setAdapter(adapter);

        // Spinners also report selections made from code, so restoring a saved "Other" source in
        // initSpinnerWithRecord reopens the free-text row. The comparison depends on the exact
        // "Other" entry in arr_water_source.
        sp_drink_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (sp_drink_source.getSelectedItem().equals("Other")) {
                    // Each time "Other" is picked while the loaded record has a non-empty
                    // other-source text, that saved text replaces whatever the field currently
                    // holds.
                    if (facility != null && getValue(facility.getSi_water_source_other()).length() > 0) {
                        et_drink_source_other.setText(facility.getSi_water_source_other());
                    }

                    parentView.findViewById(R.id.ll_other_reason).setVisibility(View.VISIBLE);
                } else {
                    parentView.findViewById(R.id.ll_other_reason).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each saved value is the display text written by updateFacility, turned back into a position
     * by AppUtil.getIndex against the same array used to build the spinner's adapter.
     */
    private void initSpinnerWithRecord() {
        sp_drink_source.setSelection(AppUtil.getIndex(arr_water_source,
                getValue(facility.getSi_water_source())));

        sp_build_ownership.setSelection(AppUtil.getIndex(arr_build_ownership,
                getValue(facility.getSi_building_owner())));

        sp_construction_type.setSelection(AppUtil.getIndex(arr_construction_type,
                getValue(facility.getSi_building_construction_type())));

        sp_build_condition.setSelection(AppUtil.getIndex(arr_build_condition,
                getValue(facility.getSi_building_condition())));

        // Picks the same list the electricity listener installed: "1" or "Yes" means the source
        // list, and anything else means the reasons list. Both sides have to agree, or the index
        // would point into the wrong list.
        if (getValue(facility.getSi_has_electricity()).equals("1") || getValue(facility.getSi_has_electricity()).equals("Yes")) {
            sp_elec_detail.setSelection(AppUtil.getIndex(arr_elec_source,
                    getValue(facility.getSi_yes_electricity_source())));
        } else {
            sp_elec_detail.setSelection(AppUtil.getIndex(arr_no_elec_reason,
                    getValue(facility.getSi_no_electricity_reason())));
        }

        sp_boundary_state.setSelection(AppUtil.getIndex(arr_boundary_states,
                getValue(facility.getSi_boundary_wall_state())));

        sp_security_arrangement.setSelection(AppUtil.getIndex(arr_security_arrangements,
                getValue(facility.getSi_security_arrangements())));

        sp_library_state.setSelection(AppUtil.getIndex(arr_library_state,
                getValue(facility.getSi_library_state())));

        sp_phy_app.setSelection(AppUtil.getIndex(arr_practical_app,
                getValue(facility.getSi_physical_appratus())));

        sp_bio_app.setSelection(AppUtil.getIndex(arr_practical_app,
                getValue(facility.getSi_biology_appratus())));

        sp_chem_app.setSelection(AppUtil.getIndex(arr_practical_app,
                getValue(facility.getSi_chemistry_appratus())));

        sp_home_app.setSelection(AppUtil.getIndex(arr_practical_app,
                getValue(facility.getSi_home_economic_appratus())));

        sp_combined_app.setSelection(AppUtil.getIndex(arr_practical_app,
                getValue(facility.getSi_combine_appratus())));
    }

    /**
     * Only the exact text "Yes" ticks a box. Any other saved value, including "1", leaves it
     * unticked. Nothing is changed when there is no record.
     */
    private void initCheckboxes() {
        cb_cricket = (CheckBox) parentView.findViewById(R.id.cb_cricket);
        cb_football = (CheckBox) parentView.findViewById(R.id.cb_football);
        cb_hockey = (CheckBox) parentView.findViewById(R.id.cb_hockey);
        cb_badminton = (CheckBox) parentView.findViewById(R.id.cb_badminton);
        cb_volley = (CheckBox) parentView.findViewById(R.id.cb_volley);
        cb_table_tennis = (CheckBox) parentView.findViewById(R.id.cb_table_tennis);
        cb_other = (CheckBox) parentView.findViewById(R.id.cb_other);

        if (facility != null) {
            cb_cricket.setChecked(getValue(facility.getSi_has_cricket()).equals("Yes"));
            cb_football.setChecked(getValue(facility.getSi_has_football()).equals("Yes"));
            cb_hockey.setChecked(getValue(facility.getSi_has_hockey()).equals("Yes"));
            cb_badminton.setChecked(getValue(facility.getSi_has_badminton()).equals("Yes"));
            cb_volley.setChecked(getValue(facility.getSi_has_volleyball()).equals("Yes"));
            cb_table_tennis.setChecked(getValue(facility.getSi_has_table_tennis()).equals("Yes"));
            cb_other.setChecked(getValue(facility.getSi_has_other()).equals("Yes"));
        }
    }

    /**
     * Normalizes values from the database. null, an empty string and the literal text "null" all
     * become "", so callers can use equals and length without null checks.
     */
    private String getValue(String value) {
        if (value == null || value.length() <= 0 || value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * "1" or "Yes" checks child 0, and "0" or "No" checks child 1. Any other value, including
     * empty, leaves the group as it was, so a refresh with a blank field keeps the earlier answer
     * on screen.
     */
    private void setRadioValue(RadioGroup radioGroup, String value) {
        if (getValue(value).equals("1") || getValue(value).equals("Yes")) {
            radioGroup.check(radioGroup.getChildAt(0).getId());
        } else if (getValue(value).equals("0") || getValue(value).equals("No")) {
            radioGroup.check(radioGroup.getChildAt(1).getId());
        }
    }

    /**
     * Finds all 23 yes/no groups and attaches the one shared listener to each.
     */
    private void initRadios() {
        rg_building = (RadioGroup) parentView.findViewById(R.id.rg_building);
        rg_running_place = (RadioGroup) parentView.findViewById(R.id.rg_running_place);
        rg_drink_water = (RadioGroup) parentView.findViewById(R.id.rg_drink_water);
        rg_electricity = (RadioGroup) parentView.findViewById(R.id.rg_electricity);
        rg_toilet = (RadioGroup) parentView.findViewById(R.id.rg_toilet);
        rg_boundary = (RadioGroup) parentView.findViewById(R.id.rg_boundary);
        rg_main_gate = (RadioGroup) parentView.findViewById(R.id.rg_main_gate);
        rg_sewerage = (RadioGroup) parentView.findViewById(R.id.rg_sewerage);
        rg_play_ground = (RadioGroup) parentView.findViewById(R.id.rg_play_ground);
        rg_library = (RadioGroup) parentView.findViewById(R.id.rg_library);
        rg_science_lab = (RadioGroup) parentView.findViewById(R.id.rg_science_lab);
        rg_physics = (RadioGroup) parentView.findViewById(R.id.rg_physics);
        rg_bio = (RadioGroup) parentView.findViewById(R.id.rg_bio);
        rg_chem = (RadioGroup) parentView.findViewById(R.id.rg_chem);
        rg_home = (RadioGroup) parentView.findViewById(R.id.rg_home);
        rg_combined = (RadioGroup) parentView.findViewById(R.id.rg_combined);
        rg_computer = (RadioGroup) parentView.findViewById(R.id.rg_computer);
        rg_internet = (RadioGroup) parentView.findViewById(R.id.rg_internet);
        rg_room_ece = (RadioGroup) parentView.findViewById(R.id.rg_room_ece);
        rg_under_construction = (RadioGroup) parentView.findViewById(R.id.rg_under_construction);
        rg_equipment = (RadioGroup) parentView.findViewById(R.id.rg_equipment);
        rg_trained_teacher = (RadioGroup) parentView.findViewById(R.id.rg_trained_teacher);
        rg_care_giver = (RadioGroup) parentView.findViewById(R.id.rg_care_giver);

        // All groups share onCheckedChangeListener, which tells them apart by group id.
        rg_building.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_running_place.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_drink_water.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_electricity.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_toilet.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_boundary.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_main_gate.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_sewerage.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_play_ground.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_library.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_science_lab.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_physics.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_bio.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_chem.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_home.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_combined.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_computer.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_internet.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_room_ece.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_under_construction.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_equipment.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_trained_teacher.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_care_giver.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    /**
     * Shows the five building-detail rows together when the building question is answered "Yes".
     */
    private void displayBuildingInfoLayouts() {
        buildOwnershipLayout.setVisibility(View.VISIBLE);
        buildConstTypeLayout.setVisibility(View.VISIBLE);
        buildRecentYearLayout.setVisibility(View.VISIBLE);
        buildConditionLayout.setVisibility(View.VISIBLE);
        buildConstructedAreaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding these rows keeps their inputs. updateFacility writes blanks for all five building
     * details when the answer is "No" or missing.
     */
    private void hideBuildingInfoLayouts() {
        buildOwnershipLayout.setVisibility(View.GONE);
        buildConstTypeLayout.setVisibility(View.GONE);
        buildRecentYearLayout.setVisibility(View.GONE);
        buildConditionLayout.setVisibility(View.GONE);
        buildConstructedAreaLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up a header title by id and applies a color resource to it. initLayouts uses it to
     * make all seven titles white.
     */
    private void updateColor(int id, int color) {
        HelveticaTextView mTextView = ((HelveticaTextView) parentView.findViewById(id));
        mTextView.setTextColor(getResources().getColor(color));
    }

    /**
     * Maps a header view to its content layout and icon by id. isShown is true only when the
     * layout and all its ancestors are visible, and that decides whether the section collapses or
     * expands.
     */
    public void toggle_contents(View v) {
        LinearLayout currentLayout = null;
        ImageView currentImage = null;
        if (v.getId() == R.id.rl_building_info) {
            currentLayout = ll_building_info;
            currentImage = iv_building_info;
        } else if (v.getId() == R.id.rl_class_rooms) {
            currentLayout = ll_class_rooms;
            currentImage = iv_class_rooms;
        } else if (v.getId() == R.id.rl_basic_facility) {
            currentLayout = ll_basic_facility;
            currentImage = iv_basic_facility;
        } else if (v.getId() == R.id.rl_school_library) {
            currentLayout = ll_school_library;
            currentImage = iv_school_library;
        } else if (v.getId() == R.id.rl_ss_lab) {
            currentLayout = ll_ss_lab;
            currentImage = iv_ss_lab;
        } else if (v.getId() == R.id.rl_computer_lab) {
            currentLayout = ll_computer_lab;
            currentImage = iv_computer_lab;
        } else if (v.getId() == R.id.rl_ece) {
            currentLayout = ll_ece;
            currentImage = iv_ece;
        }

        // toggles the layout according to isShown property
        if (currentLayout.isShown()) {
            // Collapsing shows the plus icon; expanding shows the minus icon and plays the
            // slide-down animation.
            currentLayout.setVisibility(View.GONE);
            currentImage.setImageResource(R.drawable.plus);
            // animation for child views when they are hidden
            slide_animation(currentLayout, R.anim.slide_up);
        } else {
            currentLayout.setVisibility(View.VISIBLE);
            currentImage.setImageResource(R.drawable.minus);
            // animation for child views when they are shown
            slide_animation(currentLayout, R.anim.slide_down);
        }
    }

    /**
     * Loads the animation resource, rewinds it, cancels any animation already running on the view
     * and starts the new one, so rapid toggles restart cleanly.
     */
    public void slide_animation(View v, int id) {
        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), id);
        if (slide_down != null) {
            slide_down.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(slide_down);
            }
        }
    }

    /**
     * Spinner and radio prompts get the "Please select option for" prefix; with isSpinner false,
     * the element text is shown as it is.
     */
    private void showMessage(String element, boolean isSpinner) {
        if (isSpinner) {
            Toast.makeText(getActivity(), "Please select option for " + element, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), element, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks run top to bottom and stop at the first problem. The five building details are
     * required only when the building answer is "Yes", while the four area fields are required
     * whatever the answer. A value of only spaces counts as empty.
     */
    private boolean validateBuildingInfo() {
        if (rg_running_place.getCheckedRadioButtonId() == -1) {
            showMessage("school running place", true);
            return false;
        } else if (rg_building.getCheckedRadioButtonId() == -1) {
            showMessage("school building", true);
            return false;
        } else if (rg_building.getCheckedRadioButtonId() == rg_building.getChildAt(0).getId()) {
            if (sp_build_ownership.getSelectedItemPosition() <= 0) {
                showMessage("building ownership", true);
                return false;
            } else if (sp_construction_type.getSelectedItemPosition() <= 0) {
                showMessage("construction type", true);
                return false;
            } else if (et_construction_year.length() == 0 || et_construction_year.getText().toString().trim().length() == 0) {
                AppUtil.startAnimation(getActivity(), et_construction_year, "year of most recent additional construction");
                return false;
            } else if (Integer.parseInt(et_construction_year.getText().toString()) <= 0) {
                AppUtil.startAnimation(getActivity(), et_construction_year, "valid construction year");
                return false;
            } else if (sp_build_condition.getSelectedItemPosition() <= 0) {
                showMessage("building condition", true);
                return false;
            } else if (et_sqft.length() == 0 || et_sqft.getText().toString().trim().length() == 0) {
                AppUtil.startAnimation(getActivity(), et_sqft, "constructed area in sqft");
                return false;
            }
        }

        // Required even when the building rows are hidden. A value of zero is accepted; only blank
        // or spaces-only input fails.
        if (et_area_kanal.length() == 0 || et_area_kanal.getText().toString().trim().length() == 0) {
            AppUtil.startAnimation(getActivity(), et_area_kanal, "total area in kanal");
            return false;
        }

        if (et_area_marla.length() == 0 || et_area_marla.getText().toString().trim().length() == 0) {
            AppUtil.startAnimation(getActivity(), et_area_marla, "total area in marla");
            return false;
        }

        if (et_unconver_kanal.length() == 0 || et_unconver_kanal.getText().toString().trim().length() == 0) {
            AppUtil.startAnimation(getActivity(), et_unconver_kanal, "un-covered area in kanal");
            return false;
        }

        if (et_uncover_marla.length() == 0 || et_uncover_marla.getText().toString().trim().length() == 0) {
            AppUtil.startAnimation(getActivity(), et_uncover_marla, "un-covered area in Marla");
            return false;
        }
        return true;
    }

    /**
     * Only checks that each of the six fields is present. The values are not compared with one
     * another or with the computed room total.
     */
    private boolean validateClassRooms() {
        if (et_functional_classroom.length() == 0 || et_functional_classroom.getText().toString().trim().length() == 0) {
            showMessage("Please enter total functional class rooms", false);
            return false;
        } else if (et_dangerous_classroom.length() == 0 || et_dangerous_classroom.getText().toString().trim().length() == 0) {
            showMessage("Please enter dangerous class rooms", false);
            return false;
        } else if (et_underconstruc_classroom.length() == 0 || et_underconstruc_classroom.getText().toString().trim().length() == 0) {
            showMessage("Please enter under construction class rooms", false);
            return false;
        } else if (et_total_nonclass.length() == 0 || et_total_nonclass.getText().toString().trim().length() == 0) {
            showMessage("Please enter total non class rooms", false);
            return false;
        } else if (et_dangerous_nonclass.length() == 0 || et_dangerous_nonclass.getText().toString().trim().length() == 0) {
            showMessage("Please enter dangerous non class rooms", false);
            return false;
        } else if (et_classes_openair.length() == 0 || et_classes_openair.getText().toString().trim().length() == 0) {
            showMessage("Please enter class sections in open air", false);
            return false;
        }

        return true;
    }

    /**
     * Groups are checked in order: water, electricity, toilets, boundary, gate, sewerage,
     * playground, security and furniture. The first missing answer stops the check. The security
     * and furniture entries are required whatever the earlier answers were.
     */
    private boolean validateBasicFacilities() {
        if (rg_drink_water.getCheckedRadioButtonId() == -1) {
            showMessage("drinking water", true);
            return false;
        } else if (rg_drink_water.getCheckedRadioButtonId() == rg_drink_water.getChildAt(0).getId()) {
            if (sp_drink_source.getSelectedItemPosition() <= 0) {
                showMessage("drinking water source", true);
                return false;
            } else if (sp_drink_source.getSelectedItem().equals("Other") && et_drink_source_other.length() == 0) {
                showMessage("Please enter drinking water source", false);
                return false;
            }
        }

        // Both answers need a detail from the shared spinner: a source for "Yes" and a reason for
        // "No". The messages differ only in the word shown.
        if (rg_electricity.getCheckedRadioButtonId() == -1) {
            showMessage("electricity", true);
            return false;
        } else if (rg_electricity.getCheckedRadioButtonId() == R.id.rb_elec_yes) {
            if (sp_elec_detail.getSelectedItemPosition() <= 0) {
                showMessage("source", true);
                return false;
            }
        } else {
            if (sp_elec_detail.getSelectedItemPosition() <= 0) {
                showMessage("reason", true);
                return false;
            }
        }

        // Toilet counts are required only when the toilet answer is "Yes". The total is derived,
        // so it is not checked here.
        if (rg_toilet.getCheckedRadioButtonId() == -1) {
            showMessage("toilet", true);
            return false;
        } else if (rg_toilet.getCheckedRadioButtonId() == rg_toilet.getChildAt(0).getId()) {
            if (AppUtil.getValue(et_usable_toilets).length() == 0) {
                AppUtil.startAnimation(getActivity(), et_usable_toilets, "usable toilets");
                return false;
            } else if (AppUtil.getValue(et_need_repairing).length() == 0) {
                AppUtil.startAnimation(getActivity(), et_need_repairing, "toilets needed repairing");
                return false;
            } else if (AppUtil.getValue(et_for_teachers).length() == 0) {
                AppUtil.startAnimation(getActivity(), et_for_teachers, "toilets for teachers");
                return false;
            }

            // A count that fails to parse is treated as 0. For example, 3 usable and 4 teachers'
            // toilets is rejected, while 3 and 3 passes.
            int usable_toilets = 0;
            try {
                usable_toilets = Integer.parseInt(et_usable_toilets.getText().toString());
            } catch (Exception ignored) {
            }

            int teachers_toilets = 0;
            try {
                teachers_toilets = Integer.parseInt(et_for_teachers.getText().toString());
            } catch (Exception ignored) {
            }

            if (teachers_toilets > usable_toilets) {
                Toast.makeText(getActivity(), getString(R.string.teachers_toilets_count_error), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // A boundary wall state is needed only when there is a boundary wall. Main gate, sewerage
        // and playground only need an answer.
        if (rg_boundary.getCheckedRadioButtonId() == -1) {
            showMessage("boundary wall", true);
            return false;
        } else if (rg_boundary.getCheckedRadioButtonId() == rg_boundary.getChildAt(0).getId() && sp_boundary_state.getSelectedItemPosition() <= 0) {
            showMessage("boundary wall state", true);
            return false;
        } else if (rg_main_gate.getCheckedRadioButtonId() == -1) {
            showMessage("school main gate", true);
            return false;
        } else if (rg_sewerage.getCheckedRadioButtonId() == -1) {
            showMessage("sewerage", true);
            return false;
        } else if (rg_play_ground.getCheckedRadioButtonId() == -1) {
            showMessage("play ground", true);
            return false;
        } else if (sp_security_arrangement.getSelectedItemPosition() <= 0) {
            showMessage("security arrangements", true);
            return false;
        } else if (AppUtil.getValue(et_teachers_with_furniture).isEmpty()) {
            showMessage("teachers with furniture", true);
            return false;
        } else if (AppUtil.getValue(et_students_with_furniture).isEmpty()) {
            showMessage("students with furniture", true);
            return false;
        }

        return true;
    }

    /**
     * The library state and a book count are required only when the library answer is "Yes".
     */
    private boolean validateSchoolLibrary() {
        if (rg_library.getCheckedRadioButtonId() == -1) {
            showMessage("library", true);
            return false;
        } else if (rg_library.getCheckedRadioButtonId() == rg_library.getChildAt(0).getId()) {
            if (sp_library_state.getSelectedItemPosition() <= 0) {
                showMessage("library state", true);
                return false;
            } else if (et_books_count.length() == 0) {
                AppUtil.startAnimation(getActivity(), et_books_count, "books count");
                return false;
            }
        }
        return true;
    }

    /**
     * When the school has a science lab, every one of the five sub-lab questions needs an answer.
     * A sub-lab answered "Yes" also needs its apparatus level.
     */
    private boolean validateScienceLab() {
        if (rg_science_lab.getCheckedRadioButtonId() == -1) {
            showMessage("school science laboratory", true);
            return false;
        } else if (rg_science_lab.getCheckedRadioButtonId() == rg_science_lab.getChildAt(0).getId()) {
            if (rg_physics.getCheckedRadioButtonId() == -1) {
                showMessage("physics", true);
                return false;
            } else if (rg_physics.getCheckedRadioButtonId() == rg_physics.getChildAt(0).getId() && sp_phy_app.getSelectedItemPosition() <= 0) {
                showMessage("physics practical apparatus", true);
                return false;
            } else if (rg_bio.getCheckedRadioButtonId() == -1) {
                showMessage("biology", true);
                return false;
            } else if (rg_bio.getCheckedRadioButtonId() == rg_bio.getChildAt(0).getId() && sp_bio_app.getSelectedItemPosition() <= 0) {
                showMessage("biology practical apparatus", true);
                return false;
            } else if (rg_chem.getCheckedRadioButtonId() == -1) {
                showMessage("chemistry", true);
                return false;
            } else if (rg_chem.getCheckedRadioButtonId() == rg_chem.getChildAt(0).getId() && sp_chem_app.getSelectedItemPosition() <= 0) {
                showMessage("chemistry", true);
                return false;
            } else if (rg_home.getCheckedRadioButtonId() == -1) {
                showMessage("home economics", true);
                return false;
            } else if (rg_home.getCheckedRadioButtonId() == rg_home.getChildAt(0).getId() && sp_home_app.getSelectedItemPosition() <= 0) {
                showMessage("home economics practical apparatus", true);
                return false;
            } else if (rg_combined.getCheckedRadioButtonId() == -1) {
                showMessage("combined science laboratory", true);
                return false;
            } else if (rg_combined.getCheckedRadioButtonId() == rg_combined.getChildAt(0).getId() && sp_combined_app.getSelectedItemPosition() <= 0) {
                showMessage("combined science laboratory practical apparatus", true);
                return false;
            }
        }
        return true;
    }

    /**
     * With a computer lab, the computer and student counts are required, and the student count may
     * not exceed the enrolment counted in onCreateView. For example, with 40 students counted, an
     * entry of 45 is rejected and 40 passes.
     */
    private boolean validateComputerLab() {
        if (rg_computer.getCheckedRadioButtonId() == -1) {
            showMessage("computer laboratory", true);
            return false;
        } else if (rg_computer.getCheckedRadioButtonId() == rg_computer.getChildAt(0).getId()) {
            if (AppUtil.getValue(et_total_computers).length() == 0) {
                AppUtil.startAnimation(getActivity(), et_total_computers, "total computers");
                return false;
            } else if (AppUtil.getValue(et_students_in_computer_class).length() == 0) {
                AppUtil.startAnimation(getActivity(), et_students_in_computer_class, "students in a computer class");
                return false;
            } else if (AppUtil.getIntValue(et_students_in_computer_class) > total_pending_enrolled_students) {
                showMessage("Number of students in a computer class can not be greater than total enrollment", false);
                return false;
            }
        }

        // The internet question is required whether or not there is a computer lab.
        if (rg_internet.getCheckedRadioButtonId() == -1) {
            showMessage("internet availability", true);
            return false;
        }
        return true;
    }

    /**
     * All five ECE questions must be answered. There are no dependent fields to check.
     */
    private boolean validateEarlyChildEducation() {
        if (rg_room_ece.getCheckedRadioButtonId() == -1) {
            showMessage("early child education (ECE) room", true);
            return false;
        } else if (rg_under_construction.getCheckedRadioButtonId() == -1) {
            showMessage("ECE room under construction", true);
            return false;
        } else if (rg_equipment.getCheckedRadioButtonId() == -1) {
            showMessage("ECE equipment", true);
            return false;
        } else if (rg_trained_teacher.getCheckedRadioButtonId() == -1) {
            showMessage("ECE trained teachers", true);
            return false;
        } else if (rg_care_giver.getCheckedRadioButtonId() == -1) {
            showMessage("care giver", true);
            return false;
        }

        return true;
    }

    /**
     * Runs the section validators in form order and stops at the first failure, so later sections
     * are not checked in that pass. A failing section that is collapsed is expanded, so its
     * message lines up with a visible field.
     */
    private boolean isValid() {
        if (!validateBuildingInfo()) {
            if (!ll_building_info.isShown()) {
                toggle_contents(rl_building_info);
            }
            return false;
        }

        if (!validateClassRooms()) {
            if (!ll_class_rooms.isShown()) {
                toggle_contents(rl_class_rooms);
            }
            return false;
        }

        if (!validateBasicFacilities()) {
            if (!ll_basic_facility.isShown()) {
                toggle_contents(rl_basic_facility);
            }
            return false;
        }

        if (!validateSchoolLibrary()) {
            if (!ll_school_library.isShown()) {
                toggle_contents(rl_school_library);
            }
            return false;
        }

        if (!validateScienceLab()) {
            if (!ll_ss_lab.isShown()) {
                toggle_contents(rl_ss_lab);
            }
            return false;
        }

        if (!validateComputerLab()) {
            if (!ll_computer_lab.isShown()) {
                toggle_contents(rl_computer_lab);
            }
            return false;
        }

        if (!validateEarlyChildEducation()) {
            if (!ll_ece.isShown()) {
                toggle_contents(rl_ece);
            }
            return false;
        }

        return true;
    }

    /**
     * Only a valid form is posted; any other registered view is treated as a section header.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (isValid()) {
                postData();
            }
        } else {
            toggle_contents(v);
        }
    }

    /**
     * Copies the form into facility, creating a Facility when none exists. Yes/no groups become
     * "Yes", "No" or "" for unanswered, and dependent detail fields are blanked unless their
     * parent answer is "Yes". isFormChanged calls this without validating, so a spinner
     * placeholder text can be copied in from there.
     */
    private void updateFacility() {
        if (facility == null) {
            facility = new Facility();
        }

        if (rg_running_place.getCheckedRadioButtonId() == rg_running_place.getChildAt(0).getId()) {         // YES
            facility.setSi_same_place("Yes");
        } else if (rg_running_place.getCheckedRadioButtonId() == rg_running_place.getChildAt(1).getId()) {  // NO
            facility.setSi_same_place("No");
        } else {
            facility.setSi_same_place("");
        }

        // A "No" or a missing building answer clears all five building details, so values left in
        // hidden rows are not saved.
        if (rg_building.getCheckedRadioButtonId() == rg_building.getChildAt(0).getId()) {         // YES
            facility.setSi_building("Yes");
            facility.setSi_building_owner((String) sp_build_ownership.getSelectedItem());
            facility.setSi_building_construction_type((String)sp_construction_type.getSelectedItem());
            facility.setSi_additional_construction_year(et_construction_year.getText().toString());
            facility.setSi_building_condition((String) sp_build_condition.getSelectedItem());
            facility.setSi_constructed_area_sqft(et_sqft.getText().toString());
        } else if (rg_building.getCheckedRadioButtonId() == rg_building.getChildAt(1).getId()) {  // NO
            facility.setSi_building("No");
            facility.setSi_building_owner("");
            facility.setSi_building_construction_type("");
            facility.setSi_additional_construction_year("");
            facility.setSi_building_condition("");
            facility.setSi_constructed_area_sqft("");
        } else {
            facility.setSi_building("");
            facility.setSi_building_owner("");
            facility.setSi_building_construction_type("");
            facility.setSi_additional_construction_year("");
            facility.setSi_building_condition("");
            facility.setSi_constructed_area_sqft("");
        }

        // The area, room and section fields are copied whatever the other answers are.
        facility.setSi_total_area_kanal(et_area_kanal.getText().toString());
        facility.setSi_total_area_marla(et_area_marla.getText().toString());
        facility.setSi_uncovered_area_kanal(et_unconver_kanal.getText().toString());
        facility.setSi_uncovered_area_marla(et_uncover_marla.getText().toString());
        facility.setSi_functional_classrooms(et_functional_classroom.getText().toString());
        facility.setSi_dangerous_classrooms(et_dangerous_classroom.getText().toString());
        facility.setSi_under_construction_classrooms(et_underconstruc_classroom.getText().toString());
        facility.setSi_total_non_classrooms(et_total_nonclass.getText().toString());
        facility.setSi_dangerous_non_classrooms(et_dangerous_nonclass.getText().toString());
        facility.setSi_total_class_section(et_total_sections.getText().toString());
        facility.setSi_open_class_section(et_classes_openair.getText().toString());

        // The "other" text is saved with any "Yes" answer, even when the spinner shows a named
        // source.
        if (rg_drink_water.getCheckedRadioButtonId() == rg_drink_water.getChildAt(0).getId()) {         // YES
            facility.setSi_has_drinking_water("Yes");
            facility.setSi_water_source((String)sp_drink_source.getSelectedItem());
            facility.setSi_water_source_other(et_drink_source_other.getText().toString());
        } else if (rg_drink_water.getCheckedRadioButtonId() == rg_drink_water.getChildAt(1).getId()) {  // NO
            facility.setSi_has_drinking_water("No");
            facility.setSi_water_source("");
            facility.setSi_water_source_other("");
        } else {
            facility.setSi_has_drinking_water("");
            facility.setSi_water_source("");
            facility.setSi_water_source_other("");
        }

        // This block uses child positions while the visibility listener uses the rb_elec_yes id,
        // so the two agree only while rb_elec_yes is the group's first child. Only the field
        // matching the answer keeps the spinner's text; the other one is blanked.
        if (rg_electricity.getCheckedRadioButtonId() == rg_electricity.getChildAt(0).getId()) {         // YES
            facility.setSi_has_electricity("Yes");
            facility.setSi_yes_electricity_source((String)sp_elec_detail.getSelectedItem());
            facility.setSi_no_electricity_reason("");
        } else if (rg_electricity.getCheckedRadioButtonId() == rg_electricity.getChildAt(1).getId()) {  // NO
            facility.setSi_has_electricity("No");
            facility.setSi_no_electricity_reason((String)sp_elec_detail.getSelectedItem());
            facility.setSi_yes_electricity_source("");
        } else {
            facility.setSi_has_electricity("");
            facility.setSi_no_electricity_reason("");
            facility.setSi_yes_electricity_source("");
        }

        // The total saved here is the derived sum that ToiletsTextWatcher keeps in
        // et_total_toilets.
        if (rg_toilet.getCheckedRadioButtonId() == rg_toilet.getChildAt(0).getId()) {         // YES
            facility.setSi_has_toilet("Yes");
            facility.setSi_total_toilets(et_total_toilets.getText().toString());
            facility.setSi_usable_toilets(et_usable_toilets.getText().toString());
            facility.setSi_need_repairing_toilets(et_need_repairing.getText().toString());
            facility.setSi_teachers_toilets(et_for_teachers.getText().toString());
        } else if (rg_toilet.getCheckedRadioButtonId() == rg_toilet.getChildAt(1).getId()) {  // NO
            facility.setSi_has_toilet("No");
            facility.setSi_total_toilets("");
            facility.setSi_usable_toilets("");
            facility.setSi_need_repairing_toilets("");
            facility.setSi_teachers_toilets("");
        } else {
            facility.setSi_has_toilet("");
            facility.setSi_total_toilets("");
            facility.setSi_usable_toilets("");
            facility.setSi_need_repairing_toilets("");
            facility.setSi_teachers_toilets("");
        }

        if (rg_boundary.getCheckedRadioButtonId() == rg_boundary.getChildAt(0).getId()) {         // YES
            facility.setSi_has_boundary("Yes");
            facility.setSi_boundary_wall_state((String)sp_boundary_state.getSelectedItem());
        } else if (rg_boundary.getCheckedRadioButtonId() == rg_boundary.getChildAt(1).getId()) {  // NO
            facility.setSi_has_boundary("No");
            facility.setSi_boundary_wall_state("");
        } else {
            facility.setSi_has_boundary("");
            facility.setSi_boundary_wall_state("");
        }

        if (rg_main_gate.getCheckedRadioButtonId() == rg_main_gate.getChildAt(0).getId()) {         // YES
            facility.setSi_has_main_gate("Yes");
        } else if (rg_main_gate.getCheckedRadioButtonId() == rg_main_gate.getChildAt(1).getId()) {  // NO
            facility.setSi_has_main_gate("No");
        } else {
            facility.setSi_has_main_gate("");
        }

        if (rg_sewerage.getCheckedRadioButtonId() == rg_sewerage.getChildAt(0).getId()) {         // YES
            facility.setSi_has_sewerage("Yes");
        } else if (rg_sewerage.getCheckedRadioButtonId() == rg_sewerage.getChildAt(1).getId()) {  // NO
            facility.setSi_has_sewerage("No");
        } else {
            facility.setSi_has_sewerage("");
        }

        if (rg_play_ground.getCheckedRadioButtonId() == rg_play_ground.getChildAt(0).getId()) {         // YES
            facility.setSi_has_playing_ground("Yes");
        } else if (rg_play_ground.getCheckedRadioButtonId() == rg_play_ground.getChildAt(1).getId()) {  // NO
            facility.setSi_has_playing_ground("No");
        } else {
            facility.setSi_has_playing_ground("");
        }

        // The security spinner has no parent question, so its placeholder is turned into "" here
        // instead of being saved as text.
        if(sp_security_arrangement.getSelectedItemPosition() > 0)
            facility.setSi_security_arrangements((String)sp_security_arrangement.getSelectedItem());
        else
            facility.setSi_security_arrangements("");

        facility.setSi_teachers_furniture(et_teachers_with_furniture.getText().toString());
        facility.setSi_students_furniture(et_students_with_furniture.getText().toString());

        // Sports checkboxes always save "Yes" or "No", never an empty string.
        facility.setSi_has_cricket(cb_cricket.isChecked() ? "Yes" : "No");
        facility.setSi_has_football(cb_football.isChecked() ? "Yes" : "No");
        facility.setSi_has_hockey(cb_hockey.isChecked() ? "Yes" : "No");
        facility.setSi_has_badminton(cb_badminton.isChecked() ? "Yes" : "No");
        facility.setSi_has_volleyball(cb_volley.isChecked() ? "Yes" : "No");
        facility.setSi_has_table_tennis(cb_table_tennis.isChecked() ? "Yes" : "No");
        facility.setSi_has_other(cb_other.isChecked() ? "Yes" : "No");

        // Every call marks the record's si_status as "Yes".
        facility.setSi_status("Yes");

        if (rg_library.getCheckedRadioButtonId() == rg_library.getChildAt(0).getId()) {         // YES
            facility.setSi_has_library("Yes");
            facility.setSi_library_state((String)sp_library_state.getSelectedItem());
            facility.setSi_library_books_total(et_books_count.getText().toString());
        } else if (rg_library.getCheckedRadioButtonId() == rg_library.getChildAt(1).getId()) {  // NO
            facility.setSi_has_library("No");
            facility.setSi_library_state("");
            facility.setSi_library_books_total("");
        } else {
            facility.setSi_has_library("");
            facility.setSi_library_state("");
            facility.setSi_library_books_total("");
        }

        // With a science lab, each sub-lab is mapped on its own. A "No" sets all five sub-labs to
        // "No" with blank apparatus, and a missing answer sets everything to "".
        if (rg_science_lab.getCheckedRadioButtonId() == rg_science_lab.getChildAt(0).getId()) {         // YES
            facility.setSi_has_science_lab("Yes");
            if (rg_physics.getCheckedRadioButtonId() == rg_physics.getChildAt(0).getId()) {         // YES
                facility.setSi_has_physics_lab("Yes");
                facility.setSi_physical_appratus((String)sp_phy_app.getSelectedItem());
            } else if (rg_physics.getCheckedRadioButtonId() == rg_physics.getChildAt(1).getId()) {  // NO
                facility.setSi_has_physics_lab("No");
                facility.setSi_physical_appratus("");
            } else {
                facility.setSi_has_physics_lab("");
                facility.setSi_physical_appratus("");
            }
            if (rg_bio.getCheckedRadioButtonId() == rg_bio.getChildAt(0).getId()) {         // YES
                facility.setSi_has_biology_lab("Yes");
                facility.setSi_biology_appratus((String)sp_bio_app.getSelectedItem());
            } else if (rg_bio.getCheckedRadioButtonId() == rg_bio.getChildAt(1).getId()) {  // NO
                facility.setSi_has_biology_lab("No");
                facility.setSi_biology_appratus("");
            } else {
                facility.setSi_has_biology_lab("");
                facility.setSi_biology_appratus("");
            }
            if (rg_chem.getCheckedRadioButtonId() == rg_chem.getChildAt(0).getId()) {         // YES
                facility.setSi_has_chemistry_lab("Yes");
                facility.setSi_chemistry_appratus((String)sp_chem_app.getSelectedItem());
            } else if (rg_chem.getCheckedRadioButtonId() == rg_chem.getChildAt(1).getId()) {  // NO
                facility.setSi_has_chemistry_lab("No");
                facility.setSi_chemistry_appratus("");
            } else {
                facility.setSi_has_chemistry_lab("");
                facility.setSi_chemistry_appratus("");
            }
            if (rg_home.getCheckedRadioButtonId() == rg_home.getChildAt(0).getId()) {         // YES
                facility.setSi_has_home_economic_lab("Yes");
                facility.setSi_home_economic_appratus((String)sp_home_app.getSelectedItem());
            } else if (rg_home.getCheckedRadioButtonId() == rg_home.getChildAt(1).getId()) {  // NO
                facility.setSi_has_home_economic_lab("No");
                facility.setSi_home_economic_appratus("");
            } else {
                facility.setSi_has_home_economic_lab("");
                facility.setSi_home_economic_appratus("");
            }
            if (rg_combined.getCheckedRadioButtonId() == rg_combined.getChildAt(0).getId()) {         // YES
                facility.setSi_has_combine_lab("Yes");
                facility.setSi_combine_appratus((String)sp_combined_app.getSelectedItem());
            } else if (rg_combined.getCheckedRadioButtonId() == rg_combined.getChildAt(1).getId()) {  // NO
                facility.setSi_has_combine_lab("No");
                facility.setSi_combine_appratus("");
            } else {
                facility.setSi_has_combine_lab("");
                facility.setSi_combine_appratus("");
            }
        } else if (rg_science_lab.getCheckedRadioButtonId() == rg_science_lab.getChildAt(1).getId()) {  // NO
            facility.setSi_has_science_lab("No");
            facility.setSi_has_physics_lab("No");
            facility.setSi_has_biology_lab("No");
            facility.setSi_has_chemistry_lab("No");
            facility.setSi_has_home_economic_lab("No");
            facility.setSi_has_combine_lab("No");
            facility.setSi_physical_appratus("");
            facility.setSi_biology_appratus("");
            facility.setSi_chemistry_appratus("");
            facility.setSi_home_economic_appratus("");
            facility.setSi_combine_appratus("");
        } else {
            facility.setSi_has_science_lab("");
            facility.setSi_has_physics_lab("");
            facility.setSi_has_biology_lab("");
            facility.setSi_has_chemistry_lab("");
            facility.setSi_has_home_economic_lab("");
            facility.setSi_has_combine_lab("");
            facility.setSi_physical_appratus("");
            facility.setSi_biology_appratus("");
            facility.setSi_chemistry_appratus("");
            facility.setSi_home_economic_appratus("");
            facility.setSi_combine_appratus("");
        }

        // The computer and student counts are kept only when the computer lab answer is "Yes".
        if (rg_computer.getCheckedRadioButtonId() == rg_computer.getChildAt(0).getId()) {         // YES
            facility.setSi_has_computer_lab("Yes");
            facility.setSi_total_computer(et_total_computers.getText().toString());
            facility.setSi_total_computer_training_students(et_students_in_computer_class.getText().toString());
        } else if (rg_computer.getCheckedRadioButtonId() == rg_computer.getChildAt(1).getId()) {  // NO
            facility.setSi_has_computer_lab("No");
            facility.setSi_total_computer("");
            facility.setSi_total_computer_training_students("");
        } else {
            facility.setSi_has_computer_lab("");
            facility.setSi_total_computer("");
            facility.setSi_total_computer_training_students("");
        }

        if (rg_internet.getCheckedRadioButtonId() == rg_internet.getChildAt(0).getId()) {         // YES
            facility.setSi_has_internet("Yes");
        } else if (rg_internet.getCheckedRadioButtonId() == rg_internet.getChildAt(1).getId()) {  // NO
            facility.setSi_has_internet("No");
        } else {
            facility.setSi_has_internet("");
        }

        // The ECE groups have no dependent fields, so they use the shared yes/no helper instead of
        // inline if-chains.
        facility.setSi_has_ece_room(getYesNoValue(rg_room_ece));
        facility.setSi_ece_room_under_construction(getYesNoValue(rg_under_construction));
        facility.setSi_has_ece_equipments(getYesNoValue(rg_equipment));
        facility.setSi_has_ece_trained_teachers(getYesNoValue(rg_trained_teacher));
        facility.setSi_has_care_giver(getYesNoValue(rg_care_giver));
    }

    /**
     * "Yes" for the first child, "No" for the second, "" when unanswered.
     */
    private String getYesNoValue(RadioGroup radioGroup) {
        if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(0).getId()) {
            return "Yes";
        } else if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(1).getId()) {
            return "No";
        }
        return "";
    }

    /**
     * updateFacility runs first so that both the parameters and the si_id test below use current
     * form values. The progress dialog must exist before the request is sent, because the response
     * handlers reuse it.
     */
    private void postData() {
        updateFacility();

        showProgressDialog(getString(R.string.submitting_school_facilities), getString(R.string.please_wait));
        String url;
        // A record with an id from an earlier successful save goes to the update endpoint;
        // otherwise it goes to the save endpoint.
        if (facility.getSi_id() != null && facility.getSi_id().length() > 0) {
            url = "https://api.example/api/handle_school/update_school_facilities";
        } else {
            url = "https://api.example/api/handle_school/save_school_facilities";
        }
        postRequestToServer(url, getRequestParams());
    }

    /**
     * Builds one form parameter per Facility field, keyed by the server's field names. si_id is
     * added only when it holds a real value. The school and its markaz, tehsil and district ids
     * come from the record itself.
     */
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("si_has_boundary", facility.getSi_has_boundary());
        params.put("si_has_electricity", facility.getSi_has_electricity());
        params.put("si_has_drinking_water", facility.getSi_has_drinking_water());
        params.put("si_status", facility.getSi_status());

        params.put("si_building", facility.getSi_building());
        params.put("si_building_owner", facility.getSi_building_owner());

        params.put("si_same_place", facility.getSi_same_place());
        params.put("si_building_construction_type", facility.getSi_building_construction_type());
        params.put("si_additional_construction_year", facility.getSi_additional_construction_year());
        params.put("si_building_condition", facility.getSi_building_condition());

        params.put("si_total_area_kanal", facility.getSi_total_area_kanal());
        params.put("si_total_area_marla", facility.getSi_total_area_marla());
        params.put("si_constructed_area_sqft", facility.getSi_constructed_area_sqft());
        params.put("si_uncovered_area_kanal", facility.getSi_uncovered_area_kanal());
        params.put("si_uncovered_area_marla", facility.getSi_uncovered_area_marla());
        params.put("si_functional_classrooms", facility.getSi_functional_classrooms());
        params.put("si_total_class_section", facility.getSi_total_class_section());
        params.put("si_open_class_section" , facility.getSi_open_class_section());
        params.put("si_dangerous_classrooms", facility.getSi_dangerous_classrooms());
        params.put("si_under_construction_classrooms", facility.getSi_under_construction_classrooms());

        params.put("si_water_source", facility.getSi_water_source());
        params.put("si_water_source_other", facility.getSi_water_source_other());
        params.put("si_no_electricity_reason", facility.getSi_no_electricity_reason());
        // The key name differs from the getter: the "Yes" electricity source is sent as
        // si_electricity_source.
        params.put("si_electricity_source", facility.getSi_yes_electricity_source());
        params.put("si_has_toilet", facility.getSi_has_toilet());
        params.put("si_total_toilets", facility.getSi_total_toilets());
        params.put("si_usable_toilets", facility.getSi_usable_toilets());
        params.put("si_need_repairing_toilets", facility.getSi_need_repairing_toilets());
        params.put("si_teachers_toilets", facility.getSi_teachers_toilets());

        params.put("si_boundary_wall_state", facility.getSi_boundary_wall_state());
        params.put("si_has_main_gate", facility.getSi_has_main_gate());
        params.put("si_has_sewerage", facility.getSi_has_sewerage());
        params.put("si_has_playing_ground", facility.getSi_has_playing_ground());

        params.put("si_has_cricket", facility.getSi_has_cricket());
        params.put("si_has_football", facility.getSi_has_football());
        params.put("si_has_hockey", facility.getSi_has_hockey());
        params.put("si_has_badminton", facility.getSi_has_badminton());
        params.put("si_has_volleyball", facility.getSi_has_volleyball());
        params.put("si_has_table_tennis", facility.getSi_has_table_tennis());
        params.put("si_has_other", facility.getSi_has_other());

        params.put("si_has_library", facility.getSi_has_library());
        params.put("si_library_state", facility.getSi_library_state());
        params.put("si_library_books_total", facility.getSi_library_books_total());
        params.put("si_security_arrangements", facility.getSi_security_arrangements());

        params.put("si_has_science_lab", facility.getSi_has_science_lab());
        params.put("si_has_physics_lab", facility.getSi_has_physics_lab());
        params.put("si_physical_appratus", facility.getSi_physical_appratus());
        params.put("si_has_biology_lab", facility.getSi_has_biology_lab());
        params.put("si_biology_appratus", facility.getSi_biology_appratus());
        params.put("si_has_chemistry_lab", facility.getSi_has_chemistry_lab());
        params.put("si_chemistry_appratus", facility.getSi_chemistry_appratus());
        params.put("si_has_home_economic_lab", facility.getSi_has_home_economic_lab());
        params.put("si_home_economic_appratus", facility.getSi_home_economic_appratus());
        params.put("si_has_combine_lab", facility.getSi_has_combine_lab());
        params.put("si_combine_appratus", facility.getSi_combine_appratus());
        params.put("si_has_computer_lab", facility.getSi_has_computer_lab());
        params.put("si_total_computer", facility.getSi_total_computer());
        params.put("si_total_computer_training_students", facility.getSi_total_computer_training_students());
        params.put("si_has_internet", facility.getSi_has_internet());

        params.put("si_has_ece_room", facility.getSi_has_ece_room());
        params.put("si_ece_room_under_construction", facility.getSi_ece_room_under_construction());
        params.put("si_has_ece_equipments", facility.getSi_has_ece_equipments());
        params.put("si_has_ece_trained_teachers", facility.getSi_has_ece_trained_teachers());
        params.put("si_has_care_giver", facility.getSi_has_care_giver());

        params.put("si_total_non_classrooms", facility.getSi_total_non_classrooms());
        params.put("si_dangerous_non_classrooms", facility.getSi_dangerous_non_classrooms());
        params.put("si_teachers_furniture", facility.getSi_teachers_furniture());
        params.put("si_students_furniture", facility.getSi_students_furniture());

        // Besides null and empty, this skips the literal text "null", which can come back from the
        // local database.
        if (facility.getSi_id() != null && facility.getSi_id().length() > 0 && !facility.getSi_id().equals("null")) {
            params.put("si_id", facility.getSi_id());
        }

        params.put("schools_id", facility.getSchool_idFK());
        params.put("markazes_id", facility.getS_markaz_idFk());
        params.put("tehsils_id", facility.getS_tehsil_idFk());
        params.put("districts_id", facility.getS_district_idFk());

        return params;
    }

    /**
     * reqType holds the endpoint chosen in postData. Both callbacks read the shared facility and
     * dialog fields.
     */
    protected void postRequestToServer(final String reqType, final HashMap<String, String> params) {
        // posting to server
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // This is the request type for the offline queue, not a web address. A
                    // facility with an id is queued as an update, and one without an id as a new
                    // save.
                    String reqTyp = Constants.school_facility;
                    if (facility.getSi_id() != null && facility.getSi_id().length() > 0) {
                        reqTyp = Constants.update_school_facility;
                    }
                    // No connection, an unknown host or a timeout counts as a connectivity
                    // failure. In that case the progress dialog is closed, the record is saved
                    // locally and the request is queued through AppUtil.saveToOffline with the
                    // record's local pk id.
                    if ((error != null && error instanceof NoConnectionError)
                            || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)
                            || (error != null && error instanceof TimeoutError)) {
                        if (dialog != null)
                            dialog.dismiss();
                        DbHelper dbHelper = DbHelper.getInstance();
                        dbHelper.insertOrUpdateFacility(facility);
                        AppUtil.saveToOffline(getActivity(), reqTyp, params,
                                getString(R.string.school_facility_submitted), getString(R.string.success), facility.getPk_id(), false);
                    } else {
                        // Any other error is passed to showErrorDialog, which may still queue the
                        // request if the user confirms.
                        showErrorDialog(reqTyp, params, error, false);
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A false "success" turns the progress dialog into an error holding the
                        // server's message. A reply that is not JSON is printed and the dialog
                        // closed.
                        if (jsonResponse.getBoolean("success")) {
                            // The server's new si_id is written back and saved locally, so the
                            // next submission goes to the update endpoint and includes si_id.
                            JSONObject jsonObject = jsonResponse.getJSONObject("data");
                            int schoolFacilityId = jsonObject.getInt("si_id");
                            facility.setSi_id(schoolFacilityId + "");

                            DbHelper dbHelper = DbHelper.getInstance();
                            dbHelper.insertOrUpdateFacility(facility);

                            // The progress dialog becomes a success dialog showing the server's
                            // message, and its OK button dismisses it.
                            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            dialog.setContentText(jsonResponse.getString("message"));
                            dialog.setConfirmText(getString(R.string.dialog_ok));
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                        } else {
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(jsonResponse.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null)
                            dialog.dismiss();
                    }

                }
            };

            // Hands the parameters, endpoint and listener to NetworkManager, which reports back
            // through one of the two callbacks.
            NetworkManager.getInstance().postRequestToServer(params, reqType, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * AppUtil.processErrorResponse shows the error using the current dialog. The click listener
     * runs when the user confirms. An auth failure logs out and opens the login screen. No
     * connection or an unknown host queues the request offline, with 0 as the local id.
     */
    protected void showErrorDialog(final String reqType, final HashMap<String, String> params, final VolleyError error, final boolean isDialogCancelable) {
        SweetAlertDialog.OnSweetClickListener clickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (error instanceof AuthFailureError) {
                    // logout
                    AppUtil.logout();
                    AppUtil.showLoginScreen(getActivity());
                } else if ((error != null && error instanceof NoConnectionError)
                        || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
                    AppUtil.saveToOffline(getActivity(), reqType, params,
                            getString(R.string.school_info_submitted), getString(R.string.success), 0, false);
                }
            }
        };

        AppUtil.processErrorResponse(error, getActivity(), dialog, clickListener, isDialogCancelable);
    }

    /**
     * A modal progress dialog with no buttons that the user cannot cancel, so only the network
     * callbacks can change or close it. It replaces any earlier dialog in the dialog field.
     */
    @Override
    public void showProgressDialog(String title, String subtitle) {
        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.showCancelButton(false);
        dialog.setTitleText(title);
        dialog.setContentText(subtitle);
        dialog.setCancelable(false);
        dialog.showConfirmButton(false);
        dialog.show();
    }

    /**
     * Reloads the school's record when this tab is selected and repaints the form from it, in the
     * same order as onCreateView. With no record, the form keeps its current values.
     */
    @Override
    public void refreshData(boolean isTabSelected) {
        if (isTabSelected) {
            // getting facility from local database
            String where = "school_idFk = " + AppPreferences.getInt("schools", 0);
            facility = DbHelper.getInstance().getFacility(where);

            if (facility != null) {
                initRadiosWithRecord();
                initCheckboxes();
                initInputFieldsWithRecord();
                initSpinnerWithRecord();
            }
        }
    }

    /**
     * Writes the form into facility first, so calling this changes the in-memory record even when
     * the user does not submit. It then compares that record with a fresh copy from the local
     * database. It returns false when the school has no local record.
     */
    @Override
    public boolean isFormChanged() {
        updateFacility();

        boolean changed = false;

        String where = "school_idFk = " + AppPreferences.getInt("schools", 0);
        Facility localRecord = DbHelper.getInstance().getFacility(where);

        if (localRecord != null) {
            if (!facility.isEqual(localRecord))
                changed = true;
        }

        return changed;
    }

    /**
     * Total toilets is usable plus needing repair. For example, 5 and 2 show 7. An empty field or
     * text that does not parse counts as 0, so "5" and "" show 5.
     */
    private void updateTotalToiletsCount() {
        String usableToilets = et_usable_toilets.getText().toString();
        String repairingToilets = et_need_repairing.getText().toString();

        int totalToilets = 0;
        int usableToiletsCount = 0;
        int repairingToiletsCount = 0;
        try {
            if (usableToilets.length() > 0) {
                usableToiletsCount = Integer.parseInt(usableToilets);
            }
        } catch (Exception ignored) {
        }

        try {
            if (repairingToilets.length() > 0) {
                repairingToiletsCount = Integer.parseInt(repairingToilets);
            }
        } catch (Exception ignored) {
        }

        totalToilets = usableToiletsCount + repairingToiletsCount;
        et_total_toilets.setText("" + totalToilets);
    }

    /**
     * Attached to both the usable and the repairing toilet fields. Only afterTextChanged does any
     * work, once per edit, after the new text is in place.
     */
    private class ToiletsTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateTotalToiletsCount();
        }
    }
}
