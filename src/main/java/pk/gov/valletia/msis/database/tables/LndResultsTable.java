/*
 * Stores LND result rows (month, year, name, id, three subject marks and district, tehsil and
 * markaz keys) in a local table with an autoincrement pk_id. Rows go in as ContentValues built by
 * bindObjectWithContentValues and come back through fromCursor, so the literal column names in
 * those two methods and getCreateQuery must match. The migration rebuilds the table from scratch,
 * and reads take a raw selection string from the caller.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.LNDResult;

public class LndResultsTable {

    public static final String TABLE_LND_RESULTS = "table_lnd_results";

    public interface LndResultsColumns extends BaseColumns {

        String lr_month = "lr_month";
        String lr_year = "lr_year";
        String lr_name = "lr_name";
        String lr_id = "lr_id";
        String lr_urdu_marks = "lr_urdu_marks";
        String lr_math_marks = "lr_math_marks";
        String lr_eng_marks = "lr_eng_marks";
    }


    /**
     * For any stored version below 26 the table is dropped and recreated, so every existing LND
     * row is discarded; version 26 or higher leaves it alone. For example, version 25 rebuilds and
     * version 26 does nothing.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version) {

        if (version < 26) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LND_RESULTS);
            db.execSQL(getCreateQuery());
        }

    }


    /**
     * pk_id is left out so SQLite assigns it; the three foreign-key columns use string literals
     * because LndResultsColumns does not declare them.
     */
    private static ContentValues bindObjectWithContentValues(LNDResult row) {


        ContentValues values = new ContentValues();
        values.put(LndResultsColumns.lr_month, row.getLr_month());
        values.put(LndResultsColumns.lr_year, row.getLr_year());
        values.put(LndResultsColumns.lr_urdu_marks, row.getUrdu());
        values.put(LndResultsColumns.lr_math_marks, row.getMath());
        values.put(LndResultsColumns.lr_eng_marks, row.getEnglish());
        values.put("district_idFk", row.getS_district_idFk());
        values.put("tehsil_idFk", row.getS_tehsil_idFk());
        values.put("markaz_idFk", row.getS_markaz_idFk());
        values.put(LndResultsColumns.lr_name, row.getLr_name());
        values.put(LndResultsColumns.lr_id, row.getLr_id());

        return values;
    }

    /**
     * Calls setTransactionSuccessful after the loop, so db must already be inside a transaction
     * that the caller begins and ends; otherwise that call throws and the exception is only
     * printed. db.insert reports a failed row by returning -1 rather than throwing, and the loop
     * continues.
     */
    public static void insertLndResults(ArrayList<LNDResult> rows, SQLiteDatabase db) {

        try {
            for (LNDResult row : rows) {

                db.insert(TABLE_LND_RESULTS, null, bindObjectWithContentValues(row));

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * where is used verbatim as the SQL selection with no arguments, and null returns every row.
     * Passing null for columns fetches all columns, which fromCursor needs. On any exception the
     * rows read so far are returned, possibly an empty list, never null.
     */
    public static ArrayList<LNDResult> getLndResults(String where) {

        ArrayList<LNDResult> rows = new ArrayList<>();

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            Cursor cur = db.query(
                    TABLE_LND_RESULTS,
                    null,
                    where,
                    null, null, null,
                    null, null
            );

            if (cur != null) {
                while (cur.moveToNext()) {
                    rows.add(LndResultsTable.fromCursor(cur));
                }

                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rows;
    }

    /**
     * Reads the current cursor row by column name; getColumnIndex gives -1 for a missing column
     * and the getter then fails, so the cursor must include every column from getCreateQuery, as a
     * query with null columns does. Marks stay strings as stored.
     */
    public static LNDResult fromCursor(Cursor cur) {

        LNDResult lndResult = new LNDResult();

        lndResult.setLocalDbId(cur.getInt(cur.getColumnIndex("pk_id")));
        lndResult.setLr_month(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_month)));
        lndResult.setLr_year(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_year)));

        lndResult.setEnglish(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_eng_marks)));
        lndResult.setUrdu(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_urdu_marks)));
        lndResult.setMath(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_math_marks)));

        lndResult.setS_district_idFk(cur.getString(cur.getColumnIndex("district_idFk")));
        lndResult.setS_tehsil_idFk(cur.getString(cur.getColumnIndex("tehsil_idFk")));
        lndResult.setS_markaz_idFk(cur.getString(cur.getColumnIndex("markaz_idFk")));

        lndResult.setLr_name(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_name)));
        lndResult.setLr_id(cur.getString(cur.getColumnIndex(LndResultsColumns.lr_id)));

        return lndResult;
    }


    public static String getCreateQuery() {


        return "CREATE TABLE " + TABLE_LND_RESULTS + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "lr_month VARCHAR," +
                "lr_year VARCHAR," +
                "district_idFk VARCHAR," +
                "tehsil_idFk VARCHAR," +
                "markaz_idFk VARCHAR," +
                "lr_name VARCHAR," +
                "lr_id VARCHAR," +
                "lr_urdu_marks VARCHAR," +
                "lr_math_marks VARCHAR," +
                "lr_eng_marks VARCHAR)";
    }

}
