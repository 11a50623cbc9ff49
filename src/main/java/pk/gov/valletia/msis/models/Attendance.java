/*
 * Extends ClassStudent with an attendance date and turns one student's attendance entry into
 * ContentValues. insert passes the object to AttendanceSheetTable.insert with the caller's
 * database.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.AttendanceSheetTable;

public class Attendance extends ClassStudent {
    private String att_date;

    public Attendance() {
    }

    public String getAtt_date() {
        return att_date;
    }

    public void setAtt_date(String att_date) {
        this.att_date = att_date;
    }

    @Override
    public ContentValues getContentValues() {
        // Builds a fresh ContentValues instead of calling super.getContentValues(), so only the
        // sixteen columns listed here are written. Several inherited getters are renamed: for
        // example, getPerson_id() goes to student_id and getClass_section() to st_section_name.
        ContentValues values = new ContentValues();
        values.put("student_id", getPerson_id());
        values.put("st_name", getPerson_name());
        values.put("st_urdu_name", getS_urdu_name());
        values.put("st_father_name", getFather_name());
        values.put("st_father_urdu_name", getS_fg_urdu_name());
        values.put("st_class_id", getClass_id());
        values.put("st_class_name", getClass_name());
        values.put("st_section_id", getSection_id());
        values.put("st_section_name", getClass_section());
        values.put("att_date", att_date);
        values.put("st_attendance", getS_attendance());
        values.put("status", getS_status());
        values.put("district_idFk", getS_district_idFk());
        values.put("tehsil_idFk", getS_tehsil_idFk());
        values.put("markaz_idFk", getS_markaz_idFk());
        values.put("school_idFk", getSchool_idFK());
        return values;
    }

    @Override
    public void insert(SQLiteDatabase db) {
        AttendanceSheetTable.insert(this, db);
    }
}
