/*
 * Holds one facility survey record as strings, turns its "1"/"0" flags into "Yes"/"No" text when
 * they are read, maps the record to SQLite column values, and compares two records field by field.
 * Each flag getter writes its converted text back into its own field, so after the first read the
 * object holds "Yes"/"No" rather than "1"/"0". Code that later reads the raw fields sees whichever
 * form is current at that moment, and this includes getContentValues and the left side of isEqual.
 * getContentValues extends the column set that CommonInfo builds, and insert passes the whole
 * object to FacilityTable. isEqual reads the other record only through its getters, so a
 * comparison also converts the flags of that record.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.FacilityTable;
import pk.gov.valletia.msis.utils.AppUtil;

/**
 * Every field is a String, so counts, areas and yes/no answers are all kept as text. Nothing here
 * parses a number or checks a range, and a field that was never set stays null until its setter
 * runs.
 */
public class Facility extends CommonInfo {
    /**
     * Flag fields such as si_has_boundary or si_has_cricket keep whatever form the setter received
     * until their getter rewrites them. Count and area fields such as si_total_toilets or
     * si_total_area_kanal are never rewritten by this class. si_yes_electricity_source is saved to
     * the column si_electricity_source, not to a column named after the field.
     */
    private String si_id, si_has_boundary, si_has_electricity, si_has_drinking_water, si_used_classrooms, si_status,
            si_building, si_building_owner, si_same_place, si_building_construction_type, si_additional_construction_year,
            si_building_condition, si_total_area_kanal, si_total_area_marla, si_constructed_area_sqft,
            si_uncovered_area_kanal, si_uncovered_area_marla, si_functional_classrooms, si_total_class_section,
            si_open_class_section, si_dangerous_classrooms, si_under_construction_classrooms, si_water_source,
            si_water_source_other, si_no_electricity_reason, si_yes_electricity_source, si_has_toilet, si_total_toilets,
            si_usable_toilets, si_need_repairing_toilets, si_teachers_toilets, si_boundary_wall_state, si_has_main_gate,
            si_has_sewerage, si_has_playing_ground, si_has_cricket, si_has_football, si_has_hockey,
            si_has_badminton, si_has_volleyball, si_has_table_tennis, si_has_other, si_has_library, si_library_state,
            si_library_books_total, si_security_arrangements, si_has_science_lab, si_has_physics_lab,
            si_physical_appratus, si_has_biology_lab, si_biology_appratus, si_has_chemistry_lab, si_chemistry_appratus,
            si_has_home_economic_lab, si_home_economic_appratus, si_has_combine_lab, si_combine_appratus,
            si_has_computer_lab, si_total_computer, si_total_computer_training_students, si_has_internet, si_has_ece_room,
            si_ece_room_under_construction, si_has_ece_equipments, si_has_ece_trained_teachers, si_has_care_giver, si_total_non_classrooms,
            si_dangerous_non_classrooms,
            si_teachers_furniture, si_students_furniture;

    /**
     * Returned as stored. getContentValues saves si_id, but isEqual does not compare it, so two
     * records with different ids can still be equal.
     */
    public String getSi_id() {
        return si_id;
    }

    public void setSi_id(String si_id) {
        this.si_id = si_id;
    }

    /**
     * Normalises the flag in place: "1" becomes "Yes" and "0" becomes "No", and the new text is
     * stored back in the field. A second call therefore sees "Yes" or "No" and returns it
     * unchanged. Any other value, such as "2" or "", is returned as is. A null field throws
     * NullPointerException at the first equals call.
     */
    public String getSi_has_boundary() {
        if (si_has_boundary.equals("1"))
            si_has_boundary = "Yes";
        // This test runs after the "1" branch. A "1" has already been rewritten to "Yes" by then,
        // so the two branches never both fire on one call.
        if (si_has_boundary.equals("0"))
            si_has_boundary = "No";
        // Example: a field set to "0" returns "No" here and now holds "No", so a later isEqual
        // call on this object compares "No", not "0".
        return si_has_boundary;
    }

    /**
     * Stores the value without converting it. Setting "1" after an earlier read puts the field
     * back into numeric form until the getter is called again.
     */
    public void setSi_has_boundary(String si_has_boundary) {
        this.si_has_boundary = si_has_boundary;
    }

    /**
     * Uses the same in-place rewrite from "1"/"0" to "Yes"/"No" as the boundary flag. The related
     * reason and source text fields are separate and this getter leaves them untouched.
     */
    public String getSi_has_electricity() {
        if (si_has_electricity.equals("1"))
            si_has_electricity = "Yes";
        if (si_has_electricity.equals("0"))
            si_has_electricity = "No";
        return si_has_electricity;
    }

    public void setSi_has_electricity(String si_has_electricity) {
        this.si_has_electricity = si_has_electricity;
    }

    /**
     * Rewrites "1"/"0" to "Yes"/"No" in the field itself. si_water_source is a separate text field
     * and is not converted.
     */
    public String getSi_has_drinking_water() {
        if (si_has_drinking_water.equals("1"))
            si_has_drinking_water = "Yes";
        if (si_has_drinking_water.equals("0"))
            si_has_drinking_water = "No";
        return si_has_drinking_water;
    }

    public void setSi_has_drinking_water(String si_has_drinking_water) {
        this.si_has_drinking_water = si_has_drinking_water;
    }

    /**
     * Plain pass-through. getContentValues saves this count, but isEqual leaves it out, so records
     * that differ only here still compare equal.
     */
    public String getSi_used_classrooms() {
        return si_used_classrooms;
    }

    public void setSi_used_classrooms(String si_used_classrooms) {
        this.si_used_classrooms = si_used_classrooms;
    }

