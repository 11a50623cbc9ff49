/*
 * Maps designations to teacher grades through a link table. It creates the table, bulk-writes link
 * rows with INSERT OR REPLACE, and answers two lookups in opposite directions: grades for a
 * designation and designations for a grade. Both lookups join the link table to a lookup table by
 * id and return id and name pairs from BaseTableOps.getRecords, or null on failure. The insert
 * statement and bindSqliteStatement share the seven-column order stdg_id, designation key, grade
 * key, then four audit fields.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.DesignationGrade;
import pk.gov.valletia.msis.models.SpinnerItem;

public class DesignationGradeTable {

    public static final String TABLE_DESIGNATION_GRADE = "table_designation_grade";


    public interface DesignationGradeColumns extends BaseColumns {
        public static final String stdg_id = "stdg_id";
        public static final String stdg_designation_idFk = "stdg_designation_idFk";
        public static final String stdg_grade_idFk = "stdg_grade_idFk";
    }


    /**
     * Joins link rows for the given designation to teacher_grades and returns each grade's stg_id
     * and stg_name. Names are ordered by their integer cast, so grades 9, 10 and 17 sort
     * numerically rather than as text, and a name without leading digits casts to 0 and sorts
     * first. The id is quoted with sqlEscapeString, so a null argument becomes the literal 'null'.
     */
    public static ArrayList<SpinnerItem> getDesignationGrade(String Designation_ID) {

        String query = "SELECT stg_id, stg_name" +

                " FROM  " + TABLE_DESIGNATION_GRADE + " as tdg" +

                " INNER JOIN teacher_grades as tg" +

                " on tdg." + DesignationGradeColumns.stdg_grade_idFk + " = tg.stg_id" +

                " WHERE " + DesignationGradeColumns.stdg_designation_idFk + " = " + DatabaseUtils.sqlEscapeString("" + Designation_ID) +

                " ORDER BY cast(stg_name as integer) ASC";

        try {

            ArrayList<SpinnerItem> grades = BaseTableOps.getRecords(query);

            return grades;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reverse lookup: link rows for the grade are joined to the designation table to give std_id
     * and std_name. Ordering uses the integer cast of the name, so any names without leading
     * digits all cast to 0 and tie with each other.
     */
    public static ArrayList<SpinnerItem> getDesignationAgainstGrade(String Grade_ID) {

        String query = "SELECT std_id, std_name" +

                " FROM  " + TABLE_DESIGNATION_GRADE + " as tdg" +

                " INNER JOIN " + DesignationTable.TABLE_DESIGNATION + " as td" +

                " on tdg." + DesignationGradeColumns.stdg_designation_idFk + " = td." + DesignationTable.DesignationColumns.std_id +

                " WHERE " + DesignationGradeColumns.stdg_grade_idFk + " = " + DatabaseUtils.sqlEscapeString("" + Grade_ID) +

                " ORDER BY cast(std_name as integer) ASC";

        try {

            ArrayList<SpinnerItem> designations = BaseTableOps.getRecords(query);

            return designations;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, DesignationGrade p) {

        //String values
        _sqliteStatement.bindString(1, "" + p.getStdg_id());    ///Primary Key
        // Indices follow the seven columns of getSqlInsertStatement; concatenation stores a null
        // field as the text "null".
        _sqliteStatement.bindString(2, "" + p.getStdg_designation_idFk());
        _sqliteStatement.bindString(3, "" + p.getStdg_grade_idFk());

        _sqliteStatement.bindString(4, "" + p.getS_created_at());
        _sqliteStatement.bindString(5, "" + p.getS_created_by());
        _sqliteStatement.bindString(6, "" + p.getS_updated_at());
        _sqliteStatement.bindString(7, "" + p.getS_updated_by());
    }


    /**
     * Opens no transaction and rethrows any failure after closing the statement. Rows executed
     * earlier stay written unless the caller's transaction rolls back.
     */
    public static void insert(ArrayList<DesignationGrade> rows, SQLiteDatabase db) {

        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());

        try {
            for (DesignationGrade t : rows) {
                bindSqliteStatement(statement, t); //To bind insert column-name and value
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

        sb.append("CREATE TABLE " + TABLE_DESIGNATION_GRADE + " (");

        // stdg_id is the primary key, so a link row whose id already exists replaces the stored
        // one on insert.
        sb.append(DesignationGradeColumns.stdg_id + " VARCHAR PRIMARY KEY, ");
        sb.append(DesignationGradeColumns.stdg_designation_idFk + " VARCHAR, ");
        sb.append(DesignationGradeColumns.stdg_grade_idFk + " VARCHAR");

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

        sb.append(TABLE_DESIGNATION_GRADE);
        sb.append(" (");
        sb.append(DesignationGradeColumns.stdg_id);
        sb.append(" , ");
        sb.append(DesignationGradeColumns.stdg_designation_idFk);
        sb.append(" , ");
        sb.append(DesignationGradeColumns.stdg_grade_idFk);
        sb.append(" , ");

        sb.append("created_at");
        sb.append(" ,");
        sb.append("created_by");
        sb.append(" ,");
        sb.append("updated_at");
        sb.append(" ,");
        sb.append("updated_by");

        sb.append(" )");

        // Seven placeholders for the seven listed columns.
        sb.append(" VALUES (?,?,?,?,?,?, ?)");
        return sb.toString();
    }

}
