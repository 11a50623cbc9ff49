/*
 * Runs the student enrollment and update form. It loads the class section named by the intent and,
 * in edit mode, a stored student from the local database. It then fills a two-page form for
 * personal and education details, validates it, and copies it back into a ClassStudent before any
 * action. Enroll and update go to the server when connected, or are queued offline through the
 * base form screen; promote, demote, retain and pass-out need a connection and update or delete
 * the local row from the JSON reply. Leave-school and transfer dialogs post drop or transfer
 * requests. The fields actionType, student and editable drive the request type, offline texts and
 * progress wording, so actionType must be set before the base-class calls run.
 */
package pk.gov.valletia.msis.views.students;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.ClassSpinnerItem;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.textwatchers.TextWatcherCNIC;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseFormScreen;
import pk.gov.valletia.msis.widgets.ArrayAdapterClassSpinnerItem;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinnerItem;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class EnrollStudentActivity extends BaseFormScreen implements View.OnClickListener {
    /**
     * Tags stored on the date picker so the shared dateSetListener can tell which text field the
     * chosen date belongs to.
     */
    private static final String TAG_DATE_OF_BIRTH = "tag_date_of_birth";
    private static final String TAG_DATE_OF_ADMISSION = "tag_date_of_admission";
    private static final String TAG_DATE_OF_INITIAL_ENROLLMENT = "tag_date_of_initial_enrollment";

    /**
     * Display labels for classes, with position 0 as the hint; getClassIndex matches a student's
     * initial enrollment class against these labels and falls back to 0.
     */
    private static final String[] classes = new String[]{"Select class", "Katchi", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Entry 0 is a hint, not a value: isValid rejects position 0, updateStudent stores an empty
     * distance for it, and getDistanceIndex maps a saved text back to its position.
     */
    private static final String[] distance = new String[]{
            "approximate distance of school from home",
            "Less than 1 KM",
            "1 ~ 3 KM",
            "3 ~ 10 KM",
            "Greater than 10 KM"
    };

    /**
     * Subject choices for class ids 10 and 11 (see isMatric); entry 0 is the hint that isValid
     * rejects for those classes.
     */
    private static final String[] matric__subjects = new String[]{
            "Select subject",
            "Biology",
            "Computer Science-Science",
            "Computer Science-Arts",
            "Other",
            "Arts"
    };
    /**
     * Subject choices for class ids 12 and 13 (see isInter); entry 0 is the hint that isValid
     * rejects for those classes.
     */
    private static final String[] inter_subjects = new String[]{
            "Select subject",
            "Pre-Medical",
            "Pre-Engineering",
            "Arts",
            "ICS",
            "I.Com",
            "Others"
    };

    /**
     * Positions are relied on elsewhere: initViewsWithRecord selects 2 for guardian and 1 for
     * father, and the CNIC label listener keys on the same positions, while updateStudent saves
     * the selected text itself, including "Select" at position 0.
     */
    private static final String[] relationship = new String[]{"Select", "Father", "Guardian"};
    /**
     * Same position rule as relationship: the record loader selects 2 for guardian, 1 for father
     * and 0 otherwise, and updateStudent saves an empty relation for position 0.
     */
    private static final String[] arr_bene_relationship = new String[]{"select beneficiary relationship with student", "Father", "Guardian"};
    /**
     * When a record has no medium, initViewsWithRecord selects position 2 for an English
     * preference and 1 otherwise, so Urdu must stay at 1 and English at 2.
     */
    private static final String[] education_modes = new String[]{"Select", "Urdu", "English"};
    /**
     * There is no hint entry here, so the first subject is the default selection whenever the PEC
     * subject row is shown.
     */
    private static final String[] pec_subjects = new String[]{"Islamiat", "Ethics"};
    /**
     * Labels shown in the leave-school and transfer dialogs; school_types_values holds the value
     * sent for the same position, so both arrays must keep the same length and order (position 2
     * shows "To Private School" and sends "Private").
     */
    private static final String[] school_types = new String[]{"select", "To Public School", "To Private School", "To Madrassa / For Hifz"};
    private static final String[] school_types_values = new String[]{"Select", "Public", "Private", "Hifz/Madrassa"};

    /**
     * Values of step, the page that processStep shows; isValid moves step to the page holding the
     * first field that fails.
     */
    private static final int step_personal_detail = 1;
    private static final int step_education_detail = 2;

    /**
     * Class section row for the class_section_id passed in the intent; isMatric, isInter and
     * isZewareTaleem parse its class_id as an integer, so a non-numeric id throws
     * NumberFormatException.
     */
    private ClassData classData;
    private HelveticaEditText et_class,
            et_student_name, et_student_urdu_name, et_father_name, et_father_urdu_name, et_kpztp_no,
            et_bene_name, et_bene_cnic, et_bene_contact, et_date_of_admission,
            et_bene_urdu_name;
    private HelveticaEditText et_dob, et_father_cnic, et_mobile_no,
            et_address, et_init_enroll_date, et_eec_year;
    private LinearLayout relationshipLayout, ll_rejected_reason,
            ll_personal_detail, ll_educational_detail, ll_beneficiary_detail;
    private Spinner sp_sections;
    private Spinner sp_education_subject, sp_pec_subject;
    private Spinner sp_relationship, sp_distance, sp_education_medium,
            sp_bene_relationship;
    private RadioGroup rg_gender, rg_eec, rg_brick_kiln, rg_special;
    private HelveticaButton btn_enroll, btn_delete, btn_leave_school,
            btn_add_father_cnic, btn_personal, btn_education, btn_promote, btn_demote, btn_retain;
    private HelveticaTextView tv_new_form, tv_father_cnic;
    /**
     * True when the intent asked to edit an existing record; it decides, together with a usable
     * person id, between the edit and the add endpoints.
     */
    private boolean editable = false;
    /**
     * Local row id of the edited student, read from the intent; processDelete and the transfer
     * paths delete the row with this id.
     */
    private int pk_id;
    /**
     * Starts on the personal page; the tab buttons and isValid change it, and processStep applies
     * it to the layouts.
     */
    private int step = step_personal_detail;
    /**
     * Set before each server or offline operation; getRequestType, getOfflineMessage,
     * getOfflineTitle and the showProgressDialog override all read it, so an out-of-date value
     * gives the wrong request type or text.
     */
    private ActionType actionType;
    /**
     * Null for a new form until updateStudent creates it; in edit mode it is the stored record,
     * and updateStudent overwrites its fields from the form before every action.
     */
    private ClassStudent student;
    private RelativeLayout rl_education_subject, rl_pec_subject;
    /**
     * Every class row read from the database; the last entry's class_id is treated as the top
     * class for the promote and pass-out choices.
     */
    private ArrayList<ClassData> classesData;

    /**
     * Builds the date as dd-MM-yyyy; DatePicker months start at 0, hence the +1. Picking 5 March
     * 2011 gives dayOfMonth 5 and monthOfYear 2, which become "05-03-2011".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String date = getFormattedDateString(dayOfMonth) + "-" + getFormattedDateString(monthOfYear + 1) + "-" + getFormattedDateString(year);
            // The tag is set by displayDatePickerDialog before showing; a tag with no case here
            // leaves every field unchanged.
            switch ((String) view.getTag()) {
                case TAG_DATE_OF_BIRTH:
                    et_dob.setText(date);
                    break;
                case TAG_DATE_OF_INITIAL_ENROLLMENT:
                    et_init_enroll_date.setText(date);
                    break;
            }
        }
    };

    /**
     * Loads the class section, the full class list and, in edit mode, the stored student before
     * any view is built, because initViews and initViewsWithRecord read those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout is scaled to the screen before it is set as the content view.
        View view = View.inflate(this, R.layout.enroll_student_screen, null);
        new ScalingUtil(this).scaleRootView(view);
        setContentView(view);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // The class section row is looked up with a where clause built by joining the raw intent
        // value into the text.
        if (classData == null) {
            classData = DbHelper.getInstance()
                    .getClassDataWhere("class_section_id = " + intent.getStringExtra(Constants.class_section_id));
        }
        // The double cast turns the list returned by getClasses into a ClassData list; unlike
        // populateClassSections, no class filter is passed here.
        classesData = (ArrayList<ClassData>) (ArrayList) DbHelper.getInstance().getClasses(null);

        // Defaults to false, so an intent without the edit extra always opens a blank enrollment
        // form.
        editable = intent.getBooleanExtra(Constants.edit, false);
        if (editable) {
            pk_id = intent.getIntExtra(Constants.pk_id, 0);
            if (student == null) {
                // pk_id defaults to 0 when the extra is missing; the row found by it is cast
                // straight to ClassStudent.
                student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + pk_id);

            }
        }
        // Must run after classData and student are loaded, since building the views and filling
        // them from the record read both fields.
        initEnrollStudent();
        AppUtil.exportData();
    }

    /**
     * Order matters: initViews binds the views, bindDropDownsData gives the spinners their
     * adapters, and only then can initViewsWithRecord select spinner positions from the record.
     */
    private void initEnrollStudent() {
        initViews();
        if (editable)
            tv_new_form.setText(getString(R.string.update_student_record));

        bindDropDownsData();
        // TextWatcherCNIC formats the father CNIC while typing; the focus listener below swaps
        // between a bare 13-digit form for editing and a dashed form for display.
        et_father_cnic.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_father_cnic.addTextChangedListener(new TextWatcherCNIC(et_father_cnic));
        et_father_cnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, 13 or more characters are regrouped as 5, 7 and the rest with
                // dashes: "1234512345671" becomes "12345-1234567-1". Shorter text only shows an
                // error and a shake.
                if (!hasFocus) {
                    String s = et_father_cnic.getText().toString();
                    if (s.length() < 13) {
                        startAnimation(et_father_cnic, "Father/Guardian CNIC of at least 13 characters length");
                    } else {
                        String value = s.replace("-", "");
                        value = value.substring(0, 5) +
                                "-" +
                                value.substring(5, 12) +
                                "-" +
                                value.substring(12);
                        // EditText filters also apply to setText, so the limit must be widened to
                        // 15 before the dashed 15-character value is set, or it would be cut.
                        et_father_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        et_father_cnic.setText(value);
                    }
                } else {
                    // On gaining focus the dashes are removed and the limit drops to 13, so the
                    // user edits digits only.
                    String value = et_father_cnic.getText().toString();
                    if (value.length() > 0) {
                        et_father_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        et_father_cnic.setText(value.replace("-", ""));
                    }
                }
            }
        });
        // Beneficiary CNIC uses the same focus rules as the father CNIC, but without the typing
        // watcher.
        et_bene_cnic.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_bene_cnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = et_bene_cnic.getText().toString();
                    if (s.length() < 13) {
                        startAnimation(et_bene_cnic, "Beneficiary CNIC of at least 13 characters length");
                    } else {
                        String value = s.replace("-", "");
                        value = value.substring(0, 5) +
                                "-" +
                                value.substring(5, 12) +
                                "-" +
                                value.substring(12);
                        et_bene_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        et_bene_cnic.setText(value);
                    }
                } else {
                    String value = et_bene_cnic.getText().toString();
                    if (value.length() > 0) {
                        et_bene_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        et_bene_cnic.setText(value.replace("-", ""));
                    }
                }
            }
        });
        // Returns at once for a new form, where student is still null.
        initViewsWithRecord(student);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the online or offline subtitle each time the screen comes back, since
        // connectivity may have changed meanwhile.
        updateNetworkStatus();
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @Override
    public void updateNetworkStatus() {
        super.updateNetworkStatus();
        if (Connectivity.isConnected(this)) {
            // The subtitle is colored through an HTML font tag with the online or offline resource
            // color.
            getActionBar().setSubtitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.online) + "'>" + getString(R.string.online) + "</font>"));
        } else {
            getActionBar().setSubtitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.offline) + "'>" + getString(R.string.offline) + "</font>"));
        }
    }

    /**
     * Linear search of distance for the student's saved text; returns -1 when there is no student
     * or nothing matches, and bindDropDownsData passes the result straight to setSelection.
     */
    private int getDistanceIndex() {
        if (student != null) {
            student.getDistance();
            for (int i = 0; i < distance.length; i++) {
                if (distance[i].equals(student.getDistance()))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of the student's initial enrollment class in classes, or 0 (the hint)
     * when there is no student, the class is null or empty, or no label matches.
     */
    private int getClassIndex() {
        if (student != null) {
            String class_name = student.getInitial_enroll_class();
            if (class_name == null || class_name.length() <= 0) {
                return 0;
            }
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].equals(student.getInitial_enroll_class()))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Copies a stored record into the form, then decides which fields stay editable from the
     * status type, the record's editable flag and whether it was created today; the locks set late
     * in the method can override earlier ones.
     */
    private void initViewsWithRecord(ClassStudent student) {
        if (student == null)
            return;
        // Stored dates come either year first or day first; a four-character first part means year
        // first, so "2015-04-01" is shown as "01-04-2015".
        if (student.getInitial_enroll_date() != null) {
            String[] arr = student.getInitial_enroll_date().split("-");
            if (arr[0].length() == 4) {
                et_init_enroll_date.setText(arr[2] + "-" + arr[1] + "-" + arr[0]);
            } else {
                et_init_enroll_date.setText(student.getInitial_enroll_date() == null ? "" : student.getInitial_enroll_date());
            }
        } else {
            et_init_enroll_date.setText("");
        }
        // The delete button is shown for any loaded record; initViews hides it for a new form.
        btn_delete.setVisibility(View.VISIBLE);
        et_student_name.setText(student.getPerson_name());
        et_father_name.setText(student.getFather_name());
        // Reads the field rather than the parameter; both point to the same record here. Values
        // other than "Yes" or "No" leave the group unchecked.
        if (this.student.getS_is_briklin().equals("Yes"))
            rg_brick_kiln.check(R.id.rb_brick_yes);
        else if (this.student.getS_is_briklin().equals("No"))
            rg_brick_kiln.check(R.id.rb_brick_no);

        if (this.student.getS_is_special().equals("Yes"))
            rg_special.check(R.id.rb_special_yes);
        else if (this.student.getS_is_special().equals("No"))
            rg_special.check(R.id.rb_special_no);

        // The campaign flag is accepted as "1" or "Yes" and "0" or "No", while updateStudent
        // always writes back "Yes", "No" or an empty string.
        if (this.student.getS_emergency_campaign().equals("1") || this.student.getS_emergency_campaign().equals("Yes"))
            rg_eec.check(R.id.rb_eec_yes);
        else if (this.student.getS_emergency_campaign().equals("0") || this.student.getS_emergency_campaign().equals("No"))
            rg_eec.check(R.id.rb_eec_no);
        // Runs after the check above has fired the rg_eec listener, so this raw stored year
        // replaces whatever that listener filled in.
        et_eec_year.setText(this.student.getS_emergency_campaign_year());
        // Uses the same subject array that bindDropDownsData gave the spinner, so the found index
        // matches the adapter positions.
        if (isMatric()) {
            sp_education_subject.setSelection(AppUtil.getIndex(matric__subjects, this.student.getSubject()));
        } else if (isInter()) {
            sp_education_subject.setSelection(AppUtil.getIndex(inter_subjects, this.student.getSubject()));
        }
        sp_pec_subject.setSelection(AppUtil.getIndex(pec_subjects, this.student.getPec_subject()));
        // With no stored medium the default comes from the s_medium preference, itself defaulting
        // to "Urdu": English selects position 2, anything else position 1.
        if (!AppUtil.getValue(this.student.getMedium_of_education()).isEmpty())
            sp_education_medium.setSelection(AppUtil.getIndex(education_modes, this.student.getMedium_of_education()));
        else {
            String sMeium = AppPreferences.getString(Constants.s_medium, "Urdu");
            if (sMeium.equalsIgnoreCase("English")) {
                sp_education_medium.setSelection(2);
            } else {
                sp_education_medium.setSelection(1);
            }
        }
        // Date of birth gets the same year-first reversal as the enrollment date.
        String[] arr = student.getDob().split("-");
        if (arr[0].length() == 4) {
            et_dob.setText(arr[2] + "-" + arr[1] + "-" + arr[0]);

        } else {
            et_dob.setText(student.getDob());
        }

        // Urdu names are shown read-only, and only when present and not the literal text "null";
        // initViews hides both fields otherwise.
        if (student.getS_urdu_name() != null && !student.getS_urdu_name().equals("null") && student.getS_urdu_name().length() > 0) {
            et_student_urdu_name.setVisibility(View.VISIBLE);
            et_student_urdu_name.setText(student.getS_urdu_name());
            et_student_urdu_name.setEnabled(false);
            et_student_urdu_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
        }

        if (student.getS_fg_urdu_name() != null && !student.getS_fg_urdu_name().equals("null") && student.getS_fg_urdu_name().length() > 0) {
            et_father_urdu_name.setVisibility(View.VISIBLE);
            et_father_urdu_name.setText(student.getS_fg_urdu_name());
            et_father_urdu_name.setEnabled(false);
            et_father_urdu_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
        }

        // Guardian selects position 2, father position 1, and any other relation falls back to the
        // hint at 0.
        if (this.student.getS_fg_relation().equals(Constants.GUARDIAN)) {
            sp_relationship.setSelection(2);
        } else if (this.student.getS_fg_relation().equals(Constants.FATHER)) {
            sp_relationship.setSelection(1);
        } else {
            sp_relationship.setSelection(0);
        }
        // Only a value of exactly 13 digits once dashes are removed is shown, grouped 5-7-1; any
        // other length leaves the field blank, which reopens it for editing at the end of this
        // method.
        String s_cnic = student.getFather_cnic().replace("-", "");
        if (s_cnic.length() >= 13 && s_cnic.length() <= 13) {
            s_cnic = s_cnic.substring(0, 5) + "-" + s_cnic.substring(5, 12) + "-" + s_cnic.substring(12);
        } else {
            s_cnic = "";
        }

        String ph = student.getMobile_no();
        // A number stored without its leading zero gets one back, so a 10-digit value becomes the
        // 11 characters isValid requires.
        ph = ph.startsWith("0") ? ph : "0" + ph;
        // The limit is widened before the dashed value is set, for the same reason as in the focus
        // listener.
        et_father_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        et_father_cnic.setText(s_cnic);
        et_mobile_no.setText(ph);
        et_address.setText(student.getAddress());
        if (!AppUtil.getValue(student.getPerson_gender()).isEmpty()) {
            if (student.getPerson_gender().equals("Male"))
                rg_gender.check(R.id.rb_male);
            else if (student.getPerson_gender().equals("Female"))
                rg_gender.check(R.id.rb_female);
            else if (student.getPerson_gender().equals("Other"))
                rg_gender.check(R.id.rb_other);
        }

        // isZewareTaleem reads the gender radio, which has just been checked from the record
        // above, so this block must stay after the gender step.
        if (isZewareTaleem()) {
            et_kpztp_no.setText((this.student.getKpztp_no() != null && !this.student.getKpztp_no().equals("null")) ? this.student.getKpztp_no() : "");

            et_bene_name.setText((this.student.getBeneficiary_name() != null && !this.student.getBeneficiary_name().equals("null")) ? this.student.getBeneficiary_name() : "");
            String value = "";
            if (this.student.getBeneficiary_cnic() != null) {
                value = this.student.getBeneficiary_cnic().replace("-", "");

                // The beneficiary CNIC follows the same exact-13-digits rule as the father CNIC; a
                // null value leaves the field empty.
                if (value.length() >= 13 && value.length() <= 13) {
                    value = value.substring(0, 5) + "-" + value.substring(5, 12) + "-" + value.substring(12);
                } else {
                    value = "";
                }
            }
            et_bene_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            et_bene_cnic.setText(value);
            et_bene_contact.setText(AppUtil.getValue(this.student.getS_benificiary_contact()));
            et_bene_urdu_name.setText(AppUtil.getValue(this.student.getS_benificiary_urdu_name()));
            // In this branch the beneficiary Urdu name field is always shown and disabled, even
            // when the value is empty.
            et_bene_urdu_name.setVisibility(View.VISIBLE);
            et_bene_urdu_name.setEnabled(false);
            et_bene_urdu_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
            // Beneficiary relation maps to the same positions as the father relation: guardian 2,
            // father 1, otherwise 0.
            if (this.student.getS_benificiary_relation().equals(Constants.GUARDIAN)) {
                sp_bene_relationship.setSelection(2);
            } else if (this.student.getS_benificiary_relation().equals(Constants.FATHER)) {
                sp_bene_relationship.setSelection(1);
            } else {
                sp_bene_relationship.setSelection(0);
            }
        }


        // A rejected record is presented as a fresh enrollment, with the verification reason shown
        // in the absent color.
        if (student.getStatusType() == Constants.StatusType.REJECTED) {
            btn_enroll.setText("Enroll");
            tv_new_form.setText(getString(R.string.student_enrollment));
            ll_rejected_reason.setVisibility(View.VISIBLE);
            HelveticaTextView tv_rejected_reason = (HelveticaTextView) findViewById(R.id.tv_Rejected_reason);
            tv_rejected_reason.setTextColor(getResources().getColor(R.color.absent));
            HelveticaTextView tv_reject_reason = (HelveticaTextView) findViewById(R.id.tv_reject_reason);
            tv_reject_reason.setTextColor(getResources().getColor(R.color.absent));
            tv_reject_reason.setText(this.student.getS_verification_reason());
        } else if (student.getStatusType() == Constants.StatusType.PENDING
                || student.getStatusType() == Constants.StatusType.COMPLETED) {
            // A known relation hides the relationship row; for a guardian the add-father-CNIC
            // button appears, which leads to showFatherCnicInputDialog.
            if (!this.student.getS_fg_relation().equals(Constants.Unknown) && this.student.getS_fg_relation() != null
                    && this.student.getS_fg_relation().length() != 0) {
                relationshipLayout.setVisibility(View.INVISIBLE);
                boolean isFGRelationGuardian = this.student.getS_fg_relation().equals(Constants.GUARDIAN);
                if (isFGRelationGuardian)
                    btn_add_father_cnic.setVisibility(View.VISIBLE);
            }
            // The admission date is locked when the birth date passes isDobBeforeEnrollment and
            // the record's editable flag is not 1; otherwise it and the birth date are unlocked.
            if (isDobBeforeEnrollment() && this.student.getEditable()!=1) {
                et_date_of_admission.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_date_of_admission.setEnabled(false);
            } else {
                et_date_of_admission.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                et_date_of_admission.setEnabled(true);
                et_dob.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                et_dob.setEnabled(true);
            }
            // Records with editable 0 that were not created today lock the enrollment date, birth
            // date and gender. Disabling a RadioGroup does not disable its children, so the three
            // buttons at indexes 0 to 2 are disabled one by one.
            if (this.student.getEditable() ==0 && !AppUtil.isToday( this.student.getS_created_at())){
                et_init_enroll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_init_enroll_date.setEnabled(false);
                et_dob.setEnabled(false);
                et_dob.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                rg_gender.setEnabled(false);
                rg_gender.getChildAt(0).setEnabled(false);
                rg_gender.getChildAt(1).setEnabled(false);
                rg_gender.getChildAt(2).setEnabled(false);
            }

            // The student name stays editable when it is empty, when the editable flag is 1, or
            // when the record was created today; otherwise it is locked.
            if (AppUtil.getValue(et_student_name.getText().toString().trim()).isEmpty()
                    || this.student.getEditable() ==1 || AppUtil.isToday( this.student.getS_created_at())) {
                et_student_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                et_student_name.setEnabled(true);
            } else {
                et_student_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_student_name.setEnabled(false);
            }

            // Father name follows the same three unlock conditions as the student name.
            if (AppUtil.getValue(et_father_name.getText().toString().trim()).isEmpty()
                    || this.student.getEditable() ==1 || AppUtil.isToday( this.student.getS_created_at())) {
                et_father_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                et_father_name.setEnabled(true);
            } else {
                et_father_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_father_name.setEnabled(false);
            }

            // The father CNIC is locked for pending and completed records; the last step of this
            // method reopens it when it is blank.
            et_father_cnic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
            et_father_cnic.setEnabled(false);
            et_class.setEnabled(false);
            et_mobile_no.setEnabled(true);
            et_address.setEnabled(true);
            btn_enroll.setText(getString(R.string.update));

            // A non-empty person id marks a record already known to the server, so leave-school
            // and the promote, demote and retain options are offered only then.
            if (!AppUtil.getValue(student.getPerson_id()).isEmpty()) {
                tv_new_form.setText(getString(R.string.update));
                showDuplicateIncorrectButton(student.getS_created_at());
                btn_leave_school.setVisibility(View.VISIBLE);
                // The class_id of the last entry of classesData counts as the top class; promote
                // is not offered to a student already in it.
                String cLassID = classesData.get(classesData.size()-1).getClass_id();
                boolean isPromote = AppPreferences.getBoolean("is_promote_available", false);
                boolean isDemote = AppPreferences.getBoolean("is_demote_available", false);
                boolean isRetain = AppPreferences.getBoolean("is_retain_available", false);
                String dateOfEnrollment = AppPreferences.getString("start_date_enrollment_year", "");
                String yearOfEnrollment = this.student.getS_created_at();
                AppUtil.isSelectedDataAfter(dateOfEnrollment, "yyyy-MM-dd", yearOfEnrollment, "yyyy-MM-dd");
                if (isPromote && !student.getClass_id().equals(cLassID)) {
                    btn_promote.setVisibility(student.getS_is_promoted() ? View.GONE : View.VISIBLE);
                }
                // Demote is not offered to class_id "1", and each button stays hidden once its
                // promoted or demoted flag is set.
                if (isDemote && !student.getClass_id().equals("1")) {
                    btn_demote.setVisibility(student.getS_is_demoted() ? View.GONE : View.VISIBLE);
                }
                // Retain is offered only to a student neither promoted nor demoted, and is hidden
                // once retained.
                if (isRetain && !student.getS_is_promoted() && !student.getS_is_demoted()) {
                    btn_retain.setVisibility(student.getS_is_retained() ? View.GONE : View.VISIBLE);
                }
            } else
                tv_new_form.setText(getString(R.string.student_enrollment));
        }

        // Runs after every branch above: an empty enrollment date, or one that fails
        // isDobBeforeEnrollment, is always reopened.
        if (et_init_enroll_date.getText().toString().trim().length() == 0 || !isDobBeforeEnrollment()) {
            et_init_enroll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
            et_init_enroll_date.setEnabled(true);
        }
        // A blank father CNIC is always reopened, so a record with a missing or malformed CNIC can
        // be fixed.
        if (et_father_cnic.getText().toString().trim().length() == 0) {
            et_father_cnic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
            et_father_cnic.setEnabled(true);
        }
    }

    /**
     * When the s_pec_status preference is 1, the class id is "6" or "9", and the PEC registration
     * status is empty or "Rejected", this reopens birth date, student name and father name,
     * overriding locks set just before in initViewsWithRecord.
     */
    private void showDuplicateIncorrectButton(String enrollmentDate) {
        String status = AppUtil.getValue(student.getPec_registration_status());
        Date d1 = AppUtil.getFormattedDate(enrollmentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        if (AppPreferences.getInt("s_pec_status", 0) == 1
                && (classData.getClass_id().equals("6") || classData.getClass_id().equals("9"))
                && (status.isEmpty() || status.equalsIgnoreCase("Rejected"))) {
            et_dob.setEnabled(true);
            et_student_name.setEnabled(true);
            et_father_name.setEnabled(true);

            et_dob.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
            et_student_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
            et_father_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));

        } else {
            d1.after(calendar.getTime());
        }
    }

    /**
     * Class ids 10 and 11 use the matric subject list; the id is parsed as an integer on each
     * call.
     */
    private boolean isMatric() {
        return Integer.parseInt(classData.getClass_id()) == 10 || Integer.parseInt(classData.getClass_id()) == 11;
    }

    /**
     * Class ids 12 and 13 use the inter subject list.
     */
    private boolean isInter() {
        return Integer.parseInt(classData.getClass_id()) == 12 || Integer.parseInt(classData.getClass_id()) == 13;
    }

    /**
     * True only when the zewar_e_taleem preference is on, the class id is 7 to 11, and female is
     * checked. In initViews it runs before any record sets the gender, so it is false there;
     * processStep checks again when the education page opens.
     */
    private boolean isZewareTaleem() {
        return AppPreferences.getBoolean(Constants.zewar_e_taleem, false)
                && (Integer.parseInt(classData.getClass_id()) >= 7
                && Integer.parseInt(classData.getClass_id()) <= 11
                && rg_gender.getCheckedRadioButtonId() == R.id.rb_female);
    }

    /**
     * The subject spinner gets the matric or inter list according to the class; for other classes
     * the subject row is hidden, and isValid skips the subject check for them.
     */
    private void bindDropDownsData() {
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, distance, false);
        sp_distance.setAdapter(adapter);

        ArrayAdapterSpinner adapter_relationship = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, relationship, false);
        sp_relationship.setAdapter(adapter_relationship);

        ArrayAdapterSpinner beneRelationship = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, arr_bene_relationship, false);
        sp_bene_relationship.setAdapter(beneRelationship);

        ArrayAdapterSpinner mediumAdapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, education_modes, false);
        sp_education_medium.setAdapter(mediumAdapter);

        ArrayAdapterSpinner pecSubAdapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, pec_subjects, false);
        sp_pec_subject.setAdapter(pecSubAdapter);

        if (isMatric()) {
            ArrayAdapterSpinner eduSubjectAdapter = new ArrayAdapterSpinner(this,
                    android.R.layout.simple_spinner_dropdown_item, matric__subjects, false);
            sp_education_subject.setAdapter(eduSubjectAdapter);
        } else if (isInter()) {
            ArrayAdapterSpinner eduSubjectAdapter = new ArrayAdapterSpinner(this,
                    android.R.layout.simple_spinner_dropdown_item, inter_subjects, false);
            sp_education_subject.setAdapter(eduSubjectAdapter);
        } else {
            rl_education_subject.setVisibility(View.GONE);
        }
        // The distance selection is applied after the adapter is set, since a spinner without
        // items has nothing to select.
        sp_distance.setSelection(getDistanceIndex());
    }

    /**
     * Binds every view, wires listeners, builds the section spinner from the current class, and
     * ends with processStep so the personal page shows first.
     */
    private void initViews() {
        et_class = (HelveticaEditText) findViewById(R.id.et_class);
        ll_rejected_reason = (LinearLayout) findViewById(R.id.ll_rejected_reason);
        ll_personal_detail = (LinearLayout) findViewById(R.id.ll_personal_detail);
        ll_educational_detail = (LinearLayout) findViewById(R.id.ll_education);
        ll_beneficiary_detail = (LinearLayout) findViewById(R.id.ll_beneficiary);
        relationshipLayout = (LinearLayout) findViewById(R.id.relationshipLayout);
        rl_education_subject = (RelativeLayout) findViewById(R.id.rl_education_subject);
        rl_pec_subject = (RelativeLayout) findViewById(R.id.rl_pec_subject);
        // The education page starts hidden; processStep shows it when step changes.
        ll_educational_detail.setVisibility(View.GONE);

        sp_sections = (Spinner) findViewById(R.id.sp_sections);
        sp_education_subject = (Spinner) findViewById(R.id.sp_education_subject);
        sp_pec_subject = (Spinner) findViewById(R.id.sp_pec_subject);
        sp_education_medium = (Spinner) findViewById(R.id.sp_education_medium);
        rg_eec = (RadioGroup) findViewById(R.id.rg_eec);
        rg_brick_kiln = (RadioGroup) findViewById(R.id.rg_brick_kiln);
        rg_special = (RadioGroup) findViewById(R.id.rg_special);
        rg_gender = (RadioGroup) findViewById(R.id.radioGroup_Gender);

        // The PEC subject row appears only for class names "5" and "8".
        if (classData.getClass_name().toLowerCase().equalsIgnoreCase("5") || classData.getClass_name().toLowerCase().equalsIgnoreCase("8")) {
            rl_pec_subject.setVisibility(View.VISIBLE);

        } else {
            rl_pec_subject.setVisibility(View.GONE);

        }

        // Choosing yes shows the year row and fills the year from the stored campaign year, or
        // from the first dash-separated part of AppUtil.getTodaysFormat() when the stored year is
        // empty, null or the text "null".
        rg_eec.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_eec_yes) {
                    String year = AppUtil.getTodaysFormat();
                    findViewById(R.id.ll_enrollment_year).setVisibility(View.VISIBLE);
                    String AcademicYear = student != null ? student.getS_emergency_campaign_year() : "";
                    if (AcademicYear == null || AcademicYear.length() == 0) {
                        et_eec_year.setText(year.split("-")[0]);
                    } else {
                        if (AcademicYear.equals("null")) {
                            AcademicYear = year.split("-")[0];
                        }
                        et_eec_year.setText(AcademicYear);
                    }
                } else if (checkedId == R.id.rb_eec_no) {
                    findViewById(R.id.ll_enrollment_year).setVisibility(View.GONE);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double left_margin = 0.055 * MainContainer.mScreenWidth;
        params.setMargins((int) left_margin, 0, 0, 0);

        LinearLayout.LayoutParams paramsUrdu = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginUrdu = 0.02 * MainContainer.mScreenWidth;
        paramsUrdu.setMargins((int) leftMarginUrdu, 0, 0, 0);

        LinearLayout.LayoutParams paramsFather = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double left_margin_name = 0.12 * MainContainer.mScreenWidth;
        paramsFather.setMargins((int) left_margin_name, 0, 0, 0);

        LinearLayout.LayoutParams paramsFatherUrdu = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginFatherUrdu = 0.02 * MainContainer.mScreenWidth;
        paramsFatherUrdu.setMargins((int) leftMarginFatherUrdu, 0, 0, 0);

        et_student_name = (HelveticaEditText) findViewById(R.id.et_student_name);
        et_student_urdu_name = (HelveticaEditText) findViewById(R.id.et_student_urdu_name);
        et_father_name = (HelveticaEditText) findViewById(R.id.et_father_name);
        et_father_urdu_name = (HelveticaEditText) findViewById(R.id.et_father_urdu_name);
        et_kpztp_no = (HelveticaEditText) findViewById(R.id.et_kpztp_no);
        et_bene_name = (HelveticaEditText) findViewById(R.id.et_beneficiary_name);
        et_bene_cnic = (HelveticaEditText) findViewById(R.id.et_beneficiary_cnic);
        et_bene_contact = (HelveticaEditText) findViewById(R.id.et_bene_contact);
        et_bene_urdu_name = (HelveticaEditText) findViewById(R.id.et_bene_urdu_name);
        sp_bene_relationship = (Spinner) findViewById(R.id.sp_bene_relationship);

        // Urdu name fields stay hidden until initViewsWithRecord finds values for them.
        et_student_urdu_name.setVisibility(View.GONE);
        et_father_urdu_name.setVisibility(View.GONE);

        et_date_of_admission = (HelveticaEditText) findViewById(R.id.et_date_of_admission);
        et_init_enroll_date = (HelveticaEditText) findViewById(R.id.et_initial_enroll_date);
        et_eec_year = (HelveticaEditText) findViewById(R.id.et_eec_year);

        LinearLayout.LayoutParams paramsDOB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginDOB = 0.07 * MainContainer.mScreenWidth;
        paramsDOB.setMargins((int) leftMarginDOB, 0, 0, 0);
        et_dob = (HelveticaEditText) findViewById(R.id.et_dob);

        LinearLayout.LayoutParams paramsCNIC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginCNIC = 0.15 * MainContainer.mScreenWidth;
        paramsCNIC.setMargins((int) leftMarginCNIC, 0, 0, 0);
        et_father_cnic = (HelveticaEditText) findViewById(R.id.et_father_cnic);
        tv_father_cnic = (HelveticaTextView) findViewById(R.id.tv_father_cnic);

        LinearLayout.LayoutParams paramsContact = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginContact = 0.075 * MainContainer.mScreenWidth;
        paramsContact.setMargins((int) leftMarginContact, 0, 0, 0);
        et_mobile_no = (HelveticaEditText) findViewById(R.id.et_mobile_no);

        if (isZewareTaleem()) {
            ll_beneficiary_detail.setVisibility(View.VISIBLE);
        } else {
            ll_beneficiary_detail.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams paramsAddress = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginAddress = 0.024 * MainContainer.mScreenWidth;
        paramsAddress.setMargins((int) leftMarginAddress, 0, 0, 0);
        et_address = (HelveticaEditText) findViewById(R.id.et_address);

        btn_enroll = (HelveticaButton) findViewById(R.id.btn_enroll);
        btn_delete = (HelveticaButton) findViewById(R.id.btn_delete);
        btn_leave_school = (HelveticaButton) findViewById(R.id.btn_leave_school);
        btn_add_father_cnic = (HelveticaButton) findViewById(R.id.btn_add_father_cnic);
        btn_personal = (HelveticaButton) findViewById(R.id.btn_personal_detail);
        btn_education = (HelveticaButton) findViewById(R.id.btn_education);
        // Delete and leave-school are hidden for a new form; initViewsWithRecord shows them for a
        // loaded record.
        btn_delete.setVisibility(View.GONE);
        btn_leave_school.setVisibility(View.GONE);
        tv_new_form = (HelveticaTextView) findViewById(R.id.tv_new_form);
        tv_new_form.setTextColor(getResources().getColor(R.color.white));

        et_class.setText(classData.getClass_name());

        // Lists every section of the current class; index stays -1 when the current section is
        // missing, so index + 1 selects the hint.
        ArrayList<ClassSpinnerItem> items = new ArrayList<ClassSpinnerItem>();
        populateClassSections(items, classData);
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClass_section_id().equals(classData.getClass_section_id())) {
                index = i;
                break;
            }
        }

        setSpinnerAdapter(sp_sections, getString(R.string.select_section), items);
        sp_sections.setSelection(index + 1);// to keep first index as the hint of select section

        // With a single section the spinner is disabled, since there is nothing else to pick.
        if (items.size() == 1)
            sp_sections.setEnabled(false);
        else
            sp_sections.setEnabled(true);

        et_class.setEnabled(false);

        LinearLayout.LayoutParams paramsDistance = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double leftMarginDistance = 0.12 * MainContainer.mScreenWidth;
        paramsDistance.setMargins((int) leftMarginDistance, 0, 0, 0);
        sp_distance = (Spinner) findViewById(R.id.sp_distance);
        sp_relationship = (Spinner) findViewById(R.id.sp_relationship);

        // The CNIC label follows the relationship position: 0 gives "CNIC: ", 1 "Father CNIC: "
        // and 2 "Guardian CNIC: ".
        sp_relationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cnicTitle = "";
                if (position == 0) {
                    cnicTitle = "CNIC: ";
                } else if (position == 1) {
                    cnicTitle = "Father CNIC: ";
                } else if (position == 2) {
                    cnicTitle = "Guardian CNIC: ";
                }
                tv_father_cnic.setText(cnicTitle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_personal.setOnClickListener(this);
        btn_education.setOnClickListener(this);
        // The ActionType tags set here are what onClick reads to choose the action.
        btn_enroll.setTag(ActionType.ENROLL);
        btn_enroll.setOnClickListener(this);
        btn_promote = (HelveticaButton) findViewById(R.id.btn_promote);
        btn_promote.setTag(ActionType.PROMOTE);
        btn_promote.setOnClickListener(this);
        btn_demote = (HelveticaButton) findViewById(R.id.btn_demote);
        btn_demote.setTag(ActionType.DEMOTE);
        btn_demote.setOnClickListener(this);
        btn_retain = (HelveticaButton) findViewById(R.id.btn_retain);
        btn_retain.setTag(ActionType.RETAIN);
        btn_retain.setOnClickListener(this);
        btn_leave_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropoutClicked();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClicked();
            }
        });

        btn_add_father_cnic.setVisibility(View.GONE);
        btn_add_father_cnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFatherCnicInputDialog();
            }
        });

        // Date fields are not focusable, so a tap opens the date picker instead of the keyboard.
        et_dob.setFocusable(false);
        et_dob.setFocusableInTouchMode(false);

        et_dob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                displayDatePickerDialog(TAG_DATE_OF_BIRTH);
            }
        });

        et_init_enroll_date.setFocusable(false);
        et_init_enroll_date.setFocusableInTouchMode(false);

        et_init_enroll_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                displayDatePickerDialog(TAG_DATE_OF_INITIAL_ENROLLMENT);
            }
        });

        rg_gender = (RadioGroup) findViewById(R.id.radioGroup_Gender);
        btn_enroll = (HelveticaButton) findViewById(R.id.btn_enroll);

        // Applies the starting step, which shows the personal page.
        processStep();
    }

    /**
     * Copies the list and puts a hint item with class_id "-1" in front, so spinner positions equal
     * list index + 1, isValid rejects position 0, and updateStudent reads the selected
     * ClassSpinnerItem.
     */
    private void setSpinnerAdapter(Spinner spinner, String defaultValue,
                                   ArrayList<ClassSpinnerItem> classList) {
        ArrayList<ClassSpinnerItem> classSpinnerItems = new ArrayList<ClassSpinnerItem>();
        classSpinnerItems.addAll(classList);
        // Add select item to list of current values
        ClassSpinnerItem defaultItem = new ClassSpinnerItem();
        defaultItem.setClass_id("-1");
        defaultItem.setItem_name(defaultValue);
        classSpinnerItems.add(0, defaultItem);

        ArrayAdapterClassSpinnerItem adapter = new ArrayAdapterClassSpinnerItem(
                this, android.R.layout.simple_spinner_dropdown_item,
                classSpinnerItems, false);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one item per section row of the model's class id, with the section name as the shown
     * text and the class section id kept for later lookup.
     */
    private void populateClassSections(ArrayList<ClassSpinnerItem> arrayList,
                                       ClassData model) {
        ArrayList<ClassData> classes = (ArrayList<ClassData>) (ArrayList) DbHelper
                .getInstance().getClasses("class_id = " + model.getClass_id());
        ClassSpinnerItem item;
        for (ClassData clazz : classes) {
            item = new ClassSpinnerItem();
            item.setClass_id(clazz.getClass_id());
            item.setClass_name(clazz.getClass_name());
            item.setItem_name(clazz.getClass_section_name());
            item.setClass_section_id(clazz.getClass_section_id());
            arrayList.add(item);
        }
    }


    /**
     * Opens at today; the maximum date of now plus 5 ms blocks future dates, and the tag tells
     * dateSetListener which field to fill.
     */
    public void displayDatePickerDialog(String paramString) {
        Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDlg = new DatePickerDialog(this, R.style.datepicker,
                this.dateSetListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDlg.getDatePicker().setMaxDate(c.getTimeInMillis() + 5);
        datePickerDlg.getDatePicker().setTag(paramString);
        datePickerDlg.show();
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12"; a year such as 2011 is left as it is.
     */
    private String getFormattedDateString(int toFormat) {
        return (toFormat < 10) ? "0" + toFormat : toFormat + "";
    }

    /**
     * Shows the please_enter text followed by s as the field error, then plays the shake
     * animation.
     */
    private void startAnimation(HelveticaEditText editText, String s) {
        editText.setError(getString(R.string.please_enter) + " " + s);
        editText.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.shake));
    }

    /**
     * Parses both day-month-year texts into calendars and returns whether the birth date falls
     * before the enrollment date moved back one day and one year. For birth 10-05-2010 and
     * enrollment 15-06-2012, c3 gets day 14 and year 2011, so the result is true.
     */
    private boolean isDobBeforeEnrollment() {
        try {
            Calendar c2 = Calendar.getInstance();

            // A birth date that fails to parse leaves c2 at the current date rather than stopping
            // the comparison.
            try {
                int parseInt = Integer.parseInt(et_dob.getText().toString()
                        .split("-")[0]);
                int parseInt2 = Integer.parseInt(et_dob.getText().toString()
                        .split("-")[1]);
                int parseInt3 = Integer.parseInt(et_dob.getText().toString()
                        .split("-")[2]);
                c2.set(Calendar.DAY_OF_MONTH, parseInt);
                c2.set(Calendar.MONTH, parseInt2);
                c2.set(Calendar.YEAR, parseInt3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or malformed enrollment date throws here, and the outer catch returns
            // false.
            int parseInt4 = Integer.parseInt(et_init_enroll_date.getText()
                    .toString().split("-")[0]);
            int parseInt5 = Integer.parseInt(et_init_enroll_date.getText()
                    .toString().split("-")[1]);
            int parseInt6 = Integer.parseInt(et_init_enroll_date.getText()
                    .toString().split("-")[2]);

            Calendar c3 = Calendar.getInstance();
            c3.set(Calendar.DAY_OF_MONTH, parseInt4 - 1);
            c3.set(Calendar.MONTH, parseInt5);
            c3.set(Calendar.YEAR, parseInt6 - 1);

            return c2.before(c3);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure. Personal-page failures set
     * step to the personal page and enrollment date or subject failures to the education page; a
     * missing section leaves step as it is. Callers call processStep to show that page.
     */
    private boolean isValid() {
        if (sp_sections.getSelectedItemPosition() == 0) {
            Toast.makeText(this,
                    "Please " + getString(R.string.select_section),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // Spaces are removed before counting, so "A B" counts 2 and fails the 3-character minimum.
        if (et_student_name.getText().toString().replace(" ", "").length() < 3) {
            step = step_personal_detail;
            startAnimation(et_student_name, "student's name of atleast 3 characters");
            return false;
        }

        if (et_father_name.getText().toString().replace(" ", "").length() < 3) {
            step = step_personal_detail;
            startAnimation(et_father_name, "father's name of atleast 3 characters");
            return false;
        }

        if (et_dob.getText().length() == 0) {
            step = step_personal_detail;
            startAnimation(et_dob, "Date of Birth");
            Toast.makeText(this, getString(R.string.please_enter_date_of_birth),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rg_gender.getCheckedRadioButtonId() == -1) {
            step = step_personal_detail;
            Toast.makeText(this, getString(R.string.select_gender),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // Dashes are stripped first, so both the dashed and the bare forms pass the 13-digit
        // check.
        String cnic = et_father_cnic.getText().toString().trim().replaceAll("-", "");
        if (cnic.length() < 13) {
            step = step_personal_detail;
            startAnimation(et_father_cnic, "Father/Guardian CNIC of atleast 13 characters length");
            return false;
        }
        // A CNIC for which AppUtil.doesCNICContainsSameDigit returns true is rejected.
        if (AppUtil.doesCNICContainsSameDigit(cnic)) {
            step = step_personal_detail;
            startAnimation(et_father_cnic, "valid CNIC");
            return false;
        }
        if (sp_relationship.getSelectedItemPosition() == 0) {
            step = step_personal_detail;
            Toast.makeText(this,
                    getString(R.string.select_relationship),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_mobile_no.getText().length() == 0) {
            step = step_personal_detail;
            startAnimation(et_mobile_no, "Contact #");
            return false;
        }

        // Fewer than 11 characters fails; longer numbers are not rejected here.
        if (et_mobile_no.getText().length() < 11) {
            step = step_personal_detail;
            startAnimation(et_mobile_no, " Contact # of 11 characters length");
            return false;
        }

        if (et_address.getText().length() == 0) {
            step = step_personal_detail;
            startAnimation(et_address, "Address");
            return false;
        }

        // The <= 0 test rejects both the hint position and no selection (-1).
        if (sp_distance.getSelectedItemPosition() <= 0) {
            step = step_personal_detail;
            Toast.makeText(this,
                    getString(R.string.select_distance),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (rg_special.getCheckedRadioButtonId() == -1) {
            step = step_personal_detail;
            Toast.makeText(this, getString(R.string.special_option),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_init_enroll_date.getText().length() == 0) {
            step = step_education_detail;
            startAnimation(et_init_enroll_date, "Date of First Admission");
            Toast.makeText(this,
                    getString(R.string.please_enter_date_of_first),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A subject is required only for the matric and inter classes, where the subject spinner
        // has an adapter.
        if ((isMatric() || isInter()) && sp_education_subject.getSelectedItemPosition() <= 0) {
            step = step_education_detail;
            Toast.makeText(this,
                    "Please select subject",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The action type is set first so getRequestType and the offline texts take their delete
     * values.
     */
    private void onDeleteClicked() {
        actionType = ActionType.DELETE;
        super.onDeleteClicked("https://students-api.example/api/handle_students/delete", student);
    }

    /**
     * The whole form is validated first because processLeaveSchool calls updateStudent, which
     * copies every field; a failure shows the page with the bad field instead of the dialog.
     */
    private void onDropoutClicked() {
        if (!isValid()) {
            processStep();
            return;
        }
        final View view = getLayoutInflater().inflate(R.layout.dialog_dropout, null);
        final SweetAlertDialog dialog = new SweetAlertDialog(this,
                SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(view);

        final HelveticaEditText et_other_reason = (HelveticaEditText) view.findViewById(R.id.et_other_reason);
        final RadioGroup rg_reason = (RadioGroup) view.findViewById(R.id.rg_dropout_reason);
        final LinearLayout ll_transfer = (LinearLayout) view.findViewById(R.id.ll_transfer);
        final Spinner sp_school = (Spinner) view.findViewById(R.id.sp_school);
        final LinearLayout ll_buttons = (LinearLayout) view.findViewById(R.id.ll_buttons);

        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_reasons);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On large screens the buttons sit below the reason list; on smaller ones they are pinned
        // to the bottom and the list sits above them, keeping the buttons visible.
        if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_reasons);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_buttons);
        }

        ll_buttons.setLayoutParams(layoutParams);
        scrollView.setLayoutParams(scrollViewLayoutParams);

        ArrayAdapterSpinner adapterSpinner = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, school_types, false);
        sp_school.setAdapter(adapterSpinner);

        // Other shows the free-text field; transfer shows the school-type spinner; any other
        // reason hides both and clears the free text.
        rg_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_other) {
                    et_other_reason.setVisibility(View.VISIBLE);
                    ll_transfer.setVisibility(View.GONE);
                } else {
                    if (checkedId == R.id.rb_transfer) {
                        ll_transfer.setVisibility(View.VISIBLE);
                    } else {
                        ll_transfer.setVisibility(View.GONE);
                    }
                    et_other_reason.getText().clear();
                    et_other_reason.setVisibility(View.GONE);
                }
            }
        });

        // The pass-out reason is offered only when the student's class id equals that of the last
        // entry in classesData.
        if (student != null && student.getClass_id() != null) {
            String cLassID = student.getClass_id();
            if (cLassID.equals(classesData.get(classesData.size()-1).getClass_id())) {
                rg_reason.findViewById(R.id.rb_passout).setVisibility(View.VISIBLE);
            } else {
                rg_reason.findViewById(R.id.rb_passout).setVisibility(View.GONE);
            }
        } else {
            rg_reason.findViewById(R.id.rb_passout).setVisibility(View.GONE);
        }


        dialog.setTitleText(getString(R.string.leave_school));
        view.findViewById(R.id.btn_leave_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open on each failed check, since dismissWithAnimation is
                // reached only after they pass.
                if (rg_reason.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(EnrollStudentActivity.this, getString(R.string.please_select_dropout_reason), Toast.LENGTH_SHORT).show();
                    return;
                }
                view.findViewById(R.id.et_other_reason).setVisibility(View.GONE);
                int rb_id = rg_reason.getCheckedRadioButtonId();
                // The checked button is found through its position in the group, so r is the
                // checked RadioButton.
                View radioButton = rg_reason.findViewById(rb_id);
                int idx = rg_reason.indexOfChild(radioButton);
                RadioButton r = (RadioButton) rg_reason.getChildAt(idx);
                if (r.getId() == R.id.rb_other) {
                    if (et_other_reason.getText().toString().trim().length() == 0) {
                        Toast.makeText(EnrollStudentActivity.this, getString(R.string.please_select_dropout_other_reason), Toast.LENGTH_SHORT).show();
                        et_other_reason.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (r.getId() == R.id.rb_transfer) {
                    if (sp_school.getSelectedItemPosition() <= 0) {
                        Toast.makeText(EnrollStudentActivity.this, getString(R.string.please_select_school), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog.dismissWithAnimation();
                // Transfer sends the school_types_values entry for the chosen position; pass-out
                // sets DROP_OUT and calls the pass-out endpoint; every other reason is turned into
                // its text by getDroppedReason.
                if (r.getId() == R.id.rb_transfer) {
                    int school_type_index = sp_school.getSelectedItemPosition();
                    proceedStudentTransfer(school_types_values[school_type_index]);
                } else if (r.getId() == R.id.rb_passout) {
                    actionType = ActionType.DROP_OUT;
                    makePassoutAPICallToServer();
                } else {
                    String dropped_reason = getDroppedReason(r.getId());
                    String otherReason = et_other_reason.getText().toString();
                    processLeaveSchool(dropped_reason, otherReason, getString(R.string.dropping_out), ActionType.DROP_OUT);
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.showConfirmButton(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Location ids come from preferences and default to 0. The action type is stored before
     * updateStudent and the progress dialog, since the showProgressDialog override and
     * getRequestType read it.
     */
    private void processLeaveSchool(String dropped_reason, String otherReason, String message, ActionType actionType) {

        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
        params.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        params.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        params.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        params.put(Constants.s_drop_reason, dropped_reason);
        params.put(Constants.s_id, student.getPerson_id());
        params.put(Constants.s_drop_reason_other, otherReason);
        this.actionType = actionType;
        updateStudent();
        showProgressDialog(message, getString(R.string.please_wait));
        postDeleteRequestToServer("https://students-api.example/api/handle_students/drop_student", this.actionType, params, student);

    }

    /**
     * The dialog is prefilled with the current father name and the cursor is put at its end.
     */
    private void showFatherCnicInputDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_input_father_cnic, null);
        SweetAlertDialog dialog = new SweetAlertDialog(EnrollStudentActivity.this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(view);
        final EditText fatherCnicEditor = (EditText) view.findViewById(R.id.fatherCnicEditor);
        final EditText fatherNameEditor = (EditText) view.findViewById(R.id.fatherNameEditor);
        fatherNameEditor.setText(student.getFather_name());
        fatherNameEditor.setSelection(student.getFather_name().length());
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String father_cnic = fatherCnicEditor.getText().toString();
                // Spaces are removed for the 3-character check only; the name is saved as typed.
                String father_name = fatherNameEditor.getText().toString().trim();
                // The check counts characters after removing inner spaces, so "A B" counts 2 and
                // is rejected; the trimmed name is what gets saved.
                if (father_name.replace(" ", "").length() < 3) {
                    Toast.makeText(EnrollStudentActivity.this, "Father name should be atleast of 3 characters ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike isValid, dashes are not stripped here, so the raw entry's length is
                // checked.
                if (father_cnic.length() < 13) {
                    Toast.makeText(EnrollStudentActivity.this, "CNIC cannot be less than 13 digits", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtil.doesCNICContainsSameDigit(father_cnic)) {
                    Toast.makeText(EnrollStudentActivity.this, "You have entered an invalid CNIC", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form is copied into the record first and then father name, CNIC, relation
                // and PENDING status are overwritten, so these four values win over the form. The
                // record keeps them even when a check below fails and the dialog stays open.
                updateStudent();
                student.setFather_name(father_name);
                student.setFather_cnic(father_cnic);
                student.setS_fg_relation(Constants.FATHER);
                student.setStatusType(Constants.StatusType.PENDING);
                // The dialog closes only when every CNIC check passes.
                if (areAllCNICChecksPassed()) {
                    dialog.dismissWithAnimation();

                    goAheadForReplacingGuardianWithFather();
                }
            }
        });
        dialog.showConfirmButton(false);
        dialog.show();
    }

    private void onDuplicateIncorrectButtonClicked() {
        confirmBeforeRemoval();
    }

    /**
     * Asks for confirmation; only the yes button goes on to removeIncorrectEntry.
     */
    private void confirmBeforeRemoval() {
        SweetAlertDialog.OnSweetClickListener onYesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                removeIncorrectEntry();
            }
        };
        SweetAlertDialog.OnSweetClickListener onNoListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(EnrollStudentActivity.this,
                "Are you sure you want to remove this student?",
                "Removing Student",
                getString(R.string.yes),
                onYesListener, getString(R.string.cancel), onNoListener,
                SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Uses a fixed reason text and REMOVING_INCORRECT_ENTRY, so getRequestType yields
     * remove_incorrect and the offline title reads "Removed".
     */
    private void removeIncorrectEntry() {
        String dropped_reason = "Potential error incorrect entry";
        String otherReason = "";
        String message = getString(R.string.removing_entry);
        processLeaveSchool(dropped_reason, otherReason, message, ActionType.REMOVING_INCORRECT_ENTRY);
    }

    /**
     * Posts a prepared drop request under DROP_OUT, with the same progress text and endpoint that
     * processLeaveSchool uses.
     */
    private void postDropoutRequest(HashMap<String, String> params) {
        actionType = ActionType.DROP_OUT;
        showProgressDialog(getString(R.string.dropping_out), getString(R.string.please_wait));
        postDeleteRequestToServer("https://students-api.example/api/handle_students/drop_student", actionType, params, student);
    }

    /**
     * Deletes the local row by pk_id; the success dialog, whose OK closes the screen, appears only
     * when at least one row was removed.
     */
    @Override
    protected void processDelete() {
        if (DbHelper.getInstance().deleteRecord("StudentsData", "pk_id = " + pk_id) > 0) {
            SweetAlertDialog.OnSweetClickListener onOkListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    finish();
                }
            };
            AppUtil.showDialog(this, getOfflineMessage(), getOfflineTitle(), getString(R.string.dialog_ok),
                    onOkListener, null, null, SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Both typefaces are loaded from assets on every call; the active tab gets the bold font and
     * the next-style background.
     */
    private void processStep() {
        Typeface font_light = Typeface.createFromAsset(getAssets(), "font/HelvLight_Regular.ttf");
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "font/Helvetica_Bold.ttf");
        if (step == step_personal_detail) {
            btn_personal.setTypeface(font_bold);
            btn_education.setTypeface(font_light);
            btn_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
            btn_education.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));
            ll_educational_detail.setVisibility(View.GONE);
            // The beneficiary section is hidden on the personal page and shown on the education
            // page only when isZewareTaleem holds.
            ll_beneficiary_detail.setVisibility(View.GONE);
            ll_personal_detail.setVisibility(View.VISIBLE);
        } else if (step == step_education_detail) {
            btn_personal.setTypeface(font_light);
            btn_education.setTypeface(font_bold);
            btn_education.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
            btn_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));

            ll_personal_detail.setVisibility(View.GONE);
            ll_educational_detail.setVisibility(View.VISIBLE);
            if (isZewareTaleem())
                ll_beneficiary_detail.setVisibility(View.VISIBLE);
            else
                ll_beneficiary_detail.setVisibility(View.GONE);
        }
    }

    /**
     * btn_enroll, btn_promote, btn_demote and btn_retain carry ActionType tags, and any other view
     * reaching the else branch must carry one too. Invalid input moves the form to the page isValid
     * pointed at.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_education) {
            step = step_education_detail;
            processStep();
        } else if (v.getId() == R.id.btn_personal_detail) {
            step = step_personal_detail;
            processStep();
        } else {
            // Validation runs before the tag is read, and updateStudent runs before dispatch, so
            // every action works on the current form values.
            if (isValid()) {
                actionType = (ActionType) v.getTag();
                updateStudent();
                switch (actionType) {
                    case ENROLL:
                        enrollUpdateButtonClicked();
                        break;
                    case TRANSFER:
                        transferStudent();
                        break;
                    case PROMOTE: {
                        promoteClicked();
                        break;
                    }
                    case DEMOTE: {
                        demoteClicked();
                        break;
                    }
                    case RETAIN: {
                        retainClicked();
                        break;
                    }
                }
            } else {
                processStep();
            }
        }
    }

    /**
     * The update wording is used only in edit mode with a loaded record; both variants include the
     * entered student name.
     */
    private void enrollUpdateButtonClicked() {
        String title = getString(R.string.enroll);
        String message = getString(R.string.please_ensure, et_student_name.getText().toString());
        if (editable && student != null) {
            message = getString(R.string.please_ensure_update, et_student_name.getText().toString());
        }
        showConfirmationDialog(title, message, ActionType.ENROLL);
    }

    /**
     * Retain has no offline path: without a connection only an error alert is shown.
     */
    private void retainClicked() {
        if (!Connectivity.isConnected(this)) {
            showErrorAlert(getString(R.string.no_internet_title), getString(R.string.connection_error));
            return;
        }
        String title = getString(R.string.retain);
        // The message names the student and their current class and section.
        String message = getString(R.string.retain_in, AppUtil.getPersonName(student), student.getClass_name() + " " + student.getClass_section());
        showConfirmationDialog(title, message, ActionType.RETAIN);
    }

    /**
     * Promote needs a connection; the class and section choice follows in showPromoteDemoteDialog.
     */
    private void promoteClicked() {
        if (!Connectivity.isConnected(this)) {
            showErrorAlert(getString(R.string.no_internet_title), getString(R.string.connection_error));
            return;
        }
        showPromoteDemoteDialog(ActionType.PROMOTE);
    }

    private void demoteClicked() {
        if (!Connectivity.isConnected(this)) {
            showErrorAlert(getString(R.string.no_internet_title), getString(R.string.connection_error));
            return;
        }
        showPromoteDemoteDialog(ActionType.DEMOTE);
    }

    /**
     * A yes answer calls the server with the single section that was found; no only closes the
     * dialog.
     */
    private void showSingleSectionPromoteDemoteConfirmDialog(String title, String message, final String processMessage, final ClassData selectedClass, final SpinnerItem sectionSpinnerItem, final String url) {
        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                makePromoteDemoteApiCallToServer(selectedClass, sectionSpinnerItem, url, processMessage);
            }
        };
        SweetAlertDialog.OnSweetClickListener onNoListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(EnrollStudentActivity.this, message, title, getString(R.string.yes), onSweetClickListener, getString(R.string.no), onNoListener, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Title, button text and endpoint come from the actionType field, set in onClick, not from a
     * parameter. The hint at position 0 is rejected before the dialog closes.
     */
    private void showSectionSelectionPromoteDemoteDialog(final ClassData selectedClass, ArrayList<SpinnerItem> sections) {
        View view = getLayoutInflater().inflate(R.layout.dialog_student_promote_demote, null);
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(view);
        dialog.showCancelButton(false);
        dialog.showConfirmButton(false);
        TextView titleView = (TextView) view.findViewById(R.id.titleView);
        HelveticaEditText et_class = (HelveticaEditText) view.findViewById(R.id.et_class);
        final Spinner sp_section = (Spinner) view.findViewById(R.id.sp_section);
        HelveticaButton btn_promote_demote = (HelveticaButton) view.findViewById(R.id.btn_action);
        if (actionType == ActionType.PROMOTE) {
            titleView.setText("Promote Student");
            btn_promote_demote.setText("Promote");
        } else {
            titleView.setText("Demote Student");
            btn_promote_demote.setText("Demote");
        }
        et_class.setText(AppUtil.getValue(selectedClass.getClass_name()));

        bindAdapterForPromoteDemoteSection(sp_section, getString(R.string.select_section), sections);
        dialog.show();
        btn_promote_demote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp_section.getSelectedItemPosition() == 0) {
                    Toast.makeText(EnrollStudentActivity.this, "Select section", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpinnerItem selectedSection = (SpinnerItem) sp_section.getSelectedItem();
                dialog.dismissWithAnimation();
                if (actionType == ActionType.PROMOTE) {
                    makePromoteDemoteApiCallToServer(selectedClass, selectedSection, "https://students-api.example/api/handle_students/promote_student", getString(R.string.promoting_student));
                } else {
                    makePromoteDemoteApiCallToServer(selectedClass, selectedSection, "https://students-api.example/api/handle_students/demote_student", getString(R.string.demoting_student));
                }
            }
        });
    }

    /**
     * The target class is the current class id plus or minus one; when none exists nothing
     * happens. Since the class was found in classesData, at least one section exists: one goes
     * straight to a yes/no confirmation, several open the section picker.
     */
    private void showPromoteDemoteDialog(ActionType actionType) {
        ClassData desiredClass = getDesiredClassForPromoteDemote(actionType);
        if (desiredClass != null) {
            ArrayList<SpinnerItem> sections = getSectionsOfClassForPromoteDemote(desiredClass.getClass_id());
            if (sections.size() == 1) {
                String title = getString(R.string.confirm);
                String message, processMessage;
                String url;
                if (actionType == ActionType.PROMOTE) {
                    message = getString(R.string.promote_confirm_msg) + " " + student.getPerson_name() + " to class " + desiredClass.getClass_name() + " ? Student cannot be demoted once promoted.";
                    processMessage = getString(R.string.promoting_student);
                    url = "https://students-api.example/api/handle_students/promote_student";
                } else {
                    message = getString(R.string.demote_confirm_msg) + " " + student.getPerson_name() + " to class " + desiredClass.getClass_name();
                    processMessage = getString(R.string.demoting_student);
                    url = "https://students-api.example/api/handle_students/demote_student";
                }
                showSingleSectionPromoteDemoteConfirmDialog(title, message, processMessage, desiredClass, sections.get(0), url);
            } else if (sections.size() > 1) {
                showSectionSelectionPromoteDemoteDialog(desiredClass, sections);
            }
        }
    }

    /**
     * The hint item with id "-1" is put in front only for a non-empty hint, so positions shift by
     * one only then.
     */
    private void bindAdapterForPromoteDemoteSection(Spinner spinner, String hint, ArrayList<SpinnerItem> sections) {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.addAll(sections);
        // Add select item to list of current values
        if (hint != null && !hint.isEmpty()) {
            SpinnerItem defaultItem = new SpinnerItem();
            defaultItem.setItem_id("-1");
            defaultItem.setItem_name(hint);
            spinnerItems.add(0, defaultItem);
        }

        ArrayAdapterSpinnerItem adapter = new ArrayAdapterSpinnerItem(this, android.R.layout.simple_spinner_dropdown_item,
                spinnerItems, false);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * With class_id "5", promote looks for "6" and demote for "4"; ids are compared as text and
     * the first matching row is returned, or null.
     */
    private ClassData getDesiredClassForPromoteDemote(ActionType actionType) {
        int desiredClassId = AppUtil.getIntValue(student.getClass_id());
        if (actionType == ActionType.PROMOTE) {
            desiredClassId++;
        } else {
            desiredClassId--;
        }
        for (ClassData data : classesData) {
            if (data.getClass_id().contentEquals(desiredClassId + "")) {
                return data;
            }
        }
        return null;
    }

    /**
     * Collects every section row of the class, naming sections with an empty name "Default".
     */
    private ArrayList<SpinnerItem> getSectionsOfClassForPromoteDemote(String classId) {
        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        for (ClassData data : classesData) {
            if (data.getClass_id().contentEquals(classId)) {
                String section = data.getClass_section_name();
                if (AppUtil.getValue(section).isEmpty()) {
                    section = "Default";
                }
                spinnerItems.add(new SpinnerItem(data.getClass_section_id(), section));
            }
        }
        return spinnerItems;
    }

    /**
     * Only ENROLL and RETAIN have yes actions here; any other tag just closes the dialog.
     */
    private void showConfirmationDialog(String title, String message, final ActionType actionTag) {
        SweetAlertDialog.OnSweetClickListener onYesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                if (actionTag == ActionType.ENROLL) {
                    postStudentToServer();
                } else if (actionTag == ActionType.RETAIN) {
                    makeRetainApiCallToServer();
                }
            }
        };

        SweetAlertDialog.OnSweetClickListener onNoListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(EnrollStudentActivity.this, message, title, getString(R.string.yes),
                onYesListener, getString(R.string.no), onNoListener,
                SweetAlertDialog.WARNING_TYPE);
    }

    private void postStudentToServer() {
        goAheadWithPostStudentToServer();
    }

    /**
     * Three checks in order: children of the same father in the school, in the class, then
     * duplicate record. The first failure shows its alert and stops. Confirming the duplicate
     * alert goes on through goAheadWithPostStudentToServer.
     */
    private boolean areAllCNICChecksPassed() {
        if (!student.isStudentOfSameFatherAllowedInSchool(null)) {
            showErrorAlert(getString(R.string.not_allowed_title), getString(R.string.children_limit_inschool_message));
            return false;
        }
        if (!student.isStudentOfSameFatherAllowedInClass(null)) {
            showErrorAlert(getString(R.string.not_allowed_title), getString(R.string.children_limit_inclass_message));
            return false;
        }
        if (student.isDuplicateRecord(null)) {
            showDuplicateStudentAlert();
            return false;
        }

        return true;
    }

    /**
     * Sets ENROLL so the request type and texts match. Offline, the request is queued with pk id 0
     * (the saveOffline override supplies the real one); online, it posts at once.
     */
    private void goAheadWithPostStudentToServer() {
        actionType = ActionType.ENROLL;
        if (!Connectivity.isConnected(this)) {
            saveOffline(getRequestParams(student), 0, getRequestType());
            return;
        }
        postRequest(student);
    }

    /**
     * Offline, the form is switched to show the father and the request is queued; online, it is
     * posted to the edit endpoint and the form changes only on success.
     */
    private void goAheadForReplacingGuardianWithFather() {
        actionType = ActionType.ENROLL;
        if (!Connectivity.isConnected(this)) {
            et_father_cnic.setText(student.getFather_cnic());
            et_father_name.setText(student.getFather_name());
            tv_father_cnic.setText("Father CNIC:");
            sp_relationship.setSelection(1);
            btn_add_father_cnic.setVisibility(View.GONE);

            saveOffline(getRequestParams(student), 0, getRequestType());
            return;
        }
        HashMap<String, String> params = getRequestParams(student);
        showProgressDialog();
        replaceGuardianCNIWithFather("https://students-api.example/api/handle_students/edit", actionType, params, student);
    }

    /**
     * Warning alert with a single OK button that closes it.
     */
    private void showErrorAlert(String title, String message) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.setConfirmText(getString(R.string.ok));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Yes marks the record as an explicit duplicate (1) and resends the enrollment; no only closes
     * the alert.
     */
    private void showDuplicateStudentAlert() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.duplicate_enroll_title));
        sweetAlertDialog.setContentText(getString(R.string.duplicate_enroll_msg));
        sweetAlertDialog.setConfirmText(getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                student.setExplicit_duplicate(1);
                goAheadWithPostStudentToServer();
            }
        });
        sweetAlertDialog.setCancelText(getString(R.string.no));
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Creates the record with today's creation date when there is none, turns REJECTED into
     * PENDING, and copies every form field into it.
     */
    private void updateStudent() {
        if (student == null) {
            student = new ClassStudent();
            student.setS_created_at(AppUtil.getTodayCreatedDateFormat());
        }
        if (student.getStatusType() == Constants.StatusType.REJECTED) {
            student.setStatusType(Constants.StatusType.PENDING);
        } else
            student.setStatusType(student.getStatusType());
        student.setPerson_name(et_student_name.getText().toString());
        student.setFather_name(et_father_name.getText().toString());
        // The father CNIC is stored without dashes.
        student.setFather_cnic(et_father_cnic.getText().toString().replace("-", ""));
        student.setMobile_no(et_mobile_no.getText().toString());

        // Section and class come from the selected spinner item; at the hint position this is the
        // item with class_id "-1".
        ClassSpinnerItem selectedClassItem = (ClassSpinnerItem) sp_sections.getSelectedItem();
        student.setClass_id(selectedClassItem.getClass_id());
        student.setClass_name(selectedClassItem.getClass_name());

        student.setClass_section(selectedClassItem.getItem_name());
        student.setSection_id(selectedClassItem.getClass_section_id());

        student.setSchool_id(AppPreferences.getInt("schools", 0));
        student.setS_district_idFk(AppPreferences.getInt("districts", 0) + "");
        student.setS_tehsil_idFk(AppPreferences.getInt("tehsils", 0) + "");
        student.setS_markaz_idFk(AppPreferences.getInt("markazes", 0) + "");
        student.setDob(et_dob.getText().toString());
        // Male is set first as a default and replaced if another gender button is checked.
        student.setPerson_gender("Male");

        if (rg_gender.getCheckedRadioButtonId() == R.id.rb_male) {
            student.setPerson_gender("Male");
        } else if (rg_gender.getCheckedRadioButtonId() == R.id.rb_female) {
            student.setPerson_gender("Female");
        } else if (rg_gender.getCheckedRadioButtonId() == R.id.rb_other) {
            student.setPerson_gender("Other");
        }
        // The relation is saved as the spinner text, so the hint position stores "Select".
        student.setS_fg_relation((String) sp_relationship.getSelectedItem());
        student.setDistance(sp_distance.getSelectedItemPosition() == 0 ? "" : (String) sp_distance.getSelectedItem());
        // The initial enrollment class is always stored as "Katchi", and getRequestParams always
        // sends "katchi".
        student.setInitial_enroll_class("Katchi");

        student.setInitial_enroll_date(et_init_enroll_date.getText().toString());
        student.setAddress(et_address.getText().toString());

        if (rg_brick_kiln.getCheckedRadioButtonId() == R.id.rb_brick_yes)
            student.setS_is_briklin("Yes");
        else if (rg_brick_kiln.getCheckedRadioButtonId() == R.id.rb_brick_no)
            student.setS_is_briklin("No");
        else
            student.setS_is_briklin("");

        if (rg_special.getCheckedRadioButtonId() == R.id.rb_special_yes)
            student.setS_is_special("Yes");
        else if (rg_special.getCheckedRadioButtonId() == R.id.rb_special_no)
            student.setS_is_special("No");
        else
            student.setS_is_special("");

        // Beneficiary fields are cleared when the Zewar-e-Taleem conditions do not hold, so stale
        // values are not sent.
        if (isZewareTaleem()) {
            student.setKpztp_no(et_kpztp_no.getText().toString());
            student.setBeneficiary_name(et_bene_name.getText().toString());
            student.setBeneficiary_cnic(et_bene_cnic.getText().toString());
            student.setS_benificiary_contact(et_bene_contact.getText().toString());
            student.setS_benificiary_relation(sp_bene_relationship.getSelectedItemPosition() > 0 ? (String) sp_bene_relationship.getSelectedItem() : "");
        } else {
            student.setKpztp_no("");
            student.setBeneficiary_name("");
            student.setBeneficiary_cnic("");
            student.setS_benificiary_contact("");
            student.setS_benificiary_relation("");
        }

        if (rg_eec.getCheckedRadioButtonId() == R.id.rb_eec_yes)
            student.setS_emergency_campaign("Yes");
        else if (rg_eec.getCheckedRadioButtonId() == R.id.rb_eec_no)
            student.setS_emergency_campaign("No");
        else
            student.setS_emergency_campaign("");

        student.setS_emergency_campaign_year(et_eec_year.getText().toString());

        // When the subject row is hidden the spinner has no adapter and getSelectedItem returns
        // null; getRequestParams turns null subjects into empty strings.
        student.setMedium_of_education((String) sp_education_medium.getSelectedItem());
        student.setSubject((String) sp_education_subject.getSelectedItem());
        student.setPec_subject((String) sp_pec_subject.getSelectedItem());
    }

    /**
     * Maps the action to the stored request type. ENROLL gives edit_enrollment only in edit mode
     * with a person id that is not empty, "0" or "null", else enrollment. DELETE and DROP_OUT give
     * an empty string without such an id. PROMOTE, DEMOTE, RETAIN and TRANSFER fall through to the
     * empty string.
     */
    @Override
    public String getRequestType() {
        String drop_request = "";
        if (actionType == ActionType.ENROLL) {
            if (editable && student.getPerson_id() != null && student.getPerson_id().length() > 0 && !student.getPerson_id().equals("0") && !student.getPerson_id().equals("null"))
                drop_request = Constants.edit_enrollment;
            else
                drop_request = Constants.enrollment;
        } else if (actionType == ActionType.DELETE || actionType == ActionType.DROP_OUT) {
            if (!editable || student.getPerson_id() == null || student.getPerson_id().length() <= 0)
                drop_request = "";
            else {
                if (actionType == ActionType.DELETE)
                    drop_request = Constants.delete_enrollment;
                else {
                    drop_request = Constants.drop_out;
                }
            }
        } else if (actionType == ActionType.CONFIRMING_CORRECT_ENTRY) {
            drop_request = Constants.verify_correct;
        } else if (actionType == ActionType.REMOVING_INCORRECT_ENTRY) {
            drop_request = Constants.remove_incorrect;
        }
        return drop_request;
    }

    /**
     * For ENROLL the record gets today as promotion date and is inserted locally before the base
     * call, so student.getPk_id() is ready; the dbType argument is replaced by getRequestType.
     */
    @Override
    protected void saveOffline(HashMap<String, String> params, int pk_id, String dbType) {
        if (actionType == ActionType.ENROLL) {
            student.setS_promotion_date(AppUtil.getTodaysFormat());
            student.insert(null);
        }
        dbType = getRequestType();
        super.saveOffline(params, student.getPk_id(), dbType);
    }

    /**
     * ENROLL in edit mode with a person id says enrolled for a rejected record and updated
     * otherwise; a new record says enrolled. Other actions map to deleted, entry corrected,
     * removed incorrect entry, or dropped.
     */
    @Override
    protected String getOfflineMessage() {
        return actionType == ActionType.ENROLL ? editable && student.getPerson_id() != null && student.getPerson_id().length() > 0 ?
                (student.getStatusType() == Constants.StatusType.REJECTED ? getString(R.string.student_enrolled, AppUtil.getStudentName(student)) :
                        getString(R.string.student_updated, AppUtil.getStudentName(student))) :
                getString(R.string.student_enrolled, AppUtil.getStudentName(student))
                : actionType == ActionType.DELETE ? getString(R.string.deleted_offline, AppUtil.getStudentName(student)) :
                actionType == ActionType.CONFIRMING_CORRECT_ENTRY ? getString(R.string.entry_corrected_message) :
                        actionType == ActionType.REMOVING_INCORRECT_ENTRY ? getString(R.string.removing_incorrect_entry_msg) : getString(R.string.dropped_offline, AppUtil.getStudentName(student));
    }

    /**
     * Titles follow the same choices as the offline message, with "Removed" for
     * REMOVING_INCORRECT_ENTRY and dropped for anything else not listed.
     */
    @Override
    protected String getOfflineTitle() {
        return actionType == ActionType.ENROLL ? editable && student.getPerson_id() != null && student.getPerson_id().length() > 0 ?
                (student.getStatusType() == Constants.StatusType.REJECTED ? getString(R.string.enrollment) : getString(R.string.update))
                : getString(R.string.enrollment)
                : actionType == ActionType.DELETE ? getString(R.string.deleted) : actionType == ActionType.REMOVING_INCORRECT_ENTRY ? "Removed" : getString(R.string.dropped);
    }

    /**
     * The person-id test matches getRequestType and getRequestParams; all three must agree, or an
     * edit could reach the add endpoint without an s_id.
     */
    private void postRequest(ClassStudent student) {
        String url = "https://students-api.example/api/handle_students/add_new";
        HashMap<String, String> params = getRequestParams(student);
        showProgressDialog();
        if (editable && student.getPerson_id() != null && student.getPerson_id().length() > 0 && !student.getPerson_id().equals("0") && !student.getPerson_id().equals("null"))
            url = "https://students-api.example/api/handle_students/edit";
        postRequestToServer(url, params, actionType, student, editable);
    }

    /**
     * For ENROLL the caller's text is replaced: update wording only in edit mode with a person id
     * and COMPLETED status, enroll wording otherwise. Other actions keep the given text.
     */
    @Override
    public void showProgressDialog(String message, String title) {
        if (actionType == ActionType.ENROLL) {
            if (editable && student.getPerson_id() != null && student.getStatusType() == Constants.StatusType.COMPLETED) {
                message = getString(R.string.update);
                title = getString(R.string.updating_in_progress);
            } else {
                message = getString(R.string.enroll);
                title = getString(R.string.enrolling_in_progress);
            }
        }
        super.showProgressDialog(message, title);
    }

    /**
     * Extends AppUtil.getDefaultParams with the record's fields; s_id is added only in the edit
     * case, which is what makes the request an update.
     */
    private HashMap<String, String> getRequestParams(ClassStudent student) {
        HashMap<String, String> params = AppUtil.getDefaultParams();

        params.put("s_name", student.getPerson_name());
        params.put("s_father_name", student.getFather_name());
        params.put("s_fg_cnic", student.getFather_cnic());
        params.put("s_fg_contact_no", student.getMobile_no());

        params.put(Constants.s_fg_relation, student.getS_fg_relation());
        params.put(Constants.s_gender, student.getPerson_gender());
        params.put(Constants.s_dob, student.getDob());

        params.put(Constants.s_address, student.getAddress().trim());

        params.put(Constants.s_class_idFk, student.getClass_id());
        params.put(Constants.s_section_idFk, student.getSection_id());

        params.put(Constants.s_school_enrollment_date, student.getInitial_enroll_date());

        // Distance is read from the spinner rather than the record; isValid has already rejected
        // the hint position.
        params.put(Constants.s_school_distance, (String) sp_distance.getSelectedItem());
        params.put(Constants.s_urdu_name, student.getS_urdu_name());
        params.put(Constants.s_school_enrolled_class, "katchi");
        params.put(Constants.s_is_briklin, student.getS_is_briklin());
        params.put(Constants.s_is_special, student.getS_is_special());
        params.put(Constants.s_kpztp_no, student.getKpztp_no() == null ? "" : student.getKpztp_no());
        params.put(Constants.s_benificiary_name, student.getBeneficiary_name() == null ? "" : student.getBeneficiary_name());
        params.put(Constants.s_guardian_cnic, student.getBeneficiary_cnic() == null ? "" : student.getBeneficiary_cnic());

        params.put(Constants.s_emergency_campaign, student.getS_emergency_campaign() == null ? "" : student.getS_emergency_campaign());
        params.put(Constants.s_emergency_campaign_year, student.getS_emergency_campaign_year() == null ? "" : student.getS_emergency_campaign_year());
        params.put(Constants.s_medium, student.getMedium_of_education() == null ? "" : student.getMedium_of_education());
        params.put(Constants.s_major, student.getSubject() == null ? "" : student.getSubject());
        params.put(Constants.s_pec_subject, student.getPec_subject() == null ? "" : student.getPec_subject());
        params.put(Constants.s_benificiary_contact, student.getS_benificiary_contact());
        params.put(Constants.s_benificiary_relation, student.getS_benificiary_relation());
        params.put(Constants.s_explicit_duplicate, "" + student.getExplicit_duplicate());

        if (editable && student.getPerson_id() != null && student.getPerson_id().length() > 0 && !student.getPerson_id().equals("0") && !student.getPerson_id().equals("null")) {
            params.put(Constants.s_id, student.getPerson_id());
        }

        return params;
    }

    /**
     * Common location params plus the student's server id and the target class and section ids.
     */
    private HashMap<String, String> getParamsForPromoteDemote(String class_id, String class_section_id) {
        HashMap<String, String> params = getCommonParams();
        params.put(Constants.s_id, student.getPerson_id());
        params.put("to_class_idFk", class_id);
        params.put("to_section_idFk", class_section_id);
        return params;
    }

    private HashMap<String, String> getParamsForRetain() {
        HashMap<String, String> params = getCommonParams();
        params.put(Constants.s_id, student.getPerson_id());
        return params;
    }

    /**
     * Uses the location keys districts_id, tehsils_id, markazes_id and schools_id, not the *_idFk
     * keys of getCommonParams.
     */
    private HashMap<String, String> getParamsForPassout() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.s_id, student.getPerson_id());
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        params.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        params.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
        params.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        return params;
    }

    /**
     * Session id and location ids from preferences; missing ids become "0".
     */
    private HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put(Constants.s_school_idFk, AppPreferences.getInt("schools", 0) + "");
        params.put(Constants.s_district_idFk, AppPreferences.getInt("districts", 0) + "");
        params.put(Constants.s_tehsil_idFk, AppPreferences.getInt("tehsils", 0) + "");
        params.put(Constants.s_markaz_idFk, AppPreferences.getInt("markazes", 0) + "");
        return params;
    }

    /**
     * The class admission date is reset to today for any type other than promote, demote or
     * pass-out. Pass-out deletes the local row; the other types insert the record, and promote
     * also stamps today into the record and the params.
     */
    private void saveToOffline(ClassStudent student, String class_name, String section_name, HashMap<String, String> params, String request_type) {
        if (!request_type.equals(Constants.promote_student) && !request_type.equals(Constants.demote_student) && !request_type.equals(Constants.passout_student)) {
            student.setS_class_admission_date(AppUtil.getTodaysFormat());
        }
        DbHelper db = DbHelper.getInstance();
        if (request_type.equals(Constants.passout_student)) {
            try {
                db.deleteRecord("StudentsData", "pk_id = " + student.getPk_id());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (request_type.equals(Constants.promote_student)) {
                student.setS_promotion_date(AppUtil.getTodaysFormat());
                params.put(Constants.s_promote_date, AppUtil.getTodaysFormat());
            }
            student.insert(null);
        }
        String message = "Data sent.";
        if (request_type.equals(Constants.promote_student))
            message = getString(R.string.student_promoted, AppUtil.getStudentName(student), class_name + " " + section_name);
        else if (request_type.equals(Constants.demote_student))
            message = getString(R.string.student_demoted, AppUtil.getStudentName(student), class_name + " " + section_name);
        else if (request_type.equals(Constants.passout_student))
            message = getString(R.string.student_passout, AppUtil.getStudentName(student));
        super.saveOffline(params, student.getPk_id(), request_type, message, getString(R.string.saved_offline));
    }

    /**
     * The in-memory record gets the target class and section before the call; only the success
     * handlers insert it, so a failed call leaves the change unsaved.
     */
    private void makePromoteDemoteApiCallToServer(ClassData selectedClass, SpinnerItem sectionSpinnerItem, String url, String progressMessage) {
        student.setClass_id(selectedClass.getClass_id());
        student.setClass_name(selectedClass.getClass_name());
        student.setSection_id(sectionSpinnerItem.getItem_id());
        student.setClass_section(sectionSpinnerItem.getItem_name());
        makeAPICallToServer(url, getParamsForPromoteDemote(selectedClass.getClass_id(), sectionSpinnerItem.getItem_id()), progressMessage);
    }

    /**
     * Retain sends only the common params and the student's server id.
     */
    private void makeRetainApiCallToServer() {
        makeAPICallToServer("https://students-api.example/api/handle_students/retain_student", getParamsForRetain(), getString(R.string.retaining_student));
    }

    private void makePassoutAPICallToServer() {
        makeAPICallToServer("https://students-api.example/api/handle_students/pass_student", getParamsForPassout(), getString(R.string.passing_out_student));
    }

    /**
     * promote_date is empty when the reply has no s_promote_date; promoting clears the retained
     * flag.
     */
    private void onPromoteAPISuccess(String promote_date) {
        student.setS_promotion_date(promote_date);
        student.setS_is_promoted(true);
        student.setS_is_retained(false);
        student.insert(null);
    }

    /**
     * The demote date also comes from s_promote_date and is stored as the promotion date.
     */
    private void onDemoteAPISuccess(String demote_date) {
        student.setS_promotion_date(demote_date);
        student.setS_is_demoted(true);
        student.setS_is_retained(false);
        student.insert(null);
    }

    /**
     * Retaining stores the reply's class admission date and sets the retained flag.
     */
    private void onRetainAPISuccess(String retain_date) {
        student.setS_class_admission_date(retain_date);
        student.setS_is_retained(true);
        student.insert(null);
    }

    /**
     * Pass-out removes the local row through processDelete, which shows its own success dialog
     * besides the one built in makeAPICallToServer.
     */
    private void onPassoutSuccess() {
        processDelete();
    }

    /**
     * Shows progress first, then posts; replies update the dialog field in place. The message key
     * is read before success, so a reply without it counts as invalid. The endpoint is recognised
     * by comparing the full URL text, so these literals must match those passed in.
     */
    private void makeAPICallToServer(final String url, HashMap<String, String> params, final String progress_message) {
        showProgressDialog(progress_message, getString(R.string.please_wait));
        try {
            NetworkManager.getInstance().postRequestToServer(params, url, new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    dialog.setContentText(getString(R.string.connection_error));
                }

                @Override
                public void onResponse(String response) {
                    String message;
                    try {
                        JSONObject jObject = new JSONObject(response);
                        message = jObject.getString("message");
                        // On success the matching handler updates the local record, and the OK
                        // button closes the screen; a false success shows the server message as an
                        // error.
                        if (jObject.getBoolean("success")) {
                            JSONObject jData;
                            if (url.contentEquals("https://students-api.example/api/handle_students/promote_student")) {
                                message = "Student has been promoted successfully";
                                jData = jObject.getJSONObject("data");
                                String promote_date = "";
                                if(jData.has("s_promote_date")){
                                    promote_date = jData.getString("s_promote_date");
                                }
                                onPromoteAPISuccess(promote_date);
                            } else if (url.contentEquals("https://students-api.example/api/handle_students/demote_student")) {
                                message = "Student has been demoted successfully";
                                jData = jObject.getJSONObject("data");
                                String demote_date = "";
                                if(jData.has("s_promote_date")){
                                    demote_date = jData.getString("s_promote_date");
                                }
                                onDemoteAPISuccess(demote_date);
                            } else if (url.contentEquals("https://students-api.example/api/handle_students/retain_student")) {

                                message = "Student has been retained successfully";
                                jData = jObject.getJSONObject("data");
                                String retain_date = "";
                                if(jData.has("s_class_admission_date")){
                                    retain_date = jData.getString("s_class_admission_date");
                                }
                                onRetainAPISuccess(retain_date);
                            } else if (url.contentEquals("https://students-api.example/api/handle_students/pass_student")) {
                                message = "Student has been passed out successfully";
                                onPassoutSuccess();
                            }
                            dialog.setContentText(message);
                            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            dialog.setConfirmText(getString(R.string.dialog_ok));
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            });
                        } else {
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(message);
                        }
                    } catch (JSONException e) {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setContentText(getString(R.string.error_invalid_response));
                    }
                }
            });
        } catch (Exception e) {
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            dialog.setContentText(getString(R.string.error_invalid_response));
        }
    }

    /**
     * Tags on the form buttons and the current operation; getRequestType, the offline texts and
     * the progress text all switch on it.
     */
    public enum ActionType {
        DELETE, ENROLL, DROP_OUT, TRANSFER, RETAIN, PROMOTE, DEMOTE, PASSOUT, LEAVE_SCHOOL, CONFIRMING_CORRECT_ENTRY, REMOVING_INCORRECT_ENTRY;
    }

    /**
     * The dashboard item goes through the same confirmation as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_dashboard) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super: the screen closes only on confirm. The text says "updating" only for a
     * loaded record that is not rejected.
     */
    @Override
    public void onBackPressed() {
        AppUtil.showDialog(EnrollStudentActivity.this,
                getString(R.string.data_will_lost, student != null ? (student.getStatusType() == Constants.StatusType.REJECTED ? "enrolling" : "updating") : "enrolling"), getString(R.string.confirm),
                getString(R.string.close),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                }, getString(R.string.dialog_cancel),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Transfer dialog. Both a school type and a section must be picked. It passes the value from
     * school_types_values, as the leave-school dialog does.
     */
    public void transferStudent() {
        // The dialog layout is scaled like the main screen before use.
        final View transferView = getLayoutInflater().inflate(R.layout.dialog_transfer_out, null);
        new ScalingUtil(this).scaleRootView(transferView);
        TextView tv_confirm_transfer_out = (TextView) transferView
                .findViewById(R.id.tv_confirm_transfer_out);
        tv_confirm_transfer_out.setText(getString(
                R.string.transfer_out_text, student.getPerson_name()));
        tv_confirm_transfer_out.setTextColor(getResources().getColor(
                R.color.dialog_message_color));
        final Spinner sp_school = (Spinner) transferView.findViewById(R.id.sp_school);
        ArrayAdapterSpinner adapterSpinner = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, school_types, false);
        sp_school.setAdapter(adapterSpinner);
        SweetAlertDialog dialog = new SweetAlertDialog(
                EnrollStudentActivity.this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.transfer_out));
        dialog.setCustomView(transferView);
        dialog.setConfirmText(getString(R.string.yes));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Both a school type and a section must be past their hint positions; otherwise a
                // toast is shown and the dialog stays open.
                if (sp_school.getSelectedItemPosition() <= 0 || sp_sections.getSelectedItemPosition() <= 0) {
                    Toast.makeText(EnrollStudentActivity.this, getString(R.string.please_select_school), Toast.LENGTH_SHORT).show();
                    return;
                }
                sDialog.dismissWithAnimation();
                // The value sent comes from school_types_values at the same position, not the
                // shown label.
                String school_type = school_types_values[sp_school.getSelectedItemPosition()];
                proceedStudentTransfer(school_type);
            }
        });
        dialog.setCancelText(getString(R.string.dialog_cancel));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    /**
     * Queues the transfer with the record's pk id and a success message, then deletes the local
     * row by the pk_id field read from the intent.
     */
    private void deleteOfflineRecord(String school_type, HashMap<String, String> params) {
        AppUtil.saveToOffline(this, Constants.student_transfer, params, getString(R.string.student_has_been_transferred_out, student.getPerson_name(), school_type),
                getString(R.string.success), student.getPk_id(), true);
        try {
            DbHelper.getInstance().deleteRecord("StudentsData", "pk_id = " + pk_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the transfer is queued and the row deleted at once; online, it is posted and the
     * row is deleted only after the server confirms.
     */
    private void proceedStudentTransfer(final String school_type) {
        final HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        params.put(Constants.s_id, student.getPerson_id());
        params.put(Constants.to_school_type, school_type);

        if (!Connectivity.isConnected(this)) {
            deleteOfflineRecord(school_type, params);
            return;
        }
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // No-connection, unknown-host and timeout errors fall back to the offline queue;
                // other errors only close the progress dialog.
                dialog.dismissWithAnimation();
                if ((error != null && error instanceof NoConnectionError)
                        || (error.getCause() != null && error.getCause() instanceof UnknownHostException)
                        ||( error != null && error instanceof TimeoutError)) {
                    deleteOfflineRecord(school_type, params);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    dialog.setContentText(jObject.getString("message"));
                    // The server message is shown in either case; on success the OK button deletes
                    // the local row and closes the screen.
                    if (jObject.getBoolean("success")) {
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setConfirmText(getString(R.string.dialog_ok));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                try {
                                    DbHelper.getInstance().deleteRecord("StudentsData", "pk_id = " + pk_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });
                    } else {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    dialog.setContentText(getString(R.string.error_invalid_response));
                }
            }
        };

        // Calls the base method directly, so the ENROLL wording swap in the override cannot
        // replace the transfer text.
        super.showProgressDialog(getString(R.string.transferring_out_student),
                getString(R.string.please_wait));
        try {
            NetworkManager.getInstance().postRequestToServer(params,
                    "https://students-api.example/api/handle_students/transfer_student", responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection failures queue the request offline and switch the form to the father as if it had
     * succeeded; other errors go to showErrorDialog with the current request type and pk id.
     */
    private void replaceGuardianCNIWithFather(String url, final ActionType actionType, final HashMap<String, String> params, final ClassStudent person) {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if ((error != null && error instanceof NoConnectionError)
                        || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
                    if (dialog != null)
                        dialog.dismissWithAnimation();
                    saveOffline(params, person.getPk_id(), getRequestType());
                    et_father_cnic.setText(student.getFather_cnic());
                    et_father_name.setText(student.getFather_name());
                    tv_father_cnic.setText("Father CNIC:");
                    sp_relationship.setSelection(1);
                    btn_add_father_cnic.setVisibility(View.GONE);
                } else {
                    showErrorDialog(actionType, null, error, false, getRequestType(), person != null ? person.getPk_id() : 0);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    dialog.setContentText(jObject.getString("message"));
                    // On success the form shows the father, the relationship moves to position 1,
                    // the button is hidden, and the changed record is saved locally.
                    if (jObject.getBoolean("success")) {
                        et_father_cnic.setText(student.getFather_cnic());
                        et_father_name.setText(student.getFather_name());
                        tv_father_cnic.setText("Father CNIC:");
                        sp_relationship.setSelection(1);
                        btn_add_father_cnic.setVisibility(View.GONE);
                        student.insert(null);
                        dialog.setContentText(jObject.getString("message"));
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        dialog.setTitleText(getString(R.string.error));
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setConfirmText(getString(R.string.dialog_ok));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported through showErrorDialog with its
                    // flag set to true.
                    showErrorDialog(actionType, null, null, true, getRequestType(), person != null ? person.getPk_id() : 0);
                }
            }
        };

        try {
            NetworkManager.getInstance().postRequestToServer(params, url, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a reason button id to the text sent to the server; rb_other gives "Other" with the free
     * text sent apart, and an unknown id gives an empty string.
     */
    private String getDroppedReason(int checkedId) {
        String dropped_reason = "";
        if (checkedId == R.id.rb_incorrectly_verified) {
            dropped_reason = "Incorrectly Verified in SR System";
        } else if (checkedId == R.id.rb_absence) {
            dropped_reason = "Due to Absents";
        } else if (checkedId == R.id.rb_parent_transfer) {
            dropped_reason = "Parent/Guardian transfer";
        } else if (checkedId == R.id.rb_under_age) {
            dropped_reason = "Under/Over age";
        } else if (checkedId == R.id.rb_health) {
            dropped_reason = "Health issues";
        } else if (checkedId == R.id.rb_labour) {
            dropped_reason = "Labour/Financial";
        } else if (checkedId == R.id.rb_marriage) {
            dropped_reason = "Marriage";
        } else if (checkedId == R.id.rb_deceased) {
            dropped_reason = "Death";
        } else if (checkedId == R.id.rb_duplicate_incorrect_entry) {
            dropped_reason = "Duplicate/Incorrect entry";
        } else if (checkedId == R.id.rb_other) {
            dropped_reason = "Other";
        }
        return dropped_reason;
    }
}
