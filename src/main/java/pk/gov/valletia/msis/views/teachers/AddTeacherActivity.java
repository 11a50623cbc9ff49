/*
 * Shows a three-section form for registering a teacher or editing one, and starts the delete,
 * leave-school and relieve actions for an existing record. For an update, onCreate loads the
 * Teacher from the local database and asks the server for an editing flag before any view is
 * built, so field locking can depend on it. Submit runs isValid, which stops at the first failing
 * field and sets step to that field's section. A confirmation then calls postTeacherToServer,
 * which copies the form into the Teacher and either posts it or saves it offline. The person,
 * actionType and step fields carry state between these paths and the BaseFormScreen overrides.
 */
package pk.gov.valletia.msis.views.teachers;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseFormScreen;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity.ActionType;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinnerItem;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

/**
 * Acts as its own click listener for the three section tab buttons and the add/update button.
 * onClick tells them apart by view id and treats any id that is not a tab as a submit.
 */
public class AddTeacherActivity extends BaseFormScreen implements OnClickListener {

    /**
     * Teacher being edited, loaded in onCreate when the intent carries an id. It stays null for a
     * new teacher until postTeacherToServer creates one. The overrides that build request types
     * and offline texts read it without a null check.
     */
    private Teacher person;
    /**
     * Intent extra holding the local database primary key. It is read with a default of 0, which
     * onCreate treats as no key.
     */
    public final static String KEY_PK_ID = "key_pk_id";
    /**
     * Intent extra holding the server-side teacher id as a string. It is used to look the record
     * up when no primary key is passed.
     */
    public final static String KEY_TEACHER_ID = "key_teacher_id";
    /**
     * Set just before each server action: ENROLL in postTeacherToServer, DELETE in onDeleteClicked
     * and DROP_OUT in the leave dialog. It is null until one of them runs. getRequestType,
     * getOfflineMessage and getOfflineTitle branch on it, and a null value falls into their final
     * else branch, the delete case.
     */
    private ActionType actionType;
    private HelveticaEditText et_name, et_cnic, et_dob_cnic, et_dob_matric;
    private HelveticaEditText et_posting_date,
            et_leaving_date, et_leaving_order;

    private HelveticaEditText et_type,
            et_designation, et_urdu_name, et_email,
            et_personal_no, et_subject, et_address, et_contact,
            et_year, et_certification_year, et_no_of_certifications;

    private Spinner sp_types, sp_designation, sp_subjects, sp_levels, sp_head_charge,
            sp_professional_degree, sp_domicile_district, sp_countries;

    private RadioButton rb_head_yes, rb_head_no;

    private RadioGroup rg_status, rg_is_head, rg_gender, rg_increase_qualification, rg_nationality, rg_same_dob;

    private RadioButton rb_male, rb_female, rb_married, rb_single, rb_other, rb_iq_yes,
            rb_iq_no, rb_nationality_yes, rb_nationality_no, rb_same_dob_yes, rb_same_dob_no;

    private LinearLayout ll_personal_detail, ll_education,
            ll_service_detail;

    private RelativeLayout isDobSameLayout, userNameLayout, rl_dob_matric;
    private RelativeLayout passwordLayout;
    private HelveticaButton btn_service, btn_education, btn_personal,
            btn_add_teacher, btn_delete, btn_leave_school;
    /**
     * Request code used to start the relieve scanner. onActivityResult does not compare it and
     * closes the form whatever request returns.
     */
    private static final int QR_SCANNER_CODE = 100;
    private Spinner sp_qualification_subject;
    private HelveticaEditText et_date_joing_present_post;
    private HelveticaTextView tv_new_form;
    /**
     * Choices for the latest-qualification spinner. Entry 0 is a prompt that isValid rejects, so
     * the prompt must stay first. updateTeacher stores the chosen text itself, and
     * initViewsWithPerson finds it again by text, so a saved record is reselected only while its
     * text matches an entry here exactly.
     */
    private String[] levels = {"Select latest qualification", "Under Matric", "Matric", "FA", "FSc", "BA - 2 Years",
            "BSc - 2 Years", "BA - 4 Years", "BSc - 4 Years", "BBA", "MA - 1 Year", "MSc - 1 Year",
            "M.Phil - 1 Year", "MA - 2 Year", "MSc - 2 Year", "M.Phil - 2 Year",
            "MA.Edu", "MBA", "PHD"};
    /**
     * Head charge choices. Entry 0 is a prompt; the spinner is checked only when the teacher is
     * marked as head, and the chosen text is stored as is.
     */
    private String[] further_head_charge = {"Select head charge", "Permanent", "Additional Charge", "Lookafter Charge"};
    /**
     * Professional qualification choices. Entry 0 is a prompt that isValid rejects, and the chosen
     * text is stored as is and matched back by text when editing.
     */
    private String[] professional_degrees = {"Select professional qualification", "PTC/ JV",
            "CT", "OT", "ATTC", "PET", "DM", "B.Ed.", "Bs.Ed.", "M.Ed.", "Ms.Ed.", "DIAE/ CIAE", "None"};
    /**
     * Section ids. processStep shows the section for the current value, and isValid writes the
     * section of the first failing field so that section is shown after a failed submit.
     */
    private final int step_personal_detail = 1, step_education = 2, step_service = 3;
    /**
     * Starts on the personal section. The tab buttons and isValid change it, and processStep must
     * run afterwards for the change to appear on screen.
     */
    private int step = step_personal_detail;
    /**
     * Country list loaded in initViews and kept so the nationality listener can look up the saved
     * country's position.
     */
    private ArrayList<SpinnerItem> countries = new ArrayList<>();
    /**
     * Tags put on the DatePicker so the shared dateSetListener knows which field to fill. The
     * constant names are compared by their string values in a switch.
     */
    private static final String TAG_DOB_CNIC = "tag_dob_cnic";
    private static final String TAB_DOB_MATRIC = "tab_dob_matric";
    private static final String TAG_POSTING_DATE = "tag_posting_date";
    private static final String TAG_JOINING_DATE = "tag_joining_date";
    private static final String TAG_DATE_CURRENT_POST = "tag_date_current_post";
    private static final String TAG_LEAVING_DATE = "tag_leaving_date";
    /**
     * Values of the server's editing flag. -1 locks the whole form, 0 locks identity fields
     * depending on verification, and 1 also locks the service dates, the matric birth date and the
     * relieve button.
     */
    private static final int NO_EDITING_LEVEL = -1;
    private static final int EDITING_LEVEL_ZERO = 0;
    private static final int EDITING_LEVEL_ONE = 1;

    /**
     * True when the intent carries a teacher id or a positive primary key. It selects the wording
     * of the confirmation dialog and is passed on with the post request.
     */
    private boolean isUpdate = false;
    /**
     * Local primary key. It is 0 for a new teacher, backfilled from the loaded record when only
     * the server id is given, and used by processDelete to remove the row.
     */
    private int pk_id;
    /**
     * Stays 0 unless the editing-flag response sets it. A failed or unmarked response therefore
     * leaves the level-zero rules in force.
     */
    private int editingLevel = EDITING_LEVEL_ZERO;
    /**
     * Set from the server response; 1 makes the editing rules lock the CNIC and personal number
     * fields.
     */
    private int isPifraVerified = 0;

    /**
     * Reads the intent to decide between adding and updating, loads the existing record if there
     * is one, and then either builds the form straight away (add) or waits for the editing flag
     * (update).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so ScalingUtil can scale the whole view tree before it
        // becomes the content view.
        View mView = View.inflate(AddTeacherActivity.this, R.layout.layout_add_teacher, null);
        ScalingUtil mScalingUtil = new ScalingUtil(AddTeacherActivity.this);
        mScalingUtil.scaleRootView(mView);
        setContentView(mView);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        Intent intent = getIntent();
        String teacherId = intent.getStringExtra(KEY_TEACHER_ID);
        pk_id = intent.getIntExtra(KEY_PK_ID, 0);

        // Either extra is enough to switch to update mode. The server id is used for the lookup
        // only when no primary key came with the intent.
        if (!AppUtil.getValue(teacherId).isEmpty() || (pk_id > 0)) {
            isUpdate = true;
            if (pk_id == 0) {
                // quotes are doubled so the value stays a single SQL literal
                person = (Teacher) DbHelper.getInstance()
                        .getTeacherWhere("teacher_id = '" + teacherId.replace("'", "''") + "'");
                // The primary key is copied from the loaded record so processDelete, which deletes
                // by pk_id, works when the screen was opened by server id.
                pk_id = person.getPk_id();
            } else {
                person = (Teacher) DbHelper.getInstance()
                        .getTeacherWhere("pk_id = " + pk_id);
            }
        }

        // In update mode the views are built later, inside both callbacks of
        // fetchEditingLevelForTeacher, so locking in initViewsWithPerson sees the server's editing
        // level. In add mode there is nothing to wait for.
        if (isUpdate) {
            fetchEditingLevelForTeacher(person.getPerson_id());
        } else {
            populateUIViews();
        }
    }

    /**
     * initViews must run first because initViewsWithPerson fills and locks the views it binds.
     */
    private void populateUIViews() {
        initViews();
        initViewsWithPerson();
    }

