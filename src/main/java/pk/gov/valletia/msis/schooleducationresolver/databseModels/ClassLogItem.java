/*
 * Sugar ORM record for one entry in a complaint's status log, holding its ids, timestamp,
 * comments, status text and the user hierarchy that changed it. Records can be built empty with -1
 * and "" placeholders, copied from another log item, or read from server JSON.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class ClassLogItem extends SugarRecord {
    public int logId;
    public int complaintId;
    public String statusChangeDateTime;
    public String statusChangeComments;
    public String statusChangedByUserHierarchy;
    public String status;
    public int statusId;

    public ClassLogItem() {
        this.reset();
    }

    /**
     * Copies all seven columns from the source into a record that starts from reset defaults. The
     * source's own database id is not among the copied fields.
     */
    public ClassLogItem(ClassLogItem logItem) {
        this.reset();
        this.logId = logItem.logId;
        this.statusChangeDateTime = logItem.statusChangeDateTime;
        this.statusChangeComments = logItem.statusChangeComments;
        this.statusChangedByUserHierarchy = logItem.statusChangedByUserHierarchy;
        this.status = logItem.status;
        this.statusId = logItem.statusId;
        this.complaintId = logItem.complaintId;
    }

    /**
     * reset is not called on this path, so if setFromJson stops on an exception, later fields keep
     * Java defaults (null strings, zero ints) rather than "" and -1.
     */
    public ClassLogItem(JSONObject jsonObject) {
        setFromJson(jsonObject);
    }

    public void setFromJson(JSONObject jsonObject) {
        try {
            // Each missing key falls back to -1 or "". getInt throws on a value it cannot read as
            // a number, and that exception is only printed.
            this.logId = jsonObject.has("logId") ? jsonObject.getInt("logId") : -1;
            this.complaintId = jsonObject.has("complaintId") ? jsonObject.getInt("complaintId") : -1;
            this.statusChangeDateTime = jsonObject.has("statusChangeDateTime") ? jsonObject.getString("statusChangeDateTime") : "";

            this.statusChangeComments = jsonObject.has("statusChangeComments") ? jsonObject.getString("statusChangeComments") : "";
            this.statusChangedByUserHierarchy = jsonObject.has("statusChangedByUserHierarchy") ? jsonObject.getString("statusChangedByUserHierarchy") : "";
            this.status = jsonObject.has("status") ? jsonObject.getString("status") : "";
            this.statusId = jsonObject.has("statusId") ? jsonObject.getInt("statusId") : -1;


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void reset() {
        this.statusChangeDateTime = "";
        this.statusChangeComments = "";
        this.statusChangedByUserHierarchy = "";
        this.status = "";
        this.statusId = -1;

        this.complaintId = -1;
        this.logId = -1;

    }
}
