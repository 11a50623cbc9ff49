/*
 * Keeps the country lookup table. It creates the table, rebuilds it on upgrade, bulk-writes rows
 * through a compiled INSERT OR REPLACE statement, and lists id and name pairs sorted by name for
 * spinners. getSqlInsertStatement and bindSqliteStatement must agree on the six-column order: id,
 * name, created_at, created_by, updated_at, updated_by.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Country;
import pk.gov.valletia.msis.models.SpinnerItem;

/**
 * Class to create, insert in database table of
 * (Countries)
 */

public class CountryTable {

    public static final String TABLE_COUNTRIES = "countries";


    public interface CountryColumns extends BaseColumns {
        public static final String id = "id";
        public static final String name = "name";
    }


    /**
     * For databases older than version 14 the table is dropped and recreated empty, discarding
     * stored countries. A failed drop is only printed and the create still runs, while a failure
     * in the create propagates to the caller.
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion) {

        if(oldVersion < 14) {

            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRIES);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sqLiteDatabase.execSQL(getCreateQuery());
        }
    }


    /**
     * Returns id and name rows in ascending name order through BaseTableOps.getRecords, or null if
     * that throws, so callers must handle null.
     */
    public static ArrayList<SpinnerItem> getAllCountries() {

        String query = "SELECT id, name" +

                " FROM  " + TABLE_COUNTRIES +

                " ORDER BY name ASC";

        try {

            ArrayList<SpinnerItem> countries = BaseTableOps.getRecords(query);

            return countries;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, Country c) {

        //String values
        _sqliteStatement.bindString(1, "" + c.getId());    ///Primary Key
        // Every value is bound as text built by concatenation, so a null field is stored as the
        // string "null".
        _sqliteStatement.bindString(2, "" + c.getName());

        _sqliteStatement.bindString(3, "" + c.getS_created_at());
        _sqliteStatement.bindString(4, "" + c.getS_created_by());
        _sqliteStatement.bindString(5, "" + c.getS_updated_at());
        _sqliteStatement.bindString(6, "" + c.getS_updated_by());
    }


    /**
     * Opens no transaction of its own and rethrows any failure after closing the statement. Rows
     * executed before a failure stay written unless the caller's transaction rolls back. A row
     * with an existing id replaces the stored one.
     */
    public static void insert(ArrayList<Country> rows, SQLiteDatabase db) {

        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());

        try {
            for (Country c : rows) {
                bindSqliteStatement(statement, c); //To bind insert column-name and value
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


    /**
     * getCreateQuery()
     *
     * @return Query
     * Used to create  table string
     */
    public static String getCreateQuery() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE " + TABLE_COUNTRIES + " (");

        sb.append(CountryColumns.id + " VARCHAR PRIMARY KEY, ");
        sb.append(CountryColumns.name + " VARCHAR");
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
        sb.append(TABLE_COUNTRIES);
        sb.append(" (");
        sb.append(CountryColumns.id);
        sb.append(" , ");
        sb.append(CountryColumns.name);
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
