/*
 * Keeps NSB receipt records in a local table keyed by an autoincrement pk_id, with the server id
 * sna_id unique. Receipts are written as ContentValues one at a time or as a list, updated by
 * local id, and read back through fromCursor. getAllReceipts returns only rows whose sna_status is
 * 0, and failures in the read methods yield null without printing anything.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.NsbReceipt;

public class NsbReceiptsTable {

    public static final String TABLE_NSB_RECEIPTS = "table_nsb_receipts";

    /**
     * Creates the table only when version is exactly 24.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version) {

        if (version == 24) {
            db.execSQL(getCreateQuery());
        }

    }

    /**
     * pk_id is left out so inserts get a generated key and updates keep the existing one.
     */
    private static ContentValues bindObjectWithContentValues(NsbReceipt row) {

        ContentValues values = new ContentValues();
        values.put(ReceiptsColumns.sna_id, row.getServerId());
        values.put(ReceiptsColumns.sna_amount, row.getAmount());
        values.put(ReceiptsColumns.sna_date, row.getDate());
        values.put(ReceiptsColumns.sna_description, row.getDescription());
        values.put(ReceiptsColumns.sna_voucher, row.getVoucher());
        values.put(ReceiptsColumns.sna_status, row.getStatus());

        return values;
    }


    /**
     * The caller must have begun a transaction on db and must end it, since this marks it
     * successful after the loop. A row that conflicts on sna_id makes db.insert return -1 and is
     * skipped, not replaced.
     */
    public static void insertReceipts(ArrayList<NsbReceipt> rows, SQLiteDatabase db) {

        try {
            for (NsbReceipt row : rows) {

                db.insert(TABLE_NSB_RECEIPTS, null, bindObjectWithContentValues(row));

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The generated rowid, or -1 if the insert failed, becomes the object's local id, which
     * updateReceipt later matches on.
     */
    public static void insertSingleReceipt(NsbReceipt row, SQLiteDatabase db) {

        try {

            row.setLocalDbId(db.insert(TABLE_NSB_RECEIPTS, null, bindObjectWithContentValues(row)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites every column but pk_id on the row whose pk_id equals the object's local id.
     */
    public static void updateReceipt(NsbReceipt row, SQLiteDatabase db) {

        try {

            db.update(
                    TABLE_NSB_RECEIPTS,
                    bindObjectWithContentValues(row),
                    "pk_id = ?",
                    new String[]{"" + row.getLocalDbId()}
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns an empty list when no row has status 0 and null when the query throws; the exception
     * is dropped without a trace.
     */
    public static ArrayList<NsbReceipt> getAllReceipts() {

        ArrayList<NsbReceipt> students = new ArrayList<>();

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            Cursor cur = db.query(
                    TABLE_NSB_RECEIPTS,
                    null,
                    ReceiptsColumns.sna_status + " = ?",
                    new String[]{"0"},
                    null, null, null, null
            );

            if (cur != null) {
                while (cur.moveToNext()) {
                    students.add(fromCursor(cur));
                }

                cur.close();
            }


        } catch (Exception e) {
            students = null;
        }

        return students;
    }

    /**
     * Looks up one receipt by local pk_id given as text; null means no match or a failed query.
     */
    public static NsbReceipt getReceipt(String id) {

        NsbReceipt student = null;

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            Cursor cur = db.query(
                    TABLE_NSB_RECEIPTS,
                    null,
                    "pk_id = ?",
                    new String[]{id},
                    null, null, null, null
            );


            if (cur.moveToFirst()) {
                student = NsbReceiptsTable.fromCursor(cur);
            }
            cur.close();

        } catch (Exception e) {
            student = null;
        }

        return student;
    }

    /**
     * Relies on all columns being present, which the null column list in both queries ensures;
     * sna_status is read as an int.
     */
    public static NsbReceipt fromCursor(Cursor cur) {

        NsbReceipt row = new NsbReceipt();
        row.setLocalDbId(cur.getInt(cur.getColumnIndex("pk_id")));
        row.setServerId(cur.getString(cur.getColumnIndex(ReceiptsColumns.sna_id)));
        row.setAmount(cur.getString(cur.getColumnIndex(ReceiptsColumns.sna_amount)));
        row.setDate(cur.getString(cur.getColumnIndex(ReceiptsColumns.sna_date)));
        row.setVoucher(cur.getString(cur.getColumnIndex(ReceiptsColumns.sna_voucher)));
        row.setDescription(cur.getString(cur.getColumnIndex(ReceiptsColumns.sna_description)));
        row.setStatus(cur.getInt(cur.getColumnIndex(ReceiptsColumns.sna_status)));
        return row;
    }

    /**
     * A null selection removes every receipt row.
     */
    public static void clearReceiptsData() {
        DbHelper.getInstance().getReadableDatabase().delete(TABLE_NSB_RECEIPTS, null, null);
    }


    public static String getCreateQuery() {


        return "CREATE TABLE " + TABLE_NSB_RECEIPTS + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "sna_id VARCHAR UNIQUE ," +
                "sna_amount VARCHAR," +
                "sna_voucher VARCHAR," +
                "sna_description VARCHAR," +
                "sna_status INTEGER," +
                "sna_date VARCHAR)";

    }

    public interface ReceiptsColumns extends BaseColumns {

        String sna_id = "sna_id";
        String sna_amount = "sna_amount";
        String sna_voucher = "sna_voucher";
        String sna_description = "sna_description";
        String sna_status = "sna_status";
        String sna_date = "sna_date";

    }

}
