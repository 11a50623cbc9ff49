/*
 * Keeps a roster of students with an attendance mark and location keys in one SQLite table,
 * mapping rows to Attendance objects that are handed out as Person. A bulk load compiles one
 * INSERT OR REPLACE and binds each student inside a single transaction, while getAllStudents reads
 * rows back through getStudentsObj. copyPreviousAttendanceToToday resets the whole roster to
 * today's date and an Unmarked status. The column string, the insert column list, the bind indexes
 * and the cursor reads all name the same 17 columns and must be changed together.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.Attendance;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.utils.AppUtil;

public class AttendanceSheetTable {

    public static final String  TABLE_ATTENDANCE_SHEET = "attendance_sheet";

    /**
     * st_id maps to the column student_id, not st_id; the status and location columns come from
     * BaseColumns rather than this interface.
     */
    public interface AttendanceSheetColumns extends BaseColumns {

        String st_id = "student_id";
        String st_name = "st_name";
        String st_urdu_name = "st_urdu_name";
        String st_father_name = "st_father_name";
        String st_father_urdu_name = "st_father_urdu_name";
        String st_class_id = "st_class_id";
        String st_class_name = "st_class_name";
        String st_section_id = "st_section_id";
        String st_section_name = "st_section_name";
        String att_date = "att_date";
        String st_attendance = "st_attendance";
    }


    /**
     * Column definitions for getCreateQuery: pk_id as autoincrement key, eleven student and
     * attendance columns, then five BaseColumns keys, 17 in all, every one but pk_id stored as
     * VARCHAR.
     */
    public static String attendance_sheet_columns = AttendanceSheetColumns.pk_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            AttendanceSheetColumns.st_id + " VARCHAR, " +
            AttendanceSheetColumns.st_name + " VARCHAR, " +
            AttendanceSheetColumns.st_urdu_name + " VARCHAR, " +
            AttendanceSheetColumns.st_father_name + " VARCHAR, " +
            AttendanceSheetColumns.st_father_urdu_name + " VARCHAR, " +
            AttendanceSheetColumns.st_class_id + " VARCHAR, "+
            AttendanceSheetColumns.st_class_name + " VARCHAR, " +
            AttendanceSheetColumns.st_section_id + " VARCHAR, "+
            AttendanceSheetColumns.st_section_name + " VARCHAR, " +
            AttendanceSheetColumns.att_date + " VARCHAR, " +
            AttendanceSheetColumns.st_attendance + " VARCHAR"
            + "," + BaseColumns.status + " VARCHAR"
            + "," + BaseColumns.district_idFk + " VARCHAR"
            + "," + BaseColumns.tehsil_idFk + " VARCHAR"
            + "," + BaseColumns.markaz_idFk + " VARCHAR"
            + "," + BaseColumns.school_idFk + " VARCHAR";

    /**
     * Lists 17 columns and 17 placeholders in table order, so placeholder n fills column n; pk_id
     * at position 1 is never bound, stays NULL and so gets a new rowid on each execute.
     */
    private static String getSqlInsertStatement( String tbl_name) {
        String insert_sql = "INSERT OR REPLACE INTO ";
        String insert_columns = AttendanceSheetColumns.pk_id
                + "," + AttendanceSheetColumns.st_id
                + " , " + AttendanceSheetColumns.st_name
                + " , " + AttendanceSheetColumns.st_urdu_name
                + " , " + AttendanceSheetColumns.st_father_name
                + " , " + AttendanceSheetColumns.st_father_urdu_name
                + " , " + AttendanceSheetColumns.st_class_id
                + " , " + AttendanceSheetColumns.st_class_name
                + " , " + AttendanceSheetColumns.st_section_id
                + " , " + AttendanceSheetColumns.st_section_name
                + " , " + AttendanceSheetColumns.att_date
                + " , " + AttendanceSheetColumns.st_attendance
                + " ," + BaseColumns.status
                + " ," + BaseColumns.district_idFk
                + " ," + BaseColumns.tehsil_idFk
                + " ," + BaseColumns.markaz_idFk
                + " ," + BaseColumns.school_idFk;

        String insert_values = " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return insert_sql
                + tbl_name + " ("
                + insert_columns + " )"
                + insert_values;
    }

    /**
     * Binds positions 2 to 17 in the insert's column order; string concatenation turns every value
     * into text, so a null getter result is stored as the word null and any other value as its
     * toString form.
     */
    public static void bindSqliteStatement(SQLiteStatement sqLiteStatement, Attendance attendance) {
        sqLiteStatement.bindString(2, "" + attendance.getPerson_id());
        sqLiteStatement.bindString(3, "" + attendance.getPerson_name());
        sqLiteStatement.bindString(4, "" + attendance.getS_urdu_name());
        sqLiteStatement.bindString(5, "" + attendance.getFather_name());
        sqLiteStatement.bindString(6, "" + attendance.getS_fg_urdu_name());
        sqLiteStatement.bindString(7, "" + attendance.getClass_id());
        sqLiteStatement.bindString(8, "" + attendance.getClass_name());
        sqLiteStatement.bindString(9, "" + attendance.getSection_id());
        sqLiteStatement.bindString(10, "" + attendance.getClass_section());
        sqLiteStatement.bindString(11, "" + attendance.getAtt_date());
        sqLiteStatement.bindString(12, "" + attendance.getS_attendance());
        sqLiteStatement.bindString(13, "" + attendance.getS_status());
        sqLiteStatement.bindString(14, "" + attendance.getS_district_idFk());
        sqLiteStatement.bindString(15, "" + attendance.getS_tehsil_idFk());
        sqLiteStatement.bindString(16, "" + attendance.getS_markaz_idFk());
        sqLiteStatement.bindString(17, "" + attendance.getSchool_idFK());
    }

    /**
     * Always creates attendance_sheet; a table name passed to insertStudents or getAllStudents
     * must already hold the same 17 columns.
     */
    public static String getCreateQuery(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(TABLE_ATTENDANCE_SHEET).append(" ( ").append(attendance_sheet_columns).append(" )");
        return builder.toString();
    }

    /**
     * Databases older than version 12 lose the table and its rows and get an empty one; a failed
     * drop is only printed, while a failed create reaches the caller.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion){
        if (oldVersion < 12) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCE_SHEET);
            }catch (Exception e){
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Uses db, or the DbHelper singleton's writable database when db is null, and leaves the write
     * to DbHelper.insertRecord with the model's ContentValues instead of the compiled statement.
     */
    public static void insert(CommonInfo common_model, SQLiteDatabase db) {
        DbHelper dbHelper= DbHelper.getInstance();
        SQLiteDatabase database = (db == null)? dbHelper.getWritableDatabase() : db;
        dbHelper.insertRecord(database,TABLE_ATTENDANCE_SHEET, common_model.getContentValues(), common_model);
    }

    public static ArrayList<Person> getAllStudents(String where) {
        return getAllStudents(TABLE_ATTENDANCE_SHEET, where);
    }

    /**
     * Returns null if the query or loop throws but an empty list when nothing matches, so callers
     * must test both. Passing null to getStudentsObj gives each row a new Attendance, and a row
     * whose mapping fails is added as a null entry.
     */
    public static ArrayList<Person> getAllStudents(String TABLE, String where) {
        ArrayList<Person> students_list = new ArrayList<Person>();
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.query(TABLE, null, where, null, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Person person = getStudentsObj(null, cursor);
                        students_list.add(person);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return students_list;

    }


    /**
     * Refills the given Attendance, or a new one when it is null; pk_id is read as an int,
     * everything else as strings. On any failure, such as a missing column, null is returned,
     * though a passed-in object may already be partly changed.
     */
    public static Person getStudentsObj(Attendance attendance, Cursor cursor) {
        try {
            if (null == attendance)
                attendance = new Attendance();
            attendance.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.pk_id)));
            attendance.setPerson_id(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_id)));
            attendance.setPerson_name(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_name)));
            attendance.setS_urdu_name(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_urdu_name)));
            attendance.setFather_name(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_father_name)));
            attendance.setS_fg_urdu_name(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_father_urdu_name)));
            attendance.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_class_id)));
            attendance.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_class_name)));
            attendance.setSection_id(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_section_id)));
            attendance.setClass_section(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_section_name)));
            attendance.setAtt_date(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.att_date)));
            attendance.setS_attendance(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceSheetColumns.st_attendance)));
            attendance.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns.district_idFk)));
            attendance.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns.tehsil_idFk)));
            attendance.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns.markaz_idFk)));
            attendance.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns.school_idFk)));
            attendance.setS_status(cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns.status)));
            return attendance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyPreviousAttendanceToToday(SQLiteDatabase db){

        SQLiteDatabase database = (db == null)? DbHelper.getInstance().getWritableDatabase() : db;

        // No WHERE clause, so every row gets today's value from AppUtil.getTodaysMonthFormat and
        // the status Unmarked, both inlined as quoted literals; failures are printed and
        // swallowed.
        String update_query = "UPDATE "+TABLE_ATTENDANCE_SHEET+" SET "+ AttendanceSheetColumns.att_date+ " = '"+ AppUtil.getTodaysMonthFormat()+"'"+", "+ AttendanceSheetColumns.st_attendance+" = '"+"Unmarked"+"'"; try { database.execSQL(update_query); } catch(Exception e) { e.printStackTrace(); }
    }

    public static void insertStudents(ArrayList<Person> students_list, SQLiteDatabase db) {

        insertStudents(students_list, db, TABLE_ATTENDANCE_SHEET);
    }

    public static void insertStudents(ArrayList<Person> students_list, SQLiteDatabase db, String table_name) {
        // The method holds its own transaction, so either all students are written or none are
        // kept. Each Person must be an Attendance or the cast throws ClassCastException, and any
        // failure is printed and rethrown wrapped in RuntimeException.
        db.beginTransaction();
        SQLiteStatement sqLiteStatement = db.compileStatement(getSqlInsertStatement(table_name));
        try {
            for (Person person : students_list) {
                Attendance attendance = (Attendance) person;
                bindSqliteStatement(sqLiteStatement, attendance);
                sqLiteStatement.execute();
                sqLiteStatement.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Commits only when setTransactionSuccessful ran after every row executed, otherwise
            // it rolls back; the statement is closed after that.
            db.endTransaction();
            sqLiteStatement.close();
        }
    }
}
