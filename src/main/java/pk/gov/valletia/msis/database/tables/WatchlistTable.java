/*
 * Persists Watchlist rows, with every field stored as text, in the watchlist table and reads them
 * back as Summary objects. insert casts each Summary in the list to Watchlist and writes it
 * through one compiled INSERT OR REPLACE statement, which bindSqliteStatement fills from index 2.
 * getSummary passes the caller's where argument and a table name to BaseTableOps.getCursor, maps
 * each row back, and derives a total student count from three stored columns. dropAndCreate and
 * runMigrationForVersion both drop the table and recreate it from getCreateQuery, discarding every
 * stored row. The create query, the insert column list and the bind indexes must stay aligned.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.Watchlist;

public class WatchlistTable {

    /**
     * Default table name for the no-argument helpers; getSummary can read another table with the
     * same columns through its tblLevel argument.
     */
    public static final String TABLE_WATCHLIST = "watchlist";

    /**
     * Constant names do not always match the SQL names, e.g. sss_school_emis_code is the column
     * emis_code; SQL uses the string values. The four *_idFk columns have no constant here and
     * appear as literals in the create query, the insert statement and getSummary, which must
     * change together.
     */
    public interface WatchlistColumns extends BaseColumns {
        String id = "id";
        String x_name = "x_name";
        String hover_name = "hover_name";
        String sss_school_emis_code = "emis_code";
        String sss_school_name = "school_name";
        String teachers_incomplete_data = "incomplete_teacher";
        String teachers_no_personal_no = "teacher_no_personal_no";
        String teachers_rejected = "rejected_teacher";
        String students_incomplete_data = "incomplete_student";
        String students_unpromoted = "unpromoted_student";
        String tabs = "tabs";
        String tabs_schools = "tabs_with_school";
        String school_incomplete_information = "incomplete_info";
        String school_facility_incomplete = "school_facility_incomplete";
        String school_account_incomplete = "school_account_incomplete";
        String school_information_incomplete = "school_information_incomplete";

        String students_pending = "students_pending";
        String students_enrolled = "students_enrolled";
        String students_rejected = "students_rejected";
        String total_teachers = "total_teachers";
    }

    public static String getCreateQuery(){
        return getCreateQuery(TABLE_WATCHLIST);
    }


    /**
     * Removes all stored rows by dropping the table; a failed drop is only printed, while a failed
     * create propagates to the caller.
     */
    public static void dropAndCreate(SQLiteDatabase db){
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHLIST);
        }catch (Exception e){
            e.printStackTrace();
        }

        db.execSQL(getCreateQuery());
    }

    /**
     * Builds pk_id plus 24 VARCHAR columns, so the counts are stored as text and getSummary parses
     * the student counts back into integers.
     */
    public static String getCreateQuery(String table_name) {
        return "CREATE TABLE " + table_name + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                WatchlistColumns.id + " VARCHAR, " +
                WatchlistColumns.x_name + " VARCHAR, " +
                WatchlistColumns.hover_name + " VARCHAR, " +
                WatchlistColumns.sss_school_emis_code + " VARCHAR, " +
                WatchlistColumns.sss_school_name + " VARCHAR," +
                WatchlistColumns.teachers_incomplete_data + " VARCHAR, " +
                WatchlistColumns.teachers_no_personal_no + " VARCHAR, " +
                WatchlistColumns.teachers_rejected + " VARCHAR, " +
                WatchlistColumns.students_incomplete_data + " VARCHAR, " +
                WatchlistColumns.students_unpromoted + " VARCHAR, " +
                WatchlistColumns.tabs + " VARCHAR, " +
                WatchlistColumns.tabs_schools + " VARCHAR, " +
                WatchlistColumns.school_incomplete_information + " VARCHAR, " +
                "district_idFk VARCHAR, " +
                "tehsil_idFk VARCHAR, " +
                "markaz_idFk VARCHAR, " +
                "school_idFk VARCHAR," +
                WatchlistColumns.students_pending + " VARCHAR, " +
                WatchlistColumns.students_enrolled + " VARCHAR, " +
                WatchlistColumns.students_rejected + " VARCHAR, " +
                WatchlistColumns.school_information_incomplete + " VARCHAR, " +
                WatchlistColumns.school_facility_incomplete + " VARCHAR, " +
                WatchlistColumns.school_account_incomplete + " VARCHAR," +
                WatchlistColumns.total_teachers + " VARCHAR)";
    }

    public static String getSqlInsertStatement(){
        return getSqlInsertStatement(TABLE_WATCHLIST);
    }

    /**
     * Twenty-five placeholders: 1 is pk_id, which bindSqliteStatement leaves NULL so each row gets
     * a new id, and 2 to 25 follow this column list in order.
     */
    public static String getSqlInsertStatement(String table_name){
        return "INSERT OR REPLACE INTO " + table_name + " (" +
                "pk_id , " +
                WatchlistColumns.id + " , " +
                WatchlistColumns.x_name + " , " +
                WatchlistColumns.hover_name + " , " +
                WatchlistColumns.sss_school_emis_code + ", " +
                WatchlistColumns.sss_school_name + "," +
                WatchlistColumns.teachers_incomplete_data + "," +
                WatchlistColumns.teachers_no_personal_no + "," +
                WatchlistColumns.teachers_rejected + "," +
                WatchlistColumns.students_incomplete_data + "," +
                WatchlistColumns.students_unpromoted + "," +
                WatchlistColumns.tabs + "," +
                WatchlistColumns.tabs_schools + "," +
                WatchlistColumns.school_incomplete_information + "," +
                "district_idFk," +
                "tehsil_idFk," +
                "markaz_idFk," +
                "school_idFk," +
                WatchlistColumns.students_pending + "," +
                WatchlistColumns.students_enrolled + "," +
                WatchlistColumns.students_rejected + "," +
                WatchlistColumns.school_information_incomplete + "," +
                WatchlistColumns.school_facility_incomplete + "," +
                WatchlistColumns.school_account_incomplete + "," +
                WatchlistColumns.total_teachers + " " +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Acts only when version_no is 18, dropping and recreating the table just as dropAndCreate
     * does; any other version leaves the table untouched.
     */
    public static void runMigrationForVersion(SQLiteDatabase db,int version_no) {

        if (version_no == 18) {

            try{
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHLIST);
            }catch (Exception e){
                e.printStackTrace();
            }

            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Index n binds the nth column of the insert statement. Moving a column there means
     * renumbering every bind after it. A null getter value is bound as SQL NULL.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, Watchlist watchlist){
        bindText(statement, 2, watchlist.getId());
        bindText(statement, 3, watchlist.getX_name());
        bindText(statement, 4, watchlist.getHover_name());
        bindText(statement, 5, watchlist.getSss_school_emis_code());
        bindText(statement, 6, watchlist.getSss_school_name());
        bindText(statement, 7, watchlist.getTeachers_incomplete_data());
        bindText(statement, 8, watchlist.getTeachers_no_personal_no());
        bindText(statement, 9, watchlist.getTeachers_rejected());
        bindText(statement, 10, watchlist.getStudents_incomplete_data());
        bindText(statement, 11, watchlist.getStudents_unpromoted());
        bindText(statement, 12, watchlist.getTabs());
        bindText(statement, 13, watchlist.getTabs_schools());
        bindText(statement, 14, watchlist.getSchool_incomplete_information());
        bindText(statement, 15, watchlist.getS_district_idFk());
        bindText(statement, 16, watchlist.getS_tehsil_idFk());
        bindText(statement, 17, watchlist.getS_markaz_idFk());
        bindText(statement, 18, watchlist.getSchool_idFK());
        bindText(statement, 19, watchlist.getPending_count());
        bindText(statement, 20, watchlist.getEnrolled_count());
        bindText(statement, 21, watchlist.getRejected_count());
        bindText(statement, 22, watchlist.getSchool_information_incomplete());
        bindText(statement, 23, watchlist.getSchool_facility_incomplete());
        bindText(statement, 24, watchlist.getSchool_account_incomplete());
        bindText(statement, 25, watchlist.getTotal_teachers());
    }

    /**
     * Holds bindSqliteStatement's null check in one place, because bindString alone throws
     * IllegalArgumentException on null.
     */
    private static void bindText(SQLiteStatement statement, int index, String value){
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindString(index, value);
    }

    /**
     * Every element must be a Watchlist. The cast throws ClassCastException for any other Summary
     * type, which ends the loop with the earlier items already written and the error only printed.
     */
    public static void insert(ArrayList<Summary> summaryList, SQLiteDatabase db){
        SQLiteStatement statement = db.compileStatement(WatchlistTable.getSqlInsertStatement());
        try {
            for (Summary watchlist: summaryList){
                WatchlistTable.bindSqliteStatement(statement, (Watchlist)watchlist);
                statement.execute();
                statement.clearBindings();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The compiled statement is released whether or not the loop finished.
            statement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String where){
        return getSummary(where,TABLE_WATCHLIST);
    }

    /**
     * Returns an empty list, not null, when no cursor is produced, no row matches or an error
     * comes before the first row; a later error returns the rows mapped so far.
     */
    public static ArrayList<Summary> getSummary(String where, String tblLevel){
        ArrayList<Summary> summaryArrayList = new ArrayList<>();
        try {

            // What where selects depends on BaseTableOps.getCursor; the mapping below needs every
            // named column in the cursor, since getColumnIndexOrThrow throws for a missing one.
            Cursor cursor = BaseTableOps.getCursor(tblLevel,where,null);

            if(cursor == null)
                return summaryArrayList;

            try {
            // moveToFirst returns false on an empty cursor, so the do-while body runs only when a
            // first row exists.
            if (cursor.moveToFirst()) {
                do {
                    Watchlist watchlist = new Watchlist();

                    watchlist.setId(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.id)));
                    watchlist.setX_name(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.x_name)));
                    watchlist.setHover_name(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.hover_name)));
                    watchlist.setSss_school_emis_code(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.sss_school_emis_code)));
                    watchlist.setSss_school_name(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.sss_school_name)));
                    watchlist.setTeachers_incomplete_data(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.teachers_incomplete_data)));
                    watchlist.setTeachers_no_personal_no(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.teachers_no_personal_no)));
                    // Columns are looked up by name, so the reading order here need not follow the
                    // table's column order.
                    watchlist.setTotal_teachers(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.total_teachers)));
                    watchlist.setTeachers_rejected(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.teachers_rejected)));
                    watchlist.setStudents_incomplete_data(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.students_incomplete_data)));
                    watchlist.setStudents_unpromoted(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.students_unpromoted)));
                    watchlist.setTabs(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.tabs)));
                    watchlist.setTabs_schools(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.tabs_schools)));
                    watchlist.setSchool_incomplete_information(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.school_incomplete_information)));
                    watchlist.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                    watchlist.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                    watchlist.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                    watchlist.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                    // The three student counts are read as text so that each can be parsed on its
                    // own below.
                    String pending_count = cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.students_pending));
                    String enrolled_count = cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.students_enrolled));
                    String rejected_count = cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.students_rejected));

                    // Each count starts at 0 and keeps it when parsing fails; e.g. a NULL column
                    // makes Integer.parseInt throw NumberFormatException.
                    int pending=0, enrolled = 0, rejected = 0;
                    try {
                        pending = Integer.parseInt(pending_count);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        enrolled = Integer.parseInt(enrolled_count);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        rejected = Integer.parseInt(rejected_count);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Integer addition runs before the string concatenation because + groups left
                    // to right. With pending "3", rejected NULL (counted as 0) and enrolled "10",
                    // the sum is 13 and is stored as "13". Only this sum reaches the Watchlist,
                    // and the three raw counts are not set on it.
                    watchlist.setTotal_students(pending+rejected+enrolled+"");

                    watchlist.setSchool_information_incomplete(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.school_information_incomplete)));
                    watchlist.setSchool_facility_incomplete(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.school_facility_incomplete)));
                    watchlist.setSchool_account_incomplete(cursor.getString(cursor.getColumnIndexOrThrow(WatchlistColumns.school_account_incomplete)));

                    summaryArrayList.add(watchlist);

                } while (cursor.moveToNext());
            }
            } finally {
                // Closes the cursor even when mapping a row throws; the outer catch then lets the
                // method return what was collected.
                cursor.close();
            }
        }catch (Exception e){
            // Errors, including any thrown by getCursor, are printed and not rethrown.
            e.printStackTrace();
        }
        return summaryArrayList;
    }
}