    /**
     * Status is also mapped to Yes/No, so it is handled as a two-state flag. Values other than "1"
     * and "0" pass through unchanged.
     */
    public String getSi_status() {
        if (si_status.equals("1"))
            si_status = "Yes";
        if (si_status.equals("0"))
            si_status = "No";

        return si_status;
    }

    public void setSi_status(String si_status) {
        this.si_status = si_status;
    }

    /**
     * The Yes/No form produced here matters to isEqual, which skips five building-detail fields
     * only when this field reads exactly "No". A field that still holds "0" does not trigger that
     * skip, so calling this getter beforehand changes what isEqual compares.
     */
    public String getSi_building() {
        if (si_building.equals("1"))
            si_building = "Yes";
        if (si_building.equals("0"))
            si_building = "No";

        return si_building;
    }

    public void setSi_building(String si_building) {
        this.si_building = si_building;
    }

    /**
     * Returned as stored. isEqual compares it only when si_building on the receiving object is not
     * "No".
     */
    public String getSi_building_owner() {
        return si_building_owner;
    }

    public void setSi_building_owner(String si_building_owner) {
        this.si_building_owner = si_building_owner;
    }

    /**
     * Uses the same in-place Yes/No rewrite. Unlike the owner and construction fields, isEqual
     * compares this flag whatever si_building holds.
     */
    public String getSi_same_place() {
        if (si_same_place.equals("1"))
            si_same_place = "Yes";
        if (si_same_place.equals("0"))
            si_same_place = "No";
        return si_same_place;
    }

    public void setSi_same_place(String si_same_place) {
        this.si_same_place = si_same_place;
    }

    /**
     * Plain pass-through. isEqual compares it only when si_building is not "No".
     */
    public String getSi_building_construction_type() {
        return si_building_construction_type;
    }

    public void setSi_building_construction_type(String si_building_construction_type) {
        this.si_building_construction_type = si_building_construction_type;
    }

    /**
     * Kept as text. No year format or range is checked anywhere in this class, and isEqual skips
     * it when si_building is "No".
     */
    public String getSi_additional_construction_year() {
        return si_additional_construction_year;
    }

    public void setSi_additional_construction_year(String si_additional_construction_year) {
        this.si_additional_construction_year = si_additional_construction_year;
    }

    /**
     * Plain text, returned as stored. It is one of the five fields that isEqual skips when
     * si_building is "No".
     */
    public String getSi_building_condition() {
        return si_building_condition;
    }

    public void setSi_building_condition(String si_building_condition) {
        this.si_building_condition = si_building_condition;
    }

    /**
     * Area is kept as separate kanal and marla strings, and this class never combines or converts
     * them. isEqual compares each part on its own, so the same area split differently between the
     * two parts does not match.
     */
    public String getSi_total_area_kanal() {
        return si_total_area_kanal;
    }

    public void setSi_total_area_kanal(String si_total_area_kanal) {
        this.si_total_area_kanal = si_total_area_kanal;
    }

    public String getSi_total_area_marla() {
        return si_total_area_marla;
    }

    public void setSi_total_area_marla(String si_total_area_marla) {
        this.si_total_area_marla = si_total_area_marla;
    }

    /**
     * isEqual skips this field when si_building is "No". The total and uncovered area parts have
     * no such condition.
     */
    public String getSi_constructed_area_sqft() {
        return si_constructed_area_sqft;
    }

    public void setSi_constructed_area_sqft(String si_constructed_area_sqft) {
        this.si_constructed_area_sqft = si_constructed_area_sqft;
    }

    /**
     * The uncovered area is compared in isEqual whatever si_building holds, like the total area.
     */
    public String getSi_uncovered_area_kanal() {
        return si_uncovered_area_kanal;
    }

    public void setSi_uncovered_area_kanal(String si_uncovered_area_kanal) {
        this.si_uncovered_area_kanal = si_uncovered_area_kanal;
    }

    public String getSi_uncovered_area_marla() {
        return si_uncovered_area_marla;
    }

    public void setSi_uncovered_area_marla(String si_uncovered_area_marla) {
        this.si_uncovered_area_marla = si_uncovered_area_marla;
    }

    /**
     * Plain count text. isEqual compares it, and no check ties it to si_dangerous_classrooms or
     * si_under_construction_classrooms.
     */
    public String getSi_functional_classrooms() {
        return si_functional_classrooms;
    }

    public void setSi_functional_classrooms(String si_functional_classrooms) {
        this.si_functional_classrooms = si_functional_classrooms;
    }

    /**
     * Saved by getContentValues but not compared in isEqual, like si_open_class_section below.
     */
    public String getSi_total_class_section() {
        return si_total_class_section;
    }

    public void setSi_total_class_section(String si_total_class_section) {
        this.si_total_class_section = si_total_class_section;
    }

    public String getSi_open_class_section() {
        return si_open_class_section;
    }

    public void setSi_open_class_section(String si_open_class_section) {
        this.si_open_class_section = si_open_class_section;
    }

    /**
     * No cross-check against si_functional_classrooms or any other count is made. Each count is
     * stored and compared on its own.
     */
    public String getSi_dangerous_classrooms() {
        return si_dangerous_classrooms;
    }

    public void setSi_dangerous_classrooms(String si_dangerous_classrooms) {
        this.si_dangerous_classrooms = si_dangerous_classrooms;
    }

    public String getSi_under_construction_classrooms() {
        return si_under_construction_classrooms;
    }

    public void setSi_under_construction_classrooms(String si_under_construction_classrooms) {
        this.si_under_construction_classrooms = si_under_construction_classrooms;
    }

    /**
     * Plain text. Unlike si_has_drinking_water, no getter ever converts it.
     */
    public String getSi_water_source() {
        return si_water_source;
    }

    public void setSi_water_source(String si_water_source) {
        this.si_water_source = si_water_source;
    }

