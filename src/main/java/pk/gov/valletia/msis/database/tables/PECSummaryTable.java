/*
 * Defines the SQLite table of per-school exam summary rows and converts PECSummary objects to and
 * from it. Each row holds an EMIS code, student total, pass percentage, average marks, class,
 * year, school, rank, max_class and four idFk values. The schema string is used by dropAndCreate,
 * onUpgrade and runMigrationForVersion, each of which discards existing rows when it rebuilds.
 * insert binds each object through bindSqliteStatement onto one compiled INSERT whose column order
 * matches the create query. getSummary(String) returns one object per stored row, while the
 * three-argument overload groups rows by school_id, so each object holds comma-joined
 * average_marks and rank values for one school.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.PECSummary;
import pk.gov.valletia.msis.models.Summary;

public class PECSummaryTable {

    public static final String TABLE_PEC_SUMMARY = "pec_summary";

    /**
     * Each value equals its name. pk_id and the four idFk columns are written as literals in the
     * queries and lookups below.
     */
    public interface PECSummaryColumns extends BaseColumns {
        public static final String s_emis_code = "s_emis_code";
        public static final String total_students = "total_students";
        public static final String pass_percentage = "pass_percentage";
        public static final String average_marks = "average_marks";
        public static final String class_id = "class_id";
        public static final String class_name = "class_name";
        public static final String rank = "rank";
        public static final String year = "year";
        public static final String school_name = "school_name";
        public static final String school_id = "school_id";
        public static final String max_class = "max_class";
    }

    public static String getCreateQuery() {// This returns the create query for
        // the table
        return getCreateQuery(TABLE_PEC_SUMMARY);
    }

    /**
     * Only the DROP is guarded. A CREATE failure propagates, and on success all summary rows are
     * gone.
     */
    public static void dropAndCreate(SQLiteDatabase db) {// For Drop & Create
        // table queries
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_SUMMARY);
        } catch (Exception r) {
            r.printStackTrace();
        }
        db.execSQL(getCreateQuery());
    }

    /**
     * Builds 16 columns: pk_id as INTEGER PRIMARY KEY AUTOINCREMENT plus 15 VARCHAR columns.
     * Because average_marks and rank are stored as text, the grouped read casts average_marks to
     * double before sorting on it.
     */
    public static String getCreateQuery(String tableName) {// This returns the
        // create query for
        // the table
        return "CREATE TABLE " + tableName + " (" + "pk_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PECSummaryColumns.s_emis_code + " VARCHAR, "
                + PECSummaryColumns.total_students + " VARCHAR, "
                + PECSummaryColumns.pass_percentage + " VARCHAR, "
                + PECSummaryColumns.average_marks + " VARCHAR, "
                + PECSummaryColumns.class_name + " VARCHAR, "
                + PECSummaryColumns.class_id + " VARCHAR, "
                + PECSummaryColumns.year + " VARCHAR, "
                + PECSummaryColumns.school_name + " VARCHAR, "
                + "district_idFk" + " VARCHAR,"
                + "tehsil_idFk" + " VARCHAR,"
                + "markaz_idFk" + " VARCHAR,"
                + "school_idFk" + " VARCHAR,"
                + PECSummaryColumns.school_id + " VARCHAR,"
                + PECSummaryColumns.rank + " VARCHAR,"
                + PECSummaryColumns.max_class + " VARCHAR"
                + ")";
    }

    public static String getSqlInsertStatement() {// Returns insert statement
        return getSqlInsertStatement(TABLE_PEC_SUMMARY);
    }

    /**
     * The column list follows the create order exactly. The trailing //5, //10, //15 and //16
     * markers give placeholder positions, which bindSqliteStatement relies on. For example,
     * average_marks is 5, district_idFk is 10, rank is 15 and max_class is 16.
     */
    public static String getSqlInsertStatement(String table_name) {// Returns
        // insert
        // statement
        return "INSERT OR REPLACE INTO " + table_name
                + " ("
                + "pk_id" + " , "
                + PECSummaryColumns.s_emis_code + " ,"
                + PECSummaryColumns.total_students + " ,"
                + PECSummaryColumns.pass_percentage + " ,"
                + PECSummaryColumns.average_marks + "," //5
                + PECSummaryColumns.class_name + ","
                + PECSummaryColumns.class_id + ","
                + PECSummaryColumns.year + ","
                + PECSummaryColumns.school_name + ","
                + "district_idFk" + ","//10
                + "tehsil_idFk" + ","
                + "markaz_idFk" + ","
                + "school_idFk" + ","
                + PECSummaryColumns.school_id + ","
                + PECSummaryColumns.rank + ","//15
                + PECSummaryColumns.max_class //16
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Rebuilds only when oldVersion is below 14, one lower than the result table's threshold of
     * 15. A store at version 14 therefore keeps its summary rows here.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 14) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_SUMMARY);
            } catch (Exception r) {
                r.printStackTrace();
            }
            db.execSQL(getCreateQuery());
        }
    }

    /**
     * Rebuilds only for exactly 15 or 17; other values fall through without touching the table.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int versionCode) {// recreates the table for these versions
        switch (versionCode) {
            case 15:
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_SUMMARY);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                db.execSQL(getCreateQuery());
                break;
            case 17:
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEC_SUMMARY);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                db.execSQL(getCreateQuery());
                break;
        }
    }

    /**
     * Binds positions 2 to 16. pk_id at position 1 stays NULL, so SQLite assigns a fresh id on
     * every execute. A null getter result makes bindString throw, which insert catches.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, PECSummary obj) {
        statement.bindString(2, obj.getS_emis_code());
        statement.bindString(3, obj.getTotal_students());
        statement.bindString(4, obj.getPass_percentage());
        statement.bindString(5, obj.getAverage_marks());
        statement.bindString(6, obj.getClass_name());
        statement.bindString(7, obj.getClass_id());
        statement.bindString(8, obj.getYear());
        statement.bindString(9, obj.getSchool_name());
        statement.bindString(10, obj.getS_district_idFk());
        statement.bindString(11, obj.getS_tehsil_idFk());
        statement.bindString(12, obj.getS_markaz_idFk());
        statement.bindString(13, obj.getSchool_idFK());
        statement.bindString(14, obj.getSchool_id());
        statement.bindString(15, obj.getRank());
        statement.bindString(16, obj.getMax_class());
    }

    /**
     * Uses one compiled statement for all elements and clears bindings between rows. Every element
     * must be a PECSummary. Any failure is printed and stops the loop, so earlier rows stay
     * written and later ones are skipped. The statement is closed in every case.
     */
    public static void insert(ArrayList<Summary> arrayList, SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());
        try {

            for (Summary obj : arrayList) {
                PECSummary temp = (PECSummary) obj;
                bindSqliteStatement(statement, temp);
                statement.execute();
                statement.clearBindings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            statement.close();
        }
    }

    public static ArrayList<Summary> getSummary(String qry, String order) {
        return getSummary(qry, TABLE_PEC_SUMMARY, order);
    }

    public static ArrayList<Summary> getSummary(String qry, String table_name, String order) {
        ArrayList<Summary> arrayList = new ArrayList<>();

        try {
            // An empty qry selects every row. A null qry throws here inside the try, giving an
            // empty list. qry is spliced in as raw SQL, so it must be a complete condition.
            if (qry.length() > 0) {
                // Aggregates per group, so each school yields one row. combined_avg and
                // combined_rank join that school's average_marks and rank values with commas. The
                // bare columns from * take their values from one row of the group, and SQLite does
                // not specify which row.
                qry = "SELECT GROUP_CONCAT(average_marks) as combined_avg, GROUP_CONCAT(rank) as combined_rank, *  FROM " + TABLE_PEC_SUMMARY + " WHERE " + qry;
            } else {
                qry = "SELECT GROUP_CONCAT(average_marks) as combined_avg, GROUP_CONCAT(rank) as combined_rank, *  FROM " + TABLE_PEC_SUMMARY + " ";
            }

            // Sorts by average_marks as a number, high first, then by the first entry of
            // combined_avg, low first, then by school_name. To get the first entry, replace drops
            // the commas, ltrim strips every character found in that comma-free text from the left
            // until it hits the first comma, and the outer replace deletes that tail; its length
            // bounds substr. For "72.5,68.0" the tail is ",68.0", which leaves 72.5. A value with
            // no comma stays whole because the tail is empty.
            qry += " GROUP BY school_id ORDER BY cast(average_marks as double) DESC,  cast(substr(combined_avg, 1, length(replace(combined_avg, ltrim(combined_avg, replace(combined_avg, ',', '')), ''))) as double) ASC, school_name ASC";
            // Queries DbHelper's shared readable database directly with no selection arguments.
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PECSummary result = new PECSummary();
                        result.setS_emis_code(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.s_emis_code)));
                        result.setTotal_students(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.total_students)));
                        result.setPass_percentage(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.pass_percentage)));
                        // average_marks receives the comma-joined combined_avg, and rank below
                        // receives combined_rank, so a school with two stored rows yields, for
                        // example, "72.5,68.0".
                        result.setAverage_marks(cursor.getString(cursor.getColumnIndexOrThrow("combined_avg")));
                        result.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.class_name)));
                        result.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.class_id)));
                        result.setYear(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.year)));
                        result.setSchool_name(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.school_name)));
                        result.setSchool_id(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.school_id)));
                        result.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        result.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        result.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        result.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        result.setRank(cursor.getString(cursor.getColumnIndexOrThrow("combined_rank")));
                        result.setMax_class(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.max_class)));
                        arrayList.add(result);
                    } while (cursor.moveToNext());

                }
                // Reached only after the loop finishes. Exceptions are caught below, and the rows
                // already built are returned.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    /**
     * Reads rows one by one through BaseTableOps.getCursor with no grouping, so average_marks and
     * rank each hold a single stored value. Every column is looked up by exact name. A null
     * cursor, an empty result or a caught exception gives an empty or partial list, never null.
     */
    public static ArrayList<Summary> getSummary(String qry) {
        ArrayList<Summary> arrayList = new ArrayList<>();

        try {
            Cursor cursor = BaseTableOps.getCursor(TABLE_PEC_SUMMARY, qry, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PECSummary result = new PECSummary();
                        result.setS_emis_code(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.s_emis_code)));
                        result.setTotal_students(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.total_students)));
                        result.setPass_percentage(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.pass_percentage)));
                        result.setAverage_marks(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.average_marks)));
                        result.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.class_name)));
                        result.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.class_id)));
                        result.setYear(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.year)));
                        result.setSchool_name(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.school_name)));
                        result.setSchool_id(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.school_id)));
                        result.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        result.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        result.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        result.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        result.setRank(cursor.getString(cursor.getColumnIndexOrThrow("rank")));
                        result.setMax_class(cursor.getString(cursor.getColumnIndexOrThrow(PECSummaryColumns.max_class)));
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
