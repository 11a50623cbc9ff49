/*
 * Sugar ORM record for one status-change entry in a complaint's history, filled from server JSON.
 * Its attachments are saved as separate ClassItemValue rows, each linked through the history id
 * taken from the JSON. populateList turns the record into title/value pairs for display.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHistory extends SugarRecord {
    public List<ClassItemValue> imageSourceList;
    public List<ClassTitleValue> listFields;

    // columns
    public String userID;
    public int historyID;
    public String complaintId;
    public String designation;
    public String name;
    public String date;

    public ClassHistory() {
        this.setEmptyValues();
    }

    /**
     * Resets the columns to "" or -1 and gives both lists fresh empty ArrayLists. The date field
     * is not touched here.
     */
    public void setEmptyValues() {
        this.userID = "";
        this.historyID=-1;
        this.complaintId = "";
        this.designation = "";
        this.name = "";

        this.imageSourceList = new ArrayList<>();
        this.listFields = new ArrayList<>();
    }

    /**
     * The complaint id comes from the caller rather than the JSON. Each missing key falls back to
     * "" or -1. Attachments are added to imageSourceList and saved in the same call.
     */
    public void setFromJSON(
            JSONObject jsonObject,
            String complaintId) {

        try {

            this.complaintId=complaintId;
            this.userID = jsonObject.has("userID") ? jsonObject.getString("userID") : "";
            // This JSON "id", not the record's own database id, is what the attachment rows below
            // use as their foreign key. An entry without "id" links its attachments to -1.
            this.historyID = jsonObject.has("id") ? jsonObject.getInt("id") : -1;

            this.designation = jsonObject.has("statusChangedByPersonDesignationAbbr") ? jsonObject.getString("statusChangedByPersonDesignationAbbr") : "";
            this.name = jsonObject.has("statusChangedByPersonName") ? jsonObject.getString("statusChangedByPersonName") : "";
            this.date = jsonObject.has("statusChangeDateTime") ? jsonObject.getString("statusChangeDateTime") : "";



            // complaint status attachments JSON array
            JSONArray attachmentsJSONArray = jsonObject.has("listAttachment") ? jsonObject.getJSONArray("listAttachment") : new JSONArray();
            // temporary JSON object
            JSONObject submittedAttachmentJSONObject;

            // Each attachment needs a "source_Url" string. If one lacks it, getString throws, and
            // the catch below skips saveInTx. Attachments added before that point stay only in the
            // in-memory list.
            for (int j = 0; j < attachmentsJSONArray.length(); j++) {
                // get complaint status attachment JSON object
                submittedAttachmentJSONObject = (JSONObject) attachmentsJSONArray.get(j);
                // add attachment source linked to this history entry
                imageSourceList.add(new ClassItemValue(submittedAttachmentJSONObject.getString("source_Url"),historyID));
            }

            // Saves all collected attachment rows in one transaction.
            SugarRecord.saveInTx(imageSourceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on each call, so repeated calls do not pile up entries. The order is
     * always Name, Designation, Date.
     */
    public void populateList() {
        this.listFields = new ArrayList<>();
        try {
            this.listFields.add(new ClassTitleValue("Name", this.name));
            this.listFields.add(new ClassTitleValue("Designation", this.designation));
            this.listFields.add(new ClassTitleValue("Date", this.date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
