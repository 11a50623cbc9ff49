/*
 * Keeps a lookup table of support staff grades in SQLite. getCreateQuery defines the table, and
 * insert writes a batch of SupportStaffGrade rows through one compiled INSERT OR REPLACE statement
 * filled by bindSqliteStatement. getGrades reads id and name back as SpinnerItem entries, sorted
 * by the grade name read as a number.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.SupportStaffGrade;

public class SupportStaffGrades {


    public static final String TABLE_SupportStaffGrades = "SupportStaffGrades";

    public interface GradeColumns extends BaseColumns {
        String id = "id";
        String name = "name";
    }



    public static ArrayList<SpinnerItem> getGrades(){

        try{
            // The cast makes names sort by number, so "2" comes before "10" instead of after it as
            // plain text ordering would put it; a name with no leading digits casts to 0 and sorts
            // first.
            return BaseTableOps.getRecords("SELECT id, name FROM "+" SupportStaffGrades ORDER BY cast(name as integer) ASC");

        }catch (Exception e){
            e.printStackTrace();

            // Errors are printed and reported as null, so callers must handle null as well as an
            // empty list.
            return null;
        }


    }

    public static void bindSqliteStatement(SQLiteStatement insertStatement,
                                           SupportStaffGrade supportStaffGrade) {

        // Concatenating with "" turns every value into text, so a null field is stored as the
        // string "null". Indices 1 to 6 follow the column order in getSqlInsertStatement.
        insertStatement.bindString(1, ""+supportStaffGrade.getId());
        insertStatement.bindString(2, ""+supportStaffGrade.getName());
        insertStatement.bindString(3, ""+supportStaffGrade.getS_created_at());
        insertStatement.bindString(4, ""+supportStaffGrade.getS_created_by());
        insertStatement.bindString(5, ""+supportStaffGrade.getS_updated_at());
        insertStatement.bindString(6, ""+supportStaffGrade.getS_updated_by());
    }

    public static void insert(ArrayList<SupportStaffGrade> supportStaffGrades, SQLiteDatabase db){

        // The statement is compiled once and reused for every row; clearBindings after each
        // execute keeps one grade's values out of the next.
        SQLiteStatement insertStatement = db.compileStatement(getSqlInsertStatement());

        try{

            for (SupportStaffGrade supportStaffGrade : supportStaffGrades) {

                bindSqliteStatement(insertStatement, supportStaffGrade);
                insertStatement.execute();
                insertStatement.clearBindings();
            }

        }catch (Exception e){
            e.printStackTrace();
            // The error is rethrown after logging, so the caller sees the failure. This method
            // opens no transaction of its own, so rows executed before the failure are not undone
            // here.
            throw e;
        }finally {
            insertStatement.close();
        }

    }




    public static String getCreateQuery() {

        return "CREATE TABLE "+TABLE_SupportStaffGrades+" ("
                + GradeColumns.id + " VARCHAR PRIMARY KEY, "
                + GradeColumns.name + " VARCHAR, "
                + "created_at" + " VARCHAR,"
                + "created_by" + " VARCHAR,"
                + "updated_at" + " VARCHAR,"
                + "updated_by" + " VARCHAR)";
    }


    private static String getSqlInsertStatement() {

        // Because id is the primary key, a grade whose id already exists replaces the old row
        // instead of failing.
        return  "INSERT OR REPLACE" + " INTO " + TABLE_SupportStaffGrades +
                " ("
                + GradeColumns.id + " , "
                + GradeColumns.name + " , "
                + "created_at" + " ,"
                + "created_by" + " ,"
                + "updated_at" + " ,"
                + "updated_by" + " )"
                + " VALUES "
                + "(?,?,?,?,?, ?)";

    }



}
