/*
 * Stores the census form of the selected school as one SchoolCensusModel. The model keeps the
 * whole "data" object as a JSON string, plus the status, dates and id read from the first
 * "school_data" entry. Area ids come from AppPreferences. The result is null, true or false, as
 * set in doInBackground, but the listener is notified without it.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskListener;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ProcessSchoolCensusTask extends AsyncTask {
    private String json;
    private ITaskListener listener;

    public ProcessSchoolCensusTask(String json, ITaskListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Boolean result = null;
        try {
            JSONObject jsonObjectData = new JSONObject(json);

            // If "data" is an array, getJSONObject throws JSONException and the task reports
            // false.
            if (jsonObjectData.get("data") instanceof Boolean
                    || jsonObjectData.isNull("data")
                    || jsonObjectData.getJSONObject("data") == null) {
                result = null;
            } else {

                JSONObject jsonObjectArrayDetails = jsonObjectData.getJSONObject("data");
                // Without "school_data", nothing is stored but true is still reported.
                if (jsonObjectArrayDetails.has("school_data")) {

                    JSONArray jsonArrayDetails = jsonObjectArrayDetails.getJSONArray("school_data");

                    // Only the first entry is read. An empty array makes getJSONObject(0) throw
                    // JSONException, which ends as false.
                    JSONObject object = jsonArrayDetails.getJSONObject(0);
                    String status = "";
                    String dateOfSubmission = "";
                    String updatedAt = "";
                    String cslId = "";
                    // Each missing field stays as an empty string rather than failing the task.
                    if (object.has("csl_status")) {
                        status = object.getString("csl_status");
                    }
                    if (object.has("csl_date")) {
                        dateOfSubmission = object.getString("csl_date");
                    }
                    if (object.has("csl_updated_at")) {
                        updatedAt = object.getString("csl_updated_at");
                    }
                    if (object.has("csl_id")) {
                        cslId = object.getString("csl_id");
                    }

                    SchoolCensusModel model = new SchoolCensusModel();
                    model.setCslId(cslId);
                    model.setStatus(status);
                    model.setDateOfSubmission(dateOfSubmission);
                    model.setDateOfUpdate(updatedAt);
                    // The whole "data" object is serialized, including "school_data" and any other
                    // keys it carries.
                    model.setData(jsonObjectArrayDetails.toString());
                    model.setDistrict_id(AppPreferences.getInt("districts", 0) + "");
                    model.setTehsil_id(AppPreferences.getInt("tehsils", 0) + "");
                    model.setMarkaz_id(AppPreferences.getInt("markazes", 0) + "");
                    // The school id comes from the "selected_schools" preference, and an unset
                    // value becomes "0".
                    model.setSchool_id(AppPreferences.getInt("selected_schools", 0) + "");


                    DbHelper.getInstance().insertSchoolCensus(model);

                }
                result = true;
            }


        } catch (JSONException eee) {

            // The error is logged and the task reports false with nothing stored.
            eee.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The result is passed to the superclass only; the listener call carries no outcome.
        super.onPostExecute(o);
        if (listener != null) {
            listener.onPostExecute();
        }
    }
}
