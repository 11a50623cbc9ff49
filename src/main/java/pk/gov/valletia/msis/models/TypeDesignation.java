/*
 * Links a type id to a designation id and builds the column map used to store that link.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class TypeDesignation extends CommonInfo {
    private String sttd_id, sttd_type_idFk, sttd_designation_idFk;

    public String getSttd_id() {
        return sttd_id;
    }

    public void setSttd_id(String sttd_id) {
        this.sttd_id = sttd_id;
    }

    public String getSttd_type_idFk() {
        return sttd_type_idFk;
    }

    public void setSttd_type_idFk(String sttd_type_idFk) {
        this.sttd_type_idFk = sttd_type_idFk;
    }

    public String getSttd_designation_idFk() {
        return sttd_designation_idFk;
    }

    public void setSttd_designation_idFk(String sttd_designation_idFk) {
        this.sttd_designation_idFk = sttd_designation_idFk;
    }

    @Override
    public ContentValues getContentValues() {
        // Builds a fresh map rather than starting from super.getContentValues(). It adds the three
        // link fields, then the four audit values read from the inherited getS_ getters, which are
        // stored under keys without the s_ prefix, such as created_at.
        ContentValues values = new ContentValues();
        values.put("sttd_id", getSttd_id());
        values.put("sttd_designation_idFk", getSttd_designation_idFk());
        values.put("sttd_type_idFk", getSttd_type_idFk());
        values.put("created_at", getS_created_at());
        values.put("created_by", getS_created_by());
        values.put("updated_at", getS_updated_at());
        values.put("updated_by", getS_updated_by());

        return values;
    }
}
