/*
 * Stores class sections in the ClassData SQLite table. It supplies the CREATE statement, an
 * upgrade step that adds location and audit columns, a bulk INSERT OR REPLACE path, and read,
 * count and delete helpers. Writes go through insertClasses, which compiles the 14-placeholder
 * statement from getSqlInsertStatement and fills it once per row with bindSqliteStatement, so the
 * column order in those two methods must stay identical. Reads rebuild ClassData objects from
 * cursors by column name, so they depend on the columns made by getCreateQuery or added by
 * onUpgrade. Several helpers take caller-built WHERE fragments and use them verbatim in the SQL.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.utils.AppPreferences;

public class ClassTable {


    /**
     * Column names shared by the CREATE, INSERT and cursor-reading code; the location and audit
     * columns are written as string literals in those methods instead of being listed here.
     */
    public interface ClassColumns extends BaseColumns {
        String class_id = "class_id";
        String class_name = "class_name";
        String class_section_id = "class_section_id";
        String class_section_name = "class_section_name";
        String enrolled_students = "enrolled_students";
    }

    /**
     * Table name used by every statement in this class except getClassSections and the two count
     * queries, which spell out ClassData directly.
     */
    public static final String TABLE_CLASS_DATA = "ClassData";


    /**
     * bindSqliteStatement()
     * binds the values of a class section to the insert statement
     *
     * @param _sqliteStatement
     * @param p
     */
    public static void bindSqliteStatement(SQLiteStatement _sqliteStatement, ClassData p) {

        //String values
        _sqliteStatement.bindString(1, "" + p.getClass_section_id());    ///Primary Key
        // Indices follow the column order of getSqlInsertStatement: section id, section name,
        // class id, enrolled students, class name, then the four location keys and the five status
        // and audit fields. Each value is concatenated onto an empty string, so a null getter
        // result is bound as the text "null" rather than SQL NULL.
        _sqliteStatement.bindString(2, "" + p.getClass_section_name());
        _sqliteStatement.bindString(3, "" + p.getClass_id());
        _sqliteStatement.bindString(4, "" + p.getEnrolled_students());
        _sqliteStatement.bindString(5, "" + p.getClass_name());

        _sqliteStatement.bindString(6, "" + p.getSchool_idFK());
        _sqliteStatement.bindString(7, "" + p.getS_district_idFk());
        _sqliteStatement.bindString(8, "" + p.getS_tehsil_idFk());
        _sqliteStatement.bindString(9, "" + p.getS_markaz_idFk());

        _sqliteStatement.bindString(10, "" + p.getScs_status());
        _sqliteStatement.bindString(11, "" + p.getS_created_at());
        _sqliteStatement.bindString(12, "" + p.getS_created_by());
        _sqliteStatement.bindString(13, "" + p.getS_updated_at());
        _sqliteStatement.bindString(14, "" + p.getS_updated_by());

    }


    /**
     * Migrates databases from schema versions below 2 by adding nine columns whose defaults are
     * fixed at migration time. Location ids come from the saved preference ints, or 0 when unset;
     * status is 1; both timestamps come from the device clock; and both author fields come from
     * the saved school name. Rows that already exist read these defaults. On a database at version
     * 2 or higher nothing runs.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {

        // Uses the default locale and time zone; the one formatted string is reused for created_at
        // and updated_at, so both defaults are equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());


        if (oldVersion < 2) {

            // The preference ints are appended unquoted as numeric defaults, while the string
            // defaults below go through sqlEscapeString so a quote inside the school name or
            // timestamp stays inside the literal.
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "school_idFk" + " VARCHAR DEFAULT " + AppPreferences.getInt("schools", 0));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "district_idFk" + " VARCHAR DEFAULT " + AppPreferences.getInt("districts", 0));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "tehsil_idFk" + " VARCHAR DEFAULT " + AppPreferences.getInt("tehsils", 0));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "markaz_idFk" + " VARCHAR DEFAULT " + AppPreferences.getInt("markazes", 0));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "status" + " VARCHAR DEFAULT " + "1");
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "created_at" + " VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(currentDateandTime));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "created_by" + " VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(AppPreferences.getString("school_name", "")));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "updated_at" + " VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(currentDateandTime));
            db.execSQL("ALTER TABLE " + TABLE_CLASS_DATA + " ADD COLUMN " + "updated_by" + " VARCHAR DEFAULT " + DatabaseUtils.sqlEscapeString(AppPreferences.getString("school_name", "")));

        }

    }

    /**
     * Copies one cursor row into a ClassData, looking each column up by name.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
     * must carry the nine location and audit columns as well as the five ClassColumns.
     */
    private static ClassData getClassObj(Cursor cursor) {
        ClassData classData = new ClassData();
        classData.setClass_section_id(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_section_id)));
        classData.setClass_section_name(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_section_name)));
        classData.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_id)));
        classData.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_name)));
        classData.setEnrolled_students(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.enrolled_students)));

        classData.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
        classData.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
        classData.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
        classData.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
        classData.setScs_status(cursor.getString(cursor.getColumnIndexOrThrow("status")));
        classData.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
        classData.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
        classData.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
        classData.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));

        return classData;
    }


    /**
     * Collects a ClassData for each row that BaseTableOps.getCursor returns for whereClause,
     * passing class_id and class_section_name as its third argument. Any exception is printed and
     * swallowed, so a failure gives an empty or partly filled list but never null.
     */
    public static ArrayList<Summary> getClasses(String whereClause) {
        ArrayList<Summary> classData = new ArrayList<>();

        try {
            Cursor cursor = BaseTableOps.getCursor(
                    ClassTable.TABLE_CLASS_DATA,
                    whereClause,
                    ClassColumns.class_id + ", " + ClassColumns.class_section_name);

            // A null cursor or an empty result leaves the list empty.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ClassData obj = getClassObj(cursor);
                        classData.add(obj);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return classData;
    }


    /**
     * Reads only the first matching row and fills just the five core fields; location and audit
     * fields stay unset. Returns null when no row matches or when anything throws, so callers must
     * check for null. A null whereClause selects every row, so the first row of the table comes
     * back.
     */
    public static ClassData getClassDataWhere(String whereClause) {

        ClassData classObject = null;

        try {
            DbHelper db = DbHelper.getInstance();
            final SQLiteDatabase database = db.getReadableDatabase();

            String groupBy = null;
            String orderBy = null;
            String tableName = ClassTable.TABLE_CLASS_DATA;
            String[] projection = null;
            // A null projection selects all columns; selection args are null, so whereClause must
            // carry its values inline.
            Cursor cursor = database.query(tableName, projection, whereClause, null, groupBy, null, orderBy, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    classObject = new ClassData();
                    classObject.setClass_id(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_id)));
                    classObject.setClass_name(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_name)));
                    classObject.setClass_section_id(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_section_id)));
                    classObject.setClass_section_name(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.class_section_name)));
                    classObject.setEnrolled_students(cursor.getString(cursor.getColumnIndexOrThrow(ClassColumns.enrolled_students)));

                }
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return classObject;
    }

    /**
     * Runs SELECT * on ClassData with WHERE appended verbatim, so WHERE must be a non-empty
     * condition or the SQL is invalid. BaseTableOps.getRecords builds the spinner items, and this
     * method returns null if that throws.
     */
    public static ArrayList<SpinnerItem> getClassSections(String WHERE) {

        String query = "SELECT * "+

                " FROM  ClassData"+

                " WHERE " + WHERE;


        try {

            ArrayList<SpinnerItem> classes = BaseTableOps.getRecords(query);

            return classes;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the sections of one class. Rows are grouped by class_id and HAVING keeps only the
     * group equal to Class_Id, so the single result row holds that group's count. Example:
     * sections A, B and C stored under class_id 5 give 3 for "5". When the class has no rows no
     * group survives, moveToFirst fails, and 0 is returned.
     */
    public static int  getClassSectionCount(String Class_Id) {

        String query = "SELECT count(ClassData.class_section_id)"+"\n"+

                "FROM ClassData"+"\n"+

                "GROUP BY ClassData.class_id"+"\n"+

                "HAVING class_id = ?";

        DbHelper db = DbHelper.getInstance();
        final SQLiteDatabase database = db.getReadableDatabase();

        // Class_Id is bound as a parameter; SQLite applies the INTEGER affinity of class_id, so
        // the text "5" matches the stored integer 5.
        Cursor cursor = database.rawQuery(query, new String[]{"" + Class_Id});
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } else {
            if (cursor != null) cursor.close();
            return 0;
        }
    }

    /**
     * Returns the number of result rows, not the count(*) values. The left join keeps every
     * ClassData row and GROUP BY class_id yields one row per distinct class id, so the result
     * equals the number of distinct class ids whether or not any students joined. Example:
     * sections under class ids 1, 1 and 2 give 2. The saved school preference, 0 when unset, only
     * limits which student rows join.
     */
    public static int getClassWithStudents() {

        String query = "SELECT count(*), cd.class_name, cd.class_section_name"+

                " FROM ClassData cd" +

                " LEFT JOIN StudentsData sd ON cd.class_id = sd.class_id AND cd.school_idFk = " + AppPreferences.getInt("schools", 0)+

                " GROUP BY cd.class_id" +"\n";


        DbHelper db = DbHelper.getInstance();
        final SQLiteDatabase database = db.getReadableDatabase();

        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Deletes every row matching whereClause on the writable database without a transaction of its
     * own; a null whereClause deletes all rows, as SQLiteDatabase.delete defines.
     */
    public static void deleteClassWhere(String whereClause) {

        DbHelper db = DbHelper.getInstance();
        final SQLiteDatabase database = db.getWritableDatabase();
        database.delete(ClassTable.TABLE_CLASS_DATA, whereClause, null);

    }


    /**
     * Writes all given rows in one transaction, and INSERT OR REPLACE swaps out any stored row
     * with the same class_section_id. Elements are cast to ClassData as they are read, so a
     * non-ClassData element throws ClassCastException inside the try. On any exception the error
     * is printed, setTransactionSuccessful is skipped, and endTransaction rolls back every row
     * written by this call; nothing is rethrown.
     */
    public static void insertClasses(ArrayList<Object> allClasses, SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(getSqlInsertStatement());
        db.beginTransaction();
        try {
            for (ClassData table : (ArrayList<ClassData>) (ArrayList<?>) allClasses) {
                //To bind insert column-name and value
                ClassTable.bindSqliteStatement(statement, table);
                statement.execute();
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; the statement is closed
            // after the transaction ends on both paths.
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * getCreateQuery()
     *
     * @return Query
     * Used to create  table string
     */
    public static String getCreateQuery() {
        // class_section_id is the primary key, so INSERT OR REPLACE keys rows by section. class_id
        // and enrolled_students get INTEGER affinity, so the numeric text bound for them is stored
        // as integers.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE " + TABLE_CLASS_DATA + " (");
        sb.append(ClassColumns.class_section_id + " VARCHAR PRIMARY KEY, ");
        sb.append(ClassColumns.class_section_name + " VARCHAR,");

        sb.append(ClassColumns.class_id + " INTEGER" + ", ");

        sb.append(ClassColumns.enrolled_students + " INTEGER, ");
        sb.append(ClassColumns.class_name + " VARCHAR,");

        // These nine columns are the ones onUpgrade adds, so freshly created and migrated
        // databases share one layout.
        sb.append("school_idFk VARCHAR,");
        sb.append("district_idFk VARCHAR,");
        sb.append("tehsil_idFk VARCHAR,");
        sb.append("markaz_idFk VARCHAR,");

        sb.append("status VARCHAR,");
        sb.append("created_at VARCHAR,");
        sb.append("created_by VARCHAR,");
        sb.append("updated_at VARCHAR,");
        sb.append("updated_by VARCHAR");

        sb.append(" )");

        return sb.toString();
    }

    /**
     * Form a query insert all records into one statement
     * This DOES NOT commit transaction
     *
     * @return String
     */
    private static String getSqlInsertStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO ");
        sb.append(TABLE_CLASS_DATA);
        sb.append(" (");
        sb.append(ClassColumns.class_section_id);
        sb.append(" , ");
        sb.append(ClassColumns.class_section_name);
        sb.append(" ,");
        sb.append(ClassColumns.class_id);
        sb.append(" , ");

        sb.append(ClassColumns.enrolled_students);
        sb.append(" , ");
        sb.append(ClassColumns.class_name);
        sb.append(" ,");

        sb.append("school_idFk");
        sb.append(" ,");
        sb.append("district_idFk");
        sb.append(" ,");
        sb.append("tehsil_idFk");
        sb.append(" ,");
        sb.append("markaz_idFk");
        sb.append(" ,");
        sb.append("status");
        sb.append(" ,");
        sb.append("created_at");
        sb.append(" ,");
        sb.append("created_by");
        sb.append(" ,");
        sb.append("updated_at");
        sb.append(" ,");
        sb.append("updated_by");


        sb.append(" )");
        // Fourteen placeholders, one per listed column, in the order bindSqliteStatement fills
        // them.
        sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return sb.toString();
    }


}
