/*
 * Models a teacher on top of Person, with personal, posting, qualification, verification and login
 * details, and converts it into a database row. getContentValues starts from the parent's values
 * and then puts 42 columns whose names often differ from the field names. insert passes the object
 * to TeacherTable.insert with the caller's database. Fields are declared in several places through
 * the class rather than together, so check the whole class before adding or renaming one.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.TeacherTable;

/**
 * The person id, name, father name, date of birth, gender, mobile number and address come from
 * inherited getters that getContentValues reads. None of them is redefined here.
 */
public class Teacher extends Person {


    protected String cnic;
    protected String level;
    protected String email;
    protected String education_subject;
    protected String marital_status;
    protected String urdu_name;
    protected String personal_no;
    protected String education_subject_id;


    protected String education_completion_year;
    protected String joining_date;
    protected String posting_date;
    protected String district;
    protected String type;
    protected String designation_name;
    protected String designation;
    protected String subject_id;
    protected String subject_name;
    protected String degree_id;
    protected String degree_name;
    protected String degree;

    /**
     * This field, st_head_charge, dual_national_country and rejection_reason default to "". Their
     * four columns therefore receive an empty string rather than null when never set, while every
     * other field here starts as null.
     */
    protected String st_verification_status = "";
    protected String st_professional_qualification;
    protected String st_increase_professional_qualification;
    protected String st_head_charge = "";
    protected String st_certificates;
    protected String st_certificate_last_year;
    protected String st_dob_matric;
    /**
     * is_dob_same and is_dual_national are strings, not booleans. Whatever text is set is written
     * unchanged to st_is_dob_same and st_is_dual_national.
     */
    protected String is_dob_same;
    protected String is_dual_national;
    protected String dual_national_country = "";
    protected String rejection_reason = "";
    protected String st_domicile;
    /**
     * The field and its accessors use the "data" spelling, but getContentValues writes the value
     * to st_date_of_joining_at_present_post.
     */
    protected String st_data_of_joining_at_present_post;


    public String getDual_national_country() {
        return dual_national_country;
    }

    public void setDual_national_country(String dual_national_country) {
        this.dual_national_country = dual_national_country;
    }

    public String getIs_dual_national() {
        return is_dual_national;
    }

    public void setIs_dual_national(String is_dual_national) {
        this.is_dual_national = is_dual_national;
    }

    /**
     * The professional qualification fields are plain strings, written without checks to
     * st_professional_qualification and st_increase_professional_qualification.
     */
    public String getSt_professional_qualification() {
        return st_professional_qualification;
    }

    public void setSt_professional_qualification(String st_professional_qualification) {
        this.st_professional_qualification = st_professional_qualification;
    }

    public String getSt_increase_professional_qualification() {
        return st_increase_professional_qualification;
    }

    public void setSt_increase_professional_qualification(String st_increase_professional_qualification) {
        this.st_increase_professional_qualification = st_increase_professional_qualification;
    }

    public String getSt_certificates() {
        return st_certificates;
    }

    public void setSt_certificates(String st_certificates) {
        this.st_certificates = st_certificates;
    }

    public String getSt_certificate_last_year() {
        return st_certificate_last_year;
    }

    public void setSt_certificate_last_year(String st_certificate_last_year) {
        this.st_certificate_last_year = st_certificate_last_year;
    }

    public String getSt_head_charge() {
        return st_head_charge;
    }

    public void setSt_head_charge(String st_head_charge) {
        this.st_head_charge = st_head_charge;
    }

    public String getDegree_id() {
        return degree_id;
    }

    public void setDegree_id(String degree_id) {
        this.degree_id = degree_id;
    }




    /**
     * The email is written unchanged to the email column, and no format check happens here.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducation_completion_year() {
        return education_completion_year;
    }

    public void setEducation_completion_year(String education_completion_year) {
        this.education_completion_year = education_completion_year;
    }

    public String getPersonal_no() {
        return personal_no;
    }

    public void setPersonal_no(String personal_no) {
        this.personal_no = personal_no;
    }


    //---------Additional Fields----------------

    protected String is_head;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEducation_subject() {
        return education_subject;
    }

    public void setEducation_subject(String education_subject) {
        this.education_subject = education_subject;
    }

    public String getUrdu_name() {
        return urdu_name;
    }

    public void setUrdu_name(String urdu_name) {
        this.urdu_name = urdu_name;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * is_head has no default and goes to the is_head column, so the row holds null there until
     * setIs_head is called.
     */
    public String getIs_head() {
        return is_head;
    }

