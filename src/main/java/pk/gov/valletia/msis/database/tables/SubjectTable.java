/*
 * Keeps the subject lookup list in its own table and serves it as id/name pairs for selection
 * lists. insert writes Subject objects through one compiled INSERT OR REPLACE statement.
 * getAllSubjects reads them back sorted by name through BaseTableOps.getRecords.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Subject;

public class SubjectTable {


    public static final String TABLE_TEACHER_SUBJECTS = "teacher_subjects";

    public interface SubjectColumns extends BaseColumns {
        String sts_id = "sts_id";
        String sts_name = "sts_name";
    }

    /**
     * sts_id is the primary key, so an insert with an existing id replaces that subject's row
     * instead of adding a duplicate.
     */
    public static String getCreateQuery(){
        return "CREATE TABLE " + SubjectTable.TABLE_TEACHER_SUBJECTS +
                " (" +
                SubjectTable.SubjectColumns.sts_id  + " VARCHAR PRIMARY KEY, " +
                SubjectTable.SubjectColumns.sts_name + " VARCHAR, " +
                "created_at" + " VARCHAR,"+
                "created_by" + " VARCHAR,"+
                "updated_at" + " VARCHAR,"+
                "updated_by" + " VARCHAR)";
    }

    private static String getSqlInsertStatement(){
        return  "INSERT OR REPLACE INTO " + TABLE_TEACHER_SUBJECTS + " " +
                "(" + SubjectTable.SubjectColumns.sts_id + " , " +
                SubjectTable.SubjectColumns.sts_name + " , " +
                "created_at" + " ,"+
                "created_by" + " ,"+
                "updated_at" + " ,"+
                "updated_by" +" ) "+
                "VALUES" +
                " (?,?,?,?,?, ?)";
    }

    /**
     * The "" + prefix turns every value into a string, so a null getter result is stored as the
     * text "null" and bindString never receives null.
     */
    public static void bindSqliteStatement(SQLiteStatement registerStatement, Subject subject){
        registerStatement.bindString(1, "" + subject.getSts_id());
        registerStatement.bindString(2, "" + subject.getSts_name());
        registerStatement.bindString(3, "" + subject.getS_created_at());
        registerStatement.bindString(4, "" + subject.getS_created_by());
        registerStatement.bindString(5, "" + subject.getS_updated_at());
        registerStatement.bindString(6, "" + subject.getS_updated_by());
    }

    /**
     * After logging, the exception is rethrown to the caller; finally closes the statement first.
     * Rows executed before the failure remain stored.
     */
    public static void insert(ArrayList<Subject> subjects, SQLiteDatabase sqLiteDatabase) {

        SQLiteStatement deleteStatement = sqLiteDatabase.compileStatement(getSqlInsertStatement());
        try {
            for(Subject subject : subjects){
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
     * Selects id then name, sorted by name ascending. Returns null, not an empty list, when
     * getRecords throws, so callers must check for null.
     */
    public static ArrayList<SpinnerItem> getAllSubjects(){
        try{
            ArrayList<SpinnerItem> result  = BaseTableOps.getRecords("SELECT " + SubjectColumns.sts_id + ", " + SubjectColumns.sts_name + " FROM  " + SubjectTable.TABLE_TEACHER_SUBJECTS + " ORDER BY " + SubjectColumns.sts_name + " ASC");
            return result;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

}
