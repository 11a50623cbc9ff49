/*
 * Parses plantation records from the "data" array into TreeDetails objects and swaps them in for
 * the table_tree_details rows that have a tree_id. An absent or non-array "data" returns false
 * without touching the database. Parsing completes before deletePreviousOnlineEntries and
 * DbHelper.insertPlantationDetails run. The listener gets the result in onPostExecute.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TreeDetails;

public class ProcessTreeDetailsTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessTreeDetailsTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = false;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            if (!jsonResponse.has("data")) {
                return success;
            }

            // A Boolean, null or object "data" returns false. An empty array passes, so matching
            // rows are cleared and true is returned.
            if (!(jsonResponse.get("data") instanceof JSONArray)) return success;

            JSONArray dataArray = jsonResponse.getJSONArray("data");
            ArrayList<TreeDetails> treeDetailsList = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                TreeDetails treeDetails = new TreeDetails();
                // All five keys are required and read as strings. A missing key throws and leaves
                // the table unchanged.
                treeDetails.setTreeId(object.getString("t_id"));
                treeDetails.setTreeTypeId(object.getString("t_tree_type_idFk"));
                treeDetails.setPlantationYear(object.getString("t_plantation_year"));
                treeDetails.setPlantationMonth(object.getString("t_plantation_month"));
                treeDetails.setCount(object.getString("t_count"));

                treeDetailsList.add(treeDetails);
            }

            deletePreviousOnlineEntries();

            DbHelper db = DbHelper.getInstance();
            db.insertPlantationDetails(treeDetailsList);

            success = true;

        } catch (JSONException ignored) {
        }

        return success;
    }

    private void deletePreviousOnlineEntries() {
        try {
            DbHelper db = DbHelper.getInstance();
            // Only rows with a non-null tree_id are removed. Rows whose tree_id is NULL survive
            // every run.
            String query = "DELETE FROM table_tree_details WHERE tree_id IS NOT NULL";
            db.executeQuery(query);
        } catch (Exception e) {
            // A failed delete is printed and ignored. The insert still runs and success is still
            // set to true.
            e.printStackTrace();
        }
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
