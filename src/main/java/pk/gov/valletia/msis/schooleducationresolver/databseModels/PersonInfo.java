/*
 * Stores a user's profile (name, username, designation, phone, numeric role, info) as a Sugar ORM
 * record. The profile is filled from a JSON object or copied from another instance.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfo extends SugarRecord {

    public String name;
    public String username;
    public String designation;
    public String phoneNumber;
    public int role;
    public String info;

    public PersonInfo() {
        setEmptyValues();
    }

    public void setEmptyValues() {
        name = "";
        username = "";
        phoneNumber = "";
        designation = "";
        role = -1;
        info = "";
    }

    /**
     * Copies only the six profile fields; the record id held by the ORM base class is not copied.
     */
    public PersonInfo(PersonInfo personInfo) {
        name = personInfo.name;
        username = personInfo.username;
        designation = personInfo.designation;
        phoneNumber = personInfo.phoneNumber;
        role = personInfo.role;
        info = personInfo.info;
    }

    /**
     * Missing keys fall back to "" or to -1 for role. The phone number comes from the phoneNo key.
     * A JSONException leaves later fields unchanged and is only logged.
     */
    public void setFromJSON(JSONObject jsonObject) {
        try {
            username = jsonObject.has("username") ? jsonObject.getString("username") : "";
            name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            phoneNumber = jsonObject.has("phoneNo") ? jsonObject.getString("phoneNo") : "";
            designation = jsonObject.has("designation") ? jsonObject.getString("designation") : "";
            info = jsonObject.has("info") ? jsonObject.getString("info") : "";
            role = jsonObject.has("role") ? jsonObject.getInt("role") : -1;


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
