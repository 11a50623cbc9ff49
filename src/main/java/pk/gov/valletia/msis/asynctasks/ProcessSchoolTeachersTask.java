/*
 * Syncs a school's teacher list from a server response into the local Teachers table on a
 * background thread and reports a boolean to the listener. Each entry in the "data" array is
 * mapped by AppUtil.updateTeacherObj. It is then routed either to a batch insert through
 * TeacherTable or to a delete by person id. The posted and required teacher counts are cached in
 * preferences first.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.TeacherTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessSchoolTeachersTask extends AsyncTask {

    private ITaskResultListener listener;
    private String json;

    public ProcessSchoolTeachersTask(String json, ITaskResultListener listener){
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Stays false unless the batch insert succeeds; the delete step never changes it, and a
        // boolean "data" returns true directly.
        boolean isSuccess = false;
        try {
            JSONObject jResObj = new JSONObject(json);
            // optString stores an empty string for an absent key. These writes happen before
            // "data" is checked, so they persist even when the rest of the parse fails.
            AppPreferences.putString(Constants.KEY_TEACHERS_POSTED, jResObj.optString(Constants.KEY_TEACHERS_POSTED));
            AppPreferences.putString(Constants.KEY_TEACHERS_REQUIRED, jResObj.optString(Constants.KEY_TEACHERS_REQUIRED));

            if (jResObj.get("data") instanceof Boolean)
                return true;
            else {
                JSONArray jTeacherArr = jResObj.getJSONArray("data");

                ArrayList<Person> d_teacher = new ArrayList<Person>();
                ArrayList<String> f_teacher = new ArrayList<String>();

                for (int i = 0; i < jTeacherArr.length(); i++) {
                    JSONObject jTeacherObj = jTeacherArr.getJSONObject(i);

                    Teacher teacher = new Teacher();

                    AppUtil.updateTeacherObj(teacher, jTeacherObj);

                    // A teacher is kept only when status is not "0" and st_transfer_status is
                    // "Active". st_transfer_status is read only for entries whose status is not
                    // "0", so a missing key there throws and aborts the task with no table
                    // changes.
                    if (!teacher.getS_status().equals("0")) {
                        if (jTeacherObj.getString("st_transfer_status").equals("Active")) {
                            d_teacher.add(teacher);
                        } else {
                            // Inactive or removed teachers go to the delete list once per person
                            // id.
                            if (!f_teacher.contains(teacher.getPerson_id())) {
                                f_teacher.add(teacher.getPerson_id());
                            }
                        }
                    } else {
                        if (!f_teacher.contains(teacher.getPerson_id())) {
                            f_teacher.add(teacher.getPerson_id());
                        }
                    }
                }

                DbHelper dbHelper = DbHelper.getInstance();

                try {
                    // The insert runs before the deletes; any exception here is swallowed and only
                    // sets the result to false.
                    TeacherTable.insert(d_teacher, dbHelper.getWritableDatabase());
                    isSuccess = true;
                } catch (Exception exp){
                    isSuccess = false;
                }


                if (f_teacher.size() > 0) {

                    // One try wraps the whole loop, so the first failing delete stops the
                    // remaining ones, and the error is only printed.
                    try {
                        for (String teacherId : f_teacher) {
                            dbHelper.getWritableDatabase().delete("Teachers", "teacher_id = ?", new String[]{teacherId});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Object result) {
        if(listener != null)
            listener.onResult((boolean)result, "");
    }
}
