/*
 * Turns one server response about a school's facilities into a database change, running on an
 * AsyncTask background thread and reporting a boolean to a listener on the UI thread. The caller
 * builds the task with the raw JSON text and a listener, then executes it. doInBackground parses
 * the "data" object into a single Facility. It then either upserts that Facility through DbHelper
 * or, when its status is "0", deletes the matching School_Facilities row by si_id. The
 * "school_info_initialized" preference is set whenever parsing gets through, and onPostExecute
 * hands the flag to the listener with an empty message.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Facility;
import pk.gov.valletia.msis.utils.AppPreferences;

/**
 * Raw AsyncTask with Object parameters: doInBackground ignores its arguments, so all input comes
 * through the constructor, and every return path yields a Boolean.
 */
public class ProcessSchoolFacilityTask extends AsyncTask {

    /**
     * Callback for the outcome; it may be null, in which case the result is dropped.
     */
    private ITaskResultListener listener;
    /**
     * Response body to parse; set by the constructor and read only on the background thread.
     */
    private String json;

    /**
     * Only stores both arguments; nothing is parsed until execute runs doInBackground.
     */
    public ProcessSchoolFacilityTask(String json, ITaskResultListener listener){
        this.json = json;
        this.listener = listener;
    }

    /**
     * Returns true when the response carried nothing to store or the facility was stored or
     * deleted. Returns false on a JSONException, such as malformed text, a missing "data" key or
     * an absent required field; in that false case nothing has been written to the database or to
     * preferences.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            // Text that is not a JSON object throws here and ends in the false result below.
            JSONObject jResObj = new JSONObject(json);

            // A boolean in "data" means no facility record was sent; the initialized flag is still
            // set and the task reports success. get() throws when "data" is absent, so a response
            // without that key returns false.
            if (jResObj.get("data") instanceof Boolean)
            {
                AppPreferences.putBoolean("school_info_initialized", true);
                return true;
            }
            else if (jResObj.isNull("data") || jResObj.getJSONObject("data") == null)
            {
                // A JSON null "data" also counts as success, but unlike the boolean case it leaves
                // "school_info_initialized" untouched. Any other non-object value, such as a
                // string or array, makes getJSONObject throw, and the task returns false.
                return true;
            }
            else
            {
                // From here jResObj is the inner record, so every key below is read from "data",
                // not from the outer envelope.
                jResObj = jResObj.getJSONObject("data");
            }

            // Each list holds at most one entry, because exactly one facility is parsed per
            // response; together they split the record between the upsert path and the delete
            // path.
            ArrayList<Facility> facilityList = new ArrayList<Facility>();
            ArrayList<String> ids_to_be_deleted = new ArrayList<String>();
            // Filled field by field below; nothing is stored until every required key has been
            // read.
            Facility current_facility_obj = new Facility();

            // getString throws when a key is absent and turns numbers and booleans into text, so
            // each key read this way is mandatory: one missing key aborts the task with false. The
            // local union_council_id holds the record's si_id, which later becomes the delete
            // filter.
            String union_council_id = jResObj.getString("si_id");
            String si_has_boundary = jResObj.getString("si_has_boundary");
            String si_has_electricity = jResObj.getString("si_has_electricity");
            String si_has_drinking_water = jResObj.getString("si_has_drinking_water");
            String si_used_classrooms = jResObj.getString("si_used_classrooms");
            String si_status = jResObj.getString("si_status");
            String si_building = jResObj.getString("si_building");
            String si_building_owner = jResObj.getString("si_building_owner");
            String si_same_place = jResObj.getString("si_same_place");
            String si_building_construction_type = jResObj.getString("si_building_construction_type");
            String si_additional_construction_year = jResObj.getString("si_additional_construction_year");
            String si_building_condition = jResObj.getString("si_building_condition");
            String si_total_area_kanal = jResObj.getString("si_total_area_kanal");
            String si_total_area_marla = jResObj.getString("si_total_area_marla");
            String si_constructed_area_sqft = jResObj.getString("si_constructed_area_sqft");
            String si_uncovered_area_kanal = jResObj.getString("si_uncovered_area_kanal");
            String si_uncovered_area_marla = jResObj.getString("si_uncovered_area_marla");
            String si_functional_classrooms = jResObj.getString("si_functional_classrooms");
            String si_total_class_section = jResObj.getString("si_total_class_section");
            String si_open_class_section = jResObj.getString("si_open_class_section");
            String si_dangerous_classrooms = jResObj.getString("si_dangerous_classrooms");
            String si_under_construction_classrooms = jResObj.getString("si_under_construction_classrooms");
            String si_water_source = jResObj.getString("si_water_source");
            String si_water_source_other = jResObj.getString("si_water_source_other");
            // These two keys are optional: when absent, the field becomes an empty string instead
            // of aborting the parse.
            String si_no_electricity_reason = jResObj.has("si_no_electricity_reason") ? jResObj.getString("si_no_electricity_reason") : "";
            String si_electricity_source = jResObj.has("si_electricity_source") ? jResObj.getString("si_electricity_source") : "";
            String si_has_toilet = jResObj.getString("si_has_toilet");
            String si_total_toilets = jResObj.getString("si_total_toilets");
            String si_usable_toilets = jResObj.getString("si_usable_toilets");
            String si_need_repairing_toilets = jResObj.getString("si_need_repairing_toilets");
            String si_teachers_toilets = jResObj.getString("si_teachers_toilets");
            String si_boundary_wall_state = jResObj.getString("si_boundary_wall_state");
            String si_has_main_gate = jResObj.getString("si_has_main_gate");
            String si_has_sewerage = jResObj.getString("si_has_sewerage");
            String si_has_playing_ground = jResObj.getString("si_has_playing_ground");
            String si_has_cricket = jResObj.getString("si_has_cricket");
            String si_has_football = jResObj.getString("si_has_football");
            String si_has_hockey = jResObj.getString("si_has_hockey");
            String si_has_badminton = jResObj.getString("si_has_badminton");
            String si_has_volleyball = jResObj.getString("si_has_volleyball");
            String si_has_table_tennis = jResObj.getString("si_has_table_tennis");
            String si_has_other = jResObj.getString("si_has_other");
            String si_has_library = jResObj.getString("si_has_library");
            String si_library_state = jResObj.getString("si_library_state");
            String si_library_books_total = jResObj.getString("si_library_books_total");
            String si_security_arrangements = jResObj.getString("si_security_arrangements");
            String si_has_science_lab = jResObj.getString("si_has_science_lab");
            String si_has_physics_lab = jResObj.getString("si_has_physics_lab");
            String si_physical_appratus = jResObj.getString("si_physical_appratus");
            String si_has_biology_lab = jResObj.getString("si_has_biology_lab");
            String si_biology_appratus = jResObj.getString("si_biology_appratus");
            String si_has_chemistry_lab = jResObj.getString("si_has_chemistry_lab");
            String si_chemistry_appratus = jResObj.getString("si_chemistry_appratus");
            String si_has_home_economic_lab = jResObj.getString("si_has_home_economic_lab");
            String si_home_economic_appratus = jResObj.getString("si_home_economic_appratus");
            String si_has_combine_lab = jResObj.getString("si_has_combine_lab");
            String si_combine_appratus = jResObj.getString("si_combine_appratus");
            String si_has_computer_lab = jResObj.getString("si_has_computer_lab");
            String si_total_computer = jResObj.getString("si_total_computer");
            String si_total_computer_training_students = jResObj.getString("si_total_computer_training_students");
            String si_has_internet = jResObj.getString("si_has_internet");
            String si_has_ece_room = jResObj.getString("si_has_ece_room");
            String si_ece_room_under_construction = jResObj.getString("si_ece_room_under_construction");
            String si_has_ece_equipments = jResObj.getString("si_has_ece_equipments");
            String si_has_ece_trained_teachers = jResObj.getString("si_has_ece_trained_teachers");
            String si_has_care_giver = jResObj.getString("si_has_care_giver");
            String si_total_non_classrooms = jResObj.getString("si_total_non_classrooms");
            String si_dangerous_non_classrooms = jResObj.getString("si_dangerous_non_classrooms");
            String si_teachers_furniture = jResObj.getString("si_teachers_furniture");
            String si_students_furniture = jResObj.getString("si_students_furniture");

            // Values are copied across unchanged as strings; there is no numeric parsing or
            // validation, so counts such as classrooms or toilets reach the database exactly as
            // the server sent them.
            current_facility_obj.setSi_id(union_council_id);
            current_facility_obj.setSi_has_boundary(si_has_boundary);
            current_facility_obj.setSi_has_electricity(si_has_electricity);
            current_facility_obj.setSi_has_drinking_water(si_has_drinking_water);
            current_facility_obj.setSi_used_classrooms(si_used_classrooms);
            current_facility_obj.setSi_status(si_status);
            current_facility_obj.setSi_building(si_building);
            current_facility_obj.setSi_building_owner(si_building_owner);
            current_facility_obj.setSi_same_place(si_same_place);
            current_facility_obj.setSi_building_construction_type(si_building_construction_type);
            current_facility_obj.setSi_additional_construction_year(si_additional_construction_year);
            current_facility_obj.setSi_building_condition(si_building_condition);
            current_facility_obj.setSi_total_area_kanal(si_total_area_kanal);
            current_facility_obj.setSi_total_area_marla(si_total_area_marla);
            current_facility_obj.setSi_constructed_area_sqft(si_constructed_area_sqft);
            current_facility_obj.setSi_uncovered_area_kanal(si_uncovered_area_kanal);
            current_facility_obj.setSi_uncovered_area_marla(si_uncovered_area_marla);
            current_facility_obj.setSi_functional_classrooms(si_functional_classrooms);
            current_facility_obj.setSi_total_class_section(si_total_class_section);
            current_facility_obj.setSi_open_class_section(si_open_class_section);
            current_facility_obj.setSi_dangerous_classrooms(si_dangerous_classrooms);
            current_facility_obj.setSi_under_construction_classrooms(si_under_construction_classrooms);
            current_facility_obj.setSi_water_source(si_water_source);
            current_facility_obj.setSi_water_source_other(si_water_source_other);
            current_facility_obj.setSi_no_electricity_reason(si_no_electricity_reason);
            current_facility_obj.setSi_yes_electricity_source(si_electricity_source);
            current_facility_obj.setSi_has_toilet(si_has_toilet);
            current_facility_obj.setSi_total_toilets(si_total_toilets);
            current_facility_obj.setSi_usable_toilets(si_usable_toilets);
            current_facility_obj.setSi_need_repairing_toilets(si_need_repairing_toilets);
            current_facility_obj.setSi_teachers_toilets(si_teachers_toilets);
            current_facility_obj.setSi_boundary_wall_state(si_boundary_wall_state);
            current_facility_obj.setSi_has_main_gate(si_has_main_gate);
            current_facility_obj.setSi_has_sewerage(si_has_sewerage);
            current_facility_obj.setSi_has_playing_ground(si_has_playing_ground);
            current_facility_obj.setSi_has_cricket(si_has_cricket);
            current_facility_obj.setSi_has_football(si_has_football);
            current_facility_obj.setSi_has_hockey(si_has_hockey);
            current_facility_obj.setSi_has_badminton(si_has_badminton);
            current_facility_obj.setSi_has_volleyball(si_has_volleyball);
            current_facility_obj.setSi_has_table_tennis(si_has_table_tennis);
            current_facility_obj.setSi_has_other(si_has_other);
            current_facility_obj.setSi_has_library(si_has_library);
            current_facility_obj.setSi_library_state(si_library_state);
            current_facility_obj.setSi_library_books_total(si_library_books_total);
            current_facility_obj.setSi_security_arrangements(si_security_arrangements);
            current_facility_obj.setSi_has_science_lab(si_has_science_lab);
            current_facility_obj.setSi_has_physics_lab(si_has_physics_lab);
            current_facility_obj.setSi_physical_appratus(si_physical_appratus);
            current_facility_obj.setSi_has_biology_lab(si_has_biology_lab);
            current_facility_obj.setSi_biology_appratus(si_biology_appratus);
            current_facility_obj.setSi_has_chemistry_lab(si_has_chemistry_lab);
            current_facility_obj.setSi_chemistry_appratus(si_chemistry_appratus);
            current_facility_obj.setSi_has_home_economic_lab(si_has_home_economic_lab);
            current_facility_obj.setSi_home_economic_appratus(si_home_economic_appratus);
            current_facility_obj.setSi_has_combine_lab(si_has_combine_lab);
            current_facility_obj.setSi_combine_appratus(si_combine_appratus);
            current_facility_obj.setSi_has_computer_lab(si_has_computer_lab);
            current_facility_obj.setSi_total_computer(si_total_computer);
            current_facility_obj.setSi_total_computer_training_students(si_total_computer_training_students);
            current_facility_obj.setSi_has_internet(si_has_internet);
            current_facility_obj.setSi_has_ece_room(si_has_ece_room);
            current_facility_obj.setSi_ece_room_under_construction(si_ece_room_under_construction);
            current_facility_obj.setSi_has_ece_equipments(si_has_ece_equipments);
            current_facility_obj.setSi_has_ece_trained_teachers(si_has_ece_trained_teachers);
            current_facility_obj.setSi_has_care_giver(si_has_care_giver);
            current_facility_obj.setSi_total_non_classrooms(si_total_non_classrooms);
            current_facility_obj.setSi_dangerous_non_classrooms(si_dangerous_non_classrooms);
            current_facility_obj.setSi_teachers_furniture(si_teachers_furniture);
            current_facility_obj.setSi_students_furniture(si_students_furniture);
            // The location, school and audit keys are mandatory as well, so they too must be
            // present for anything to be stored.
            String district = jResObj.getString("si_district_idFk");
            String tehsil = jResObj.getString("si_tehsil_idFk");
            String markaz = jResObj.getString("si_markaz_idFk");
            String school = jResObj.getString("si_school_idFk");
            String created_at = jResObj.getString("si_created_at");
            String created_by = jResObj.getString("si_created_by_idFk");
            String updated_at = jResObj.getString("si_updated_at");
            String updated_by = jResObj.getString("si_updated_by_idFk");

            current_facility_obj.setS_district_idFk(district);

            current_facility_obj.setS_tehsil_idFk(tehsil);
            current_facility_obj.setS_markaz_idFk(markaz);
            current_facility_obj.setSchool_idFK(school);
            current_facility_obj.setS_created_at(created_at);
            current_facility_obj.setS_created_by(created_by);
            current_facility_obj.setS_updated_at(updated_at);
            current_facility_obj.setS_updated_by(updated_by);

            // status "0" marks a removed facility
            if(current_facility_obj.getSi_status().equals("0"))
            {
                // Status "0" routes the si_id to the delete list instead of the upsert list, so a
                // removed facility is not written back; the contains check keeps ids unique.
                if(!ids_to_be_deleted.contains(union_council_id))
                    ids_to_be_deleted.add(union_council_id);
            }
            else
            {
                // Any other status, including an empty string, keeps the record for the upsert.
                facilityList.add(current_facility_obj);
            }


            // Obtained from the singleton accessor rather than constructed per task.
            DbHelper dbHelper = DbHelper.getInstance();
            // Only the single list entry is upserted; an empty list means the record was marked
            // removed, and the upsert is skipped.
            if (!facilityList.isEmpty())
                dbHelper.insertOrUpdateFacility(facilityList.get(0));

            // Deletes run after the upsert step. Each id has its own try, so a failing delete is
            // printed, the loop moves on, and the true result is unchanged.
            for (String id : ids_to_be_deleted) {
                // Removes rows whose si_id matches; an id with no matching row deletes nothing and
                // raises no error.
                try {
                    dbHelper.getWritableDatabase().delete("School_Facilities", "si_id = ?", new String[]{id});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached after both the upsert and delete steps, so a fully parsed response marks
            // school info initialized whether the record was stored or removed.
            AppPreferences.putBoolean("school_info_initialized", true);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread after doInBackground finishes.
     */
    @Override
    protected void onPostExecute(Object result) {
        // The cast unboxes the Boolean from doInBackground; the message is always empty, so
        // callers tell outcomes apart only by the flag.
        if(listener != null)
            listener.onResult((boolean)result, "");
    }
}
