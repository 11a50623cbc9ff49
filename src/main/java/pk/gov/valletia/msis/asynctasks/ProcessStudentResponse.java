/*
 * Syncs student records from a server response into the StudentsData table on a background thread,
 * then reports a boolean to the listener. It caches the last sync time and maps each "data" entry
 * with AppUtil.updateStudentObj plus the beneficiary fields. Students whose status is still
 * current are inserted, and those marked deleted, dropped, transferred or passed out are deleted
 * by person id.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.StudentTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessStudentResponse extends AsyncTask {
    private ITaskResultListener listener;
    private String json;

    public ProcessStudentResponse(String json, ITaskResultListener listener){
        this.listener = listener;
        this.json = json;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Stays false unless the array path finishes; at that point it takes the value of
        // allFieldsParsed.
        boolean result = false;
        try {
            JSONObject jResObj = new JSONObject(json);

            // Saved only when present and before "data" is examined, so it is kept even if later
            // parsing fails.
            if (jResObj.has(Constants.last_sync_datetime))
                AppPreferences.putString(Constants.last_sync_datetime, jResObj.getString(Constants.last_sync_datetime));

            // A boolean "data" marks students initialized and reports success without touching the
            // table.
            if (jResObj.get("data") instanceof Boolean) {
                AppPreferences.putBoolean("student_initialized", true);
                return true;
            } else {

                JSONArray jStudentArr = jResObj.getJSONArray("data");
                ArrayList<String> f_student = new ArrayList<>();
                ArrayList<Person> d_student = new ArrayList<Person>();
                // stays true only if every student carried the beneficiary fields
                boolean allFieldsParsed = true;

                for (int i = 0; i < jStudentArr.length(); i++) {
                    JSONObject jStudentObj = jStudentArr.getJSONObject(i);
                    ClassStudent student = new ClassStudent();
                    AppUtil.updateStudentObj(jStudentObj, student);

                    // A failure here does not drop the student: fields set before the missing key
                    // stay set, and the student is still stored. For example, if the second of
                    // three students lacks s_benificiary_contact, all three are saved, that
                    // student keeps only its Urdu name, and the task reports false.
                    try
                    {
                        student.setS_benificiary_urdu_name(jStudentObj.getString("s_benificiary_urdu_name"));
                        student.setS_benificiary_contact(jStudentObj.getString("s_benificiary_contact"));
                        student.setS_benificiary_relation(jStudentObj.getString("s_benificiary_relation"));
                        student.setS_promotion_date(jStudentObj.getString("s_promote_date"));
                    } catch (JSONException exp) {
                        allFieldsParsed = false;
                    }

                    // The four listed statuses send the person id to the delete list, without
                    // duplicates; any other status is stored.
                    if(!student.getS_status().equals(Constants.Deleted) && !student.getS_status().equals(Constants.Dropped) && !student.getS_status().equals(Constants.Transferred) && !student.getS_status().equals(Constants.Passout)) {
                        d_student.add(student);
                    } else {
                        if(!f_student.contains(student.getPerson_id())) {
                            f_student.add(student.getPerson_id());
                        }
                    }

                }

                // All kept students are inserted in one call before any deletes run.
                DbHelper dbHelper = DbHelper.getInstance();
                // Student to database
                StudentTable.insertStudents(d_student, dbHelper.getWritableDatabase());

                if(f_student.size() > 0) {
                    Log.i(ProcessStudentResponse.class.getCanonicalName(), "Student Deletion : Start time ==========>>>> " + System.currentTimeMillis());

                    // One try wraps the whole loop, so the first failing delete skips the rest and
                    // is only printed.
                    try {
                        for (String studentId : f_student) {
                            dbHelper.getWritableDatabase().delete("StudentsData", "student_id = ?", new String[]{studentId});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Set after a full pass even when beneficiary fields were missing; an earlier
                // JSONException leaves it unset and the result false.
                AppPreferences.putBoolean("student_initialized", true);
                result = allFieldsParsed;
            }
        } catch (JSONException exp) {
        }

        return result;
    }


    @Override
    protected void onPostExecute(Object result) {
        if(listener != null)
            listener.onResult((boolean)result, "");
    }
}
