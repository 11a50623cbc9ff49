/*
 * Maps school facility records between the SQLite table School_Facilities and Facility models.
 * getCreateQuery defines the schema, and onUpgrade and runMigrationForVersion rebuild or extend it
 * as the database version moves. getFacility reads rows through BaseTableOps.getCursor and copies
 * each column into a new Facility, while insert builds a lookup query and hands it with the model
 * to BaseTableOps.insertOrUpdateRecord. The FacilityColumns names, the create statement, the
 * migration ALTERs and the reads in getFacility have to agree, because every read uses
 * getColumnIndexOrThrow and one missing column makes getFacility return null.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Facility;

public class FacilityTable {


    /**
     * The create statement, both migration paths, the lookup query in insert and the cursor in
     * getFacility all use this table name; changing it here does not rename a table already stored
     * on a device.
     */
    public static final String TABLE_SCHOOL_FACILITIES = "School_Facilities";


    /**
     * Names the facility columns that get their own line in getCreateQuery and their own setter
     * call in getFacility. pk_id and the eight trailing columns from district_idFk to updated_by
     * are not listed and are written as literal strings in both places.
     */
    public interface FacilityColumns extends BaseColumns {
        /**
         * insert prefers si_id as the key when it looks up an existing row.
         */
        String si_id = "si_id";
        String si_has_boundary = "si_has_boundary";
        String si_has_electricity = "si_has_electricity";
        String si_has_drinking_water = "si_has_drinking_water";
        String si_used_classrooms = "si_used_classrooms";
        String si_status = "si_status";
        String si_building = "si_building";
        String si_building_owner = "si_building_owner";
        String si_same_place = "si_same_place";
        String si_building_construction_type = "si_building_construction_type";
        String si_additional_construction_year = "si_additional_construction_year";
        String si_building_condition = "si_building_condition";
        String si_total_area_kanal = "si_total_area_kanal";
        String si_total_area_marla = "si_total_area_marla";
        String si_constructed_area_sqft = "si_constructed_area_sqft";
        String si_uncovered_area_kanal = "si_uncovered_area_kanal";
        String si_uncovered_area_marla = "si_uncovered_area_marla";
        String si_functional_classrooms = "si_functional_classrooms";
        String si_total_class_section = "si_total_class_section";
        String si_open_class_section = "si_open_class_section";
        String si_dangerous_classrooms = "si_dangerous_classrooms";
        String si_under_construction_classrooms = "si_under_construction_classrooms";
        String si_water_source = "si_water_source";
        String si_water_source_other = "si_water_source_other";
        String si_no_electricity_reason = "si_no_electricity_reason";

        /**
         * The constant's name differs from its value: the stored column is si_electricity_source,
         * the same name the version 26 ALTER adds, and getFacility passes it to
         * setSi_yes_electricity_source.
         */
        String si_yes_electricity_source = "si_electricity_source";

        String si_has_toilet = "si_has_toilet";
        String si_total_toilets = "si_total_toilets";
        String si_usable_toilets = "si_usable_toilets";
        String si_need_repairing_toilets = "si_need_repairing_toilets";
        String si_teachers_toilets = "si_teachers_toilets";
        String si_boundary_wall_state = "si_boundary_wall_state";
        String si_has_main_gate = "si_has_main_gate";
        String si_has_sewerage = "si_has_sewerage";
        String si_has_playing_ground = "si_has_playing_ground";
        String si_has_cricket = "si_has_cricket";
        String si_has_football = "si_has_football";
        String si_has_hockey = "si_has_hockey";
        String si_has_badminton = "si_has_badminton";
        String si_has_volleyball = "si_has_volleyball";
        String si_has_table_tennis = "si_has_table_tennis";
        String si_has_other = "si_has_other";
        String si_has_library = "si_has_library";
        String si_library_state = "si_library_state";
        String si_library_books_total = "si_library_books_total";
        String si_security_arrangements = "si_security_arrangements";
        String si_has_science_lab = "si_has_science_lab";
        String si_has_physics_lab = "si_has_physics_lab";
        String si_physical_appratus = "si_physical_appratus";
        String si_has_biology_lab = "si_has_biology_lab";
        String si_biology_appratus = "si_biology_appratus";
        String si_has_chemistry_lab = "si_has_chemistry_lab";
        String si_chemistry_appratus = "si_chemistry_appratus";
        String si_has_home_economic_lab = "si_has_home_economic_lab";
        String si_home_economic_appratus = "si_home_economic_appratus";
        String si_has_combine_lab = "si_has_combine_lab";
        String si_combine_appratus = "si_combine_appratus";
        String si_has_computer_lab = "si_has_computer_lab";
        String si_total_computer = "si_total_computer";
        String si_total_computer_training_students = "si_total_computer_training_students";
        String si_has_internet = "si_has_internet";
        String si_has_ece_room = "si_has_ece_room";
        String si_ece_room_under_construction = "si_ece_room_under_construction";
        String si_has_ece_equipments = "si_has_ece_equipments";
        String si_has_ece_trained_teachers = "si_has_ece_trained_teachers";
        String si_has_care_giver = "si_has_care_giver";
        String si_total_non_classrooms = "si_total_non_classrooms";
        String si_dangerous_non_classrooms = "si_dangerous_non_classrooms";

        /**
         * These two columns come last among the named ones in the create statement, and the
         * version 26 step adds them to tables built without them.
         */
        String si_teachers_furniture = "si_teachers_furniture";
        String si_students_furniture = "si_students_furniture";

    }


    /**
     * Drops and rebuilds the facilities table when the stored version is older than 12, losing
     * every row it held. A failure in the drop is only printed, but the create runs outside the
     * try, so if the table still exists the CREATE TABLE throws and the exception reaches the
     * caller. Version 12 and above leaves the table untouched.
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int currentVersion) {

        // The first test holds for anything below 11 and the second also holds for 11, so the
        // branch runs whenever currentVersion is under 12: versions 10 and 11 rebuild, 12 does
        // not.
        if (currentVersion < 11 || currentVersion < 12) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_FACILITIES);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The schema comes from the current getCreateQuery, so a table rebuilt here already
            // has si_electricity_source and both furniture columns.
            sqLiteDatabase.execSQL(FacilityTable.getCreateQuery());
        }
    }


    /**
     * Applies one numbered schema step. Only 14 and 26 change anything, and any other number
     * returns without touching the database; the caller chooses which numbers run and in what
     * order.
     */
    public static void runMigrationForVersion(SQLiteDatabase sqLiteDatabase, int versionToRun) {

        // Step 14 discards all stored facility rows and recreates the table with the full current
        // column set. A failure in the drop is only printed, while a failure in the create
        // propagates to the caller.
        if (versionToRun == 14) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_FACILITIES);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            sqLiteDatabase.execSQL(FacilityTable.getCreateQuery());


        } else if (versionToRun == 26) {

            // Step 26 adds three columns to an existing table, each with a default so rows already
            // stored read back that default instead of null. SQLite rejects ADD COLUMN for a name
            // already present and nothing here catches it, so this step needs a table that lacks
            // all three columns.
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_FACILITIES + " ADD COLUMN si_electricity_source VARCHAR DEFAULT '' ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_FACILITIES + " ADD COLUMN si_students_furniture VARCHAR DEFAULT '' ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_FACILITIES + " ADD COLUMN si_teachers_furniture VARCHAR DEFAULT '' ");
        }

    }


    /**
     * Returns the facility built from the matching rows, or null when the cursor is null, when
     * nothing matches or when any read fails. whereClause goes unchanged to
     * BaseTableOps.getCursor. Every column is looked up with getColumnIndexOrThrow, so a cursor
     * missing any one of them throws IllegalArgumentException on the first row, and the method
     * returns null instead of a partly filled model.
     */
    public static Facility getFacility(String whereClause) {

        Cursor c = null;
        Facility m = null;
        try {
            // Rows arrive lowest pk_id first, and each one replaces m, so the model returned is
            // the last visited, the one with the highest pk_id. With ids 7, 5 and 3 matching, the
            // row with pk_id 7 is returned.
            c = BaseTableOps.getCursor(TABLE_SCHOOL_FACILITIES, whereClause, "pk_id ASC");

            // With a null cursor the body is skipped and m stays null.
            if (c != null) {

                // moveToFirst is false for an empty result, so the loop never runs and null is
                // returned.
                if (c.moveToFirst()) {
                    do {
                        // A new Facility for each row keeps fields from different rows from mixing
                        // in the model that is returned.
                        m = new Facility();

                        // pk_id is the only column read with getInt; every other value, counts and
                        // years included, comes back as its stored text, or null where the column
                        // holds NULL.
                        m.setPk_id(c.getInt(c.getColumnIndexOrThrow("pk_id")));
                        m.setSi_id(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_id)));
                        m.setSi_has_boundary(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_boundary)));
                        m.setSi_has_electricity(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_electricity)));
                        m.setSi_has_drinking_water(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_drinking_water)));
                        m.setSi_used_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_used_classrooms)));
                        m.setSi_status(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_status)));
                        m.setSi_building(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_building)));
                        m.setSi_building_owner(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_building_owner)));
                        m.setSi_same_place(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_same_place)));
                        m.setSi_building_construction_type(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_building_construction_type)));
                        m.setSi_additional_construction_year(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_additional_construction_year)));
                        m.setSi_building_condition(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_building_condition)));
                        m.setSi_total_area_kanal(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_area_kanal)));
                        m.setSi_total_area_marla(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_area_marla)));
                        m.setSi_constructed_area_sqft(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_constructed_area_sqft)));
                        m.setSi_uncovered_area_kanal(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_uncovered_area_kanal)));
                        m.setSi_uncovered_area_marla(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_uncovered_area_marla)));
                        m.setSi_functional_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_functional_classrooms)));
                        m.setSi_total_class_section(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_class_section)));
                        m.setSi_open_class_section(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_open_class_section)));
                        m.setSi_dangerous_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_dangerous_classrooms)));
                        m.setSi_under_construction_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_under_construction_classrooms)));
                        m.setSi_water_source(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_water_source)));
                        m.setSi_water_source_other(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_water_source_other)));

                        m.setSi_no_electricity_reason(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_no_electricity_reason)));

                        m.setSi_yes_electricity_source(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_yes_electricity_source)));

                        m.setSi_has_toilet(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_toilet)));
                        m.setSi_total_toilets(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_toilets)));
                        m.setSi_usable_toilets(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_usable_toilets)));
                        m.setSi_need_repairing_toilets(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_need_repairing_toilets)));
                        m.setSi_teachers_toilets(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_teachers_toilets)));
                        m.setSi_boundary_wall_state(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_boundary_wall_state)));
                        m.setSi_has_main_gate(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_main_gate)));
                        m.setSi_has_sewerage(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_sewerage)));
                        m.setSi_has_playing_ground(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_playing_ground)));
                        m.setSi_has_cricket(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_cricket)));
                        m.setSi_has_football(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_football)));
                        m.setSi_has_hockey(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_hockey)));
                        m.setSi_has_badminton(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_badminton)));
                        m.setSi_has_volleyball(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_volleyball)));
                        m.setSi_has_table_tennis(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_table_tennis)));
                        m.setSi_has_other(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_other)));
                        m.setSi_has_library(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_library)));
                        m.setSi_library_state(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_library_state)));
                        m.setSi_library_books_total(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_library_books_total)));
                        m.setSi_security_arrangements(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_security_arrangements)));
                        m.setSi_has_science_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_science_lab)));
                        m.setSi_has_physics_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_physics_lab)));
                        m.setSi_physical_appratus(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_physical_appratus)));
                        m.setSi_has_biology_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_biology_lab)));
                        m.setSi_biology_appratus(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_biology_appratus)));
                        m.setSi_has_chemistry_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_chemistry_lab)));
                        m.setSi_chemistry_appratus(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_chemistry_appratus)));
                        m.setSi_has_home_economic_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_home_economic_lab)));
                        m.setSi_home_economic_appratus(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_home_economic_appratus)));
                        m.setSi_has_combine_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_combine_lab)));
                        m.setSi_combine_appratus(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_combine_appratus)));
                        m.setSi_has_computer_lab(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_computer_lab)));
                        m.setSi_total_computer(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_computer)));
                        m.setSi_total_computer_training_students(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_computer_training_students)));
                        m.setSi_has_internet(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_internet)));
                        m.setSi_has_ece_room(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_ece_room)));
                        m.setSi_ece_room_under_construction(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_ece_room_under_construction)));
                        m.setSi_has_ece_equipments(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_ece_equipments)));
                        m.setSi_has_ece_trained_teachers(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_ece_trained_teachers)));
                        m.setSi_has_care_giver(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_has_care_giver)));
                        m.setSi_total_non_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_total_non_classrooms)));
                        m.setSi_dangerous_non_classrooms(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_dangerous_non_classrooms)));


                        m.setSi_teachers_furniture(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_teachers_furniture)));
                        m.setSi_students_furniture(c.getString(c.getColumnIndexOrThrow(FacilityColumns.si_students_furniture)));

                        // These eight columns have no FacilityColumns constants, so the literal
                        // names here must match the literal names in getCreateQuery.
                        m.setS_district_idFk(c.getString(c.getColumnIndexOrThrow("district_idFk")));
                        m.setS_tehsil_idFk(c.getString(c.getColumnIndexOrThrow("tehsil_idFk")));
                        m.setS_markaz_idFk(c.getString(c.getColumnIndexOrThrow("markaz_idFk")));
                        m.setSchool_idFK(c.getString(c.getColumnIndexOrThrow("school_idFk")));
                        m.setS_created_at(c.getString(c.getColumnIndexOrThrow("created_at")));
                        m.setS_created_by(c.getString(c.getColumnIndexOrThrow("created_by")));
                        m.setS_updated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
                        m.setS_updated_by(c.getString(c.getColumnIndexOrThrow("updated_by")));
                    }
                    while (c.moveToNext());
                }
                // This closes the cursor on the normal path. The finally block checks isClosed so
                // the cursor is not closed twice, and it still closes the cursor when an exception
                // skips this line.
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The finally block runs before this return. Returning null discards any model already
            // built from earlier rows, so a failure on a later row hides those rows as well.
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // m is null here when nothing matched, so callers have to check for null before using it.
        return m;
    }


    /**
     * Builds a SELECT that identifies the row this model belongs to and passes it, along with the
     * model, table name and writable database, to BaseTableOps.insertOrUpdateRecord, which decides
     * how the query is used and what gets written. facilityModel must be non-null, or getSi_id
     * throws at once.
     */
    public static void insert(Facility facilityModel, SQLiteDatabase wDb) {

        String query = "SELECT * FROM " + TABLE_SCHOOL_FACILITIES;

        // si_id is the key whenever it is non-null and non-empty; a null or zero-length si_id
        // falls back to pk_id. For example, si_id S-9 gives SELECT * FROM School_Facilities WHERE
        // si_id = 'S-9', while a null si_id with pk_id 4 gives the same SELECT ending WHERE pk_id
        // = 4.
        if (facilityModel.getSi_id() != null && facilityModel.getSi_id().length() > 0) {
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // ab'c becomes 'ab''c' and stays one literal.
            query += " WHERE " + FacilityColumns.si_id + " = " + DatabaseUtils.sqlEscapeString(facilityModel.getSi_id());
        } else {
            // pk_id is appended unquoted, as its number is written, so the clause compares against
            // that number.
            query += " WHERE pk_id = " + facilityModel.getPk_id();
        }

        BaseTableOps.insertOrUpdateRecord(facilityModel, query, TABLE_SCHOOL_FACILITIES, wDb);
    }

    /**
     * Builds the full current schema: pk_id is an autoincrement integer key and every other column
     * is VARCHAR, so all facility values, counts included, are stored as text. A change here only
     * reaches tables created afterwards, through onUpgrade or step 14. Tables that already exist
     * need an ALTER step like 26 in runMigrationForVersion, and getFacility needs a matching read,
     * or the new column is never loaded.
     */
    public static String getCreateQuery() {

        // si_electricity_source is written through the si_yes_electricity_source constant, and the
        // eight trailing columns from district_idFk to updated_by are literals with no constant.
        // Every column line ends with a comma except the last, which closes the list.
        return "CREATE TABLE " + TABLE_SCHOOL_FACILITIES + " ("
                + "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FacilityColumns.si_id + " VARCHAR,"
                + FacilityColumns.si_has_boundary + " VARCHAR,"
                + FacilityColumns.si_has_electricity + " VARCHAR,"
                + FacilityColumns.si_has_drinking_water + " VARCHAR,"
                + FacilityColumns.si_used_classrooms + " VARCHAR,"
                + FacilityColumns.si_status + " VARCHAR,"
                + FacilityColumns.si_building + " VARCHAR,"
                + FacilityColumns.si_building_owner + " VARCHAR,"
                + FacilityColumns.si_same_place + " VARCHAR,"
                + FacilityColumns.si_building_construction_type + " VARCHAR,"
                + FacilityColumns.si_additional_construction_year + " VARCHAR,"
                + FacilityColumns.si_building_condition + " VARCHAR,"
                + FacilityColumns.si_total_area_kanal + " VARCHAR,"
                + FacilityColumns.si_total_area_marla + " VARCHAR,"
                + FacilityColumns.si_constructed_area_sqft + " VARCHAR,"
                + FacilityColumns.si_uncovered_area_kanal + " VARCHAR,"
                + FacilityColumns.si_uncovered_area_marla + " VARCHAR,"
                + FacilityColumns.si_functional_classrooms + " VARCHAR,"
                + FacilityColumns.si_total_class_section + " VARCHAR,"
                + FacilityColumns.si_open_class_section + " VARCHAR,"
                + FacilityColumns.si_dangerous_classrooms + " VARCHAR,"
                + FacilityColumns.si_under_construction_classrooms + " VARCHAR,"
                + FacilityColumns.si_water_source + " VARCHAR,"
                + FacilityColumns.si_water_source_other + " VARCHAR,"
                + FacilityColumns.si_no_electricity_reason + " VARCHAR,"
                + FacilityColumns.si_yes_electricity_source + " VARCHAR,"

                + FacilityColumns.si_has_toilet + " VARCHAR,"
                + FacilityColumns.si_total_toilets + " VARCHAR,"
                + FacilityColumns.si_usable_toilets + " VARCHAR,"
                + FacilityColumns.si_need_repairing_toilets + " VARCHAR,"
                + FacilityColumns.si_teachers_toilets + " VARCHAR,"
                + FacilityColumns.si_boundary_wall_state + " VARCHAR,"
                + FacilityColumns.si_has_main_gate + " VARCHAR,"
                + FacilityColumns.si_has_sewerage + " VARCHAR,"
                + FacilityColumns.si_has_playing_ground + " VARCHAR,"
                + FacilityColumns.si_has_cricket + " VARCHAR,"
                + FacilityColumns.si_has_football + " VARCHAR,"
                + FacilityColumns.si_has_hockey + " VARCHAR,"
                + FacilityColumns.si_has_badminton + " VARCHAR,"
                + FacilityColumns.si_has_volleyball + " VARCHAR,"
                + FacilityColumns.si_has_table_tennis + " VARCHAR,"
                + FacilityColumns.si_has_other + " VARCHAR,"
                + FacilityColumns.si_has_library + " VARCHAR,"
                + FacilityColumns.si_library_state + " VARCHAR,"
                + FacilityColumns.si_library_books_total + " VARCHAR,"
                + FacilityColumns.si_security_arrangements + " VARCHAR,"
                + FacilityColumns.si_has_science_lab + " VARCHAR,"
                + FacilityColumns.si_has_physics_lab + " VARCHAR,"
                + FacilityColumns.si_physical_appratus + " VARCHAR,"
                + FacilityColumns.si_has_biology_lab + " VARCHAR,"
                + FacilityColumns.si_biology_appratus + " VARCHAR,"
                + FacilityColumns.si_has_chemistry_lab + " VARCHAR,"
                + FacilityColumns.si_chemistry_appratus + " VARCHAR,"
                + FacilityColumns.si_has_home_economic_lab + " VARCHAR,"
                + FacilityColumns.si_home_economic_appratus + " VARCHAR,"
                + FacilityColumns.si_has_combine_lab + " VARCHAR,"
                + FacilityColumns.si_combine_appratus + " VARCHAR,"
                + FacilityColumns.si_has_computer_lab + " VARCHAR,"
                + FacilityColumns.si_total_computer + " VARCHAR,"
                + FacilityColumns.si_total_computer_training_students + " VARCHAR,"
                + FacilityColumns.si_has_internet + " VARCHAR,"
                + FacilityColumns.si_has_ece_room + " VARCHAR,"
                + FacilityColumns.si_ece_room_under_construction + " VARCHAR,"
                + FacilityColumns.si_has_ece_equipments + " VARCHAR,"
                + FacilityColumns.si_has_ece_trained_teachers + " VARCHAR,"
                + FacilityColumns.si_has_care_giver + " VARCHAR,"
                + FacilityColumns.si_total_non_classrooms + " VARCHAR,"
                + FacilityColumns.si_dangerous_non_classrooms + " VARCHAR,"

                + FacilityColumns.si_teachers_furniture + " VARCHAR,"
                + FacilityColumns.si_students_furniture + " VARCHAR,"

                + "district_idFk" + " VARCHAR,"
                + "tehsil_idFk" + " VARCHAR,"
                + "markaz_idFk" + " VARCHAR,"
                + "school_idFk" + " VARCHAR,"
                + "created_at" + " VARCHAR,"
                + "created_by" + " VARCHAR,"
                + "updated_at" + " VARCHAR,"
                + "updated_by" + " VARCHAR"
                + ")";
    }

}
