/*
 * Maps teacher records between the local SQLite table "Teachers" and the Teacher, AEOTeacher and
 * Person models. Schema code builds the table and adds later columns to older databases, keyed on
 * a version number. Read methods take the school id from AppPreferences and put it straight into
 * the SQL, then turn each row into a model through getTeacherObj. Writes go either one record at a
 * time through BaseTableOps, or as a batch through a single compiled INSERT OR REPLACE inside one
 * transaction. The column order of sqlInsert, the bind indexes in bindSqliteStatement and the
 * column names read in getTeacherObj must all stay in step.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.AEOTeacher;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class TeacherTable {

    /**
     * Every query here builds its table name from this constant, except the version 15 DELETE in
     * runMigrationForVersion, which spells "Teachers" out, so the two must stay equal.
     */
    public static final String TABLE_TEACHERS = "Teachers";


    /**
     * Adds columns in steps: a database below 7 gets the status column and then also the five
     * columns of the 11 step, and one at 7 to 10 gets only the five. SQLite's ALTER TABLE throws
     * if the column already exists, so each step must run at most once on a given database.
     */
    public static void onUpgrade(SQLiteDatabase db, int version) {
        // New rows and existing rows both read 'Pending' in this column. The later steps default
        // to an empty string instead.
        if (version < 7) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_verification_status + " VARCHAR DEFAULT 'Pending'");
        }

        // Not an else branch, so a database below 7 falls through to here as well and ends up with
        // all six columns.
        if (version < 11) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_professional_qualification + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_increase_professional_qualification + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_certificates + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_certificate_last_year + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_head_charge + " VARCHAR DEFAULT ''");
        }
    }

    /**
     * The version is matched two ways. 13, 14, 15 and 20 each run only on an exact match, so the
     * caller must call once for each version it steps through. The three ranges from 29 up
     * overlap. For example, version 30 runs all three range blocks and adds eight columns, 32 adds
     * the six in the last two blocks, 35 adds only st_mark_status, and 38 or more adds nothing.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version) {
        // These cases are exclusive, and a version such as 16 or 21 matches none of them.
        if (version == 13) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.education_subject_id + " VARCHAR DEFAULT ''");
        } else if (version == 14) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_is_dual_national + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_dual_national_country + " VARCHAR DEFAULT ''");
        } else if (version == 15) {
            // Deletes every row that has a teacher_id and keeps only rows whose teacher_id is
            // NULL. The table name here is a literal rather than TABLE_TEACHERS.
            db.execSQL("DELETE FROM Teachers WHERE teacher_id is not null");
        } else if (version == 20) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_rejection_reason + " VARCHAR DEFAULT ''");
        }

        // Lower bound is inclusive and upper bound exclusive: 29, 30 and 31 add the two
        // date-of-birth columns.
        if (version < 32 && version >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_is_dob_same + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_dob_matric + " VARCHAR DEFAULT ''");
        }

        // Covers 29 to 32, so a database at 32 gets these five columns and skips the previous
        // block.
        if (version < 33 && version >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_date_of_joining_at_present_post + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_domicile_idFk + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_username + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_password + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_post_idFk + " VARCHAR DEFAULT ''");
        }

        // Covers 29 to 37. It adds the single status column read back as the profile verification
        // status.
        if (version < 38 && version >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHERS + " ADD COLUMN " + TeacherColumns.st_mark_status + " VARCHAR DEFAULT ''");
        }

    }

    /**
     * Returns AEOTeacher summaries (id, name, status, designation name, subject id) for the selected
     * school, using the same filter and order as getNonRejectedTeachers. The list is empty when
     * there are no rows or on failure.
     */
    public static ArrayList<Summary> getTeachersLocallyAddedByAEO() {
        ArrayList<Summary> dataList = new ArrayList<>();
        try {
            // The school id comes from the "selected_schools" preference, with 0 if unset, and is
            // put into the SQL as a number. Rows whose status is NULL are also left out, because
            // NULL != 'Rejected' is not true in SQL.
            String where = "(" + "school_idFk" + " = " + AppPreferences.getInt("selected_schools", 0) + ")"
                    + " AND ( " + TeacherColumns.st_verification_status + " !='Rejected' )";

            // The INNER JOIN drops teachers whose stg_id has no row in teacher_grades. Casting
            // stg_name to an integer sorts grades by number, so "17" comes before "9", where text
            // order would put "9" first. Ties are then ordered by name, ignoring case.
            Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM  " + TABLE_TEACHERS + " as t INNER JOIN " + "teacher_grades" + " as g on t." + TeacherColumns.stg_id +
                    " = g." + "stg_id" + " WHERE " + where
                    + " ORDER BY cast(g." + "stg_name" + " as Integer) DESC, t." + TeacherColumns.name + " COLLATE NOCASE", null);
            if (cursor != null) {
                // An empty result skips the loop and still reaches close(), which leaves the list
                // empty.
                if (cursor.moveToFirst()) {
                    do {
                        AEOTeacher teacher = new AEOTeacher();
                        teacher.setTeacher_id(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.teacher_id)));
                        teacher.setTeacher_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.name)));
                        teacher.setVerification_status(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_verification_status)));
                        // The designation field gets the designation name (std_name) rather than
                        // std_id, and the subject field below gets the raw subject_id.
                        teacher.setDesignation(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.std_name)));
                        teacher.setSubject(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.subject_id)));
                        dataList.add(teacher);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, such as a column missing from the result, only logs. Rows already added
            // stay in the returned list, and the cursor is not closed on this path.
            e.printStackTrace();
        }


        return dataList;
    }

    /**
     * Builds a Teacher from the cursor's current row, looking up each column by name, so the
     * cursor must hold every column named here, including those added by the migrations.
     * getColumnIndexOrThrow throws on the first missing column. That is caught, and the method
     * returns null instead of a partly filled object.
     */
    public static Person getTeacherObj(Cursor cursor) {
        try {
            Teacher obj = new Teacher();
            // pk_id and the location and audit columns below are not in TeacherColumns, so they
            // are read by literal names that must match getCreateQuery.
            obj.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
            // teacher_id is stored as VARCHAR but read as an int and turned back into text, so a
            // stored "1234" comes back as "1234".
            obj.setPerson_id("" + cursor.getInt(cursor.getColumnIndexOrThrow(TeacherColumns.teacher_id)));
            obj.setPerson_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.name)));
            obj.setFather_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.father_name)));
            obj.setDob(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.dob)));
            obj.setPerson_gender(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.gender)));
            obj.setCnic(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.cnic)));
            obj.setMarital_status(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.marital_status)));
            obj.setMobile_no(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.teacher_contact)));
            // The Teacher type is set from stt_id, designation from std_id and grade from stg_id.
            // The matching *_name setters hold the display text.
            obj.setType(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.stt_id)));
            obj.setDesignation(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.std_id)));
            obj.setDesignation_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.std_name)));
            obj.setDegree_id(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.degree_id)));
            obj.setGrade(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.stg_id)));
            obj.setGrade_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.stg_name)));
            obj.setSubject_id(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.subject_id)));
            obj.setIs_head(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.is_head)));
            obj.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.address)));
            obj.setJoining_date(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.joining_date)));
            obj.setPosting_date(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.posting_date)));
            obj.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
            obj.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
            obj.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
            obj.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
            obj.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            obj.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
            obj.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            obj.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));
            obj.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.email)));
            obj.setPersonal_no(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.personal_no)));
            obj.setLevel(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.level)));
            obj.setEducation_completion_year(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.education_complete_year)));
            obj.setEducation_subject(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.education_subject)));
            obj.setUrdu_name(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.s_urdu_name)));
            obj.setSt_verification_status(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_verification_status)));

            obj.setSt_professional_qualification(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_professional_qualification)));
            obj.setSt_increase_professional_qualification(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_increase_professional_qualification)));
            obj.setSt_head_charge(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_head_charge)));
            obj.setSt_certificates(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_certificates)));
            obj.setSt_certificate_last_year(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_certificate_last_year)));
            obj.setEducation_subject_id(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.education_subject_id)));
            obj.setIs_dual_national(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_is_dual_national)));
            obj.setDual_national_country(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_dual_national_country)));
            obj.setRejection_reason(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_rejection_reason)));

            obj.setIs_dob_same(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_is_dob_same)));
            obj.setSt_dob_matric(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_dob_matric)));
            // The getter and setter spell this field "data" while the column says "date". Both
            // refer to the same column.
            obj.setSt_data_of_joining_at_present_post(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_date_of_joining_at_present_post)));
            obj.setSt_domicile(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_domicile_idFk)));
            obj.setLoginUserName(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_username)));
            obj.setLoginPassword(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_password)));
            obj.setPostedAgainstId(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_post_idFk)));
            obj.setProfileVerificationStatus(cursor.getString(cursor.getColumnIndexOrThrow(TeacherColumns.st_mark_status)));
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Placeholder positions follow this column list. pk_id is parameter 1 and bindSqliteStatement
     * never binds it, so SQLite gets NULL and AUTOINCREMENT assigns a new key. Parameters 2 to 52
     * match the columns in the order listed. A new column needs its name here, one more "?", and a
     * bind at the matching index.
     */
    private static String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_TEACHERS + " ("
            + "pk_id" + ","
            + TeacherColumns.teacher_id + " , "
            + TeacherColumns.name + " , "
            + TeacherColumns.s_urdu_name + " , "
            + TeacherColumns.father_name + " , "
            + TeacherColumns.dob + " , "
            + TeacherColumns.gender + " , "
            + TeacherColumns.cnic + " , "
            + TeacherColumns.marital_status + " , "
            + TeacherColumns.teacher_contact + " , "
            + TeacherColumns.email + " , "
            + TeacherColumns.address + " , "
            + TeacherColumns.personal_no + " , "
            + TeacherColumns.level + " , "
            + TeacherColumns.education_complete_year + " , "
            + TeacherColumns.education_subject + " , "
            + TeacherColumns.degree_id + " , "
            + TeacherColumns.stt_id + " , "
            + TeacherColumns.std_id + " , "
            + TeacherColumns.std_name + " , "
            + TeacherColumns.stg_id + " , "
            + TeacherColumns.stg_name + " , "
            + TeacherColumns.subject_id + " , "
            + TeacherColumns.is_head + " , "
            + TeacherColumns.joining_date + " , "
            + TeacherColumns.posting_date + " ,"
            + TeacherColumns.st_verification_status + " ,"
            + "district_idFk" + " ,"
            + "tehsil_idFk" + " ,"
            + "markaz_idFk" + " ,"
            + "school_idFk" + " ,"
            + "created_at" + " ,"
            + "created_by" + " ,"
            + "updated_at" + " ,"
            + "updated_by" + " ,"
            + TeacherColumns.st_professional_qualification + " ,"
            + TeacherColumns.st_increase_professional_qualification + " ,"
            + TeacherColumns.st_certificates + " ,"
            + TeacherColumns.st_certificate_last_year + " ,"
            + TeacherColumns.st_head_charge + ","
            + TeacherColumns.education_subject_id + ","
            + TeacherColumns.st_is_dual_national + ","
            + TeacherColumns.st_dual_national_country + ","
            + TeacherColumns.st_rejection_reason + ","
            + TeacherColumns.st_is_dob_same + ","
            + TeacherColumns.st_dob_matric + ","
            + TeacherColumns.st_domicile_idFk + ","
            + TeacherColumns.st_date_of_joining_at_present_post + ","
            + TeacherColumns.st_username + ","
            + TeacherColumns.st_password + ","
            + TeacherColumns.st_post_idFk + ","
            + TeacherColumns.st_mark_status
            + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
            ", ?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Column name constants for the Teachers table. Each value equals its field name. pk_id, the
     * district, tehsil, markaz and school keys and the created/updated audit columns are not
     * listed and are written as literals.
     */
    public interface TeacherColumns extends BaseColumns {
        public static final String teacher_id = "teacher_id";
        public static final String name = "name";
        public static final String s_urdu_name = "s_urdu_name";
        public static final String father_name = "father_name";
        public static final String dob = "dob";
        public static final String gender = "gender";
        public static final String cnic = "cnic";
        public static final String marital_status = "marital_status";
        public static final String teacher_contact = "teacher_contact";
        public static final String email = "email";
        public static final String address = "address";
        public static final String personal_no = "personal_no";
        public static final String level = "level";
        public static final String education_complete_year = "education_complete_year";
        public static final String education_subject = "education_subject";
        public static final String education_subject_id = "education_subject_id";
        public static final String degree_id = "degree_id";
        public static final String stt_id = "stt_id";
        public static final String std_id = "std_id";
        public static final String std_name = "std_name";
        public static final String stg_id = "stg_id";
        public static final String stg_name = "stg_name";
        public static final String subject_id = "subject_id";
        public static final String is_head = "is_head";
        public static final String joining_date = "joining_date";
        public static final String posting_date = "posting_date";
        public static final String st_verification_status = "st_verification_status";
        public static final String st_professional_qualification = "st_professional_qualification";
        public static final String st_increase_professional_qualification = "st_increase_professional_qualification";
        public static final String st_certificates = "st_certificates";
        public static final String st_certificate_last_year = "st_certificate_last_year";
        public static final String st_head_charge = "st_head_charge";

        public static final String st_is_dual_national = "st_is_dual_national";
        public static final String st_dual_national_country = "st_dual_national_country";
        public static final String st_rejection_reason = "st_rejection_reason";

        public static final String st_is_dob_same = "st_is_dob_same";
        public static final String st_dob_matric = "st_dob_matric";
        public static final String st_date_of_joining_at_present_post = "st_date_of_joining_at_present_post";
        public static final String st_domicile_idFk = "st_domicile_idFk";
        public static final String st_username = "st_username";
        public static final String st_password = "st_password";
        public static final String st_post_idFk = "st_post_idFk";
        public static final String st_mark_status = "st_mark_status";
    }


    /**
     * Same query, filter and order as getTeachersLocallyAddedByAEO, but it reads the "schools"
     * preference and returns full Teacher objects rather than summaries.
     */
    public static ArrayList<Person> getNonRejectedTeachers() {
        ArrayList<Person> dataList = new ArrayList<>();
        try {
            // Default 0 if the preference is unset. NULL statuses are excluded just as 'Rejected'
            // ones are.
            String where = "(" + "school_idFk" + " = " + AppPreferences.getInt("schools", 0) + ")"
                    + " AND ( " + TeacherColumns.st_verification_status + " !='Rejected' )";

            // Because of the INNER JOIN, a teacher needs a matching teacher_grades row to appear.
            // Both tables have a stg_id column, so SELECT * returns it twice.
            Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM  " + TABLE_TEACHERS + " as t INNER JOIN " + "teacher_grades" + " as g on t." + TeacherColumns.stg_id +
                    " = g." + "stg_id" + " WHERE " + where
                    + " ORDER BY cast(g." + "stg_name" + " as Integer) DESC, t." + TeacherColumns.name + " COLLATE NOCASE", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // getTeacherObj returns null on a bad row, and that null goes into the
                        // list as is.
                        dataList.add(getTeacherObj(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * Counts non-rejected teachers at the school in the "schools" preference whose designation
     * name is exactly 'PST' or 'ESE'. SQLite's = on text is case-sensitive by default, so 'pst' is
     * not counted.
     */
    public static int getPrimaryTeachersCount() {
        try {
            String where = "(" + "school_idFk" + " = " + AppPreferences.getInt("schools", 0) + ")"
                    + " AND ( " + TeacherColumns.st_verification_status + " !='Rejected' )"
                    + " AND (" + TeacherColumns.std_name + "='PST'" + " OR " + TeacherColumns.std_name + "='ESE'" + ")";
            // No join with teacher_grades here, so this count can include teachers that
            // getNonRejectedTeachers leaves out because they have no grade row.
            Cursor cursor = DbHelper.getInstance().getReadableDatabase().query(TABLE_TEACHERS, null, where, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // moveToFirst only checks that a row exists. getCount returns the total number
                    // of matching rows. For example, three PST rows and two ESE rows give 5.
                    int count = cursor.getCount();
                    cursor.close();
                    return count;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when nothing matches and also after a caught exception, so 0 does not tell the
        // two apart.
        return 0;
    }

    /**
     * Returns every teacher at the school in the "schools" preference, including rejected ones,
     * with no join and no ORDER BY, so the order is whatever SQLite returns.
     */
    public static ArrayList<Person> getAllTeachersWhere() {
        ArrayList<Person> dataList = new ArrayList<>();
        try {
            String sqlQuery = "SELECT * FROM  " + TABLE_TEACHERS + " WHERE " + "school_idFk" + " = "
                    + AppPreferences.getInt("schools", 0);

            Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery(sqlQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        dataList.add(getTeacherObj(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other list readers, a failure here returns null instead of a partly
            // filled list, so callers must check for null.
            return null;
        }

        return dataList;
    }


    /**
     * The where argument goes into the query as raw SQL with no bound arguments, so any literal in
     * it must already be quoted. A null where selects all rows. Only the first matching row is
     * mapped, and null means no match or a failure.
     */
    public static Person getTeacherWhere(String where) {
        try {
            Cursor cursor = DbHelper.getInstance().getReadableDatabase().query(TABLE_TEACHERS, null, where, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Person person = getTeacherObj(cursor);
                    cursor.close();
                    return person;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void insert(Teacher obj, SQLiteDatabase db) {
        try {
            String where = " WHERE ";
            // Finds the existing row by teacher_id when the id is not empty, and by the local
            // pk_id otherwise. For example, id 105 gives " WHERE teacher_id = '105'". An empty id
            // with pk_id 7 gives " WHERE pk_id = '7'". sqlEscapeString wraps the id in single
            // quotes and doubles any quote inside it.
            if (!AppUtil.getValue(obj.getPerson_id()).isEmpty()) {
                where += TeacherColumns.teacher_id + " = " + DatabaseUtils.sqlEscapeString(obj.getPerson_id());
            } else {
                where += "pk_id" + " = '" + obj.getPk_id() + "'";
            }

            // Passes BaseTableOps the lookup query, the table name and the caller's database.
            // Exceptions are only logged, so a failed write is invisible to the caller.
            BaseTableOps.insertOrUpdateRecord(obj, "SELECT * FROM " + TABLE_TEACHERS + where, TABLE_TEACHERS, db);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills parameters 2 to 52 of sqlInsert in column order and leaves parameter 1 (pk_id)
     * unbound. Java's "" + null gives the text "null", so a missing field is stored as the
     * four-letter string, not as SQL NULL.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, Teacher obj) {
        statement.bindString(2, "" + obj.getPerson_id());
        statement.bindString(3, "" + obj.getPerson_name());
        statement.bindString(4, "" + obj.getUrdu_name());
        statement.bindString(5, "" + obj.getFather_name());
        statement.bindString(6, "" + obj.getDob());
        statement.bindString(7, "" + obj.getPerson_gender());
        statement.bindString(8, "" + obj.getCnic());
        statement.bindString(9, "" + obj.getMarital_status());
        statement.bindString(10, "" + obj.getMobile_no());
        statement.bindString(11, "" + obj.getEmail());
        statement.bindString(12, "" + obj.getAddress());
        statement.bindString(13, "" + obj.getPersonal_no());
        statement.bindString(14, "" + obj.getLevel());
        statement.bindString(15, "" + obj.getEducation_completion_year());
        statement.bindString(16, "" + obj.getEducation_subject());
        statement.bindString(17, "" + obj.getDegree_id());
        statement.bindString(18, "" + obj.getType());
        statement.bindString(19, "" + obj.getDesignation());
        statement.bindString(20, "" + obj.getDesignation_name());
        statement.bindString(21, "" + obj.getGrade());
        statement.bindString(22, "" + obj.getGrade_name());
        statement.bindString(23, "" + obj.getSubject_id());
        statement.bindString(24, "" + obj.getIs_head());
        // This line and those from index 41 on also use the "" + prefix, since bindString throws
        // on null.
        statement.bindString(25, "" + obj.getJoining_date());
        statement.bindString(26, "" + obj.getPosting_date());
        statement.bindString(27, "" + obj.getSt_verification_status());
        statement.bindString(28, "" + obj.getS_district_idFk());
        statement.bindString(29, "" + obj.getS_tehsil_idFk());
        statement.bindString(30, "" + obj.getS_markaz_idFk());
        statement.bindString(31, "" + obj.getSchool_idFK());
        statement.bindString(32, "" + obj.getS_created_at());
        statement.bindString(33, "" + obj.getS_created_by());
        statement.bindString(34, "" + obj.getS_updated_at());
        statement.bindString(35, "" + obj.getS_updated_by());
        statement.bindString(36, "" + obj.getSt_professional_qualification());
        statement.bindString(37, "" + obj.getSt_increase_professional_qualification());
        statement.bindString(38, "" + obj.getSt_certificates());
        statement.bindString(39, "" + obj.getSt_certificate_last_year());
        statement.bindString(40, "" + obj.getSt_head_charge());
        statement.bindString(41, "" + obj.getEducation_subject_id());
        statement.bindString(42, "" + obj.getIs_dual_national());
        statement.bindString(43, "" + obj.getDual_national_country());
        statement.bindString(44, "" + obj.getRejection_reason());
        statement.bindString(45, "" + obj.getIs_dob_same());
        statement.bindString(46, "" + obj.getSt_dob_matric());
        // Order here follows sqlInsert, where the domicile column comes before the present-post
        // joining date, the reverse of getTeacherObj's reading order.
        statement.bindString(47, "" + obj.getSt_domicile());
        statement.bindString(48, "" + obj.getSt_data_of_joining_at_present_post());
        statement.bindString(49, "" + obj.getLoginUserName());
        statement.bindString(50, "" + obj.getLoginPassword());
        statement.bindString(51, "" + obj.getPostedAgainstId());
        statement.bindString(52, "" + obj.getProfileVerificationStatus());

    }

    /**
     * Writes a batch in one transaction: a teacher whose teacher_id is already stored is updated
     * through its own insert, and the rest go through the shared compiled statement. An exception
     * on any element, such as a Person that is not a Teacher, skips setTransactionSuccessful, and
     * endTransaction then rolls back the whole batch.
     */
    public static void insert(ArrayList<Person> dataList, SQLiteDatabase db) {
        db.beginTransaction();

        // Compiled once and reused for each new row, which is why the bindings are cleared after
        // each execute.
        SQLiteStatement statement = db.compileStatement(sqlInsert);

        try {
            for (Person personData : dataList) {
                // Every element must be a Teacher. Any other Person throws ClassCastException and
                // cancels the whole batch.
                Teacher teacher = (Teacher) personData;

                // Matches on teacher_id only. A null id is bound as the text "null", which matches
                // a row stored by bindSqliteStatement with the same null id.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEACHERS + " WHERE " + TeacherColumns.teacher_id + " = ?", new String[]{"" + teacher.getPerson_id()});
                if (cursor != null && cursor.moveToFirst()) {
                    // Existing teacher: keep its local primary key and update it
                    teacher.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                    // This uses the same db handle, so the update is part of this transaction and
                    // commits or rolls back with the rest of the batch.
                    teacher.insert(db);
                } else {
                    bindSqliteStatement(statement, teacher);
                    statement.execute();
                    // Resets every parameter to NULL so the next teacher starts clean, with pk_id
                    // still unbound so a new key is assigned.
                    statement.clearBindings();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Only reached when every element was written. Without this call, endTransaction rolls
            // back all rows of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Closed after the transaction ends on both paths. The caller keeps ownership of db.
            statement.close();
        }
    }

    /**
     * Every column except pk_id is VARCHAR, including dates and ids, so comparisons and sorting on
     * them are textual unless a query casts them. The table already has every column that
     * onUpgrade and runMigrationForVersion add, so those ALTERs are not needed on a table made
     * here.
     */
    public static String getCreateQuery() {
        return "CREATE TABLE " + TABLE_TEACHERS + " ("
                + "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TeacherColumns.teacher_id + " VARCHAR, "
                + TeacherColumns.name + " VARCHAR, "
                + TeacherColumns.s_urdu_name + " VARCHAR, "
                + TeacherColumns.father_name + " VARCHAR, "
                + TeacherColumns.dob + " VARCHAR, "
                + TeacherColumns.gender + " VARCHAR, "
                + TeacherColumns.cnic + " VARCHAR, "
                + TeacherColumns.marital_status + " VARCHAR, "
                + TeacherColumns.teacher_contact + " VARCHAR, "
                + TeacherColumns.email + " VARCHAR, "
                + TeacherColumns.address + " VARCHAR, "
                + TeacherColumns.personal_no + " VARCHAR, "
                + TeacherColumns.level + " VARCHAR, "
                + TeacherColumns.education_complete_year + " VARCHAR, "
                + TeacherColumns.education_subject + " VARCHAR, "
                + TeacherColumns.degree_id + " VARCHAR, "


                + TeacherColumns.stt_id + " VARCHAR, "
                + TeacherColumns.std_id + " VARCHAR, "
                + TeacherColumns.std_name + " VARCHAR, "
                + TeacherColumns.stg_id + " VARCHAR, "
                + TeacherColumns.stg_name + " VARCHAR, "
                + TeacherColumns.subject_id + " VARCHAR, "
                + TeacherColumns.is_head + " VARCHAR, "


                + TeacherColumns.joining_date + " VARCHAR, "
                + TeacherColumns.posting_date + " VARCHAR,"
                + TeacherColumns.st_verification_status + " VARCHAR,"
                + "district_idFk" + " VARCHAR,"
                + "tehsil_idFk" + " VARCHAR,"
                + "markaz_idFk" + " VARCHAR,"
                + "school_idFk" + " VARCHAR,"
                + "created_at" + " VARCHAR,"
                + "created_by" + " VARCHAR,"
                + "updated_at" + " VARCHAR,"
                + "updated_by" + " VARCHAR,"
                + TeacherColumns.st_professional_qualification + " VARCHAR,"
                + TeacherColumns.st_increase_professional_qualification + " VARCHAR,"
                + TeacherColumns.st_certificates + " VARCHAR,"
                + TeacherColumns.st_certificate_last_year + " VARCHAR,"
                + TeacherColumns.st_head_charge + " VARCHAR,"

                + TeacherColumns.education_subject_id + " VARCHAR,"

                + TeacherColumns.st_is_dual_national + " VARCHAR,"
                + TeacherColumns.st_dual_national_country + " VARCHAR,"
                + TeacherColumns.st_rejection_reason + " VARCHAR,"

                + TeacherColumns.st_is_dob_same + " VARCHAR,"
                + TeacherColumns.st_dob_matric + " VARCHAR,"
                + TeacherColumns.st_domicile_idFk + " VARCHAR,"
                + TeacherColumns.st_date_of_joining_at_present_post + " VARCHAR,"
                + TeacherColumns.st_username + " VARCHAR,"
                + TeacherColumns.st_password + " VARCHAR,"
                + TeacherColumns.st_post_idFk + " VARCHAR,"
                + TeacherColumns.st_mark_status +" VARCHAR"
                + ")";

    }

}
