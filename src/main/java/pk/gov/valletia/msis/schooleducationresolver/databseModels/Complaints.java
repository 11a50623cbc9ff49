/*
 * Holds one complaint as a Sugar ORM record, filled from a server JSON object and turned into
 * label/value rows for display. A new instance starts from placeholder values. setFromJSON then
 * overwrites the scalar fields and, as a side effect, saves the nested resolver and each
 * status-history entry as their own records keyed by the complaint id. populateList copies the
 * current field values into listFields, so it should run after setFromJSON to show parsed data.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complaints extends SugarRecord {

    /**
     * Starts as "-1" from setEmptyValues, but setFromJSON sets it to "" when the JSON has no
     * complaint_Id key.
     */
    public String complaintId;
    public String campaign_Name;
    public String person_Name;
    public String person_Cnic;
    public String person_Contact;
    public String district_Name;
    public String tehsil_Name;
    public String unionCouncil_Name;
    public String created_Date;
    public String complaint_Category_Name;
    public String complaint_SubCategory_Name;
    public String complaint_Computed_Hierarchy;
    public String complaint_Remarks;
    /**
     * -1 means no remark id, both before parsing and when the key is absent from the JSON.
     */
    public int complainant_Remark_Id;
    public String complainant_Remark_Str;
    public String complaint_Computed_Status_Id;
    public String complaint_Computed_Status;
    /**
     * Filled from the computed_Remaining_Time_To_Escalate key, not from a key named time_limit.
     */
    public String time_limit;
    /**
     * Holds a single attachment URL even when several attachments arrive; see the attachment loop
     * in setFromJSON.
     */
    public String imageSource;
    public String locationArea;
    public String longitude;
    public String latitude;
    public String facebook_PostID;
    public String facebook_Post_Url;
    public String resolved_Complaint_Url;
    public String schoolEmsiCode;
    public String schoolName;

    /**
     * These start empty in setEmptyValues; setFromJSON saves parsed history entries as separate
     * records and does not add them to classHistoryList.
     */
    public List<ClassHistory> classHistoryList;
    public List<ClassTitleValue> listFields;
    public ClassResolver classResolver;

    public String total_Rows;

    /**
     * Puts the fields into their placeholder state so the strings and collections start non-null,
     * except total_Rows, which this class never assigns.
     */
    public Complaints() {
        setEmptyValues();
    }

    public void setEmptyValues() {
        complaintId = "-1";
        campaign_Name = "";
        person_Name = "";
        person_Cnic = "";
        person_Contact = "";
        district_Name = "";
        tehsil_Name = "";
        unionCouncil_Name = "";
        created_Date = "";
        complaint_Category_Name = "";
        complaint_SubCategory_Name = "";
        complaint_Computed_Hierarchy = "";
        complaint_Computed_Status = "";
        complaint_Computed_Status_Id = "";
        complaint_Remarks = "";
        complainant_Remark_Id = -1;
        complainant_Remark_Str = "";
        imageSource = "";
        locationArea = "";
        longitude = "";
        latitude = "";
        facebook_PostID = "";
        facebook_Post_Url = "";
        resolved_Complaint_Url = "";
        time_limit = "";
        schoolEmsiCode = "";
        schoolName = "";

        classResolver = new ClassResolver();
        classHistoryList = new ArrayList<>();
        listFields = new ArrayList<>();
    }

    /**
     * Each key is read only when present, so a missing key yields "" (or -1 for the remark id)
     * instead of an exception. A JSONException from a badly typed value stops parsing at that
     * point. Fields already assigned keep their new values, the remaining ones keep what they
     * held, and the exception is only logged.
     */
    public void setFromJSON(JSONObject jsonObject){
        try {
            complaintId = jsonObject.has("complaint_Id") ? jsonObject.getString("complaint_Id") : "";
            campaign_Name = jsonObject.has("campaign_Name") ? jsonObject.getString("campaign_Name") : "";
            person_Name = jsonObject.has("person_Name") ? jsonObject.getString("person_Name") : "";
            person_Cnic = jsonObject.has("person_Cnic") ? jsonObject.getString("person_Cnic") : "";
            person_Contact = jsonObject.has("person_Contact") ? jsonObject.getString("person_Contact") : "";
            district_Name = jsonObject.has("district_Name") ? jsonObject.getString("district_Name") : "";
            tehsil_Name = jsonObject.has("tehsil_Name") ? jsonObject.getString("tehsil_Name") : "";
            unionCouncil_Name = jsonObject.has("unionCouncil_Name") ? jsonObject.getString("unionCouncil_Name") : "";
            created_Date = jsonObject.has("created_Date") ? jsonObject.getString("created_Date") : "";
            complaint_Category_Name = jsonObject.has("complaint_Category_Name") ? jsonObject.getString("complaint_Category_Name") : "";
            complaint_SubCategory_Name = jsonObject.has("complaint_SubCategory_Name") ? jsonObject.getString("complaint_SubCategory_Name") : "";
            complaint_Computed_Hierarchy = jsonObject.has("complaint_Computed_Hierarchy") ? jsonObject.getString("complaint_Computed_Hierarchy") : "";
            complaint_Remarks = jsonObject.has("complaint_Remarks") ? jsonObject.getString("complaint_Remarks") : "";
            complainant_Remark_Id = jsonObject.has("complainant_Remark_Id") ? jsonObject.getInt("complainant_Remark_Id") : -1;
            complainant_Remark_Str = jsonObject.has("complainant_Remark_Str") ? jsonObject.getString("complainant_Remark_Str") : "";
            complaint_Computed_Status_Id = jsonObject.has("complaint_Computed_Status_Id") ? jsonObject.getString("complaint_Computed_Status_Id") : "";
            complaint_Computed_Status = jsonObject.has("complaint_Computed_Status") ? jsonObject.getString("complaint_Computed_Status") : "";
            locationArea = jsonObject.has("locationArea") ? jsonObject.getString("locationArea") : "";
            longitude = jsonObject.has("longitude") ? jsonObject.getString("longitude") : "";
            latitude = jsonObject.has("latitude") ? jsonObject.getString("latitude") : "";
            facebook_PostID = jsonObject.has("facebook_PostID") ? jsonObject.getString("facebook_PostID") : "";
            facebook_Post_Url = jsonObject.has("facebook_Post_Url") ? jsonObject.getString("facebook_Post_Url") : "";
            resolved_Complaint_Url = jsonObject.has("resolved_Complaint_Url") ? jsonObject.getString("resolved_Complaint_Url") : "";
            time_limit = jsonObject.has("computed_Remaining_Time_To_Escalate") ? jsonObject.getString("computed_Remaining_Time_To_Escalate") : "";
            schoolEmsiCode = jsonObject.has("schoolEmsiCode") ? jsonObject.getString("schoolEmsiCode") : "";
            schoolName = jsonObject.has("schoolName") ? jsonObject.getString("schoolName") : "";


            JSONArray jsonArray;

            if(jsonObject.has("listAttachments"))
                jsonArray = jsonObject.getJSONArray("listAttachments");
            else
                jsonArray = new JSONArray();

            // Each pass overwrites imageSource, so with attachments [a, b] the field ends as b's
            // source_Url. With no attachments it keeps its previous value.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                imageSource = object.getString("source_Url");
            }


            JSONObject object;

            if(jsonObject.has("resolver"))
                object = jsonObject.getJSONObject("resolver");
            else
                object = new JSONObject();

            // An absent or empty resolver object is skipped, so no empty resolver row is saved.
            // complaintId must already be parsed at this point because it links the saved resolver
            // to this complaint.
            if (object.length() != 0) {
                classResolver.setFromJSON(object, complaintId);
                classResolver.save();
            }


            // statusHistory wraps the list in listStatusHistoryModel; if either level is missing,
            // zero entries are saved.
            JSONObject object1;

            if(jsonObject.has("statusHistory"))
                object1 = jsonObject.getJSONObject("statusHistory");
            else
                object1 = new JSONObject();

            JSONArray jsonArray1;

            if(object1.has("listStatusHistoryModel"))
                jsonArray1 = object1.getJSONArray("listStatusHistoryModel");
            else
                jsonArray1 = new JSONArray();

            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object2 = jsonArray1.getJSONObject(i);
                // A fresh record per entry: three history items produce three saved ClassHistory
                // rows, each tagged with complaintId.
                ClassHistory classHistory = new ClassHistory();
                classHistory.setFromJSON(object2, complaintId);
                classHistory.save();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces listFields on every call, so repeated calls do not pile up rows. The seven rows
     * keep the order they are added in, and their values are snapshots of the fields at call time.
     */
    public void populateList() {
        listFields = new ArrayList<>();

        try {
            listFields.add(new ClassTitleValue("Date", created_Date));
            listFields.add(new ClassTitleValue("Complaint No.", "" + complaintId));
            listFields.add(new ClassTitleValue("Nature of Complaint", complaint_SubCategory_Name));
            listFields.add(new ClassTitleValue("School EMIS Code", schoolEmsiCode));
            listFields.add(new ClassTitleValue("School Name", schoolName));
            listFields.add(new ClassTitleValue("Complaint status", complaint_Computed_Status));
            listFields.add(new ClassTitleValue("Complaint Detail", complaint_Remarks));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
