/*
 * Extends the inherited class-student record with the details of a transfer request: its type and
 * status, the requested school, district, tehsil and markaz ids, and a school name and EMIS code.
 * getContentValues layers these nine fields onto the map built by the parent class, and insert
 * passes the object to TransferRequestTable for writing.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.TransferRequestTable;

public class TransferRequest extends ClassStudent {
    private String request_type;
    private String request_status;
    private String stl_id;
    private String request_school_id;
    private String request_district_id;
    private String request_tehsil_id;
    private String request_markaz_id;
    private String s_name;
    private String s_emis_code;

    @Override
    public ContentValues getContentValues() {
        // Starting from the parent's map keeps the student columns in the stored row. Because
        // ContentValues.put replaces an existing key, any key below that the parent also set ends
        // up with this class's value.
        ContentValues values = super.getContentValues();
        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes what is stored.
        values.put("request_type", getRequest_type());
        values.put("request_status", getRequest_status());
        // This column comes from the request_school_id field, not from the inherited
        // getSchool_idFK(). Values passed to setRequest_school_id reach the stored row.
        values.put("request_school_id", getRequest_school_id());
        values.put("request_district_id", getRequest_district_id());
        values.put("request_tehsil_id", getRequest_tehsil_id());
        values.put("request_markaz_id", getRequest_markaz_id());
        // The order of puts does not matter to ContentValues; only the key names do, and they must
        // match the request table's columns.
        values.put("stl_id", getStl_id());
        values.put("s_name", getS_name());
        values.put("s_emis_code", getS_emis_code());

        return values;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getStl_id() {
        return stl_id;
    }

    public void setStl_id(String stl_id) {
        this.stl_id = stl_id;
    }

    public String getRequest_school_id() {
        return request_school_id;
    }

    public void setRequest_school_id(String request_school_id) {
        this.request_school_id = request_school_id;
    }

    public String getRequest_district_id() {
        return request_district_id;
    }

    public void setRequest_district_id(String request_district_id) {
        this.request_district_id = request_district_id;
    }

    public String getRequest_tehsil_id() {
        return request_tehsil_id;
    }

    public void setRequest_tehsil_id(String request_tehsil_id) {
        this.request_tehsil_id = request_tehsil_id;
    }

    public String getRequest_markaz_id() {
        return request_markaz_id;
    }

    public void setRequest_markaz_id(String request_markaz_id) {
        this.request_markaz_id = request_markaz_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_emis_code() {
        return s_emis_code;
    }

    public void setS_emis_code(String s_emis_code) {
        this.s_emis_code = s_emis_code;
    }

    @Override
    public void insert(SQLiteDatabase dbInstance) {
        // Uses the caller's open database handle, which this method neither opens nor closes.
        TransferRequestTable.insert(this, dbInstance);
    }
}
