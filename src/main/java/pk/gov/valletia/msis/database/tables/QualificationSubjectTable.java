/*
 * Keeps id and name subject records in qual_subjects. getCreateQuery defines six text columns.
 * insert writes a list through one compiled INSERT OR REPLACE statement that bindSqliteStatement
 * fills. getAllSubjects reads id and name back, sorted by name, through BaseTableOps.getRecords.
 * The bind positions, the insert column order and the create query must change together.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.QualificationSubject;
import pk.gov.valletia.msis.models.SpinnerItem;

public class QualificationSubjectTable {

    public static final String TABLE_QUAL_SUBJECTS = "qual_subjects";

    public interface QualSubjectColumns extends BaseColumns {
        String id = "id";
        String name = "name";

    }

    public static void onUpgrade(SQLiteDatabase db, int dbVersion) {
        // Any version below 13 gets a freshly created, empty table. A failed drop is only logged,
        // while a failed create propagates.
        if (dbVersion < 13) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUAL_SUBJECTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Returns null, not an empty list, when the query throws, so callers must check for null.
     */
    public static ArrayList<SpinnerItem> getAllSubjects() {
        try {
            return BaseTableOps.getRecords("SELECT " + QualSubjectColumns.id +
                    ", " + QualSubjectColumns.name +

                    " FROM  " + TABLE_QUAL_SUBJECTS + " ORDER BY " + QualSubjectColumns.name + " ASC");


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Positions 1 to 6 follow the column order in getSqlInsertStatement. Appending "" turns a null
     * field into the text "null" rather than SQL NULL.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, QualificationSubject record) {

        statement.bindString(1, record.getId() + "");
        statement.bindString(2, record.getName() + "");
        statement.bindString(3, record.getS_created_at() + "");
        statement.bindString(4, record.getS_created_by() + "");
        statement.bindString(5, record.getS_updated_at() + "");
        statement.bindString(6, record.getS_updated_by() + "");

    }

    /**
     * id is the primary key and the statement is INSERT OR REPLACE, so a record whose id already
     * exists replaces that row. Of two records in the list with the same id, the later one wins.
     * Errors are logged and rethrown, and the statement is closed in finally. No transaction is
     * opened here, so rows written before a failure stay unless the caller wraps this in one.
     */
    public static void insert(ArrayList<QualificationSubject> recordsList, SQLiteDatabase db) {
        SQLiteStatement stmt = null;

        stmt = db.compileStatement(getSqlInsertStatement());


        try {

            for (QualificationSubject record : recordsList) {

                bindSqliteStatement(stmt, record);
                // execute and clear bindings
                stmt.execute();
                stmt.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public static String getCreateQuery() {
        String create = "CREATE TABLE " + TABLE_QUAL_SUBJECTS + " (" +

                QualSubjectColumns.id + " VARCHAR PRIMARY KEY, " +
                QualSubjectColumns.name + " VARCHAR, " +
                "created_at" + " VARCHAR," +
                "created_by" + " VARCHAR," +
                "updated_at" + " VARCHAR," +
                "updated_by" + " VARCHAR"

                + ")";

        return create;


    }

    /**
     * The six placeholders map, in order, to id, name, created_at, created_by, updated_at and
     * updated_by.
     */
    private static String getSqlInsertStatement() {
        return "INSERT OR REPLACE INTO " + TABLE_QUAL_SUBJECTS + " (" +
                QualSubjectColumns.id + " , " +
                QualSubjectColumns.name + " , " +
                "created_at" + " ," +
                "created_by" + " ," +
                "updated_at" + " ," +
                "updated_by" + " " +
                ") VALUES (?,?,?,?,?, ?)";
    }
}
