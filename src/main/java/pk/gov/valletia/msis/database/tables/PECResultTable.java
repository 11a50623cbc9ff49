/*
 * Defines the SQLite table of exam result figures and moves PECResult objects in and out of it.
 * Each row holds a year, a class, max/min/average values and the school names at each extreme for
 * six subjects, best and worst school pass percentages, and four idFk values. The schema text from
 * getCreateQuery is used by dropAndCreate, onUpgrade and runMigrationForVersion, and each of these
 * discards the table and its rows before rebuilding it. insert compiles getSqlInsertStatement once
 * and fills it for each object through bindSqliteStatement, so the insert column list and the bind
 * indexes must stay in step. getSummary reads rows back through BaseTableOps.getCursor and
 * rebuilds PECResult objects column by column.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.PECResult;
import pk.gov.valletia.msis.models.Summary;

public class PECResultTable {

    /**
     * Default table name, used by every overload that takes no table name; the String overloads
     * let the same schema and insert text target another table.
     */
    public static final String TABLE_PEC_RESULT = "pec_result";

    /**
     * Each constant's value equals its name, and the same strings are used in the create query,
     * the insert column list and the cursor lookups, so changing one value renames the column in
     * all three places. pk_id and the four idFk columns are written as literals instead of
     * constants.
     */
    public interface PECResultColumns extends BaseColumns {
        public static final String year = "year";
        public static final String class_ = "class_";
        public static final String class_id = "class_id";
        public static final String english_max_school_name = "english_max_school_name";
        public static final String english_max = "english_max";
        public static final String english_min = "english_min";
        public static final String english_avg = "english_avg";
        public static final String english_min_school_name = "english_min_school_name";
        public static final String urdu_max = "urdu_max";
        public static final String urdu_min = "urdu_min";
        public static final String urdu_avg = "urdu_avg";
        public static final String urdu_max_school_name = "urdu_max_school_name";
        public static final String urdu_min_school_name = "urdu_min_school_name";
        public static final String math_max = "math_max";
        public static final String math_min = "math_min";
        public static final String math_avg = "math_avg";
        public static final String math_max_school_name = "math_max_school_name";
        public static final String math_min_school_name = "math_min_school_name";
        public static final String sci_max = "sci_max";
        public static final String sci_min = "sci_min";
        public static final String sci_avg = "sci_avg";
        public static final String sci_max_school_name = "sci_max_school_name";
        public static final String sci_min_school_name = "sci_min_school_name";
        public static final String isl_max = "isl_max";
        public static final String isl_min = "isl_min";
        public static final String isl_avg = "isl_avg";
        public static final String isl_max_school_name = "isl_max_school_name";
        public static final String isl_min_school_name = "isl_min_school_name";
        public static final String ethics_max = "ethics_max";
        public static final String ethics_min = "ethics_min";
        public static final String ethics_avg = "ethics_avg";
        public static final String ethics_max_school_name = "ethics_max_school_name";
        public static final String ethics_min_school_name = "ethics_min_school_name";
        public static final String best_school = "best_school";
        public static final String best_school_pass_percent = "best_school_pass_percent";
        public static final String worst_school = "worst_school";
        public static final String worst_school_pass_percent = "worst_school_pass_percent";
    }

    /**
     * Only the DROP is guarded: a failure there is printed and ignored, while a failure of the
     * CREATE propagates to the caller. Every stored row is lost on success.
     */
    public static void dropAndCreate(SQLiteDatabase db) {// For Drop & Create
        // table queries
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_RESULT);
        } catch (Exception r) {
            r.printStackTrace();
        }
        // The CREATE has no IF NOT EXISTS, so if the DROP above failed and the table is still
        // there, this statement throws.
        db.execSQL(getCreateQuery());
    }

    public static String getCreateQuery() {// This returns the create query for
        // the table
        return getCreateQuery(TABLE_PEC_RESULT);
    }

    /**
     * Builds a 42-column schema: pk_id as INTEGER PRIMARY KEY AUTOINCREMENT, followed by 41
     * VARCHAR columns for every figure, name and id. Because all figures are VARCHAR, SQLite
     * stores them as text, so any numeric comparison or ordering on them needs a cast in the
     * query. tableName is concatenated unquoted, so it must be a valid SQL identifier.
     */
    public static String getCreateQuery(String tableName) {// This returns the
        // create query for the table
        return "CREATE TABLE " + tableName + " (" + "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PECResultColumns.year + " VARCHAR,"
                + PECResultColumns.class_ + " VARCHAR," + PECResultColumns.class_id + " VARCHAR," + PECResultColumns.english_max_school_name
                + " VARCHAR," + PECResultColumns.english_max + " VARCHAR," + PECResultColumns.english_min + " VARCHAR," + PECResultColumns.english_avg + " VARCHAR,"
                + PECResultColumns.english_min_school_name + " VARCHAR," + PECResultColumns.urdu_max + " VARCHAR," + PECResultColumns.urdu_min + " VARCHAR," + PECResultColumns.urdu_avg + " VARCHAR,"
                + PECResultColumns.urdu_max_school_name + " VARCHAR," + PECResultColumns.urdu_min_school_name + " VARCHAR," + PECResultColumns.math_max + " VARCHAR," + PECResultColumns.math_min + " VARCHAR,"
                + PECResultColumns.math_avg + " VARCHAR," + PECResultColumns.math_max_school_name + " VARCHAR," + PECResultColumns.math_min_school_name + " VARCHAR," + PECResultColumns.sci_max + " VARCHAR,"
                + PECResultColumns.sci_min + " VARCHAR," + PECResultColumns.sci_avg + " VARCHAR," + PECResultColumns.sci_max_school_name + " VARCHAR," + PECResultColumns.sci_min_school_name + " VARCHAR,"
                + PECResultColumns.isl_max + " VARCHAR," + PECResultColumns.isl_min + " VARCHAR," + PECResultColumns.isl_avg + " VARCHAR," + PECResultColumns.isl_max_school_name + " VARCHAR,"
                + PECResultColumns.isl_min_school_name + " VARCHAR," + PECResultColumns.ethics_max + " VARCHAR," + PECResultColumns.ethics_min + " VARCHAR," + PECResultColumns.ethics_avg + " VARCHAR,"
                + PECResultColumns.ethics_max_school_name + " VARCHAR," + PECResultColumns.ethics_min_school_name + " VARCHAR," + "district_idFk" + " VARCHAR," + "tehsil_idFk" + " VARCHAR,"
                + "markaz_idFk" + " VARCHAR," + "school_idFk" + " VARCHAR," + PECResultColumns.best_school + " VARCHAR," + PECResultColumns.best_school_pass_percent + " VARCHAR,"
                + PECResultColumns.worst_school + " VARCHAR," + PECResultColumns.worst_school_pass_percent + " VARCHAR)";
    }

    public static String getSqlInsertStatement() {// Returns insert statement
        return getSqlInsertStatement(TABLE_PEC_RESULT);
    }

    /**
     * Lists the same 42 columns as the create query but in a different order: class_ comes at
     * position 24, after the sci columns, instead of next to year. The placeholders map onto this
     * list by position, and bindSqliteStatement uses these positions. Adding or moving a column
     * therefore means changing this list, the placeholder count and the bind indexes together.
     */
    public static String getSqlInsertStatement(String table_name) {// Returns
        // insert
        // statement
        return "INSERT OR REPLACE INTO " + table_name + " ("
                + "pk_id" + " , " + PECResultColumns.year + " ,"
                + PECResultColumns.class_id + " ,"
                + PECResultColumns.english_max_school_name + " ,"
                + PECResultColumns.english_max + " ,"
                + PECResultColumns.english_min + " ,"
                + PECResultColumns.english_avg + " ,"
                + PECResultColumns.english_min_school_name + " ,"
                + PECResultColumns.urdu_max + " ,"
                + PECResultColumns.urdu_min + " ,"
                + PECResultColumns.urdu_avg + " ,"
                + PECResultColumns.urdu_max_school_name + " ,"
                + PECResultColumns.urdu_min_school_name + " ,"
                + PECResultColumns.math_max + " ,"
                + PECResultColumns.math_min + " ,"
                + PECResultColumns.math_avg + " ,"
                + PECResultColumns.math_max_school_name + " ,"
                + PECResultColumns.math_min_school_name + " ,"
                + PECResultColumns.sci_max + " ,"
                + PECResultColumns.sci_min + " ,"
                + PECResultColumns.sci_avg + " ,"
                + PECResultColumns.sci_max_school_name + " ,"
                + PECResultColumns.sci_min_school_name + " ,"
                + PECResultColumns.class_ + " ,"
                + PECResultColumns.isl_max + " ,"
                + PECResultColumns.isl_min + " ,"
                + PECResultColumns.isl_avg + " ,"
                + PECResultColumns.isl_max_school_name + " ,"
                + PECResultColumns.isl_min_school_name + " ,"
                + PECResultColumns.ethics_max + " ,"
                + PECResultColumns.ethics_min + " ,"
                + PECResultColumns.ethics_avg + " ,"
                + PECResultColumns.ethics_max_school_name + " ,"
                + PECResultColumns.ethics_min_school_name + " ,"
                + "district_idFk" + ","
                + "tehsil_idFk" + ","
                + "markaz_idFk" + ","
                + "school_idFk" + ","
                + PECResultColumns.best_school + ","
                + PECResultColumns.best_school_pass_percent + ","
                + PECResultColumns.worst_school + ","
                + PECResultColumns.worst_school_pass_percent + " "
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * For any stored schema older than version 15, the table is dropped and rebuilt from
     * getCreateQuery, so existing result rows are discarded instead of migrated. For version 15
     * and above nothing happens here. For example, oldVersion 12 recreates the table, while
     * oldVersion 15 or 16 leaves it untouched.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 15) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_RESULT);
            } catch (Exception r) {
                r.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Acts only when versionCode is exactly 15 or 17, and both cases rebuild the table the same
     * way. Any other value falls through the switch without touching the table. So 16 does
     * nothing, while 15 and 17 each discard all rows.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int versionCode) {// recreates the table for these versions
        switch (versionCode) {
            case 15:
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_RESULT);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                db.execSQL(getCreateQuery());
                break;
            case 17:
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_RESULT);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                db.execSQL(getCreateQuery());
                break;
        }

    }

    /**
     * Fills positions 2 through 42 of the insert statement. Position 1 (pk_id) is never bound, so
     * it stays NULL, and SQLite assigns a new rowid to a NULL INTEGER PRIMARY KEY; each execute
     * therefore adds a row. Index 24 carries class_ and indexes 35 to 38 carry the four idFk
     * values, following the insert column list, not the create order. bindString throws
     * IllegalArgumentException on null, so every getter must return a non-null string.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, PECResult obj) {
        statement.bindString(2, obj.getYear());
        statement.bindString(3, obj.getClass_id());
        statement.bindString(4, obj.getEnglish_max_school_name());
        statement.bindString(5, obj.getEnglish_max());
        statement.bindString(6, obj.getEnglish_min());
        statement.bindString(7, obj.getEnglish_avg());
        statement.bindString(8, obj.getEnglish_min_school_name());
        statement.bindString(9, obj.getUrdu_max());
        statement.bindString(10, obj.getUrdu_min());
        statement.bindString(11, obj.getUrdu_avg());
        statement.bindString(12, obj.getUrdu_max_school_name());
        statement.bindString(13, obj.getUrdu_min_school_name());
        statement.bindString(14, obj.getMath_max());
        statement.bindString(15, obj.getMath_min());
        statement.bindString(16, obj.getMath_avg());
        statement.bindString(17, obj.getMath_max_school_name());
        statement.bindString(18, obj.getMath_min_school_name());
        statement.bindString(19, obj.getSci_max());
        statement.bindString(20, obj.getSci_min());
        statement.bindString(21, obj.getSci_avg());
        statement.bindString(22, obj.getSci_max_school_name());
        statement.bindString(23, obj.getSci_min_school_name());
        statement.bindString(24, obj.getClass_());
        statement.bindString(25, obj.getIsl_max());
        statement.bindString(26, obj.getIsl_min());
        statement.bindString(27, obj.getIsl_avg());
        statement.bindString(28, obj.getIsl_max_school_name());
        statement.bindString(29, obj.getIsl_min_school_name());
        statement.bindString(30, obj.getEthics_max());
        statement.bindString(31, obj.getEthics_min());
        statement.bindString(32, obj.getEthics_avg());
        statement.bindString(33, obj.getEthics_max_school_name());
        statement.bindString(34, obj.getEthics_min_school_name());
        statement.bindString(35, obj.getS_district_idFk());
        statement.bindString(36, obj.getS_tehsil_idFk());
        statement.bindString(37, obj.getS_markaz_idFk());
        statement.bindString(38, obj.getSchool_idFK());
        statement.bindString(39, obj.getBest_school());
        statement.bindString(40, obj.getBest_school_pass_percent());
        statement.bindString(41, obj.getWorst_school());
        statement.bindString(42, obj.getWorst_school_pass_percent());
    }

    /**
     * Compiles the insert once and reuses it for every element. Bindings are cleared after each
     * execute so no value from one object carries into the next. An empty list writes nothing.
     */
    public static void insert(ArrayList<Summary> arrayList, SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());
        try {

            for (Summary obj : arrayList) {
                // Each element must really be a PECResult. A failed cast, a null field or an SQL
                // error is caught below, printed, and ends the loop: earlier rows stay written and
                // later ones are skipped, since no transaction is opened here.
                PECResult temp = (PECResult) obj;
                bindSqliteStatement(statement, temp);
                statement.execute();
                statement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a caught exception, so the compiled statement is
            // always released.
            statement.close();
        }
    }

    /**
     * Reads from the default table; qry is passed unchanged to BaseTableOps.getCursor.
     */
    public static ArrayList<Summary> getSummary(String qry) {
        return getSummary(qry, TABLE_PEC_RESULT);
    }

    /**
     * Builds one PECResult per cursor row and always returns a list, never null. A null cursor or
     * a cursor with no rows gives an empty list. Any exception while reading is caught and
     * printed, and the rows already added are returned.
     */
    public static ArrayList<Summary> getSummary(String qry, String table_name) {
        ArrayList<Summary> arrayList = new ArrayList<>();
        try {
            Cursor cursor = BaseTableOps.getCursor(table_name, qry, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PECResult result = new PECResult();
                        // Every column is looked up with getColumnIndexOrThrow, so the cursor must
                        // expose all 42 columns by these exact names; a missing one throws and
                        // ends the loop. pk_id is read as an int and the rest as strings, matching
                        // the VARCHAR columns.
                        result.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                        result.setYear(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.year)));
                        result.setClass_(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.class_)));
                        result.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.class_id)));
                        result.setEnglish_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.english_max)));
                        result.setEnglish_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.english_min)));
                        result.setEnglish_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.english_avg)));
                        result.setEnglish_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.english_max_school_name)));
                        result.setEnglish_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.english_min_school_name)));
                        result.setUrdu_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.urdu_max)));
                        result.setUrdu_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.urdu_min)));
                        result.setUrdu_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.urdu_avg)));
                        result.setUrdu_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.urdu_max_school_name)));
                        result.setUrdu_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.urdu_min_school_name)));
                        result.setMath_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.math_max)));
                        result.setMath_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.math_min)));
                        result.setMath_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.math_avg)));
                        result.setMath_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.math_max_school_name)));
                        result.setMath_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.math_min_school_name)));
                        result.setSci_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.sci_max)));
                        result.setSci_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.sci_min)));
                        result.setSci_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.sci_avg)));
                        result.setSci_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.sci_max_school_name)));
                        result.setSci_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.sci_min_school_name)));
                        result.setIsl_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.isl_max)));
                        result.setIsl_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.isl_min)));
                        result.setIsl_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.isl_avg)));
                        result.setIsl_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.isl_max_school_name)));
                        result.setIsl_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.isl_min_school_name)));
                        result.setEthics_max(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.ethics_max)));
                        result.setEthics_min(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.ethics_min)));
                        result.setEthics_avg(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.ethics_avg)));
                        result.setEthics_max_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.ethics_max_school_name)));
                        result.setEthics_min_school_name(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.ethics_min_school_name)));
                        // The four idFk columns are looked up by literal name, which must match
                        // the literals in getCreateQuery.
                        result.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        result.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        result.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        result.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        result.setBest_school(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.best_school)));
                        result.setBest_school_pass_percent(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.best_school_pass_percent)));
                        result.setWorst_school(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.worst_school)));
                        result.setWorst_school_pass_percent(cursor.getString(cursor.getColumnIndexOrThrow(PECResultColumns.worst_school_pass_percent)));

                        arrayList.add(result);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

}
