/*
 * Keeps the support-staff designation lookup list and serves it as id/name pairs for selection
 * lists. insert writes SupportStaffDesignation objects through one compiled INSERT OR REPLACE
 * statement. getDesignations reads the rows back ordered by name through BaseTableOps.getRecords.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.SupportStaffDesignation;

public class SupportStaffDesignationTable {

    public static final String TABLE_SupportStaffDesignation = "SupportStaffDesignation";

    public interface DesignationColumns extends BaseColumns {
        String id = "id";
        String name = "name";
    }

    public static String getCreateQuery(){
        // id is the primary key, so an insert with an existing id replaces that designation's row.
        return "CREATE TABLE " + TABLE_SupportStaffDesignation +
                " (" +
                DesignationColumns.id + " VARCHAR PRIMARY KEY, " +
                DesignationColumns.name + " VARCHAR, " +
                "created_at" + " VARCHAR,"+
                "created_by" + " VARCHAR,"+
                "updated_at" + " VARCHAR,"+
                "updated_by" + " VARCHAR)";
    }

    private static String getSqlInsertStatement(){
        return  "INSERT OR REPLACE INTO " + TABLE_SupportStaffDesignation + " " +
                "(" + DesignationColumns.id + " , " +
                DesignationColumns.name + " , " +
                "created_at" + " ,"+
                "created_by" + " ,"+
                "updated_at" + " ,"+
                "updated_by" +" ) "+
                "VALUES" +
                " (?,?,?,?,?, ?)";
    }

    /**
     * Binding to "" + value converts each field to text, so a null field is stored as "null" and
     * bindString never receives null.
     */
    public static void bindSqliteStatement(SQLiteStatement registerStatement, SupportStaffDesignation subject){
        registerStatement.bindString(1, "" + subject.getId());
        registerStatement.bindString(2, "" + subject.getName());
        registerStatement.bindString(3, "" + subject.getS_created_at());
        registerStatement.bindString(4, "" + subject.getS_created_by());
        registerStatement.bindString(5, "" + subject.getS_updated_at());
        registerStatement.bindString(6, "" + subject.getS_updated_by());
    }

    /**
     * Logs and then rethrows any exception. The statement is closed in finally, and rows executed
     * before the failure stay in the table.
     */
    public static void insert(ArrayList<SupportStaffDesignation> subjects, SQLiteDatabase sqLiteDatabase) {

        SQLiteStatement deleteStatement = sqLiteDatabase.compileStatement(getSqlInsertStatement());
        try {
            for(SupportStaffDesignation subject : subjects){
                bindSqliteStatement(deleteStatement, subject);
                deleteStatement.execute();
                deleteStatement.clearBindings();
            }

        }catch (Exception ex){
            ex.printStackTrace();
            throw ex;
        } finally {
            deleteStatement.close();
        }
    }

    /**
     * Selects id then name, sorted by name ascending. Returns null when getRecords throws, so
     * callers must handle a null result.
     */
    public static ArrayList<SpinnerItem> getDesignations(){
        try{
            ArrayList<SpinnerItem> result  = BaseTableOps.getRecords("SELECT " + DesignationColumns.id + ", " + DesignationColumns.name + " FROM  " + TABLE_SupportStaffDesignation + " ORDER BY " + DesignationColumns.name + " ASC");
            return result;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

}
