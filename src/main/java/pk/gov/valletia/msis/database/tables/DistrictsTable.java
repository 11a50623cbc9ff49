/*
 * Holds the district lookup of ids and names only, with no audit columns. It creates the table,
 * bulk-writes districts with INSERT OR REPLACE keyed by district_id, and lists them by name for
 * spinners.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.District;
import pk.gov.valletia.msis.models.SpinnerItem;

public class DistrictsTable {

    public static final String TABLE_DISTRICTS = "table_districts";



    public interface DistrictColumns {
        public static final String district_id = "district_id";
        public static final String district_name = "district_name";
    }



    /**
     * Returns district id and name pairs in ascending text order of name, or null if
     * BaseTableOps.getRecords throws.
     */
    public static ArrayList<SpinnerItem> getAllDistricts() {

        String query = "SELECT district_id, district_name" +

                " FROM  " + TABLE_DISTRICTS +

                " ORDER BY district_name ASC";

        try {

            ArrayList<SpinnerItem> districts = BaseTableOps.getRecords(query);

            return districts;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, District d) {

        //String values
        _sqliteStatement.bindString(1, "" + d.getDistrictId());    ///Primary Key
        // Binds only id and name, matching the two placeholders; a null getter result is stored as
        // "null".
        _sqliteStatement.bindString(2, "" + d.getName());
    }



    /**
     * Runs without a transaction of its own and rethrows any failure after closing the statement.
     * A district whose id already exists replaces the stored row.
     */
    public static void insert(ArrayList<District> rows, SQLiteDatabase db) {

        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());

        try {
            for (District d : rows) {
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

        sb.append("CREATE TABLE " + TABLE_DISTRICTS + " (");

        // district_id is the primary key, which makes repeated inserts of one district overwrite
        // rather than duplicate.
        sb.append(DistrictColumns.district_id + " VARCHAR PRIMARY KEY, ");
        sb.append(DistrictColumns.district_name + " VARCHAR");

        sb.append(")");

        return sb.toString();
    }



    private static String getSqlInsertStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO ");
        sb.append(TABLE_DISTRICTS);
        sb.append(" (");
        sb.append(DistrictColumns.district_id);
        sb.append(" , ");
        sb.append(DistrictColumns.district_name);

        sb.append(" )");

        sb.append(" VALUES (?,?)");
        return sb.toString();
    }


}
