/*
 * Stores student records in one SQLite table and converts rows to and from ClassStudent objects.
 * It builds the table, upgrades its columns for a given version, reads rows with getStudentsObj,
 * and writes rows two ways: through BaseTableOps.insertOrUpdateRecord with a lookup query, or in
 * bulk through the compiled INSERT OR REPLACE that bindSqliteStatement fills by position. Reads,
 * duplicate checks and sibling checks query the readable database from DbHelper.getInstance().
 * AppPreferences supplies shared state: the current school, district, tehsil and markaz ids, the
 * school name used in audit fields, and the "student_initialized" flag that changes how
 * insertStudents writes.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class StudentTable {
    /**
     * Table name used by the schema, every migration statement and every query below.
     */
    public static final String TABLE_STUDENT_DATA = "StudentsData";
    /**
     * Threshold for isStudentOfSameFatherAllowedInSchool: once this many rows share a father_cnic,
     * the check allows a record only if it is already one of them.
     */
    private static final int SIBLINGS_ALLOWED_IN_SAME_SCHOOL = 5;
    /**
     * Same threshold for isStudentOfSameFatherAllowedInClass, where rows are counted per
     * father_cnic and class_id together.
     */
    private static final int SIBLINGS_ALLOWED_IN_SAME_CLASS = 2;

    /**
     * Column definitions for a freshly created table, covering every column the migrations add.
     * student_id is UNIQUE, and SQLite treats NULLs as distinct, so any number of rows may lack a
     * student_id. A non-null student_id that repeats makes the INSERT OR REPLACE in
     * sqlInsertStudents delete the older row. s_is_promoted, s_is_demoted and s_is_retained are
     * VARCHAR here, but they are read back as integers.
     */
    public static final String student_columns =
            "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "school_id INTEGER, " +
                    "student_id VARCHAR UNIQUE, " +
                    "initial_enrollment_date VARCHAR, " +
                    "initial_enrollment_class INTEGER, " +
                    "student_name VARCHAR, " +
                    "class_name VARCHAR, " +
                    "class_id VARCHAR, " +
                    "class_section_id VARCHAR, " +
                    "class_section_name VARCHAR, " +
                    "student_dob VARCHAR, " +
                    "gender VARCHAR, " +
                    "father_name VARCHAR, " +
                    "father_cnic VARCHAR, " +
                    "guardian_cnic VARCHAR, " +
                    "s_fg_relation VARCHAR, " +
                    "mobile_no VARCHAR, " +
                    "address VARCHAR," +
                    "s_import_source VARCHAR," +
                    "s_attendance VARCHAR," +
                    "s_urdu_name VARCHAR," +
                    "s_fg_urdu_name VARCHAR," +
                    "distance VARCHAR," +
                    "status INTEGER," +
                    "s_verification_reason VARCHAR," +
                    "s_unique_id VARCHAR," +
                    "s_dropped_out VARCHAR," +
                    "s_class_admission_date VARCHAR," +
                    "district_idFk VARCHAR," +
                    "tehsil_idFk VARCHAR," +
                    "markaz_idFk VARCHAR," +
                    "s_status VARCHAR," +
                    "created_at VARCHAR," +
                    "created_by VARCHAR," +
                    "updated_at VARCHAR," +
                    "updated_by VARCHAR," +
                    "s_editable INTEGER," +
                    "s_deletable INTEGER," +
                    "s_is_briklin VARCHAR," +
                    "s_is_special VARCHAR," +
                    "kpztp_no VARCHAR," +
                    "beneficiary_name VARCHAR," +
                    "beneficiary_cnic VARCHAR," +
                    "subject VARCHAR," +
                    "medium VARCHAR," +
                    "emergency_enroll_compaign VARCHAR," +
                    "emergency_enroll_compaign_year VARCHAR," +
                    "is_repeating VARCHAR," +
                    "s_benificiary_contact VARCHAR," +
                    "s_benificiary_urdu_name VARCHAR," +
                    "s_benificiary_relation VARCHAR," +
                    "s_promotion_date VARCHAR," +
                    "is_potential_error INTEGER," +
                    "s_pec_status VARCHAR," +
                    "s_pec_subject VARCHAR," +
                    "s_is_promoted VARCHAR," +
                    "s_is_demoted VARCHAR," +
                    "s_is_retained VARCHAR";


    /**
     * Column-name constants used in queries and migrations. pk_id, district_idFk, tehsil_idFk,
     * markaz_idFk and the created/updated columns have no constant and appear as literals.
     * potential_error maps to "is_potential_error" and s_pec_registration_status maps to
     * "s_pec_status". BaseColumns also brings in _ID and _COUNT, but the table's key is pk_id, not
     * _id.
     */
    public interface StudentColumns extends BaseColumns {
        String school_id = "school_id";
        String student_id = "student_id";
        String student_name = "student_name";
        String class_name = "class_name";
        String class_id = "class_id";
        String class_section_id = "class_section_id";
        String class_section_name = "class_section_name";
        String student_dob = "student_dob";
        String gender = "gender";
        String father_name = "father_name";
        String father_cnic = "father_cnic";
        String guardian_cnic = "guardian_cnic";
        String s_fg_relation = "s_fg_relation";
        String mobile_no = "mobile_no";
        String address = "address";
        String distance = "distance";
        String initial_enrollment_date = "initial_enrollment_date";
        String initial_enrollment_class = "initial_enrollment_class";
        String status = "status";
        String s_urdu_name = "s_urdu_name";
        String s_fg_urdu_name = "s_fg_urdu_name";
        String s_verification_reason = "s_verification_reason";
        String s_unique_id = "s_unique_id";
        String s_dropped_out = "s_dropped_out";
        String s_class_admission_date = "s_class_admission_date";
        String s_status = "s_status";
        String s_editable = "s_editable";
        String s_deletable = "s_deletable";
        String s_import_source = "s_import_source";
        String s_attendance = "s_attendance";
        String s_is_briklin = "s_is_briklin";
        String s_is_special = "s_is_special";
        String kpztp_no = "kpztp_no";
        String beneficiary_name = "beneficiary_name";
        String beneficiary_cnic = "beneficiary_cnic";
        String subject = "subject";
        String medium = "medium";
        String emergency_enroll_compaign = "emergency_enroll_compaign";
        String emergency_enroll_compaign_year = "emergency_enroll_compaign_year";
        String is_repeating = "is_repeating";

        String s_benificiary_contact = "s_benificiary_contact";
        String s_benificiary_urdu_name = "s_benificiary_urdu_name";
        String s_benificiary_relation = "s_benificiary_relation";

        String s_promotion_date = "s_promotion_date";
        String potential_error = "is_potential_error";

        String s_pec_registration_status = "s_pec_status";
        String s_pec_subject = "s_pec_subject";

        String s_is_promoted = "s_is_promoted";
        String s_is_demoted = "s_is_demoted";
        String s_is_retained = "s_is_retained";
    }


    /**
     * Fills a ClassStudent from the cursor's current row, reusing the given object or creating one
     * when it is null. Every column is looked up with getColumnIndexOrThrow, so the cursor must
     * come from a query that selects all columns (the callers here pass null columns). If any
     * column is missing or a value fails to convert, the method returns null. A passed-in object
     * can be left partly filled in that case.
     */
    public static Person getStudentsObj(ClassStudent classStudent, Cursor cursor) {
        ClassStudent obj = null;
        try {
            if (classStudent == null) {
                obj = new ClassStudent();
            } else {
                obj = classStudent;
            }

            obj.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
            obj.setSchool_id(cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.school_id)));
            obj.setPerson_id(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.student_id)));
            obj.setPerson_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.student_name)));
            obj.setDob(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.student_dob)));
            obj.setFather_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.father_name)));
            obj.setFather_cnic(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.father_cnic)));
            obj.setGuardian_cnic(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.guardian_cnic)));
            obj.setS_fg_relation(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_fg_relation)));
            obj.setInitial_enroll_date(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.initial_enrollment_date)));
            obj.setInitial_enroll_class(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.initial_enrollment_class)));
            obj.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_name)));
            obj.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_id)));
            obj.setSection_id(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_section_id)));
            obj.setS_import_source(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_import_source)));
            obj.setClass_section(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_section_name)));
            obj.setS_urdu_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_urdu_name)));
            obj.setS_fg_urdu_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_fg_urdu_name)));
            obj.setPerson_gender(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.gender)));
            obj.setMobile_no(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.mobile_no)));
            obj.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.address)));
            obj.setDistance(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.distance)));
            obj.setS_verification_reason(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_verification_reason)));
            // status holds the ordinal of Constants.StatusType, written the same way at index 24
            // of bindSqliteStatement. Reordering that enum remaps every stored row. A stored
            // number outside the enum's range throws, which makes this method return null.
            obj.setStatusType(Constants.StatusType.values()[cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.status))]);

            obj.setS_unique_id(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_unique_id)));
            obj.setS_dropped_out(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_dropped_out)));
            obj.setS_class_admission_date(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_class_admission_date)));
            obj.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
            obj.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
            obj.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));

            obj.setS_status(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_status)));
            obj.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            obj.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
            obj.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            obj.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));
            obj.setEditable(cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.s_editable)));
            obj.setDeletable(cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.s_deletable)));

            obj.setS_is_briklin(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_is_briklin)));
            obj.setS_is_special(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_is_special)));

            obj.setKpztp_no(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.kpztp_no)));
            obj.setBeneficiary_cnic(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.beneficiary_cnic)));
            obj.setBeneficiary_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.beneficiary_name)));
            obj.setSubject(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.subject)));
            obj.setMedium_of_education(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.medium)));
            obj.setS_emergency_campaign(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.emergency_enroll_compaign)));
            obj.setS_emergency_campaign_year(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.emergency_enroll_compaign_year)));
            obj.setS_is_repeating(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.is_repeating)));


            obj.setS_benificiary_contact(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_benificiary_contact)));
            obj.setS_benificiary_relation(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_benificiary_relation)));
            obj.setS_benificiary_urdu_name(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_benificiary_urdu_name)));


            obj.setS_promotion_date(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_promotion_date)));

            obj.setPec_registration_status(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_pec_registration_status)));
            obj.setPec_subject(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_pec_subject)));

            // These columns are VARCHAR, but SQLite's integer conversion turns '1' into 1 and ''
            // or NULL into 0. A row written by bindSqliteStatement as "1" therefore reads as true,
            // and the '' migration default reads as false.
            int promoted = cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.s_is_promoted));
            int demoted = cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.s_is_demoted));
            int retained = cursor.getInt(cursor.getColumnIndexOrThrow(StudentColumns.s_is_retained));

            obj.setS_is_promoted(promoted > 0);
            obj.setS_is_demoted(demoted > 0);
            obj.setS_is_retained(retained > 0);

        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }


    /**
     * Runs every block whose threshold is above the given version, in ascending order. For
     * example, version 4 runs the <5, <9, <11 and <12 blocks. ADD COLUMN throws if the column
     * already exists, so each block may only run against a table that still lacks its columns.
     */
    public static void onUpgrade(SQLiteDatabase db, int version) {
        // One local timestamp shared by every default and backfill in this call, so all upgraded
        // rows get identical audit times.
        String created_on = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Existing rows read the DEFAULT of a newly added column, so the defaults below are the
        // values old rows end up with.
        if (version < 2) {

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_verification_reason + " VARCHAR DEFAULT 'Please verify CNIC & Contact #.'");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_unique_id + " VARCHAR DEFAULT 0");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_dropped_out + " VARCHAR DEFAULT 0");

            // The admission-date default is fixed at upgrade time, so every pre-existing row shows
            // the moment of this upgrade.
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_class_admission_date + " VARCHAR DEFAULT '" + created_on + "'");

            // Preference ids are read now and baked into the column DEFAULT. Later inserts that
            // omit the column also receive these ids, with 0 when the preference is unset.
            int districtId = AppPreferences.getInt("districts", 0);
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN district_idFk VARCHAR DEFAULT " + districtId + "");

            int tehsilId = AppPreferences.getInt("tehsils", 0);
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN tehsil_idFk VARCHAR DEFAULT " + tehsilId + "");

            int markazId = AppPreferences.getInt("markazes", 0);
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN markaz_idFk VARCHAR DEFAULT " + markazId + "");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN s_status VARCHAR DEFAULT 'Active'");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN created_at VARCHAR DEFAULT '" + created_on + "'");

            // The school name is text that may contain quotes, so sqlEscapeString quotes and
            // escapes it. The integer ids above are concatenated unquoted.
            String createdBy = AppPreferences.getString("school_name", "");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN created_by VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(createdBy));

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN updated_at VARCHAR DEFAULT '" + created_on + "'");

            String updatedBy = AppPreferences.getString("school_name", "");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN updated_by VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(updatedBy));
        }

        // Adds the edit/delete flags with default 1, then backfills audit fields on rows whose
        // created_at is the text 'null', NULL or 0.
        if (version < 3) {

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_editable + " INTEGER DEFAULT 1");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_deletable + " INTEGER DEFAULT 1");

            db.execSQL("update " + TABLE_STUDENT_DATA + " Set " +
                    "created_at = '" + created_on + "'," +
                    " updated_at = '" + created_on + "', " +
                    "created_by = " + DatabaseUtils.sqlEscapeString(AppPreferences.getString("school_name", "")) + "," +
                    " updated_by = " + DatabaseUtils.sqlEscapeString(AppPreferences.getString("school_name", "")) + " " +
                    "Where created_at = 'null' or created_at is null or created_at = 0");

            //district, tehsil & markaz
            String currentSchoolId = AppPreferences.getInt("schools", 0) + "";
            // These updates have no WHERE clause, so every row in the table is reassigned to the
            // currently selected school, district, tehsil and markaz from preferences.
            db.execSQL("UPDATE " + TABLE_STUDENT_DATA + " SET school_id = " + currentSchoolId);
            String quotes = "";

            quotes = "" + AppPreferences.getInt("districts", 0);
            db.execSQL("UPDATE " + TABLE_STUDENT_DATA + " SET district_idFk = " + quotes);

            quotes = "" + AppPreferences.getInt("tehsils", 0);
            db.execSQL("UPDATE " + TABLE_STUDENT_DATA + " SET tehsil_idFk = " + quotes);

            quotes = "" + AppPreferences.getInt("markazes", 0);
            db.execSQL("UPDATE " + TABLE_STUDENT_DATA + " SET markaz_idFk = " + quotes);
        }

        // New yes/no style flags start as 'No' for existing rows.
        if (version < 5) {
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_is_briklin + " VARCHAR DEFAULT 'No'");

            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_is_special + " VARCHAR DEFAULT 'No'");
        }

        // Adds beneficiary and schooling columns with empty-string defaults, so existing rows hold
        // '' rather than NULL.
        if (version < 9) {
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.kpztp_no + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.beneficiary_name + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.beneficiary_cnic + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.subject + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.medium + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.emergency_enroll_compaign + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.emergency_enroll_compaign_year + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.is_repeating + " VARCHAR DEFAULT ''");
        }

        // Adds the remaining beneficiary columns, again defaulting to ''.
        if (version < 11) {
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_benificiary_contact + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_benificiary_relation + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_benificiary_urdu_name + " VARCHAR DEFAULT ''");
        }


        // Clears all five beneficiary fields together on any row where at least one of them is
        // empty, NULL or the text 'null', or where the relation equals
        // Constants.select_bene_relation. For example, a row with a filled name but cnic '' loses
        // the name too. Failure is only printed, so the upgrade continues.
        if (version < 12) {
            try {
                db.execSQL("UPDATE " + TABLE_STUDENT_DATA +
                        " SET " +
                        StudentColumns.beneficiary_name + " = '', " +
                        StudentColumns.beneficiary_cnic + " = '', " +
                        StudentColumns.s_benificiary_relation + " = '', " +
                        StudentColumns.kpztp_no + " = '', " +
                        StudentColumns.s_benificiary_contact + " = ''" +

                        " WHERE " +
                        StudentColumns.beneficiary_name + " = '' " +
                        "OR " + StudentColumns.beneficiary_cnic + " = '' " +
                        "OR " + StudentColumns.s_benificiary_contact + " = '' " +
                        "OR " + StudentColumns.s_benificiary_relation + " = '" + Constants.select_bene_relation + "' " +
                        "OR " + StudentColumns.kpztp_no + " = '' " +
                        "OR " + StudentColumns.kpztp_no + " IS NULL " +
                        "OR " + StudentColumns.kpztp_no + " = '" + "null" + "' " +
                        "OR " + StudentColumns.s_benificiary_contact + " IS NULL " +
                        "OR " + StudentColumns.s_benificiary_contact + " = '" + "null" + "' " +
                        "OR " + StudentColumns.beneficiary_name + " IS NULL " +
                        "OR " + StudentColumns.beneficiary_name + " = '" + "null" + "' " +
                        "OR " + StudentColumns.beneficiary_cnic + " IS NULL " +
                        "OR " + StudentColumns.beneficiary_cnic + " = '" + "null" + "' ");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses inclusive and ranged thresholds instead of onUpgrade's strict "<". Version 16 runs the
     * first two blocks, version 20 runs only the second, version 30 runs only the third, and
     * version 36 or above runs none.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version) {
        if (version <= 16) {
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_promotion_date + " VARCHAR DEFAULT ''");
        }

        if (version <= 22) {
            // Added without a default, so existing rows hold NULL in is_potential_error.
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.potential_error + " INTEGER ");
        }

        // Runs only for versions 29 through 35.
        if (version < 36 && version >= 29) {
            // The '' default reads as 0 through getInt in getStudentsObj, so existing rows load as
            // not promoted, demoted or retained.
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_is_promoted + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_is_demoted + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_STUDENT_DATA + " ADD COLUMN " + StudentColumns.s_is_retained + " VARCHAR DEFAULT ''");
        }
    }


    /**
     * Writes to the student table through the shared lookup-then-write path.
     */
    public static void insert(CommonInfo cInfo, SQLiteDatabase db) {
        executePersonQuery(cInfo, db, TABLE_STUDENT_DATA);
    }

    /**
     * Builds a SELECT that identifies the stored row, then hands it with the record to
     * BaseTableOps.insertOrUpdateRecord. The cast requires cInfo to be a ClassStudent. A
     * ClassCastException, like any other failure, is only logged.
     */
    public static void executePersonQuery(CommonInfo cInfo, SQLiteDatabase db, String tableName) {
        try {
            ClassStudent classStudentInfo = (ClassStudent) cInfo;
            String sql = "SELECT * FROM " + tableName;
            // A student_id counts as real only if it is non-null, non-empty and neither "0" nor
            // "null". The text "null" is what ""+null produces in bindSqliteStatement. Any other
            // value falls back to matching on pk_id.
            if (classStudentInfo.getPerson_id() != null &&
                    classStudentInfo.getPerson_id().length() > 0 &&
                    !classStudentInfo.getPerson_id().equals("0") &&
                    !classStudentInfo.getPerson_id().equals("null")) {
                // sqlEscapeString wraps the id in quotes and escapes embedded quotes.
                sql += " WHERE " + StudentColumns.student_id + " = " + DatabaseUtils.sqlEscapeString(classStudentInfo.getPerson_id());
            } else {
                sql += " WHERE pk_id = " + classStudentInfo.getPk_id();
            }

            BaseTableOps.insertOrUpdateRecord(classStudentInfo, sql, tableName, db);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("StudentsData", "" + ex);
        }
    }

    /**
     * Returns true when another row has the same father_cnic and a date of birth in either part
     * order. The date must have at least three '-' separated parts. A null date or fewer parts
     * throws to the caller, because nothing here catches it.
     */
    public static boolean isDuplicateStudent(ClassStudent classStudent, SQLiteDatabase db) {

        String dob = classStudent.getDob();
        // Reverses the part order, so "2015-03-09" also matches a stored "09-03-2015".
        String dob_reverse =
                dob.split("-")[2] + "-" +
                        dob.split("-")[1] + "-" +
                        dob.split("-")[0];

        String where = "(" + StudentColumns.student_dob + " = ?" +
                " OR " + StudentColumns.student_dob + " = ?) " +
                "AND " + StudentColumns.father_cnic + " = ?";
        // String.valueOf turns a null father cnic into "null", which matches only rows whose
        // father_cnic holds that text.
        String[] whereArgs = {dob, dob_reverse, String.valueOf(classStudent.getFather_cnic())};

        String table = TABLE_STUDENT_DATA;

        // The query runs on DbHelper's readable database.
        SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();

        Cursor cursor = null;
        cursor = nDb.query(table, null, where, whereArgs, null, null, null, null);
        if (cursor != null && cursor.getCount() >= 1) {
            // student with same dob & father cnic exist
            // we want to make sure if we are updating same student or not
            boolean isDuplicate = false;
            // Finding the record's own pk_id ends the loop with false, even if other rows matched
            // earlier. If rows pk 3 and 7 match, checking pk 7 returns false and checking pk 0
            // returns true.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")) == classStudent.getPk_id()) {
                    // it is case of update record, not insert
                    isDuplicate = false;
                    break;
                } else {
                    // it is case of insert record & it is duplicate
                    isDuplicate = true;//student with same dob & father cnic exist
                }
            }
            cursor.close();
            return isDuplicate;
        } else {
            if (cursor != null) cursor.close();
            return false;
        }
    }

    /**
     * Counts rows sharing the father_cnic across the whole table, not per school_id. Fewer than
     * SIBLINGS_ALLOWED_IN_SAME_SCHOOL matches always allows the record. At or above it, the record
     * is allowed only if its own pk_id is among the matches. With five stored siblings, a new
     * record with pk_id 0 returns false, and editing one of those five returns true.
     */
    public static boolean isStudentOfSameFatherAllowedInSchool(ClassStudent classStudent, SQLiteDatabase db) {
        String where = StudentColumns.father_cnic + " = ?";
        String[] whereArgs = {String.valueOf(classStudent.getFather_cnic())};
        String table = TABLE_STUDENT_DATA;
        SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();

        Cursor cursor = null;
        cursor = nDb.query(table, null, where, whereArgs, null, null, null, null);

        if (cursor != null && cursor.getCount() >= SIBLINGS_ALLOWED_IN_SAME_SCHOOL) {
            // students of same father exists
            // we want to make sure if we are updating same student or not
            boolean isExists = false;
            // The result depends only on whether this record's pk_id appears among the rows. The
            // order of rows does not matter.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")) == classStudent.getPk_id()) {
                    // it is case of update record
                    isExists = true;
                    break;
                } else {
                    // it is case of insert record & it is duplicate
                    isExists = false;//students of same father exists
                }
            }
            cursor.close();
            return isExists;
        } else {
            if (cursor != null) cursor.close();
            return true;
        }
    }

    /**
     * Same rule as the school check, but it counts rows matching both father_cnic and class_id,
     * and the limit is SIBLINGS_ALLOWED_IN_SAME_CLASS. With two siblings already in a class, a
     * third new one returns false.
     */
    public static boolean isStudentOfSameFatherAllowedInClass(ClassStudent classStudent, SQLiteDatabase db) {
        String where = StudentColumns.father_cnic + " = ?" +
                " AND " + StudentColumns.class_id + " = ?";
        // Both values are compared as text, and null becomes "null".
        String[] whereArgs = {String.valueOf(classStudent.getFather_cnic()), String.valueOf(classStudent.getClass_id())};

        String table = TABLE_STUDENT_DATA;

        SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();

        Cursor cursor = null;
        cursor = nDb.query(table, null, where, whereArgs, null, null, null, null);

        if (cursor != null && cursor.getCount() >= SIBLINGS_ALLOWED_IN_SAME_CLASS) {
            // students of same father exists
            // we want to make sure if we are updating same student or not
            boolean isExists = false;

            // Allowed only when the record being saved is one of the rows already counted.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")) == classStudent.getPk_id()) {
                    // it is case of update record
                    isExists = true;
                    break;
                } else {
                    // it is case of insert record & it is duplicate
                    isExists = false;//students of same father exists
                }
            }
            cursor.close();
            return isExists;
        } else {
            if (cursor != null) cursor.close();
            return true;
        }
    }


    /**
     * Unlike executePersonQuery, always keys the lookup on student_id, with no pk_id fallback. A
     * null id becomes the quoted text 'null', which matches only a row storing that text.
     */
    public static void confirmAsCorrectEntry(ClassStudent classStudent, SQLiteDatabase db) {
        try {
            String sql = "SELECT * FROM " + TABLE_STUDENT_DATA;
            sql += " WHERE " + StudentColumns.student_id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(classStudent.getPerson_id()));
            BaseTableOps.insertOrUpdateRecord(classStudent, sql, TABLE_STUDENT_DATA, db);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TABLE_STUDENT_DATA, "" + ex);
        }
    }


    /**
     * The where string goes into the query as raw SQL, so the caller must escape any values inside
     * it.
     */
    public static ArrayList<Person> getAllStudentsWhere(String where) {
        return getAllStudents(TABLE_STUDENT_DATA, where);
    }

    /**
     * Selects rows of the current school from preferences whose status is not REJECTED and whose
     * student_id is NULL.
     */
    public static ArrayList<Person> getAllOfflineNoRejectedStudents() {
        int schoolId = AppPreferences.getInt("schools", 0);
        String where = StudentColumns.school_id + " = " + schoolId;
        where = where + " AND (" + StudentColumns.status + " != " + Constants.StatusType.REJECTED.ordinal() + ")";
        where = where + " AND (" + StudentColumns.student_id + " IS NULL )";
        return getAllStudents(TABLE_STUDENT_DATA, where);
    }

    /**
     * Returns every matching row as a ClassStudent. The list is empty when nothing matches or the
     * query fails. A row that getStudentsObj cannot read adds a null entry instead of stopping the
     * loop.
     */
    public static ArrayList<Person> getAllStudents(String table, String where) {
        ArrayList<Person> personList = new ArrayList<>();
        Cursor cursor = null;
        try {

            SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();
            cursor = nDb.query(table, null, where, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ClassStudent classStudent = (ClassStudent) getStudentsObj(null, cursor);
                        personList.add(classStudent);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return personList;
    }

    /**
     * Counts rows whose class_section_id equals the given id. It returns 0 when nothing matches,
     * and a null id is compared as "null".
     */
    public static int getStudentsInClassSection(String sectionId) {
        Cursor cursor = null;
        int studentCount = 0;
        SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();
        String count = "select count(*) from " + TABLE_STUDENT_DATA + " where " + TABLE_STUDENT_DATA + "." + StudentColumns.class_section_id + " = ?";
        cursor = nDb.rawQuery(count, new String[]{String.valueOf(sectionId)});
        if (cursor != null && cursor.moveToFirst()) {
            // use cursor to access the count
            studentCount = cursor.getInt(0);

        }
        if (cursor != null) cursor.close();
        return studentCount;

    }

    /**
     * Returns only the first matching row, with no ORDER BY to decide which one. It returns null
     * when nothing matches or the query fails.
     */
    public static Person getStudentsWhere(String where) {
        Person personInfo = null;
        Cursor cursor = null;
        try {

            SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();
            cursor = nDb.query(TABLE_STUDENT_DATA, null, where, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    personInfo = getStudentsObj(null, cursor);
                    cursor.close();
                    return personInfo;// not to iterate multiple times
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return personInfo;
    }

    public static ArrayList<AttendanceModel> getAttendanceModelList(String sectionId) {
        ArrayList<AttendanceModel> list = new ArrayList<>();
        Cursor cursor = null;
        String orderBy = StudentColumns.student_name + " COLLATE NOCASE";
        // The ORDER BY is appended to the selection. SQLiteDatabase.query places the selection
        // after WHERE, and orderBy, groupBy, having and limit are null here, so the clause ends
        // the statement. Passing any of those arguments as well would break the SQL. NOCASE makes
        // the sort by name ignore ASCII case.
        String whereClause = StudentColumns.class_section_id + " = ?" + " ORDER BY " + orderBy;
        String[] whereArgs = {String.valueOf(sectionId)};
        try {
            SQLiteDatabase nDb = DbHelper.getInstance().getReadableDatabase();
            cursor = nDb.query(TABLE_STUDENT_DATA, null, whereClause, whereArgs, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        AttendanceModel attendanceModel = getAttendanceModelFromCursor(cursor);
                        list.add(attendanceModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure is only logged, and the rows read so far are still returned.
            Log.d("Exception", "" + e);
        }
        return list;
    }


    /**
     * Binds positions 2 to 58 in the column order of sqlInsertStudents. For example, index 24 is
     * status and index 53 is is_potential_error. Position 1, pk_id, is never bound, so it stays
     * NULL and SQLite assigns a new key. Every value is bound as text, so a null getter result is
     * stored as the text "null". Numeric text placed in the INTEGER columns is converted to
     * integers by column affinity.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, ClassStudent cObj) {
        statement.bindString(2, "" + cObj.getSchool_id());
        statement.bindString(3, "" + cObj.getPerson_id());
        statement.bindString(4, "" + cObj.getInitial_enroll_date());
        statement.bindString(5, "" + cObj.getInitial_enroll_class());
        statement.bindString(6, "" + cObj.getPerson_name());
        statement.bindString(7, "" + cObj.getClass_name());
        statement.bindString(8, "" + cObj.getClass_id());
        statement.bindString(9, "" + cObj.getSection_id());
        statement.bindString(10, "" + cObj.getClass_section());
        statement.bindString(11, "" + cObj.getDob());
        statement.bindString(12, "" + cObj.getPerson_gender());
        statement.bindString(13, "" + cObj.getFather_name());
        statement.bindString(14, "" + cObj.getFather_cnic());
        statement.bindString(15, "" + cObj.getGuardian_cnic());
        statement.bindString(16, "" + cObj.getS_fg_relation());
        statement.bindString(17, "" + cObj.getMobile_no());
        statement.bindString(18, "" + cObj.getAddress());
        statement.bindString(19, "" + cObj.getS_import_source());
        statement.bindString(20, "" + cObj.getS_attendance());
        statement.bindString(21, "" + cObj.getS_urdu_name());
        statement.bindString(22, "" + cObj.getS_fg_urdu_name());
        statement.bindString(23, "" + cObj.getDistance());
        // A null status type throws here. In insertStudents this rolls back the whole batch.
        statement.bindString(24, "" + cObj.getStatusType().ordinal());
        statement.bindString(25, "" + cObj.getS_verification_reason());
        statement.bindString(26, "" + cObj.getS_unique_id());
        statement.bindString(27, "" + cObj.getS_dropped_out());
        statement.bindString(28, "" + cObj.getS_class_admission_date());
        statement.bindString(29, "" + cObj.getS_district_idFk());
        statement.bindString(30, "" + cObj.getS_tehsil_idFk());
        statement.bindString(31, "" + cObj.getS_markaz_idFk());
        statement.bindString(32, "" + cObj.getS_status());
        statement.bindString(33, "" + cObj.getS_created_at());
        statement.bindString(34, "" + cObj.getS_created_by());
        statement.bindString(35, "" + cObj.getS_updated_at());
        statement.bindString(36, "" + cObj.getS_updated_by());
        statement.bindString(37, "" + cObj.getEditable());
        statement.bindString(38, "" + cObj.getDeletable());
        statement.bindString(39, "" + cObj.getS_is_briklin());
        statement.bindString(40, "" + cObj.getS_is_special());
        statement.bindString(41, "" + cObj.getKpztp_no());
        statement.bindString(42, "" + cObj.getBeneficiary_name());
        statement.bindString(43, "" + cObj.getBeneficiary_cnic());
        statement.bindString(44, "" + cObj.getSubject());
        statement.bindString(45, "" + cObj.getMedium_of_education());
        statement.bindString(46, "" + cObj.getS_emergency_campaign());
        statement.bindString(47, "" + cObj.getS_emergency_campaign_year());
        statement.bindString(48, "" + cObj.getS_is_repeating());
        statement.bindString(49, "" + cObj.getS_benificiary_contact());
        statement.bindString(50, "" + cObj.getS_benificiary_urdu_name());
        statement.bindString(51, "" + cObj.getS_benificiary_relation());
        statement.bindString(52, "" + cObj.getS_promotion_date());
        // is_potential_error is always written as empty text on this path.
        statement.bindString(53, "");
        statement.bindString(54, "" + cObj.getPec_registration_status());
        statement.bindString(55, "" + cObj.getPec_subject());

        // Booleans are stored as "1"/"0" so getStudentsObj can read them back with getInt and a >
        // 0 test.
        statement.bindString(56, "" + (cObj.getS_is_promoted() ? "1" : "0"));
        statement.bindString(57, "" + (cObj.getS_is_demoted() ? "1" : "0"));
        statement.bindString(58, "" + (cObj.getS_is_retained() ? "1" : "0"));
    }

    /**
     * On a clash of the UNIQUE student_id, OR REPLACE deletes the old row before inserting.
     * Because pk_id is bound as NULL, the replacement row gets a new pk_id.
     */
    private static String sqlInsertStudents = "INSERT OR REPLACE INTO " + TABLE_STUDENT_DATA + " (pk_id,school_id ,student_id ,initial_enrollment_date , initial_enrollment_class , student_name , class_name , class_id , class_section_id , class_section_name , student_dob , gender , father_name , father_cnic , guardian_cnic , s_fg_relation , mobile_no , address ,s_import_source ,s_attendance ,s_urdu_name ,s_fg_urdu_name ,distance ,status ,s_verification_reason ,s_unique_id ,s_dropped_out ,s_class_admission_date ,district_idFk ,tehsil_idFk ,markaz_idFk ,s_status ,created_at ,created_by ,updated_at ,updated_by ,s_editable ,s_deletable ,s_is_briklin ,s_is_special ,kpztp_no ,beneficiary_name ,beneficiary_cnic ,subject ,medium ,emergency_enroll_compaign ,emergency_enroll_compaign_year ,is_repeating ,s_benificiary_contact ,s_benificiary_urdu_name ,s_benificiary_relation,s_promotion_date,is_potential_error,s_pec_status,s_pec_subject,s_is_promoted,s_is_demoted,s_is_retained )" +
            " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?,?,?,?,?,?,?)";

    /**
     * Writes the whole list in one transaction. Before "student_initialized" is set, every row
     * goes straight through the INSERT OR REPLACE. Afterwards, each student_id is looked up first:
     * a stored row has its pk_id copied into the object, which is then passed to cObj.insert(db).
     * Any other row still goes through the statement. An empty list commits nothing but still sets
     * the flag.
     */
    public static void insertStudents(ArrayList<Person> personInfoList, SQLiteDatabase db) {
        db.beginTransaction();
        SQLiteStatement stmt = db.compileStatement(sqlInsertStudents);
        try {
            for (Person personInfo : personInfoList) {
                ClassStudent cObj = (ClassStudent) personInfo;
                // The flag is set only after the loop, so this read returns the same value on
                // every iteration.
                boolean initialized = AppPreferences.getBoolean("student_initialized", false);
                if (!initialized) {
                    bindSqliteStatement(stmt, cObj);
                    stmt.execute();
                    // Clearing bindings lets the compiled statement be reused for the next row,
                    // and position 1 stays unbound.
                    stmt.clearBindings();
                } else {
                    String sql = "SELECT * FROM " + TABLE_STUDENT_DATA + " WHERE " + StudentColumns.student_id + " = ?";
                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cObj.getPerson_id())});
                    if (cursor != null && cursor.moveToFirst()) {
                        // Keeps the stored pk_id on the object, so the write through cObj.insert
                        // refers to the existing row instead of adding one.
                        cObj.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                        cObj.insert(db);
                    } else {
                        bindSqliteStatement(stmt, cObj);
                        stmt.execute();
                        stmt.clearBindings();
                    }
                    if (cursor != null) cursor.close();
                }
            }
            // Reached only if every row succeeded. Any exception skips this and the flag below, so
            // endTransaction rolls back the entire batch.
            db.setTransactionSuccessful();
            AppPreferences.putBoolean("student_initialized", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // endTransaction commits only when the transaction was marked successful. The
            // statement is closed after that either way.
            db.endTransaction();
            stmt.close();
        }
    }


    /**
     * Builds one attendance row from the cursor. The English name and father name are used unless
     * AppUtil.getValue reports them empty, in which case the Urdu columns are used. A failure is
     * logged and the partly filled model is still returned, unlike getStudentsObj.
     */
    public static AttendanceModel getAttendanceModelFromCursor(Cursor cursor) {
        AttendanceModel attendanceModel = new AttendanceModel();
        try {
            attendanceModel.setStudentId(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.student_id)));
            String studentNameEng = cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.student_name));
            String studentNameUrdu = cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_urdu_name));

            String studentFatherEng = cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.father_name));
            String studentFatherUrdu = cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.s_fg_urdu_name));

            String studentName = AppUtil.getValue(studentNameEng).isEmpty() ? studentNameUrdu : studentNameEng;
            String studentFather = AppUtil.getValue(studentFatherEng).isEmpty() ? studentFatherUrdu : studentFatherEng;

            attendanceModel.setStudentName(studentName);
            attendanceModel.setFatherName(studentFather);
            attendanceModel.setClassId(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_id)));
            attendanceModel.setClassName(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_name)));
            attendanceModel.setSectionId(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_section_id)));
            attendanceModel.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow(StudentColumns.class_section_name)));

            // Every row built in the same list gets the same date, read from the
            // Constants.summary_date preference and converted by AppUtil.
            String selectedDate = AppPreferences.getString(Constants.summary_date, "");
            String date = AppUtil.convertDateMonthFromWordToDigit(selectedDate);
            attendanceModel.setAttendanceDate(date);

        } catch (Exception ex) {
            Log.d("Exception", "" + ex);
        }
        return attendanceModel;
    }


    /**
     * Builds the table from student_columns, so a new table already has every column the
     * migrations would add.
     */
    public static String getCreateQuery() {
        return "CREATE TABLE " + TABLE_STUDENT_DATA + " ( " + student_columns + ")";
    }

}
