/*
 * Plain in-memory title/value pair, not a database record, used as a display row such as
 * ClassHistory's Name, Designation and Date fields.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import org.json.JSONObject;

public class ClassTitleValue {
    public String title;
    public String value;

    public ClassTitleValue() {
        this.reset();
    }

    public ClassTitleValue(String title,String value) {
        this.reset();
        this.title=title;
        this.value=value;
    }

    /**
     * The key argument is not read; missing "title" or "value" entries become "".
     */
    public ClassTitleValue(JSONObject jsonObject, String key) {
        setFromJson(jsonObject);
    }

    public void setFromJson(JSONObject jsonObject) {
        try {
            this.title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            this.value = jsonObject.has("value") ? jsonObject.getString("value") : "";



        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void reset() {
        this.title = "";
        this.value = "";
    }
}