    public void setIs_head(String is_head) {
        this.is_head = is_head;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getJoining_date() {
        return joining_date;
    }

    public void setJoining_date(String joining_date) {
        this.joining_date = joining_date;
    }

    public String getPosting_date() {
        return posting_date;
    }

    public void setPosting_date(String posting_date) {
        this.posting_date = posting_date;
    }


    /**
     * grade and grade_name are declared apart from the other fields and are written to stg_id and
     * stg_name.
     */
    protected String grade;
    protected String grade_name;


    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }


    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }


    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getDesignation_name() {
        return designation_name;
    }

    public void setDesignation_name(String designation_name) {
        this.designation_name = designation_name;
    }


    public String getDegree_name() {
        return degree_name;
    }

    public void setDegree_name(String degree_name) {
        this.degree_name = degree_name;
    }

    public String getSt_verification_status() {
        return st_verification_status;
    }

    public void setSt_verification_status(String st_verification_status) {
        this.st_verification_status = st_verification_status;
    }

    public String getEducation_subject_id() {
        return education_subject_id;
    }

    public void setEducation_subject_id(String education_subject_id) {
        this.education_subject_id = education_subject_id;
    }

    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public String getSt_dob_matric() {
        return st_dob_matric;
    }

    public void setSt_dob_matric(String st_dob_matric) {
        this.st_dob_matric = st_dob_matric;
    }

    public String getIs_dob_same() {
        return is_dob_same;
    }

    public void setIs_dob_same(String is_dob_same) {
        this.is_dob_same = is_dob_same;
    }

    public String getSt_domicile() {
        return st_domicile;
    }

    public void setSt_domicile(String st_domicile) {
        this.st_domicile = st_domicile;
    }

    public String getSt_data_of_joining_at_present_post() {
        return st_data_of_joining_at_present_post;
    }

    public void setSt_data_of_joining_at_present_post(String st_data_of_joining_at_present_post) {
        this.st_data_of_joining_at_present_post = st_data_of_joining_at_present_post;
    }


    /**
     * The login user name and password are written to st_username and st_password together with
     * the rest of the profile row.
     */
    protected String loginUserName;
    protected String loginPassword;


    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }


    /**
     * Written to the st_post_idFk column.
     */
    protected String postedAgainstId;

    public String getPostedAgainstId() {
        return postedAgainstId;
    }

    public void setPostedAgainstId(String postedAgainstId) {
        this.postedAgainstId = postedAgainstId;
    }

    /**
     * Goes to st_mark_status, a column separate from st_verification_status.
     */
    protected String profileVerificationStatus;

    public String getProfileVerificationStatus() {
        return profileVerificationStatus;
    }

    public void setProfileVerificationStatus(String profileVerificationStatus) {
        this.profileVerificationStatus = profileVerificationStatus;
    }


    /**
     * Calls super.getContentValues first so the parent's columns are kept. Each put below adds a
     * key, or replaces the parent's value if the parent used the same key.
     */
    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues = super.getContentValues();

        // The person id is stored as teacher_id and the mobile number as teacher_contact, so these
        // columns do not follow the names of the getters that feed them.
        contentValues.put("teacher_id", getPerson_id());
        contentValues.put("name", getPerson_name());
        contentValues.put("father_name", getFather_name());
        contentValues.put("dob", getDob());
        contentValues.put("gender", getPerson_gender());
        contentValues.put("cnic", getCnic());
        contentValues.put("marital_status", getMarital_status());
        contentValues.put("teacher_contact", getMobile_no());
        // The type, designation and grade ids go to stt_id, std_id and stg_id. Designation and
        // grade also get name columns (std_name, stg_name), but the type has none.
        contentValues.put("stt_id", getType());
        contentValues.put("std_id", getDesignation());
        contentValues.put("std_name", getDesignation_name());
        contentValues.put("stg_id", getGrade());
        contentValues.put("stg_name", getGrade_name());
        // Only subject_id is written. subject_name, degree, degree_name and district are held on
        // the object but are not put into the row.
        contentValues.put("subject_id", getSubject_id());
        contentValues.put("is_head", getIs_head());
        contentValues.put("address", getAddress());
        contentValues.put("joining_date", getJoining_date());
        contentValues.put("posting_date", getPosting_date());
        contentValues.put("email", getEmail());
        contentValues.put("personal_no", getPersonal_no());
        contentValues.put("level", getLevel());
        // education_completion_year maps to education_complete_year, one of several columns whose
        // spelling differs slightly from the field name.
        contentValues.put("education_complete_year", getEducation_completion_year());
        contentValues.put("education_subject", getEducation_subject());
        contentValues.put("degree_id", getDegree_id());
        contentValues.put("st_verification_status", getSt_verification_status());
        contentValues.put("st_professional_qualification", getSt_professional_qualification());
        contentValues.put("st_increase_professional_qualification", getSt_increase_professional_qualification());
        contentValues.put("st_head_charge", getSt_head_charge());
        contentValues.put("st_certificates", getSt_certificates());
        contentValues.put("st_certificate_last_year", getSt_certificate_last_year());
        contentValues.put("education_subject_id", getEducation_subject_id());
        // The dual nationality, date of birth check and domicile values gain an st_ prefix in
        // their column names, and st_domicile is written to st_domicile_idFk.
        contentValues.put("st_is_dual_national", getIs_dual_national());
        contentValues.put("st_dual_national_country", getDual_national_country());
        contentValues.put("st_rejection_reason", getRejection_reason());
        contentValues.put("st_is_dob_same", getIs_dob_same());
        contentValues.put("st_dob_matric", getSt_dob_matric());
        contentValues.put("st_domicile_idFk", getSt_domicile());
        contentValues.put("st_date_of_joining_at_present_post", getSt_data_of_joining_at_present_post());
        contentValues.put("st_username", getLoginUserName());
        contentValues.put("st_password", getLoginPassword());
        contentValues.put("st_post_idFk", getPostedAgainstId());
        contentValues.put("st_mark_status", getProfileVerificationStatus());

        return contentValues;
    }


    /**
     * Passes this object and the caller's open database to TeacherTable.insert. Nothing here
     * manages the database's lifetime or transactions.
     */
    @Override
    public void insert(SQLiteDatabase db) {
        TeacherTable.insert(this, db);
    }
}
