/*
 * Represents one student transfer log entry and writes it to the local SQLite database.
 * getContentValues maps each of the twelve fields to a key named after its column, and insert
 * hands the object and the caller's open database to TransferLogTable.insert. Nothing is parsed or
 * checked, so dates, order numbers and the CNIC stay exactly as they were set.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.TransferLogTable;

public class TransferLog extends CommonInfo {
    private String st_cnic;
    private String st_name, st_urdu_name;
    private String st_gender, st_dob;
    private String st_contact_no;
    private String stt_joining_date, stt_joining_order_no, stt_leaving_date, stt_leaving_order_no;
    private String stt_id, transfer_type;

    public String getSt_cnic() {
        return st_cnic;
    }

    public void setSt_cnic(String st_cnic) {
        this.st_cnic = st_cnic;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getSt_urdu_name() {
        return st_urdu_name;
    }

    public void setSt_urdu_name(String st_urdu_name) {
        this.st_urdu_name = st_urdu_name;
    }

    public String getSt_gender() {
        return st_gender;
    }

    public void setSt_gender(String st_gender) {
        this.st_gender = st_gender;
    }

    public String getSt_dob() {
        return st_dob;
    }

    public void setSt_dob(String st_dob) {
        this.st_dob = st_dob;
    }

    public String getSt_contact_no() {
        return st_contact_no;
    }

    public void setSt_contact_no(String st_contact_no) {
        this.st_contact_no = st_contact_no;
    }

    public String getStt_joining_date() {
        return stt_joining_date;
    }

    public void setStt_joining_date(String stt_joining_date) {
        this.stt_joining_date = stt_joining_date;
    }

    public String getStt_joining_order_no() {
        return stt_joining_order_no;
    }

    public void setStt_joining_order_no(String stt_joining_order_no) {
        this.stt_joining_order_no = stt_joining_order_no;
    }

    public String getStt_leaving_date() {
        return stt_leaving_date;
    }

    public void setStt_leaving_date(String stt_leaving_date) {
        this.stt_leaving_date = stt_leaving_date;
    }

    public String getStt_leaving_order_no() {
        return stt_leaving_order_no;
    }

    public void setStt_leaving_order_no(String stt_leaving_order_no) {
        this.stt_leaving_order_no = stt_leaving_order_no;
    }

    public String getStt_id() {
        return stt_id;
    }

    public void setStt_id(String stt_id) {
        this.stt_id = stt_id;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from a new ContentValues instead of super.getContentValues(). The map therefore
        // holds only the twelve keys put below, whatever the CommonInfo base might otherwise
        // supply.
        ContentValues values = new ContentValues();
        // Keys serve as column names, so each must match a column of the transfer log table
        // exactly. A field left null is put as a null value, which SQLiteDatabase writes as SQL
        // NULL.
        values.put("stt_id", stt_id);
        values.put("st_cnic", st_cnic);
        values.put("st_name", st_name);
        values.put("st_urdu_name", st_urdu_name);
        values.put("st_gender", st_gender);
        values.put("st_dob", st_dob);
        values.put("st_contact_no", st_contact_no);
        values.put("stt_joining_date", stt_joining_date);
        values.put("stt_joining_order_no", stt_joining_order_no);
        values.put("stt_leaving_date", stt_leaving_date);
        values.put("stt_leaving_order_no", stt_leaving_order_no);
        values.put("transfer_type", transfer_type);
        return values;
    }

    @Override
    public void insert(SQLiteDatabase dbInstance) {
        // Delegates the write with the caller's database handle. This method neither opens nor
        // closes that handle, so the caller owns its lifetime.
        TransferLogTable.insert(this, dbInstance);
    }
}
