/*
 * Defines prev_attendance_sheet as a copy of the attendance sheet layout. Its create query reuses
 * AttendanceSheetTable.attendance_sheet_columns, and student reads and bulk inserts go to
 * AttendanceSheetTable with this table's name. Single CommonInfo records go through
 * DbHelper.insertRecord instead.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;

public class PreviousAttendanceSheetTable {

    public static final String TABLE_PREV_ATTENDANCE_SHEET = "prev_attendance_sheet";

    public static void onUpgrade(SQLiteDatabase db, int dbVersion) {

        // True for any dbVersion below 12. The table is then dropped and recreated, so upgrading
        // from such a version leaves it empty. A failed drop is only logged, but a failed create
        // propagates to the caller.
        if(dbVersion < 8 || dbVersion < 12){
            try {
                db.execSQL("DROP TABLE IF EXISTS " + PreviousAttendanceSheetTable.TABLE_PREV_ATTENDANCE_SHEET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    public static String getCreateQuery() {
        return "CREATE TABLE " + TABLE_PREV_ATTENDANCE_SHEET + " ( " +
                AttendanceSheetTable.attendance_sheet_columns +
                ")";
    }
    public static void insert(CommonInfo model, SQLiteDatabase db) {

        DbHelper dbHelper = DbHelper.getInstance();

        // Callers may pass null to use the writable database of the DbHelper singleton.
        if (db == null) {
            db = dbHelper.getWritableDatabase();
        }

        dbHelper.insertRecord(db, PreviousAttendanceSheetTable.TABLE_PREV_ATTENDANCE_SHEET, model.getContentValues(), model);
    }

    public static ArrayList<Person> getAllStudents(String where) {
        return AttendanceSheetTable.getAllStudents(PreviousAttendanceSheetTable.TABLE_PREV_ATTENDANCE_SHEET, where);
    }

    public static void insertStudents(ArrayList<Person> recordsList, SQLiteDatabase db) {
        AttendanceSheetTable.insertStudents(recordsList, db, PreviousAttendanceSheetTable.TABLE_PREV_ATTENDANCE_SHEET);
    }
}
