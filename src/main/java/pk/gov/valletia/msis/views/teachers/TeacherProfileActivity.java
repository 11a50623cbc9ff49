/*
 * Shows the signed-in teacher's profile from the local database in English or Urdu and lets the
 * teacher certify it to the server. onCreate and the two tab buttons each inflate a language
 * layout into profileContainerLayout, rebind the field views through initViews and fill them in
 * populateViewsWithValues. Filling clears isProfileComplete whenever a required value is missing.
 * The verify row's click runs isDataValid, which checks that flag, transfer status and subject
 * rules in order. Then a confirmation dialog leads to postTeacherDataVerificationStatus, whose
 * success stores the "correct" mark status that hides the verify controls on later fills.
 */
package pk.gov.valletia.msis.views.teachers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class TeacherProfileActivity extends BaseActivity {

    @BindView(R.id.profileContainerLayout)
    FrameLayout profileContainerLayout;

    @BindView(R.id.teacherInfoTextView)
    TextView teacherInfoTextView;

    @BindView(R.id.tab_screen)
    SegmentedGroup tabsGroup;

    /*
      Profile fields
     */
    private Teacher teacher;
    /**
     * Starts true and is only ever set to false, by the fill methods. Once any pass finds a
     * missing value it stays false for the life of the activity, and isDataValid then refuses
     * verification.
     */
    private boolean isProfileComplete = true;

    /**
     * These references point into whichever language layout was inflated last. initViews replaces
     * all of them on every tab switch, so they must not be cached elsewhere.
     */
    TextView nameTextView, cpdTrainingsTextView, yearofLatestTrainingTextView, genderTextView, maritalStatusTextView,
            dobCnicLabelView, dobCnicValueView, dobMatricValueView, cnicTextView, contactTextView, emailTextView, domicileTextView,
            addressTextView, degreeLevelTextView, degreeSubjectTextView, completionYearTextView, profQualiTextView,
            personalNoTextView, presentPlaceOfPostingTextView, designationTextView, serviceSubjectTextView,
            serviceTypeAndGradeTextView, deptJoiningDateTextView, postJoiningDateTextView, currentSchoolPostingDateTextView,
            postedAgainstTextView;
    RelativeLayout verifyDataLayout;
    LinearLayout actionLayout;
    TextView noteTextView;
    LinearLayout yearOfLastestTrainingLayout;
    ScrollView scrollAbleContent;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is scaled before setContentView so the bound views already carry their
        // scaled sizes.
        View view = View.inflate(this, R.layout.teacher_profile_main_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);
        setContentView(view);
        // Binding must follow setContentView, since the binder looks the views up in the
        // activity's content.
        ButterKnife.bind(this);
        tabsGroup.updateBackground();
        // The first child of the segmented group is taken to be the English tab, which matches the
        // English profile filled next.
        RadioButton englishTabBtn = (RadioButton) tabsGroup.getChildAt(0);
        englishTabBtn.setChecked(true);
        populateEnglishProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // item_dashboard is hidden only when the base menu was created, but this method returns
        // true either way, so the menu is always shown.
        boolean flag = super.onCreateOptionsMenu(menu);
        if (flag) {
            item_dashboard.setVisible(false);
        }
        return true;
    }

    @OnClick(R.id.englishButton)
    public void englishProfileButtonClicked() {
        populateEnglishProfile();
    }

    @OnClick(R.id.urduButton)
    public void urduProfileButtonClicked() {
        populateUrduProfile();
    }

    /**
     * Replaces the container's content with a fresh English layout rather than reusing the
     * previous one.
     */
    private void populateEnglishProfile() {
        profileContainerLayout.removeAllViews();
        View englishProfileView = View.inflate(this, R.layout.teachers_english_profile, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(englishProfileView);
        // initViews must run before populateViewsWithValues, which writes into the fields it
        // assigns.
        initViews(englishProfileView);
        profileContainerLayout.addView(englishProfileView);
        populateViewsWithValues();
    }

    /**
     * Same sequence as populateEnglishProfile, with the Urdu layout; both layouts must define
     * every id initViews looks up.
     */
    private void populateUrduProfile() {
        profileContainerLayout.removeAllViews();
        View urduProfileView = View.inflate(this, R.layout.teacher_urdu_profile, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(urduProfileView);
        initViews(urduProfileView);
        profileContainerLayout.addView(urduProfileView);
        populateViewsWithValues();
    }

    private void initViews(View profileView) {
        /*Find views*/
        nameTextView = (TextView) profileView.findViewById(R.id.nameTextView);
        genderTextView = (TextView) profileView.findViewById(R.id.genderTextView);
        maritalStatusTextView = (TextView) profileView.findViewById(R.id.maritalStatusTextView);
        domicileTextView = (TextView) profileView.findViewById(R.id.domicileTextView);
        cnicTextView = (TextView) profileView.findViewById(R.id.cnicTextView);
        contactTextView = (TextView) profileView.findViewById(R.id.contactTextView);
        emailTextView = (TextView) profileView.findViewById(R.id.emailTextView);
        addressTextView = (TextView) profileView.findViewById(R.id.addressTextView);
        dobCnicLabelView = (TextView) profileView.findViewById(R.id.dobCnicLabelView);
        dobCnicValueView = (TextView) profileView.findViewById(R.id.dobCnicValueView);
        dobMatricValueView = (TextView) profileView.findViewById(R.id.dobMatricValueView);
        degreeLevelTextView = (TextView) profileView.findViewById(R.id.degreeLevelTextView);
        degreeSubjectTextView = (TextView) profileView.findViewById(R.id.degreeSubjectTextView);
        completionYearTextView = (TextView) profileView.findViewById(R.id.completionYearTextView);
        profQualiTextView = (TextView) profileView.findViewById(R.id.profQualiTextView);
        cpdTrainingsTextView = (TextView) profileView.findViewById(R.id.cpdTrainingsTextView);
        yearofLatestTrainingTextView = (TextView) profileView.findViewById(R.id.yearofLatestTrainingTextView);
        personalNoTextView = (TextView) profileView.findViewById(R.id.personalNoTextView);
        serviceTypeAndGradeTextView = (TextView) profileView.findViewById(R.id.serviceTypeAndGradeTextView);
        designationTextView = (TextView) profileView.findViewById(R.id.designationTextView);
        serviceSubjectTextView = (TextView) profileView.findViewById(R.id.serviceSubjectTextView);
        deptJoiningDateTextView = (TextView) profileView.findViewById(R.id.deptJoiningDateTextView);
        currentSchoolPostingDateTextView = (TextView) profileView.findViewById(R.id.currentSchoolPostingDateTextView);
        postJoiningDateTextView = (TextView) profileView.findViewById(R.id.postJoiningDateTextView);
        postedAgainstTextView = (TextView) profileView.findViewById(R.id.postedAgainstTextView);
        presentPlaceOfPostingTextView = (TextView) profileView.findViewById(R.id.presentPlaceOfPostingTextView);
        verifyDataLayout = (RelativeLayout) profileView.findViewById(R.id.verifyDataLayout);
        actionLayout = (LinearLayout) profileView.findViewById(R.id.actionLayout);
        noteTextView = (TextView) profileView.findViewById(R.id.noteTextView);
        yearOfLastestTrainingLayout = (LinearLayout) profileView.findViewById(R.id.yearOfLastestTrainingLayout);
        scrollAbleContent = (ScrollView) profileView.findViewById(R.id.scrollAbleContent);

        // The listener is attached on each inflation, because the verify row belongs to the
        // language layout, not to the main screen.
        verifyDataLayout.setOnClickListener(verifyButtonClickListener);
    }

    private void updateTeacherHeaderInfo() {
        teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));
    }

    /*
        Poplates profile fields with valid values if provided values are not emptry else
        shows "Not Entered" with red foreground color.
     */
    private void populateViewsWithValues() {
        updateTeacherHeaderInfo();
        // The teacher id and school id come from preferences stored elsewhere; an id of 0 simply
        // finds no matching row.
        int empId = AppPreferences.getInt("st_id", 0);
        teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("teacher_id = " + empId);
        ArrayList<SpinnerItem> subjectsList = DbHelper.getInstance().getAllSubjects();
        ArrayList<SpinnerItem> allGrades = DbHelper.getInstance().getAllGrades();
        ArrayList<SpinnerItem> degreeSubjects = DbHelper.getInstance().getQualificationSubjects();
        ArrayList<SpinnerItem> serviceDegrees = DbHelper.getInstance().getTeacherTypes();
        ArrayList<SpinnerItem> districtsList = DbHelper.getInstance().getAllDistricts();
        // Only sanctioned posts of this school with type 'Teachers' are offered for the
        // posted-against lookup.
        String sspQuery = "school_idFk = " + AppPreferences.getInt("schools", 0) + " AND ssp_type = 'Teachers'";
        ArrayList<SpinnerItem> postedAgainstPost = DbHelper.getInstance().getSancPostsForSpinner(sspQuery);

        if (teacher != null) {
            String transferStatus = AppPreferences.getString("st_transfer_status", "");
            String teacherEnName = AppUtil.getValue(teacher.getPerson_name());
            String teacherUrduName = AppUtil.getValue(teacher.getUrdu_name());
            // An empty English name falls back to the Urdu one; with both present they are joined,
            // e.g. "Ali" and the Urdu form give "Ali - " followed by the Urdu form.
            if (teacherEnName.isEmpty()) {
                teacherEnName = teacherUrduName;
            } else if (!teacherUrduName.isEmpty()) {
                teacherEnName = teacherEnName + " - " + teacherUrduName;
            }
            String cnic = AppUtil.getValue(teacher.getCnic());
            int dashNeedToPlace = cnic.length();
            // A 13-character CNIC is split 5-7-1, e.g. 1234512345671 becomes 12345-1234567-1; any
            // other length is shown as stored.
            if (dashNeedToPlace == 13) {
                cnic = cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
            }

            setValue(nameTextView, teacherEnName);
            setValue(genderTextView, AppUtil.getValue(teacher.getPerson_gender()));
            setValue(maritalStatusTextView, AppUtil.getValue(teacher.getMarital_status()));
            setValue(cnicTextView, cnic);
            setDateValue(dobCnicValueView, teacher.getDob());

            // When is_dob_same is "1", the matric date of birth mirrors the CNIC one instead of
            // reading its own column.
            if (AppUtil.getValue(teacher.getIs_dob_same()).contentEquals("1")) {
                setDateValue(dobMatricValueView, teacher.getDob());
            } else {
                setDateValue(dobMatricValueView, teacher.getSt_dob_matric());
            }
            setEmailOptional(emailTextView, AppUtil.getValue(teacher.getEmail()));
            setValue(addressTextView, AppUtil.getValue(teacher.getAddress()));
            setValue(completionYearTextView, AppUtil.getValue(teacher.getEducation_completion_year()));
            setValue(personalNoTextView, AppUtil.getValue(teacher.getPersonal_no()));

            // Cpd trainings
            String cpdTrainings = AppUtil.getValue(teacher.getSt_certificates());
            setValue(cpdTrainingsTextView, cpdTrainings);
            // The latest-training year row appears only for a non-empty count other than "0"; only
            // then can a missing year mark the profile incomplete.
            if (!cpdTrainings.isEmpty() && !cpdTrainings.contentEquals("0")) {
                String latestTrainingYear = AppUtil.getValue(teacher.getSt_certificate_last_year());
                setValue(yearofLatestTrainingTextView, latestTrainingYear);
                yearOfLastestTrainingLayout.setVisibility(View.VISIBLE);
            } else {
                yearOfLastestTrainingLayout.setVisibility(View.GONE);
            }

            setValue(designationTextView, AppUtil.getValue(teacher.getDesignation_name()));
            setValue(presentPlaceOfPostingTextView, AppUtil.getValue(AppPreferences.getString("school_name", "")));
            setValue(degreeLevelTextView, AppUtil.getValue(teacher.getLevel()));
            setValue(profQualiTextView, AppUtil.getValue(teacher.getSt_professional_qualification()));
            setDateValue(deptJoiningDateTextView, AppUtil.getValue(teacher.getJoining_date()));
            // For a teacher who is not active, both posting dates are blanked without marking the
            // profile incomplete.
            if (transferStatus.equalsIgnoreCase("active")) {
                setDateValue(postJoiningDateTextView, AppUtil.getValue(teacher.getSt_data_of_joining_at_present_post()));
                setDateValue(currentSchoolPostingDateTextView, AppUtil.getValue(teacher.getPosting_date()));
            } else {
                postJoiningDateTextView.setText("");
                currentSchoolPostingDateTextView.setText("");
            }

            // Contact
            String contact = AppUtil.getValue(teacher.getMobile_no());
            // A leading 0 is added when missing, and an 11-character result is split after four
            // characters, e.g. 3001234567 becomes 03001234567 and then 0300-1234567.
            if (!contact.isEmpty() && !contact.startsWith("0")) {
                contact = "0" + contact;
            }
            int dashNeed = contact.length();
            if (dashNeed == 11) {
                String prefix = contact.substring(0, 4);
                String suffix = contact.substring(4);
                contact = prefix + "-" + suffix;
            }
            setValue(contactTextView, contact);

            // Domicile
            int dichkIndex = AppUtil.getIndex(districtsList, teacher.getSt_domicile());
            // getIndex results are treated as one-based: a result of 0 or less means no match, and
            // a positive result n reads list element n-1. The stored domicile is tried first, then
            // the district id saved in preferences.
            if (dichkIndex <= 0) {
                dichkIndex = AppUtil.getIndex(districtsList, AppPreferences.getInt("districts", 0) + "");
            }
            if (dichkIndex > 0) {
                dichkIndex -= 1;
                SpinnerItem cur = districtsList.get(dichkIndex);
                domicileTextView.setText(cur.getItem_name());
                domicileTextView.setTextColor(Color.parseColor("#406AA4"));
            } else {
                isProfileComplete = false;
                domicileTextView.setText("Not Entered");
                domicileTextView.setTextColor(Color.RED);
            }

            // Posted against
            if (transferStatus.equalsIgnoreCase("active")) {
                // The posted-against post is required only for active teachers; for others the row
                // is left blank and completeness is unaffected.
                int recordIndex = AppUtil.getIndex(postedAgainstPost, teacher.getPostedAgainstId());
                if (recordIndex > 0) {
                    recordIndex -= 1;
                    SpinnerItem cur = postedAgainstPost.get(recordIndex);
                    postedAgainstTextView.setText(cur.getItem_name());
                    postedAgainstTextView.setTextColor(Color.parseColor("#406AA4"));
                } else {
                    isProfileComplete = false;
                    postedAgainstTextView.setText("Not Entered");
                    postedAgainstTextView.setTextColor(Color.RED);
                }
            } else {
                postedAgainstTextView.setText("");
            }


            int index = AppUtil.getIndex(degreeSubjects, teacher.getEducation_subject_id());
            if (index > 0) {
                index -= 1;
                SpinnerItem cur = degreeSubjects.get(index);
                degreeSubjectTextView.setText(cur.getItem_name());
                degreeSubjectTextView.setTextColor(Color.parseColor("#406AA4"));
            } else {
                isProfileComplete = false;
                degreeSubjectTextView.setText("Not Entered");
                degreeSubjectTextView.setTextColor(Color.RED);
            }

            // Despite the names, grade receives the teacher-type name and designation the grade
            // name. They are shown as "type / grade", and a failed lookup leaves its side empty,
            // e.g. "X / ".
            String grade = "";
            String designation = "";
            String type = teacher.getType();
            index = AppUtil.getIndex(serviceDegrees, type);
            if (index > 0) {
                index -= 1;
                SpinnerItem cur = serviceDegrees.get(index);
                grade = cur.getItem_name();
            } else {
                isProfileComplete = false;
            }

            index = AppUtil.getIndex(allGrades, teacher.getGrade());
            if (index > 0) {
                index -= 1;
                SpinnerItem cur = allGrades.get(index);
                designation = cur.getItem_name();
            } else {
                isProfileComplete = false;
            }

            String serviceTypeGrade = grade + " / " + designation;
            // This row is the only looked-up value not recoloured, so it keeps the layout's own
            // colour.
            serviceTypeAndGradeTextView.setText(serviceTypeGrade);

            index = AppUtil.getIndex(subjectsList, teacher.getSubject_id());
            if (index > 0) {
                index -= 1;
                SpinnerItem cur = subjectsList.get(index);
                serviceSubjectTextView.setText(cur.getItem_name());
                serviceSubjectTextView.setTextColor(Color.parseColor("#406AA4"));
            } else {
                serviceSubjectTextView.setText("Not Entered");
                serviceSubjectTextView.setTextColor(Color.RED);
                isProfileComplete = false;
            }

        }


        // This runs even when no teacher row was found, so the verify controls still follow the
        // stored mark status.
        String markStatus = AppUtil.getValue(AppPreferences.getString("st_mark_status", ""));
        if (!markStatus.equals("correct")) {
            verifyDataLayout.setVisibility(View.VISIBLE);
            noteTextView.setVisibility(View.VISIBLE);
        } else {
            verifyDataLayout.setVisibility(View.GONE);
            noteTextView.setVisibility(View.GONE);
        }

    }

    /**
     * An empty value shows "Not Entered" in red and clears isProfileComplete. Callers pass values
     * through AppUtil.getValue first, since a null here would fail on isEmpty.
     */
    private void setValue(TextView valueTextView, String value) {
        if (value.isEmpty()) {
            isProfileComplete = false;
            valueTextView.setText("Not Entered");
            valueTextView.setTextColor(Color.RED);
        } else {
            valueTextView.setText(value);
            valueTextView.setTextColor(Color.parseColor("#406AA4"));
        }
    }

    /**
     * Email is optional: an empty value is shown as is and never affects isProfileComplete.
     */
    private void setEmailOptional(TextView valueTextView, String value) {
        valueTextView.setText(value);
        valueTextView.setTextColor(Color.parseColor("#406AA4"));
    }

    /**
     * Accepts null as well as empty, because some callers pass the raw getter result; non-empty
     * values are reformatted through AppUtil.convertDateToDisplayFormat.
     */
    private void setDateValue(TextView valueTextView, String value) {
        if (value == null || value.isEmpty()) {
            isProfileComplete = false;
            valueTextView.setText("Not Entered");
            valueTextView.setTextColor(Color.RED);
        } else {
            valueTextView.setText(AppUtil.convertDateToDisplayFormat(value));
            valueTextView.setTextColor(Color.parseColor("#406AA4"));
        }
    }


    /**
     * The confirmation dialog is shown only when every check in isDataValid passes; each failing
     * check shows its own dialog instead.
     */
    private View.OnClickListener verifyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean proceed = isDataValid();
            if (proceed) {
                showConfirmationDialogPriorToVerification();
            }
        }
    };


    /**
     * The checks run in a fixed order and stop at the first failure, so only one dialog is shown.
     * A null teacher fails with no message at all.
     */
    private boolean isDataValid() {
        boolean isValid = true;

        if (teacher == null) {
            isValid = false;
        } else if (!isProfileComplete) {
            String msg = "Please get all of your data filled in 'Staff' section of SIS school login.";
            AppUtil.showDialog(this, msg, "Incomplete Profile", getString(R.string.dialog_ok), null, null, null, 1);
            isValid = false;
        } else if (!AppPreferences.getString("st_transfer_status", "").equalsIgnoreCase("active")) {
            String msg = "You are currently not associated with any school. Contact head of your current school.";
            AppUtil.showDialog(this, msg, "Not Active", getString(R.string.dialog_ok), null, null, null, 1);
            isValid = false;
        } else {
            // The teacher's subject must appear among the subjects allowed for the teacher's
            // designation code.
            String teacherDesCode = teacher.getDesignation();
            ArrayList<SpinnerItem> desPostList = DbHelper.getInstance().getDesignationSubject(teacherDesCode);
            String teacherSubid = teacher.getSubject_id();
            boolean isTeacherSubMatched = isTeacherDesignationSubjectValid(desPostList, teacherSubid);
            if (!isTeacherSubMatched) {
                String msg = "Your designation subject is not valid.";
                AppUtil.showDialog(this, msg, "Invalid Subject", getString(R.string.dialog_ok), null, null, null, 1);
                isValid = false;
            } else {
                // The sanctioned post the teacher is posted against is loaded by id, and its own
                // subject must be allowed for its own designation.
                String postedAgainstCode = teacher.getPostedAgainstId();
                String query = "ssp_id='" + postedAgainstCode + "'";
                SancPost postedAgainst = DbHelper.getInstance().getSanctionedPost(query);
                // A post missing from the local table counts as not valid.
                boolean isSancMatched = postedAgainst != null && isTeacherDesignationSubjectValid(
                        DbHelper.getInstance().getDesignationSubject(postedAgainst.getSsp_designation_idFk()), postedAgainst.getSsp_subject_idFk());
                if (!isSancMatched) {
                    String msg = "Subject of sanctioned post against whom you are posted is not valid.";
                    AppUtil.showDialog(this, msg, "Invalid Subject", getString(R.string.dialog_ok), null, null, null, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Linear search comparing each item id with the subject code. A null or empty list returns
     * false, and so does a list with no matching id.
     */
    private boolean isTeacherDesignationSubjectValid(ArrayList<SpinnerItem> desPostSubList, String teacherSubjectCode) {
        boolean isValid = false;

        if (desPostSubList == null || desPostSubList.size() == 0) {
            isValid = false;
        } else {
            for (SpinnerItem item : desPostSubList) {
                String desSub = item.getItem_id();
                if (desSub.contentEquals(teacherSubjectCode)) {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }

    /**
     * The stored "correct" status makes later fills hide the verify controls; only
     * verifyDataLayout is hidden immediately.
     */
    private void onDataVerifiedSuccess() {
        AppPreferences.putString("st_mark_status", "correct");
        verifyDataLayout.setVisibility(View.GONE);

    }

    /**
     * Accepting dismisses the dialog and starts the server post; cancelling only dismisses it, so
     * nothing is sent.
     */
    private void showConfirmationDialogPriorToVerification() {
        SweetAlertDialog.OnSweetClickListener acceptService = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                postTeacherDataVerificationStatus();
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelAction = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = "I certify that I have reviewed my profile data thoroughly and verify that my data is complete and correct. ";
        AppUtil.showDialog(TeacherProfileActivity.this, message, getString(R.string.confirm), getString(R.string.verify_lock_label), acceptService, getString(R.string.dialog_cancel), cancelAction, 3);
    }

    private void postTeacherDataVerificationStatus() {
        // The progress dialog opened here is what changeAlertTypeWithMessage later turns into the
        // result message on every outcome.
        showProgressDialog("Verifying data");
        HashMap<String, String> params = getReqParamForVerifyData();
        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://school-portal.example/api/handle_school_teachers/save_teacher_status", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    if (TeacherProfileActivity.this != null) {
                        TeacherProfileActivity.this.changeAlertTypeWithMessage(1, getString(R.string.error_connection_failure));
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (TeacherProfileActivity.this != null) {
                        try {
                            // "message" is read before "success", so a response lacking "message"
                            // lands in the catch below even when it reports success.
                            JSONObject resp = new JSONObject(response);
                            String message = resp.getString("message");
                            boolean success = resp.getBoolean("success");
                            if (success) {
                                TeacherProfileActivity.this.changeAlertTypeWithMessage(2, TeacherProfileActivity.this.getString(R.string.on_profile_verify_success_msg));
                                // The local status is updated only after the server reports
                                // success; a failure leaves the verify controls visible for
                                // another attempt.
                                onDataVerifiedSuccess();
                            } else {
                                TeacherProfileActivity.this.changeAlertTypeWithMessage(1, message);
                            }
                        } catch (Exception e) {
                            TeacherProfileActivity.this.changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // postRequestToServer declares JSONException, so a failure while sending is reported
            // with the same invalid-response text as a bad reply.
            changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
        }

    }

    /**
     * Sends the session id and the same st_id preference used to load the teacher, with the fixed
     * status "correct".
     */
    private HashMap<String, String> getReqParamForVerifyData() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("sttr_teacher_idFk", AppPreferences.getInt("st_id", 0) + "");
        params.put("sttr_teacher_status", "correct");
        return params;
    }

    /**
     * Returns false for this screen to the BaseActivity navigation hook.
     */
    @Override
    public boolean isNavigationShow() {
        return false;
    }
}
