/*
 * Sugar ORM record pairing a string value with a long foreign key. A key of -1 and an empty value
 * mean unset. ClassHistory uses it to store attachment URLs.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class ClassItemValue extends SugarRecord {
    public String value;
    public long fk_id;

    public ClassItemValue() {
        this.reset();
    }

    public ClassItemValue(String value,long fk_id) {
        this.reset();
        this.fk_id=fk_id;
        this.value = value;
    }

    /**
     * The key argument is not read; both fields come only from the JSON "value" and "pk_id"
     * entries.
     */
    public ClassItemValue(JSONObject jsonObject, String key) {
        setFromJson(jsonObject);
    }

    public void setFromJson(JSONObject jsonObject) {
        try {
            this.value = jsonObject.has("value") ? jsonObject.getString("value") : "";
            this.fk_id = jsonObject.has("pk_id") ? jsonObject.getLong("pk_id") : -1;



        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void reset() {
        this.fk_id = -1;
        this.value = "";
    }
}
