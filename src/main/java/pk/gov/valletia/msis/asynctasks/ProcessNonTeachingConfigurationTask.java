/*
 * Parses the non-teaching staff configuration from a JSON response on a background thread,
 * replaces the support-staff designation and grade tables with it, and reports a boolean to the
 * listener on the main thread. The constructor only stores the raw JSON and the listener.
 * doInBackground does all parsing and database work and returns the outcome. onPostExecute unboxes
 * that outcome and forwards it with an empty message.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.SupportStaffDesignation;
import pk.gov.valletia.msis.models.SupportStaffGrade;

public class ProcessNonTeachingConfigurationTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessNonTeachingConfigurationTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;
        try {
            JSONObject jsonObjectData = new JSONObject(json);

            // When "data" is a boolean of either value, nothing is parsed or stored and true is
            // reported; a missing "data" key throws JSONException and ends as false.
            if (jsonObjectData.get("data") instanceof Boolean) {
                result = true;
            } else {
                JSONObject data = jsonObjectData.getJSONObject("data");
                // A missing or malformed designations array throws JSONException, which reaches
                // the outer handler, so false is reported and neither table is touched.
                JSONArray jsonObjectArrayDesig = data.getJSONArray("non_teaching_staff_designations");
                ArrayList<SupportStaffDesignation> supportStaffDesignations = new ArrayList<>();
                for (int i = 0; i < jsonObjectArrayDesig.length(); i++) {
                    JSONObject staffDesignation = jsonObjectArrayDesig.getJSONObject(i);
                    SupportStaffDesignation designation = new SupportStaffDesignation();
                    designation.setId(staffDesignation.getString("sntsd_id"));
                    designation.setName(staffDesignation.getString("sntsd_name"));
                    supportStaffDesignations.add(designation);
                }

                ArrayList<SupportStaffGrade> supportStaffGrades = new ArrayList<>();
                // Grades read before a failure stay in the list and the fallback grades are
                // appended after them. For example, if the third grade lacks "sntsg_name", the
                // list holds two server grades followed by the 22 fallback grades.
                try {
                    JSONArray jsonObjectArrayGrade = data.getJSONArray("non_teaching_staff_grades");
                    for (int i = 0; i < jsonObjectArrayGrade.length(); i++) {
                        JSONObject staffGrades = jsonObjectArrayGrade.getJSONObject(i);
                        SupportStaffGrade grades = new SupportStaffGrade();
                        grades.setId(staffGrades.getString("sntsg_id"));
                        grades.setName(staffGrades.getString("sntsg_name"));
                        supportStaffGrades.add(grades);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // fall back to grades 1 to 22 when the grades cannot be read
                    String[] gradesList = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22"};
                    for (String value : gradesList) {
                        SupportStaffGrade grades = new SupportStaffGrade();
                        grades.setId(value);
                        grades.setName(value);
                        supportStaffGrades.add(grades);
                    }
                }

                DbHelper dbHelper = DbHelper.getInstance();
                try {
                    // A failed clear is only logged, and the insert below still runs.
                    dbHelper.clearTables("SupportStaffDesignation", "SupportStaffGrades");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    dbHelper.insertSupportStaffConfiguration(supportStaffDesignations, supportStaffGrades);
                    // Success is set only when the insert does not throw; an insert failure is
                    // logged and reported as false.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        // doInBackground returns a primitive boolean on every path, so this unboxing cast never
        // sees null.
        boolean result = (boolean) object;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }
}
