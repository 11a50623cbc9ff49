/*
 * Parses a JSON response in the background and, when "data" is an array, stores its first entry as
 * a Teacher in the local Teachers table after deleting every row there. doInBackground fills the
 * Teacher through AppUtil.updateTeacherObj, saves the transfer status to AppPreferences, clears
 * the table, then inserts the one-item list. onPostExecute hands the boolean outcome to the
 * listener.
 */
package pk.gov.valletia.msis.asynctasks;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.TeacherTable;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessTeacherDataTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessTeacherDataTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean success = false;

        try {
            JSONObject jsonResponse = new JSONObject(json);

            // A Boolean "data" returns true without touching the table or preferences. A missing
            // "data" makes get throw JSONException, so the task returns false.
            if (jsonResponse.get("data") instanceof Boolean) {
                success = true;
                return success;
            }

            ArrayList<Person> personList = new ArrayList<>();
            JSONArray dataArray = jsonResponse.getJSONArray("data");
            // Only the first element is read. An empty array throws JSONException before anything
            // is written or deleted.
            JSONObject jsonObject = dataArray.getJSONObject(0);
            Teacher teacher = new Teacher();
            AppUtil.updateTeacherObj(teacher, jsonObject);

            personList.add(teacher);

            AppPreferences.putString("st_transfer_status", jsonObject.getString("st_transfer_status"));
            deletePreviousDataOfTeacherTable();

            SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
            TeacherTable.insert(personList, db);
            success = true;
        } catch (JSONException e) {
        }

        return success;
    }

    private void deletePreviousDataOfTeacherTable() {
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        String table = "Teachers";
        db.delete(table, null, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because every path through doInBackground returns a Boolean.
        boolean success = (Boolean) result;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
