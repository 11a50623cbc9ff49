/*
 * Parses tree types (id, English and Urdu names, image) from the "data" array and replaces the
 * entire table_tree_types table with them via DbHelper.insertTreeType. An absent or non-array
 * "data", or a JSONException during parsing, returns false with the table untouched. The listener
 * receives the boolean in onPostExecute.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.TreeType;

public class ProcessTreeTypesTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessTreeTypesTask(String json, ITaskResultListener listener) {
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

            // An empty array passes this check, which empties the table and returns true.
            if (!(jsonResponse.get("data") instanceof JSONArray)) return success;

            JSONArray dataArray = jsonResponse.getJSONArray("data");
            ArrayList<TreeType> typeArrayList = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                TreeType treeType = new TreeType();
                // All four keys are required. A missing one aborts before the delete.
                treeType.setItem_id(object.getString("tt_id"));
                treeType.setItem_name(object.getString("tt_english_name"));
                treeType.setUrduName(object.getString("tt_urdu_name"));
                treeType.setImageUrl(object.getString("tt_image"));

                typeArrayList.add(treeType);
            }

            deletePreviousData();
            DbHelper.getInstance().insertTreeType(typeArrayList);

            success = true;

        } catch (JSONException e) {
        }

        return success;
    }

    private void deletePreviousData() {
        try {
            DbHelper db = DbHelper.getInstance();
            // Every row is removed. A failure is printed, but the insert still runs and true is
            // reported.
            String query = "DELETE FROM table_tree_types";
            db.executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
