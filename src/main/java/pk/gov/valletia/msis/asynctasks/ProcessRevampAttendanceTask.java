/*
 * Replaces the locally stored attendance for one summary date with the rows from a JSON response.
 * getFormattedSummaryDate reads a saved summary date, falls back to today's month format when none
 * is saved, and converts it to digits. doInBackground uses that date both to stamp each row and to
 * build the delete clause, so the delete and the insert cover the same date. The boolean outcome
 * goes to the listener.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessRevampAttendanceTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessRevampAttendanceTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;

        try {
            JSONObject response = new JSONObject(json);
            ArrayList<AttendanceModel> list = null;

            // If "data" is absent or not an array, list stays null, yet the delete below still
            // runs. Stored attendance for the date is cleared and true is reported.
            if (response.has("data") && response.get("data") instanceof JSONArray) {
                JSONArray attendanceList = response.getJSONArray("data");
                list = new ArrayList<>();
                for (int i = 0; i < attendanceList.length(); i++) {
                    // Any missing key throws before the delete, and the broad catch turns it into
                    // false with nothing changed.
                    JSONObject object = attendanceList.getJSONObject(i);
                    AttendanceModel attendanceModel = new AttendanceModel();
                    attendanceModel.setStudentName(object.getString("student_name"));
                    attendanceModel.setFatherName(object.getString("student_father_name"));
                    attendanceModel.setClassName(object.getString("class_name"));
                    attendanceModel.setSectionId(object.getString("scs_id"));
                    attendanceModel.setSectionName(object.getString("section_name"));
                    attendanceModel.setAttendanceStatus(object.getString("attendance_status"));
                    // Each row is stamped with the same summary date that the delete below uses,
                    // not with a date from the response.
                    attendanceModel.setAttendanceDate(getFormattedSummaryDate());
                    list.add(attendanceModel);
                }
            }
            // remove existing attendance of this date
            String whereClause = "attendance_date" + " = " + "'" + getFormattedSummaryDate() + "'";
            // The date is read from preferences a second time here, so a preference change during
            // the loop could make this date differ from the one stamped on the rows.
            DbHelper.getInstance().deleteAttendance(whereClause);
            if (list != null) {
                DbHelper.getInstance().insertAttendanceList(list);
            }
            // True is set even when no rows were inserted because list was null.
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private String getFormattedSummaryDate() {
        // The empty default makes an unset preference fall through to today's value.
        String date = AppPreferences.getString(Constants.summary_date, "");
        if (date.isEmpty())
            date = AppUtil.getTodaysMonthFormat();
        return AppUtil.convertDateMonthFromWordToDigit(date);
    }

    @Override
    protected void onPostExecute(Object object) {
        boolean result = (boolean) object;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }
}
