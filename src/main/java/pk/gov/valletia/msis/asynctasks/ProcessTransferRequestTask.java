/*
 * Parses transfer-out requests and replaces the local TRANSFER_REQUEST rows whose request_type is
 * Constants.transfer_out. A missing, null or Boolean "data" only clears those rows and returns
 * true. Otherwise all entries are parsed first, and only then do deleteTransferOutRequests and
 * DbHelper.insertTransferRequests run. It differs from ProcessTransferInRequestTask in reading no
 * status field from the JSON. The listener receives the boolean in onPostExecute.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessTransferRequestTask extends AsyncTask {

    private ITaskResultListener listener;

    private String json;

    public ProcessTransferRequestTask(String json, ITaskResultListener listener) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = true;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            DbHelper db = DbHelper.getInstance();

            // isNull is checked first because it is true for an absent key and short-circuits
            // before get, which would throw JSONException on a missing key.
            if (jsonResponse.isNull("data") || jsonResponse.get("data") instanceof Boolean) {
                deleteTransferOutRequests(db);
                return true;
            }

            JSONArray dataArray = jsonResponse.getJSONArray("data");
            ArrayList<TransferRequest> transferRequestList = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                // Each entry needs stl_id, s_name and s_emis_code. One missing key throws before
                // the delete, so the method returns false and the old rows are kept.
                JSONObject jsonObject = dataArray.getJSONObject(i);
                TransferRequest transferRequest = new TransferRequest();

                AppUtil.updateStudentObj(jsonObject, transferRequest);

                transferRequest.setRequest_type(Constants.transfer_out);
                transferRequest.setStl_id(jsonObject.getString(Constants.stl_id));
                // The location ids come from preferences and are shared by every request. An unset
                // key becomes "0".
                transferRequest.setRequest_school_id(AppPreferences.getInt("schools", 0) + "");
                transferRequest.setRequest_district_id(AppPreferences.getInt("districts", 0) + "");
                transferRequest.setRequest_tehsil_id(AppPreferences.getInt("tehsils", 0) + "");
                transferRequest.setRequest_markaz_id(AppPreferences.getInt("markazes", 0) + "");
                transferRequest.setS_name(jsonObject.getString(Constants.s_name));
                transferRequest.setS_emis_code(jsonObject.getString(Constants.s_emis_code));

                transferRequestList.add(transferRequest);
            }

            deleteTransferOutRequests(db);
            db.insertTransferRequests(transferRequestList);

        } catch (JSONException e) {
            success = false;
        }

        return success;
    }

    /**
     * Any execSQL failure is caught and printed. The caller still inserts and reports true, so old
     * transfer_out rows may remain next to the new ones.
     */
    private void deleteTransferOutRequests(DbHelper db) {
        try {
            String query = "DELETE FROM TRANSFER_REQUEST WHERE request_type = '" + Constants.transfer_out + "'";

            db.getWritableDatabase().execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because each path in doInBackground returns a Boolean.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
