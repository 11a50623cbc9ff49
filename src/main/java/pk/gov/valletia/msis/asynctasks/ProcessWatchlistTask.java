/*
 * Parses a watchlist sync response off the main thread, replaces the stored watchlist rows for the
 * selected level, and reports a boolean to the listener. doInBackground reads the JSON and saves
 * any last_sync_datetime to preferences. It then turns each element of the data array into a
 * Watchlist and stamps its district, tehsil, markaz and school keys through updateSummary. Finally
 * it deletes the old rows matching the level's where clause and inserts the new list. getId and
 * updateSummary read the same preference keys for each level, so the delete and the stamped rows
 * cover the same scope, and onPostExecute hands the result to the listener on the UI thread.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.Watchlist;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessWatchlistTask extends AsyncTask {

    /**
     * Notified once in onPostExecute; may be null, in which case the result is dropped.
     */
    private ITaskResultListener listener;
    /**
     * Raw response body, parsed only in doInBackground.
     */
    private String json;

    public ProcessWatchlistTask(String jsonString, ITaskResultListener iTaskResultListener) {
        this.json = jsonString;
        this.listener = iTaskResultListener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        boolean status = false;
        try {

            // Malformed JSON throws here and falls through to the outer catch, giving false.
            JSONObject jsonObject = new JSONObject(json);

            // The sync timestamp is stored before data is inspected, so it is saved even when the
            // data part later fails to parse.
            if (jsonObject.has(Constants.last_sync_datetime)) {
                String last_sync_datetime = jsonObject.getString(Constants.last_sync_datetime);
                AppPreferences.putString(Constants.last_sync_datetime, last_sync_datetime);
            }

            // get throws when the data key is absent, which yields false. A boolean data value
            // means there is nothing to sync, so it counts as success without touching the table.
            if (jsonObject.get("data") instanceof Boolean) {
                return true;
            }

            // A JSON null data value takes the else branch and returns true. A data value that is
            // neither an array nor null makes getJSONArray throw, giving false.
            if (!jsonObject.isNull("data") && jsonObject.getJSONArray("data") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<Summary> summaries = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    Watchlist watchlist = new Watchlist();

                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                    // These keys are required; a missing one throws to the outer catch and the
                    // method returns false before any delete.
                    String id = jsonObjectData.getString("id");
                    String x_name = jsonObjectData.getString("x_name");
                    String hover_name = jsonObjectData.getString("hover_name");
                    String sss_school_emis_code = jsonObjectData.getString("sss_school_emis_code");
                    String sss_school_name = jsonObjectData.getString("sss_school_name");
                    String teachers_incomplete_data = jsonObjectData.getString("teachers_incomplete_data");
                    String teachers_no_personal_no = jsonObjectData.getString("teachers_no_personal_no");
                    String teachers_rejected = jsonObjectData.getString("teachers_rejected");
                    String total_teachers = jsonObjectData.getString("total_teachers");
                    String students_incomplete_data = jsonObjectData.getString("students_incomplete_data");
                    String students_unpromoted = jsonObjectData.getString("students_unpromoted");
                    String tabs = jsonObjectData.getString("tabs");
                    String tabs_schools = jsonObjectData.getString("tabs_schools");

                    // Keys in this block are also required, but a missing one returns false
                    // directly. Either way the stored watchlist stays as it was, because the
                    // delete comes after the loop.
                    try {
                        String school_incomplete_information = jsonObjectData.getString("school_incomplete_information");
                        String pending_count = jsonObjectData.getString("pending");
                        String enrolled_count = jsonObjectData.getString("enrolled");
                        String rejected_count = jsonObjectData.getString("rejected");
                        String school_information_incomplete = jsonObjectData.getString("school_information_incomplete");
                        String school_facility_incomplete = jsonObjectData.getString("school_facility_incomplete");
                        String school_account_incomplete = jsonObjectData.getString("school_account_incomplete");

                        watchlist.setId(id);
                        watchlist.setX_name(x_name);
                        watchlist.setHover_name(hover_name);
                        watchlist.setSss_school_emis_code(sss_school_emis_code);
                        watchlist.setSss_school_name(sss_school_name);
                        watchlist.setTeachers_incomplete_data(teachers_incomplete_data);
                        watchlist.setTeachers_no_personal_no(teachers_no_personal_no);
                        watchlist.setTeachers_rejected(teachers_rejected);
                        watchlist.setStudents_incomplete_data(students_incomplete_data);
                        watchlist.setStudents_unpromoted(students_unpromoted);
                        watchlist.setTabs(tabs);
                        watchlist.setTabs_schools(tabs_schools);
                        watchlist.setSchool_incomplete_information(school_incomplete_information);
                        watchlist.setPending_count(pending_count);
                        watchlist.setEnrolled_count(enrolled_count);
                        watchlist.setRejected_count(rejected_count);
                        watchlist.setSchool_information_incomplete(school_information_incomplete);
                        watchlist.setSchool_facility_incomplete(school_facility_incomplete);
                        watchlist.setSchool_account_incomplete(school_account_incomplete);
                        watchlist.setTotal_teachers(total_teachers);


                    } catch (JSONException jsonException) {
                        return false;
                    }

                    // Watchlist is used here as a CommonInfo and in the list as a Summary;
                    // updateSummary fills its location keys from the selected level.
                    updateSummary(watchlist);
                    summaries.add(watchlist);
                }

                //delete already existing watchlist and insert new ones
                String level = AppPreferences.getString("selected_level", "markaz");
                String id = getId(level);
                // AppUtil builds the where clause from the same level and id that were stamped on
                // the new rows, so only rows of the current scope are replaced.
                DbHelper.getInstance().executeQuery("DELETE FROM watchlist"
                        + AppUtil.getWhereClause(level, id));
                DbHelper.getInstance().insertWatchlist(summaries);
                status = true;

            } else {
                return true;
            }

        } catch (JSONException jsonException) {
            status = false;
        }
        return status;
    }

    /**
     * Puts the preference id for the selected level into that level's key and sets the other keys
     * to "0". For example, level district with selected_districts 7 gives district 7, tehsil 0,
     * markaz 0, school 0. A level matching none of the three leaves the keys as they were.
     */
    private void updateSummary(CommonInfo commonInfo) {
        String level = AppPreferences.getString("selected_level", "markaz");
        if (level.equals(Constants.markaz)) {
            commonInfo.setS_markaz_idFk("" + AppPreferences.getInt("markazes", 0));
            commonInfo.setS_district_idFk("0");
            commonInfo.setS_tehsil_idFk("0");
            commonInfo.setSchool_idFK("0");
        } else if (level.equals(Constants.district)) {
            commonInfo.setS_district_idFk("" + AppPreferences.getInt("selected_districts", 0));
            commonInfo.setS_tehsil_idFk("0");
            commonInfo.setS_markaz_idFk("0");
            commonInfo.setSchool_idFK("0");
        } else if (level.equals(Constants.tehsil)) {
            commonInfo.setS_tehsil_idFk("" + AppPreferences.getInt("selected_tehsils", 0));
            commonInfo.setS_district_idFk("0");
            commonInfo.setS_markaz_idFk("0");
            commonInfo.setSchool_idFK("0");
        }
    }

    /**
     * Returns the preference id for the level as a string, using the same keys as updateSummary,
     * or "0" for any other level; a missing preference also yields "0".
     */
    private String getId(String level) {
        if (level.equals(Constants.markaz)) {
            return "" + AppPreferences.getInt("markazes", 0);
        } else if (level.equals(Constants.district)) {
            return "" + AppPreferences.getInt("selected_districts", 0);
        } else if (level.equals(Constants.tehsil)) {
            return "" + AppPreferences.getInt("selected_tehsils", 0);
        } else {
            return "0";
        }
    }

    @Override
    protected void onPostExecute(Object status) {
        // doInBackground returns only Boolean values, so the unboxing cast holds.
        Boolean result = (boolean) status;

        if (listener != null) {
            // The message argument is always empty; callers get only the success flag.
            listener.onResult(result, "");
        }
    }
}
