/*
 * Shows a form that adds a support-staff record or, when started with the edit extra, edits or
 * deletes one loaded from the local database by pk_id. onCreate loads the record, initViews finds
 * the fields and attaches listeners, and initViewsWithPerson fills the designation spinner and
 * pre-fills and locks fields for an existing record. The save button runs isValid, asks for
 * confirmation, and then postTeacherToServer copies the form into a SupportStaff, builds the
 * request map and either saves offline or posts through BaseFormScreen. The actionType field is
 * set to ENROLL before a save and DELETE before a delete, and it steers the request type, offline
 * texts and progress texts that the base class asks for.
 */
package pk.gov.valletia.msis.views.support_staff;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseFormScreen;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinnerItem;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

/**
 * Activity for enrolling non teaching staff in a school
 */
public class AddSupportStaffActivity extends BaseFormScreen implements View.OnClickListener {

    /**
     * Set as the date picker's tag so dateSetListener knows which field receives the picked date.
     */
    private static final String TAG_DATE_OF_BIRTH = "tag_date_of_birth";
    private HelveticaButton btn_add_teacher, btn_delete;
    private Spinner sp_designation;
    /**
     * Stays null until postTeacherToServer sets ENROLL or onDeleteClicked sets DELETE, so the
     * callbacks below take their non-ENROLL branch before either runs.
     */
    private EnrollStudentActivity.ActionType actionType;
    /**
     * Null for a new entry. It is loaded in onCreate in edit mode, or created in
     * postTeacherToServer on the first save.
     */
    private SupportStaff person;
    /**
     * Read from the intent only in edit mode and otherwise left at 0. processDelete deletes the
     * local row by this value.
     */
    private int pk_id;
    private boolean editable = false;
    private HelveticaEditText et_name, et_cnic, et_contact, et_dob, et_urdu_name;
    private RadioButton rb_male, rb_female, rb_other;
    private RadioGroup rg_gender;
    private HelveticaTextView tv_new_form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.layout_support_staff, null);
        new ScalingUtil(this).scaleRootView(contentView);
        setContentView(contentView);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        editable = intent.getBooleanExtra(Constants.edit, false);
        if (editable) {
            pk_id = intent.getIntExtra(Constants.pk_id, 0);
            // The record is fetched with a where clause built from the intent's pk_id.
            person = (SupportStaff)DbHelper.getInstance().getSupportStaff("pk_id = " + pk_id);
        }

        // initViews must run first, because initViewsWithPerson writes into the fields that
        // initViews looks up.
        initViews();
        initViewsWithPerson();
    }

    private void initViews() {
        et_name = (HelveticaEditText)findViewById(R.id.et_teacher_name);
        et_cnic = (HelveticaEditText)findViewById(R.id.et_teacher_cnic);
        et_urdu_name = (HelveticaEditText)findViewById(R.id.et_teacher_urdue_name);
        et_dob = (HelveticaEditText)findViewById(R.id.et_dob);
        et_contact = (HelveticaEditText)findViewById(R.id.et_contact_no);
        sp_designation = (Spinner)findViewById(R.id.sp_designation);
        btn_add_teacher = (HelveticaButton)findViewById(R.id.btn_add_teacher);
        btn_delete = (HelveticaButton)findViewById(R.id.btn_delete);
        // Only digits can be typed. The dashes are inserted by the focus listener below.
        et_cnic.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Shows the CNIC with dashes while the field is unfocused and as raw digits while it is
        // being edited.
        et_cnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String cnic = et_cnic.getText().toString();
                    if (cnic.length() < 13) {
                        // invalid CNIC
                        startAnimation(et_cnic, "Staff CNIC of at least 13 characters length");
                    } else {
                        // Dashes are stripped and re-inserted after 5 and 12 digits, so
                        // "3520212345671" becomes "35202-1234567-1".
                        cnic = cnic.replace("-", "");
                        cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
                        // The limit is raised to 15 before setText because length filters also
                        // apply to setText, and the two dashes would otherwise be cut off.
                        et_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        et_cnic.setText(cnic);
                    }
                } else {
                    String cnic = et_cnic.getText().toString();
                    if (cnic.length() > 0) {
                        // On focus the limit drops back to 13 and the dashes are removed, so the
                        // user edits digits only.
                        et_cnic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        et_cnic.setText(cnic.replace("-", ""));
                    }
                }
            }
        });

        // Goes through onDeleteClicked so actionType becomes DELETE before the base class starts
        // the delete.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClicked();
            }
        });

        rb_male = (RadioButton)findViewById(R.id.rb_male);
        rb_female = (RadioButton)findViewById(R.id.rb_female);
        rb_other = (RadioButton)findViewById(R.id.rb_other);

        // The save button is handled by this activity's onClick, which validates before anything
        // is sent.
        btn_add_teacher.setOnClickListener(this);
        tv_new_form = (HelveticaTextView)findViewById(R.id.tv_new_form);
        tv_new_form.setTextColor(getResources().getColor(R.color.white));
        rg_gender = (RadioGroup)findViewById(R.id.radioGroup_Gender);
        /**
         * handling date of birth
         */
        et_dob.setFocusable(false);
        et_dob.setFocusableInTouchMode(false);
        // The field cannot take focus, so no keyboard opens and its text comes only from the date
        // picker that a tap opens.
        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog(TAG_DATE_OF_BIRTH);
            }
        });
    }

    private void initSpinners() {
        // The designation list from the database is passed to setSpinnerAdapter, which puts a hint
        // entry in front of it.
        ArrayList<SpinnerItem> designations = DbHelper.getInstance().getSupportStaffDesignations();
        DbHelper.getInstance().getSupportStaffGrades();
        int pos = AppPreferences.getInt("schools", 0);
        String query = "school_idFk = " + pos + " AND ssp_type != 'Teachers'";
        DbHelper.getInstance().getSancPostsForSpinner(query);
        setSpinnerAdapter(sp_designation, getString(R.string.select_designation), designations);

        if (person != null) {
            // For an existing record, the stored designation is looked up in the list and
            // selected.
            sp_designation.setSelection(AppUtil.getIndex(designations, person.getDesignation()));
        }
    }

    public void displayDatePickerDialog(String tag) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datepicker, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Setting the upper bound at the current time prevents a future date of birth from being
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis() + 5);
        // The tag travels with the picker so that dateSetListener can route the result to the
        // right field.
        datePickerDialog.getDatePicker().setTag(tag);
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds dd-MM-yyyy. The month is shifted by one because DatePicker months start at 0,
            // so 5 March 1990 arrives as (1990, 2, 5) and becomes "05-03-1990".
            String selectedDate = (getFormattedDateString(dayOfMonth) + "-" + getFormattedDateString(monthOfYear + 1) + "-" + getFormattedDateString(year));

            String tag = (String) view.getTag();
            switch (tag) {
                case TAG_DATE_OF_BIRTH:
                    et_dob.setText(selectedDate);
                    break;
            }
        }
    };

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" while 12 and 1990 pass
     * unchanged.
     */
    private String getFormattedDateString(int date) {
        String dateString = "";
        if (date < 10) {
            dateString = "0" + date;
        } else {
            dateString = "" + date;
        }
        return dateString;
    }

    /**
     * fill the designation spinner and, for an existing person, the
     * applicable fields
     */
    private void initViewsWithPerson() {
        // The spinner must be filled before the record's designation can be selected in it.
        initSpinners();
        if (person != null) {
            tv_new_form.setText(getString(R.string.update_support_staff_text));
            // The Urdu name is shown only for an existing record, and it is always read-only.
            et_urdu_name.setVisibility(View.VISIBLE);
            et_urdu_name.setEnabled(false);
            et_urdu_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));

            String person_name = AppUtil.getValue(person.getPerson_name());
            String urdu_name = AppUtil.getValue(person.getUrdu_name());
            String date_of_birth = AppUtil.getValue(person.getDob());
            String personGender = AppUtil.getValue(person.getPerson_gender());
            String personal_no = AppUtil.getValue(person.getPersonal_no());

            // The stored CNIC is normalised: dashes are removed and then re-inserted only when
            // exactly 13 digits remain. Any other length is shown as empty, which also leaves the
            // field unlocked below.
            String cnic = person.getCnic().replace("-", "");
            if (cnic.length() >= 13 && cnic.length() <= 13)
                cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
            else
                cnic = "";

            et_name.setText(person_name);
            et_urdu_name.setText(urdu_name);
            et_dob.setText(date_of_birth);
            et_cnic.setText(cnic);
            // These three strings must match the ones postTeacherToServer writes. Any other stored
            // value leaves every radio button unchecked.
            if(personGender.equals("Male")){
               rb_male.setChecked(true);
            }
            else if(personGender.equals("Female")){
                rb_female.setChecked(true);
            }
            else if(personGender.equals("Other")){
                rb_other.setChecked(true);
            }
            /*
            +==========================================================+
            Check for rejected or non rejected staff
            +==========================================================+
             */

            String verified_status;
            verified_status = AppUtil.getValue(person.getSt_verification_status());
            String verified_status_catched = verified_status;

            // A rejected record shows the reason panel and keeps every field editable so it can be
            // corrected. Any other status locks the fields that already hold a value.
            if(verified_status_catched.contentEquals("Rejected")){
                findViewById(R.id.ll_rejected_reason).setVisibility(View.VISIBLE);

                // Setting reason for why this Staff is Rejected

                String cnic_reject_reason = person.getRejection_reason();

                // When no rejection reason is stored, a generic invalid-CNIC message is shown
                // instead.
                if((AppUtil.getValue(cnic_reject_reason)).length() > 0){
                    HelveticaTextView tv_reject_CNIC = (HelveticaTextView)findViewById(R.id.tv_reject_reason);
                    tv_reject_CNIC.setText(person.getRejection_reason());
                }
                else{
                    HelveticaTextView tv_reject_CNIC = (HelveticaTextView)findViewById(R.id.tv_reject_reason);
                    tv_reject_CNIC.setText(getString(R.string.cnic_is_invalid));
                }

                ((HelveticaTextView)findViewById(R.id.tv_Rejected_reason)).setTextColor(getResources().getColor(R.color.absent));
                ((HelveticaTextView )findViewById(R.id.tv_reject_reason)).setTextColor(getResources().getColor(R.color.absent));

            }
            else{
                findViewById(R.id.ll_rejected_reason).setVisibility(View.GONE);
                // fields that are already filled are locked
                if(!person_name.isEmpty()){
                    et_name.setEnabled(false);
                    et_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                }
                if(!date_of_birth.isEmpty()){
                    et_dob.setEnabled(false);
                    et_dob.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                }
                // Gender is locked only when the stored value is one of the three known strings.
                if((personGender.contentEquals("Male")) || (personGender.contentEquals("Female")) || (personGender.contentEquals("Other"))){
                    rb_male.setEnabled(false);
                    rb_female.setEnabled(false);
                    rb_other.setEnabled(false);
                    rg_gender.setEnabled(false);
                }
                if (!cnic.isEmpty()) {
                    et_cnic.setEnabled(false);
                    et_cnic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                }
            }

            String contact = person.getMobile_no();
            // Adds a leading 0 when it is missing, so "3001234567" becomes "03001234567", which is
            // the 11 characters that isValid requires.
            if (contact.startsWith("0") == false)
                contact = "0" + contact;

            et_contact.setText(contact);
            btn_add_teacher.setText(getString(R.string.update));

            // The delete button is made visible and active only for an existing record.
            btn_delete.setVisibility(View.VISIBLE);
            btn_delete.setBackgroundResource(R.drawable.button_red_normal);
            btn_delete.setEnabled(true);
            btn_delete.setClickable(true);

        }
    }

    /**
     * set the adapter on the spinner type contains a list of SpinnerItems
     *
     * @param type
     * @param hint
     * @param spinnerItems
     */
    private void setSpinnerAdapter(Spinner type, String hint, ArrayList<SpinnerItem> spinnerItems) {
        // The caller's list is copied so that the hint item, with id "-1" at index 0, is added
        // only to the adapter's data. Position 0 therefore means nothing is chosen, which isValid
        // checks.
        ArrayList<SpinnerItem> tempItems = new ArrayList<>();
        tempItems.addAll(spinnerItems);
        SpinnerItem selectItem = new SpinnerItem();
        selectItem.setItem_id("-1");
        selectItem.setItem_name(hint);
        tempItems.add(0, selectItem);

        ArrayAdapterSpinnerItem lastVisitedAdapter = new ArrayAdapterSpinnerItem(AddSupportStaffActivity.this,
                android.R.layout.simple_spinner_dropdown_item, tempItems, false);
        lastVisitedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(lastVisitedAdapter);
        lastVisitedAdapter.notifyDataSetChanged();
    }

    /**
     * Start shake effect on Wrong inputs
     *
     * @param v
     * @param errorPrefix
     */
    private void startAnimation(HelveticaEditText v, String errorPrefix) {
        // The error text is the localised "please enter" followed by the given suffix.
        v.setError(getString(R.string.please_enter) + " " + errorPrefix);
        Animation shake = AnimationUtils.loadAnimation(AddSupportStaffActivity.this, R.anim.shake);
        v.startAnimation(shake);
    }

    /**
     * Allow us to validate the validity of inputs
     *
     * @return
     */
    private boolean isValid() {

        // Spaces are not counted, so "A l" counts as 2 and is rejected, while "Ali" is accepted.
        if(et_name.getText().toString().replace(" ","").length()<3){
            startAnimation(et_name, "name of atleast 3 characters");
            return false;
        }

        // -1 means no radio button in the gender group is checked.
        if(rg_gender.getCheckedRadioButtonId() == -1){
            Toast.makeText(AddSupportStaffActivity.this, "Please enter gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(et_dob.getText().length() == 0){
            Toast.makeText(AddSupportStaffActivity.this, "Please enter date of birth", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Dashes are removed so that only the digits are counted against the 13-digit minimum.
        String cnic = et_cnic.getText().toString().trim().replace("-", "");
        if (cnic.length() < 13) {
            // invalid CNIC
            startAnimation(et_cnic, "Support Staff's CNIC of 13 characters length");
            return false;
        }
        if(AppUtil.doesCNICContainsSameDigit(cnic)){
            startAnimation(et_cnic, " valid CNIC");

            return false;
        }
        if (et_contact.getText().length() == 0) {
            // empty phone number
            startAnimation(et_contact, "Support Staff Phone");
            return false;
        }
        if (et_contact.getText().length() < 11) {
            // invalid phone number
            startAnimation(et_contact, " Mobile Number of 11 characters length");
            return false;
        }

        // Position 0 is the hint entry added by setSpinnerAdapter, so it counts as no designation.
        if (sp_designation.getSelectedItemPosition() <= 0) {
            // staff designation

            String title = getString(R.string.select_designation);
            Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
            return false;
        }



        // The CNIC is rebuilt in dashed form, and each lookup below matches both the dashed and
        // undashed forms, so stored records in either format are found.
        cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
        DbHelper dbHelper = DbHelper.getInstance();
        boolean isExist = false;

        // For a new record any match is a duplicate. When editing, the record's own row is
        // excluded by pk_id.
        if (person == null) {
            isExist = dbHelper.isRecordExist("SupportStaff", "cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-","") + "'");
        } else {
            isExist = dbHelper.isRecordExist("SupportStaff", "(cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-","") + "') AND pk_id != " + person.getPk_id());
        }

        if (isExist) {
            String title = getString(R.string.staff_aleardy_exist_cnic, cnic);
            Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The Teachers table is also checked, so a CNIC already used by a teacher is refused here
        // too.
        isExist = dbHelper.isRecordExist("Teachers", "cnic = '" + cnic + "' OR cnic = '" + cnic.replace("-","") + "'");
        if (isExist) {
            String title = getString(R.string.teacher_aleardy_exist_cnic, cnic);
            Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Nothing is shown or saved until every check in isValid passes. Its first failure
        // displays its own message.
        if (!isValid()) {
            return;
        }
        SweetAlertDialog.OnSweetClickListener proceed = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Saving starts only after the user confirms.
                postTeacherToServer();
            }
        };

        SweetAlertDialog.OnSweetClickListener cancel = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        // The dialog's title and message depend only on editable, not on whether the record has a
        // server id.
        String message = getString(editable ? R.string.update_support_staff_record : R.string.add_support_staff_confirm);
        String title = getString(editable ? R.string.update : R.string.add_support_staff);
        AppUtil.showDialog(AddSupportStaffActivity.this, message, title,
                getString(R.string.yes), proceed, getString(R.string.no), cancel, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Dates here come through dateSetListener on the platform picker, so this callback does
     * nothing.
     */
    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day) {

    }

    @Override
    public String getRequestType() {
        String requestType = "";
        // For ENROLL the result is the edit type only when editing a record whose person_id is
        // non-empty and is neither "0" nor "null", and the add type otherwise. For any other
        // action it is the delete type when person_id is non-empty, or an empty string.
        if (actionType == EnrollStudentActivity.ActionType.ENROLL) {
            if (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0 && !person.getPerson_id().equals("0") && !person.getPerson_id().equals("null")) {
                requestType = Constants.edit_support_staff;
            } else {
                requestType = Constants.add_support_staff;
            }
        } else {
            if (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0) {
                requestType = Constants.delete_support_staff;
            }
        }
        return requestType;
    }

    @Override
    protected void saveOffline(HashMap<String, String> params, int pk_id, String message) {
        // On ENROLL the record is first written to the local database. The call to super then uses
        // the record's pk_id and the request type instead of the pk_id and message passed in.
        if (actionType == EnrollStudentActivity.ActionType.ENROLL) {
            person.insert(null);
        }
        String requestType = getRequestType();
        super.saveOffline(params, person.getPk_id(), requestType);
    }

    @Override
    protected String getOfflineMessage() {
        // The text reports an update when the record already has a non-empty person_id, an
        // enrolment otherwise, and an offline deletion for any non-ENROLL action.
        String message = (actionType == EnrollStudentActivity.ActionType.ENROLL) ?
                (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0) ? getString(R.string.student_updated, person.getPerson_name()) : getString(R.string.student_enrolled, person.getPerson_name()) :
                getString(R.string.deleted_offline, person.getPerson_name());
        return message;
    }

    @Override
    protected String getOfflineTitle() {
        // Picks the title by the same rules as getOfflineMessage, so the two stay paired.
        String message = (actionType == EnrollStudentActivity.ActionType.ENROLL) ?
                (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0) ? getString(R.string.update_support_staff_record) : getString(R.string.add_support_staff) :
                getString(R.string.deleted);
        return message;
    }

    private void postTeacherToServer() {
        // Set before anything else so that getRequestType, saveOffline and showProgressDialog all
        // see a save.
        actionType = EnrollStudentActivity.ActionType.ENROLL;
        if (person == null) {
            person = new SupportStaff();
        }
        person.setPerson_name(et_name.getText().toString());

        if(rg_gender.getCheckedRadioButtonId() == R.id.rb_male)
        person.setPerson_gender("Male");
        else if(rg_gender.getCheckedRadioButtonId() == R.id.rb_female)
            person.setPerson_gender("Female");
        else if(rg_gender.getCheckedRadioButtonId() == R.id.rb_other)
            person.setPerson_gender("Other");
        else
            person.setPerson_gender("");

        // Any status other than Verified, including Rejected, is reset to Pending when the form is
        // saved.
        if (!(person.getSt_verification_status().equals(Constants.Verified))){
            person.setSt_verification_status("Pending");
        }

        person.setDob(et_dob.getText().toString());
        // The CNIC is stored as shown in the field, which is the dashed form after the field loses
        // focus.
        person.setCnic(et_cnic.getText().toString());
        // The personal number, posted-against id and grade are fixed values, not form input.
        person.setPersonal_no("111111111");
        person.setMobile_no(et_contact.getText().toString());
        // Reads the id and name of the selected spinner item. isValid has already ruled out the
        // hint entry.
        person.setDesignation(((SpinnerItem) sp_designation.getSelectedItem()).getItem_id());
        person.setPosted_against("1");

        person.setDesignation_name(((SpinnerItem) sp_designation.getSelectedItem()).getItem_name());
       long tempDefault = 1;
        person.setGrade("" + tempDefault);
        person.setGrade_name("" + tempDefault);


        // The location ids come from the same preference keys that getRequestParams sends.
        person.setSchool_idFK("" + AppPreferences.getInt("schools", 0));
        person.setS_district_idFk("" + AppPreferences.getInt("districts", 0));
        person.setS_tehsil_idFk("" + AppPreferences.getInt("tehsils", 0));
        person.setS_markaz_idFk("" + AppPreferences.getInt("markazes", 0));

        HashMap<String, String> params = getRequestParams(person);
        // With no connection the request is queued through saveOffline. Otherwise it is posted,
        // and the progress dialog is shown before the request is made.
        if (!Connectivity.isConnected(AddSupportStaffActivity.this)) {
            saveOffline(params, 0, "");
        } else {
            showProgressDialog();
            String url = "https://school-portal.example/api/handle_school_non_teaching_staff/add_new";
            // The edit endpoint is used under the same person_id test as getRequestType and
            // getRequestParams, and the three must stay consistent.
            if (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0 && !person.getPerson_id().equals("0") && !person.getPerson_id().equals("null")) {
                url = "https://school-portal.example/api/handle_school_non_teaching_staff/edit";
            }
            postRequestToServer(url, params, actionType, person, editable);
        }
    }

    @Override
    public void showProgressDialog(String title, String message) {
        // The title and message are replaced only for a save. A delete keeps the texts passed by
        // the caller. When editing a record with a null person_id, the add texts are shown.
        if (actionType == EnrollStudentActivity.ActionType.ENROLL) {
            if (editable) {
                if (person != null && person.getPerson_id() != null) {
                    title = getString(R.string.update);
                    message = getString(R.string.updating_support_staff);
                } else {
                    title = getString(R.string.add_support_staff);
                    message = getString(R.string.registering_new_support_staff);
                }
            } else {
                title = getString(R.string.add_support_staff);
                message = getString(R.string.registering_new_support_staff);
            }
        }
        super.showProgressDialog(title, message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both the home button and the dashboard item go to onBackPressed, which asks for
        // confirmation before closing, and the item is then still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.item_dashboard:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the form fields for the server from preferences and from the person just filled in by
     * postTeacherToServer.
     */
    private HashMap<String, String> getRequestParams(SupportStaff person) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        map.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        map.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        map.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
        map.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        map.put("r_level", AppPreferences.getString("r_level", ""));
        map.put(Constants.snts_name, person.getPerson_name());

        map.put(Constants.snts_contact_no, person.getMobile_no());
        // The CNIC is always sent without dashes, whatever form is stored locally.
        map.put(Constants.snts_cnic, person.getCnic().replace("-", ""));
        map.put(Constants.snts_personal_no, person.getPersonal_no());
        map.put(Constants.snts_designation_idFk, person.getDesignation());
        map.put(Constants.snts_grade, person.getGrade());
        map.put(Constants.snts_dob, person.getDob());
        map.put(Constants.snts_gender, person.getPerson_gender());
        map.put("snts_post_idFk", person.getPosted_against());

        // snts_id is added only when editing a record that has a usable server id, so the server
        // can tell an edit from an add.
        if (editable && person.getPerson_id() != null && person.getPerson_id().length() > 0 && !person.getPerson_id().equals("0") && !person.getPerson_id().equals("null")) {
            map.put("snts_id", person.getPerson_id());
        }
        return map;
    }

    private void onDeleteClicked() {
        // DELETE must be set before the base call, because the base class calls back into
        // getRequestType and the offline texts.
        actionType = EnrollStudentActivity.ActionType.DELETE;
        super.onDeleteClicked("https://school-portal.example/api/handle_school_non_teaching_staff/edit_status", person);
    }

    @Override
    public String getDeleteMessage() {
        return getString(R.string.deleting_support_staff);
    }

    @Override
    protected void processDelete() {
        // delete support staff from local database now
        DbHelper dbHelper = DbHelper.getInstance();
        // Removes the local row by the pk_id read from the intent. The success dialog, and finish
        // on OK, happen only when at least one row was deleted.
        int count = dbHelper.deleteRecord("SupportStaff", "pk_id = " + pk_id);
        if(count > 0){
            SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    finish();
                }
            };

            AppUtil.showDialog(this, getString(R.string.deleted_offline, person.getPerson_name()), getString(R.string.deleted), getString(R.string.dialog_ok), listener, null, null, SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing is confirmed first. The message says "enrolling" for a new record and "updating"
        // for an existing one.
        SweetAlertDialog.OnSweetClickListener yes = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                finish();
            }
        };

        SweetAlertDialog.OnSweetClickListener no = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(AddSupportStaffActivity.this, getString(R.string.data_will_lost, (person == null ? "enrolling" : "updating")), getString(R.string.confirm),
                getString(R.string.close), yes, getString(R.string.dialog_cancel), no, SweetAlertDialog.WARNING_TYPE);
    }

    @Override
    public boolean isNavigationShow() {
        // Returning false keeps the base class's navigation hidden on this form.
        return false;
    }
}
