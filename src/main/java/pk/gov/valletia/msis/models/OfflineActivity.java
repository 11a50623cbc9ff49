/*
 * Records one activity entry: a type, a params string, a school id and a creation time, turned
 * into a ContentValues row by getContentValues. Only the keys written there reach the row; _id is
 * never written and stays in memory.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.ICommonInfo;

public class OfflineActivity implements ICommonInfo{

    /**
     * Starts at 0, and getContentValues always writes it, so an entry whose pk_id was never set is
     * stored with pk_id 0.
     */
    private int pk_id = 0;
    private String type;
    private String params;
    private int _id = 0;
    private String created_at;

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    private int school_id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Column names differ from field names: type goes to activity_type and params to
     * activity_params; school_id is written as 0 if never set, and created_at as null.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv=new ContentValues();
        cv.put("pk_id", getPk_id());
        cv.put("school_id", getSchool_id());
        cv.put("activity_type", getType());
        cv.put("activity_params", getParams());
        cv.put("created_at", getCreated_at());
        return cv;
    }

    @Override
    public void insert(SQLiteDatabase db) {
    }
}
