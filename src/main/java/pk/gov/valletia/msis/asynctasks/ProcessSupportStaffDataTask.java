/*
 * Parses a support-staff JSON array off the main thread and applies it to the database. Rows whose
 * status is "0" are collected as ids to delete, and the rest are inserted through
 * SupportStaffTable. The insert runs before the delete, and the result given to the listener
 * reflects only whether the insert succeeded.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.SupportStaffTable;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessSupportStaffDataTask extends AsyncTask {

    private ITaskResultListener listener;
    private String json;

    public ProcessSupportStaffDataTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // A Boolean data value means there is nothing to apply and counts as success;
            // otherwise data must be an array, or the task returns false.
            if (jsonObject.get("data") instanceof Boolean) {
                return true;
            }

            JSONArray data = jsonObject.getJSONArray("data");
            ArrayList<Person> supportStaffs = new ArrayList<>();
            // Ids are held as Object so the list can be passed straight to execSQL as bind
            // arguments.
            ArrayList<Object> deleteStaffIds = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject json_data = data.getJSONObject(i);
                SupportStaff supportStaff = new SupportStaff();
                AppUtil.updateSupportStaff(supportStaff, json_data);
                // grade_name is copied from grade after AppUtil has filled the model from the row.
                supportStaff.setGrade_name(supportStaff.getGrade());

                // status "0" marks a staff record for removal
                if (supportStaff.getS_status().equals("0")) {
                    // The contains check keeps each person id once, so the placeholder count
                    // matches the number of distinct ids.
                    if (!deleteStaffIds.contains(supportStaff.getPerson_id()))
                        deleteStaffIds.add(supportStaff.getPerson_id());
                } else {
                    supportStaffs.add(supportStaff);
                }
            }

            DbHelper helper = DbHelper.getInstance();

            // An insert failure is only logged, but it makes the task report false; it does not
            // stop the delete step.
            boolean inserted = false;
            try {
                SupportStaffTable.insertSupportStaffs(supportStaffs, helper.getWritableDatabase());
                inserted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (deleteStaffIds.size() > 0) {
                // Builds one placeholder per id, so three ids give "id IN (?, ?, ?)", and the ids
                // are bound as arguments. A failed delete is only logged and does not change the
                // result.
                String query = String.format("DELETE FROM SupportStaff WHERE id IN (%s);", TextUtils.join(", ", Collections.nCopies(deleteStaffIds.size(), "?")));

                try {
                    helper.getWritableDatabase().execSQL(query, deleteStaffIds.toArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return inserted;
        } catch (JSONException e) {
            return false;
        }
    }


    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground returns a Boolean on every path.
        boolean result = (Boolean) o;
        if (listener != null)
            listener.onResult(result, "");
    }
}
