/*
 * Sugar ORM record holding one complaint status update stored on the device until it is sent. The
 * record can be serialised in two ways. One fills a string parameter map for form-style requests.
 * The other builds a JSON string. Both attach the optional image as a single Base64 entry in
 * PicturesList.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import android.util.Log;

import com.orm.SugarRecord;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.schooleducationresolver.helpers.ImageUtilities;

public class ClassComplaintUnsent extends SugarRecord {
    public String username;
    public String complaintId;
    public int statusID;
    public String statusName;
    public String statusComment;
    public String activityTime;
    public String submissionTime;
    public byte[] imageResolver;

    public ClassComplaintUnsent() {
        setEmptyValues();
    }

    /**
     * Fills every column with placeholder values such as -1 ids and fixed text, so a new record
     * never has null strings before the caller sets real values.
     */
    public void setEmptyValues() {
        this.complaintId = "-1";
        this.username = "user";
        this.statusID = -1;
        this.statusName = "";
        this.statusComment = "comment";
        this.activityTime = "activity time";
        this.submissionTime = "submit time";
        this.imageResolver=null;
    }

    /**
     * Writes into the caller's map and returns that same map, with every value as a string. For
     * example, statusID 5 becomes "5". PicturesList holds JSON array text, either one {"picture":
     * Base64} object or "" when there is no image. If an exception occurs, a new empty map is
     * returned instead, while the caller's map keeps the entries already added.
     */
    public HashMap<String, String> getJSON(HashMap<String,String> params) {

        try {

            params.put("UserName", username);
            params.put("ComplaintId", complaintId);
            params.put("StatusId", statusID + "");
            params.put("StatusComments", statusComment);
            params.put("activityTime", activityTime);
            params.put("submissionTime", submissionTime);

            // complaint status attachments list
            JSONArray attachmentsJSONArray = new JSONArray();
            // check image exists
            if (imageResolver != null && imageResolver.length > 0) {
                // create JSON object of the image
                JSONObject attachmentObject = new JSONObject();
                // At most one attachment is ever produced, built from the single imageResolver
                // byte array.
                attachmentObject.put("picture", ImageUtilities.encodeToBase64String(imageResolver));
                attachmentsJSONArray.put(attachmentObject);
            }

            // check images exists
            if (attachmentsJSONArray != null && attachmentsJSONArray.length() > 0) {
                params.put("PicturesList", attachmentsJSONArray.toString());
            } else {
                params.put("PicturesList", "");
            }

            // The logged map includes the full Base64 image text when an image is present.
            Log.d("unsent json",params.toString());
            // return parameters map
            return params;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // return empty parameters map
        HashMap<String,String>newparams=new HashMap<>();

        return newparams;
    }

    /**
     * Builds the same fields as a JSON string, but StatusId stays a number and PicturesList is
     * always a real JSON array. The array is empty when there is no image, not the empty string
     * used by the map version. Returns "" if building fails.
     */
    public String getJSON() {
        JSONObject json = new JSONObject();

        try {

            json.put("UserName", username);
            json.put("ComplaintId", complaintId);
            json.put("StatusId", statusID);
            json.put("StatusComments", statusComment);
            json.put("activityTime", activityTime);
            json.put("submissionTime", submissionTime);

            // complaint status attachments list
            JSONArray attachmentsJSONArray = new JSONArray();
            // check image exists
            if (imageResolver != null && imageResolver.length > 0) {
                // create JSON object of the image
                JSONObject attachmentObject = new JSONObject();
                attachmentObject.put("picture", ImageUtilities.encodeToBase64String(imageResolver));
                attachmentsJSONArray.put(attachmentObject);
            }

            // check images exists
            if (attachmentsJSONArray != null && attachmentsJSONArray.length() > 0) {
                json.put("PicturesList", attachmentsJSONArray);
            } else {
                // An empty array is sent instead of leaving the key out, so the PicturesList key
                // is present in the output whether or not there is an image.
                json.put("PicturesList", new JSONArray());
            }

            Log.d("unsent json",json.toString());
            // return JSON string
            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // return empty string
        return "";
    }
}