    /**
     * isEqual compares this field whatever si_water_source holds, so a difference here makes two
     * records unequal even when the main source matches.
     */
    public String getSi_water_source_other() {
        return si_water_source_other;
    }

    public void setSi_water_source_other(String si_water_source_other) {
        this.si_water_source_other = si_water_source_other;
    }

    /**
     * Plain text. isEqual compares it whatever si_has_electricity holds.
     */
    public String getSi_no_electricity_reason() {
        return si_no_electricity_reason;
    }

    public void setSi_no_electricity_reason(String si_no_electricity_reason) {
        this.si_no_electricity_reason = si_no_electricity_reason;
    }

    /**
     * Returned as stored. getContentValues writes it under the key si_electricity_source, and
     * isEqual does not compare it.
     */
    public String getSi_yes_electricity_source() {
        return si_yes_electricity_source;
    }

    public void setSi_yes_electricity_source(String si_yes_electricity_source) {
        this.si_yes_electricity_source = si_yes_electricity_source;
    }

    /**
     * Uses the same in-place Yes/No rewrite. The toilet counts that follow are not checked against
     * this flag.
     */
    public String getSi_has_toilet() {
        if (si_has_toilet.equals("1"))
            si_has_toilet = "Yes";
        if (si_has_toilet.equals("0"))
            si_has_toilet = "No";
        return si_has_toilet;
    }

    public void setSi_has_toilet(String si_has_toilet) {
        this.si_has_toilet = si_has_toilet;
    }

    /**
     * Plain count text. No check ties it to the usable, repair or teachers counts.
     */
    public String getSi_total_toilets() {
        return si_total_toilets;
    }

    public void setSi_total_toilets(String si_total_toilets) {
        this.si_total_toilets = si_total_toilets;
    }

    public String getSi_usable_toilets() {
        return si_usable_toilets;
    }

    public void setSi_usable_toilets(String si_usable_toilets) {
        this.si_usable_toilets = si_usable_toilets;
    }

    public String getSi_need_repairing_toilets() {
        return si_need_repairing_toilets;
    }

    public void setSi_need_repairing_toilets(String si_need_repairing_toilets) {
        this.si_need_repairing_toilets = si_need_repairing_toilets;
    }

    public String getSi_teachers_toilets() {
        return si_teachers_toilets;
    }

    public void setSi_teachers_toilets(String si_teachers_toilets) {
        this.si_teachers_toilets = si_teachers_toilets;
    }

    /**
     * Plain text, never converted, although si_has_boundary is.
     */
    public String getSi_boundary_wall_state() {
        return si_boundary_wall_state;
    }

    public void setSi_boundary_wall_state(String si_boundary_wall_state) {
        this.si_boundary_wall_state = si_boundary_wall_state;
    }

    /**
     * Narrow rule: only "1" and "0" are mapped. An empty string or "null" text is returned as it
     * is.
     */
    public String getSi_has_main_gate() {
        if (si_has_main_gate.equals("1"))
            si_has_main_gate = "Yes";
        if (si_has_main_gate.equals("0"))
            si_has_main_gate = "No";
        return si_has_main_gate;
    }

    public void setSi_has_main_gate(String si_has_main_gate) {
        this.si_has_main_gate = si_has_main_gate;
    }

    /**
     * Same narrow in-place rewrite as the main gate flag.
     */
    public String getSi_has_sewerage() {
        if (si_has_sewerage.equals("1"))
            si_has_sewerage = "Yes";
        if (si_has_sewerage.equals("0"))
            si_has_sewerage = "No";
        return si_has_sewerage;
    }

    public void setSi_has_sewerage(String si_has_sewerage) {
        this.si_has_sewerage = si_has_sewerage;
    }

    /**
     * Wider rewrite than the earlier flags. Besides "0", an empty string and the four-letter text
     * "null" also become "No". Example: a field holding "" returns "No" here, while the same "" in
     * si_has_boundary would be returned as "". A real null reference still throws, because equals
     * is called on the field before the length test.
     */
    public String getSi_has_playing_ground() {
        if (si_has_playing_ground.equals("1"))
            si_has_playing_ground = "Yes";
        // The "1" test runs first. A field just rewritten to "Yes" has length 3 and matches none
        // of the three tests here, so it stays "Yes".
        if (si_has_playing_ground.length() == 0 || si_has_playing_ground.equals("null") || si_has_playing_ground.equals("0"))
            si_has_playing_ground = "No";
        return si_has_playing_ground;
    }

    public void setSi_has_playing_ground(String si_has_playing_ground) {
        this.si_has_playing_ground = si_has_playing_ground;
    }

    /**
     * Uses the wider empty/"null"/"0" rule, as do the other sports flags down to si_has_other.
     */
    public String getSi_has_cricket() {
        if (si_has_cricket.equals("1"))
            si_has_cricket = "Yes";
        if (si_has_cricket.length() == 0 || si_has_cricket.equals("null") || si_has_cricket.equals("0"))
            si_has_cricket = "No";

        return si_has_cricket;
    }

    public void setSi_has_cricket(String si_has_cricket) {
        this.si_has_cricket = si_has_cricket;
    }

    /**
     * Same wider rule: "", "null" and "0" all become "No", and "1" becomes "Yes".
     */
    public String getSi_has_football() {
        if (si_has_football.equals("1"))
            si_has_football = "Yes";
        if (si_has_football.length() == 0 || si_has_football.equals("null") || si_has_football.equals("0"))
            si_has_football = "No";

        return si_has_football;
    }

    public void setSi_has_football(String si_has_football) {
        this.si_has_football = si_has_football;
    }

