/*
 * Sugar ORM record holding a resolver's latest action on a complaint: status id and name, comment,
 * user id and one attachment URL, all stored as strings. It is filled from server JSON, with the
 * complaint id supplied by the caller.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassResolver extends SugarRecord {
    public String complaintId;
    public String status,statusID;
    public String comment;
    public String userID;
    public String imageSource;

    public ClassResolver() {
        this.setEmptyValues();
    }

    public void setEmptyValues() {
        this.complaintId = "";
        this.statusID = "";
        this.status = "";
        this.userID = "";
        this.comment = "";
        this.imageSource = "";
    }

    /**
     * Missing keys fall back to "". complaint_Status_Id is kept as a string even when the JSON
     * holds a number, since getString converts it.
     */
    public void setFromJSON(
            JSONObject jsonObject,
            String complaintId) {

        try {

            this.complaintId=complaintId;
            this.statusID = jsonObject.has("complaint_Status_Id") ? jsonObject.getString("complaint_Status_Id") : "";
            this.status = jsonObject.has("complaint_Status") ? jsonObject.getString("complaint_Status") : "";
            this.userID = jsonObject.has("userID") ? jsonObject.getString("userID") : "";
            this.comment = jsonObject.has("stakeholder_Comments") ? jsonObject.getString("stakeholder_Comments") : "";


            // complaint status attachments JSON array
            JSONArray attachmentsJSONArray = jsonObject.has("listAttachments") ? jsonObject.getJSONArray("listAttachments") : new JSONArray();
            // temporary JSON object
            JSONObject submittedAttachmentJSONObject;

            // With an empty or missing listAttachments, imageSource keeps its earlier value, which
            // is "" after setEmptyValues. An attachment without "source_Url" throws and stops the
            // loop, and the exception is only printed.
            for (int j = 0; j < attachmentsJSONArray.length(); j++) {
                // get complaint status attachment JSON object
                submittedAttachmentJSONObject = (JSONObject) attachmentsJSONArray.get(j);
                // keep the source URL of the last attachment
                this.imageSource = submittedAttachmentJSONObject.getString("source_Url");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
