/*
 * Parses a dashboard summary JSON response off the main thread and replaces the matching local
 * database rows with it. doInBackground reads each section of the "data" object into model lists
 * and stamps every model through updateSummary with the foreign id for the response's level, taken
 * from id_submitted. It then deletes the old rows for that scope and hands all the lists to
 * DbHelper.insertSummaries in one call. The PEC summary section must be read before the PEC result
 * section, because the best and worst pass percentages found in the first are copied into every
 * result of the second. onPostExecute reports the Boolean outcome to the listener.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.models.AEOTeacher;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.LNDResult;
import pk.gov.valletia.msis.models.PECResult;
import pk.gov.valletia.msis.models.PECSummary;
import pk.gov.valletia.msis.models.SchoolResult;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.TeacherSummary;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

/**
 * Raw AsyncTask: the execute parameters and progress are unused, and every path of doInBackground
 * returns a Boolean boxed as Object.
 */
public class ProcessSummaryTask extends AsyncTask {

    /**
     * Receives the outcome in onPostExecute; when it is null the result is simply dropped.
     */
    private ITaskResultListener listener;
    /**
     * Whole response body, parsed once in doInBackground.
     */
    private String json;

    public ProcessSummaryTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    /**
     * Returns true when data is a Boolean or JSON null, or after the database has been rewritten.
     * Returns false when the body is malformed or a required key is missing or has the wrong JSON
     * type, since each such getter throws JSONException. All deletes and inserts come after
     * parsing, so on false only the latest_year preference may already have been written.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // Any Boolean data value means there is nothing to store and counts as success; get
            // throws when the key is absent, which ends in false.
            if (jsonObject.get("data") instanceof Boolean) {
                return true;
            }

            // A JSON null data value fails the isNull test and takes the else branch, skipping all
            // work but still reporting success.
            if (!jsonObject.isNull("data") && jsonObject.getJSONObject("data") != null) {

                JSONObject data = jsonObject.getJSONObject("data");

                JSONArray summary, class_summary, pec_summary;
                JSONArray teachers_summary, teachers, pec_result, lnd_result;
                String level, year;
                // Required id that updateSummary writes into the foreign-id field matching level;
                // it also scopes the deletes further down.
                String submittedId = data.getString("id_submitted");

                // The server may send false instead of an array, and each section maps that to an
                // empty array so its loop does nothing. For school_summary, class_summary,
                // pec_summary, teachers and pec_result the key itself is required, because get
                // throws when it is absent.
                if (data.get("school_summary") instanceof Boolean) {
                    summary = new JSONArray();
                } else {
                    summary = data.getJSONArray("school_summary");
                }

                if (data.get("class_summary") instanceof Boolean) {
                    class_summary = new JSONArray();
                } else {
                    class_summary = data.getJSONArray("class_summary");
                }

                if (data.get("pec_summary") instanceof Boolean) {
                    pec_summary = new JSONArray();
                } else {
                    pec_summary = data.getJSONArray("pec_summary");
                }

                // teachers_summary may be missing entirely: opt returns null for an absent key,
                // which is not a Boolean, so the has check then falls back to an empty array.
                if (data.opt("teachers_summary") instanceof Boolean) {
                    teachers_summary = new JSONArray();
                } else {
                    if (data.has("teachers_summary")) {
                        teachers_summary = data.getJSONArray("teachers_summary");
                    } else {
                        teachers_summary = new JSONArray();
                    }
                }

                if (data.get("teachers") instanceof Boolean) {
                    teachers = new JSONArray();
                } else {
                    teachers = data.getJSONArray("teachers");
                }

                if (data.get("pec_result") instanceof Boolean) {
                    pec_result = new JSONArray();
                } else {
                    pec_result = data.getJSONArray("pec_result");
                }

                // lnd_result is the only section left null when absent, which skips its loop
                // further down; a false value still becomes an empty array.
                if (data.has("lnd_result")) {
                    if (data.get("lnd_result") instanceof Boolean) {
                        lnd_result = new JSONArray();
                    } else {
                        lnd_result = data.getJSONArray("lnd_result");
                    }
                } else {
                    lnd_result = null;
                }

                // level is compared with equals against the Constants values and decides which
                // foreign id updateSummary sets, which sections are read, which LND name fields
                // are used and how much of each table is cleared.
                level = data.getString("level");
                // Without latest_year the year falls back to the previous calendar year. The
                // subtraction is evaluated before the string concatenation, so the number is
                // reduced by one and then turned into text, rather than having "-1" appended.
                if (data.has("latest_year"))
                    year = data.getString("latest_year");
                else
                    year = Calendar.getInstance().get(Calendar.YEAR) - 1 + "";

                // Stored as an int, so latest_year must hold an integer string. This write happens
                // before the remaining sections are parsed and is not undone if a later key turns
                // out to be missing.
                AppPreferences.putInt(Constants.latest_year, Integer.parseInt(year));


                // One list per kind of record, all passed together to insertSummaries; a list
                // stays empty when its section is absent, false or not read at this level.
                ArrayList<Summary> c_summary = new ArrayList<>();
                ArrayList<Summary> cl_summary = new ArrayList<>();
                ArrayList<Summary> p_summary = new ArrayList<>();
                ArrayList<Summary> t_summary = new ArrayList<>();
                ArrayList<Summary> t_list = new ArrayList<>();
                ArrayList<Summary> p_result_list = new ArrayList<>();
                ArrayList<Summary> s_result_list = new ArrayList<>();
                ArrayList<LNDResult> lndResultArrayList = new ArrayList<>();

                // School summary rows must carry all six keys, including id; the counts are kept
                // as the strings the server sent.
                for (int i = 0; i < summary.length(); i++) {
                    JSONObject json_data = summary.getJSONObject(i);
                    String x_name = json_data.getString("x_name");
                    String hover_name = json_data.getString("hover_name");
                    String enrolled = json_data.getString("enrolled");
                    String rejected = json_data.getString("rejected");
                    String pending = json_data.getString("pending");
                    String id = json_data.getString("id");

                    // AEOSummary serves both school and class summary rows; the two kinds differ
                    // only in the list they are added to.
                    AEOSummary s = new AEOSummary();
                    s.setX_name(x_name);
                    s.setHover(hover_name);
                    s.setPending_count(pending);
                    s.setRejected_count(rejected);
                    s.setEnrolled_count(enrolled);
                    s.setId(id);
                    s.setLevel(level);

                    updateSummary(level, s, submittedId);

                    c_summary.add(s);
                }

                for (int i = 0; i < class_summary.length(); i++) {
                    JSONObject json_data = class_summary.getJSONObject(i);
                    String x_name = json_data.getString("x_name");
                    String hover_name = json_data.getString("hover_name");
                    String enrolled = json_data.getString("enrolled");
                    String rejected = json_data.getString("rejected");
                    String pending = json_data.getString("pending");
                    // Unlike school_summary, class_summary rows may omit id, which then defaults
                    // to "0".
                    String id = json_data.has("id") ? json_data.getString("id") : "0";

                    AEOSummary s = new AEOSummary();
                    s.setX_name(x_name);
                    s.setHover(hover_name);
                    s.setPending_count(pending);
                    s.setRejected_count(rejected);
                    s.setEnrolled_count(enrolled);
                    s.setId(id);
                    s.setLevel(level);

                    updateSummary(level, s, submittedId);

                    cl_summary.add(s);
                }

                // Running extremes over the pec_summary pass percentages. Starting at the most
                // negative and most positive doubles lets the first row set both values. Later
                // rows replace them only on a strict improvement, so ties keep the earlier school.
                // Example: percentages 70, 85, 60 give best 85 and worst 60. If no PEC summary row
                // is read, the names stay empty and the percentages keep these starting values.
                String best_school = "";
                String worst_school = "";
                double best_per = -Double.MAX_VALUE;
                double worst_per = Double.MAX_VALUE;

                // LND results and PEC summaries are only processed above school level
                if (!level.equals(Constants.school)) {
                    // Each LND row must supply month, year and the three marks; the name and id
                    // columns that are read depend on level.
                    if (lnd_result != null) {
                        for (int i = 0; i < lnd_result.length(); i++) {
                            LNDResult result = new LNDResult();
                            JSONObject json_data = lnd_result.getJSONObject(i);

                            result.setLr_month(json_data.getString("lr_month"));
                            result.setLr_year(json_data.getString("lr_year"));
                            result.setEnglish(json_data.getString("lr_eng_marks"));
                            result.setUrdu(json_data.getString("lr_urdu_marks"));
                            result.setMath(json_data.getString("lr_math_marks"));

                            // At markaz level the name and id are blanked. Tehsil responses read
                            // m_name and lr_markaz_idFk, and district responses read t_name and
                            // lr_tehsil_idFk. Any other level, such as global, leaves both setters
                            // uncalled.
                            if (level.equals(Constants.markaz)) {
                                result.setLr_name("");
                                result.setLr_id("");
                            } else if (level.equals(Constants.tehsil)) {
                                result.setLr_name(json_data.getString("m_name"));
                                result.setLr_id(json_data.getString("lr_markaz_idFk"));
                            } else if (level.equals(Constants.district)) {
                                result.setLr_name(json_data.getString("t_name"));
                                result.setLr_id(json_data.getString("lr_tehsil_idFk"));
                            }

                            updateSummary(level, result, submittedId);

                            lndResultArrayList.add(result);
                        }
                    }

                    // PEC summary rows need pass_percentage, average_marks, class, class_id, year
                    // and total_students. The school fields and rank default to empty text when
                    // absent, and school_max_class defaults to "6".
                    for (int i = 0; i < pec_summary.length(); i++) {
                        JSONObject json_data = pec_summary.getJSONObject(i);
                        String pass_percentage = json_data.getString("pass_percentage");
                        String average_marks = json_data.getString("average_marks");
                        String class_name = json_data.getString("class");
                        String class_id = json_data.getString("class_id");
                        String year_ = json_data.getString("year");
                        String total_students = json_data.getString("total_students");
                        String s_emis_code = json_data.has("s_emis_code") ? json_data.getString("s_emis_code") : "";
                        String school_name = json_data.has("school_name") ? json_data.getString("school_name") : "";
                        String school_id = json_data.has("school_id") ? json_data.getString("school_id") : "";
                        String rank = json_data.has("rank") ? json_data.getString("rank") : "";

                        String school_max_class = json_data.has("school_max_class") ? json_data.getString("school_max_class") : "6";

                        // pass_percentage must parse as a double. The recorded best or worst
                        // school name is empty when the winning row has no school_name key.
                        if (Double.parseDouble(pass_percentage) > best_per) {
                            best_per = Double.parseDouble(pass_percentage);
                            best_school = school_name;
                        }

                        if (Double.parseDouble(pass_percentage) < worst_per) {
                            worst_per = Double.parseDouble(pass_percentage);
                            worst_school = school_name;
                        }

                        PECSummary s = new PECSummary();
                        s.setPass_percentage(pass_percentage);
                        s.setAverage_marks(average_marks);
                        s.setClass_name(class_name);
                        s.setClass_id(class_id);
                        s.setYear(year_);
                        s.setTotal_students(total_students);
                        s.setS_emis_code(s_emis_code);
                        s.setSchool_name(school_name);
                        s.setSchool_id(school_id);
                        s.setRank(rank);
                        s.setMax_class(school_max_class);

                        updateSummary(level, s, submittedId);

                        p_summary.add(s);
                    }
                }

                // Teacher summary rows put verified into the enrolled count. can_add_teacher and
                // id default to "0" when absent, while s_emis_code and total_students are
                // required.
                for (int i = 0; i < teachers_summary.length(); i++) {
                    JSONObject json_data = teachers_summary.getJSONObject(i);
                    String x_name = json_data.getString("x_name");
                    String verified = json_data.getString("verified");
                    String rejected = json_data.getString("rejected");
                    String total = json_data.getString("total");
                    String s_emis_code = json_data.getString("s_emis_code");
                    String total_students = json_data.getString("total_students");
                    String can_add_teacher = json_data.has("can_add_teacher") ? json_data.getString("can_add_teacher") : "0";
                    String id = json_data.has("id") ? json_data.getString("id") : "0";

                    TeacherSummary s = new TeacherSummary();
                    s.setX_name(x_name);
                    s.setRejected_count(rejected);
                    s.setEnrolled_count(verified);
                    s.setTotal_teachers(total);
                    s.setTotal_students(total_students);
                    s.setS_emis_code(s_emis_code);
                    s.setId(id);
                    s.setLevel(level);
                    s.setCan_add_teacher(can_add_teacher);

                    updateSummary(level, s, submittedId);

                    t_summary.add(s);
                }

                // Each teacher row needs all five keys; a missing key ends the task with false
                // before any database change.
                for (int i = 0; i < teachers.length(); i++) {
                    JSONObject json_data = teachers.getJSONObject(i);
                    String teacher_name = json_data.getString("teacher_name");
                    String verification_status = json_data.getString("verification_status");
                    String teacher_id = json_data.getString("teacher_id");
                    String designation = json_data.getString("designation");
                    String subject = json_data.getString("subject");

                    AEOTeacher s = new AEOTeacher();
                    s.setTeacher_name(teacher_name);
                    s.setVerification_status(verification_status);
                    s.setTeacher_id(teacher_id);
                    s.setDesignation(designation);
                    s.setSubject(subject);
                    s.setLevel(level);


                    updateSummary(level, s, submittedId);

                    t_list.add(s);
                }

                // Each pec_result row is read with one of two layouts, chosen by level rather than
                // by the row. Above school level a row holds the per-subject max, min and average,
                // with the school names at the extremes. At school level a row holds one school's
                // averages and ranks.
                for (int i = 0; i < pec_result.length(); i++) {
                    JSONObject json_data = pec_result.getJSONObject(i);

                    if (!level.equals(Constants.school)) {

                        String year_ = json_data.getString("year");
                        String class_name = json_data.getString("class");
                        String class_id = json_data.getString("class_id");
                        String english_max_school_name = json_data.getString("english_max_school_name");
                        String english_max = json_data.getString("english_max");
                        String english_min = json_data.getString("english_min");
                        String english_avg = json_data.getString("english_avg");
                        String english_min_school_name = json_data.getString("english_min_school_name");
                        String urdu_max = json_data.getString("urdu_max");
                        String urdu_min = json_data.getString("urdu_min");
                        String urdu_avg = json_data.getString("urdu_avg");
                        String urdu_max_school_name = json_data.getString("urdu_max_school_name");
                        String urdu_min_school_name = json_data.getString("urdu_min_school_name");
                        String math_max = json_data.getString("math_max");
                        String math_min = json_data.getString("math_min");
                        String math_avg = json_data.getString("math_avg");
                        String math_max_school_name = json_data.getString("math_max_school_name");
                        String math_min_school_name = json_data.getString("math_min_school_name");
                        String sci_max = json_data.getString("sci_max");
                        String sci_min = json_data.getString("sci_min");
                        String sci_avg = json_data.getString("sci_avg");
                        String sci_max_school_name = json_data.getString("sci_max_school_name");
                        String sci_min_school_name = json_data.getString("sci_min_school_name");
                        String isl_max = json_data.getString("isl_max");
                        String isl_min = json_data.getString("isl_min");
                        String isl_avg = json_data.getString("isl_avg");
                        String isl_max_school_name = json_data.getString("isl_max_school_name");
                        String isl_min_school_name = json_data.getString("isl_min_school_name");
                        String ethics_max = json_data.getString("ethics_max");
                        String ethics_min = json_data.getString("ethics_min");
                        String ethics_avg = json_data.getString("ethics_avg");
                        String ethics_max_school_name = json_data.getString("ethics_max_school_name");
                        String ethics_min_school_name = json_data.getString("ethics_min_school_name");

                        PECResult s = new PECResult();
                        s.setYear(year_);
                        s.setClass_(class_name);
                        s.setClass_id(class_id);
                        s.setEnglish_max(english_max);
                        s.setEnglish_min(english_min);
                        s.setEnglish_avg(english_avg);
                        s.setEnglish_max_school_name(english_max_school_name);
                        s.setEnglish_min_school_name(english_min_school_name);
                        s.setUrdu_max(urdu_max);
                        s.setUrdu_min(urdu_min);
                        s.setUrdu_avg(urdu_avg);
                        s.setUrdu_max_school_name(urdu_max_school_name);
                        s.setUrdu_min_school_name(urdu_min_school_name);
                        s.setMath_max(math_max);
                        s.setMath_min(math_min);
                        s.setMath_avg(math_avg);
                        s.setMath_max_school_name(math_max_school_name);
                        s.setMath_min_school_name(math_min_school_name);
                        s.setSci_max(sci_max);
                        s.setSci_min(sci_min);
                        s.setSci_avg(sci_avg);
                        s.setSci_max_school_name(sci_max_school_name);
                        s.setSci_min_school_name(sci_min_school_name);
                        s.setIsl_max(isl_max);
                        s.setIsl_min(isl_min);
                        s.setIsl_avg(isl_avg);
                        s.setIsl_max_school_name(isl_max_school_name);
                        s.setIsl_min_school_name(isl_min_school_name);
                        s.setEthics_max(ethics_max);
                        s.setEthics_min(ethics_min);
                        s.setEthics_avg(ethics_avg);
                        s.setEthics_max_school_name(ethics_max_school_name);
                        s.setEthics_min_school_name(ethics_min_school_name);

                        // Every result above school level gets the same best and worst schools
                        // from the pec_summary pass, which is why that loop must run before this
                        // one.
                        s.setBest_school(best_school);
                        s.setBest_school_pass_percent(best_per + "");
                        s.setWorst_school(worst_school);
                        s.setWorst_school_pass_percent(worst_per + "");

                        updateSummary(level, s, submittedId);

                        p_result_list.add(s);
                    } else {

                        // School-level rows read the English average from english_avg but the
                        // other five subjects from spsrs_-prefixed keys. Every key, including all
                        // six ranks and max_class, is required.
                        SchoolResult s = new SchoolResult();
                        String spsrs_school_name = json_data.getString("spsrs_school_name");
                        String total_students = json_data.getString("total_students");
                        String year_ = json_data.getString("year");
                        String _class = json_data.getString("class");
                        String english_avg = json_data.getString("english_avg");
                        String spsrs_urdu_avg_marks = json_data.getString("spsrs_urdu_avg_marks");
                        String spsrs_math_avg_marks = json_data.getString("spsrs_math_avg_marks");
                        String spsrs_sci_avg_marks = json_data.getString("spsrs_sci_avg_marks");
                        String spsrs_isl_avg_marks = json_data.getString("spsrs_isl_avg_marks");
                        String spsrs_ethics_avg_marks = json_data.getString("spsrs_ethics_avg_marks");
                        String class_id = json_data.getString("class_id");
                        String urdu_rank = json_data.getString("urdu_rank");
                        String math_rank = json_data.getString("math_rank");
                        String sci_rank = json_data.getString("sci_rank");
                        String isl_rank = json_data.getString("isl_rank");
                        String ethics_rank = json_data.getString("ethics_rank");
                        String english_rank = json_data.getString("english_rank");
                        String max_class = json_data.getString("max_class");

                        s.setSpsrs_school_name(spsrs_school_name);
                        s.setTotal_students(total_students);
                        s.setYear(year_);
                        s.setClass_(_class);
                        s.setClass_id(class_id);
                        s.setLevel(level);
                        s.setEnglish_avg(english_avg);
                        s.setSpsrs_urdu_avg_marks(spsrs_urdu_avg_marks);
                        s.setSpsrs_math_avg_marks(spsrs_math_avg_marks);
                        s.setSpsrs_sci_avg_marks(spsrs_sci_avg_marks);
                        s.setSpsrs_isl_avg_marks(spsrs_isl_avg_marks);
                        s.setSpsrs_ethics_avg_marks(spsrs_ethics_avg_marks);
                        s.setUrdu_rank(urdu_rank);
                        s.setMath_rank(math_rank);
                        s.setSci_rank(sci_rank);
                        s.setIsl_rank(isl_rank);
                        s.setEnglish_rank(english_rank);
                        s.setEthics_rank(ethics_rank);
                        s.setMax_class(max_class);

                        updateSummary(level, s, submittedId);

                        s_result_list.add(s);
                    }

                }

                // When the response level equals the stored r_level preference, each summary table
                // is emptied outright. Otherwise only the rows within this level's scope are
                // removed, using the clause AppUtil.getWhereClause builds from level and
                // submittedId. The deletes run before insertSummaries so the new lists take the
                // place of the earlier rows for the same scope.
                if (level.equals(AppPreferences.getString("r_level", ""))) {
                    DbHelper.getInstance().executeQuery("DELETE FROM school_summary");
                    DbHelper.getInstance().executeQuery("DELETE FROM class_summary");
                    DbHelper.getInstance().executeQuery("DELETE FROM pec_summary");
                    DbHelper.getInstance().executeQuery("DELETE FROM teacher_summary");
                    DbHelper.getInstance().executeQuery("DELETE FROM aeo_teachers");
                    DbHelper.getInstance().executeQuery("DELETE FROM pec_result");
                    DbHelper.getInstance().executeQuery("DELETE FROM table_lnd_results");
                } else {
                    DbHelper.getInstance().executeQuery("DELETE FROM school_summary" + AppUtil.getWhereClause(level, submittedId));
                    DbHelper.getInstance().executeQuery("DELETE FROM class_summary" + AppUtil.getWhereClause(level, submittedId));
                    DbHelper.getInstance().executeQuery("DELETE FROM pec_summary" + AppUtil.getWhereClause(level, submittedId));
                    DbHelper.getInstance().executeQuery("DELETE FROM teacher_summary" + AppUtil.getWhereClause(level, submittedId));
                    DbHelper.getInstance().executeQuery("DELETE FROM aeo_teachers" + AppUtil.getWhereClause(level, submittedId));
                    DbHelper.getInstance().executeQuery("DELETE FROM pec_result" + AppUtil.getWhereClause(level, submittedId));
                    // The LND table has no school_idFk, so its rows are matched on the three level ids.
                    LNDResult lndScope = new LNDResult();
                    // A blank LNDResult goes through updateSummary only to obtain the three level
                    // ids. Example: tehsil with id 42 gives district "0", tehsil "42" and markaz
                    // "0", so the delete matches rows stored with exactly that combination.
                    updateSummary(level, lndScope, submittedId);
                    // The three ids are passed as bound arguments to SQLiteDatabase.delete; at
                    // global level all three are "0".
                    DbHelper.getInstance().getWritableDatabase().delete("table_lnd_results", "district_idFk = ? AND tehsil_idFk = ? AND markaz_idFk = ?",
                            new String[]{lndScope.getS_district_idFk(), lndScope.getS_tehsil_idFk(), lndScope.getS_markaz_idFk()});
                }
                // Teachers is cleared in full whatever the level, and school_result is cleared by
                // scope on both branches above.
                DbHelper.getInstance().executeQuery("DELETE FROM Teachers");
                DbHelper.getInstance().executeQuery("DELETE FROM school_result" + AppUtil.getWhereClause(level, submittedId));
                // All eight lists are handed over in one call after the deletes, including any
                // that are empty.
                DbHelper.getInstance().insertSummaries(c_summary, cl_summary, p_summary, t_summary, t_list, p_result_list, s_result_list, lndResultArrayList);
                return true;
            } else {
                return true;
            }

        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Stamps a model with the foreign ids that tie it to the responding level. The field for that
     * level gets submittedId and the others get "0", while global sets all four to "0". Example:
     * level district with id 7 gives district "7" and tehsil, markaz and school "0". A level equal
     * to none of the five constants leaves the model untouched. Every model passed in must extend
     * CommonInfo.
     */
    private void updateSummary(String level, CommonInfo s, String submittedId) {

        if (level.equals(Constants.markaz)) {
            s.setS_markaz_idFk(submittedId);
            s.setS_district_idFk("0");
            s.setS_tehsil_idFk("0");
            s.setSchool_idFK("0");
        } else if (level.equals(Constants.district)) {
            s.setS_district_idFk(submittedId);
            s.setS_tehsil_idFk("0");
            s.setS_markaz_idFk("0");
            s.setSchool_idFK("0");
        } else if (level.equals(Constants.tehsil)) {
            s.setS_tehsil_idFk(submittedId);
            s.setS_district_idFk("0");
            s.setS_markaz_idFk("0");
            s.setSchool_idFK("0");
        } else if (level.equals(Constants.school)) {
            s.setS_tehsil_idFk("0");
            s.setS_district_idFk("0");
            s.setS_markaz_idFk("0");
            s.setSchool_idFK(submittedId);
        } else if (level.equals(Constants.global)) {
            s.setS_district_idFk("0");
            s.setS_tehsil_idFk("0");
            s.setS_markaz_idFk("0");
            s.setSchool_idFK("0");
        }

    }


    /**
     * Runs on the main thread. The cast holds because doInBackground returns a Boolean on every
     * path, and the listener always receives an empty message.
     */
    @Override
    protected void onPostExecute(Object o) {
        boolean result = (Boolean) o;
        if (listener != null) {
            listener.onResult(result, "");
        }
    }
}