    /**
     * Same wider rule as the other sports flags. Any other text is returned unchanged.
     */
    public String getSi_has_hockey() {
        if (si_has_hockey.equals("1"))
            si_has_hockey = "Yes";
        if (si_has_hockey.length() == 0 || si_has_hockey.equals("null") || si_has_hockey.equals("0"))
            si_has_hockey = "No";

        return si_has_hockey;
    }

    public void setSi_has_hockey(String si_has_hockey) {
        this.si_has_hockey = si_has_hockey;
    }

    /**
     * Same wider rule. The field keeps the converted text after this call.
     */
    public String getSi_has_badminton() {
        if (si_has_badminton.equals("1"))
            si_has_badminton = "Yes";
        if (si_has_badminton.length() == 0 || si_has_badminton.equals("null") || si_has_badminton.equals("0"))
            si_has_badminton = "No";

        return si_has_badminton;
    }

    public void setSi_has_badminton(String si_has_badminton) {
        this.si_has_badminton = si_has_badminton;
    }

    /**
     * Same wider rule as the cricket flag.
     */
    public String getSi_has_volleyball() {
        if (si_has_volleyball.equals("1"))
            si_has_volleyball = "Yes";
        if (si_has_volleyball.length() == 0 || si_has_volleyball.equals("null") || si_has_volleyball.equals("0"))
            si_has_volleyball = "No";

        return si_has_volleyball;
    }

    public void setSi_has_volleyball(String si_has_volleyball) {
        this.si_has_volleyball = si_has_volleyball;
    }

    /**
     * Same wider rule. The multi-word name changes nothing in how it is handled.
     */
    public String getSi_has_table_tennis() {
        if (si_has_table_tennis.equals("1"))
            si_has_table_tennis = "Yes";
        if (si_has_table_tennis.length() == 0 || si_has_table_tennis.equals("null") || si_has_table_tennis.equals("0"))
            si_has_table_tennis = "No";

        return si_has_table_tennis;
    }

    public void setSi_has_table_tennis(String si_has_table_tennis) {
        this.si_has_table_tennis = si_has_table_tennis;
    }

    /**
     * Last of the flags with the wider rule. From si_has_library onward, the getters map only "1"
     * and "0" again.
     */
    public String getSi_has_other() {
        if (si_has_other.equals("1"))
            si_has_other = "Yes";
        if (si_has_other.length() == 0 || si_has_other.equals("null") || si_has_other.equals("0"))
            si_has_other = "No";

        return si_has_other;
    }

    public void setSi_has_other(String si_has_other) {
        this.si_has_other = si_has_other;
    }

    /**
     * Narrow rule: "" or "null" passes through unchanged, unlike the sports flags above.
     */
    public String getSi_has_library() {
        if (si_has_library.equals("1"))
            si_has_library = "Yes";
        if (si_has_library.equals("0"))
            si_has_library = "No";
        return si_has_library;
    }

    public void setSi_has_library(String si_has_library) {
        this.si_has_library = si_has_library;
    }

    /**
     * Also read as a flag, so a state stored as "1" or "0" comes back as "Yes" or "No". Any other
     * state text is returned as stored.
     */
    public String getSi_library_state() {
        if (si_library_state.equals("1"))
            si_library_state = "Yes";
        if (si_library_state.equals("0"))
            si_library_state = "No";
        return si_library_state;
    }

    public void setSi_library_state(String si_library_state) {
        this.si_library_state = si_library_state;
    }

    /**
     * Plain count text. It is compared in isEqual whatever si_has_library holds.
     */
    public String getSi_library_books_total() {
        return si_library_books_total;
    }

    public void setSi_library_books_total(String si_library_books_total) {
        this.si_library_books_total = si_library_books_total;
    }

    /**
     * Plain text, returned as stored.
     */
    public String getSi_security_arrangements() {
        return si_security_arrangements;
    }

    public void setSi_security_arrangements(String si_security_arrangements) {
        this.si_security_arrangements = si_security_arrangements;
    }

    /**
     * Rewritten in place. The lab flags for each subject below are separate fields, and nothing
     * here ties them to this one.
     */
    public String getSi_has_science_lab() {
        if (si_has_science_lab.equals("1"))
            si_has_science_lab = "Yes";
        if (si_has_science_lab.equals("0"))
            si_has_science_lab = "No";
        return si_has_science_lab;
    }

    public void setSi_has_science_lab(String si_has_science_lab) {
        this.si_has_science_lab = si_has_science_lab;
    }

    /**
     * Narrow rule. A "1" here and a "0" in si_has_science_lab are both accepted, since no link
     * between them is enforced.
     */
    public String getSi_has_physics_lab() {
        if (si_has_physics_lab.equals("1"))
            si_has_physics_lab = "Yes";
        if (si_has_physics_lab.equals("0"))
            si_has_physics_lab = "No";

        return si_has_physics_lab;
    }

    public void setSi_has_physics_lab(String si_has_physics_lab) {
        this.si_has_physics_lab = si_has_physics_lab;
    }

    /**
     * The apparatus fields are handled as flags, not counts: "1"/"0" become "Yes"/"No" in place,
     * and a numeric count such as "5" is returned unchanged.
     */
    public String getSi_physical_appratus() {
        if (si_physical_appratus.equals("1"))
            si_physical_appratus = "Yes";
        if (si_physical_appratus.equals("0"))
            si_physical_appratus = "No";


        return si_physical_appratus;
    }

    public void setSi_physical_appratus(String si_physical_appratus) {
        this.si_physical_appratus = si_physical_appratus;
    }

    /**
     * Narrow Yes/No rewrite, independent of si_has_science_lab.
     */
    public String getSi_has_biology_lab() {
        if (si_has_biology_lab.equals("1"))
            si_has_biology_lab = "Yes";
        if (si_has_biology_lab.equals("0"))
            si_has_biology_lab = "No";

        return si_has_biology_lab;
    }

