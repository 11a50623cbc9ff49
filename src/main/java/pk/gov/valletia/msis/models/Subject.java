/*
 * Maps a subject's id and name, plus created and updated audit values read through CommonInfo
 * getters, into a database row.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class Subject extends CommonInfo {

    private String sts_id;
    private String sts_name;

    public String getSts_id() {
        return sts_id;
    }

    public void setSts_id(String sts_id) {
        this.sts_id = sts_id;
    }

    public String getSts_name() {
        return sts_name;
    }

    public void setSts_name(String sts_name) {
        this.sts_name = sts_name;
    }

    /**
     * Starts from a new ContentValues instead of the base class's values, so only these six keys
     * are written. The audit getters carry an s_ prefix, but their keys do not.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sts_id", getSts_id());
        contentValues.put("sts_name", getSts_name());
        contentValues.put("created_at", getS_created_at());
        contentValues.put("created_by", getS_created_by());
        contentValues.put("updated_at", getS_updated_at());
        contentValues.put("updated_by", getS_updated_by());

        return contentValues;
    }
}
