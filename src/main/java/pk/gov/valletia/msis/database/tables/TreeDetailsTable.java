/*
 * Maps tree plantation records between TreeDetails objects and the SQLite table
 * table_tree_details. Rows enter in two ways. insert writes a whole list through one compiled
 * INSERT OR REPLACE statement. insertPlantationEntry writes one object and stores the generated
 * pk_id back into it, so updatePlantationEntry can later target that row. Reads use DbHelper's
 * readable database: getAllTreeDetails returns the rows whose status is 0, and getPlantationEntry
 * looks up one row by pk_id through fromCursor. The create query, the insert column list and the
 * bind indexes must keep the same column order.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.TreeDetails;

public class TreeDetailsTable {
    /**
     * Default table name used by the no-argument helpers and by every query below; the table_name
     * overloads build the same schema or insert under another name.
     */
    public static final String TABLE_TREE_DETAILS = "table_tree_details";

    /**
     * Column names used in SQL; BaseColumns adds _ID and _COUNT constants, but the table's key
     * column is the literal pk_id, not _id.
     */
    public interface TreeDetailsColumns extends BaseColumns {
        String tree_id = "tree_id";
        String tree_type_id = "tree_type_id";
        String plantation_year = "plantation_year";
        String plantation_month = "plantation_month";
        String count = "count";
        String status = "status";
    }

    public static String getCreateQuery(){
        return getCreateQuery(TABLE_TREE_DETAILS);
    }

    /**
     * Builds an autoincrement pk_id followed by six columns; all but status are VARCHAR, so year,
     * month and count are stored as text.
     */
    public static String getCreateQuery(String table_name) {
        return "CREATE TABLE " + table_name + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TreeDetailsColumns.tree_id + " VARCHAR, " +
                TreeDetailsColumns.tree_type_id + " VARCHAR, " +
                TreeDetailsColumns.plantation_year + " VARCHAR, " +
                TreeDetailsColumns.plantation_month + " VARCHAR, " +
                TreeDetailsColumns.count + " VARCHAR, " +
                TreeDetailsColumns.status + " INTEGER)";
    }

    public static String getSqlInsertStatement(){
        return getSqlInsertStatement(TABLE_TREE_DETAILS);
    }

    /**
     * Seven placeholders: number 1 is pk_id and numbers 2 to 7 follow this column list in order,
     * which bindSqliteStatement relies on.
     */
    public static String getSqlInsertStatement(String table_name){
        return "INSERT OR REPLACE INTO " + table_name + " (" +
                "pk_id , " +
                TreeDetailsColumns.tree_id + " , " +
                TreeDetailsColumns.tree_type_id + " , " +
                TreeDetailsColumns.plantation_year + " , " +
                TreeDetailsColumns.plantation_month + " , " +
                TreeDetailsColumns.count + " , " +
                TreeDetailsColumns.status + " " +
                ") VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Binds placeholders 2 to 7 and leaves 1 unbound, so pk_id executes as NULL and SQLite assigns
     * a new row id. bindString throws IllegalArgumentException on null, so each getter used here
     * must return a value.
     */
    public static void bindSqliteStatement(SQLiteStatement statement,TreeDetails treeDetails){
        statement.bindString(2,treeDetails.getTreeId());
        statement.bindString(3,treeDetails.getTreeTypeId());
        statement.bindString(4,treeDetails.getPlantationYear());
        statement.bindString(5,treeDetails.getPlantationMonth());
        statement.bindString(6,treeDetails.getCount());
        // Status is bound as decimal text, e.g. 0 becomes "0"; the INTEGER affinity of the status
        // column stores it as the integer 0, the value getAllTreeDetails filters on.
        statement.bindString(7, treeDetails.getStatus()+"");
    }

    public static void insert(List<TreeDetails> treeDetailsList, SQLiteDatabase db){
        // The statement is compiled once, reused for every item, and closed in the finally block
        // however the loop ends.
        SQLiteStatement statement = db.compileStatement(TreeDetailsTable.getSqlInsertStatement());
        try {
            for (TreeDetails treeDetails: treeDetailsList){
                TreeDetailsTable.bindSqliteStatement(statement, treeDetails);
                statement.execute();
                // Resets all placeholders to NULL before the next item is bound.
                statement.clearBindings();
            }
        }
        catch (Exception e){
            // An exception on one item, such as a null field, ends the loop; items executed before
            // it stay in the table, and the error is only printed, not rethrown.
            e.printStackTrace();
        }
        finally {
            statement.close();
        }
    }

    public static ArrayList<TreeDetails> getAllTreeDetails(){
        ArrayList<TreeDetails> treeDetails=new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            // Selects every column of the rows whose status is 0; the text argument "0" matches
            // the stored integer through the column's INTEGER affinity.
            cursor = db.query(TABLE_TREE_DETAILS, null, TreeDetailsColumns.status + " = ?", new String[]{"0"}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Steps by row count rather than by moveToNext's result; the first moveToNext
                // moves from before the first row to row 0.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    TreeDetails treeDetails1=new TreeDetails();
                    treeDetails1.setLocalDbId(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                    treeDetails1.setTreeId(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.tree_id)));
                    treeDetails1.setTreeTypeId(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.tree_type_id)));
                    treeDetails1.setPlantationYear(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.plantation_year)));
                    treeDetails1.setPlantationMonth(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.plantation_month)));
                    treeDetails1.setCount(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.count)));
                    treeDetails1.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(TreeDetailsColumns.status)));
                    treeDetails.add(treeDetails1);
                }
            }
        }catch (Exception e)
        {
            // Failures are only logged, so the caller gets the rows mapped before the error,
            // possibly an empty list, and never null.
            Log.d("Exception",""+e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return treeDetails;
    }

    public static void insertPlantationEntry(TreeDetails treeDetails, SQLiteDatabase db){
        try {
            // The values leave out pk_id, so SQLite generates it; db.insert returns that row id,
            // or -1 when the insert fails.
            long localId = db.insert(TABLE_TREE_DETAILS, null, bindObjectWithContentValues(treeDetails));
            // The new id, or -1 on failure, is written back for updatePlantationEntry; with -1 a
            // later update matches no row.
            treeDetails.setLocalDbId(localId);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void updatePlantationEntry(TreeDetails treeDetails, SQLiteDatabase db){
        try {
            // Rewrites all six data columns of the row whose pk_id equals the object's local id,
            // passed as its decimal string, e.g. 42 as "42".
            db.update(TABLE_TREE_DETAILS, bindObjectWithContentValues(treeDetails), "pk_id = ?", new String[]{treeDetails.getLocalDbId() + ""});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static TreeDetails getPlantationEntry(String localId){
        Cursor cursor;
        TreeDetails treeDetails = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            // pk_id is the primary key, so at most one row comes back.
            cursor = db.query(TABLE_TREE_DETAILS, null, "pk_id = ?", new String[]{localId}, null , null ,null , null);
            if (cursor.moveToFirst()) {
                treeDetails = TreeDetailsTable.fromCursor(cursor);
            }
            cursor.close();
        }
        catch (Exception e){
            // Any exception yields null here, and a pk_id with no row also ends in null.
            return null;
        }
        return treeDetails;
    }

    /**
     * Holds the six data columns without pk_id, so an insert generates a key and an update leaves
     * the existing key unchanged.
     */
    private static ContentValues bindObjectWithContentValues(TreeDetails treeDetails) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TreeDetailsColumns.tree_id, treeDetails.getTreeId());
        contentValues.put(TreeDetailsColumns.tree_type_id, treeDetails.getTreeTypeId());
        contentValues.put(TreeDetailsColumns.plantation_year, treeDetails.getPlantationYear());
        contentValues.put(TreeDetailsColumns.plantation_month, treeDetails.getPlantationMonth());
        contentValues.put(TreeDetailsColumns.count, treeDetails.getCount());
        contentValues.put(TreeDetailsColumns.status, treeDetails.getStatus());

        return contentValues;
    }

    /**
     * Maps the row the cursor is on; the caller must position it first and include all seven
     * columns, since getColumnIndexOrThrow throws IllegalArgumentException for a missing one.
     */
    public static TreeDetails fromCursor(Cursor cursor){
        TreeDetails treeDetails = new TreeDetails();
        treeDetails.setLocalDbId(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
        treeDetails.setTreeId(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.tree_id)));
        treeDetails.setTreeTypeId(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.tree_type_id)));
        treeDetails.setPlantationYear(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.plantation_year)));
        treeDetails.setPlantationMonth(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.plantation_month)));
        treeDetails.setCount(cursor.getString(cursor.getColumnIndexOrThrow(TreeDetailsColumns.count)));
        treeDetails.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(TreeDetailsColumns.status)));
        return treeDetails;
    }
}
