/*
 * Parses per-class enrollment targets from a server response, replaces the enrollment target table
 * with them, and copies the total target into the stored SchoolInfo of the school id held in
 * preferences, reporting success to the listener.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.EnrollTargetModel;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ProcessEnrollTargetResponseTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;
    /**
     * The array index becomes the class id in each model, so "katchi" maps to "0" and "twelve" to
     * "12"; each of the 13 names needs both set_<name>_min_target and set_<name>_input_target
     * keys.
     */
    private String[] classesNames = {"katchi", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};

    public ProcessEnrollTargetResponseTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;
        try {
            JSONObject object = new JSONObject(json);
            // Returns false when "data" is absent or is not an array.
            if (!(object.has("data") && (object.get("data") instanceof JSONArray)))
                return result;
            JSONArray data = object.getJSONArray("data");
            // Only the first element is read; an empty array throws JSONException and ends in
            // false.
            JSONObject jsonObject = data.getJSONObject(0);
            String maxTarget = jsonObject.getString("set_total_target");
            List list = new ArrayList<>(0);
            for (int i = 0; i < classesNames.length; i++) {
                String className = classesNames[i];
                String minTarget = jsonObject.getString("set_" + className + "_min_target");
                String maxCpacity = jsonObject.getString("set_" + className + "_input_target");

                EnrollTargetModel enrollTargetModel = new EnrollTargetModel(i + "", minTarget, maxCpacity);
                list.add(enrollTargetModel);
            }

            // Deleting first keeps the table limited to this response's rows; a failed delete is
            // logged and insertion continues.
            deletePreviousRow();

            DbHelper.getInstance().insertEnrollmentTarget(list);
            // Uses the "schools" preference, default 0, to select the school row.
            String condition = "school_idFk = " + AppPreferences.getInt("schools", 0);
            SchoolInfo schoolInfo = DbHelper.getInstance().getSchoolInfo(condition);
            if (schoolInfo != null) {
                schoolInfo.setS_max_enrollment_capacity(maxTarget);
                DbHelper.getInstance().insertOrUpdateSchoolInfo(schoolInfo);
            }

            result = true;
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }


    private void deletePreviousRow(){
        try {
            DbHelper.getInstance().executeQuery("DELETE FROM table_enrollment_target");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        boolean result = (boolean) o;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }

}
