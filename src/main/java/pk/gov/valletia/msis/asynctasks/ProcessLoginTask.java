/*
 * Applies a login response on a background thread: it clears local data when the user id differs
 * from the last stored login id, copies user fields into AppPreferences, then branches on r_level
 * into teacher, school, or other levels to store level-specific ids and a screen name. Any
 * exception stops processing, is logged, and yields false, but preferences written before the
 * failure remain. The user id is stored last, so it is saved only after every earlier step
 * succeeds.
 */
package pk.gov.valletia.msis.asynctasks;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.AEOTeacherTable;
import pk.gov.valletia.msis.database.tables.ClassSummaryTable;
import pk.gov.valletia.msis.database.tables.PECResultTable;
import pk.gov.valletia.msis.database.tables.PECSummaryTable;
import pk.gov.valletia.msis.database.tables.SchoolResultTable;
import pk.gov.valletia.msis.database.tables.SchoolSummaryTable;
import pk.gov.valletia.msis.database.tables.TeacherSummaryTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.schooleducationresolver.helpers.DatabaseHelper;
import pk.gov.valletia.msis.schooleducationresolver.sharedPreference.SharedPreferencesEditor;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessLoginTask extends AsyncTask<Void, Void, Boolean> {

    private JSONObject response;
    private ITaskResultListener listener;
    /**
     * Used only to build the SharedPreferencesEditor in the branch for levels other than teacher
     * and school.
     */
    private Activity context;


    public ProcessLoginTask(ITaskResultListener listener, JSONObject response, Activity context) {
        this.response = response;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        // A missing u_id throws before anything is cleared; any mismatch with the stored id,
        // including the default 0 when none is stored, clears previous data.
        try {
            //parsing response and storing data to shared preferences
            int user_id = response.getInt("u_id");
            //checking whether the stored data belongs to a different user
            if (user_id != AppPreferences.getInt(Constants.last_login_uid,0))
                clearDataOfPreviousLogin();      //clear all data if previous user or if first time login

            // The same level is stored under both selected_level and r_level.
            String r_level = response.getString("r_level");
            AppPreferences.putString("selected_level",r_level);
            AppPreferences.putString("r_level",r_level);
            // markaz_name and csl_status are optional and default to ""; every other field read
            // here is required and throws when absent.
            String markaz_name = response.has("markaz_name")?response.getString("markaz_name"):"";
            String csl_status = response.has("csl_status")?response.getString("csl_status"):"";
            String district_name = response.getString("district_name");
            String tehsil_name = response.getString("tehsil_name");
            String u_name = response.getString("u_name");
            String u_username = response.getString("u_username");
            String u_email = response.getString("u_email");
            String u_cnic = response.getString("u_cnic");
            String u_contact_no = response.getString("u_contact_no");
            String u_session_id = response.getString("u_session_id");
            // Stays 0 when the key is absent or getInt fails, for example on a non-numeric string.
            int s_pec_status = 0;
            if(response.has("s_pec_status")){
                try {
                    s_pec_status = response.getInt("s_pec_status");
                }catch (Exception ex){
                    s_pec_status = 0;
                }
            }

            AppPreferences.putString("u_session_id", u_session_id);
            AppPreferences.putString("u_name", u_name);
            AppPreferences.putString("u_username", u_username);
            AppPreferences.putString("u_email", u_email);
            AppPreferences.putString("u_cnic", u_cnic);
            AppPreferences.putString("u_contact_no", u_contact_no);
            AppPreferences.putString("district_name", district_name);
            AppPreferences.putString("tehsil_name", tehsil_name);
            AppPreferences.putString("markaz_name", markaz_name);
            AppPreferences.putString("csl_status", csl_status);

            AppPreferences.putInt("s_pec_status", s_pec_status);

            String wing = "";
            // The wing is kept only when present and AppUtil.getValue of it is non-empty;
            // otherwise "" is stored, replacing any earlier wing.
            if (response.has(Constants.WING) && !AppUtil.getValue(response.getString(Constants.WING)).isEmpty()) {
                wing = response.getString(Constants.WING);
            }
            int districts = response.getInt("districts");
            int tehsils = response.getInt("tehsils");

            AppPreferences.putString(Constants.WING, wing);
            AppPreferences.putInt("districts", districts);
            AppPreferences.putInt("tehsils", tehsils);
            // The selected district and tehsil start equal to the user's own ids.
            AppPreferences.putInt("selected_districts",districts);
            AppPreferences.putInt("selected_tehsils",tehsils);

            if(r_level.equals(Constants.teacher)){
                processTeacherLoginResponse(response);
            }else if(r_level.equals(Constants.school)){
                processSchoolLevelResponse(response);
            }else {

                // When loginInfo is present, the person info database is reset before being
                // reloaded from it, and the first-time-user flag is cleared.
                if(response.has("loginInfo")){
                    DatabaseHelper.resetPersonInfoDatabase();
                    DatabaseHelper.loadPersonInfoFromJSON(response.getJSONArray("loginInfo"));
                    SharedPreferencesEditor prefs = new SharedPreferencesEditor(context);
                    prefs.setFirstTimeUser(false);
                }

                if(r_level.equals(Constants.markaz)) {
                    // A value such as "[12]" becomes "12" after bracket removal and parses to 12;
                    // a remainder that is not a single integer throws NumberFormatException,
                    // caught below as failure.
                    String markazes = response.getString("markazes");
                    markazes = markazes.replace("[","");
                    markazes = markazes.replace("]","");
                    int markazes_id = Integer.parseInt(markazes);
                    AppPreferences.putInt("markazes", markazes_id);
                    AppPreferences.putInt("selected_markazes",markazes_id);
                    AppPreferences.putString(Constants.screen_name, markaz_name);
                }else if(r_level.equals(Constants.tehsil)) {
                    // The screen name follows the level: markaz name, tehsil name, or the district
                    // name for any other level.
                    AppPreferences.putString(Constants.screen_name, tehsil_name);
                }
                else{
                    AppPreferences.putString(Constants.screen_name, district_name);
                }
            }

            //storing user id from login response
            AppPreferences.putInt("u_id", user_id);
        } catch (JSONException e) {
            // Logged at debug level only; the listener receives false without the error text.
            Log.d("ProcessLoginTask", ""+e);
            return false;
        }catch (Exception e) {
            Log.d("ProcessLoginTask", ""+e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        if (listener != null) {
            listener.onResult(isSuccess, "");
        }
    }

    /**
     * Every key is required; a missing one throws JSONException and fails the login task.
     */
    private void processTeacherLoginResponse(JSONObject response) throws JSONException {
        String school_name = response.getString("school_name");
        String school_emis_code = response.getString(Constants.school_emis_code);
        int schools = response.getInt("schools");
        int markazes = response.getInt("markazes");
        int st_id = response.getInt("st_id");
        String st_mark_status = response.getString("st_mark_status");

        AppPreferences.putString("school_name", school_name);
        AppPreferences.putString(Constants.school_emis_code, school_emis_code);
        AppPreferences.putInt("schools", schools);
        AppPreferences.putInt("selected_schools",schools);
        AppPreferences.putInt("markazes", markazes);
        AppPreferences.putInt("st_id", st_id);
        AppPreferences.putString("st_mark_status", st_mark_status);
    }

    private void processSchoolLevelResponse(final JSONObject response) throws JSONException {
        int schools = response.getInt("schools");
        int markazes = response.getInt("markazes");
        int s_max = response.getInt(Constants.s_max);
        int is_allowed_attendance = response.getInt(Constants.is_allowed_attendance);
        int zewar_e_taleem = response.getInt(Constants.zewar_e_taleem);

        // Only the value 1 enables each flag; any other integer stores false.
        AppPreferences.putBoolean(Constants.enable_attendance,is_allowed_attendance == 1);
        AppPreferences.putBoolean(Constants.zewar_e_taleem,zewar_e_taleem == 1);

        String school_name = response.getString("school_name");
        String schools_type = response.getString("schools_type");
        String school_emis = response.getString(Constants.school_emis_code);
        String school_level = response.getString(Constants.school_level);
        String s_medium = response.getString(Constants.s_medium);

        AppPreferences.putInt("schools", schools);
        AppPreferences.putInt("selected_schools",schools);
        AppPreferences.putInt("markazes", markazes);
        AppPreferences.putInt(Constants.s_max, s_max);
        AppPreferences.putString(Constants.s_medium, s_medium == null? "" : s_medium);
        AppPreferences.putString(Constants.school_level, school_level);
        AppPreferences.putString("schools_type", schools_type);
        AppPreferences.putString("school_name", school_name);
        AppPreferences.putString(Constants.school_emis_code, school_emis);

    }

    /**
     * Chooses what to clear from the previous login's level; an empty or unrecognised level falls
     * through to clearing the stats tables.
     */
    private void clearDataOfPreviousLogin() {
        String last_r_level = AppPreferences.getString(Constants.last_login_level,"");
        if(last_r_level.contentEquals(Constants.school)){
            clearOtherSchoolData();
        }else if(last_r_level.contentEquals(Constants.teacher)){
            clearPreviousTeacherData();
        }else{
            clearStatsData();
        }
        // Reset on every branch, after the level-specific clearing.
        AppPreferences.putString(Constants.last_sync_datetime,"0");
        AppPreferences.putBoolean("app_initialized",false);
    }

    private void clearPreviousTeacherData() {
        DbHelper dbHelper = DbHelper.getInstance();
        // Clears teacher rows and the district and tehsil lookup rows.
        dbHelper.executeQuery("DELETE FROM Teachers WHERE teacher_id is not null");
        dbHelper.executeQuery("DELETE FROM table_districts");
        dbHelper.executeQuery("DELETE FROM table_tehsils");
    }

    private void clearOtherSchoolData() {
        DbHelper dbHelper = DbHelper.getInstance();
        // Removes the previous school's classes, students, staff, facilities, targets, attendance
        // and receipts before the new user's data is loaded.
        dbHelper.executeQuery("DELETE FROM ClassData");
        dbHelper.executeQuery("DELETE FROM StudentsData WHERE student_id is not null");
        dbHelper.executeQuery("DELETE FROM Teachers WHERE teacher_id is not null");
        dbHelper.executeQuery("DELETE FROM Tablets WHERE srt_id is not null");
        dbHelper.executeQuery("DELETE FROM School_Facilities WHERE si_id is not null");
        dbHelper.executeQuery("DELETE FROM SupportStaff WHERE id is not null");
        dbHelper.executeQuery("DELETE FROM SanctionedPosts WHERE ssp_id is not null");
        dbHelper.executeQuery("DELETE FROM table_enrollment_target");
        dbHelper.executeQuery("DELETE FROM table_tree_details");
        dbHelper.executeQuery("DELETE FROM table_attendance_revamped");

        dbHelper.executeQuery("DELETE FROM table_nsb_receipts");
        dbHelper.executeQuery("DELETE FROM table_nsb_expenditures");

        AppPreferences.putBoolean("app_initialized", false);

        // Each initialized flag is reset alongside its cleared table so the app can tell the data
        // is no longer present.
        AppPreferences.putBoolean("student_initialized", false);
        AppPreferences.putBoolean("teacher_initialized", false);
        AppPreferences.putBoolean("support_staff_initialized", false);
        AppPreferences.putString("teachers_posted", "");
        AppPreferences.putString("teachers_required", "");
    }

    private void clearStatsData() {
        DbHelper dbHelper = DbHelper.getInstance();
        // One writable database handle is shared by all seven dropAndCreate calls.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        SchoolSummaryTable.dropAndCreate(db);
        ClassSummaryTable.dropAndCreate(db);
        PECSummaryTable.dropAndCreate(db);
        TeacherSummaryTable.dropAndCreate(db);
        AEOTeacherTable.dropAndCreate(db);
        PECResultTable.dropAndCreate(db);
        SchoolResultTable.dropAndCreate(db);

    }
}
