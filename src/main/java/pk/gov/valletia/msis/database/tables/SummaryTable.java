/*
 * Stores summary rows of several kinds in one table, told apart by a summary_type column. insert
 * binds each Summary plus the type string to one compiled statement. getSummaryOfType selects the
 * rows of one type back into Summary objects. onUpgrade drops and recreates the table for old
 * databases.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Summary;

public class SummaryTable {
    public static final String TABLE_SUMMARY = "summaries";


    /**
     * Values are the literal column names; pk_id is written inline.
     */
    public interface SummaryColumns extends BaseColumns {
        String x_name = "x_name";
        String hover_name = "hover_name";
        String enrolled = "enrolled";
        String rejected = "rejected";
        String pending = "pending";
        String summary_type = "summary_type";

    }

    public static String getCreateQuery(){
        return "CREATE TABLE " + TABLE_SUMMARY +
                " (" +
                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SummaryColumns.x_name + " VARCHAR, " +
                SummaryColumns.hover_name + " VARCHAR, " +
                SummaryColumns.enrolled + " VARCHAR, " +
                SummaryColumns.rejected + " VARCHAR, " +
                SummaryColumns.pending + " VARCHAR, " +
                SummaryColumns.summary_type + " VARCHAR)";
    }

    /**
     * pk_id is never bound, so it stays NULL and each execution adds a new row.
     */
    private static String getSqlInsertStatement(){
        return "INSERT OR REPLACE INTO " + TABLE_SUMMARY + " " +
                "(" + "pk_id" + " , " +
                SummaryColumns.x_name + " , " +
                SummaryColumns.hover_name + " , " +
                SummaryColumns.enrolled + " , " +
                SummaryColumns.rejected + ", " +
                SummaryColumns.pending + "," +
                SummaryColumns.summary_type + " ) "+
                "VALUES" +
                " (?,?,?,?,?,?,?)";
    }

    /**
     * Rebuilds only when upgrading from a version below 13, which discards all stored summaries.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion){

        if(oldVersion < 13){
            try {

                db.execSQL("DROP TABLE IF EXISTS " + SummaryTable.TABLE_SUMMARY);

            }catch (Exception ex){
                ex.printStackTrace();
            }

            //create the table
            db.execSQL(getCreateQuery());
        }

    }

    /**
     * getClass_name is bound twice, so x_name and hover_name always hold the same value. Index 7
     * (summary_type) is left for insert to bind.
     */
    public static void bindSqliteStatement(SQLiteStatement registerStatement, Summary s){
        registerStatement.bindString(2, s.getClass_name());
        registerStatement.bindString(3, s.getClass_name());
        registerStatement.bindString(4, s.getEnrolled_count());
        registerStatement.bindString(5, s.getRejected_count());
        registerStatement.bindString(6, s.getPending_count());
    }

    /**
     * Every row is stored under summaryType, the value getSummaryOfType selects by. An exception
     * ends the loop, keeps the rows written so far, and the finally block closes the statement.
     */
    public static void insert(ArrayList<Summary> list, String summaryType, SQLiteDatabase sqLiteDatabase) {
        SQLiteStatement deleteStatement = sqLiteDatabase.compileStatement(getSqlInsertStatement());
        try {
            for (Summary s : list) {
                bindSqliteStatement(deleteStatement, s);
                // Bound per row because clearBindings on the previous iteration reset it to NULL.
                deleteStatement.bindString(7, summaryType);
                deleteStatement.execute();
                deleteStatement.clearBindings();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            deleteStatement.close();
        }
    }

    /**
     * Reads only hover_name (as the class name) and the three counts; x_name and pk_id are not
     * copied. A null summaryType becomes "null" through String.valueOf, and a value like a'b
     * becomes the literal 'a''b'. Returns an empty list when nothing matches or reading fails.
     */
    public static ArrayList<Summary> getSummaryOfType(String summaryType) {

        ArrayList<Summary> result = new ArrayList<Summary>();
        try {

            // quotes are doubled so the value stays a single SQL string literal
            Cursor cursor = BaseTableOps.getCursor(TABLE_SUMMARY, SummaryColumns.summary_type + " = '" + String.valueOf(summaryType).replace("'", "''") + "'", null);
            if (cursor != null) {
                boolean first = cursor.moveToFirst();
                if (first) {
                    do {
                        Summary summary = new Summary();
                        summary.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.hover_name)));
                        summary.setRejected_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.rejected)));
                        summary.setPending_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.pending)));
                        summary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow(SummaryColumns.enrolled)));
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
