/*
 * Parses transfer-in requests from a JSON response and replaces the local TRANSFER_REQUEST rows
 * whose request_type is Constants.transfer_in. Each entry fills a TransferRequest through
 * AppUtil.updateStudentObj, plus fields read from the JSON and the school, district, tehsil and
 * markaz ids held in AppPreferences. The outcome starts true and turns false only on a
 * JSONException. onPostExecute passes it to the listener.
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

public class ProcessTransferInRequestTask extends AsyncTask {

    private ITaskResultListener listener;

    private String json;

    public ProcessTransferInRequestTask(String json, ITaskResultListener listener) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = true;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            DbHelper db = DbHelper.getInstance();

            // isNull is true for an absent key as well, so a missing, null or Boolean "data"
            // is read as an empty list: the old rows are cleared and success is reported.
            JSONArray dataArray = jsonResponse.isNull("data") || jsonResponse.get("data") instanceof Boolean
                    ? new JSONArray() : jsonResponse.getJSONArray("data");
            ArrayList<TransferRequest> transferRequestList = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                TransferRequest transferRequest = new TransferRequest();

                AppUtil.updateStudentObj(jsonObject, transferRequest);

                transferRequest.setRequest_type(Constants.transfer_in);
                // The status, stl_id, school name and EMIS code keys are required for every entry.
                transferRequest.setRequest_status(jsonObject.getString(Constants.stl_status_transfer));
                transferRequest.setStl_id(jsonObject.getString(Constants.stl_id));
                // The location ids come from preferences rather than the JSON, so every request in
                // the batch gets the same values. An unset key gives the string "0".
                transferRequest.setRequest_school_id(AppPreferences.getInt("schools", 0) + "");
                transferRequest.setRequest_district_id(AppPreferences.getInt("districts", 0) + "");
                transferRequest.setRequest_tehsil_id(AppPreferences.getInt("tehsils", 0) + "");
                transferRequest.setRequest_markaz_id(AppPreferences.getInt("markazes", 0) + "");
                transferRequest.setS_name(jsonObject.getString(Constants.s_name));
                transferRequest.setS_emis_code(jsonObject.getString(Constants.s_emis_code));

                transferRequestList.add(transferRequest);
            }

            try {
                // Only transfer_in rows are removed, so transfer_out rows written by
                // ProcessTransferRequestTask stay. A failed delete is only printed: the insert
                // still runs and success stays true.
                String query = "DELETE FROM TRANSFER_REQUEST WHERE request_type = '" + Constants.transfer_in + "'";

                db.getWritableDatabase().execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The requests are inserted as one batch. A bad entry throws before the old ones are
            // removed, so they are kept.
            db.insertTransferRequests(transferRequestList);

        } catch (JSONException e) {
            success = false;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground always returns a Boolean.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
