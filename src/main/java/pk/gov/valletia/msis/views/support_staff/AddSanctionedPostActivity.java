/*
 * Collects one sanctioned staff post (type, designation, optional subject and count) from a form,
 * checks it against posts already stored locally, and submits it to a save or an update endpoint.
 * onCreate loads both designation lists and, in edit mode, the stored record; initViews then wires
 * the spinners, whose shared listener rebuilds the dependent designation and subject lists. A
 * button click runs isValid, a connectivity check and a confirmation dialog before
 * postSanctionedRequestToServer fills the post and its request parameters. Update versus add is
 * decided by the same ssp_id test throughout: non-null, non-empty, and neither "0" nor "null".
 */
package pk.gov.valletia.msis.views.support_staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseFormScreen;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class AddSanctionedPostActivity extends BaseFormScreen implements View.OnClickListener {
    private Spinner sp_designation, sp_type, sp_subject;
    private HelveticaButton btn_add;
    private HelveticaEditText et_count;
    private HelveticaTextView tv_new_form;
    /**
     * True only when the launching Intent carried the edit extra; together with pk_id it selects
     * the record loaded into post, and lets isValid accept a duplicate match that is that same
     * record.
     */
    private boolean editable = false;
    private int pk_id;
    /**
     * Null until postSanctionedRequestToServer sets it to ENROLL; the overrides below treat any
     * other value as the delete case.
     */
    private EnrollStudentActivity.ActionType actionType;
    /**
     * Null for a new entry until submission creates one; in edit mode it is loaded in onCreate and
     * its fields are overwritten on submit.
     */
    private SancPost post;
    public static final String TYPE_TEACHING = "Teachers";
    public static final String TYPE_NON_TEACHING = "Non-Teachers";
    /**
     * Position 0 is a placeholder; the code branches on positions 1 (teaching) and 2
     * (non-teaching) rather than on the TYPE_ string constants.
     */
    private String[] arr_post_types = new String[]{"Select Type", "Teachers", "Non-Teachers"};
    private ArrayList<SpinnerItem> teacher_designation = new ArrayList<>();
    private ArrayList<SpinnerItem> non_teacher_designations = new ArrayList<>();
    /**
     * Row holding the subject spinner; it is made visible only while the teaching type is
     * selected.
     */
    private RelativeLayout rl_subject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.sanctioned_posts, null);
        new ScalingUtil(this).scaleRootView(view);
        setContentView(view);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // Both lists are filled once here and later handed to the designation spinner by
        // onSancPostTypeDropDownItemClicked, depending on the chosen type.
        teacher_designation.clear();
        teacher_designation.addAll(DbHelper.getInstance().getAllDesignations());
        non_teacher_designations.clear();
        non_teacher_designations.addAll(DbHelper.getInstance().getSupportStaffDesignations());
        Intent intent = getIntent();
        editable = intent.getBooleanExtra(Constants.edit, false);
        // The record is looked up by local primary key, and pk_id falls back to 0 when the extra
        // is missing; if nothing is found, post stays null and submission builds a new SancPost.
        if (editable) {
            //** get current selected record id
            pk_id = intent.getIntExtra(Constants.pk_id, 0);
            //** get selected details against the selected record
            post = DbHelper.getInstance().getSanctionedPost("pk_id = " + pk_id);
        }

        // Views are set up only after the designation lists are loaded, so the type listener
        // always has data to show.
        initViews();
    }

    private void initViews() {
        et_count = (HelveticaEditText) findViewById(R.id.et_post_count);
        sp_designation = (Spinner) findViewById(R.id.sp_designation);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);
        rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        btn_add = (HelveticaButton) findViewById(R.id.btn_add);
        initSpinners();
        btn_add.setOnClickListener(this);
        tv_new_form = (HelveticaTextView) findViewById(R.id.tv_new_form);
        tv_new_form.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The type spinner gets the fixed array, while designation and subject start with only their
     * placeholder until a type is chosen. One listener serves both type and designation and
     * dispatches by view id.
     */
    private void initSpinners() {
        ArrayAdapterSpinner typeAdapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item,
                arr_post_types, false);
        sp_type.setAdapter(typeAdapter);
        AppUtil.setSpinnerAdapter(this, sp_designation, "Select Designation", new ArrayList<SpinnerItem>());
        sp_type.setOnItemSelectedListener(spinnerItemSelectedListener);
        sp_designation.setOnItemSelectedListener(spinnerItemSelectedListener);
        AppUtil.setSpinnerAdapter(this, sp_subject, "Select Subject", new ArrayList<SpinnerItem>());
    }

    /**
     * Spinners also report their initial selection, so the position 0 handlers run at startup and
     * put the dependent spinners into their empty state.
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == sp_type.getId()) {
                onSancPostTypeDropDownItemClicked(position);
            } else if (parent.getId() == sp_designation.getId()) {
                onSancPostDesignationClicked(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Subject is reset to its placeholder and its row hidden before the switch, so a subject
     * picked under Teachers cannot survive a change to another type. Position 1 then shows the
     * subject row with teaching designations, position 2 shows non-teaching designations, and
     * position 0 leaves designation empty.
     */
    private void onSancPostTypeDropDownItemClicked(int position) {
        AppUtil.setSpinnerAdapter(this, sp_subject, "Select Subject", new ArrayList<SpinnerItem>());
        rl_subject.setVisibility(View.GONE);
        switch (position) {
            case 0: {
                AppUtil.setSpinnerAdapter(this, sp_designation, "Select Designation", new ArrayList<SpinnerItem>());
                break;
            }
            case 1: {
                rl_subject.setVisibility(View.VISIBLE);
                AppUtil.setSpinnerAdapter(this, sp_designation, "Select Designation", teacher_designation);
                break;
            }
            case 2: {
                AppUtil.setSpinnerAdapter(this, sp_designation, "Select Designation", non_teacher_designations);
                break;
            }
        }
    }

    /**
     * Position 0 is the designation placeholder: subjects are cleared and the count field is
     * unlocked and emptied.
     */
    private void onSancPostDesignationClicked(int position) {
        if (position == 0) {
            AppUtil.setSpinnerAdapter(this, sp_subject, "Select Subject", new ArrayList<SpinnerItem>());
            et_count.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
            et_count.setEnabled(true);
            et_count.setText("");
        } else {
            SpinnerItem item = (SpinnerItem) sp_designation.getSelectedItem();
            // Subjects come from the database for the chosen designation id, with blank names
            // relabelled before display.
            ArrayList<SpinnerItem> subjects = DbHelper.getInstance().getDesignationSubject(item.getItem_id());
            AppUtil.setSpinnerAdapter(this, sp_subject, "Select Subject", fillStaticValueInEmptySubject(subjects));
            // Under Teachers, the designation with id "11" forces a count of 1 and locks the
            // field. Any other designation unlocks and clears it, so a typed count is lost
            // whenever the designation changes.
            if (item.getItem_id().equals("11") && sp_type.getSelectedItemPosition() == 1) {
                et_count.setText("1");
                et_count.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_count.setEnabled(false);
            } else {
                et_count.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
                et_count.setEnabled(true);
                et_count.setText("");
            }
        }
    }

    /**
     * Changes the items in place and returns the same list; a subject whose name AppUtil.getValue
     * turns into an empty string is shown as "No Subject".
     */
    private ArrayList<SpinnerItem> fillStaticValueInEmptySubject(ArrayList<SpinnerItem> subjects) {
        for (SpinnerItem item : subjects) {
            if (AppUtil.getValue(item.getItem_name()).isEmpty()) {
                item.setItem_name("No Subject");
            }
        }
        return subjects;
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. The subject is
     * required only for Teachers.
     */
    private boolean isValid() {
        //** Post Type spinner not selected
        if (sp_type.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Please select post type", Toast.LENGTH_SHORT).show();
            return false;
        }
        //** Designation spinner not selected
        if (sp_designation.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Please select designation", Toast.LENGTH_SHORT).show();
            return false;
        }
        //** Subject spinner not selected
        if (sp_type.getSelectedItemPosition() == 1) {
            if (sp_subject.getSelectedItemPosition() <= 0) {
                Toast.makeText(this, "Please select subject", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //** validate posts count
        try {
            // Empty text or a value of 0 is rejected here; text that Integer.parseInt cannot read,
            // such as "abc", throws and is caught below with the same message.
            if (et_count.getText().toString().trim().length() == 0 || Integer.parseInt(et_count.getText().toString().trim()) == 0) {
                Toast.makeText(this, "Please enter valid post count", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Please enter valid post count", Toast.LENGTH_SHORT).show();
            return false;
        }

        //** Check this same post is already exists or not
        SancPost checkSancPost = null;
        // The type string selected in the spinner, e.g. "Teachers", is the ssp_type value matched
        // in the queries below.
        String type = (String) sp_type.getSelectedItem();

        // For Teachers, designation "11" is matched on designation and type only, so one such row
        // per type blocks another whatever the subject; other teaching designations are also
        // matched on subject. Non-teaching posts are matched on designation and type.
        if (sp_type.getSelectedItemPosition() == 1) {
            SpinnerItem sp_item_designation = (SpinnerItem) sp_designation.getSelectedItem();
            String where_clause = "";
            if (sp_item_designation.getItem_id().equals("11")) {
                where_clause = "ssp_designation_idFk = " + sp_item_designation.getItem_id() +
                        " AND ssp_type = '" + type + "'";
            } else {
                where_clause = "ssp_designation_idFk = " + sp_item_designation.getItem_id() +
                        " AND ssp_subject_idFk = " + ((SpinnerItem) sp_subject.getSelectedItem()).getItem_id() +
                        " AND ssp_type = '" + type + "'";
            }
            checkSancPost = DbHelper.getInstance().getSanctionedPost(where_clause);

        } else if (sp_type.getSelectedItemPosition() == 2) {
            //** same designation id and same type
            checkSancPost = DbHelper.getInstance().getSanctionedPost("ssp_designation_idFk = "
                    + ((SpinnerItem) sp_designation.getSelectedItem()).getItem_id() +
                    " AND ssp_type = '" + type + "'");
        }

        // Any matching row other than the post being edited blocks saving.
        if (checkSancPost != null && !(editable && checkSancPost.getPk_id() == pk_id)) {
            Toast.makeText(this, getString(R.string.same_post_already_exist), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * With ENROLL, a post that already has a server id maps to the edit request, and any other
     * post to the add request. For any other action, only a post with a server id maps to delete;
     * otherwise the result is an empty string.
     */
    @Override
    public String getRequestType() {
        String requestType = "";
        if (actionType == EnrollStudentActivity.ActionType.ENROLL) {
            if (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0
                    && !post.getSsp_id().equals("0") && !post.getSsp_id().equals("null"))
                requestType = Constants.edit_sanctioned_post;
            else
                requestType = Constants.add_sanctioned_post;
        } else {
            if (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0
                    && !post.getSsp_id().equals("0") && !post.getSsp_id().equals("null"))
                requestType = Constants.delete_sanctioned_post;
        }
        return requestType;
    }

    /**
     * The post type is placed into the string resource, e.g. "Teachers post ". The updated wording
     * is chosen for any non-null, non-empty ssp_id.
     */
    @Override
    protected String getOfflineMessage() {
        if (actionType == EnrollStudentActivity.ActionType.ENROLL)
            return (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0) ?
                    getString(R.string.student_updated, post.getSsp_type() + " post ") :
                    getString(R.string.student_enrolled, post.getSsp_type() + " post ");
        else
            return getString(R.string.deleted_offline, post.getSsp_type() + " post ");
    }

    /**
     * The title follows the same ssp_id test as the message, so the two always agree.
     */
    @Override
    protected String getOfflineTitle() {
        if (actionType == EnrollStudentActivity.ActionType.ENROLL)
            return (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0) ?
                    getString(R.string.update_sanctioned_post) :
                    getString(R.string.add_sanctioned_post);
        else
            return getString(R.string.deleted);
    }

    /**
     * For ENROLL, the post is inserted locally first, so post.getPk_id() passed to the base call
     * refers to the stored row; the third argument carries getRequestType().
     */
    @Override
    protected void saveOffline(HashMap<String, String> requestParams, int pk_id, String responce) {
        if (actionType == EnrollStudentActivity.ActionType.ENROLL) {
            post.insert(null);
        }
        String requestType = getRequestType();
        super.saveOffline(requestParams, post.getPk_id(), requestType);
    }

    /**
     * Validation runs first, so an invalid form never reaches the connectivity warning or the
     * confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        if (!isValid())
            return;
        if (!hasInternetCheckPassed())
            return;
        showConfirmationDialog();
    }

    /**
     * Shows a warning dialog and returns false when there is no connection; the form stays open
     * with its input intact.
     */
    private boolean hasInternetCheckPassed() {
        if (!Connectivity.isConnected(this)) {
            AppUtil.showDialog(this, "Connect with internet", "Error", getString(R.string.dialog_ok),
                    null, null, null, SweetAlertDialog.WARNING_TYPE);
            return false;
        }
        return true;
    }

    /**
     * Show confirmation dialog
     */
    private void showConfirmationDialog() {
        // Yes dismisses the dialog and submits; No only dismisses it. The text and title switch
        // between update and add wording on editable.
        SweetAlertDialog.OnSweetClickListener positiveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                postSanctionedRequestToServer();
            }
        };
        SweetAlertDialog.OnSweetClickListener negativeListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, editable ? getString(R.string.update_sanctioned_post_confirm) :
                        getString(R.string.add_sanctioned_confirm),
                editable ? getString(R.string.update) : getString(R.string.add_sanctioned_post),
                getString(R.string.yes), positiveListener, getString(R.string.no), negativeListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void postSanctionedRequestToServer() {
        // Set before anything else so that getRequestType and the offline hooks take their
        // add/update branch for this submission.
        actionType = EnrollStudentActivity.ActionType.ENROLL;
        if (post == null)
            post = new SancPost();
        post.setSsp_count(et_count.getText().toString());
        post.setSsp_type((String) sp_type.getSelectedItem());
        post.setDesignation(((SpinnerItem) sp_designation.getSelectedItem()).getItem_name());
        post.setSsp_designation_idFk(((SpinnerItem) sp_designation.getSelectedItem()).getItem_id());
        // Only teaching posts carry a subject; other posts store empty strings for the subject
        // name and id.
        if (sp_type.getSelectedItemPosition() == 1) {
            post.setSubject(((SpinnerItem) sp_subject.getSelectedItem()).getItem_name());
            post.setSsp_subject_idFk(((SpinnerItem) sp_subject.getSelectedItem()).getItem_id());
        } else {
            post.setSubject("");
            post.setSsp_subject_idFk("");
        }
        // Location ids come from preferences, default to 0 when absent, and are stored as strings.
        post.setSchool_idFK("" + AppPreferences.getInt("schools", 0));
        post.setS_district_idFk("" + AppPreferences.getInt("districts", 0));
        post.setS_tehsil_idFk("" + AppPreferences.getInt("tehsils", 0));
        post.setS_markaz_idFk("" + AppPreferences.getInt("markazes", 0));

        // Built after the post fields are set, because getRequestParams reads post.getSsp_id to
        // choose between the update and add parameter sets.
        HashMap<String, String> params = getRequestParams();
        // When offline, the post is kept locally and handed to saveOffline, and the method returns
        // without showing a progress dialog.
        if (!Connectivity.isConnected(this)) {
            post.insert(null);
            saveOffline(params, 0, "");
            return;
        }
        String message = "", URL = "";

        //call end point for update sanctioned posts
        if (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0
                && !post.getSsp_id().equals("0") && !post.getSsp_id().equals("null")) {
            message = getString(R.string.updating_sanctioned_post);
            URL = "https://schools.example/api/handle_school/update_sanctioned_posts";
        }

        //call end point for save sanctioned posts
        else {
            message = getString(R.string.adding_sanctioned_post);
            URL = "https://schools.example/api/handle_school/save_sanctioned_posts";
        }
        // The progress dialog is shown before the request; the post, actionType and editable flag
        // travel with the request to the base screen.
        showProgressDialog(message, getString(R.string.please_wait));
        postRequestToServer(URL, params, actionType, post, editable);
    }

    /**
     * School, district, tehsil, markaz, session and r_level keys are always sent. An update adds
     * only ssp_id and the count, while an add sends type, count, designation id and subject id
     * (empty for non-teaching posts).
     */
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        params.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        params.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        params.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("r_level", AppPreferences.getString("r_level", ""));

        if (editable && post.getSsp_id() != null && post.getSsp_id().length() > 0
                && !post.getSsp_id().equals("0") && !post.getSsp_id().equals("null")) {
            params.put("ssp_id", post.getSsp_id());
            params.put(Constants.ssp_count, et_count.getText().toString());
        } else {
            params.put(Constants.ssp_type, (String) sp_type.getSelectedItem());
            params.put(Constants.ssp_count, et_count.getText().toString());
            if (sp_type.getSelectedItemPosition() == 1) {
                params.put(Constants.ssp_designation_idFk, ((SpinnerItem) sp_designation.getSelectedItem()).getItem_id());
                params.put(Constants.ssp_subject_idFk, ((SpinnerItem) sp_subject.getSelectedItem()).getItem_id());
            } else {
                params.put(Constants.ssp_designation_idFk, ((SpinnerItem) sp_designation.getSelectedItem()).getItem_id());
                params.put(Constants.ssp_subject_idFk, "");
            }
        }
        return params;
    }

    /**
     * Asks before leaving because unsaved input would be lost: Close finishes the screen and
     * Cancel only dismisses the dialog. The text says adding when post is null and updating
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog.OnSweetClickListener rightBtnListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                finish();
            }
        };
        SweetAlertDialog.OnSweetClickListener leftBtnListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, getString(R.string.data_will_lost,
                        post == null ? "adding sanctioned post" : "updating sanctioned post")
                , getString(R.string.confirm), getString(R.string.close), rightBtnListener,
                getString(R.string.dialog_cancel), leftBtnListener, SweetAlertDialog.WARNING_TYPE);
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }
}
