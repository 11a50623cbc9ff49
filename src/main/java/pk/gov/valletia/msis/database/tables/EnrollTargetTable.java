/*
 * Stores per-class enrollment targets in a local SQLite table and reads them back as
 * EnrollTargetModel objects. insert runs one compiled INSERT OR REPLACE for each model, taking the
 * statement text from getSqlInsertStatement and the bound values from bindSqliteStatement.
 * getClassEnrollTargetsList opens the readable database from DbHelper's singleton, walks the rows
 * and caps how many it returns according to the school level.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.EnrollTargetModel;

public class EnrollTargetTable {

    public static final String TABLE_ENROLL_TARGET = "table_enrollment_target";

    /**
     * These names must match the columns in getCreateQuery, because the reader looks each one up
     * with getColumnIndexOrThrow.
     */
    public interface EnrollTargetColumns extends BaseColumns
    {
        String class_id = "class_id";
        String input_target = "input_target";
        String min_target = "min_target";

     }

    public static String getCreateQuery()
    {
        return getCreateQuery(TABLE_ENROLL_TARGET);
    }

    /**
     * All three target columns are VARCHAR, so targets are stored and returned as text; passing a
     * table name builds the same schema under that name.
     */
    public static String getCreateQuery(String tableName)
    {
        return "CREATE TABLE " + tableName + " ("
                + "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "class_id VARCHAR, "
                + "input_target VARCHAR, "
                + "min_target VARCHAR"
                +")";
    }
    public static String getSqlInsertStatement()
    {
        return getSqlInsertStatement(TABLE_ENROLL_TARGET);
    }

    /**
     * The placeholders run pk_id, class_id, input_target, min_target, and bindSqliteStatement
     * binds by these positions, so reordering columns here means changing its indexes too.
     */
    public static String getSqlInsertStatement(String tableName)
    {
        return "INSERT OR REPLACE INTO " + tableName + " ("
                + "pk_id"
                + " , " + EnrollTargetColumns.class_id
                + " , " + EnrollTargetColumns.input_target
                + " , " + EnrollTargetColumns.min_target
                + " ) "
                + "VALUES (?,?,?,?)";
    }
    /**
     * bindString throws IllegalArgumentException on null, so each of the three getters must return
     * a non-null value.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, EnrollTargetModel model)
    {

        // pk_id (index 1) is left unbound so SQLite assigns it
        int index = 2;

        statement.bindString(index++, model.getClassId());
        statement.bindString(index++, model.getInputTarget());
        statement.bindString(index++, model.getMinTarget());
    }
    /**
     * One compiled statement is reused for every model. pk_id is never bound and stays NULL, which
     * gives each execution a new autoincrement id, so the REPLACE never meets an existing key and
     * every model adds a row. An exception stops the loop and is only printed; rows already
     * executed stay written, and the statement is closed either way.
     */
    public static void insert(List<EnrollTargetModel> targetModel, SQLiteDatabase writableDatabase)
    {
        String sql = getSqlInsertStatement();

        SQLiteStatement statement = writableDatabase.compileStatement(sql);


        try
        {
            for(EnrollTargetModel d : targetModel)
            {
                bindSqliteStatement(statement, d);
                statement.execute();
                statement.clearBindings();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Rows come in whatever order the unordered query returns. For Primary, i runs 0 to 5 and the
     * test breaks at i = 6, giving 6 models; Middle gives 9 and High gives 11, and any other level
     * reads every row. The cursor starts before the first row, hence moveToNext before each read.
     * A null level throws on contentEquals, and that exception or any read error is printed, after
     * which the rows gathered so far are returned.
     */
    public static ArrayList<EnrollTargetModel> getClassEnrollTargetsList(String level)
    {
        ArrayList<EnrollTargetModel> list = new ArrayList<>();
        Cursor c = null;

        try {
            String tablename = TABLE_ENROLL_TARGET;

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();

            c = db.query(tablename, null, null, null, null, null, null, null);

            if (c != null && c.getCount() > 0) {

                EnrollTargetModel model;

                int i = 0;
                while (i < c.getCount()) {

                    // each school level only reads the rows up to its highest class
                    if ((level.contentEquals(Constants.Primary) && i > 5)
                            || (level.contentEquals(Constants.Middle) && i > 8)
                            || (level.contentEquals(Constants.High) && i > 10)
                            ) {
                        break;
                    }

                    c.moveToNext();

                    model = new EnrollTargetModel();

                    model.setClassId(c.getString(c.getColumnIndexOrThrow(EnrollTargetColumns.class_id)));
                    model.setInputTarget(c.getString(c.getColumnIndexOrThrow(EnrollTargetColumns.input_target)));
                    model.setMinTarget(c.getString(c.getColumnIndexOrThrow(EnrollTargetColumns.min_target)));

                    list.add(model);


                    i++;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (c != null) {
                c.close();
            }
        }

        // The list may be empty but is never null.
        return list;
    }

}
