/*
 * Holds one ssp record: designation and subject ids, designation and subject strings, a type, a
 * count and a filled value, all strings, alongside the status and other fields from CommonInfo.
 * getContentValues builds the database row, and insert hands the object to SancPostTable.insert to
 * write it.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.SancPostTable;

public class SancPost extends CommonInfo {

    private String ssp_id;
    private String ssp_designation_idFk;
    private String ssp_subject_idFk;
    private String ssp_type;
    private String ssp_count;
    private String designation;
    private String subject;
    private String ssp_filled;

    public String getSsp_designation_idFk() {
        return ssp_designation_idFk;
    }

    public void setSsp_designation_idFk(String ssp_designation_idFk) {
        this.ssp_designation_idFk = ssp_designation_idFk;
    }

    public String getSsp_subject_idFk() {
        return ssp_subject_idFk;
    }

    public void setSsp_subject_idFk(String ssp_subject_idFk) {
        this.ssp_subject_idFk = ssp_subject_idFk;
    }

    public String getSsp_id() {
        return ssp_id;
    }

    public void setSsp_id(String ssp_id) {
        this.ssp_id = ssp_id;
    }

    public String getSsp_type() {
        return ssp_type;
    }

    public void setSsp_type(String ssp_type) {
        this.ssp_type = ssp_type;
    }

    public String getSsp_count() {
        return ssp_count;
    }

    public void setSsp_count(String ssp_count) {
        this.ssp_count = ssp_count;
    }

    public String getSsp_filled() {
        return ssp_filled;
    }

    public void setSsp_filled(String ssp_filled) {
        this.ssp_filled = ssp_filled;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Starts from the superclass map and adds nine keys. A ContentValues put replaces any earlier
     * value for the same key, so these entries win over any the superclass already set. Fields are
     * read directly except ssp_filled and status, which go through getters, so a subclass that
     * overrides getSsp_filled changes what is written.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        cv.put("ssp_id", ssp_id);
        cv.put("ssp_type", ssp_type);
        cv.put("ssp_count", ssp_count);
        cv.put("designation", designation);
        cv.put("subject", subject);
        cv.put("ssp_designation_idFk", ssp_designation_idFk);
        cv.put("ssp_subject_idFk", ssp_subject_idFk);
        cv.put("status", getS_status());
        cv.put("ssp_filled",getSsp_filled());
        return cv;
    }

    /**
     * Passes this object and the caller's database to SancPostTable.insert, using the database
     * handle exactly as given.
     */
    @Override
    public void insert(SQLiteDatabase database) {
        SancPostTable.insert(this, database);

    }
}
