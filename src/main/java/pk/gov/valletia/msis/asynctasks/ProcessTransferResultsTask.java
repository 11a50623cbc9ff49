/*
 * Reads a "results" array nested inside the response's "data" object and stores each entry as a
 * TransferResultModel of subject averages by year and class, using DbHelper.insertTransferResults.
 * No delete runs before the insert. A Boolean "data" reports success with nothing stored, and any
 * JSONException reports false. The listener gets the outcome in onPostExecute.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TransferResultModel;

public class ProcessTransferResultsTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessTransferResultsTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = false;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            // A missing "data" makes get throw, so the method returns false.
            if (jsonResponse.get("data") instanceof Boolean) {
                success = true;
                return success;
            }

            // Here "data" must be an object that holds "results". An array or null in its place
            // throws JSONException.
            JSONObject dataObject = jsonResponse.getJSONObject("data");
            JSONArray resultsArray = dataObject.getJSONArray("results");

            ArrayList<TransferResultModel> trMList = new ArrayList<>();
            // The array length is read once into c before the loop.
            for (int i = 0, c = resultsArray.length(); i < c; i++) {
                JSONObject jsonObject = resultsArray.getJSONObject(i);
                TransferResultModel trm = new TransferResultModel();

                // All eight keys are required and read as strings. One missing key aborts the
                // batch before anything is inserted.
                trm.setResult_year(jsonObject.getString("spsrs_year"));
                trm.setResult_class(jsonObject.getString("spsrs_class"));
                trm.setResult_english(jsonObject.getString("spsrs_english_avg_marks"));
                trm.setResult_urdu(jsonObject.getString("spsrs_urdu_avg_marks"));
                trm.setResult_math(jsonObject.getString("spsrs_math_avg_marks"));
                trm.setResult_science(jsonObject.getString("spsrs_sci_avg_marks"));
                trm.setResult_islamiat(jsonObject.getString("spsrs_isl_avg_marks"));
                trm.setResult_ethics(jsonObject.getString("spsrs_ethics_avg_marks"));

                trMList.add(trm);
            }

            DbHelper.getInstance().insertTransferResults(trMList);

            success = true;
        } catch (JSONException ignored) {
        }

        return success;

    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns a Boolean on every path.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
