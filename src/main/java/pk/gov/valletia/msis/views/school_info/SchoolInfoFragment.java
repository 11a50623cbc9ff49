/*
 * Loads the school's profile record from the local database for the school id kept in preferences,
 * lets the user edit it in three collapsible sections, and posts it to the server. onCreateView
 * builds the view once, binds the widgets, hides upgrade-year rows by the stored school level, and
 * fills fields and spinners from the record. Submitting runs three section validators in order,
 * copies the form into the SchoolInfo through updateinfo, turns it into request parameters and
 * posts them. A successful reply writes the record locally; a connection failure on an ordinary
 * post queues the parameters offline instead. Moving a previously chosen shift to Double needs a
 * connection and a confirmation, and its success logs the user out. The fields info, dialog and
 * isShiftUpdate are shared between the submit path and the asynchronous network callbacks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

/**
 * Acts as its own click listener: the submit button and the three section headers all route
 * through onClick.
 */
public class SchoolInfoFragment extends BaseSummaryFragment implements View.OnClickListener {
    /**
     * Text inputs for location, contact and upgrade years; they are read back through getValue, so
     * empty text is stored and sent as "".
     */
    private HelveticaEditText et_primary, et_middle, et_higher, et_higher_secondary, et_year, et_markaz, et_moza, et_village, et_uc_name, et_uc_no, et_na_no, et_pp_no, et_phone, et_address, et_email;
    private HelveticaEditText et_total_entered_members, et_total_members, et_council_meetings;
    private HelveticaEditText et_female_parents, et_male_parents, et_female_teachers, et_male_teachers, et_general_female_members, et_general_male_members;

    private RadioGroup rg_open_status;
    private HelveticaButton submit;
    /**
     * Record being edited. It is null when the database has no row for the school, until
     * updateinfo creates a fresh one.
     */
    private SchoolInfo info;
    private RelativeLayout rl_basic_info, rl_school_council, rl_increase_school_level, secondShiftLevelLayout;
    private Spinner sp_medium, sp_shift, sp_closed_reason, sp_rural_urban, sp_designated_gender, sp_studying_gender, sp_school_type, sp_secondShiftLevel;

    private boolean isDataChanged = false;
    /**
     * Cached root view. Keeping it lets onCreateView inflate and fill the form only on its first
     * call, so later calls keep what the user typed.
     */
    private View parentView;


    /**
     * Spinner entries. In every shown list index 0 is a placeholder, and both validation and
     * updateinfo treat position 0 as nothing chosen. The server list of second-shift levels has no
     * placeholder, so shown position n maps to server index n - 1; for example, "Primary School"
     * at position 2 is sent as the server entry at index 1, "Primary".
     */
    private String[] arr_status = {"Select status", "Functional", "Non-Functional", "Merged", "Denotified", "Consolidated"},
            arr_medium = {"Select Option", "Only Madrassa", "Only School", "Both"},
            arr_closed_reason = {"Select closed reason", "Teachers Not Available", "Students Not Available", "Building is Not Constructed", "Building Illegally Occupied"},
            arr_shift = {"Select Shift", "Morning", "Evening", "Double"},
            arr_second_shift_level_show = {"Select School Level", "Masjid/Maktab School", "Primary School", "Middle School", "High School", "Higher Secondary School"},
            arr_second_shift_level_server = {"Masjid / Maktab", "Primary", "Middle", "High", "H.Sec."},
            arr_urban_rural = {"Select", "Rural", "Urban"},
            arr_designated_gender = {"Select", "Male", "Female"},
            arr_studying_gender = {"Select", "Male", "Female", "Both"},
            arr_school_type = {"Select Type", "Attached with Mosque", "Inside Mosque", "Independent"};

    private LinearLayout ll_basic_info, ll_increase_school_level, ll_school_council;
    private ImageView iv_basic_info, iv_increase_school_level, iv_school_council;
    /**
     * Progress dialog created by showProgressDialog before each post; the response callback turns
     * this same dialog into the success or error message.
     */
    private SweetAlertDialog dialog;
    /**
     * Shift position of the stored record, set in initSpinnerWithRecord. It stays 0 when no record
     * was loaded, which keeps the shift-change confirmation in onSubmitClick from starting.
     */
    private int previousShiftIndex = 0;
    /**
     * True only for a post that follows the confirmed shift change. The callbacks read it to skip
     * offline queuing and to log out after success.
     */
    private boolean isShiftUpdate = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds and fills the view; every later call returns the same cached
        // tree unchanged.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_info, null);
            new ScalingUtil(this).scaleRootView(parentView);
            // Where-clause for the school row; the school id comes from preferences and defaults
            // to 0.
            String filter = "school_idFk = " + AppPreferences.getInt("schools", 0);
            info = DbHelper.getInstance().getSchoolInfo(filter);

            // Widgets must be bound before the level checks and record fill below, which use
            // rl_increase_school_level and the input fields.
            initSpinners();
            initInputFields();
            initLayouts();

            initCollapseExpandViews();

