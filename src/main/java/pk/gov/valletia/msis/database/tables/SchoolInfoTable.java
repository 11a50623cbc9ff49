/*
 * Manages the School_Info table, a single record per school of location, contact, type,
 * upgrade-year and council fields. The schema comes from getCreateQuery. Upgrades either drop and
 * rebuild the table or add columns one at a time, depending on the old version. getSchoolInfo maps
 * a matching row into a SchoolInfo, and insert passes a model to BaseTableOps.insertOrUpdateRecord
 * with a lookup keyed on the school id stored in AppPreferences under "schools". getCreateQuery,
 * the migrations and the column names read in getSchoolInfo must all name the same columns.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.utils.AppPreferences;

public class SchoolInfoTable {
    public static final String TABLE_SCHOOL_INFO = "School_Info";

    /**
     * Column names shared by the create query, the ALTER statements and the cursor reads. Values
     * are stored as VARCHAR, counts and years included.
     */
    public interface SchoolInfoColumns extends BaseColumns {
        String s_moza = "s_moza";
        String s_permanent_address = "s_permanent_address";
        String s_street_name = "s_street_name";
        String s_uc_name = "s_uc_name";
        String s_uc_no = "s_uc_no";
        String s_na = "s_na";
        String s_pp = "s_pp";
        String s_phone_no = "s_phone_no";
        String s_email = "s_email";
        String s_condition = "s_condition";
        String s_medium = "s_medium";
        String s_close_reason = "s_close_reason";
        String s_shift = "s_shift";
        String s_area = "s_area";
        String s_official_school_type = "s_official_school_type";
        String s_current_school_type = "s_current_school_type";
        String s_kind = "s_kind";

        String s_build_year = "s_build_year";
        String s_upgrade_primary_year = "s_upgrade_primary_year";
        String s_upgrade_middle_year = "s_upgrade_middle_year";
        String s_upgrade_high_year = "s_upgrade_high_year";
        String s_upgrade_high_sec_year = "s_upgrade_high_sec_year";

        String s_council_meetings = "s_council_meetings";
        String s_council_members_total = "s_council_members_total";
        String s_council_category_parents_female = "s_council_category_parents_female";
        String s_council_category_parents_male = "s_council_category_parents_male";
        String s_council_category_teachers_female = "s_council_category_teachers_female";
        String s_council_category_teachers_male = "s_council_category_teachers_male";
        String s_council_category_general_female = "s_council_category_general_female";
        String s_council_category_general_male = "s_council_category_general_male";

        /**
         * These three columns came after the table's first layout and are added to existing
         * databases by runMigrationForVersion.
         */
        String s_second_shift_level = "s_second_shift_level";
        String s_can_add_teacher = "s_can_add_teacher";

        String s_max_enrollment_capcity = "s_max_enrollment_capcity";
    }

    /**
     * True for any dbVersion below 12. The table is rebuilt with the full current column list and
     * its rows are lost. A failed drop is only logged, but a failed create propagates.
     */
    public static void onUpgrade(SQLiteDatabase db, int dbVersion) {

        if (dbVersion < 11 || dbVersion < 12) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Drops and recreates the table with no version check, so every call empties it.
     * getCreateQuery already includes the later columns, so the ALTERs in runMigrationForVersion
     * must not be applied afterwards to the same table.
     */
    public static void runMigrationForVersion14(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + SchoolInfoTable.TABLE_SCHOOL_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL(getCreateQuery());
    }

    /**
     * Each block adds one column for a range of old versions. Upgrading from 30 adds
     * s_can_add_teacher and s_max_enrollment_capcity, from 34 only s_max_enrollment_capcity, and
     * from 35 neither. Adding a column that already exists makes ALTER TABLE throw, and nothing
     * here catches that.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int dbVersion) {

        // Only an upgrade from exactly version 23 adds s_second_shift_level, and the column is
        // created with no default.
        if(dbVersion == 23){
            db.execSQL("ALTER TABLE "+ SchoolInfoTable.TABLE_SCHOOL_INFO + " ADD COLUMN " + SchoolInfoColumns.s_second_shift_level + " VARCHAR ");
        }

        // Covers upgrades from 29 up to 33. The empty-string default fills s_can_add_teacher in
        // existing rows.
        if (dbVersion < 34 && dbVersion >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_SCHOOL_INFO + " ADD COLUMN " + SchoolInfoColumns.s_can_add_teacher + " VARCHAR DEFAULT ''");
        }

        // The range reaches one version further than the block above, up to 34, for
        // s_max_enrollment_capcity.
        if (dbVersion < 35 && dbVersion >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_SCHOOL_INFO + " ADD COLUMN " + SchoolInfoColumns.s_max_enrollment_capcity + " VARCHAR DEFAULT ''");
        }
    }

    /**
     * Returns null when no row matches, the cursor is null, or reading fails. For example, a table
     * missing s_second_shift_level makes getColumnIndexOrThrow throw, and the catch turns that
     * into null.
     */
    public static SchoolInfo getSchoolInfo(String where) {

        SchoolInfo schoolInfo = null;

        try {

            Cursor c = BaseTableOps.getCursor(TABLE_SCHOOL_INFO, where, "pk_id" + " ASC");

            if (c != null) {
                // The inner finally closes the cursor even when a column read throws, before the
                // outer catch logs the error.
                try {

                if (c.moveToFirst()) {
                    do {
                        // Each pass builds a fresh object, so only the last matching row survives.
                        // Under pk_id ASC that is the row with the largest pk_id.
                        schoolInfo = new SchoolInfo();

                        schoolInfo.setPk_id(c.getInt(c.getColumnIndexOrThrow("pk_id")));
                        schoolInfo.setS_moza(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_moza)));
                        schoolInfo.setS_permanent_address(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_permanent_address)));
                        schoolInfo.setS_street_name(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_street_name)));
                        schoolInfo.setS_uc_name(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_uc_name)));
                        schoolInfo.setS_uc_no(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_uc_no)));
                        schoolInfo.setS_na(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_na)));
                        schoolInfo.setS_pp(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_pp)));
                        schoolInfo.setS_phone_no(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_phone_no)));
                        schoolInfo.setS_email(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_email)));
                        schoolInfo.setS_condition(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_condition)));
                        schoolInfo.setS_medium(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_medium)));
                        schoolInfo.setS_close_reason(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_close_reason)));
                        schoolInfo.setS_shift(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_shift)));
                        // s_second_shift_level is stored through setSecondLevelShift, and
                        // s_can_add_teacher through setCanAddTeacher, so the column and setter
                        // names differ.
                        schoolInfo.setSecondLevelShift(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_second_shift_level)));
                        schoolInfo.setS_area(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_area)));
                        schoolInfo.setS_official_school_type(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_official_school_type)));
                        schoolInfo.setS_current_school_type(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_current_school_type)));
                        schoolInfo.setS_kind(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_kind)));
                        schoolInfo.setS_build_year(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_build_year)));
                        schoolInfo.setS_upgrade_primary_year(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_upgrade_primary_year)));
                        schoolInfo.setS_upgrade_middle_year(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_upgrade_middle_year)));
                        schoolInfo.setS_upgrade_high_year(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_upgrade_high_year)));
                        schoolInfo.setS_upgrade_high_sec_year(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_upgrade_high_sec_year)));
                        schoolInfo.setS_council_category_parents_female(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_parents_female)));
                        schoolInfo.setS_council_category_parents_male(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_parents_male)));
                        schoolInfo.setS_council_category_teachers_female(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_teachers_female)));
                        schoolInfo.setS_council_category_teachers_male(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_teachers_male)));
                        schoolInfo.setS_council_category_general_female(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_general_female)));
                        schoolInfo.setS_council_category_general_male(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_category_general_male)));
                        schoolInfo.setS_council_meetings(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_meetings)));
                        schoolInfo.setS_council_members_total(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_council_members_total)));
                        schoolInfo.setCanAddTeacher(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_can_add_teacher)));
                        // The column keeps the spelling s_max_enrollment_capcity, while the setter
                        // is named setS_max_enrollment_capacity. Renaming the column constant
                        // would break existing tables.
                        schoolInfo.setS_max_enrollment_capacity(c.getString(c.getColumnIndexOrThrow(SchoolInfoColumns.s_max_enrollment_capcity)));

                        schoolInfo.setS_district_idFk(c.getString(c.getColumnIndexOrThrow("district_idFk")));
                        schoolInfo.setS_tehsil_idFk(c.getString(c.getColumnIndexOrThrow("tehsil_idFk")));
                        schoolInfo.setS_markaz_idFk(c.getString(c.getColumnIndexOrThrow("markaz_idFk")));
                        schoolInfo.setSchool_idFK(c.getString(c.getColumnIndexOrThrow("school_idFk")));
                        schoolInfo.setS_created_at(c.getString(c.getColumnIndexOrThrow("created_at")));
                        schoolInfo.setS_created_by(c.getString(c.getColumnIndexOrThrow("created_by")));
                        schoolInfo.setS_updated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
                        schoolInfo.setS_updated_by(c.getString(c.getColumnIndexOrThrow("updated_by")));

                    } while (c.moveToNext());

                } else {
                    schoolInfo = null;
                }

                } finally {
                    c.close();
                }
            }

            return schoolInfo;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * The match key comes from preferences, not from the model. Whichever record matches the
     * current "schools" value is the one the model is written against.
     */
    public static void insert(SchoolInfo model, SQLiteDatabase db) {


        // The integer is appended without quotes, and 0 is used when the preference is unset, so
        // with no stored school the lookup searches for school_idFk = 0.
        String where = " WHERE school_idFk = " + AppPreferences.getInt("schools", 0);

        BaseTableOps.insertOrUpdateRecord(model, "SELECT * FROM " + TABLE_SCHOOL_INFO + where, TABLE_SCHOOL_INFO, db);

    }

    /**
     * pk_id autoincrements and every other column is VARCHAR. A column added here must also be
     * added through runMigrationForVersion for databases that already exist, or getSchoolInfo's
     * getColumnIndexOrThrow fails on them and it returns null.
     */
    public static String getCreateQuery() {

        String create = "CREATE TABLE " + TABLE_SCHOOL_INFO + " (" +

                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SchoolInfoTable.SchoolInfoColumns.s_moza + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_permanent_address + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_street_name + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_uc_name + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_uc_no + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_na + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_pp + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_phone_no + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_email + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_condition + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_medium + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_close_reason + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_shift + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_second_shift_level + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_area + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_official_school_type + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_current_school_type + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_kind + " VARCHAR," +

                SchoolInfoTable.SchoolInfoColumns.s_build_year + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_upgrade_primary_year + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_upgrade_middle_year + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_upgrade_high_year + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_upgrade_high_sec_year + " VARCHAR," +

                SchoolInfoTable.SchoolInfoColumns.s_council_meetings + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_members_total + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_parents_female + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_parents_male + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_teachers_female + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_teachers_male + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_general_female + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_council_category_general_male + " VARCHAR," +
                SchoolInfoTable.SchoolInfoColumns.s_can_add_teacher + " VARCHAR," + SchoolInfoTable.SchoolInfoColumns.s_max_enrollment_capcity + " VARCHAR," +

                "district_idFk" + " VARCHAR," +
                "tehsil_idFk" + " VARCHAR," +
                "markaz_idFk" + " VARCHAR," +
                "school_idFk" + " VARCHAR," +
                "created_at" + " VARCHAR," +
                "created_by" + " VARCHAR," +
                "updated_at" + " VARCHAR," +
                "updated_by" + " VARCHAR" +

                ")";

        return create;


    }

}