    public void setSi_has_biology_lab(String si_has_biology_lab) {
        this.si_has_biology_lab = si_has_biology_lab;
    }

    /**
     * Flag rewrite like the other apparatus fields.
     */
    public String getSi_biology_appratus() {
        if (si_biology_appratus.equals("1"))
            si_biology_appratus = "Yes";
        if (si_biology_appratus.equals("0"))
            si_biology_appratus = "No";


        return si_biology_appratus;
    }

    public void setSi_biology_appratus(String si_biology_appratus) {
        this.si_biology_appratus = si_biology_appratus;
    }

    /**
     * Narrow Yes/No rewrite.
     */
    public String getSi_has_chemistry_lab() {
        if (si_has_chemistry_lab.equals("1"))
            si_has_chemistry_lab = "Yes";
        if (si_has_chemistry_lab.equals("0"))
            si_has_chemistry_lab = "No";


        return si_has_chemistry_lab;
    }

    public void setSi_has_chemistry_lab(String si_has_chemistry_lab) {
        this.si_has_chemistry_lab = si_has_chemistry_lab;
    }

    /**
     * Flag rewrite. Any value other than "1" or "0" passes through.
     */
    public String getSi_chemistry_appratus() {
        if (si_chemistry_appratus.equals("1"))
            si_chemistry_appratus = "Yes";
        if (si_chemistry_appratus.equals("0"))
            si_chemistry_appratus = "No";


        return si_chemistry_appratus;
    }

    public void setSi_chemistry_appratus(String si_chemistry_appratus) {
        this.si_chemistry_appratus = si_chemistry_appratus;
    }

    /**
     * Narrow Yes/No rewrite.
     */
    public String getSi_has_home_economic_lab() {
        if (si_has_home_economic_lab.equals("1"))
            si_has_home_economic_lab = "Yes";
        if (si_has_home_economic_lab.equals("0"))
            si_has_home_economic_lab = "No";


        return si_has_home_economic_lab;
    }

    public void setSi_has_home_economic_lab(String si_has_home_economic_lab) {
        this.si_has_home_economic_lab = si_has_home_economic_lab;
    }

    /**
     * Flag rewrite like the other apparatus fields.
     */
    public String getSi_home_economic_appratus() {
        if (si_home_economic_appratus.equals("1"))
            si_home_economic_appratus = "Yes";
        if (si_home_economic_appratus.equals("0"))
            si_home_economic_appratus = "No";


        return si_home_economic_appratus;
    }

    public void setSi_home_economic_appratus(String si_home_economic_appratus) {
        this.si_home_economic_appratus = si_home_economic_appratus;
    }

    /**
     * Narrow Yes/No rewrite.
     */
    public String getSi_has_combine_lab() {
        if (si_has_combine_lab.equals("1"))
            si_has_combine_lab = "Yes";
        if (si_has_combine_lab.equals("0"))
            si_has_combine_lab = "No";


        return si_has_combine_lab;
    }

    public void setSi_has_combine_lab(String si_has_combine_lab) {
        this.si_has_combine_lab = si_has_combine_lab;
    }

    /**
     * Flag rewrite. The combined lab and its apparatus are separate fields with no link enforced
     * between them.
     */
    public String getSi_combine_appratus() {
        if (si_combine_appratus.equals("1"))
            si_combine_appratus = "Yes";
        if (si_combine_appratus.equals("0"))
            si_combine_appratus = "No";


        return si_combine_appratus;
    }

    public void setSi_combine_appratus(String si_combine_appratus) {
        this.si_combine_appratus = si_combine_appratus;
    }

    /**
     * Flag rewrite. si_total_computer and si_total_computer_training_students stay plain text and
     * are not checked against this flag.
     */
    public String getSi_has_computer_lab() {
        if (si_has_computer_lab.equals("1"))
            si_has_computer_lab = "Yes";
        if (si_has_computer_lab.equals("0"))
            si_has_computer_lab = "No";


        return si_has_computer_lab;
    }

    public void setSi_has_computer_lab(String si_has_computer_lab) {
        this.si_has_computer_lab = si_has_computer_lab;
    }

    public String getSi_total_computer() {
        return si_total_computer;
    }

    public void setSi_total_computer(String si_total_computer) {
        this.si_total_computer = si_total_computer;
    }

    public String getSi_total_computer_training_students() {
        return si_total_computer_training_students;
    }

    public void setSi_total_computer_training_students(String si_total_computer_training_students) {
        this.si_total_computer_training_students = si_total_computer_training_students;
    }

    /**
     * Narrow Yes/No rewrite in place.
     */
    public String getSi_has_internet() {
        if (si_has_internet.equals("1"))
            si_has_internet = "Yes";
        if (si_has_internet.equals("0"))
            si_has_internet = "No";
        return si_has_internet;
    }

    public void setSi_has_internet(String si_has_internet) {
        this.si_has_internet = si_has_internet;
    }

    /**
     * All five ECE flags here use the narrow "1"/"0" rule, and each one rewrites only its own
     * field.
     */
    public String getSi_has_ece_room() {
        if (si_has_ece_room.equals("1"))
            si_has_ece_room = "Yes";
        if (si_has_ece_room.equals("0"))
            si_has_ece_room = "No";
        return si_has_ece_room;
    }

    public void setSi_has_ece_room(String si_has_ece_room) {
        this.si_has_ece_room = si_has_ece_room;
    }

    /**
     * Narrow rule. This flag and si_has_ece_room can both read "Yes", because nothing compares
     * them.
     */
    public String getSi_ece_room_under_construction() {
        if (si_ece_room_under_construction.equals("1"))
            si_ece_room_under_construction = "Yes";
        if (si_ece_room_under_construction.equals("0"))
            si_ece_room_under_construction = "No";
        return si_ece_room_under_construction;
    }

