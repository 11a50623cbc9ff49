/*
 * Turns a JSON list of transfer applications into TransferApplicationModel objects, each with up
 * to five preferences and an optional document list. It then replaces the current user's locally
 * stored "submitted" applications with them. All parsing ends before deletePreviousEntry and
 * DbHelper.insertTransferApplicationsList run, so a bad application entry leaves stored rows
 * alone. A preference that fails to parse is dropped and turns the reported result false, but the
 * remaining data is still saved. onPostExecute passes the boolean to the listener.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferDocument;
import pk.gov.valletia.msis.models.TransferPrefModel;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ProcessTransferApplicationTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessTransferApplicationTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = false;

        try {
            JSONObject jsonResponse = new JSONObject(json);
            // The delete runs only after "data" is checked or fully parsed. A Boolean or null "data"
            // clears the rows and still reports success. A JSONException leaves them untouched and
            // reports false.
            if (jsonResponse.get("data") instanceof Boolean || jsonResponse.isNull("data")) {
                deletePreviousEntry();
                return true;
            }

            JSONArray dataArray = jsonResponse.getJSONArray("data");
            ArrayList<TransferApplicationModel> transferApplications = new ArrayList<>();

            // Records whether every preference that is present parsed. It affects only the
            // reported result, not whether rows are saved.
            boolean successIfNoError = true;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);


                TransferApplicationModel transferapplication = new TransferApplicationModel();
                // These six reads are required. A missing key or a non-integer flag throws
                // JSONException and aborts the whole batch before any delete.
                transferapplication.setTransferApplicationId(jsonObject.getString("sttr_id"));
                transferapplication.setApplicantId(jsonObject.getString("sttr_teacher_idFk"));
                transferapplication.setTransferType(jsonObject.getString("sttr_type"));
                // convertIntToBoolean maps 1 to true and any other value, such as 0 or 2, to
                // false.
                transferapplication.setWidow(convertIntToBoolean(jsonObject.getInt("sttr_is_widow")));;
                transferapplication.setWedlock(convertIntToBoolean(jsonObject.getInt("sttr_is_wedlock")));
                transferapplication.setDivorced(convertIntToBoolean(jsonObject.getInt("sttr_is_divorce")));
                transferapplication.setDisable(convertIntToBoolean(jsonObject.getInt("sttr_is_disable")));

                ArrayList<TransferPrefModel> tpList = new ArrayList<>();
                TransferPrefModel tp;
                // Preferences are read in the fixed order 1 to 5, so the list follows the key
                // numbers. An absent key is skipped without affecting success, while a present key
                // that is not an object makes getJSONObject throw and aborts everything. For
                // example, if preference_1 is valid and preference_2 lacks s_name, the list holds
                // one entry and successIfNoError becomes false.
                if (jsonObject.has("preference_1")) {
                    tp = parsePref(jsonObject.getJSONObject("preference_1"));
                    if (tp == null) successIfNoError = false;
                    else tpList.add(tp);
                }
                if (jsonObject.has("preference_2")) {
                    tp = parsePref(jsonObject.getJSONObject("preference_2"));
                    if (tp == null) successIfNoError = false;
                    else tpList.add(tp);
                }
                if (jsonObject.has("preference_3")) {
                    tp = parsePref(jsonObject.getJSONObject("preference_3"));
                    if (tp == null) successIfNoError = false;
                    else tpList.add(tp);
                }
                if (jsonObject.has("preference_4")) {
                    tp = parsePref(jsonObject.getJSONObject("preference_4"));
                    if (tp == null) successIfNoError = false;
                    else tpList.add(tp);
                }
                if (jsonObject.has("preference_5")) {
                    tp = parsePref(jsonObject.getJSONObject("preference_5"));
                    if (tp == null) successIfNoError = false;
                    else tpList.add(tp);
                }

                transferapplication.setTransferPreferences(tpList);

                // Without "documents", setTransferDocuments is never called and the model keeps
                // its own default.
                if (jsonObject.has("documents")) {
                    JSONArray docArray = jsonObject.getJSONArray("documents");
                    ArrayList<TransferDocument> transferDocuments = new ArrayList<>();
                    for (int j = 0; j < docArray.length(); j++) {
                        JSONObject docObj = docArray.getJSONObject(j);

                        TransferDocument attachment = new TransferDocument();
                        attachment.setDocumentName(docObj.getString("trd_input_name"));
                        attachment.setDocumentType(docObj.getString("trd_type"));
                        attachment.setDocumentUrl(docObj.getString("doc_name_url"));
                        transferDocuments.add(attachment);
                    }
                    transferapplication.setTransferDocuments(transferDocuments);
                }

                // Each optional field falls back to an empty string only when its key is absent.
                transferapplication.setMutualPersonalNo(jsonObject.has("st_personal_no") ? jsonObject.getString("st_personal_no") : "");
                transferapplication.setMutualPersonName(jsonObject.has("st_name") ? jsonObject.getString("st_name") : "");
                transferapplication.setMutualTehsilName(jsonObject.has("t_name") ? jsonObject.getString("t_name") : "");
                transferapplication.setMutualDistrictName(jsonObject.has("d_name") ? jsonObject.getString("d_name") : "");
                transferapplication.setMutualSchoolName(jsonObject.has("s_name") ? jsonObject.getString("s_name") : "");
                transferapplication.setMutualTransferStatus(jsonObject.has("sttr_status") ? jsonObject.getString("sttr_status") : "");
                transferapplication.setTransferOrderUrl(jsonObject.has("sttr_transfer_order_url") ? jsonObject.getString("sttr_transfer_order_url") : "");
                transferapplication.setTransferOrderNumber(jsonObject.has("sttr_transfer_order_number") ? jsonObject.getString("sttr_transfer_order_number") : "");
                // Defaults to false when the key is absent. A present value that getBoolean cannot
                // read throws and aborts the batch.
                transferapplication.setDeleteAble(jsonObject.has("is_application_deletable") ? jsonObject.getBoolean("is_application_deletable") : false);
                transferapplication.setApplicationSubmissionDate(jsonObject.has("sttr_created_at") ? jsonObject.getString("sttr_created_at") : "");

                // Every parsed entry gets the same "submitted" value that deletePreviousEntry
                // filters on.
                transferapplication.setApplication_store_status("submitted");

                transferApplications.add(transferapplication);
            }
            DbHelper db = DbHelper.getInstance();
            // The delete runs only after the full loop has succeeded, immediately before the new
            // list is inserted.
            deletePreviousEntry();
            db.insertTransferApplicationsList(transferApplications);

            // Reports true only when no preference failed. The rows are saved either way.
            success = successIfNoError;
        } catch (JSONException ignored) {
        }

        return success;
    }

    /**
     * All seven keys are needed. Any exception is caught and null is returned, so the caller
     * counts a failed preference instead of aborting the application.
     */
    private TransferPrefModel parsePref(JSONObject obj) {
        try {
            TransferPrefModel mpref = new TransferPrefModel();
            mpref.setDistrictId(obj.getString("d_id"));
            mpref.setTehsilId(obj.getString("t_id"));
            mpref.setSchoolId(obj.getString("s_id"));
            mpref.setPostId(obj.getString("post_id"));
            mpref.setSchoolName(obj.getString("s_name"));
            mpref.setPostName(obj.getString("post_name"));
            mpref.setStatus(obj.getString("stp_status"));
            return mpref;
        } catch (Exception e) {
            return null;
        }
    }

    private void deletePreviousEntry() {
        // The where clause uses the stored "st_id" preference, which is 0 when unset, plus the
        // 'submitted' status. Rows of other applicants or other statuses stay. For example, st_id
        // 42 gives applicant_id='42' AND applicant_store_status='submitted'.
        String whereCondition = "applicant_id='" + AppPreferences.getInt("st_id", 0) + "' AND applicant_store_status='submitted'";
        DbHelper.getInstance().deleteTransferApplication(whereCondition);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because every return in doInBackground is a Boolean.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }

    private static boolean convertIntToBoolean(int param) {
        return param == 1;
    }
}
