/*
 * Defines the aeo_teachers table and moves AEOTeacher records between it and memory.
 * getCreateQuery and getSqlInsertStatement list the same columns in the same order, and
 * bindSqliteStatement fills the insert placeholders by position, so these three must change
 * together. The upgrade helpers drop and rebuild the table, discarding its rows. getSummary reads
 * rows back through BaseTableOps.getCursor, sorted by teacher name.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.AEOTeacher;
import pk.gov.valletia.msis.models.Summary;

public class AEOTeacherTable {
    /**
     * Used by the no-argument overloads; the overloads that take a name build the same layout
     * under another table.
     */
    public static final String TABLE_AEO_TEACHER = "aeo_teachers";

    /**
     * Column names shared by the create, insert and read code.
     */
    public interface AEOTeacherColumns extends BaseColumns {
        String teacher_id = "teacher_id";
        String teacher_name = "teacher_name";
        String verification_status = "verification_status";
        String designation = "designation";
        String subject = "subject";
        String level = "level";
    }

    public static String getCreateQuery() {
        return getCreateQuery(TABLE_AEO_TEACHER);
    }

    public static String getCreateQuery(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName);
        // pk_id is the row key; the four location keys at the end hold the scope stamped on each
        // record.
        sb.append(" (pk_id INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(", " + AEOTeacherColumns.teacher_id + " VARCHAR");
        sb.append(", " + AEOTeacherColumns.teacher_name + " VARCHAR");
        sb.append(", " + AEOTeacherColumns.verification_status + " VARCHAR");
        sb.append(", " + AEOTeacherColumns.designation + " VARCHAR");
        sb.append(", " + AEOTeacherColumns.subject + " VARCHAR");
        sb.append(", " + AEOTeacherColumns.level + " VARCHAR");
        sb.append(", district_idFk VARCHAR");
        sb.append(",tehsil_idFk VARCHAR");
        sb.append(",markaz_idFk VARCHAR");
        sb.append(",school_idFk VARCHAR");
        sb.append(")");
        return sb.toString();
    }

    /**
     * A failed drop is only logged, and the create still runs.
     */
    public static void dropAndCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AEOTeacherTable.TABLE_AEO_TEACHER);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String createCommonInfoSettingsTable = AEOTeacherTable.getCreateQuery();
        sqLiteDatabase.execSQL(createCommonInfoSettingsTable);
    }

    public static String getSqlInsertStatement() {
        return getSqlInsertStatement(TABLE_AEO_TEACHER);
    }

    public static String getSqlInsertStatement(String table) {
        StringBuilder sb = new StringBuilder();
        // INSERT OR REPLACE replaces any row with the same pk_id. pk_id is never bound, so it
        // stays NULL and SQLite assigns a fresh key, which means each execute adds a row.
        sb.append("INSERT OR REPLACE INTO ").append(table);
        sb.append(" (");
        sb.append(" pk_id ");
        sb.append(", " + AEOTeacherColumns.teacher_id);
        sb.append(", " + AEOTeacherColumns.teacher_name);
        sb.append(", " + AEOTeacherColumns.verification_status);
        sb.append(", " + AEOTeacherColumns.designation);
        sb.append(", " + AEOTeacherColumns.subject);
        sb.append(", " + AEOTeacherColumns.level);
        sb.append(", district_idFk");
        sb.append(",tehsil_idFk");
        sb.append(",markaz_idFk");
        sb.append(",school_idFk");
        sb.append(")");
        sb.append(" VALUES (");
        // Eleven placeholders: pk_id plus the ten data columns, in column-list order.
        sb.append("?,?,?,?,?,?,?,?,?,?,?");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Any database older than 14 gets the table rebuilt empty.
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion) {
        if (oldVersion < 14) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AEOTeacherTable.TABLE_AEO_TEACHER);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String crureetQuery = AEOTeacherTable.getCreateQuery();
            sqLiteDatabase.execSQL(crureetQuery);
        }
    }

    public static void runMigrationForVersion(SQLiteDatabase sqLiteDatabase, int oldVersion) {
        // Only databases at exactly 15 or 17 are rebuilt here; other versions keep their rows.
        if (oldVersion == 15 || oldVersion == 17) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AEOTeacherTable.TABLE_AEO_TEACHER);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String crureetQuery = AEOTeacherTable.getCreateQuery();
            sqLiteDatabase.execSQL(crureetQuery);
        }
    }

    /**
     * Binding starts at index 2 because index 1 is pk_id. bindString rejects null values, so every
     * getter must return a non-null string.
     */
    public static void bindSqliteStatement(SQLiteStatement sqLiteStatement, AEOTeacher aeoTeacher) {

        sqLiteStatement.bindString(2, aeoTeacher.getTeacher_id());
        sqLiteStatement.bindString(3, aeoTeacher.getTeacher_name());
        sqLiteStatement.bindString(4, aeoTeacher.getVerification_status());
        sqLiteStatement.bindString(5, aeoTeacher.getDesignation());
        sqLiteStatement.bindString(6, aeoTeacher.getSubject());
        sqLiteStatement.bindString(7, aeoTeacher.getLevel());
        sqLiteStatement.bindString(8, aeoTeacher.getS_district_idFk());
        sqLiteStatement.bindString(9, aeoTeacher.getS_tehsil_idFk());
        sqLiteStatement.bindString(10, aeoTeacher.getS_markaz_idFk());
        sqLiteStatement.bindString(11, aeoTeacher.getSchool_idFK());
    }

    public static void insert(ArrayList<Summary> summaries, SQLiteDatabase sqLiteDatabase) {

        String insertForAeoTeacherTable = AEOTeacherTable.getSqlInsertStatement();
        // Compiled once and reused for every record; bindings are cleared after each execute so
        // values cannot carry over to the next row.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(insertForAeoTeacherTable);

        try {
            for (Summary summary : summaries) {
                // Every summary must be an AEOTeacher. A different type throws, the catch logs it,
                // and the rows inserted before it remain.
                AEOTeacher aeoTeacher = (AEOTeacher) summary;
                bindSqliteStatement(sqLiteStatement, aeoTeacher);
                sqLiteStatement.execute();
                sqLiteStatement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the statement even when the loop aborts.
            sqLiteStatement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String where) {
        return getSummary(where, TABLE_AEO_TEACHER);
    }

    /**
     * where may be null; getCursor adds the school filter for school-level users. Errors are
     * logged, the rows read so far are returned, and the cursor is closed in finally.
     */
    public static ArrayList<Summary> getSummary(String where, String tableName) {
        Cursor cursor = null;
        ArrayList<Summary> records = new ArrayList<Summary>();

        try {
            String orderBy = AEOTeacherColumns.teacher_name + " ASC";
            cursor = BaseTableOps.getCursor(tableName, where, orderBy);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        AEOTeacher record = new AEOTeacher();

                        record.setTeacher_id(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.teacher_id)));
                        record.setTeacher_name(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.teacher_name)));
                        record.setVerification_status(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.verification_status)));
                        record.setDesignation(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.designation)));
                        record.setSubject(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.subject)));
                        record.setLevel(cursor.getString(cursor.getColumnIndexOrThrow(AEOTeacherColumns.level)));
                        record.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        record.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        record.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        record.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));

                        records.add(record);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }
}
