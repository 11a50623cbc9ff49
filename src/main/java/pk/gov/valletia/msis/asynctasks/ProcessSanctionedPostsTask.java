/*
 * Parses sanctioned posts from JSON, inserts posts whose status is not "0" and deletes stored
 * posts whose status reads "0", then reports a boolean to the listener. District, tehsil, markaz
 * and school ids are taken from AppPreferences, not from the response. An entry that fails on a
 * missing key is skipped on its own, and the other entries are still stored, but the reported
 * result becomes false.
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
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ProcessSanctionedPostsTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessSanctionedPostsTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        boolean result = false;
        try {
            JSONObject response = new JSONObject(json);
            // A boolean or null "data" reports true without writing. If "data" is an object,
            // getJSONArray throws JSONException and the task reports false.
            if (response.get("data") instanceof Boolean) {
                result = true;
            } else if (response.isNull("data")) {
                result = true;
            } else if (response.getJSONArray("data") == null) {
                result = true;
            } else {
                JSONArray sanctionedPosts = response.getJSONArray("data");
                boolean toggle = true;
                ArrayList<String> deletedPostsIds = new ArrayList<>();
                ArrayList<SancPost> list = new ArrayList<>();

                for (int i = 0; i < sanctionedPosts.length(); i++) {
                    // This call sits outside the per-entry try, so an entry that is not an object
                    // aborts the whole batch with false and no database work.
                    JSONObject object = sanctionedPosts.getJSONObject(i);
                    try {
                        SancPost post = new SancPost();
                        String id = object.getString("ssp_id");
                        String type = object.getString("ssp_type");
                        String count = object.getString("ssp_count");
                        // Missing "ssp_filled" defaults to "0" and missing "ssp_status" defaults
                        // to "1", so a post without a status is treated as active and inserted.
                        String filled = object.has("ssp_filled") ? object.getString("ssp_filled") : "0";
                        String designation = object.getString("designation");
                        String subject = object.getString("subject");
                        String designationId = object.getString("ssp_designation_idFk");
                        String subjectId = object.getString("ssp_subject_idFk");
                        String status = object.has("ssp_status") ? object.getString("ssp_status") : "1";

                        post.setSsp_id(id);
                        // An unset preference gives 0, stored as the string "0".
                        post.setS_district_idFk(AppPreferences.getInt("districts", 0) + "");
                        post.setS_tehsil_idFk(AppPreferences.getInt("tehsils", 0) + "");
                        post.setS_markaz_idFk(AppPreferences.getInt("markazes", 0) + "");
                        post.setSchool_idFK(AppPreferences.getInt("schools", 0) + "");
                        post.setS_status(status);
                        post.setSsp_type(type);

                        post.setDesignation(designation);
                        post.setSsp_count(count);
                        post.setSsp_filled(filled);
                        post.setSubject(subject);
                        post.setSsp_designation_idFk(designationId);
                        post.setSsp_subject_idFk(subjectId);

                        if (post.getS_status().equals("0")) {
                            // Ids are deduplicated, so two entries with ssp_id "7" and status "0"
                            // produce a single placeholder in the delete.
                            if (!deletedPostsIds.contains(post.getSsp_id())) {
                                deletedPostsIds.add(post.getSsp_id());
                            }
                        } else {
                            list.add(post);
                        }
                    } catch (JSONException e) {
                        // The flag only marks the failure; the loop continues with the next entry.
                        toggle = false;
                    }

                }
                DbHelper dbHelper = DbHelper.getInstance();

                // The insert runs before the delete. If one id appears once with status "1" and
                // once with "0", it is inserted and then removed.
                if (list.size() > 0) {
                    dbHelper.insertSanctionedPosts(list);
                }
                if (deletedPostsIds.size() > 0) {
                    // One placeholder is built per id. For example, three ids give "DELETE FROM
                    // SanctionedPosts WHERE ssp_id IN (?, ?, ?);", bound from the array.
                    String finalQuery = String.format("DELETE FROM SanctionedPosts WHERE ssp_id IN (%s);",
                            TextUtils.join(", ", Collections.nCopies(deletedPostsIds.size(), "?")));
                    try {
                        dbHelper.getWritableDatabase().execSQL(finalQuery, deletedPostsIds.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The result is false if any entry was skipped, even though the other entries were
                // written.
                result = toggle;
            }

        } catch (JSONException e) {
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        boolean result = (boolean) object;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }
}