    /**
     * Binds the views, wires the listeners, fills the country, qualification subject and static
     * spinners, defaults the same-birth-date answer to yes and shows the first section. No record
     * data is applied here.
     */
    private void initViews() {
        et_name = (HelveticaEditText) findViewById(R.id.et_teacher_name);
        et_cnic = (HelveticaEditText) findViewById(R.id.et_teacher_cnic);
        et_urdu_name = (HelveticaEditText) findViewById(R.id.et_teacher_urdue_name);
        et_dob_cnic = (HelveticaEditText) findViewById(R.id.et_dob_cnic);
        et_dob_matric = (HelveticaEditText) findViewById(R.id.et_dob_matric);
        et_address = (HelveticaEditText) findViewById(R.id.et_address);
        et_posting_date = (HelveticaEditText) findViewById(R.id.et_posting_date);
        et_contact = (HelveticaEditText) findViewById(R.id.et_contact_no);
        et_email = (HelveticaEditText) findViewById(R.id.et_email);
        et_certification_year = (HelveticaEditText) findViewById(R.id.et_certification_year);
        et_no_of_certifications = (HelveticaEditText) findViewById(R.id.et_total_ceritification);

        et_type = (HelveticaEditText) findViewById(R.id.et_type);
        et_designation = (HelveticaEditText) findViewById(R.id.et_designation);
        et_subject = (HelveticaEditText) findViewById(R.id.et_subject);

        et_date_joing_present_post = (HelveticaEditText) findViewById(R.id.et_joining_date_present_post);


        sp_domicile_district = (Spinner) findViewById(R.id.sp_domicile_district);
        sp_types = (Spinner) findViewById(R.id.sp_type);
        sp_qualification_subject = (Spinner) findViewById(R.id.sp_qualification_subject);
        sp_designation = (Spinner) findViewById(R.id.sp_designation);
        rg_is_head = (RadioGroup) findViewById(R.id.radioGroup_head);
        rg_increase_qualification = (RadioGroup) findViewById(R.id.rg_increase_qualification);
        rg_nationality = (RadioGroup) findViewById(R.id.rg_nationality);
        rg_same_dob = (RadioGroup) findViewById(R.id.rg_same_dob);
        rb_nationality_yes = (RadioButton) findViewById(R.id.rb_nationality_yes);
        rb_nationality_no = (RadioButton) findViewById(R.id.rb_nationality_no);
        rb_iq_yes = (RadioButton) findViewById(R.id.rb_iq_yes);
        rb_iq_no = (RadioButton) findViewById(R.id.rb_iq_no);
        rb_head_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_head_no = (RadioButton) findViewById(R.id.rb_no);
        rb_same_dob_yes = (RadioButton) findViewById(R.id.rb_same_dob_yes);
        rb_same_dob_no = (RadioButton) findViewById(R.id.rb_same_dob_no);


        ll_personal_detail = (LinearLayout) findViewById(R.id.ll_personal_detail);
        ll_service_detail = (LinearLayout) findViewById(R.id.ll_service_information);
        ll_education = (LinearLayout) findViewById(R.id.ll_education);
        rl_dob_matric = (RelativeLayout) findViewById(R.id.rl_dob_matric);

        isDobSameLayout = (RelativeLayout) findViewById(R.id.isDobSameLayout);
        userNameLayout = (RelativeLayout) findViewById(R.id.usernameLayout);
        passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);

        et_personal_no = (HelveticaEditText) findViewById(R.id.et_personal_no);
        et_year = (HelveticaEditText) findViewById(R.id.et_year);
        sp_subjects = (Spinner) findViewById(R.id.sp_subject);
        sp_levels = (Spinner) findViewById(R.id.sp_level);
        sp_head_charge = (Spinner) findViewById(R.id.sp_head_charge);
        sp_professional_degree = (Spinner) findViewById(R.id.sp_prof_qualification);
        sp_countries = (Spinner) findViewById(R.id.sp_countries);

        btn_leave_school = (HelveticaButton) findViewById(R.id.btn_leave_school);
        btn_add_teacher = (HelveticaButton) findViewById(R.id.btn_add_teacher);
        btn_delete = (HelveticaButton) findViewById(R.id.btn_delete);
        btn_personal = (HelveticaButton) findViewById(R.id.btn_personal_detail);
        btn_education = (HelveticaButton) findViewById(R.id.btn_education);
        btn_service = (HelveticaButton) findViewById(R.id.btn_service);
        btn_service.setVisibility(View.VISIBLE);

        btn_service.setOnClickListener(this);
        btn_education.setOnClickListener(this);
        btn_personal.setOnClickListener(this);
        // The copy of the countries list is kept for the nationality listener. The spinner itself
        // gets its own list with a heading in front.
        countries.addAll(DbHelper.getInstance().getCountries());


