/*
 * Stores per-level teacher summary rows in SQLite and reads back the rows for the selected markaz,
 * tehsil or district. getCreateQuery and getSqlInsertStatement take a table name so the layout can
 * be built under another name, and their no-argument forms use teacher_summary. insert compiles
 * one INSERT OR REPLACE and reuses it for each TeacherSummary through bindSqliteStatement.
 * getSummary joins teacher_summary with school_summary and rebuilds TeacherSummary objects,
 * reading some columns by position. onUpgrade, runMigrationForVersion and dropAndCreate rebuild or
 * extend the table, and each rebuild discards all stored rows.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.TeacherSummary;
import pk.gov.valletia.msis.utils.AppPreferences;

public class TeacherSummaryTable {

    public static final String TABLE_TEACHER_SUMMARY = "teacher_summary";


    /**
     * Column order matters, because getSummary reads indices 1 and 4 to 9 by position, so x_name,
     * id, level and the four location keys must stay where they are. can_add_teacher comes before
     * total_students here but after it in the insert list, which works because the insert names
     * its columns.
     */
    public static String getCreateQuery(String tableName) {

        return "CREATE TABLE " + tableName +
                " (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TeacherSummaryColumns.x_name + " VARCHAR, " +
                TeacherSummaryColumns.verified + " VARCHAR, " +
                TeacherSummaryColumns.rejected + " VARCHAR, " +
                TeacherSummaryColumns.id + " VARCHAR, " +
                TeacherSummaryColumns.level + " VARCHAR, " +
                "district_idFk VARCHAR," +
                "tehsil_idFk VARCHAR," +
                "markaz_idFk VARCHAR," +
                "school_idFk VARCHAR," +
                TeacherSummaryColumns.total + " VARCHAR," +
                TeacherSummaryColumns.s_emis_code + " VARCHAR," +
                TeacherSummaryColumns.can_add_teacher + " VARCHAR," +
                TeacherSummaryColumns.total_students + " VARCHAR)";
    }

    public static String getCreateQuery() {

        return getCreateQuery(TABLE_TEACHER_SUMMARY);
    }

    /**
     * A failed drop is only printed, but the create always runs and throws if the table still
     * exists, so the caller sees that failure. Only the default table name is handled.
     */
    public static void dropAndCreate(SQLiteDatabase db)
    {
        try {
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_TEACHER_SUMMARY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String sql = TeacherSummaryTable.getCreateQuery();
        db.execSQL(sql);

    }

    /**
     * Lists fourteen columns against fourteen placeholders. bindSqliteStatement never binds
     * placeholder 1 (pk_id), so SQLite uses NULL and assigns a new id. pk_id is the only unique
     * column in a table from getCreateQuery, so OR REPLACE finds no conflict and each execute adds
     * a row.
     */
    public static String getSqlInsertStatement(String tableName) {

        return "INSERT OR REPLACE INTO " + tableName +
                " (" +

                "pk_id , " +
                TeacherSummaryColumns.x_name + " , " +
                TeacherSummaryColumns.verified + " , " +
                TeacherSummaryColumns.rejected + ", " +
                TeacherSummaryColumns.id + "," +
                TeacherSummaryColumns.level + "," +
                "district_idFk," +
                "tehsil_idFk," +
                "markaz_idFk," +
                "school_idFk," +
                TeacherSummaryColumns.total + "," +
                TeacherSummaryColumns.s_emis_code + "," +
                TeacherSummaryColumns.total_students + "," +
                TeacherSummaryColumns.can_add_teacher + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public static String getSqlInsertStatement() {

        return getSqlInsertStatement(TABLE_TEACHER_SUMMARY);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {

        // Tables from before version 14 are replaced instead of altered, so all their rows are
        // lost.
        if (oldVersion < 14)
        {
            String sql = TeacherSummaryTable.getCreateQuery();

            try {
                db.execSQL("DROP TABLE IF EXISTS teacher_summary");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            db.execSQL(sql);
        }
    }

    public static void runMigrationForVersion(SQLiteDatabase db, int newVersion)
    {
        // newVersion 15 or 17 rebuilds the table with the current layout, which already has
        // can_add_teacher, so the hasColumn check below then skips the ALTER.
        if (newVersion == 15 || newVersion == 17)
        {
            String sql = TeacherSummaryTable.getCreateQuery();

            try {
                db.execSQL("DROP TABLE IF EXISTS teacher_summary");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            db.execSQL(sql);
        }

        // Applies to every newVersion from 29 through 33 inclusive while the column is still
        // missing. Existing rows get '' for the new column. It is appended after total_students, so it sits at a different position than
        // in a freshly created table, and it is read only by name.
        if (newVersion < 34 && newVersion >= 29 && !BaseTableOps.hasColumn(db, TABLE_TEACHER_SUMMARY, TeacherSummaryColumns.can_add_teacher)) {
            db.execSQL("ALTER TABLE " + TABLE_TEACHER_SUMMARY + " ADD COLUMN " + TeacherSummaryColumns.can_add_teacher + " VARCHAR DEFAULT ''");
        }

    }

    /**
     * Values are bound without a "" prefix, and bindString rejects null, so any null getter throws
     * here. Field names differ from column names: the enrolled count goes to verified and the
     * teacher total goes to total.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, TeacherSummary teacherSummary) {
        statement.bindString(2, teacherSummary.getX_name());
        statement.bindString(3, teacherSummary.getEnrolled_count());
        statement.bindString(4, teacherSummary.getRejected_count());
        statement.bindString(5, teacherSummary.getId() );
        statement.bindString(6, teacherSummary.getLevel());
        statement.bindString(7, teacherSummary.getS_district_idFk());
        statement.bindString(8, teacherSummary.getS_tehsil_idFk());
        statement.bindString(9, teacherSummary.getS_markaz_idFk());
        statement.bindString(10, teacherSummary.getSchool_idFK());
        statement.bindString(11, teacherSummary.getTotal_teachers());
        statement.bindString(12, teacherSummary.getS_emis_code());
        statement.bindString(13, teacherSummary.getTotal_students());
        statement.bindString(14, teacherSummary.getCan_add_teacher());
    }

    /**
     * The statement is compiled once and reused. clearBindings after each row resets every
     * placeholder, so pk_id stays NULL. A Summary that is not a TeacherSummary throws
     * ClassCastException, which is caught like a bind error. Rows executed before the failure
     * remain, the rest are skipped, and finally closes the statement in every case.
     */
    public static void insert(ArrayList<Summary> summarylist, SQLiteDatabase sqLiteDatabase) {

        SQLiteStatement summaryStatement = sqLiteDatabase.compileStatement(getSqlInsertStatement());

        try {
            for (Summary item : summarylist) {
                TeacherSummary summary = (TeacherSummary)item;

                bindSqliteStatement(summaryStatement, summary);
                summaryStatement.execute();
                summaryStatement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            summaryStatement.close();
        }
    }

    /**
     * summaryType selects the level. The level id comes from AppPreferences keys "markazes",
     * "selected_tehsils" or "selected_districts", with 0 as the default. A null summaryType throws
     * inside the try and yields an empty list. After a read error, the rows gathered so far are
     * returned.
     */
    public static ArrayList<Summary> getSummary(String summaryType) {

        ArrayList<Summary> list = new ArrayList<>();

        try {

            String query = "";

            // Each branch keeps only rows whose sole non-zero location key is the chosen level. A
            // markaz preference of 12 gives ts.markaz_idFk = 12 with district, tehsil and school
            // all 0. The LEFT JOIN adds school_summary rows on the same key whose x_name equals
            // s_emis_code, repeats a teacher row once per match, and keeps teacher rows that have
            // no match. Any other summaryType leaves query empty.
            if (summaryType.equals(Constants.markaz))
            {
                String where = "ts.markaz_idFk  = " + AppPreferences.getInt("markazes", 0) + " AND ts.district_idFk  = 0 AND ts.tehsil_idFk  = 0 AND ts.school_idFk  = 0";
                query = "SELECT * FROM " + TABLE_TEACHER_SUMMARY + " as ts LEFT JOIN school_summary as ss on ts.markaz_idFk = ss.markaz_idFk  AND ts." + TeacherSummaryColumns.s_emis_code  + " = ss." + TeacherSummaryColumns.x_name + "  WHERE " + where;
            }
            else if (summaryType.equals(Constants.tehsil))
            {
                String where = "ts.markaz_idFk  = 0 AND ts.district_idFk  = 0 AND ts.tehsil_idFk  = " + AppPreferences.getInt("selected_tehsils", 0) + " AND ts.school_idFk  = 0";
                query = "SELECT * FROM " + TABLE_TEACHER_SUMMARY + " as ts LEFT JOIN school_summary as ss on ts.tehsil_idFk = ss.tehsil_idFk  AND ts." + TeacherSummaryColumns.s_emis_code  + " = ss." + TeacherSummaryColumns.x_name + "  WHERE " + where;
            }
            else if (summaryType.equals(Constants.district))
            {
                String where = "ts.markaz_idFk  = 0 AND ts.district_idFk  = " + AppPreferences.getInt("selected_districts", 0) + " AND ts.tehsil_idFk  = 0 AND ts.school_idFk  = 0 ";
                query = "SELECT * FROM " + TABLE_TEACHER_SUMMARY + " as ts LEFT JOIN school_summary as ss on ts.district_idFk = ss.district_idFk  AND ts." + TeacherSummaryColumns.s_emis_code  + " = ss." + TeacherSummaryColumns.x_name + "  WHERE " + where;
            }

            DbHelper mDbHelper = DbHelper.getInstance();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        // Columns shared with the joined table are read by position so the teacher_summary values are used
                        TeacherSummary teacherSummary = new TeacherSummary();
                        // SELECT * lists the ts columns before the ss columns, so indices 1 and 4
                        // to 9 follow the teacher_summary layout; index 8, for example, is
                        // ts.markaz_idFk.
                        teacherSummary.setX_name(cursor.getString(1));
                        teacherSummary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow(TeacherSummaryColumns.verified)));
                        teacherSummary.setRejected_count(cursor.getString(cursor.getColumnIndexOrThrow(TeacherSummaryColumns.rejected)));
                        teacherSummary.setId(cursor.getString(4));
                        teacherSummary.setLevel(cursor.getString(5));
                        teacherSummary.setS_district_idFk(cursor.getString(6));
                        teacherSummary.setS_tehsil_idFk(cursor.getString(7));
                        teacherSummary.setS_markaz_idFk(cursor.getString(8));
                        teacherSummary.setSchool_idFK(cursor.getString(9));
                        teacherSummary.setTotal_teachers(cursor.getString( cursor.getColumnIndexOrThrow(TeacherSummaryColumns.total) ));
                        teacherSummary.setS_emis_code(cursor.getString(cursor.getColumnIndexOrThrow(TeacherSummaryColumns.s_emis_code)));
                        teacherSummary.setTotal_students(cursor.getString(cursor.getColumnIndexOrThrow(TeacherSummaryColumns.total_students )));
                        teacherSummary.setCan_add_teacher (cursor.getString(cursor.getColumnIndexOrThrow(TeacherSummaryColumns.can_add_teacher)));
                        list.add(teacherSummary);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return list;
        }


    }


      /**
       * x_name also serves as the school_summary join column in getSummary. verified stores the
       * enrolled count and total stores the teacher total.
       */
      public interface TeacherSummaryColumns extends BaseColumns {

        String x_name = "x_name";
        String verified = "verified";
        String rejected = "rejected";
        String id = "id";
        String level = "level";
        String total = "total";
        String s_emis_code = "s_emis_code";
        String total_students = "total_students";
        String can_add_teacher    = "can_add_teacher";


    }
}
