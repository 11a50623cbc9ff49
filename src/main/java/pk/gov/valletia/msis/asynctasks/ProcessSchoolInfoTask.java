/*
 * Parses a school's general profile from a server response into a SchoolInfo and upserts it
 * through DbHelper on an AsyncTask background thread, then reports a boolean to the listener on
 * the UI thread. The location ids are not taken from the response but from integer preferences,
 * and the teaching medium is also cached in preferences. The flow follows the facility task,
 * except that a boolean "data" sets no initialization flag.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.utils.AppPreferences;

/**
 * Input arrives only through the constructor; doInBackground ignores its arguments and always
 * returns a Boolean.
 */
public class ProcessSchoolInfoTask extends AsyncTask {

    private ITaskResultListener listener;
    private String json;

    public ProcessSchoolInfoTask(String json, ITaskResultListener listener){
        this.json = json;
        this.listener = listener;
    }

    /**
     * Returns true when "data" is a boolean or JSON null, or once the record is saved. Returns
     * false on a JSONException, including a missing "data" key, a non-object "data" or an absent
     * required field; in that case neither preferences nor the database are touched.
     */
    @Override
    protected Object doInBackground(Object[] objects) {

        try {
            JSONObject jResObj = new JSONObject(json);

            // Unlike the facility task, a boolean "data" here writes no preference before
            // reporting success.
            if (jResObj.get("data") instanceof Boolean)
            {
                return true;
            }

            else if (jResObj.isNull("data") || jResObj.getJSONObject("data") == null)
            {
                // JSON null also succeeds without writing anything.
                return true;
            }

            else
            {
                jResObj = jResObj.getJSONObject("data");
            }

            // Every key read with getString is mandatory; a single missing one throws, and the
            // task returns false before any write.
            String s_can_add_teacher = jResObj.getString("s_can_add_teacher");
            String s_moza = jResObj.getString("s_moza");
            String s_permanent_address = jResObj.getString("s_permanent_address");
            String s_street_name = jResObj.getString("s_street_name");
            String s_uc_name = jResObj.getString("s_uc_name");
            String s_uc_no = jResObj.getString("s_uc_no");
            String s_na = jResObj.getString("s_na");
            String s_pp = jResObj.getString("s_pp");
            String s_phone_no = jResObj.getString("s_phone_no");
            String s_email = jResObj.getString("s_email");
            String s_condition = jResObj.getString("s_condition");
            String s_medium = jResObj.getString("s_medium");
            String s_close_reason = jResObj.getString("s_close_reason");
            String s_shift = jResObj.getString("s_shift");
            // The second-shift level is the only optional key and defaults to an empty string.
            String s_second_shift_level = jResObj.has("s_second_shift_level") ? jResObj.getString("s_second_shift_level"): "";
            String s_area = jResObj.getString("s_area");
            String s_official_school_type = jResObj.getString("s_official_school_type");
            String s_current_school_type = jResObj.getString("s_current_school_type");
            String s_kind = jResObj.getString("s_kind");
            String s_build_year = jResObj.getString("s_build_year");
            String s_upgrade_primary_year = jResObj.getString("s_upgrade_primary_year");
            String s_upgrade_middle_year = jResObj.getString("s_upgrade_middle_year");
            String s_upgrade_high_year = jResObj.getString("s_upgrade_high_year");
            String s_upgrade_high_sec_year = jResObj.getString("s_upgrade_high_sec_year");
            String s_council_meetings = jResObj.getString("s_council_meetings");
            String s_council_members_total = jResObj.getString("s_council_members_total");
            String s_council_category_parents_female = jResObj.getString("s_council_category_parents_female");
            String s_council_category_parents_male = jResObj.getString("s_council_category_parents_male");
            String s_council_category_teachers_female = jResObj.getString("s_council_category_teachers_female");
            String s_council_category_teachers_male = jResObj.getString("s_council_category_teachers_male");
            String s_council_category_general_female = jResObj.getString("s_council_category_general_female");
            String s_council_category_general_male = jResObj.getString("s_council_category_general_male");

            // Fields are copied as received strings, with no conversion or validation.
            SchoolInfo schoolInfo = new SchoolInfo();
            schoolInfo.setCanAddTeacher(s_can_add_teacher);
            schoolInfo.setS_moza(s_moza);
            schoolInfo.setS_permanent_address(s_permanent_address);
            schoolInfo.setS_street_name(s_street_name);
            schoolInfo.setS_uc_name(s_uc_name);
            schoolInfo.setS_uc_no(s_uc_no);
            schoolInfo.setS_na(s_na);
            schoolInfo.setS_pp(s_pp);
            schoolInfo.setS_phone_no(s_phone_no);
            schoolInfo.setS_email(s_email);
            schoolInfo.setS_condition(s_condition);
            schoolInfo.setS_medium(s_medium);
            schoolInfo.setS_close_reason(s_close_reason);
            schoolInfo.setS_shift(s_shift);
            schoolInfo.setSecondLevelShift(s_second_shift_level);
            schoolInfo.setS_area(s_area);
            schoolInfo.setS_official_school_type(s_official_school_type);
            schoolInfo.setS_current_school_type(s_current_school_type);
            schoolInfo.setS_kind(s_kind);
            schoolInfo.setS_build_year(s_build_year);
            schoolInfo.setS_upgrade_primary_year(s_upgrade_primary_year);
            schoolInfo.setS_upgrade_middle_year(s_upgrade_middle_year);
            schoolInfo.setS_upgrade_high_year(s_upgrade_high_year);
            schoolInfo.setS_upgrade_high_sec_year(s_upgrade_high_sec_year);
            schoolInfo.setS_council_category_parents_female(s_council_category_parents_female);
            schoolInfo.setS_council_category_parents_male(s_council_category_parents_male);
            schoolInfo.setS_council_category_teachers_female(s_council_category_teachers_female);
            schoolInfo.setS_council_category_teachers_male(s_council_category_teachers_male);
            schoolInfo.setS_council_category_general_female(s_council_category_general_female);
            schoolInfo.setS_council_category_general_male(s_council_category_general_male);
            schoolInfo.setS_council_meetings(s_council_meetings);
            schoolInfo.setS_council_members_total(s_council_members_total);

            // Location ids come from stored integer preferences, not from the response, and
            // concatenation turns them into text: a stored 12 becomes "12", and an unset key
            // becomes "0". These preferences must be saved before this task runs for the row to
            // point at the right school.
            schoolInfo.setS_district_idFk(AppPreferences.getInt("districts", 0) + "");
            schoolInfo.setS_tehsil_idFk(AppPreferences.getInt("tehsils", 0) + "");
            schoolInfo.setS_markaz_idFk(AppPreferences.getInt("markazes", 0) + "");
            schoolInfo.setSchool_idFK(AppPreferences.getInt("schools", 0) + "");

            // The medium is also cached under Constants.s_medium, and this happens before the
            // database upsert; the guard stores an empty string in place of null.
            AppPreferences.putString(Constants.s_medium, s_medium == null ? "" : s_medium);



            // The upsert's outcome is not checked, so reaching this line means the task reports
            // true.
            DbHelper dbHelper = DbHelper.getInstance();
            dbHelper.insertOrUpdateSchoolInfo(schoolInfo);
            return true;
        } catch (JSONException e) {
            // JSON failures become false, and the exception is discarded.
            return false;
        }
    }

    /**
     * Runs on the UI thread; the Boolean is unboxed and paired with an empty message.
     */
    @Override
    protected void onPostExecute(Object result) {
        if(listener != null)
            listener.onResult((boolean)result, "");
    }
}