        btn_leave_school.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRelieveSchoolClicked();
            }
        });
        findViewById(R.id.btn_leave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeaveSchoolClicked();
            }
        });


        // Picking yes reveals the country spinner and, when a record is loaded, selects its saved
        // country. Picking no hides it. initViewsWithPerson calls rg_nationality.check, which runs
        // this listener, so the saved country is restored at load time.
        rg_nationality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_nationality_yes) {
                    sp_countries.setVisibility(View.VISIBLE);
                    if (person != null) {
                        sp_countries.setSelection(AppUtil.getIndex(countries,
                                person.getDual_national_country()));
                    }
                } else {
                    sp_countries.setVisibility(View.GONE);
                }
            }
        });


        // The matric birth date row appears only when the user says the two birth dates differ.
        rg_same_dob.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_same_dob_no) {
                    rl_dob_matric.setVisibility(View.VISIBLE);
                } else {
                    rl_dob_matric.setVisibility(View.GONE);
                }
            }
        });

        // The head charge spinner appears only for a head teacher, which matches isValid requiring
        // a charge only in that case.
        rg_is_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_yes) {
                    sp_head_charge.setVisibility(View.VISIBLE);
                } else {
                    sp_head_charge.setVisibility(View.GONE);
                }
            }
        });

        // The CNIC field is edited as raw digits with a length limit of 13 and shown dashed with a
        // limit of 15 when focus leaves. For example, 1234512345671 becomes 12345-1234567-1:
        // groups of 5, 7 and the rest.
        et_cnic.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_cnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String cnic = et_cnic.getText().toString();
                    // Text shorter than 13 characters is left as typed and the field shakes with
                    // an error.
                    if (cnic.length() < 13) {
                        startAnimation(et_cnic, "Father/Guardian CNIC of at least 13 characters length");
                    } else {
                        // Dashes are removed first, so text that is already dashed, such as
                        // 12345-1234567-1, is reformatted to the same value instead of gaining
                        // extra dashes.
                        cnic = cnic.replace("-", "");
                        cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(15);
                        et_cnic.setFilters(FilterArray);
                        et_cnic.setText(cnic);
                    }
                } else {
                    // On focus the dashes are stripped and the limit lowered to 13, so the raw
                    // digits fit while editing. An empty field is left alone.
                    String cnic = et_cnic.getText().toString();
                    if (cnic.length() > 0) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(13);
                        et_cnic.setFilters(FilterArray);
                        et_cnic.setText(cnic.replace("-", ""));
                    }

                }
            }
        });
        btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        rb_married = (RadioButton) findViewById(R.id.rb_married);
        rb_single = (RadioButton) findViewById(R.id.rb_unmarried);
        btn_add_teacher.setOnClickListener(this);
        tv_new_form = (HelveticaTextView) findViewById(R.id.tv_new_form);
        tv_new_form.setTextColor(getResources().getColor(R.color.white));
        rg_gender = (RadioGroup) findViewById(R.id.radioGroup_Gender);
        rg_status = (RadioGroup) findViewById(R.id.rg_marital_status);

        // Date fields take no focus, so no keyboard appears; a tap opens the picker with the tag
        // that sends the result back to this field.
        et_dob_cnic.setFocusable(false);
        et_dob_cnic.setFocusableInTouchMode(false);
        et_dob_cnic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAG_DOB_CNIC);
            }
        });


        et_dob_matric.setFocusable(false);
        et_dob_matric.setFocusableInTouchMode(false);
        et_dob_matric.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAB_DOB_MATRIC);
            }
        });


        et_posting_date.setFocusable(false);
        et_posting_date.setFocusableInTouchMode(false);
        et_posting_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAG_POSTING_DATE);
            }
        });

        et_date_joing_present_post.setFocusable(false);
        et_date_joing_present_post.setFocusableInTouchMode(false);
        et_date_joing_present_post.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAG_DATE_CURRENT_POST);
            }
        });


        // These spinners get a heading item with id "-1" at position 0, which is why validation
        // checks selected positions against zero.
        setSpinnerAdapter(sp_qualification_subject, getString(R.string.qualification_subject), DbHelper.getInstance().getQualificationSubjects());
        setSpinnerAdapter(sp_countries, getString(R.string.select_country), DbHelper.getInstance().getCountries());


        // The static arrays already hold their prompt at index 0, so they use ArrayAdapterSpinner
        // directly and no heading is added.
        ArrayAdapterSpinner levelAdapter = new ArrayAdapterSpinner(this,
                android.R.layout.simple_spinner_dropdown_item, levels, false);
        sp_levels.setAdapter(levelAdapter);


        ArrayAdapterSpinner headChargeAdapter = new ArrayAdapterSpinner(this,
                android.R.layout.simple_spinner_dropdown_item, further_head_charge, false);
        sp_head_charge.setAdapter(headChargeAdapter);

        ArrayAdapterSpinner degreeAdapter = new ArrayAdapterSpinner(this,
                android.R.layout.simple_spinner_dropdown_item, professional_degrees, false);
        sp_professional_degree.setAdapter(degreeAdapter);

        // Defaults for a blank form. initViewsWithPerson overrides them when a record is loaded.
        rb_same_dob_yes.setChecked(true);
        rl_dob_matric.setVisibility(View.GONE);
        isDobSameLayout.setVisibility(View.VISIBLE);
        // Shows the section matching step, which is the personal section at this point.
        processStep();
    }

    /**
     * Fills the type, designation, subject and domicile spinners from the database, each behind a
     * heading, and then selects the loaded record's values. Only indexes above zero are applied,
     * so otherwise the heading stays selected.
     */
    private void initSpinners() {

        showSpinnersForTypeGradeDesignation();

        ArrayList<SpinnerItem> types = DbHelper.getInstance().getTeacherTypes();
        setSpinnerAdapter(sp_types, "Select Type", types);

        ArrayList<SpinnerItem> designations = DbHelper.getInstance().getAllDesignations();
        setSpinnerAdapter(sp_designation, "Select Designation", designations);

        ArrayList<SpinnerItem> subjects = DbHelper.getInstance().getAllSubjects();
        setSpinnerAdapter(sp_subjects, "Select Subject", subjects);

        ArrayList districts = DbHelper.getInstance().getAllDistricts();
        setSpinnerAdapter(sp_domicile_district, "Select District", districts);
        int selectedDomicileDistrict = AppPreferences.getInt("districts", 0);
        // The domicile spinner first defaults to the district stored in preferences. A saved
        // domicile on the record replaces that default further down.
        int domicileIndex = AppUtil.getIndex(districts, "" + selectedDomicileDistrict);
        if (domicileIndex > 0) {
            sp_domicile_district.setSelection(domicileIndex);
        }
        // Selections for an existing record. Each lookup matches the record's stored id against
        // the list loaded above.
        if (person != null) {
            int typeIndex = AppUtil.getIndex(types, person.getType());
            if (typeIndex > 0) {
                sp_types.setSelection(typeIndex);
            }

            int designationIndex = AppUtil.getIndex(designations, person.getDesignation());
            if (designationIndex > 0) {
                sp_designation.setSelection(designationIndex);
            }

            subjects = DbHelper.getInstance().getAllSubjects();
            int subjectIndex = AppUtil.getIndex(subjects, person.getSubject_id());
            if (subjectIndex > 0) {
                sp_subjects.setSelection(subjectIndex);
            }

            if (!AppUtil.getValue(person.getSt_domicile()).isEmpty()) {
                int domicileDistrictIndex = AppUtil.getIndex(districts, person.getSt_domicile());
                if (domicileDistrictIndex > 0) {
                    sp_domicile_district.setSelection(domicileDistrictIndex);
                }
            }
        }
    }

    /**
     * Switches the service fields to their spinner form and hides the plain text versions of type,
     * designation and subject.
     */
    private void showSpinnersForTypeGradeDesignation() {
        sp_types.setVisibility(View.VISIBLE);
        sp_designation.setVisibility(View.VISIBLE);
        sp_subjects.setVisibility(View.VISIBLE);
        et_type.setVisibility(View.GONE);
        et_designation.setVisibility(View.GONE);
        et_subject.setVisibility(View.GONE);
    }

    /**
     * Disabling also swaps in the disabled background so the locked state is visible.
     */
    private void disableSpinner(Spinner spinner) {
        spinner.setEnabled(false);
        spinner.setBackgroundResource(R.drawable.bg_edittext_disabled);
    }


    private void disableEditText(HelveticaEditText editText) {
        editText.setEnabled(false);
        editText.setBackgroundResource(R.drawable.bg_edittext_disabled);
    }

    /**
     * Fills the form from person and applies locking. For a new teacher it only sets up the
     * spinners, because everything after the null check is skipped.
     */
    private void initViewsWithPerson() {
        // Spinners need their adapters before the selections below can be made.
        initSpinners();
        if (person != null) {
            tv_new_form.setText("Update Teacher");

            // In edit mode the Urdu name is shown read-only.
            et_urdu_name.setVisibility(View.VISIBLE);
            et_urdu_name.setEnabled(false);
            et_urdu_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));

            String personName = AppUtil.getValue(person.getPerson_name());
            String urduName = AppUtil.getValue(person.getUrdu_name());
            String personDobCnic = AppUtil.getValue(person.getDob());
            String personDobMatric = AppUtil.getValue(person.getSt_dob_matric());
            String personGender = AppUtil.getValue(person.getPerson_gender());

            et_name.setText(personName);
            et_urdu_name.setText(urduName);
            et_dob_cnic.setText(personDobCnic);
            et_dob_matric.setText(personDobMatric);

            // Account fields are hidden when editing an existing record.
            userNameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);


            // "0" means the two birth dates differ: the question row is hidden, no is checked and
            // the matric date row is shown. Any other value, empty included, is treated as the
            // same date.
            if (AppUtil.getValue(person.getIs_dob_same()).contentEquals("0")) {
                isDobSameLayout.setVisibility(View.GONE);
                rb_same_dob_no.setChecked(true);
                rl_dob_matric.setVisibility(View.VISIBLE);
            } else {
                rb_same_dob_yes.setChecked(true);
                isDobSameLayout.setVisibility(View.VISIBLE);
                rl_dob_matric.setVisibility(View.GONE);
            }

            // The stored gender text is mapped to an index and then to a radio button. Text other
            // than Male, Female or Other leaves the group unchecked, which isValid then rejects.
            int genderIndex = -1;
            switch (personGender) {
                case "Male":
                    genderIndex = 0;
                    break;
                case "Female":
                    genderIndex = 1;
                    break;
                case "Other":
                    genderIndex = 2;
                    break;
            }
            switch (genderIndex) {
                case 0:
                    rb_male.setChecked(true);
                    break;
                case 1:
                    rb_female.setChecked(true);
                    break;
                case 2:
                    rb_other.setChecked(true);
                    break;
            }

            // A rejected record shows the reason panel in the absent colour. Locking is also
            // skipped for it further down, so the whole form stays editable.
            if (person.getSt_verification_status().equals("Rejected")) {
                findViewById(R.id.ll_rejected_reason).setVisibility(View.VISIBLE);
                if (person.getSt_verification_status().equals("Rejected")) {
                    // The reason text is chosen in order: an empty personal number with a joining
                    // date not within 18 months gives the personal number message; otherwise the
                    // server's rejection reason if one exists; otherwise the CNIC message.
                    if (AppUtil.getValue(person.getPersonal_no()).length() == 0 && !AppUtil.isJoiningDateWithin18Months(AppUtil.getValue(person.getJoining_date()))) {
                        ((HelveticaTextView) findViewById(R.id.tv_reject_reason)).setText(getString(R.string.personal_number_is_invalid));
                    } else {
                        if (AppUtil.getValue(person.getRejection_reason()).length() > 0) {
                            ((HelveticaTextView) findViewById(R.id.tv_reject_reason)).setText(person.getRejection_reason());
                        } else {
                            ((HelveticaTextView) findViewById(R.id.tv_reject_reason)).setText(getString(R.string.cnic_is_invalid));
                        }
                    }
                } else {
                    ((HelveticaTextView) findViewById(R.id.tv_reject_reason)).setText(getString(R.string.please_enter_incomplete_data));
                }
                ((HelveticaTextView) findViewById(R.id.tv_Rejected_reason)).setTextColor(getResources().getColor(R.color.absent));
                ((HelveticaTextView) findViewById(R.id.tv_reject_reason)).setTextColor(getResources().getColor(R.color.absent));
            } else {
                findViewById(R.id.ll_rejected_reason).setVisibility(View.GONE);
            }
            et_email.setText(person.getEmail());
            et_year.setText(person.getEducation_completion_year());
            // A marital status other than Married or Single leaves both unchecked, so the user
            // must pick one before submitting.
            if (person.getMarital_status().equals("Married")) {
                rb_married.setChecked(true);
            } else if (person.getMarital_status().equals("Single")) {
                rb_single.setChecked(true);
            }
            // Anything other than "Yes" checks No, so the head question is always answered for a
            // loaded record.
            if (person.getIs_head().equals("Yes")) {
                rb_head_yes.setChecked(true);
            } else rb_head_no.setChecked(true);


            // check() runs the nationality listener, which shows the country spinner and selects
            // the saved country.
            if (person.getIs_dual_national().equals("Yes")) {
                rg_nationality.check(R.id.rb_nationality_yes);
            } else if (person.getIs_dual_national().equals("No")) {
                rg_nationality.check(R.id.rb_nationality_no);
            }

            // A number without a leading zero gets one, so 3001234567 becomes 03001234567 and
            // passes the 11-character check in isValid.
            String mobile_no = person.getMobile_no();
            if (!mobile_no.startsWith("0")) {
                mobile_no = "0" + mobile_no;
            }
            et_contact.setText(mobile_no);
            sp_qualification_subject.setSelection(AppUtil.getIndex(DbHelper.getInstance().getQualificationSubjects(), person.getEducation_subject_id()));
            sp_levels.setSelection(AppUtil.getIndex(levels, person.getLevel()));
            et_address.setText(person.getAddress());
            // Stored dates are converted with convertToDMYFormat for display. New picks from the
            // picker are written as dd-MM-yyyy.
            et_posting_date.setText(AppUtil.convertToDMYFormat(person.getPosting_date()));
            et_date_joing_present_post.setText(AppUtil.convertToDMYFormat(person.getSt_data_of_joining_at_present_post()));

            sp_professional_degree.setSelection(AppUtil.getIndex(professional_degrees, person.getSt_professional_qualification()));
            if (person.getSt_increase_professional_qualification().equals("Yes")) {
                rg_increase_qualification.check(R.id.rb_iq_yes);
            } else if (person.getSt_increase_professional_qualification().equals("No")) {
                rg_increase_qualification.check(R.id.rb_iq_no);
            }

            // The text "null" and "0" count as no certificate year, and "null" counts as no
            // certificate count, so those fields show empty instead of the literal text.
            et_certification_year.setText(person.getSt_certificate_last_year() != null && !person.getSt_certificate_last_year().equals("null") && !person.getSt_certificate_last_year().equals("0") ? person.getSt_certificate_last_year() : "");
            et_no_of_certifications.setText(person.getSt_certificates() != null && !person.getSt_certificates().equals("null") ? person.getSt_certificates() : "");

            sp_head_charge.setSelection(AppUtil.getIndex(further_head_charge, person.getSt_head_charge()));
            // In edit mode the submit button reads Update and the delete, relieve and leave
            // buttons appear.
            btn_add_teacher.setText(getString(R.string.update));
            btn_delete.setVisibility(View.VISIBLE);
            btn_leave_school.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_leave).setVisibility(View.VISIBLE);

            String personalNumber = AppUtil.getValue(person.getPersonal_no());
            et_personal_no.setText(personalNumber);
            // The CNIC is shown dashed only when it has exactly 13 characters after removing
            // dashes. Any other length shows an empty field, which the user must fill before
            // isValid passes.
            String cnic = person.getCnic();
            cnic = cnic.replace("-", "");
            if (cnic.length() >= 13 && cnic.length() <= 13) {
                cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
            } else cnic = "";
            et_cnic.setText(cnic);

            // Locking is applied only for a non-empty status other than Rejected.
            String verificationStatus = AppUtil.getValue(person.getSt_verification_status());

            if (!verificationStatus.isEmpty()) {
                if (!verificationStatus.contentEquals("Rejected")) {
                    handleEditing(verificationStatus);
                }
            }
        }
    }

    /**
     * Applies the lock rules for the server's editing level. A value outside -1, 0 and 1 locks
     * nothing.
     */
    private void handleEditing(String verificationStatus) {
        switch (editingLevel) {
            case NO_EDITING_LEVEL: {
                lockAllFields();
            }
            break;

            case EDITING_LEVEL_ZERO: {
                editingLevelZero(verificationStatus);
            }
            break;

            case EDITING_LEVEL_ONE: {
                editingLevelOne(verificationStatus);
            }
            break;
        }

    }

    /**
     * Disables the inputs across the three sections and the submit button. The radio buttons are
     * disabled one by one as well as their groups, because disabling a RadioGroup does not disable
     * its children. The tab buttons stay usable, so locked sections can still be viewed.
     */
    private void lockAllFields() {
        disableEditText(et_name);
        rb_male.setEnabled(false);
        rb_female.setEnabled(false);
        rb_other.setEnabled(false);
        rg_gender.setEnabled(false);
        disableEditText(et_dob_cnic);
        disableEditText(et_cnic);
        disableEditText(et_dob_matric);
        rg_same_dob.setEnabled(false);
        rb_same_dob_no.setEnabled(false);
        rb_same_dob_yes.setEnabled(false);
        rb_married.setEnabled(false);
        rb_single.setEnabled(false);
        rg_status.setEnabled(false);
        rg_nationality.setEnabled(false);
        rb_nationality_yes.setEnabled(false);
        rb_nationality_no.setEnabled(false);
        disableEditText(et_contact);
        disableEditText(et_email);
        disableEditText(et_address);
        disableSpinner(sp_domicile_district);
        disableSpinner(sp_levels);
        disableSpinner(sp_qualification_subject);
        disableEditText(et_year);
        rg_increase_qualification.setEnabled(false);
        rb_iq_yes.setEnabled(false);
        rb_iq_no.setEnabled(false);
        disableSpinner(sp_professional_degree);
        disableEditText(et_no_of_certifications);
        disableEditText(et_certification_year);
        disableEditText(et_personal_no);
        disableSpinner(sp_types);
        disableSpinner(sp_designation);
        disableSpinner(sp_subjects);
        rg_is_head.setEnabled(false);
        rb_head_yes.setEnabled(false);
        rb_head_no.setEnabled(false);
        disableEditText(et_posting_date);
        disableEditText(et_date_joing_present_post);
        btn_add_teacher.setEnabled(false);
        btn_add_teacher.setBackgroundResource(R.drawable.bg_edittext_disabled);
    }

    /**
     * Level zero locks the CNIC and its birth date for a Verified record, and the CNIC and
     * personal number when isPifraVerified is 1. The two rules can both apply.
     */
    private void editingLevelZero(String verificationStatus) {
        if (verificationStatus.contentEquals(Constants.Verified)) {
            disableEditText(et_cnic);
            disableEditText(et_dob_cnic);
        }

        if (isPifraVerified == 1) {
            disableEditText(et_cnic);
            disableEditText(et_personal_no);
        }
    }

    /**
     * Level one applies the same identity rules as level zero and also locks the service dates and
     * the matric birth date.
     */
    private void editingLevelOne(String verificationStatus) {
        disableEditText(et_posting_date);
        disableEditText(et_date_joing_present_post);
        disableEditText(et_dob_matric);
        if (verificationStatus.contentEquals(Constants.Verified)) {
            disableEditText(et_cnic);
            disableEditText(et_dob_cnic);
        }

        if (isPifraVerified == 1) {
            disableEditText(et_cnic);
            disableEditText(et_personal_no);
        }

        // At this level the relieve button is also disabled and greyed.
        btn_leave_school.setEnabled(false);
        btn_leave_school.setBackgroundResource(R.drawable.bg_edittext_disabled);
    }

    /**
     * Highlights the current tab in bold with the active background, greys the other two, and
     * shows only that tab's layout. A step value outside the three section ids changes nothing.
     */
    private void processStep() {
        if (step == step_personal_detail) {
            Typeface bold = Typeface.createFromAsset(getAssets(), "font/Helvetica_Bold.ttf");
            Typeface regular = Typeface.createFromAsset(getAssets(), "font/HelvLight_Regular.ttf");

            btn_personal.setTypeface(bold);
            btn_education.setTypeface(regular);
            btn_service.setTypeface(regular);
            btn_service.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            btn_education.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            btn_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
            ll_personal_detail.setVisibility(View.VISIBLE);
            ll_education.setVisibility(View.GONE);
            ll_service_detail.setVisibility(View.GONE);

        } else if (step == step_service) {
            Typeface bold = Typeface.createFromAsset(getAssets(), "font/Helvetica_Bold.ttf");
            Typeface regular = Typeface.createFromAsset(getAssets(), "font/HelvLight_Regular.ttf");

            btn_service.setTypeface(bold);
            btn_personal.setTypeface(regular);
            btn_education.setTypeface(regular);
            btn_service.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
            btn_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            btn_education.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            ll_service_detail.setVisibility(View.VISIBLE);
            ll_personal_detail.setVisibility(View.GONE);
            ll_education.setVisibility(View.GONE);
        } else if (step == step_education) {
            Typeface bold = Typeface.createFromAsset(getAssets(), "font/Helvetica_Bold.ttf");
            Typeface regular = Typeface.createFromAsset(getAssets(), "font/HelvLight_Regular.ttf");

            btn_education.setTypeface(bold);
            btn_personal.setTypeface(regular);
            btn_service.setTypeface(regular);
            btn_service.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            btn_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            btn_education.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
            ll_education.setVisibility(View.VISIBLE);
            ll_personal_detail.setVisibility(View.GONE);
            ll_service_detail.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a new list so inserting the heading leaves the caller's list unchanged. The heading
     * gets id "-1" at position 0; a null or empty heading adds nothing, and then position 0 is
     * real data.
     */
    private void setSpinnerAdapter(Spinner spinner, String heading, ArrayList<SpinnerItem> list) {
        ArrayList<SpinnerItem> spinnerList = new ArrayList<>();
        spinnerList.addAll(list);
        if ((heading != null) && !heading.isEmpty()) {
            //add the heading at first place
            SpinnerItem headingItem = new SpinnerItem();
            headingItem.setItem_id("-1");
            headingItem.setItem_name(heading);
            spinnerList.add(0, headingItem);
        }
        ArrayAdapterSpinnerItem adapter = new ArrayAdapterSpinnerItem(this,
                android.R.layout.simple_spinner_dropdown_item, spinnerList, false);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //This function is for editext error animations
    private void startAnimation(HelveticaEditText et, String message) {
        // setError puts the message on the field and the shake animation draws the eye to it.
        et.setError(message);
        Animation animShake = AnimationUtils.loadAnimation(AddTeacherActivity.this, R.anim.shake);
        et.startAnimation(animShake);
    }

    /**
     * Prefixes "Please enter " to the text, so callers pass just the missing item.
     */
    private void showMessage(String str) {
        Toast.makeText(this, "Please enter " + str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the personal, education and service fields in that order, then uniqueness against the
     * local database, and returns false at the first failure after a toast or field error. Each
     * failure after the first four sets step to the section holding the field. The first four
     * leave step unchanged, so the current section stays shown.
     */
    private boolean isValid() {

        // Spaces are removed before counting, so "A B" counts as 2 characters and is rejected.
        if (et_name.getText().toString().replace(" ", "").length() < 3) {
            startAnimation(et_name, "name of atleast 3 characters");
            return false;
        } else if (rg_gender.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please enter gender", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_dob_cnic.getText().length() == 0) {
            Toast.makeText(this, "Please enter date of birth as of CNIC", Toast.LENGTH_SHORT).show();
            return false;
        } else if (rg_same_dob.getCheckedRadioButtonId() == R.id.rb_same_dob_no && et_dob_matric.getText().length() == 0) {
            Toast.makeText(this, "Please enter date of birth as of Matric certificate", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Dashes are removed so dashed and raw input are measured alike; 12345-1234567-1 counts as
        // 13.
        String cnic = et_cnic.getText().toString().trim();
        cnic = cnic.replace("-", "");
        if (cnic.length() < 13) {
            // Pointing step at the personal section lets onClick's processStep call show the
            // failing field.
            step = step_personal_detail;
            startAnimation(et_cnic, "Teacher's CNIC of 13 characters length");
            showMessage("Teacher's CNIC of 13 characters length");
            return false;
        } else if (AppUtil.doesCNICContainsSameDigit(cnic)) {
            step = step_personal_detail;
            startAnimation(et_cnic, " valid CNIC");
            showMessage("valid CNIC");
            return false;
        } else if (rg_status.getCheckedRadioButtonId() == -1) {

            step = step_personal_detail;
            Toast.makeText(this, "Please select marital status", Toast.LENGTH_SHORT).show();
            return false;
        } else if (rg_nationality.getCheckedRadioButtonId() == -1) {
            step = step_personal_detail;
            Toast.makeText(this, "Please select nationality", Toast.LENGTH_SHORT).show();
            return false;
        } else if ((rg_nationality.getCheckedRadioButtonId() == R.id.rb_nationality_yes) && (sp_countries.getSelectedItemPosition() <= 0)) {
            step = step_personal_detail;
            Toast.makeText(this, "Please select country of nationality", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_contact.getText().length() == 0) {
            step = step_personal_detail;
            startAnimation(et_contact, "Teacher Phone");
            showMessage("Teacher Phone");
            return false;

        } else if (et_contact.getText().length() < 11) {
            step = step_personal_detail;
            startAnimation(et_contact, " Mobile Number of 11 characters length");
            showMessage("Mobile Number of 11 characters length");
            return false;
        } else if ((et_email.getText().length() > 0) && !AppUtil.isValidEmail(et_email.getText().toString())) {
            step = step_personal_detail;
            startAnimation(et_email, "valid email address");
            showMessage("valid email address");
            return false;
        } else if (et_address.getText().length() == 0) {
            step = step_personal_detail;
            startAnimation(et_address, "address");
            showMessage("address");
            return false;
        } else if (sp_domicile_district.getSelectedItemPosition() <= 0) {
            step = step_personal_detail;
            Toast.makeText(this, "Select district of domicile", Toast.LENGTH_SHORT).show();
            return false;
        } else if (sp_levels.getSelectedItemPosition() <= 0) {
            step = step_education;
            Toast.makeText(this, getString(R.string.select_education_level), Toast.LENGTH_SHORT).show();
            return false;

        } else if (et_year.getText().length() == 0) {
            step = step_education;
            startAnimation(et_year, "education completion year");
            showMessage("education completion year");
            return false;
        } else if (et_year.getText().toString().trim().length() < 4) {
            step = step_education;
            startAnimation(et_year, "4 digit year");
            showMessage("4 digit year");
            return false;
        } else if (AppUtil.getIntValue(et_year) > Calendar.getInstance().get(Calendar.YEAR)) {
            step = step_education;
            startAnimation(et_year, "year till current year");
            showMessage("year till current year");
            return false;
        } else if (sp_qualification_subject.getSelectedItemPosition() <= 0) {
            step = step_education;
            Toast.makeText(this, getString(R.string.please_select_qual_subject), Toast.LENGTH_SHORT).show();
            return false;
        } else if (sp_professional_degree.getSelectedItemPosition() <= 0) {
            step = step_education;
            Toast.makeText(this, getString(R.string.please_select_professional_degree), Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_no_of_certifications.getText().toString().trim().length() == 0) {
            step = step_education;
            Toast.makeText(this, getString(R.string.please_enter_certification), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // A certificate count above zero requires a certification year that passes isValidYear
            // and is not later than the current year. A count of 0 skips both year checks.
            int cer = Integer.parseInt(et_no_of_certifications.getText().toString().trim());
            if (cer > 0 && et_certification_year.getText().toString().trim().length() == 0) {
                step = step_education;
                Toast.makeText(this, getString(R.string.please_enter_certification_year), Toast.LENGTH_SHORT).show();
                return false;
            } else if ((cer > 0 && et_certification_year.getText().toString().trim().length() > 0) && (!AppUtil.isValidYear(et_certification_year) ||
                    Integer.parseInt(et_certification_year.getText().toString().trim()) > Calendar.getInstance().get(Calendar.YEAR))) {
                step = step_education;
                Toast.makeText(this, "Please enter valid year till current year", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The service section: type, designation and subject must be past their headings, and a
        // head teacher needs a head charge.
        if (sp_types.getSelectedItemPosition() <= 0) {
            step = step_service;
            Toast.makeText(this, getString(R.string.select_type), Toast.LENGTH_SHORT).show();
            return false;
        } else if (sp_designation.getSelectedItemPosition() <= 0) {
            step = step_service;
            Toast.makeText(this, getString(R.string.select_designation), Toast.LENGTH_SHORT).show();
            return false;

        } else if (sp_subjects.getSelectedItemPosition() <= 0) {
            step = step_service;
            Toast.makeText(this, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
            return false;
        } else if (rg_is_head.getCheckedRadioButtonId() == R.id.rb_yes && sp_head_charge.getSelectedItemPosition() <= 0) {
            step = step_service;
            Toast.makeText(this, getString(R.string.please_select_head_charge), Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_posting_date.getText().length() == 0) {
            step = step_service;
            Toast.makeText(this, "Please enter date of posting", Toast.LENGTH_SHORT).show();
            startAnimation(et_posting_date, "date of posting");
            return false;
        } else if (et_date_joing_present_post.getText().length() == 0) {
            step = step_service;
            startAnimation(et_date_joing_present_post, "date of present post");
            Toast.makeText(this, "Please enter date of present post", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Uniqueness checks run only after every field check has passed, so the database is
        // queried only for a complete form.
        boolean isAleadyExist = false;

        DbHelper dbHelper = DbHelper.getInstance();

        // A personal number, when given, must not exist on another Teachers row. When editing, the
        // record's own pk_id is excluded so it does not clash with itself.
        if (AppUtil.getValue(et_personal_no).length() > 0) {
            // quotes are doubled so the value stays a single SQL literal
            String personalNo = et_personal_no.getText().toString().replace("'", "''");
            if (person == null) {
                String whereClause = "personal_no = '" + personalNo + "'";
                isAleadyExist = dbHelper.isRecordExist("Teachers", whereClause);
            } else {
                String whereClause = "personal_no = '" + personalNo + "' AND pk_id != "
                        + person.getPk_id();
                isAleadyExist = dbHelper.isRecordExist("Teachers", whereClause);
            }
            if (isAleadyExist) {
                step = step_service;
                Toast.makeText(AddTeacherActivity.this, getString(R.string.teacher_aleardy_exist, et_personal_no.getText().toString()), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // format the cnic as xxxxx-xxxxxxx-x
        cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
        // The CNIC is matched in both dashed and raw forms because stored rows may hold either.
        // The same self-exclusion by pk_id applies when editing.
        String whereClause;
        if (person == null) {
            whereClause = "cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-", "") + "'";
            isAleadyExist = dbHelper.isRecordExist("Teachers", whereClause);
        } else {
            whereClause = "(cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-", "") + "') AND pk_id != " + person.getPk_id();
            isAleadyExist = dbHelper.isRecordExist("Teachers", whereClause);

        }

        if (isAleadyExist) {
            step = step_personal_detail;
            Toast.makeText(AddTeacherActivity.this, getString(R.string.teacher_aleardy_exist_cnic, cnic), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The CNIC must also not appear in the SupportStaff table. That check has no pk_id
        // exclusion.
        whereClause = "(cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-", "") + "' )";
        if (dbHelper.isRecordExist("SupportStaff", whereClause)) {
            step = step_personal_detail;
            Toast.makeText(AddTeacherActivity.this, getString(R.string.staff_aleardy_exist_cnic, cnic), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Tab clicks switch sections without validating. Any other click is treated as submit: a valid
     * form gets a confirmation dialog, and an invalid one shows the section that isValid pointed
     * step to.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_education) {
            step = step_education;
            processStep();
        } else if (v.getId() == R.id.btn_service) {
            step = step_service;
            processStep();
        } else if (v.getId() == R.id.btn_personal_detail) {
            step = step_personal_detail;
            processStep();
        } else if (isValid()) {
            SweetAlertDialog.OnSweetClickListener yesClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    postTeacherToServer();
                }
            };
            SweetAlertDialog.OnSweetClickListener noClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            };
            String title, descripiton;
            // The dialog wording depends on isUpdate, not on whether person already has a server
            // id.
            if (isUpdate) {
                title = getString(R.string.update);
                descripiton = getString(R.string.update_teacher_record);
            } else {
                title = getString(R.string.add_teacher);
                descripiton = getString(R.string.add_teacher_confirm);
            }
            AppUtil.showDialog(this, descripiton, title,
                    getString(R.string.yes), yesClickListener,
                    getString(R.string.no), noClickListener,
                    SweetAlertDialog.WARNING_TYPE);
        } else {
            processStep();
        }

    }

    /**
     * Maps actionType to the request type. ENROLL gives add when the server id is empty or "0" and
     * edit otherwise, so an id of 0 counts as a new teacher. For an unrecognised action, delete is
     * returned only when a server id exists, and an empty string otherwise.
     */
    @Override
    public String getRequestType() {
        String requestType = "";
        String personId = AppUtil.getValue(person.getPerson_id());
        if (actionType == ActionType.ENROLL) {
            requestType = (personId.isEmpty() || personId.contentEquals("0"))
                    ? Constants.add_teacher : Constants.edit_teacher;
        } else if (actionType == ActionType.PROMOTE) {
            requestType = Constants.promote_teacher;
        } else if (actionType == ActionType.DROP_OUT) {
            requestType = Constants.leave_school_teacher;
        } else {
            requestType = (personId.isEmpty() || personId.contentEquals("0"))
                    ? "" : Constants.delete_teacher;
        }
        return requestType;
    }

    /**
     * For ENROLL the teacher is inserted into the local database first. The primaryId and
     * requestType passed in are then replaced by person's pk_id and a fresh getRequestType result.
     */
    @Override
    protected void saveOffline(HashMap<String, String> map, int primaryId, String requestType) {
        if (actionType == ActionType.ENROLL) {
            person.insert(null);

        }
        requestType = getRequestType();
        super.saveOffline(map, person.getPk_id(), requestType);
    }

    /**
     * For ENROLL a non-empty server id gives the updated message and an empty one the enrolled
     * message. Unlike getRequestType, a server id of "0" counts as existing here.
     */
    @Override
    protected String getOfflineMessage() {
        String offlineMessage = "";
        String personId = AppUtil.getValue(person.getPerson_id());
        if (actionType == ActionType.ENROLL) {
            if (!personId.isEmpty()) {
                offlineMessage = getString(R.string.student_updated, person.getPerson_name());
            } else {
                offlineMessage = getString(R.string.teacher_enrolled, person.getPerson_name());
            }
        } else if (actionType == ActionType.PROMOTE) {
            offlineMessage = getString(R.string.promoted_offline, person.getPerson_name());
        } else if (actionType == ActionType.DROP_OUT) {
            offlineMessage = getString(R.string.dropped_offline, person.getPerson_name());
        } else {
            offlineMessage = getString(R.string.deleted_offline, person.getPerson_name());
        }
        return offlineMessage;
    }

    /**
     * Same branching as getOfflineMessage, giving the dialog title. The promoted title is a
     * literal string, not a resource.
     */
    @Override
    protected String getOfflineTitle() {
        String offlineTitle = "";
        String personId = AppUtil.getValue(person.getPerson_id());
        if (actionType == ActionType.ENROLL) {
            if (!personId.isEmpty()) {
                offlineTitle = getString(R.string.update_teacher);
            } else {
                offlineTitle = getString(R.string.register_teacher);
            }
        } else if (actionType == ActionType.PROMOTE) {
            offlineTitle = "Promoted";
        } else if (actionType == ActionType.DROP_OUT) {
            offlineTitle = getString(R.string.leaving_school);
        } else {
            offlineTitle = getString(R.string.deleted);
        }
        return offlineTitle;
    }

    /**
     * Copies every form field into person. Radio groups with nothing checked store an empty
     * string, and spinner fields store the selected item's id, or its text for the static arrays.
     */
    private void updateTeacher() {
        person.setPerson_name(et_name.getText().toString());
        if (rg_gender.getCheckedRadioButtonId() == R.id.rb_male) {
            person.setPerson_gender("Male");
        } else if (rg_gender.getCheckedRadioButtonId() == R.id.rb_female) {
            person.setPerson_gender("Female");
        } else if (rg_gender.getCheckedRadioButtonId() == R.id.rb_other) {
            person.setPerson_gender("Other");
        } else
            person.setPerson_gender("");

        // Any save of a record that is not Verified sets its status to Pending, so a Rejected
        // record goes back to Pending once it is saved.
        if (!person.getSt_verification_status().equals(Constants.Verified)) {
            person.setSt_verification_status("Pending");
        }

        person.setDob(et_dob_cnic.getText().toString());
        if (rg_same_dob.getCheckedRadioButtonId() == R.id.rb_same_dob_no) {
            person.setIs_dob_same("0");
            person.setSt_dob_matric(et_dob_matric.getText().toString());
        } else if (rg_same_dob.getCheckedRadioButtonId() == R.id.rb_same_dob_yes) {
            person.setIs_dob_same("1");
            person.setSt_dob_matric("");
        }
        if (rg_status.getCheckedRadioButtonId() == R.id.rb_married) {
            person.setMarital_status("Married");
        } else if (rg_status.getCheckedRadioButtonId() == R.id.rb_unmarried) {
            person.setMarital_status("Single");
        } else
            person.setMarital_status("");

        if (rg_nationality.getCheckedRadioButtonId() == R.id.rb_nationality_yes) {
            person.setIs_dual_national("Yes");
        } else if (rg_nationality.getCheckedRadioButtonId() == R.id.rb_nationality_no) {
            person.setIs_dual_national("No");
        } else
            person.setIs_dual_national("");

        // With the country spinner on its heading, for example when nationality is No, the stored
        // country is empty.
        if (sp_countries.getSelectedItemPosition() > 0) {
            person.setDual_national_country(((SpinnerItem) sp_countries.getSelectedItem()).getItem_id());
        } else person.setDual_national_country("");


        // The CNIC is stored as shown, usually dashed; getRequestParams strips the dashes before
        // sending.
        person.setCnic(et_cnic.getText().toString());
        person.setMobile_no(et_contact.getText().toString());

        person.setType(((SpinnerItem) sp_types.getSelectedItem()).getItem_id());
        person.setDesignation(((SpinnerItem) sp_designation.getSelectedItem()).getItem_id());
        person.setDesignation_name(((SpinnerItem) sp_designation.getSelectedItem()).getItem_name());
        // Grade, joining date and postedAgainstId are set to fixed values here, whatever the
        // record held before.
        person.setGrade("1");
        person.setGrade_name("1");
        person.setSubject_id(((SpinnerItem) sp_subjects.getSelectedItem()).getItem_id());
        person.setIs_head(rb_head_yes.isChecked() ? "Yes" : "No");

        person.setAddress(et_address.getText().toString());
        person.setJoining_date("01-01-1900");
        person.setPosting_date(et_posting_date.getText().toString());
        person.setSt_data_of_joining_at_present_post(et_date_joing_present_post.getText().toString());

        // Location ids come from preferences with a default of 0, so the record is tied to the
        // currently selected school.
        person.setSchool_idFK(AppPreferences.getInt("schools", 0) + "");
        person.setS_district_idFk(AppPreferences.getInt("districts", 0) + "");
        person.setS_tehsil_idFk(AppPreferences.getInt("tehsils", 0) + "");
        person.setS_markaz_idFk(AppPreferences.getInt("markazes", 0) + "");
        person.setEmail(et_email.getText().toString());
        person.setPersonal_no(et_personal_no.getText().toString());
        // Level, professional qualification and head charge are cast to String because their
        // spinners use the static string arrays.
        person.setLevel((String) sp_levels.getSelectedItem());
        person.setSt_domicile(((SpinnerItem) sp_domicile_district.getSelectedItem()).getItem_id());
        person.setEducation_completion_year(et_year.getText().toString());
        person.setEducation_subject(((SpinnerItem) sp_qualification_subject.getSelectedItem()).getItem_name());
        person.setEducation_subject_id(((SpinnerItem) sp_qualification_subject.getSelectedItem()).getItem_id());
        person.setSt_professional_qualification((String) sp_professional_degree.getSelectedItem());
        if (rg_increase_qualification.getCheckedRadioButtonId() == R.id.rb_iq_yes) {
            person.setSt_increase_professional_qualification("Yes");
        } else if (rg_increase_qualification.getCheckedRadioButtonId() == R.id.rb_iq_no) {
            person.setSt_increase_professional_qualification("No");
        } else
            person.setSt_increase_professional_qualification("");
        person.setSt_certificates(et_no_of_certifications.getText().toString());
        person.setSt_certificate_last_year(et_certification_year.getText().toString());
        person.setSt_head_charge((String) sp_head_charge.getSelectedItem());
        person.setPostedAgainstId("1");
    }

    /**
     * Builds or updates person from the form and sends it, or queues it offline when there is no
     * connection.
     */
    private void postTeacherToServer() {
        // actionType is set first because saveOffline, getRequestType and the progress dialog
        // override all read it.
        actionType = ActionType.ENROLL;
        if (person == null) {
            person = new Teacher();
        }
        updateTeacher();

        HashMap<String, String> map = getRequestParams(person);
        // Offline, saveOffline is given placeholder arguments, which it replaces with person's
        // pk_id and getRequestType.
        if (!Connectivity.isConnected(AddTeacherActivity.this)) {
            saveOffline(map, 0, "");
            return;
        }

        showProgressDialog();
        String requestType = "";
        String teacherId = AppUtil.getValue(person.getPerson_id());
        // A non-empty server id selects the edit endpoint, otherwise the add endpoint. Here "0" is
        // non-empty and goes to edit.
        if (!teacherId.isEmpty()) {
            requestType = "https://school-portal.example/api/handle_school_teachers/edit";
            postRequestToServer(requestType, map, actionType, person, isUpdate);
        } else {
            requestType = "https://school-portal.example/api/handle_school_teachers/add_new";
            postRequestToServer(requestType, map, actionType, person, isUpdate);
        }
    }

    /**
     * For ENROLL the caller's title and message are replaced with update or register wording,
     * chosen by whether person has a server id. Other actions keep what the caller passed.
     */
    @Override
    public void showProgressDialog(String title, String message) {
        if (actionType == ActionType.ENROLL) {
            String teacherId = AppUtil.getValue(person.getPerson_id());
            if (!teacherId.isEmpty()) {
                title = getString(R.string.update);
                message = getString(R.string.updating_teacher);
            } else {
                title = getString(R.string.register_teacher);
                message = getString(R.string.registering_in_progress);
            }
        }
        super.showProgressDialog(title, message);

    }

    /**
     * The up arrow and the dashboard item both act as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.item_dashboard:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the form fields sent to the server from the given teacher, plus location ids, session
     * id and r_level taken from preferences.
     */
    private HashMap<String, String> getRequestParams(Teacher person) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        map.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        map.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        map.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");

        map.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        map.put("r_level", AppPreferences.getString("r_level", ""));

        map.put(Constants.st_name, person.getPerson_name());
        map.put(Constants.st_marital_status, person.getMarital_status());
        map.put(Constants.st_contact_no, person.getMobile_no());
        map.put(Constants.st_email_address, person.getEmail());
        map.put(Constants.st_residential_address, person.getAddress());
        // Dashes are removed so the server receives the 13 raw CNIC digits whatever form is stored
        // locally.
        map.put(Constants.st_cnic, person.getCnic().replace("-", ""));
        map.put(Constants.st_personal_no, person.getPersonal_no());
        map.put(Constants.st_date_of_joining_in_service, person.getJoining_date());
        map.put(Constants.st_date_of_posting_in_current_school, person.getPosting_date());
        map.put(Constants.st_type_idFk, person.getType());
        map.put(Constants.st_designation_idFk, person.getDesignation());
        map.put(Constants.st_grade_idFk, person.getGrade());
        map.put(Constants.st_subject_idFk, person.getSubject_id());
        map.put(Constants.st_is_head, person.getIs_head());


        map.put(Constants.degree_level, person.getLevel());
        map.put(Constants.degree_subject, person.getEducation_subject_id());
        map.put(Constants.degree_completion_year, person.getEducation_completion_year());

        map.put(Constants.st_gender, person.getPerson_gender());
        map.put(Constants.st_dob, person.getDob());
        map.put(Constants.st_head_charge, person.getSt_head_charge());
        map.put(Constants.st_professional_qualification, person.getSt_professional_qualification());
        map.put(Constants.st_increase_professional_qualification, person.getSt_increase_professional_qualification());
        map.put(Constants.st_certificates, person.getSt_certificates());
        map.put(Constants.st_certificate_last_year, person.getSt_certificate_last_year());

        map.put(Constants.st_is_dual_nationality, person.getIs_dual_national());
        map.put(Constants.st_dual_nationality, person.getDual_national_country());

        map.put("st_dob_same_cnic", person.getIs_dob_same());
        map.put("st_dob_matric", person.getSt_dob_matric());
        map.put("st_date_of_joining_at_present_post", person.getSt_data_of_joining_at_present_post());
        map.put("st_domicile_idFk", person.getSt_domicile());
        map.put("st_post_idFk", person.getPostedAgainstId());

        // st_id and std_id are added only when the server id is neither empty nor "0", so a new
        // teacher is posted without them.
        String teacherId = AppUtil.getValue(person.getPerson_id());
        if (!teacherId.isEmpty() && !teacherId.contentEquals("0")) {
            map.put("st_id", person.getPerson_id());
            map.put("std_id", person.getDegree_id());
        }
        return map;
    }

    /**
     * DELETE is set before the base class runs so the delete path reports the right title and
     * message.
     */
    private void onDeleteClicked() {
        actionType = ActionType.DELETE;
        super.onDeleteClicked("https://school-portal.example/api/handle_school_teachers/edit_teacher_status", person);
    }

    /**
     * Opens the scanner for relieving, passing the local key and CNIC so that screen knows which
     * teacher it handles.
     */
    private void onRelieveSchoolClicked() {
        Intent intent = new Intent(this, TransferZXingQrCodeScannerActivity.class);
        intent.putExtra("key_join_relieve", true);
        intent.putExtra("key_teacher_primary_id", person.getPk_id());
        intent.putExtra("key_teacher_cnic", person.getCnic());
        startActivityForResult(intent, AddTeacherActivity.QR_SCANNER_CODE);
    }

    /**
     * Closes this form when any started activity returns, whatever its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Requires the whole form to pass isValid first, because the leave request later runs
     * updateTeacher on the current form. It then shows a custom dialog to collect the reason,
     * leaving date and order number.
     */
    private void onLeaveSchoolClicked() {
        if (!isValid()) {
            processStep();
            return;
        }

        View alertView = getLayoutInflater().inflate(R.layout.leave_school_teacher, null);
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(alertView);

        final RadioGroup rg_reason = (RadioGroup) alertView.findViewById(R.id.rg_leave_school_teacher);
        LinearLayout buttonsLayout = (LinearLayout) alertView.findViewById(R.id.ll_buttons);
        ScrollView scrollView = (ScrollView) alertView.findViewById(R.id.sv_reasons);

        RelativeLayout.LayoutParams buttonsLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams scrollViewLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On large screens the buttons sit below the reason list. On smaller ones they are pinned
        // to the bottom with the list above them, so a long list scrolls without pushing the
        // buttons off screen.
        if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            buttonsLParams.addRule(RelativeLayout.BELOW, R.id.sv_reasons);
        } else {
            buttonsLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            scrollViewLParams.addRule(RelativeLayout.ABOVE, R.id.ll_buttons);
        }
        buttonsLayout.setLayoutParams(buttonsLParams);
        scrollView.setLayoutParams(scrollViewLParams);

        // The leaving fields are bound again on every dialog, because dateSetListener writes the
        // picked leaving date into et_leaving_date.
        et_leaving_date = (HelveticaEditText) alertView.findViewById(R.id.et_leaving_date);
        et_leaving_order = (HelveticaEditText) alertView.findViewById(R.id.et_leaving_order_no);
        final RelativeLayout leavingOrderLayout = (RelativeLayout) alertView.findViewById(R.id.leavingOrderLayout);


        et_leaving_date.setFocusableInTouchMode(false);
        et_leaving_date.setFocusable(false);
        et_leaving_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAG_LEAVING_DATE);
            }
        });

        // An in-service death hides the order number row; every other reason shows it and requires
        // it.
        rg_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_in_service_death) {
                    leavingOrderLayout.setVisibility(View.INVISIBLE);
                } else {
                    leavingOrderLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setTitleText(getString(R.string.leave_school));
        alertView.findViewById(R.id.btn_leave_school).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rg_reason.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(AddTeacherActivity.this, getString(R.string.please_select_dropout_reason), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (et_leaving_date.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddTeacherActivity.this, getString(R.string.please_enter_leaving_Date), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order number is required for every reason except in-service death.
                if (rg_reason.getCheckedRadioButtonId() != R.id.rb_in_service_death) {
                    if (et_leaving_order.getText().toString().trim().length() == 0) {
                        Toast.makeText(AddTeacherActivity.this, getString(R.string.please_enter_leaving_order), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The leaving date uses slashes from the picker and the posting date uses dashes,
                // so each is parsed with its own pattern. The leave goes ahead only when the
                // leaving date is after the posting date.
                if (AppUtil.isSelectedDataAfter(et_leaving_date.getText().toString(), "dd/MM/yyyy", et_posting_date.getText().toString(), "dd-MM-yyyy")) {
                    // dropoutRB is the checked reason button; its id selects the reason text sent
                    // to the server.
                    int selectedRadioId = rg_reason.getCheckedRadioButtonId();
                    View selectedView = rg_reason.findViewById(selectedRadioId);
                    int index = rg_reason.indexOfChild(selectedView);
                    RadioButton dropoutRB = (RadioButton) rg_reason.getChildAt(index);
                    dialog.dismissWithAnimation();
                    //start updating process
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
                    map.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
                    map.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
                    map.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
                    map.put(Constants.st_transfer_status, getDroppedReason(dropoutRB.getId()));
                    map.put(Constants.st_id, person.getPerson_id());
                    map.put(Constants.stt_leaving_date, et_leaving_date.getText().toString().trim());


                    // An empty order number, possible only for in-service death, is sent as a
                    // fixed string of eight zeros.
                    String leavingOrderNum = et_leaving_order.getText().toString();
                    if (leavingOrderNum.isEmpty()) {
                        leavingOrderNum = "00000000";
                    }
                    map.put(Constants.stt_leaving_order_no, leavingOrderNum);

                    // DROP_OUT is set before updateTeacher and the post, so the overrides report a
                    // leave rather than an enrolment.
                    actionType = ActionType.DROP_OUT;
                    updateTeacher();
                    showProgressDialog(getString(R.string.dropping_out), getString(R.string.please_wait));
                    String requestType = "https://school-portal.example/api/handle_school_teachers/leave";
                    postDeleteRequestToServer(requestType, actionType, map, person);
                } else {
                    Toast.makeText(AddTeacherActivity.this, "Date of leaving should be after date of joining in current school", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissWithAnimation();
            }
        });

        // The dialog's own confirm button is hidden and back does not cancel it, so only the
        // custom leave and cancel buttons close it.
        dialog.showConfirmButton(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public String getDeleteMessage() {
        return getString(R.string.deleting_teacher);
    }

    /**
     * Deletes the local row by pk_id. When a row was removed, a success dialog with the offline
     * title and message is shown and OK closes the form; when none was removed, nothing is shown.
     */
    @Override
    protected void processDelete() {
        DbHelper dbHelper = DbHelper.getInstance();
        int affectedRows = dbHelper.deleteRecord("Teachers", "pk_id = " + pk_id);
        if (affectedRows > 0) {
            SweetAlertDialog.OnSweetClickListener okClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    finish();
                }
            };
            AppUtil.showDialog(this, getOfflineMessage(), getOfflineTitle(),
                    getString(R.string.dialog_ok), okClickListener,
                    null, null, SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }


    /*************************************************DATE PICKER********************************************************************************************/
    public void displayDatePickerDialog(String tag) {
        // Opens a picker on today's date. The tag set on the picker decides which field the result
        // fills, and the maximum date of now plus 5 ms blocks future dates.
        DatePickerDialog date;
        Calendar calendar = Calendar.getInstance();
        date = new DatePickerDialog(this, R.style.datepicker,
                dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setTag(tag);
        date.getDatePicker().setMaxDate(calendar.getTimeInMillis() + 5);
        date.show();

    }

    /**
     * Formats the picked date and writes it into the field chosen by the picker's tag. A tag
     * without a matching case leaves whichDate at -1 and writes nothing.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            String day = getFormattedDateString(dayOfMonth);
            // DatePicker months start at 0, so 1 is added; dayOfMonth 5 and monthOfYear 2 give
            // "05" and "03".
            String month = getFormattedDateString(monthOfYear + 1);
            String tempYear = getFormattedDateString(year);
            String date = day + "-" + month + "-" + tempYear;
            Integer whichDate = -1;
            // The tag is turned into a number first, and a second switch then picks the field to
            // write.
            switch (((String) view.getTag())) {
                case TAG_DOB_CNIC: {
                    whichDate = 0;
                }
                break;

                case TAB_DOB_MATRIC: {
                    whichDate = 1;
                }
                break;

                case TAG_JOINING_DATE: {
                    whichDate = 2;
                }
                break;
                case TAG_POSTING_DATE: {
                    whichDate = 3;
                }
                break;
                case TAG_DATE_CURRENT_POST: {
                    whichDate = 4;
                }
                break;
                case TAG_LEAVING_DATE: {
                    whichDate = 5;
                }
                break;
                default:
                    break;
            }
            switch (whichDate) {
                case 0:
                    et_dob_cnic.setText(date);
                    break;
                case 1:
                    et_dob_matric.setText(date);
                    break;
                case 2:
                    break;
                case 3:
                    et_posting_date.setText(date);
                    break;
                case 4:
                    et_date_joing_present_post.setText(date);
                    break;
                case 5:
                    // The leaving date uses slashes instead of dashes, matching the dd/MM/yyyy
                    // pattern the leave dialog parses.
                    date = day + "/" + month + "/" + tempYear;
                    et_leaving_date.setText(date);
                    break;

            }
        }
    };

    /**
     * Pads values below 10 with a zero, so 7 becomes "07". Years are 10 or more and come back
     * unchanged.
     */
    private String getFormattedDateString(int date) {
        if (date < 10) {
            return "0" + date;
        }
        return date + "";
    }

    private ArrayList<SpinnerItem> fillStaticValueInEmptySubject(ArrayList<SpinnerItem> allSubjects) {
        ArrayList<SpinnerItem> spinnerList = allSubjects;
        for (SpinnerItem spinnerItem : allSubjects) {
            if (AppUtil.getValue(spinnerItem.getItem_name()).isEmpty()) {
                spinnerItem.setItem_name("No Subject");
            }
        }
        return spinnerList;
    }

    /**
     * @param teacherSimsId the server id of the teacher for whom the detail is requesting
     */
    private void fetchEditingLevelForTeacher(String teacherSimsId) {
        // The progress dialog stays up until one of the callbacks below hides it.
        showProgressDialog(getString(R.string.loading_data), "Please wait...");
        HashMap<String, String> map = new HashMap<>();
        map.put("school_id", AppPreferences.getInt("schools", 0) + "");
        map.put("st_id", teacherSimsId);
        String url = "https://school-portal.example/api/handle_school_teachers/editing_flag";
        // Both callbacks hide the progress dialog and call populateUIViews, so the form is built
        // whether the request fails or succeeds. On error editingLevel keeps its default of level
        // zero.
        NetworkManager.getInstance().postRequestToServerSync(map, url, new ServerApiResponseListener() {
            @Override
            public void onError(String responseCode, String errorBody) {
                hideProgressDialog();
                populateUIViews();
            }

            @Override
            public void onResponse(String responseCode, String response) {
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("success") && json.getBoolean("success")) {
                        JSONObject data = json.getJSONObject("data");
                        String stMarkStatus = AppUtil.getValue(data.getString("st_mark_status"));
                        // The flag and st_pifra_status are read only when st_mark_status is not
                        // "correct", compared ignoring case. Otherwise the defaults stay: level
                        // zero and not verified.
                        if (!stMarkStatus.equalsIgnoreCase("correct")) {
                            editingLevel = data.getInt("flag");
                            isPifraVerified = data.getInt("st_pifra_status");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the form is still built with whatever values
                    // were set before the error.
                    Log.d("Exception", "" + e);
                }
                populateUIViews();
            }
        });
    }

    /**
     * @param id the view id of the selected radio button
     * @return the string value to be sent to the server for that drop_out reason
     */
    private String getDroppedReason(int id) {
        // An id that matches none of the reason buttons gives an empty string.
        String reason = "";
        if (id == R.id.rb_tt_ps) {
            reason = "Transferred to Public School";
        } else if (id == R.id.rb_dep) {
            reason = "Deputation";
        } else if (id == R.id.rb_lpr) {
            reason = "Leave prior to Retirement";
        } else if (id == R.id.rb_pm_retirement) {
            reason = "Pre-mature Retirement";
        } else if (id == R.id.rb_superannuation) {
            reason = "Superannuation";
        } else if (id == R.id.rb_in_service_death) {
            reason = "In-service Death";
        } else if (id == R.id.rb_service_removal) {
            reason = "Removal from Service";
        } else if (id == R.id.rb_contract_cancel) {
            reason = "Cancellation of Contract";
        } else if (id == R.id.rb_resignation) {
            reason = "Resignation";
        }
        return reason;
    }
}
