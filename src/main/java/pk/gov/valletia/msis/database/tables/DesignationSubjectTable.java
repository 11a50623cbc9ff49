/*
 * Links designations to teacher subjects. It creates the link table, bulk-writes rows with INSERT
 * OR REPLACE keyed by stds_id, and lists the subjects tied to one designation. bindSqliteStatement
 * fills the seven placeholders of getSqlInsertStatement in column order, so the two must change
 * together.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.DesignationSubject;
import pk.gov.valletia.msis.models.SpinnerItem;

public class DesignationSubjectTable {

    public static final String TABLE_DESIGNATION_SUBJECTS = "table_designation_subjects";


    public interface DesignationSubjectColumns extends BaseColumns {
        public static final String stds_id = "stds_id";
        public static final String stds_designation_idFk = "stds_designation_idFk";
        public static final String stds_subject_idFk = "stds_subject_idFk";
    }


    /**
     * Joins link rows for the designation to teacher_subjects and returns sts_id and sts_name
     * pairs with no ORDER BY. Unlike the grade lookups, this method has no try/catch, so an
     * exception from BaseTableOps.getRecords reaches the caller instead of becoming null. A null
     * argument is quoted as the literal 'null'.
     */
    public static ArrayList<SpinnerItem> getDesignationSubject(String Designation_ID) {

        String query = "SELECT sts_id, sts_name" +

                " FROM  " + DesignationSubjectTable.TABLE_DESIGNATION_SUBJECTS + " as tds" +

                " INNER JOIN teacher_subjects as ts" +

                " on tds." + DesignationSubjectColumns.stds_subject_idFk + " = ts.sts_id" +

                " WHERE " + DesignationSubjectColumns.stds_designation_idFk + " = " + DatabaseUtils.sqlEscapeString("" + Designation_ID);


        ArrayList<SpinnerItem> designationSubjects = BaseTableOps.getRecords(query);
        return designationSubjects;

    }


    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, DesignationSubject p) {

        //String values
        _sqliteStatement.bindString(1, "" + p.getStds_id());    ///Primary Key
        // Indices match the insert column order; concatenation stores a null field as the text
        // "null".
        _sqliteStatement.bindString(2, "" + p.getStds_designation_idFk());
        _sqliteStatement.bindString(3, "" + p.getStds_subject_idFk());

        _sqliteStatement.bindString(4, "" + p.getS_created_at());
        _sqliteStatement.bindString(5, "" + p.getS_created_by());
        _sqliteStatement.bindString(6, "" + p.getS_updated_at());
        _sqliteStatement.bindString(7, "" + p.getS_updated_by());
    }


    /**
     * No transaction is opened here; a failure is printed, the statement closed, and the exception
     * rethrown, leaving rows written before it unless the caller's transaction rolls back.
     */
    public static void insert(ArrayList<DesignationSubject> rows, SQLiteDatabase db) {

        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());

        try {
            for (DesignationSubject ds : rows) {
                bindSqliteStatement(statement, ds); //To bind insert column-name and value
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

        sb.append("CREATE TABLE " + TABLE_DESIGNATION_SUBJECTS + " (");

        // stds_id is the primary key, so re-sending a link with the same id overwrites it.
        sb.append(DesignationSubjectColumns.stds_id + " VARCHAR PRIMARY KEY, ");
        sb.append(DesignationSubjectColumns.stds_designation_idFk + " VARCHAR, ");
        sb.append(DesignationSubjectColumns.stds_subject_idFk + " VARCHAR");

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

        sb.append(TABLE_DESIGNATION_SUBJECTS);
        sb.append(" (");
        sb.append(DesignationSubjectColumns.stds_id);
        sb.append(" , ");
        sb.append(DesignationSubjectColumns.stds_designation_idFk);
        sb.append(" , ");
        sb.append(DesignationSubjectColumns.stds_subject_idFk);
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