    public void setSi_ece_room_under_construction(String si_ece_room_under_construction) {
        this.si_ece_room_under_construction = si_ece_room_under_construction;
    }

    /**
     * Narrow Yes/No rewrite.
     */
    public String getSi_has_ece_equipments() {
        if (si_has_ece_equipments.equals("1"))
            si_has_ece_equipments = "Yes";
        if (si_has_ece_equipments.equals("0"))
            si_has_ece_equipments = "No";
        return si_has_ece_equipments;
    }

    public void setSi_has_ece_equipments(String si_has_ece_equipments) {
        this.si_has_ece_equipments = si_has_ece_equipments;
    }

    /**
     * Narrow Yes/No rewrite.
     */
    public String getSi_has_ece_trained_teachers() {
        if (si_has_ece_trained_teachers.equals("1"))
            si_has_ece_trained_teachers = "Yes";
        if (si_has_ece_trained_teachers.equals("0"))
            si_has_ece_trained_teachers = "No";
        return si_has_ece_trained_teachers;
    }

    public void setSi_has_ece_trained_teachers(String si_has_ece_trained_teachers) {
        this.si_has_ece_trained_teachers = si_has_ece_trained_teachers;
    }

    /**
     * Last flag getter in the class, with the same narrow rule.
     */
    public String getSi_has_care_giver() {
        if (si_has_care_giver.equals("1"))
            si_has_care_giver = "Yes";
        if (si_has_care_giver.equals("0"))
            si_has_care_giver = "No";
        return si_has_care_giver;
    }

    public void setSi_has_care_giver(String si_has_care_giver) {
        this.si_has_care_giver = si_has_care_giver;
    }

    /**
     * Plain getter. getContentValues reads it through this method, which gives the same value as
     * the raw field because nothing is converted.
     */
    public String getSi_total_non_classrooms() {
        return si_total_non_classrooms;
    }

    public void setSi_total_non_classrooms(String si_total_non_classrooms) {
        this.si_total_non_classrooms = si_total_non_classrooms;
    }

    /**
     * Plain getter. getContentValues calls it as well.
     */
    public String getSi_dangerous_non_classrooms() {
        return si_dangerous_non_classrooms;
    }

    public void setSi_dangerous_non_classrooms(String si_dangerous_non_classrooms) {
        this.si_dangerous_non_classrooms = si_dangerous_non_classrooms;
    }

    public String getSi_teachers_furniture() {
        return si_teachers_furniture;
    }

    public void setSi_teachers_furniture(String si_teachers_furniture) {
        this.si_teachers_furniture = si_teachers_furniture;
    }

    /**
     * Plain getter, read through this method by getContentValues.
     */
    public String getSi_students_furniture() {
        return si_students_furniture;
    }

    public void setSi_students_furniture(String si_students_furniture) {
        this.si_students_furniture = si_students_furniture;
    }

