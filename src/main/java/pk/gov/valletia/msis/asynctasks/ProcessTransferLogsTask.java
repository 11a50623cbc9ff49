/*
 * Converts a JSON list of transfer log entries into TransferLog objects and replaces the whole
 * transfer_log table with them. Every entry is parsed before the table is cleared, so a
 * JSONException returns false with the old rows intact. A missing, null or Boolean "data" is
 * treated as an empty list, which clears the table and reports success. The boolean result reaches
 * the listener in onPostExecute.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TransferLog;

public class ProcessTransferLogsTask extends AsyncTask {

    private ITaskResultListener listener;

    private String json;

    public ProcessTransferLogsTask(String json, ITaskResultListener listener) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Left unassigned here because both the normal path and the catch assign it before the
        // return.
        boolean success;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            DbHelper db = DbHelper.getInstance();

            // Because isNull is true for an absent key, get is only reached when "data" exists.
            // For example, {"data":false} yields zero logs, an emptied table and true.
            JSONArray dataArray = jsonResponse.isNull("data") || jsonResponse.get("data") instanceof Boolean
                    ? new JSONArray() : jsonResponse.getJSONArray("data");
            ArrayList<TransferLog> transferLogs = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                // An element that is not an object makes getJSONObject throw, which aborts the
                // whole list.
                JSONObject jsonObject = dataArray.getJSONObject(i);
                // All eleven keys are required and read as strings. A missing key throws, and the
                // task returns false with the table left as it was.
                String st_cnic = jsonObject.getString("st_cnic");
                String st_name = jsonObject.getString("st_name");
                String st_urdu_name = jsonObject.getString("st_urdu_name");
                String st_gender = jsonObject.getString("st_gender");
                String st_dob = jsonObject.getString("st_dob");
                String st_contact_no = jsonObject.getString("st_contact_no");
                String stt_joining_date = jsonObject.getString("stt_joining_date");
                String stt_joining_order_no = jsonObject.getString("stt_joining_order_no");
                String stt_leaving_date = jsonObject.getString("stt_leaving_date");
                String stt_leaving_order_no = jsonObject.getString("stt_leaving_order_no");
                String stt_id = jsonObject.getString("stt_id");
                TransferLog transferLog = new TransferLog();
                transferLog.setSt_cnic(st_cnic);
                transferLog.setSt_name(st_name);
                transferLog.setSt_urdu_name(st_urdu_name);
                transferLog.setSt_gender(st_gender);
                transferLog.setSt_dob(st_dob);
                transferLog.setSt_contact_no(st_contact_no);
                transferLog.setStt_joining_date(stt_joining_date);
                transferLog.setStt_joining_order_no(stt_joining_order_no);
                transferLog.setStt_leaving_date(stt_leaving_date);
                transferLog.setStt_leaving_order_no(stt_leaving_order_no);
                transferLog.setStt_id(stt_id);
                transferLogs.add(transferLog);
            }

            try {
                // Every row is removed regardless of applicant. A failure is printed and ignored,
                // so the insert continues over the old rows.
                String query = "DELETE FROM transfer_log";

                db.getWritableDatabase().execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no logs the insert is skipped, so the table stays empty after the delete.
            if (transferLogs.size() > 0) {
                db.insertTransferLogs(transferLogs);
            }
            // Success is set even if the delete failed, since that exception was caught above.
            success = true;

        } catch (JSONException e) {
            success = false;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because both paths in doInBackground return a Boolean.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
