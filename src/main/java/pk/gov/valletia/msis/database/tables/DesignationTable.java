/*
 * Keeps the designation lookup of ids, names and audit fields. It creates the table, bulk-writes
 * rows with INSERT OR REPLACE keyed by std_id, and lists id and name pairs for spinners.
 * DesignationGradeTable joins on this table's name and std_id column.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Designation;
import pk.gov.valletia.msis.models.SpinnerItem;

public class DesignationTable {

    public static final String TABLE_DESIGNATION = "table_designation";


    public interface DesignationColumns extends BaseColumns {
        public static final String std_id = "std_id";
        public static final String std_name = "std_name";
    }



    /**
     * Sorts by name as text, so "10" comes before "9"; returns null if BaseTableOps.getRecords
     * throws.
     */
    public static ArrayList<SpinnerItem> getAllDesignations() {

        String query = "SELECT std_id, std_name" +

                " FROM  " + TABLE_DESIGNATION +

                " ORDER BY std_name ASC";

        try {

            ArrayList<SpinnerItem> designations = BaseTableOps.getRecords(query);

            return designations;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, Designation d) {

        //String values
        _sqliteStatement.bindString(1, "" + d.getStd_id());    ///Primary Key
        // Indices follow the six-column insert order; a null field is bound as the text "null".
        _sqliteStatement.bindString(2, "" + d.getStd_name());

        _sqliteStatement.bindString(3, "" + d.getS_created_at());
        _sqliteStatement.bindString(4, "" + d.getS_created_by());
        _sqliteStatement.bindString(5, "" + d.getS_updated_at());
        _sqliteStatement.bindString(6, "" + d.getS_updated_by());
    }


    /**
     * Runs without its own transaction and rethrows after closing the statement. An existing
     * std_id is replaced rather than duplicated.
     */
    public static void insert(ArrayList<Designation> rows, SQLiteDatabase db) {

        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());

        try {
            for (Designation d : rows) {
                bindSqliteStatement(statement, d); //To bind insert column-name and value
                statement.execute();
                statement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            statement.close();
        }
    }


    public static String getCreateQuery() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE " + TABLE_DESIGNATION + " (");

        // std_id is the primary key that INSERT OR REPLACE uses to decide between adding and
        // replacing.
        sb.append(DesignationColumns.std_id + " VARCHAR PRIMARY KEY, ");
        sb.append(DesignationColumns.std_name + " VARCHAR");

        sb.append(", created_at VARCHAR");
        sb.append(",created_by VARCHAR");
        sb.append(",updated_at VARCHAR");
        sb.append(",updated_by VARCHAR");
        sb.append(")");

        return sb.toString();
    }


    private static String getSqlInsertStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO ");
        sb.append(TABLE_DESIGNATION);
        sb.append(" (");
        sb.append(DesignationColumns.std_id);
        sb.append(" , ");
        sb.append(DesignationColumns.std_name);
        sb.append(" , ");

        sb.append("created_at");
        sb.append(" ,");
        sb.append("created_by");
        sb.append(" ,");
        sb.append("updated_at");
        sb.append(" ,");
        sb.append("updated_by");

        sb.append(" )");

        // Six placeholders for the six listed columns.
        sb.append(" VALUES (?,?,?,?,?, ?)");
        return sb.toString();
    }
}