    /**
     * Starts from the values CommonInfo produces and adds one entry per field of this class, keyed
     * by column name. Nothing here converts flags. To get "Yes"/"No" in the columns, each flag
     * getter must be called before this method; to get "1"/"0", none of them may be called.
     */
    @Override
    public ContentValues getContentValues() {
        // Because the map starts from the values of the parent class, a key added below replaces
        // any parent entry with the same name, since ContentValues keeps one value per key.
        ContentValues contentValues = super.getContentValues();
        // Every flag is written from its raw field. Each flag
        // therefore lands as "1"/"0" or as "Yes"/"No", depending on whether its getter was already
        // called on this object. A null field is stored as a null value instead of throwing.
        contentValues.put("si_id", si_id);
        contentValues.put("si_has_boundary", si_has_boundary);
        contentValues.put("si_has_electricity", si_has_electricity);
        contentValues.put("si_has_drinking_water", si_has_drinking_water);
        contentValues.put("si_used_classrooms", si_used_classrooms);
        contentValues.put("si_status", si_status);
        contentValues.put("si_building", si_building);
        contentValues.put("si_building_owner", si_building_owner);
        contentValues.put("si_same_place", si_same_place);
        contentValues.put("si_building_construction_type", si_building_construction_type);
        contentValues.put("si_additional_construction_year", si_additional_construction_year);
        contentValues.put("si_building_condition", si_building_condition);
        contentValues.put("si_total_area_kanal", si_total_area_kanal);
        contentValues.put("si_total_area_marla", si_total_area_marla);
        contentValues.put("si_constructed_area_sqft", si_constructed_area_sqft);
        contentValues.put("si_uncovered_area_kanal", si_uncovered_area_kanal);
        contentValues.put("si_uncovered_area_marla", si_uncovered_area_marla);
        contentValues.put("si_functional_classrooms", si_functional_classrooms);
        contentValues.put("si_total_class_section", si_total_class_section);
        contentValues.put("si_open_class_section", si_open_class_section);
        contentValues.put("si_dangerous_classrooms", si_dangerous_classrooms);
        contentValues.put("si_under_construction_classrooms", si_under_construction_classrooms);
        contentValues.put("si_water_source", si_water_source);
        contentValues.put("si_water_source_other", si_water_source_other);
        contentValues.put("si_no_electricity_reason", si_no_electricity_reason);
        // The key differs from the field name: si_yes_electricity_source is stored in the column
        // si_electricity_source.
        contentValues.put("si_electricity_source", si_yes_electricity_source);
        contentValues.put("si_has_toilet", si_has_toilet);
        contentValues.put("si_total_toilets", si_total_toilets);
        contentValues.put("si_usable_toilets", si_usable_toilets);
        contentValues.put("si_need_repairing_toilets", si_need_repairing_toilets);
        contentValues.put("si_teachers_toilets", si_teachers_toilets);
        contentValues.put("si_boundary_wall_state", si_boundary_wall_state);
        contentValues.put("si_has_main_gate", si_has_main_gate);
        contentValues.put("si_has_sewerage", si_has_sewerage);
        // Sports flags are written raw. An empty or "null" value is stored as that text unless
        // getSi_has_playing_ground or a sibling getter ran first and turned it into "No".
        contentValues.put("si_has_playing_ground", si_has_playing_ground);
        contentValues.put("si_has_cricket", si_has_cricket);
        contentValues.put("si_has_football", si_has_football);
        contentValues.put("si_has_hockey", si_has_hockey);
        contentValues.put("si_has_badminton", si_has_badminton);
        contentValues.put("si_has_volleyball", si_has_volleyball);
        contentValues.put("si_has_table_tennis", si_has_table_tennis);
        contentValues.put("si_has_other", si_has_other);
        contentValues.put("si_has_library", si_has_library);
        contentValues.put("si_library_state", si_library_state);
        contentValues.put("si_library_books_total", si_library_books_total);
        contentValues.put("si_security_arrangements", si_security_arrangements);
        contentValues.put("si_has_science_lab", si_has_science_lab);
        contentValues.put("si_has_physics_lab", si_has_physics_lab);
        contentValues.put("si_physical_appratus", si_physical_appratus);
        contentValues.put("si_has_biology_lab", si_has_biology_lab);
        contentValues.put("si_biology_appratus", si_biology_appratus);
        contentValues.put("si_has_chemistry_lab", si_has_chemistry_lab);
        contentValues.put("si_chemistry_appratus", si_chemistry_appratus);
        contentValues.put("si_has_home_economic_lab", si_has_home_economic_lab);
        contentValues.put("si_home_economic_appratus", si_home_economic_appratus);
        contentValues.put("si_has_combine_lab", si_has_combine_lab);
        contentValues.put("si_combine_appratus", si_combine_appratus);
        contentValues.put("si_has_computer_lab", si_has_computer_lab);
        contentValues.put("si_total_computer", si_total_computer);
        contentValues.put("si_total_computer_training_students", si_total_computer_training_students);
        // These six flags are written from the raw fields like the flags above.
        contentValues.put("si_has_internet", si_has_internet);
        contentValues.put("si_has_ece_room", si_has_ece_room);
        contentValues.put("si_ece_room_under_construction", si_ece_room_under_construction);
        contentValues.put("si_has_ece_equipments", si_has_ece_equipments);
        contentValues.put("si_has_ece_trained_teachers", si_has_ece_trained_teachers);
        contentValues.put("si_has_care_giver", si_has_care_giver);
        // These last fields go through their getters. None of those getters converts anything, so
        // the result is the same as writing the raw fields.
        contentValues.put("si_total_non_classrooms", getSi_total_non_classrooms());
        contentValues.put("si_dangerous_non_classrooms", getSi_dangerous_non_classrooms());
        // The same key is put twice with the same value. ContentValues keeps one entry per key, so
        // the column still receives a single value.
        contentValues.put("si_dangerous_non_classrooms", getSi_dangerous_non_classrooms());
        contentValues.put("si_teachers_furniture", getSi_teachers_furniture());
        contentValues.put("si_students_furniture", getSi_students_furniture());


        return contentValues;
    }

    /**
     * Passes this record and the open database to FacilityTable.insert. No values are prepared and
     * no flags are converted here before the call.
     */
    @Override
    public void insert(SQLiteDatabase db) {
        FacilityTable.insert(this, db);
    }

