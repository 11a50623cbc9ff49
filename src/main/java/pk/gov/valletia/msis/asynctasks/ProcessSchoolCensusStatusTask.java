/*
 * Rebuilds the local census-status table from a JSON array of per-school entries. The result is a
 * three-state Boolean: null when "data" is a boolean or null, true after the table is replaced,
 * and false on a JSON error. onPostExecute ignores it and calls the listener's no-argument
 * onPostExecute, so the listener cannot tell these outcomes apart. School area ids come from
 * AppPreferences.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskListener;
import pk.gov.valletia.msis.models.SchoolCensusStatus;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessSchoolCensusStatusTask extends AsyncTask {
    private String json;
    private ITaskListener listener;

    public ProcessSchoolCensusStatusTask(String json, ITaskListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The boxed type allows null as a distinct "nothing to process" outcome.
        Boolean result = null;
        try {
            JSONObject jsonObjectData = new JSONObject(json);



            // The checks short-circuit left to right. A missing "data" key, or "data" given as an
            // object, throws JSONException and gives false.
            if (jsonObjectData.get("data") instanceof Boolean
                    || jsonObjectData.isNull("data")
                    || jsonObjectData.getJSONArray("data") == null) {
                result = null;
            } else {

                ArrayList<SchoolCensusStatus> schoolCensusStatuses = new ArrayList<>();

                JSONArray jsonArrayDetails = jsonObjectData.getJSONArray("data");
                for (int i = 0; i < jsonArrayDetails.length(); i++) {
                    JSONObject object = jsonArrayDetails.getJSONObject(i);

                    SchoolCensusStatus schoolCensusStatus = new SchoolCensusStatus();
                    // Keys prefixed "csl_" take priority over the "s_" keys. If neither key is
                    // present, getString throws and the whole batch is abandoned before the
                    // delete.
                    if (object.has("csl_school_name")){
                        schoolCensusStatus.setSchoolName(object.getString("csl_school_name"));
                    }else {
                        schoolCensusStatus.setSchoolName(object.getString("s_name"));
                    }
                    if (object.has("csl_emis_code")){
                        schoolCensusStatus.setSchoolEmisCode(object.getString("csl_emis_code"));
                    }else {
                        schoolCensusStatus.setSchoolEmisCode(object.getString("s_emis_code"));
                    }
                    schoolCensusStatus.setDistrict_id(AppPreferences.getInt("districts", 0) + "");
                    schoolCensusStatus.setTehsil_id(AppPreferences.getInt("tehsils", 0) + "");
                    schoolCensusStatus.setMarkaz_id(AppPreferences.getInt("markazes", 0) + "");
                    schoolCensusStatus.setStatus(object.getString("csl_status"));
                    schoolCensusStatus.setSchool_id(object.getString("csl_school_idFk"));
                    // Status "Scheduled", compared case-insensitively after AppUtil.getValue,
                    // takes its date from "csl_updated_date"; any other status uses "csl_date". A
                    // missing key leaves the date unset, for example status "scheduled" with only
                    // "csl_date" present.
                    if (AppUtil.getValue(schoolCensusStatus.getStatus()).equalsIgnoreCase("Scheduled")){
                        if (object.has("csl_updated_date")){
                            schoolCensusStatus.setDateOfSubmission(object.getString("csl_updated_date"));
                        }
                    }else {
                        if (object.has("csl_date")){
                            schoolCensusStatus.setDateOfSubmission(object.getString("csl_date"));
                        }
                    }
                    schoolCensusStatuses.add(schoolCensusStatus);
                }
                // The delete runs only after every entry has parsed, and all stored rows are
                // replaced, not merged.
                DbHelper.getInstance().executeQuery("DELETE FROM table_census_status");
                DbHelper.getInstance().insertSchoolsStatusCensus(schoolCensusStatuses);
                result = true;
            }
        } catch (JSONException e) {
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The computed result is passed to the superclass and not used further.
        super.onPostExecute(o);
        if (listener != null) {
            listener.onPostExecute();
        }
    }
}
