/*
 * Models a support staff member on top of Person and turns it into a database row.
 * getContentValues maps inherited location, audit and person getters plus this class's own fields
 * onto column names. insert passes the whole object to SupportStaffTable.insert along with the
 * caller's database. Field names and column names often differ, so a rename on either side has to
 * be matched in getContentValues.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.SupportStaffTable;

public class SupportStaff extends Person {

    protected String grade;
    protected String grade_name;
    protected String designation;
    protected String designation_name;
    protected String cnic;
    protected String urdu_name;
    protected String personal_no;
    protected String posted_against;
    /**
     * Starts as an empty string rather than null, so a new record writes "" to
     * snts_verification_status until a status is set.
     */
    protected String st_verification_status  = "";
    /**
     * Also defaults to "", which is what snts_rejection_reason receives while setRejection_reason
     * has not been called.
     */
    protected String rejection_reason = "";





    /**
     * Builds a fresh ContentValues instead of calling super.getContentValues, so only the columns
     * listed here are written. A column added to the parent's mapping will not appear for support
     * staff unless it is also put here.
     */
    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();

        // Location keys and audit fields come from inherited getters and are copied one to one.
        // school_idFk is read through getSchool_idFK, whose capitalisation differs from the column
        // name.
        contentValues.put("district_idFk", getS_district_idFk());
        contentValues.put("tehsil_idFk", getS_tehsil_idFk());
        contentValues.put("markaz_idFk", getS_markaz_idFk());
        contentValues.put("school_idFk", getSchool_idFK());
        contentValues.put("created_at", getS_created_at());
        contentValues.put("created_by", getS_created_by());
        contentValues.put("updated_at", getS_updated_at());
        contentValues.put("updated_by", getS_updated_by());
        // The person id goes to column "id" and the mobile number to "contact". urdu_name, grade
        // and designation land in snts_urdu_name, grade_id and des_id, and these names must match
        // the table's columns.
        contentValues.put("id", getPerson_id());
        contentValues.put("name", getPerson_name());
        contentValues.put("snts_urdu_name", getUrdu_name());
        contentValues.put("dob", getDob());
        contentValues.put("gender", getPerson_gender());
        contentValues.put("contact", getMobile_no());
        contentValues.put("cnic", getCnic());
        contentValues.put("personal_no", getPersonal_no());
        contentValues.put("posted_against", getPosted_against());
        contentValues.put("snts_verification_status", getSt_verification_status());
        contentValues.put("grade_id", getGrade());
        contentValues.put("grade_name", getGrade_name());
        contentValues.put("des_id", getDesignation());
        contentValues.put("des_name", getDesignation_name());
        contentValues.put("snts_rejection_reason", getRejection_reason());


        return contentValues;
    }



    /**
     * Passes this object and the caller's open database straight to SupportStaffTable.insert.
     * Nothing here opens, closes or wraps the database in a transaction.
     */
    @Override
    public void insert(SQLiteDatabase db) {
        SupportStaffTable.insert(this, db);
    }

    public String getSt_verification_status() {
        return st_verification_status;
    }

    public void setSt_verification_status(String st_verification_status) {
        this.st_verification_status = st_verification_status;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }


    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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


    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPersonal_no() {
        return personal_no;
    }

    public void setPersonal_no(String personal_no) {
        this.personal_no = personal_no;
    }

    public String getUrdu_name() {
        return urdu_name;
    }

    public void setUrdu_name(String urdu_name) {
        this.urdu_name = urdu_name;
    }

    public String getPosted_against() {
        return posted_against;
    }

    public void setPosted_against(String posted_against) {
        this.posted_against = posted_against;
    }


}
