/*
 * Syncs class records from a server JSON payload on a background thread. Records whose
 * `scs_status` is "0" mark their section for deletion, and all other records are passed to
 * `ClassTable.insertClasses`. ClassData rows for the marked sections are then deleted with bound
 * parameters. The listener receives whether the insert ran.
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
import pk.gov.valletia.msis.database.tables.ClassTable;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessClassDataTask extends AsyncTask {
    private String json;
    private ITaskResultListener listener;

    public ProcessClassDataTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        boolean success = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // A boolean `data` value means there is nothing to sync and counts as success. A
            // missing key throws JSONException and yields false.
            if (jsonObj.get("data") instanceof Boolean) {
                return true;
            } else {
                JSONArray jsonArr = jsonObj.getJSONArray("data");
                ArrayList<Object> classDataList = new ArrayList<>();
                ArrayList<String> deleteQuerySections = new ArrayList<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject classData = jsonArr.getJSONObject(i);
                    ClassData classDataObj = new ClassData();
                    AppUtil.updateClassObj(classDataObj, classData);
                    // Status is compared directly, so it must be non-null. The `contains` check
                    // keeps each section id only once, however many records carry it.
                    if (classDataObj.getScs_status().equals("0")) {
                        if (!deleteQuerySections.contains(classDataObj.getClass_section_id())) {
                            deleteQuerySections.add(classDataObj.getClass_section_id());
                        }
                    } else {
                        classDataList.add(classDataObj);
                    }
                }

                DbHelper dbHelper = DbHelper.getInstance();
                try {
                    // `success` reflects only this insert. If it fails, the deletes below still
                    // run but the result stays false.
                    ClassTable.insertClasses(classDataList, DbHelper.getInstance().getWritableDatabase());
                    success = true;
                } catch (Exception ignored) {
                }

                // del class records from where 'scs_status = 0'
                if (deleteQuerySections.size() > 0) {
                    // section ids come from the server, so they are bound rather than joined into the SQL
                    String placeholders = TextUtils.join(", ", Collections.nCopies(deleteQuerySections.size(), "?"));
                    // For three section ids, the placeholders read "?, ?, ?" and the query becomes
                    // "DELETE FROM ClassData WHERE class_section_id IN (?, ?, ?);".
                    String delQuery = String.format("DELETE FROM ClassData WHERE class_section_id IN (%s);", placeholders);
                    try {
                        // The bind array holds one value per placeholder in list order. A failed
                        // delete is printed and does not change `success`.
                        dbHelper.getWritableDatabase().execSQL(delQuery, deleteQuerySections.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        // Only JSONException is caught here, and it leaves `success` false.
        return success;
    }


    @Override
    protected void onPostExecute(Object o) {
        // The listener always gets an empty message; the boolean is the only result.
        boolean success = (boolean) o;
        if (listener != null) {
            listener.onResult(success, "");
        }
    }
}
