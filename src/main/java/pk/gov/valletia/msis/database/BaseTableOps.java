/*
 * Shared SQLite helpers for the table classes: a query cursor that narrows rows to the user's
 * school when the role level is school, a column check, an insert-or-update driven by a lookup
 * query, an id/name list loader and a row counter. Each method that needs a database takes it from
 * DbHelper's singleton, unless a caller passes one in.
 */
package pk.gov.valletia.msis.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.AppPreferences;

public class BaseTableOps {
    /**
     * Returns an open cursor that the caller must close. At school level the school filter is
     * ANDed in, and an existing clause is wrapped in parentheses so an OR inside it cannot escape
     * the filter. For example, where "year = '2'" with schools 5 becomes "(year = '2') and
     * school_idFk = 5". At other levels a null or empty where queries every row.
     */
    public static Cursor getCursor(String tableName, String where, String orderBy) {
        if (where != null && where.length() > 0) {
            String r_level = AppPreferences.getString("r_level", "");
            if (r_level.equals(Constants.school))
                where = "(" + where + ") and school_idFk = " + AppPreferences.getInt("schools", 0);
        } else {
            String r_level = AppPreferences.getString("r_level", "");
            if (r_level.equals(Constants.school))
                where = "school_idFk = " + AppPreferences.getInt("schools", 0);
        }
        final SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(tableName, null, where, null, null, null, orderBy, null);

        return cursor;
    }

    /** Whether the table already has the column, e.g. before an upgrade step adds it. */
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows but still exposes the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            return cursor.getColumnIndex(column) != -1;
        } finally {
            cursor.close();
        }
    }


    /**
     * The query must return a pk_id column. If it matches a row, that row's pk_id is copied onto
     * info and the record is updated; otherwise a new row is inserted and its returned id is
     * stored back. Only the first matching row counts, and a null db falls back to the writable
     * database.
     */
    public static void insertOrUpdateRecord(CommonInfo info, String query, String tableName, SQLiteDatabase db) {
        DbHelper instance = DbHelper.getInstance();
        if (db == null)
            db = instance.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            info.setPk_id(cursor.getInt(cursor
                    .getColumnIndexOrThrow("pk_id")));
        }
        if (cursor != null)
            cursor.close();
        // A pk_id already above zero on info also leads to an update, even when the query found
        // nothing.
        if (info.getPk_id() > 0) {
            instance.updateRecord(db, tableName, info.getContentValues(), info);
        } else {
            info.setPk_id(instance.insertRecord(db, tableName, info.getContentValues(), info));
        }
    }


    /**
     * Reads column 0 as the item id and column 1 as the name, so the query must select them in
     * that order. Errors are only logged, and the rows gathered so far are returned.
     */
    public static ArrayList<SpinnerItem> getRecords(String query) {

        ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SpinnerItem spinnerItem = new SpinnerItem();

                        String id = cursor.getString(0);
                        String name = cursor.getString(1);
                        spinnerItem.setItem_id(id);
                        spinnerItem.setItem_name(name);
                        spinnerItems.add(spinnerItem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return spinnerItems;
    }


    public static int getRecordsCount(String tableName, String where) {
        int count = 0;
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(tableName, null, where, null, null, null, null, null);

        // getCount gives the full row count; moveToNext only guards the empty case, which returns
        // 0.
        if (cursor.moveToNext()) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }
}
