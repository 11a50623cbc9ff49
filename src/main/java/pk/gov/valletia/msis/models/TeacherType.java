/*
 * Holds one teacher type's id and name with inherited audit fields and maps them into a database
 * row.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class TeacherType extends CommonInfo {

    private String stt_id;
    private String stt_name;

    public String getStt_id() {
        return stt_id;
    }

    public void setStt_id(String stt_id) {
        this.stt_id = stt_id;
    }

    public String getStt_name() {
        return stt_name;
    }

    public void setStt_name(String stt_name) {
        this.stt_name = stt_name;
    }


    /**
     * Starts from an empty ContentValues instead of super.getContentValues, so the row has exactly
     * six columns: stt_id, stt_name and the four created and updated audit values from inherited
     * getters.
     */
    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();

        contentValues.put("stt_id", getStt_id());
        contentValues.put("stt_name", getStt_name());
        contentValues.put("created_at", getS_created_at());
        contentValues.put("created_by", getS_created_by());
        contentValues.put("updated_at", getS_updated_at());
        contentValues.put("updated_by", getS_updated_by());


        return contentValues;
    }

}
