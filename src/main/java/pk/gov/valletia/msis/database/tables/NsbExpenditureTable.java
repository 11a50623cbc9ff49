/*
 * Keeps NSB expenditure records in a local table where pk_id is the local key and sna_id, the
 * server id, is unique. Single records are inserted or updated through ContentValues, bulk lists
 * go through a compiled INSERT OR REPLACE statement, and reads convert cursor rows back with
 * fromCursor. getAllExpenses returns only rows whose sna_status is 0, and clearNsbExpenses empties
 * the table. The column list in sqlInsertStudents and the bind positions in bindSqliteStatement
 * must stay aligned.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.NsbExpense;

public class NsbExpenditureTable {

    public static final String TABLE_NSB_EXPENDITURE = "table_nsb_expenditures";

    /**
     * Creates the table only when the version passed in is exactly 24; any other value, including
     * lower ones, leaves the schema unchanged.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version) {

        if (version == 24) {
            db.execSQL(getCreateQuery());
        }

    }


    /**
     * Position 1 (pk_id) is never bound, so it stays NULL and SQLite assigns a new key. Positions
     * 2 to 12 follow sqlInsertStudents, with status at 11 before date at 12, and each value is
     * turned into text by string concatenation.
     */
    public static void bindSqliteStatement(SQLiteStatement stmt, NsbExpense row) {

        stmt.bindString(2, "" + row.getServerId());
        stmt.bindString(3, "" + row.getAmount());
        stmt.bindString(4, "" + row.getVoucherNumber());
        stmt.bindString(5, "" + row.getDescription());
        stmt.bindString(6, "" + row.getTransferType());
        stmt.bindString(7, "" + row.getChequeType());
        stmt.bindString(8, "" + row.getChequeNumber());
        stmt.bindString(9, "" + row.getCategory());
        stmt.bindString(10, "" + row.getSubCategory());
        stmt.bindString(11, "" + row.getStatus());
        stmt.bindString(12, "" + row.getDate());

    }

    /**
     * Omits pk_id, so an update keeps the row's local key and an insert lets SQLite choose it.
     */
    public static ContentValues bindObjectWithContentValues(NsbExpense row) {

        ContentValues values = new ContentValues();
        values.put(ExpenditureColumns.sna_id, row.getServerId());
        values.put(ExpenditureColumns.sna_amount, row.getAmount());
        values.put(ExpenditureColumns.sna_voucher, row.getVoucherNumber());
        values.put(ExpenditureColumns.sna_description, row.getDescription());
        values.put(ExpenditureColumns.sna_transfer_type, row.getTransferType());
        values.put(ExpenditureColumns.sna_cheque_type, row.getChequeType());
        values.put(ExpenditureColumns.sna_cheque_number, row.getChequeNumber());
        values.put(ExpenditureColumns.sna_category, row.getCategory());
        values.put(ExpenditureColumns.sna_sub_category, row.getSubCategory());
        values.put(ExpenditureColumns.sna_date, row.getDate());
        values.put(ExpenditureColumns.sna_status, row.getStatus());

        return values;
    }

    /**
     * Stores the new rowid on the object so later updateExpense calls can find the row; db.insert
     * returns -1 on a conflict such as a repeated sna_id, and that -1 is stored too.
     */
    public static void insertSingleExpense(NsbExpense row, SQLiteDatabase db) {

        try {

            row.setLocalDbId(db.insert(TABLE_NSB_EXPENDITURE, null, bindObjectWithContentValues(row)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the row by its local pk_id, so it only changes a row whose id came from
     * insertSingleExpense or a read; a local id with no stored row updates nothing.
     */
    public static void updateExpense(NsbExpense row, SQLiteDatabase db) {

        try {

            db.update(
                    TABLE_NSB_EXPENDITURE,
                    bindObjectWithContentValues(row),
                    "pk_id = ?",
                    new String[]{"" + row.getLocalDbId()}
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects db to be inside a transaction the caller opened, because setTransactionSuccessful is
     * called after the loop. Errors are printed, not rethrown, and the statement is closed in
     * finally either way.
     */
    public static void insertExpenditures(ArrayList<NsbExpense> rows, SQLiteDatabase db) {

        SQLiteStatement stmt = db.compileStatement(sqlInsertStudents);

        try {
            for (NsbExpense row : rows) {

                // Because sna_id is UNIQUE and pk_id is bound NULL, an expense whose server id is
                // already stored replaces the old row and receives a new pk_id.
                bindSqliteStatement(stmt, row);
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stmt.close();
        }

    }

    /**
     * Twelve columns and twelve placeholders; placeholder 1 is pk_id, which bindSqliteStatement
     * leaves unbound.
     */
    private static String sqlInsertStudents = "INSERT OR REPLACE INTO " + TABLE_NSB_EXPENDITURE + " (" +
            "pk_id" + "," +
            ExpenditureColumns.sna_id + " ," +
            ExpenditureColumns.sna_amount + " ," +
            ExpenditureColumns.sna_voucher + " , " +
            ExpenditureColumns.sna_description + " , " +
            ExpenditureColumns.sna_transfer_type + " , " +
            ExpenditureColumns.sna_cheque_type + " , " +
            ExpenditureColumns.sna_cheque_number + " , " +
            ExpenditureColumns.sna_category + " , " +
            ExpenditureColumns.sna_sub_category + " , " +
            ExpenditureColumns.sna_status + " , " +
            ExpenditureColumns.sna_date +
            " ) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Returns only rows whose sna_status equals 0, an empty list when none match, and null if the
     * query throws.
     */
    public static ArrayList<NsbExpense> getAllExpenses() {

        ArrayList<NsbExpense> students = new ArrayList<>();

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            Cursor cur = db.query(
                    TABLE_NSB_EXPENDITURE,
                    null,
                    ExpenditureColumns.sna_status + " = ?",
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
            e.printStackTrace();
        }

        return students;
    }

    /**
     * id is the local pk_id as a string; returns null when no row has it or the query throws.
     */
    public static NsbExpense getExpense(String id) {

        NsbExpense student = null;

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            Cursor cur = db.query(
                    TABLE_NSB_EXPENDITURE,
                    null,
                    "pk_id = ?",
                    new String[]{id},
                    null, null, null, null
            );


            if (cur.moveToFirst()) {
                student = NsbExpenditureTable.fromCursor(cur);
            }
            cur.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return student;
    }

    /**
     * Columns are looked up by name, so the cursor must carry all table columns; sna_status is
     * read as an int while the other values stay strings.
     */
    public static NsbExpense fromCursor(Cursor cur) {
        NsbExpense row = new NsbExpense();
        row.setLocalDbId(cur.getInt(cur.getColumnIndex("pk_id")));
        row.setServerId(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_id)));
        row.setAmount(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_amount)));
        row.setDate(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_date)));
        row.setVoucherNumber(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_voucher)));
        row.setDescription(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_description)));
        row.setTransferType(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_transfer_type)));
        row.setChequeType(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_cheque_type)));
        row.setChequeNumber(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_cheque_number)));
        row.setCategory(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_category)));
        row.setSubCategory(cur.getString(cur.getColumnIndex(ExpenditureColumns.sna_sub_category)));
        row.setStatus(cur.getInt(cur.getColumnIndex(ExpenditureColumns.sna_status)));
        return row;
    }

    /**
     * A null selection deletes every expenditure row.
     */
    public static void clearNsbExpenses() {
        DbHelper.getInstance().getReadableDatabase().delete(TABLE_NSB_EXPENDITURE, null, null);
    }

    public static String getCreateQuery() {

        return "CREATE TABLE " + TABLE_NSB_EXPENDITURE + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "sna_id VARCHAR UNIQUE ," +
                "sna_amount VARCHAR," +
                "sna_voucher VARCHAR," +
                "sna_description VARCHAR," +
                "sna_transfer_type VARCHAR," +
                "sna_cheque_type VARCHAR," +
                "sna_cheque_number VARCHAR," +
                "sna_category VARCHAR," +
                "sna_sub_category VARCHAR," +
                "sna_status INTEGER," +
                "sna_date VARCHAR)";

    }

    public interface ExpenditureColumns extends BaseColumns {

        String sna_id = "sna_id";
        String sna_amount = "sna_amount";
        String sna_voucher = "sna_voucher";
        String sna_description = "sna_description";
        String sna_transfer_type = "sna_transfer_type";
        String sna_cheque_type = "sna_cheque_type";
        String sna_cheque_number = "sna_cheque_number";
        String sna_category = "sna_category";
        String sna_sub_category = "sna_sub_category";
        String sna_status = "sna_status";
        String sna_date = "sna_date";

    }

}
