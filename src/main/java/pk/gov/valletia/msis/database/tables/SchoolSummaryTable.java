/*
 * Stores location-level summary rows built from AEOSummary objects. Each row holds a name, hover
 * text, enrolled/rejected/pending counts, an id, a level and location foreign keys.
 * getCreateQuery, getSqlInsertStatement and bindSqliteStatement must list the columns in one
 * order, since binding is by position. insert compiles the insert text once and binds it per row,
 * and getSummary reads rows back by column name in whatever order BaseTableOps.getCursor returns
 * them. onUpgrade, runMigrationForVersion and dropAndCreate all drop the table and recreate it
 * empty.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.models.Summary;

public class SchoolSummaryTable {
    public static final String TABLE_SCHOOL_SUMMARY = "school_summary";


    /**
     * Values are the actual column names. id is an ordinary VARCHAR column, separate from the
     * generated pk_id, and pk_id and the location columns are written as literals.
     */
    public interface SummaryColumns extends BaseColumns {
        String x_name = "x_name";
        String hover_name = "hover_name";
        String enrolled = "enrolled";
        String rejected = "rejected";
        String pending = "pending";
        String id = "id";
        String level = "level";

    }

    public static String getCreateQuery(){
        return getCreateQuery(TABLE_SCHOOL_SUMMARY);
    }

    /**
     * All data columns are VARCHAR, so the three counts are stored as text. The tableName overload
     * creates the same schema under another name, which getSummary(condition, tableName) can read.
     */
    public static String getCreateQuery(String tableName) {
        return "CREATE TABLE " + tableName +
                " (" +
                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SummaryColumns.x_name + " VARCHAR, " +
                SummaryColumns.hover_name + " VARCHAR, " +
                SummaryColumns.enrolled + " VARCHAR, " +
                SummaryColumns.rejected + " VARCHAR, " +
                SummaryColumns.pending + " VARCHAR, " +
                SummaryColumns.id + " VARCHAR, " +
                SummaryColumns.level + " VARCHAR, " +
                "district_idFk" + " VARCHAR," +
                "tehsil_idFk" + " VARCHAR," +
                "markaz_idFk" + " VARCHAR," +
                "school_idFk" + " VARCHAR)";
    }

    public static String getSqlInsertStatement(){
        return  getSqlInsertStatement(TABLE_SCHOOL_SUMMARY);
    }

    /**
     * pk_id is listed but never bound, so it is inserted as NULL and receives a new key. Each
     * execution therefore adds a row; nothing is replaced.
     */
    public static String getSqlInsertStatement(String tableName) {
        return "INSERT OR REPLACE INTO " + tableName + " " +
                "(" + "pk_id" + " , " +
                SummaryColumns.x_name + " , " +
                SummaryColumns.hover_name + " , " +
                SummaryColumns.enrolled + " , " +
                SummaryColumns.rejected + ", " +
                SummaryColumns.pending + "," +
                SummaryColumns.id + "," +
                SummaryColumns.level + "," +
                "district_idFk" + "," +
                "tehsil_idFk" + "," +
                "markaz_idFk" + "," +
                "school_idFk" + " ) " +
                "VALUES" +
                " (?,?,?,?,?,?,?,?,?,?,?,?)";
    }


    /**
     * Rebuilds only when upgrading from a version below 14; otherwise the table and its rows are
     * kept.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion){

        if(oldVersion < 14){
            try {

                db.execSQL("DROP TABLE IF EXISTS " + SchoolSummaryTable.TABLE_SCHOOL_SUMMARY);

            }catch (Exception ex){
                ex.printStackTrace();
            }

            //create the table
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Delegates to dropAndCreate only for version 15 or 17; other values change nothing.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version){
        if (version == 15 || version == 17) {
            dropAndCreate(db);
        }
    }

    /**
     * A DROP failure is only logged, but a failing CREATE throws to the caller.
     */
    public static void dropAndCreate(SQLiteDatabase db){
        try {

            db.execSQL("DROP TABLE IF EXISTS " + SchoolSummaryTable.TABLE_SCHOOL_SUMMARY);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.execSQL(getCreateQuery());
    }

    /**
     * Index 1 (pk_id) is skipped. Index 7 stores getId in the id column and index 12 stores
     * school_idFk, matching the insert column order. A null from any getter makes bindString
     * throw.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, AEOSummary s){
        statement.bindString(2, s.getX_name());
        statement.bindString(3, s.getHover());
        statement.bindString(4, s.getEnrolled_count());
        statement.bindString(5, s.getRejected_count());
        statement.bindString(6, s.getPending_count());
        statement.bindString(7, s.getId());
        statement.bindString(8, s.getLevel());
        statement.bindString(9, s.getS_district_idFk());
        statement.bindString(10, s.getS_tehsil_idFk());
        statement.bindString(11, s.getS_markaz_idFk());
        statement.bindString(12, s.getSchool_idFK());
    }

    /**
     * The cast requires every element to be an AEOSummary. Any exception stops the loop after
     * logging, keeps the rows already written, and the finally block still closes the statement.
     */
    public static void insert(ArrayList<Summary> list, SQLiteDatabase sqLiteDatabase) {
        SQLiteStatement deleteStatement = sqLiteDatabase.compileStatement(SchoolSummaryTable.getSqlInsertStatement());
        try {
            for (Summary s : list) {
                SchoolSummaryTable.bindSqliteStatement(deleteStatement, (AEOSummary) s);
                deleteStatement.execute();
                deleteStatement.clearBindings();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            deleteStatement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String condition){
        return getSummary(condition, TABLE_SCHOOL_SUMMARY);
    }

    /**
     * No ordering is passed to getCursor, and pk_id is not copied into the objects. The result is
     * an empty list when there are no rows or when reading fails before the first row.
     */
    public static ArrayList<Summary> getSummary(String condition, String tableName){

        ArrayList<Summary> result = new ArrayList<Summary>();
        try {

            Cursor cursor = BaseTableOps.getCursor(tableName ,condition, null);
            if (cursor != null) {
                boolean first = cursor.moveToFirst();
                if (first) {
                    do {
                        AEOSummary summary = new AEOSummary();
                        // Values are looked up by column name, so these setters need not follow
                        // the schema order.
                        summary.setX_name(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.x_name)));
                        summary.setHover(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.hover_name)));
                        summary.setRejected_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.rejected)));
                        summary.setPending_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.pending)));
                        summary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.enrolled)));
                        summary.setId(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.id)));
                        summary.setLevel(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.level)));
                        summary.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        summary.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        summary.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        summary.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        result.add(summary);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