            // The stored school level decides which upgrade-year rows exist. Primary hides the
            // whole section, Middle hides the high and higher-secondary rows, and High hides only
            // higher-secondary. validateSchoolIncreaseLevel stops at the same levels, so it never
            // checks hidden rows.
            if (AppPreferences.getString(Constants.school_level, "").equals(Constants.Primary)) {
                rl_increase_school_level.setVisibility(View.GONE);
            } else if (AppPreferences.getString(Constants.school_level, "").equals(Constants.Middle)) {
                parentView.findViewById(R.id.ll_high).setVisibility(View.GONE);
                parentView.findViewById(R.id.ll_high_sec).setVisibility(View.GONE);

            } else if (AppPreferences.getString(Constants.school_level, "").equals(Constants.High)) {
                parentView.findViewById(R.id.ll_high_sec).setVisibility(View.GONE);
            }

            // Without a record, every field stays blank except the markaz field, which
            // initInputFields filled from preferences.
            if (info != null) {
                initInputFieldsWithRecord();
                initSpinnerWithRecord();
            }

            // The submit listener is attached last, after all fields exist and hold their record
            // values.
            submit = (HelveticaButton) parentView.findViewById(R.id.btn_submit);
            submit.setOnClickListener(this);
        }
        return parentView;
    }

    private void initCollapseExpandViews() {
        iv_school_council = (ImageView) parentView.findViewById(R.id.iv_school_council);
        iv_increase_school_level = (ImageView) parentView.findViewById(R.id.iv_increase_school_level);
        iv_basic_info = (ImageView) parentView.findViewById(R.id.iv_basic_info);
    }

    /**
     * Binds the section headers and bodies. Headers are whitened and made clickable so onClick can
     * expand or collapse their bodies through toggle_contents.
     */
    private void initLayouts() {
        rg_open_status = (RadioGroup) parentView.findViewById(R.id.rg_open_status);
        rl_basic_info = (RelativeLayout) parentView.findViewById(R.id.rl_basic_info);
        rl_school_council = (RelativeLayout) parentView.findViewById(R.id.rl_school_council);
        rl_increase_school_level = (RelativeLayout) parentView.findViewById(R.id.rl_increase_school_level);

        updateColor(R.id.tv_basic_info, R.color.white);
        updateColor(R.id.tv_school_council, R.color.white);
        updateColor(R.id.tv_increase_school_level, R.color.white);

        rl_basic_info.setOnClickListener(this);
        rl_school_council.setOnClickListener(this);
        rl_increase_school_level.setOnClickListener(this);

        ll_basic_info = (LinearLayout) parentView.findViewById(R.id.ll_basic_info);
        ll_increase_school_level = (LinearLayout) parentView.findViewById(R.id.ll__increase_school_level);
        ll_school_council = (LinearLayout) parentView.findViewById(R.id.ll_school_council);
        secondShiftLevelLayout = (RelativeLayout) parentView.findViewById(R.id.secondShiftLevelLayout);

        // The closed-reason spinner is visible only while the Open button is not checked;
        // initSpinnerWithRecord checking a button also fires this listener.
        rg_open_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than rb_open, including a cleared group, shows the reason
                // spinner.
                if (checkedId == R.id.rb_open) {
                    parentView.findViewById(R.id.sp_closed_reason).setVisibility(View.GONE);
                } else {
                    parentView.findViewById(R.id.sp_closed_reason).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Binds the inputs and wires the six council-category fields so that the computed total
     * follows their contents.
     */
    private void initInputFields() {
        et_markaz = (HelveticaEditText) parentView.findViewById(R.id.et_markaz);
        et_moza = (HelveticaEditText) parentView.findViewById(R.id.et_moza);
        et_village = (HelveticaEditText) parentView.findViewById(R.id.et_village);
        et_uc_name = (HelveticaEditText) parentView.findViewById(R.id.et_uc_name);
        et_uc_no = (HelveticaEditText) parentView.findViewById(R.id.et_uc_no);
        et_na_no = (HelveticaEditText) parentView.findViewById(R.id.et_na_no);
        et_pp_no = (HelveticaEditText) parentView.findViewById(R.id.et_pp_no);
        et_phone = (HelveticaEditText) parentView.findViewById(R.id.et_phone);
        et_address = (HelveticaEditText) parentView.findViewById(R.id.et_address);
        et_email = (HelveticaEditText) parentView.findViewById(R.id.et_email);
        et_year = (HelveticaEditText) parentView.findViewById(R.id.et_year);
        et_primary = (HelveticaEditText) parentView.findViewById(R.id.et_primary);
        et_middle = (HelveticaEditText) parentView.findViewById(R.id.et_middle);
        et_higher = (HelveticaEditText) parentView.findViewById(R.id.et_higher);
        et_higher_secondary = (HelveticaEditText) parentView.findViewById(R.id.et_higher_secondary);

        et_total_entered_members = (HelveticaEditText) parentView.findViewById(R.id.et_total_entered_members);
        et_total_members = (HelveticaEditText) parentView.findViewById(R.id.et_total_members);
        et_council_meetings = (HelveticaEditText) parentView.findViewById(R.id.et_council_meetings);

        et_female_parents = (HelveticaEditText) parentView.findViewById(R.id.et_female_parents);
        et_male_parents = (HelveticaEditText) parentView.findViewById(R.id.et_male_parents);
        et_female_teachers = (HelveticaEditText) parentView.findViewById(R.id.et_female_teachers);
        et_male_teachers = (HelveticaEditText) parentView.findViewById(R.id.et_male_teachers);
        et_general_female_members = (HelveticaEditText) parentView.findViewById(R.id.et_general_female_members);
        et_general_male_members = (HelveticaEditText) parentView.findViewById(R.id.et_general_male_members);

        // Losing focus and every text change both recompute the total, so it stays current however
        // a field is edited.
        et_female_parents.setOnFocusChangeListener(focusChangeListener);
        et_male_parents.setOnFocusChangeListener(focusChangeListener);
        et_female_teachers.setOnFocusChangeListener(focusChangeListener);
        et_male_teachers.setOnFocusChangeListener(focusChangeListener);
        et_general_female_members.setOnFocusChangeListener(focusChangeListener);
        et_general_male_members.setOnFocusChangeListener(focusChangeListener);

        et_female_parents.addTextChangedListener(council_watcher);
        et_male_parents.addTextChangedListener(council_watcher);
        et_female_teachers.addTextChangedListener(council_watcher);
        et_male_teachers.addTextChangedListener(council_watcher);
        et_general_female_members.addTextChangedListener(council_watcher);
        et_general_male_members.addTextChangedListener(council_watcher);

        // The markaz name comes from preferences rather than the record and is shown read-only.
        et_markaz.setText(getValue(AppPreferences.getString("markaz_name", "")));
        et_markaz.setEnabled(false);
        et_markaz.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
    }

    /**
     * Recomputes the council total when a category field loses focus; gaining focus does nothing.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                initTotalMembers();
            }
        }
    };

    /**
     * Only onTextChanged acts. It also fires for the setText calls in initInputFieldsWithRecord,
     * so the total is recomputed once per filled field.
     */
    private TextWatcher council_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before the edit is final but after the new text is in place, so getValue
            // already reads the updated text.
            initTotalMembers();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sums the six council category counts into et_total_members. Each count is parsed separately,
     * and any field that is empty or not a whole number counts as 0 instead of failing. For
     * example, 3, 2, empty, 1, "x" and 4 give 10. A value beyond the int range also fails to parse
     * and counts as 0.
     */
    private void initTotalMembers() {
        int female_parents = 0, male_parents = 0, female_teachers = 0, male_teachers = 0, general_female_members = 0, general_male_members = 0, total = 0;
        try {
            // Each parse has its own try so that one bad field does not zero the counts that
            // follow it.
            female_parents = Integer.parseInt(getValue(et_female_parents));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            male_parents = Integer.parseInt(getValue(et_male_parents));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            female_teachers = Integer.parseInt(getValue(et_female_teachers));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            male_teachers = Integer.parseInt(getValue(et_male_teachers));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            general_female_members = Integer.parseInt(getValue(et_general_female_members));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            general_male_members = Integer.parseInt(getValue(et_general_male_members));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Plain int addition of six parsed values; very large entries can still overflow the sum.
        total = female_parents + male_parents + female_teachers + male_teachers + general_female_members + general_male_members;

        // Shown as text; validateSchoolCouncil later compares it with the total the user typed.
        if (et_total_members != null)
            et_total_members.setText("" + total);

    }

    /**
     * Copies the stored record into the input fields, mapping null, empty or "null" values to
     * blank text through getValue(String).
     */
    private void initInputFieldsWithRecord() {
        et_moza.setText(getValue(info.getS_moza()));
        et_village.setText(getValue(info.getS_street_name()));
        et_uc_name.setText(getValue(info.getS_uc_name()));
        et_uc_no.setText(getValue(info.getS_uc_no()));
        et_na_no.setText(getValue(info.getS_na()));
        et_pp_no.setText(getValue(info.getS_pp()));
        et_phone.setText(getValue(info.getS_phone_no()));
        et_address.setText(getValue(info.getS_permanent_address()));
        et_email.setText(getValue(info.getS_email()));
        et_year.setText(getValue(info.getS_build_year()));
        et_primary.setText(getValue(info.getS_upgrade_primary_year()));
        et_middle.setText(getValue(info.getS_upgrade_middle_year()));
        et_higher.setText(getValue(info.getS_upgrade_high_year()));
        et_higher_secondary.setText(getValue(info.getS_upgrade_high_sec_year()));
        et_female_parents.setText(getValue(info.getS_council_category_parents_female()));
        et_male_parents.setText(getValue(info.getS_council_category_parents_male()));
        et_female_teachers.setText(getValue(info.getS_council_category_teachers_female()));
        et_male_teachers.setText(getValue(info.getS_council_category_teachers_male()));
        et_general_female_members.setText(getValue(info.getS_council_category_general_female()));
        et_general_male_members.setText(getValue(info.getS_council_category_general_male()));
        // The total is recomputed from the filled categories and copied into the entered-total
        // field. A loaded record therefore starts with both totals equal and passes
        // validateSchoolCouncil until the user edits something. The stored members total is not
        // read back.
        initTotalMembers();
        et_total_entered_members.setText(getValue(et_total_members));
        // The computed total is read-only; only the category fields change it.
        et_total_members.setEnabled(false);
        et_council_meetings.setText(getValue(info.getS_council_meetings()));

        // getResources needs the fragment attached; the guard matters when refreshData calls this.
        if (isAdded()) {
            et_total_members.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
        }
    }

    /**
     * Binds every spinner and gives each one its list from the arrays above. Only the shift
     * spinner has a selection listener.
     */
    private void initSpinners() {
        sp_medium = (Spinner) parentView.findViewById(R.id.sp_medium);
        sp_shift = (Spinner) parentView.findViewById(R.id.sp_shift);
        sp_secondShiftLevel = (Spinner) parentView.findViewById(R.id.sp_secondShiftLevel);

        sp_closed_reason = (Spinner) parentView.findViewById(R.id.sp_closed_reason);
        sp_rural_urban = (Spinner) parentView.findViewById(R.id.sp_rural_urban);
        sp_designated_gender = (Spinner) parentView.findViewById(R.id.sp_designated_gender);
        sp_studying_gender = (Spinner) parentView.findViewById(R.id.sp_gender_students_studying);
        sp_school_type = (Spinner) parentView.findViewById(R.id.sp_school_type);
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_status, false);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_medium, false);
        sp_medium.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_shift, false);
        sp_shift.setAdapter(adapter);
        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_second_shift_level_show, false);
        sp_secondShiftLevel.setAdapter(adapter);

        // Second-shift level applies only to a Double shift. Choosing any other shift resets the
        // level to its placeholder and hides it, so updateinfo then sends an empty level.
        sp_shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 of arr_shift is "Double"; onSubmitClick and validateBasicInfo use the
                // same position.
                if (position == 3) {
                    secondShiftLevelLayout.setVisibility(View.VISIBLE);
                } else {
                    // Resetting before hiding keeps an earlier Double choice's level from being
                    // submitted.
                    sp_secondShiftLevel.setSelection(0);
                    secondShiftLevelLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_closed_reason, false);
        sp_closed_reason.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_urban_rural, false);
        sp_rural_urban.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_designated_gender, false);
        sp_designated_gender.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_studying_gender, false);
        sp_studying_gender.setAdapter(adapter);

        adapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_school_type, false);
        sp_school_type.setAdapter(adapter);
    }

    /**
     * Selects each spinner entry that matches the stored text through AppUtil.getIndex, and sets
     * the open or closed button.
     */
    private void initSpinnerWithRecord() {
        sp_medium.setSelection(AppUtil.getIndex(arr_medium, getValue(info.getS_medium())));
        // Kept so onSubmitClick can tell whether the user moved an existing shift to Double.
        previousShiftIndex = AppUtil.getIndex(arr_shift, getValue(info.getS_shift()));

        sp_shift.setSelection(previousShiftIndex);


        // The shown list has a leading placeholder entry that the server list lacks
        int position = AppUtil.getIndex(arr_second_shift_level_server, getValue(info.getSecondLevelShift()));
        sp_secondShiftLevel.setSelection(position + 1);


        sp_closed_reason.setSelection(AppUtil.getIndex(arr_closed_reason, getValue(info.getS_close_reason())));
        sp_rural_urban.setSelection(AppUtil.getIndex(arr_urban_rural, getValue(info.getS_area())));
        sp_designated_gender.setSelection(AppUtil.getIndex(arr_designated_gender, getValue(info.getS_official_school_type())));
        sp_studying_gender.setSelection(AppUtil.getIndex(arr_studying_gender, getValue(info.getS_current_school_type())));
        sp_school_type.setSelection(AppUtil.getIndex(arr_school_type, getValue(info.getS_kind())));

        // A record with no close reason is shown as open; any stored reason marks it closed, and
        // the radio listener then shows the reason spinner.
        if (AppUtil.getValue(info.getS_close_reason()).isEmpty()) {
            ((RadioButton) rg_open_status.findViewById(R.id.rb_open)).setChecked(true);
        } else {
            ((RadioButton) rg_open_status.findViewById(R.id.rb_closed)).setChecked(true);
        }
    }

    /**
     * Normalises record values: null, empty and the literal text "null" all become "", and
     * anything else is returned unchanged.
     */
    private String getValue(String value) {
        if (value != null && value.length() > 0 && !value.equals("null"))
            return value;
        else
            return "";
    }

    /**
     * The same normalisation for a field's current text, so an input holding the word "null" is
     * treated as empty.
     */
    private String getValue(HelveticaEditText view) {
        String value = view.getText().toString();

        if (value != null && value.length() > 0 && !value.equals("null"))
            return value;
        else
            return "";
    }

    /**
     * Sets a label's text color from a color resource, looking up the label by id in the cached
     * view.
     */
    private void updateColor(int id, int color) {
        HelveticaTextView label = (HelveticaTextView) parentView.findViewById(id);
        label.setTextColor(getResources().getColor(color));
    }

    /**
     * Finds the body and icon for the clicked header, then flips the body's visibility, swaps the
     * plus or minus icon, and plays the slide animation.
     */
    public void toggle_contents(View v) {
        LinearLayout ll = null;
        ImageView img = null;

        if (v.getId() == R.id.rl_basic_info) {
            ll = ll_basic_info;
            img = iv_basic_info;
        } else if (v.getId() == R.id.rl_school_council) {
            ll = ll_school_council;
            img = iv_school_council;
        } else if (v.getId() == R.id.rl_increase_school_level) {
            ll = ll_increase_school_level;
            img = iv_increase_school_level;

        }

        // isShown is true only when the body and all of its parents are visible, so a body inside
        // a hidden parent is treated as collapsed and gets expanded.
        if (ll.isShown()) {
            ll.setVisibility(View.GONE);
            img.setImageResource(R.drawable.plus);
            slide_animation(ll, R.anim.slide_up);
        } else {
            ll.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.minus);
            slide_animation(ll, R.anim.slide_down);
        }
    }

    /**
     * Loads the animation and restarts it on the view; clearing any running animation first makes
     * quick repeated toggles start cleanly.
     */
    public void slide_animation(View v, int animation_resource) {
        Animation a = AnimationUtils.loadAnimation(getActivity(), animation_resource);
        // A null animation or view skips animating, while the visibility change made by the caller
        // still applies.
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * With isSelectionValue true the field name is put into a prompt to choose an option;
     * otherwise the text is shown as it is.
     */
    private void showMessage(String field, boolean isSelectionValue) {
        if (isSelectionValue)
            Toast.makeText(getActivity(), "Please selection option for " + field, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), field, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the basic section in a fixed order and stops at the first failure, flagging that
     * field or showing a toast. Phone, moza, medium and school type are never required here.
     * Returns true only when every check passes.
     */
    private boolean validateBasicInfo() {

        // AppUtil.getValue reads the field text; length 0 means the required field was left empty.
        if (AppUtil.getValue(et_village).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_village, "village name");
            return false;
        } else if (sp_rural_urban.getSelectedItemPosition() == 0) {
            showMessage(getActivity().getString(R.string.rural_urban), true);
            return false;
        } else if (AppUtil.getValue(et_uc_name).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_uc_name, "uc name.");
            return false;
        } else if (AppUtil.getValue(et_uc_no).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_uc_no, "uc no.");
            return false;
        } else if (AppUtil.getValue(et_pp_no).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_pp_no, "pp no.");
            return false;
        } else if (AppUtil.getValue(et_na_no).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_na_no, "na no.");
            return false;
        } else if (AppUtil.getValue(et_email).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_email, "email address");
            return false;
        } else if (!AppUtil.isValidEmail(AppUtil.getValue(et_email))) {
            AppUtil.startAnimation(getActivity(), et_email, "valid email address");
            return false;
        } else if (AppUtil.getValue(et_address).length() == 0) {
            AppUtil.startAnimation(getActivity(), et_address, "school address");
            return false;
        } else if (rg_open_status.getCheckedRadioButtonId() == R.id.rb_closed && sp_closed_reason.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), "Select closed reason", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppUtil.isValidYear(et_year)) {
            AppUtil.startAnimation(getActivity(), et_year, "valid established year");
            return false;
        } else if (Integer.parseInt(et_year.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
            AppUtil.startAnimation(getActivity(), et_year, "established year till current year");
            return false;
        } else if (sp_shift.getSelectedItemPosition() == 0) {
            showMessage(getActivity().getString(R.string.school_shift), true);
            return false;
        } else if (sp_shift.getSelectedItemPosition() == 3 && sp_secondShiftLevel.getSelectedItemPosition() == 0) {
            showMessage(getActivity().getString(R.string.school_secondLevel_shift), true);
            return false;
        } else if (sp_designated_gender.getSelectedItemPosition() == 0) {
            showMessage(getActivity().getString(R.string.school_designated), true);
            return false;
        } else if (sp_studying_gender.getSelectedItemPosition() == 0) {
            showMessage("gender of students currently studying", true);
            return false;
        } else
            return true;
    }

    /**
     * Upgrade years are optional. Each filled year must be valid, not in the future, and pass
     * AppUtil.isNonEmptyArrayEqual against the years already read. The checks stop at the school's
     * level, matching the rows hidden in onCreateView; a primary school passes at once.
     */
    private boolean validateSchoolIncreaseLevel() {
        if (AppPreferences.getString(Constants.school_level, "").equals(Constants.Primary)) {
            return true;
        } else {
            // Raw text is used, so a field that contains only spaces counts as filled and must
            // pass the year checks.
            String primary = et_primary.getText().toString();
            if (!primary.isEmpty()) {
                if (!AppUtil.isValidYear(et_primary)) {
                    AppUtil.startAnimation(getActivity(), et_primary, "valid year");
                    return false;
                } else if (Integer.parseInt(et_primary.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
                    AppUtil.startAnimation(getActivity(), et_primary, "year till current year");
                    return false;
                }
            }
            String middle = et_middle.getText().toString();
            if (!middle.isEmpty()) {
                if (!AppUtil.isValidYear(et_middle)) {
                    AppUtil.startAnimation(getActivity(), et_middle, "valid year");
                    return false;
                } else if (Integer.parseInt(et_middle.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
                    AppUtil.startAnimation(getActivity(), et_middle, "year till current year");
                    return false;
                }
                // A false result is reported as the same-years message; the primary text is passed
                // even when empty.
                if (!AppUtil.isNonEmptyArrayEqual(primary, middle)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.years_can_not_be_same), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // Middle schools have no high or higher-secondary rows, so the check ends here.
            if (AppPreferences.getString(Constants.school_level, "").equals(Constants.Middle)) {
                return true;
            }


            String higher = et_higher.getText().toString();
            if (!higher.isEmpty()) {
                if (!AppUtil.isValidYear(et_higher)) {
                    AppUtil.startAnimation(getActivity(), et_higher, "valid year");
                    return false;
                } else if (Integer.parseInt(et_higher.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
                    AppUtil.startAnimation(getActivity(), et_higher, "year till current year");
                    return false;
                }
                // Each later level compares against all earlier entries, so a high year must
                // differ from both the primary and the middle year.
                if (!AppUtil.isNonEmptyArrayEqual(primary, middle, higher)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.years_can_not_be_same), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // High schools end here; only higher-secondary schools reach the last row.
            if (AppPreferences.getString(Constants.school_level, "").equals(Constants.High)) {
                return true;
            }


            String higher_secondary = et_higher_secondary.getText().toString();
            if (!higher_secondary.isEmpty()) {
                if (!AppUtil.isValidYear(et_higher_secondary)) {
                    AppUtil.startAnimation(getActivity(), et_higher_secondary, "valid year");
                    return false;
                } else if (Integer.parseInt(et_higher_secondary.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
                    AppUtil.startAnimation(getActivity(), et_higher_secondary, "year till current year");
                    return false;
                }
                if (!AppUtil.isNonEmptyArrayEqual(primary, middle, higher, higher_secondary)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.years_can_not_be_same), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The user-entered total must equal the computed sum of the six categories. For example,
     * category counts of 3, 4 and 5 give 12, so an entered 12 passes and 11 fails.
     */
    private boolean validateSchoolCouncil() {
        int total_members = AppUtil.getIntValue(et_total_entered_members);
        int total_members_summary = AppUtil.getIntValue(et_total_members);
        // Both values come from AppUtil.getIntValue, so empty fields are compared however that
        // helper reads them.
        if (total_members != total_members_summary) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.members_sum_not_equal), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Validates the sections in screen order and stops at the first that fails. That section is
     * expanded if collapsed so the flagged field is visible.
     */
    private boolean isValid() {
        if (!validateBasicInfo()) {
            if (!ll_basic_info.isShown())
                toggle_contents(rl_basic_info);
            return false;
        } else if (!validateSchoolIncreaseLevel()) {
            if (!ll_increase_school_level.isShown())
                toggle_contents(rl_increase_school_level);
            return false;
        } else if (!validateSchoolCouncil()) {
            if (!ll_school_council.isShown())
                toggle_contents(rl_school_council);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any click that is not the submit button comes from a section header, because only those
     * views have this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            onSubmitClick();
        } else
            toggle_contents(v);
    }

    /**
     * Posts only after isValid passes. A move from an existing shift to Double first needs a
     * connection and a confirmation; every other submit posts at once as an ordinary update.
     */
    private void onSubmitClick() {
        if (isValid()) {
            int p = sp_shift.getSelectedItemPosition();


            // Triggers only when the record had a chosen shift, the new choice is Double, and it
            // differs. Morning (1) to Double (3) triggers; no stored shift (0) to Double, or
            // Double kept as Double, does not.
            if (previousShiftIndex > 0 && p == 3 && previousShiftIndex != p) {
                // Offline, the shift change is refused with a warning and nothing is posted or
                // queued.
                if (!Connectivity.isConnected(getContext())) {
                    SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    };
                    showConnectivityDialog(getString(R.string.no_internet_title), getString(R.string.shift_change_connectivity_msg), listener);
                } else {
                    // Confirming posts the change; cancelling only closes the dialog and leaves
                    // the form as it is.
                    SweetAlertDialog.OnSweetClickListener ok_listener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Set before postData so the callbacks know the reply belongs to a
                            // shift change.
                            isShiftUpdate = true;
                            postData();
                        }
                    };

                    SweetAlertDialog.OnSweetClickListener cancel_listener = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    };

                    showLogoutWarningDialog(getString(R.string.shift_change_title), getString(R.string.shift_change_msg), ok_listener, cancel_listener);
                }

            } else {
                // Cleared for ordinary posts so a flag left over from an earlier shift change does
                // not block offline queuing or log the user out.
                isShiftUpdate = false;
                postData();

            }
        }

    }

    /**
     * Copies the whole form into info, creating a record if none was loaded. Both postData and
     * isFormChanged call it, so even a change check overwrites the in-memory record.
     */
    private void updateinfo() {
        if (info == null)
            info = new SchoolInfo();
        // Recomputed first so the stored members total matches the current category counts.
        initTotalMembers();
        info.setS_moza(getValue(et_moza));
        info.setS_permanent_address(getValue(et_address));
        info.setS_street_name(getValue(et_village));
        info.setS_uc_name(getValue(et_uc_name));
        info.setS_uc_no(getValue(et_uc_no));
        info.setS_na(getValue(et_na_no));
        info.setS_pp(getValue(et_pp_no));
        info.setS_phone_no(getValue(et_phone));
        info.setS_email(getValue(et_email));
        // Condition is always sent as "Functional"; the open/closed choice is carried only by the
        // close reason.
        info.setS_condition("Functional");
        if (sp_medium.getSelectedItemPosition() > 0) {
            info.setS_medium((String) sp_medium.getSelectedItem());
        } else
            info.setS_medium("");

        // An open school clears the reason. A closed school with the placeholder selected leaves
        // the earlier reason unchanged, which validateBasicInfo does not allow at submit.
        if (rg_open_status.getCheckedRadioButtonId() != R.id.rb_closed) {
            info.setS_close_reason("");
        } else if (sp_closed_reason.getSelectedItemPosition() > 0)
            info.setS_close_reason((String) sp_closed_reason.getSelectedItem());
        if (sp_shift.getSelectedItemPosition() > 0) {
            info.setS_shift((String) sp_shift.getSelectedItem());
        } else
            info.setS_shift("");

        // Position 0 is the placeholder and is sent as "". Any other position is shifted down by
        // one to index the server list, which has no placeholder.
        if (sp_secondShiftLevel.getSelectedItemPosition() > 0) {
            // For example, position 5, "Higher Secondary School", becomes index 4, "H.Sec.".
            int pos = sp_secondShiftLevel.getSelectedItemPosition() - 1;
            String value = arr_second_shift_level_server[pos];
            info.setSecondLevelShift(value);
        } else {
            info.setSecondLevelShift("");
        }

        if (sp_rural_urban.getSelectedItemPosition() > 0) {
            info.setS_area((String) sp_rural_urban.getSelectedItem());
        } else info.setS_area("");


        if (sp_designated_gender.getSelectedItemPosition() > 0) {
            info.setS_official_school_type((String) sp_designated_gender.getSelectedItem());
        } else {
            info.setS_official_school_type("");
        }

        if (sp_studying_gender.getSelectedItemPosition() > 0) {
            info.setS_current_school_type((String) sp_studying_gender.getSelectedItem());
        } else {
            info.setS_current_school_type("");
        }

        if (sp_school_type.getSelectedItemPosition() > 0) {
            info.setS_kind((String) sp_school_type.getSelectedItem());
        } else {
            info.setS_kind("");
        }
        info.setS_build_year(getValue(et_year));
        info.setS_upgrade_primary_year(getValue(et_primary));
        info.setS_upgrade_middle_year(getValue(et_middle));
        info.setS_upgrade_high_year(getValue(et_higher));
        info.setS_upgrade_high_sec_year(getValue(et_higher_secondary));

        info.setS_council_category_parents_female(getValue(et_female_parents));
        info.setS_council_category_parents_male(getValue(et_male_parents));
        info.setS_council_category_teachers_female(getValue(et_female_teachers));
        info.setS_council_category_teachers_male(getValue(et_male_teachers));
        info.setS_council_category_general_female(getValue(et_general_female_members));
        info.setS_council_category_general_male(getValue(et_general_male_members));

        info.setS_council_meetings(getValue(et_council_meetings));
        info.setS_council_members_total(getValue(et_total_members));
    }


    /**
     * updateinfo must run before getRequestParams, which reads every value from info.
     */
    private void postData() {
        updateinfo();
        // The chosen medium is saved in preferences before the reply arrives, so it is kept
        // whether or not the post succeeds.
        AppPreferences.putString(Constants.s_medium, info.getS_medium());
        // Creates the dialog field that both callbacks use, so it must be shown before the request
        // starts.
        showProgressDialog(getString(R.string.submitting_school_info), getString(R.string.please_wait));
        String url = "https://schools.example/api/handle_school/update_school_information";
        postRequestToServer(url, getRequestParams());
    }

    /**
     * Maps record fields to the server's parameter names. Empty values are sent as "" because
     * updateinfo stores normalised strings.
     */
    private HashMap<String, String> getRequestParams() {
        // Read from preferences and sent as text; it defaults to 0.
        int max = AppPreferences.getInt(Constants.s_max, 0);
        HashMap<String, String> params = new HashMap<>();

        params.put("s_moza", info.getS_moza());
        params.put("s_permanent_address", info.getS_permanent_address());
        params.put("s_street_name", info.getS_street_name());
        params.put("s_uc_name", info.getS_uc_name());
        params.put("s_uc_no", info.getS_uc_no());
        params.put("s_na", info.getS_na());
        params.put("s_pp", info.getS_pp());
        params.put("s_phone_no", info.getS_phone_no());
        params.put("s_email", info.getS_email());
        params.put("s_condition", info.getS_condition());
        params.put("s_medium", info.getS_medium());
        params.put("s_close_reason", info.getS_close_reason());
        params.put("s_shift", info.getS_shift());
        params.put("s_second_shift_level", info.getSecondLevelShift());
        params.put("s_area", info.getS_area());
        params.put("s_official_school_type", info.getS_official_school_type());
        params.put("s_current_school_type", info.getS_current_school_type());
        params.put("s_kind", info.getS_kind());
        params.put("s_build_year", info.getS_build_year());
        params.put("s_upgrade_primary_year", info.getS_upgrade_primary_year());
        params.put("s_upgrade_middle_year", info.getS_upgrade_middle_year());
        params.put("s_upgrade_high_year", info.getS_upgrade_high_year());
        params.put("s_upgrade_high_sec_year", info.getS_upgrade_high_sec_year());
        params.put("s_council_meetings", info.getS_council_meetings());
        params.put("s_council_members_total", info.getS_council_members_total());
        params.put("s_council_category_parents_female", info.getS_council_category_parents_female());
        params.put("s_council_category_parents_male", info.getS_council_category_parents_male());
        params.put("s_council_category_teachers_female", info.getS_council_category_teachers_female());
        params.put("s_council_category_teachers_male", info.getS_council_category_teachers_male());
        params.put("s_council_category_general_female", info.getS_council_category_general_female());
        params.put("s_council_category_general_male", info.getS_council_category_general_male());
        // The school foreign key is sent under two names, schools_id and s_id.
        params.put("schools_id", info.getSchool_idFK());
        params.put("s_id", info.getSchool_idFK());
        params.put("markazes_id", info.getS_markaz_idFk());
        params.put("tehsils_id", info.getS_tehsil_idFk());
        params.put("districts_id", info.getS_district_idFk());
        params.put("s_max", max + "");
        return params;
    }

    /**
     * Sends the parameters through NetworkManager with a listener that ignores replies once the
     * fragment is detached.
     */
    protected void postRequestToServer(String url, HashMap<String, String> parameters) {
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // Callbacks arrive later; without isAdded, getString and getActivity would run
                    // on a detached fragment.
                    if (isAdded()) {
                        // For an ordinary post, a no-connection error, an unknown-host cause or a
                        // timeout is treated as offline. The record is written locally and the
                        // parameters are queued. Shift changes, and all other errors, go to the
                        // error dialog instead.
                        if (!isShiftUpdate && (error != null && error instanceof NoConnectionError
                                || error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException
                                || error != null && error instanceof TimeoutError)) //if not shift server request then save it to send later if offline
                        {
                            if (dialog != null)
                                dialog.dismiss();

                            // The local write comes before queuing so that info.getPk_id has a
                            // value to pass along with the queued request.
                            info.insert(null);
                            AppUtil.saveToOffline(getActivity(), Constants.edit_school_info, parameters, getString(R.string.school_info_submitted), getString(R.string.success), info.getPk_id(), false);
                        } else {
                            showErrorDialog(parameters, error, false);
                        }
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (isAdded()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                // The record is written locally only after the server reports
                                // success.
                                info.insert(null);
                                // The progress dialog from postData is turned into the success
                                // message instead of opening a new one.
                                dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                                dialog.setConfirmText(getString(R.string.dialog_ok));
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        // A confirmed shift change ends the session once the user
                                        // acknowledges success.
                                        if (isShiftUpdate) {
                                            showLoginScreen();
                                        }
                                    }
                                });


                            } else {
                                // A server reply of false shows its message, and the local record
                                // is left as it was.
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorDialog(parameters, new VolleyError(e), true);
                        }
                    }
                }
            };
            // The catch below is for a JSONException raised by this call; it is only printed, and
            // no dialog is shown for it.
            NetworkManager.getInstance().postRequestToServer(parameters, url, listener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs out first, then shows the login screen.
     */
    public void showLoginScreen() {
        AppUtil.logout();
        AppUtil.showLoginScreen(getContext());
    }


    /**
     * The listener runs when the user dismisses the error. An auth failure logs out. A
     * no-connection or unknown-host error on a post that is not a shift change queues the
     * parameters offline with record id 0, and the
     * local record is not written here.
     */
    protected void showErrorDialog(final HashMap<String, String> parameters, final VolleyError error, boolean isWithLoader) {
        SweetAlertDialog.OnSweetClickListener firstClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (error instanceof AuthFailureError) {
                    AppUtil.logout();
                    AppUtil.showLoginScreen(getActivity());
                } else if (!isShiftUpdate && (error != null && error instanceof NoConnectionError || error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
                    AppUtil.saveToOffline(getActivity(), Constants.edit_school_info, parameters, getString(R.string.school_info_submitted), getString(R.string.success), 0, false);
                }
            }
        };

        // AppUtil.processErrorResponse presents the error using the current progress dialog and
        // runs the listener when the user confirms.
        AppUtil.processErrorResponse(error, getActivity(), dialog, firstClickListener, isWithLoader);
    }


    /**
     * Keeps the returned dialog in the shared field so the response callbacks can update or
     * dismiss it.
     */
    @Override
    public void showProgressDialog(String title, String message) {
        dialog = AppUtil.showDialog(getActivity(), message, title, "", null, "", null, SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * A warning with only an OK button; the shift-change path uses it when there is no connection.
     */
    public void showConnectivityDialog(String title, String message, SweetAlertDialog.OnSweetClickListener ok_click_listener) {
        AppUtil.showDialog(getContext(), message, title, getString(R.string.dialog_ok), ok_click_listener, null, null, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * A warning with OK and Cancel; the shift-change confirmation uses it.
     */
    public void showLogoutWarningDialog(String title, String message, SweetAlertDialog.OnSweetClickListener ok_click_listener, SweetAlertDialog.OnSweetClickListener cancel_click_listener) {
        AppUtil.showDialog(getContext(), message, title, getString(R.string.dialog_ok), ok_click_listener, getString(R.string.dialog_cancel), cancel_click_listener, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Reloads only when reDownload is true. If the database now has no row, the current field
     * contents are kept and info becomes null until updateinfo creates a record.
     */
    @Override
    public void refreshData(boolean reDownload) {
        if (reDownload) {
            String filter = "school_idFk = " + AppPreferences.getInt("schools", 0);
            info = DbHelper.getInstance().getSchoolInfo(filter);
            if (info != null) {
                initInputFieldsWithRecord();
                initSpinnerWithRecord();
            }
        }
    }

    /**
     * Compares the current form with the row in the database. With no stored row it reports no
     * change, however much has been typed.
     */
    @Override
    public boolean isFormChanged() {
        String filter = "school_idFk = " + AppPreferences.getInt("schools", 0);
        SchoolInfo storedInfo = DbHelper.getInstance().getSchoolInfo(filter);
        // Rebuilds info from the form before comparing, so the comparison sees unsaved edits.
        updateinfo();
        if (storedInfo != null) {
            return !info.isEqual(storedInfo);
        }
        // No stored record gives false.
        return false;
    }
}
