/*
 * Defines the SQLite table of per-school result rows and moves SchoolResult objects into and out
 * of it. Each row holds a name, student totals, year, class, level, per-subject average marks and
 * ranks, and location foreign keys. getCreateQuery, getSqlInsertStatement and bindSqliteStatement
 * must list the columns in the same order, because bindSqliteStatement binds by position. insert
 * compiles the insert text once and reuses it for every row, and getSummary reads rows back
 * through BaseTableOps.getCursor with the newest year first. onUpgrade, runMigrationForVersion and
 * dropAndCreate rebuild the table by dropping it, which discards every stored row.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SchoolResult;
import pk.gov.valletia.msis.models.Summary;

public class SchoolResultTable {

    /**
     * Table name used by every overload that takes no tableName argument.
     */
    public static final String TABLE_SCHOOL_RESULT = "school_result";


    /**
     * Each constant's value is the literal column name used by the create, insert and read code,
     * so changing a value renames the column in all three. An existing table keeps the old name
     * until it is rebuilt. pk_id and the four location columns are written as literals instead of
     * constants.
     */
    public interface SummaryResultColumns extends BaseColumns {

        String spsrs_school_name = "spsrs_school_name";
        String total_students = "total_students";
        String year = "year";
        String class_ = "class_";
        String level = "level";
        String english_avg = "english_avg";

        String spsrs_urdu_avg_marks = "spsrs_urdu_avg_marks";
        String spsrs_math_avg_marks = "spsrs_math_avg_marks";
        String spsrs_sci_avg_marks = "spsrs_sci_avg_marks";
        String spsrs_isl_avg_marks = "spsrs_isl_avg_marks";
        String spsrs_ethics_avg_marks = "spsrs_ethics_avg_marks";
        String class_id = "class_id";
        String urdu_rank = "urdu_rank";
        String math_rank = "math_rank";
        String sci_rank = "sci_rank";
        String isl_rank = "isl_rank";
        String ethics_rank = "ethics_rank";
        String english_rank = "english_rank";
        String max_class = "max_class";

    }

    /**
     * A failed DROP is only logged. The CREATE runs outside the try, so its exception reaches the
     * caller, for example when the table still exists after a failed drop.
     */
    public static void dropAndCreate(SQLiteDatabase db){
        try {

            db.execSQL("DROP TABLE IF EXISTS " + SchoolResultTable.TABLE_SCHOOL_RESULT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.execSQL(getCreateQuery());
    }

    public static String getCreateQuery(){
        return getCreateQuery(TABLE_SCHOOL_RESULT);
    }

    /**
     * Every data column is VARCHAR, so averages, ranks and year are stored and compared as text.
     * pk_id is the only integer column, and SQLite fills it in when it is inserted as NULL. The
     * tableName parameter lets the same schema be created under another name, which
     * getSummary(condition, tableName) can then read.
     */
    public static String getCreateQuery(String tableName) {
        return "CREATE TABLE " + tableName +
                " (" +
                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SummaryResultColumns.spsrs_school_name + " VARCHAR, " +
                SummaryResultColumns.total_students + " VARCHAR, " +
                SummaryResultColumns.year + " VARCHAR, " +
                SummaryResultColumns.class_ + " VARCHAR, " +
                SummaryResultColumns.level + " VARCHAR, " +
                SummaryResultColumns.english_avg + " VARCHAR, " +
                SummaryResultColumns.spsrs_urdu_avg_marks + " VARCHAR, " +
                SummaryResultColumns.spsrs_math_avg_marks + " VARCHAR, " +
                SummaryResultColumns.spsrs_sci_avg_marks + " VARCHAR, " +
                SummaryResultColumns.spsrs_isl_avg_marks + " VARCHAR, " +
                SummaryResultColumns.spsrs_ethics_avg_marks + " VARCHAR, " +
                "district_idFk" + " VARCHAR," +
                "tehsil_idFk" + " VARCHAR," +
                "markaz_idFk" + " VARCHAR," +
                "school_idFk" + " VARCHAR," +
                SummaryResultColumns.class_id + " VARCHAR," +
                SummaryResultColumns.urdu_rank + " VARCHAR," +
                SummaryResultColumns.math_rank + " VARCHAR," +
                SummaryResultColumns.sci_rank + " VARCHAR," +
                SummaryResultColumns.isl_rank + " VARCHAR," +
                SummaryResultColumns.ethics_rank + " VARCHAR," +
                SummaryResultColumns.english_rank + " VARCHAR," +
                SummaryResultColumns.max_class + " VARCHAR)";
    }

    public static String getSqlInsertStatement(){
        return  getSqlInsertStatement(TABLE_SCHOOL_RESULT);
    }

    /**
     * pk_id is listed first, but bindSqliteStatement never binds index 1, so it stays NULL and
     * SQLite assigns a fresh key. No other column is unique, so each execution adds a row rather
     * than replacing one.
     */
    public static String getSqlInsertStatement(String tableName) {
        return "INSERT OR REPLACE INTO " + tableName + " " +
                "(" + "pk_id" + " , " +
                SummaryResultColumns.spsrs_school_name + " , " +
                SummaryResultColumns.total_students + " , " +
                SummaryResultColumns.year + " , " +
                SummaryResultColumns.class_ + ", " +
                SummaryResultColumns.level + "," +
                SummaryResultColumns.english_avg + " , " +
                SummaryResultColumns.spsrs_urdu_avg_marks + " , " +
                SummaryResultColumns.spsrs_math_avg_marks + " , " +
                SummaryResultColumns.spsrs_sci_avg_marks + " , " +
                SummaryResultColumns.spsrs_isl_avg_marks + " , " +
                SummaryResultColumns.spsrs_ethics_avg_marks + " , " +
                "district_idFk" + "," +
                "tehsil_idFk" + "," +
                "markaz_idFk" + "," +
                "school_idFk" + "," +
                SummaryResultColumns.class_id+ "," +
                SummaryResultColumns.urdu_rank+ "," +
                SummaryResultColumns.math_rank+ "," +
                SummaryResultColumns.sci_rank+ "," +
                SummaryResultColumns.isl_rank+ "," +
                SummaryResultColumns.ethics_rank+ "," +
                SummaryResultColumns.english_rank+ "," +
                SummaryResultColumns.max_class + " ) " +
                "VALUES" +
                " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Only databases upgraded from a version below 14 are rebuilt; for 14 or higher this does
     * nothing. A rebuild loses the table's rows.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion){

        if(oldVersion < 14){
            try {

                db.execSQL("DROP TABLE IF EXISTS " + SchoolResultTable.TABLE_SCHOOL_RESULT);

            }catch (Exception ex){
                ex.printStackTrace();
            }

            //create the table
            db.execSQL(getCreateQuery());
        }

    }

    /**
     * Does the same drop-and-create as dropAndCreate, but only when version is exactly 15 or 17;
     * any other value leaves the table as it is.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int version){
        if (version == 15 || version == 17) {
            try {

                db.execSQL("DROP TABLE IF EXISTS " + SchoolResultTable.TABLE_SCHOOL_RESULT);

            }catch (Exception ex){
                ex.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Binding starts at index 2 because index 1 is pk_id, which is left unbound. Index n is the
     * n-th column of getSqlInsertStatement, for example 13 is district_idFk and 24 is max_class.
     * SQLiteStatement.bindString throws IllegalArgumentException on null, so every getter used
     * here must return a non-null string.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, SchoolResult s){
        statement.bindString(2, s.getSpsrs_school_name());
        statement.bindString(3, s.getTotal_students());
        statement.bindString(4, s.getYear());
        statement.bindString(5, s.getClass_());
        statement.bindString(6, s.getLevel());
        statement.bindString(7, s.getEnglish_avg());
        statement.bindString(8, s.getSpsrs_urdu_avg_marks());
        statement.bindString(9, s.getSpsrs_math_avg_marks());
        statement.bindString(10, s.getSpsrs_sci_avg_marks());
        statement.bindString(11, s.getSpsrs_isl_avg_marks());
        statement.bindString(12, s.getSpsrs_ethics_avg_marks());
        statement.bindString(13, s.getS_district_idFk());
        statement.bindString(14, s.getS_tehsil_idFk());
        statement.bindString(15, s.getS_markaz_idFk());
        statement.bindString(16, s.getSchool_idFK());
        statement.bindString(17, s.getClass_id());
        statement.bindString(18, s.getUrdu_rank());
        statement.bindString(19, s.getMath_rank());
        statement.bindString(20, s.getSci_rank());
        statement.bindString(21, s.getIsl_rank());
        statement.bindString(22, s.getEthics_rank());
        statement.bindString(23, s.getEnglish_rank());
        statement.bindString(24, s.getMax_class());
    }

    /**
     * Each Summary is cast to SchoolResult, so the list must hold only SchoolResult objects. A
     * wrong type or a null field throws inside the loop, and the catch only logs it. Rows already
     * executed stay written and the remaining ones are skipped. The single compiled statement is
     * closed in finally whether or not the loop finished.
     */
    public static void insert(ArrayList<Summary> list, SQLiteDatabase sqLiteDatabase) {
        SQLiteStatement deleteStatement = sqLiteDatabase.compileStatement(SchoolResultTable.getSqlInsertStatement());
        try {
            for (Summary s : list) {
                SchoolResultTable.bindSqliteStatement(deleteStatement, (SchoolResult) s);
                deleteStatement.execute();
                // Resets every parameter to NULL before the next row, which also keeps pk_id NULL
                // so each row gets a new key.
                deleteStatement.clearBindings();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            deleteStatement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String condition){
        return getSummary(condition, TABLE_SCHOOL_RESULT);
    }

    /**
     * condition is passed to BaseTableOps.getCursor together with year DESC as the ordering.
     * Because year is text, rows sort by string value: "2019" comes before "2018", but "9" also
     * comes before "10". The result is an empty list, never null, when there are no rows, the
     * cursor is null or an exception occurs.
     */
    public static ArrayList<Summary> getSummary(String condition, String tableName){

        ArrayList<Summary> result = new ArrayList<Summary>();
        try {

            Cursor cursor = BaseTableOps.getCursor(tableName ,condition, SchoolResultTable.SummaryResultColumns.year + " DESC");
            if (cursor != null) {
                // moveToFirst returns false on an empty result, which skips the do-while entirely.
                // Without this check the first getString would read from an invalid position.
                boolean first = cursor.moveToFirst();
                if (first) {
                    do {
                        SchoolResult summary = new SchoolResult();
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // missing, for example if tableName names a table built from a different
                        // schema. The catch below then logs it, and the method returns the rows
                        // gathered so far.
                        summary.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                        summary.setSpsrs_school_name(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_school_name)));
                        summary.setTotal_students(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.total_students)));
                        summary.setYear(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.year)));
                        summary.setClass_(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.class_)));
                        summary.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.class_id)));


                        summary.setLevel(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.level)));
                        summary.setEnglish_avg(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.english_avg)));
                        summary.setSpsrs_urdu_avg_marks(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_urdu_avg_marks)));
                        summary.setSpsrs_math_avg_marks(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_math_avg_marks)));
                        summary.setSpsrs_sci_avg_marks(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_sci_avg_marks)));
                        summary.setSpsrs_isl_avg_marks(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_isl_avg_marks)));
                        summary.setSpsrs_ethics_avg_marks(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.spsrs_ethics_avg_marks)));
                        summary.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        summary.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        summary.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        summary.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        summary.setEnglish_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.english_rank)));
                        summary.setUrdu_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.urdu_rank)));
                        summary.setMath_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.math_rank)));
                        summary.setSci_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.sci_rank)));
                        summary.setIsl_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.isl_rank)));
                        summary.setEthics_rank(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.ethics_rank)));
                        summary.setMax_class(cursor.getString(cursor.getColumnIndexOrThrow(SchoolResultTable.SummaryResultColumns.max_class)));

                        result.add(summary);
                    } while (cursor.moveToNext());
                }
                // Reached only after the loop completes normally.
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
