/*
 * Manages a class_summary table whose schema, insert SQL, binding and reading all come from
 * SchoolSummaryTable under this table name, so both tables share one layout. Every migration path
 * rebuilds the table empty rather than altering it.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.models.Summary;

public class ClassSummaryTable {

    public static final String TABLE_CLASS_SUMMARY = "class_summary";

    public static String getCreateQuery() {
        return SchoolSummaryTable.getCreateQuery(TABLE_CLASS_SUMMARY);
    }

    private static String getSqlInsertStatement()  {
        return SchoolSummaryTable.getSqlInsertStatement(TABLE_CLASS_SUMMARY);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // Databases older than version 14 get a fresh empty table; a failed drop is printed and
        // the create still runs.
        if (oldVersion < 14) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_SUMMARY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    public static void dropAndCreate(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_SUMMARY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL(getCreateQuery());
    }


    /**
     * Matches exact versions, not a range: only 15 or 17 rebuild the table, and any other value
     * does nothing.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int versionToRun) {
        switch (versionToRun) {
            case 15:
            case 17:
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_SUMMARY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.execSQL(getCreateQuery());
                break;
        }
    }

    /**
     * Each Summary must be an AEOSummary. With no transaction here, rows executed before a failure
     * stay written unless the caller holds one; the exception is printed and swallowed, so later
     * rows are skipped without notice.
     */
    public static void insert(ArrayList<Summary> summary_list, SQLiteDatabase db) {
        SQLiteStatement sqLiteStatement = db.compileStatement(getSqlInsertStatement());
        try {
            for (Summary summary : summary_list) {
                AEOSummary summary_obj = (AEOSummary) summary;
                SchoolSummaryTable.bindSqliteStatement(sqLiteStatement, summary_obj);
                sqLiteStatement.execute();
                sqLiteStatement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteStatement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String where) {
        return SchoolSummaryTable.getSummary(where, TABLE_CLASS_SUMMARY);
    }
}
