/*
 * Maps the teacher grades table: it builds the CREATE statement, bulk-loads Grade rows through one
 * compiled INSERT OR REPLACE statement, and reads id/name pairs sorted by name for spinners. The
 * create query, the insert column list and the bind positions must stay in the same six-column
 * order. stg_id is the primary key, so inserting a grade whose id is already stored replaces that
 * row.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.Grade;
import pk.gov.valletia.msis.models.SpinnerItem;

public class GradeTable {

    public static final String TABLE_TEACHER_GRADES = "teacher_grades";

    public interface GradeColumns extends BaseColumns {

        String stg_id = "stg_id";
        String stg_name = "stg_name";

    }

    /**
     * Selects stg_id then stg_name, ordered by name ascending, and hands the SQL to
     * BaseTableOps.getRecords; any exception is printed and null is returned, so callers must
     * handle null as well as an empty list.
     */
    public static ArrayList<SpinnerItem> getAllGrades() {
        String query =
                "SELECT " +
                        GradeColumns.stg_id + ", " +
                        GradeColumns.stg_name +
                        " FROM  " +
                        TABLE_TEACHER_GRADES +
                        " ORDER BY " + GradeColumns.stg_name + " ASC";

        try {
            return BaseTableOps.getRecords(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Binds every field as text to positions 1 to 6, which follow the column order in
     * getSqlInsertStatement: id, name, created_at, created_by, updated_at, updated_by.
     */
    public static void bindSqliteStatement(SQLiteStatement stmt, Grade row) {

        stmt.bindString(1, "" + row.getStg_id());
        stmt.bindString(2, "" + row.getStg_name());
        stmt.bindString(3, "" + row.getS_created_at());
        stmt.bindString(4, "" + row.getS_created_by());
        stmt.bindString(5, "" + row.getS_updated_at());
        stmt.bindString(6, "" + row.getS_updated_by());

    }

    /**
     * Reuses one compiled statement for all rows, and clearBindings after each execute resets it
     * for the next row. A failing row is printed and rethrown, leaving earlier rows already
     * executed; finally closes the statement on both paths.
     */
    public static void insert(ArrayList<Grade> grades, SQLiteDatabase db) {
        SQLiteStatement stmt = db.compileStatement(getSqlInsertStatement());

        try {
            for (Grade row : grades) {
                bindSqliteStatement(stmt, row);
                stmt.execute();
                stmt.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            stmt.close();
        }
    }

    public static String getCreateQuery() {

        return "CREATE TABLE " + TABLE_TEACHER_GRADES + " (" +
                "stg_id VARCHAR PRIMARY KEY, " +
                "stg_name VARCHAR, " +
                "created_at VARCHAR," +
                "created_by VARCHAR," +
                "updated_at VARCHAR," +
                "updated_by VARCHAR)";
    }

    private static String getSqlInsertStatement() {
        return "INSERT OR REPLACE INTO " + TABLE_TEACHER_GRADES + " (" +
                GradeColumns.stg_id + " , " +
                GradeColumns.stg_name + " , " +
                "created_at ," +
                "created_by ," +
                "updated_at ," +
                "updated_by ) " +
                "VALUES (?,?,?,?,?, ?)";
    }

}