    /**
     * Returns true only when each compared field of this record equals the matching field of data,
     * after data's getter and AppUtil.getValue are applied. This side is read from raw fields and
     * the data side through getters, so data's "1"/"0" flags are rewritten to "Yes"/"No" as a side
     * effect, while this object's flags are compared in whatever form they hold. A null field on
     * this side throws NullPointerException. The fields si_id, si_used_classrooms,
     * si_total_class_section, si_open_class_section and si_yes_electricity_source are not
     * compared, nor are any CommonInfo fields.
     */
    public boolean isEqual(Facility data) {
        // The && chain stops at the first mismatch, so getters for later fields of data are not
        // called and those flags keep their raw form. Owner, construction type, additional year,
        // condition and constructed area are compared only when this si_building is not exactly
        // "No". Example: with si_building "No", differing owners can still give true; with "0",
        // the owners are compared. si_building is compared before these guards, so both records
        // must agree on it.
        return
                si_has_boundary .equals( AppUtil.getValue(data.getSi_has_boundary() )) &&

         si_has_electricity .equals( AppUtil.getValue(data.getSi_has_electricity() )) &&
        si_has_drinking_water .equals( AppUtil.getValue(data.getSi_has_drinking_water() )) &&
         si_status .equals( AppUtil.getValue(data.getSi_status() )) &&

        si_building .equals( AppUtil.getValue(data.getSi_building() )) &&
        (si_building.contentEquals("No") || si_building_owner .equals( AppUtil.getValue(data.getSi_building_owner() ))) &&
        si_same_place.equals( AppUtil.getValue(data.getSi_same_place() )) &&
        (si_building.contentEquals("No") || si_building_construction_type .equals( AppUtil.getValue(data.getSi_building_construction_type() )))&&
        (si_building.contentEquals("No") ||  si_additional_construction_year .equals( AppUtil.getValue(data.getSi_additional_construction_year() ))) &&
        (si_building.contentEquals("No") || si_building_condition .equals( AppUtil.getValue(data.getSi_building_condition() )))&&

        si_total_area_kanal .equals( AppUtil.getValue(data.getSi_total_area_kanal() )) &&
        si_total_area_marla  .equals( AppUtil.getValue(data.getSi_total_area_marla() )) &&
        (si_building.contentEquals("No") || si_constructed_area_sqft  .equals( AppUtil.getValue(data.getSi_constructed_area_sqft() ))) &&

        si_uncovered_area_kanal .equals( AppUtil.getValue(data.getSi_uncovered_area_kanal() )) &&
        si_uncovered_area_marla .equals( AppUtil.getValue(data.getSi_uncovered_area_marla() )) &&
        si_functional_classrooms .equals( AppUtil.getValue(data.getSi_functional_classrooms() ))&&
        si_dangerous_classrooms .equals( AppUtil.getValue(data.getSi_dangerous_classrooms() ))&&
        si_under_construction_classrooms .equals( AppUtil.getValue(data.getSi_under_construction_classrooms() ))&&
        si_water_source .equals( AppUtil.getValue(data.getSi_water_source() ))&&
        si_water_source_other .equals( AppUtil.getValue(data.getSi_water_source_other() ))&&
        si_no_electricity_reason .equals( AppUtil.getValue(data.getSi_no_electricity_reason() ))&&

        si_has_toilet  .equals( AppUtil.getValue(data.getSi_has_toilet() ))&&
        si_total_toilets .equals( AppUtil.getValue(data.getSi_total_toilets()  ))&&
        si_usable_toilets .equals( AppUtil.getValue(data.getSi_usable_toilets() ))&&
        si_need_repairing_toilets  .equals( AppUtil.getValue(data.getSi_need_repairing_toilets() ))&&
        si_teachers_toilets .equals( AppUtil.getValue(data.getSi_teachers_toilets()  ))&&

        si_boundary_wall_state  .equals( AppUtil.getValue(data.getSi_boundary_wall_state()  ))&&
        si_has_main_gate .equals( AppUtil.getValue(data.getSi_has_main_gate()  ))&&
        si_has_sewerage .equals( AppUtil.getValue(data.getSi_has_sewerage()  ))&&

        si_has_playing_ground .equals( AppUtil.getValue(data.getSi_has_playing_ground()  ))&&
        si_has_cricket .equals( AppUtil.getValue(data.getSi_has_cricket()  ))&&
        si_has_football .equals( AppUtil.getValue(data.getSi_has_football()  ))&&
        si_has_hockey .equals( AppUtil.getValue(data.getSi_has_hockey() ))&&
        si_has_badminton .equals( AppUtil.getValue(data.getSi_has_badminton()  ))&&
        si_has_volleyball  .equals( AppUtil.getValue(data.getSi_has_volleyball()  ))&&
        si_has_table_tennis .equals( AppUtil.getValue(data.getSi_has_table_tennis()  ))&&
        si_has_other .equals( AppUtil.getValue(data.getSi_has_other()  ))&&

        si_has_library  .equals( AppUtil.getValue(data.getSi_has_library()  ))&&
        si_library_state .equals( AppUtil.getValue(data.getSi_library_state() ))&&
        si_library_books_total .equals( AppUtil.getValue(data.getSi_library_books_total() ))&&
        si_security_arrangements .equals( AppUtil.getValue(data.getSi_security_arrangements()  ))&&

        si_has_science_lab .equals( AppUtil.getValue(data.getSi_has_science_lab()) )&&
        si_has_physics_lab .equals( AppUtil.getValue(data.getSi_has_physics_lab()  ))&&
        si_physical_appratus .equals( AppUtil.getValue(data.getSi_physical_appratus() ))&&

        si_has_biology_lab  .equals( AppUtil.getValue(data.getSi_has_biology_lab() ))&&
        si_biology_appratus .equals( AppUtil.getValue(data.getSi_biology_appratus()  ))&&

        si_has_chemistry_lab  .equals( AppUtil.getValue(data.getSi_has_chemistry_lab()  ))&&
        si_chemistry_appratus .equals( AppUtil.getValue(data.getSi_chemistry_appratus() ))&&

        si_has_home_economic_lab  .equals( AppUtil.getValue(data.getSi_has_home_economic_lab()  ))&&
        si_home_economic_appratus .equals( AppUtil.getValue(data.getSi_home_economic_appratus() ))&&

        si_has_combine_lab .equals( AppUtil.getValue(data.getSi_has_combine_lab() ))&&
        si_combine_appratus .equals( AppUtil.getValue(data.getSi_combine_appratus() ))&&

        si_has_computer_lab .equals( AppUtil.getValue(data.getSi_has_computer_lab() ))&&
        si_total_computer .equals( AppUtil.getValue(data.getSi_total_computer() ))&&
        si_total_computer_training_students .equals( AppUtil.getValue(data.getSi_total_computer_training_students() ))&&

        si_has_internet .equals( AppUtil.getValue(data.getSi_has_internet() ))&&
        si_has_ece_room .equals( AppUtil.getValue(data.getSi_has_ece_room() ))&&
        si_ece_room_under_construction .equals(AppUtil.getValue(data.getSi_ece_room_under_construction())) &&
        si_has_ece_equipments .equals( AppUtil.getValue(data.getSi_has_ece_equipments() ))&&
        si_has_ece_trained_teachers .equals( AppUtil.getValue(data.getSi_has_ece_trained_teachers() ))&&
        si_has_care_giver .equals( AppUtil.getValue(data.getSi_has_care_giver() ))&&
        si_total_non_classrooms .equals( AppUtil.getValue(data.getSi_total_non_classrooms() ))&&
        si_teachers_furniture .equals( AppUtil.getValue(data.getSi_teachers_furniture() ))&&
        si_students_furniture .equals( AppUtil.getValue(data.getSi_students_furniture() ))&&
                si_dangerous_non_classrooms .equals( AppUtil.getValue(data.getSi_dangerous_non_classrooms() ));
    }

}
