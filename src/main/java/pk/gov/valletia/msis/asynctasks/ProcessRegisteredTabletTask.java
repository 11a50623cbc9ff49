/*
 * Turns a JSON array of registered tablets into Tablet models and replaces the contents of the
 * Tablets table with the entries whose status is not "0", then reports a boolean to the listener.
 * doInBackground reads every field of each entry, splits the screen size into height and width,
 * and sorts entries by status. It then deletes the whole table and writes the kept tablets through
 * TabletTable on the writable database. onPostExecute forwards the result with an empty message.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.TabletTable;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Tablet;

public class ProcessRegisteredTabletTask extends AsyncTask {
    private String json;
    private ITaskResultListener listener;

    public ProcessRegisteredTabletTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;
        try {
            JSONObject jsonObjectData = new JSONObject(json);
            // A boolean "data" reports true and leaves the table untouched; a missing "data" key
            // throws JSONException and gives false.
            if (jsonObjectData.get("data") instanceof Boolean) {
                result = true;
            } else {
                // If "data" is an object rather than an array, this throws JSONException and the
                // task reports false.
                JSONArray jsonArrayTablets = jsonObjectData.getJSONArray("data");
                ArrayList<Tablet> tabletList = new ArrayList<>();
                ArrayList<String> deletedTabletIds = new ArrayList<>();

                for (int i = 0; i < jsonArrayTablets.length(); i++) {
                    JSONObject jsonObject = jsonArrayTablets.getJSONObject(i);

                    Tablet tab = new Tablet();
                    // getString throws on any missing key, so one incomplete entry aborts the
                    // whole batch before any database work and leaves the stored tablets
                    // unchanged.
                    String t_id = jsonObject.getString("srt_id");
                    String t_imei = jsonObject.getString("srt_imei");
                    String t_os = jsonObject.getString("srt_android_version");
                    String t_device_size = jsonObject.getString("srt_screen_size");
                    String t_make = jsonObject.getString("srt_company");
                    String t_phone_num = jsonObject.getString("srt_mobile_no");
                    String t_purchase = jsonObject.getString("srt_purchase_date");
                    String t_model = jsonObject.getString("srt_model");
                    String t_school_id = jsonObject.getString("srt_school_idFk");
                    String t_district_id = jsonObject.getString("srt_district_idFk");
                    String t_tehsil_id = jsonObject.getString("srt_tehsil_idFk");
                    String t_markaz_id = jsonObject.getString("srt_markaz_idFk");
                    String t_status = jsonObject.getString("srt_status");
                    String t_created_at = jsonObject.getString("srt_created_at");
                    String t_created_id = jsonObject.getString("srt_created_by_idFk");
                    String t_updated_at = jsonObject.getString("srt_updated_at");
                    String t_updated_id = jsonObject.getString("srt_updated_by_idFk");
                    String t_emis_code = jsonObject.getString("s_emis_code");
                    String t_register = jsonObject.getString("srt_register");


                    tab.setImei(t_imei);
                    tab.setOs_version_name(t_os);
                    tab.setMake(t_make);
                    tab.setPurchase_data(t_purchase);
                    tab.setPhone_number(t_phone_num);
                    // The screen size must look like "HEIGHTxWIDTH". For example, "1280x800" gives
                    // height "1280" and width "800". A value without "x" is treated like a
                    // missing key and throws JSONException.
                    String[] sizeParts = t_device_size.split("x");
                    // The split is case-sensitive and ignores any parts after the second. For
                    // example, "1280X800" yields one part and throws, while "1280x800x32" keeps
                    // "1280" and "800".
                    if (sizeParts.length < 2) {
                        throw new JSONException("srt_screen_size: " + t_device_size);
                    }
                    String screenHeight = sizeParts[0];
                    tab.setScreen_height(screenHeight);
                    String screenWidth = sizeParts[1];
                    tab.setScreen_width(screenWidth);
                    tab.setModel(t_model);
                    tab.setS_status(t_status);
                    tab.setSchool_idFK(t_school_id);
                    tab.setSrt_id(t_id);
                    tab.setS_district_idFk(t_district_id);
                    tab.setS_tehsil_idFk(t_tehsil_id);
                    tab.setS_markaz_idFk(t_markaz_id);
                    tab.setS_created_at(t_created_at);
                    tab.setS_created_by(t_created_id);
                    tab.setS_updated_at(t_updated_at);
                    tab.setS_updated_by(t_updated_id);
                    tab.setEmis_code(t_emis_code);
                    tab.setSrt_register(t_register);

                    // Entries with status "0" are left out of the insert list, and the table is
                    // cleared below, so they no longer appear locally after this run.
                    if (tab.getS_status().equals("0")) {
                        if (!deletedTabletIds.contains(t_id)) {
                            deletedTabletIds.add(t_id);
                        }
                    } else {
                        tabletList.add(tab);
                    }
                }
                // Success is set only after the database work, so a failing delete or insert below
                // is logged and reported as false.
                DbHelper databaseHelper = DbHelper.getInstance();
                try {
                    // The whole table is cleared, not just the ids in the response, so tablets
                    // missing from the response are also removed. If the insert then throws, the
                    // table stays empty and false is reported.
                    databaseHelper.getWritableDatabase().execSQL("DELETE FROM Tablets");
                    TabletTable.insertTablets(tabletList, databaseHelper.getWritableDatabase());
                    result = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            // Every parse failure reaches this handler, including a missing key or a malformed
            // screen size in any entry.
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        // The result is a boxed boolean from doInBackground and is never null here.
        boolean result = (boolean) object;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }
}
