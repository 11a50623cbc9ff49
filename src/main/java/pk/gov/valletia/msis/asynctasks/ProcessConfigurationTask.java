/*
 * Parses a server configuration response on a background thread into lists of lookup models,
 * stores optional flag values in AppPreferences, then clears the lookup tables and bulk-inserts
 * the lists through the shared DbHelper. The seven teacher arrays are required, while degree
 * subjects, countries, districts, tehsils and flags are optional and fall back to empty data.
 * Every JSON read happens before any preference or table is written, so a JSONException leaves
 * stored data unchanged and yields false. onPostExecute unboxes the Boolean result and hands it to
 * the listener on the UI thread.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Country;
import pk.gov.valletia.msis.models.Designation;
import pk.gov.valletia.msis.models.DesignationGrade;
import pk.gov.valletia.msis.models.DesignationSubject;
import pk.gov.valletia.msis.models.District;
import pk.gov.valletia.msis.models.Grade;
import pk.gov.valletia.msis.models.QualificationSubject;
import pk.gov.valletia.msis.models.Subject;
import pk.gov.valletia.msis.models.TeacherType;
import pk.gov.valletia.msis.models.Tehsil;
import pk.gov.valletia.msis.models.TypeDesignation;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ProcessConfigurationTask extends AsyncTask {

    /**
     * Raw response text; it is parsed only inside doInBackground.
     */
    private String json;
    /**
     * May be null, in which case the result is computed but never reported.
     */
    private ITaskResultListener listener;

    public ProcessConfigurationTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Stays false unless the database insert completes without throwing.
        boolean result = false;
        try {
            JSONObject object = new JSONObject(json);
            // A Boolean "data" value short-circuits to success without touching preferences or
            // tables; a missing "data" key throws JSONException and ends in false.
            if (object.get("data") instanceof Boolean) return true;
            JSONObject config = object.getJSONObject("data");

            // Required array: getJSONArray throws when the key is absent or not an array, which
            // aborts the whole task with false.
            JSONArray jsonArray = config.getJSONArray("teacher_types");
            ArrayList<TeacherType> list = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                TeacherType type = new TeacherType();
                type.setStt_id(o.getString("stt_id"));
                type.setStt_name(o.getString("stt_name"));
                list.add(type);
            }

            // Link rows that tie a teacher type id to a designation id through their idFk strings.
            jsonArray = config.getJSONArray("teacher_types_designations");
            ArrayList<TypeDesignation> list2 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                TypeDesignation d = new TypeDesignation();
                d.setSttd_id(o.getString("sttd_id"));
                d.setSttd_type_idFk(o.getString("sttd_type_idFk"));
                d.setSttd_designation_idFk(o.getString("sttd_designation_idFk"));
                list2.add(d);
            }

            jsonArray = config.getJSONArray("teacher_designations");
            ArrayList<Designation> list3 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                Designation d = new Designation();
                d.setStd_id(o.getString("std_id"));
                d.setStd_name(o.getString("std_name"));
                list3.add(d);
            }


            // Link rows between designations and grades, read the same way as the type-designation
            // links.
            jsonArray = config.getJSONArray("teacher_designation_grades");
            ArrayList<DesignationGrade> list4 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                DesignationGrade dg = new DesignationGrade();
                dg.setStdg_id(o.getString("stdg_id"));
                dg.setStdg_grade_idFk(o.getString("stdg_grade_idFk"));
                dg.setStdg_designation_idFk(o.getString("stdg_designation_idFk"));
                list4.add(dg);
            }

            // Link rows between designations and subjects.
            jsonArray = config.getJSONArray("teacher_designation_subjects");
            ArrayList<DesignationSubject> list5 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                DesignationSubject ds = new DesignationSubject();
                ds.setStds_id(o.getString("stds_id"));
                ds.setStds_subject_idFk(o.getString("stds_subject_idFk"));
                ds.setStds_designation_idFk(o.getString("stds_designation_idFk"));
                list5.add(ds);
            }


            jsonArray = config.getJSONArray("teacher_grades");
            ArrayList<Grade> list6 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                Grade g = new Grade();
                g.setStg_id(o.getString("stg_id"));
                g.setStg_name(o.getString("stg_name"));
                list6.add(g);
            }

            jsonArray = config.getJSONArray("teacher_subjects");
            ArrayList<Subject> list7 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                Subject s = new Subject();
                s.setSts_id(o.getString("sts_id"));
                s.setSts_name(o.getString("sts_name"));
                list7.add(s);
            }

            //qualification subjects
            if (config.has("teacher_degree_subjects"))
                jsonArray = config.getJSONArray("teacher_degree_subjects");
            else jsonArray = new JSONArray();
            // When the key is absent an empty JSONArray is used, so the loop runs zero times and
            // an empty list is inserted.
            ArrayList<QualificationSubject> list8 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                QualificationSubject qs = new QualificationSubject();
                // Elements of teacher_degree_subjects use the stds_id and stds_name keys, not id
                // and name.
                qs.setId(o.getString("stds_id"));
                qs.setName(o.getString("stds_name"));
                list8.add(qs);
            }

            //countries
            if (config.has("dual_nationality_countries"))
                jsonArray = config.getJSONArray("dual_nationality_countries");
            else jsonArray = new JSONArray();
            ArrayList<Country> list9 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                Country cou = new Country();
                // Countries accept two element shapes: an object with id and name, or a bare
                // string such as "X", which becomes both id "X" and name "X".
                if (jsonArray.get(i) instanceof JSONObject) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    cou.setId(o.getString("id"));
                    cou.setName(o.getString("name"));
                } else {
                    cou.setId(jsonArray.getString(i));
                    cou.setName(jsonArray.getString(i));
                }
                list9.add(cou);
            }

            //districts config
            if (config.has("districts"))
                jsonArray = config.getJSONArray("districts");
            else jsonArray = new JSONArray();
            ArrayList<District> list10 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                District d = new District();
                // Each district element must be an object; a plain value throws JSONException and
                // fails the task.
                JSONObject o = jsonArray.getJSONObject(i);
                d.setDistrictId(o.getString("d_id"));
                d.setName(o.getString("d_name"));
                list10.add(d);
            }

            //tehsils config
            if (config.has("tehsils"))
                jsonArray = config.getJSONArray("tehsils");
            else jsonArray = new JSONArray();
            ArrayList<Tehsil> list11 = new ArrayList<>(0);
            for (int i = 0; i < jsonArray.length(); i++) {
                Tehsil t = new Tehsil();
                JSONObject o = jsonArray.getJSONObject(i);
                t.setTehsilId(o.getString("t_id"));
                t.setDistrictId(o.getString("t_district_idFk"));
                t.setName(o.getString("t_name"));
                list11.add(t);
            }

            // flags config

            if (config.has("flags")) {
                // Each flag defaults to "" or false when its key is missing; org.json getBoolean
                // also accepts the strings "true" and "false".
                JSONObject flag = config.getJSONObject("flags");

                String enroll_target_deadline = flag.has("enrollment_target_deadline") ? flag.getString("enrollment_target_deadline") : "";
                boolean has_enrollment_deadline_passed = flag.has("has_enrollment_deadline_passed") ? flag.getBoolean("has_enrollment_deadline_passed") : false;
                boolean is_promote_available = flag.has("is_promote_available") ? flag.getBoolean("is_promote_available") : false;
                boolean is_demote_available = flag.has("is_demote_available") ? flag.getBoolean("is_demote_available") : false;
                boolean is_retain_available = flag.has("is_retain_available") ? flag.getBoolean("is_retain_available") : false;
                String start_date_enrollment_year = flag.has("start_date_enrollment_year") ? flag.getString("start_date_enrollment_year") : "";

                // These preferences are written before the tables are cleared, so they persist
                // even when the later insert fails.
                AppPreferences.putString("enrollment_target_deadline",enroll_target_deadline);
                AppPreferences.putBoolean("has_enrollment_deadline_passed",has_enrollment_deadline_passed);
                AppPreferences.putBoolean("is_promote_available",is_promote_available);
                AppPreferences.putBoolean("is_demote_available",is_demote_available);
                AppPreferences.putBoolean("is_retain_available",is_retain_available);
                AppPreferences.putString("start_date_enrollment_year",start_date_enrollment_year);

            }


            DbHelper dbHelper = DbHelper.getInstance();
            try {
                // A failure while clearing is only logged, and insertion is still attempted on top
                // of whatever rows remain.
                dbHelper.clearTables(new String[]{"table_teacher_types","table_teacher_types_designation",
                        "table_designation","table_designation_grade","table_designation_subjects",
                        "teacher_subjects","teacher_grades","qual_subjects",
                        "table_districts","table_tehsils","countries"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Argument order differs from the list numbering: types, designations, grades,
                // subjects, type-designations, designation-grades, designation-subjects,
                // qualification subjects, countries, districts, tehsils; it must match
                // insertConfigurationData's parameters.
                dbHelper.insertConfigurationData(list, list3, list6, list7, list2, list4,
                        list5, list8, list9, list10, list11);

                result = true;
            } catch (Exception e) {
                // Any exception from the insert becomes false without being logged.
                result = false;
            }
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground returns a Boolean on every path, so this unboxing cast is always given a
        // Boolean.
        boolean result = (boolean) o;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }

}
