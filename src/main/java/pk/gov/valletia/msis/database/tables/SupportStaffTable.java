/*
 * Stores the support staff of schools in SQLite and turns rows into SupportStaff objects typed as
 * Person. Single rows go through insert, which builds a CNIC lookup and passes it to
 * BaseTableOps.insertOrUpdateRecord. Batches go through insertSupportStaffs, which checks each id
 * inside one transaction and writes new staff with the compiled statement from
 * getSqlInsertStatement, filled by bindSqliteStatement. Reads go through getPersonObj, either for
 * the school stored in preferences or for a WHERE clause supplied by the caller. onUpgrade and
 * runMigrationForVersion bring older databases up to the columns getCreateQuery defines.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.utils.AppPreferences;

public class SupportStaffTable {


    /**
     * These column names are shared by the create, insert and read code; pk_id, the location keys
     * and the audit columns are written as literals instead.
     */
    public interface SupportStaffColumns extends BaseColumns {

        String id = "id";
        String name = "name";
        String snts_urdu_name = "snts_urdu_name";
        String cnic = "cnic";
        String personal_no = "personal_no";
        String contact = "contact";
        String des_id = "des_id";
        String des_name = "des_name";
        String posted_against = "posted_against";
        String dob = "dob";
        String gender = "gender";
        String grade_id = "grade_id";
        String grade_name = "grade_name";
        String snts_verification_status = "snts_verification_status";
        String snts_rejection_reason = "snts_rejection_reason";
    }

    public static final String TABLE_SUPPORT_STAFF = "SupportStaff";


    /**
     * Databases older than version 11 get the table created with the full current schema.
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion) {

        if (oldVersion < 11) {

            sqLiteDatabase.execSQL(getCreateQuery());
        }
    }

    public static void runMigrationForVersion(SQLiteDatabase database, int version) {
        if (version == 15) {
            // Removes every row whose id is set; rows with a NULL id are kept. This runs only when
            // the migration step equals 15.
            database.execSQL("DELETE FROM " + SupportStaffTable.TABLE_SUPPORT_STAFF + " WHERE id is not null");
        } else if (version == 21) {
            // Rows that already exist get '' as their rejection reason instead of NULL.
            database.execSQL("ALTER TABLE " + TABLE_SUPPORT_STAFF + " ADD COLUMN snts_rejection_reason VARCHAR DEFAULT ''");
        }

        // This applies for steps 29 through 32. The hasColumn checks make it do nothing when the
        // columns already exist, as they do in tables built by the current getCreateQuery, since
        // SQLite rejects adding a duplicate column.
        if (version < 33 && version >= 29) {
            if (!BaseTableOps.hasColumn(database, TABLE_SUPPORT_STAFF, SupportStaffColumns.personal_no)) {
                database.execSQL("ALTER TABLE " + TABLE_SUPPORT_STAFF + " ADD COLUMN " + SupportStaffColumns.personal_no + " VARCHAR DEFAULT ''");
            }
            if (!BaseTableOps.hasColumn(database, TABLE_SUPPORT_STAFF, SupportStaffColumns.posted_against)) {
                database.execSQL("ALTER TABLE " + TABLE_SUPPORT_STAFF + " ADD COLUMN " + SupportStaffColumns.posted_against + " VARCHAR DEFAULT ''");
            }
        }
    }

    // Index 1 (pk_id) is left unbound so the row id is generated or kept by the caller
    public static void bindSqliteStatement(SQLiteStatement insertStatement,
                                           SupportStaff staff) {

        // Positions 2 to 24 must follow the column list in getSqlInsertStatement exactly, so
        // adding a column means changing both. Position 1 stays NULL after clearBindings, so
        // AUTOINCREMENT picks a new pk_id. Every value goes through "" + and is stored as text; a
        // null field becomes the string "null".
        insertStatement.bindString(2, "" + staff.getPerson_id());
        insertStatement.bindString(3, "" + staff.getPerson_name());
        insertStatement.bindString(4, "" + staff.getUrdu_name());
        insertStatement.bindString(5, "" + staff.getCnic());
        insertStatement.bindString(6, "" + staff.getMobile_no());
        insertStatement.bindString(7, "" + staff.getDesignation());
        insertStatement.bindString(8, "" + staff.getDesignation_name());
        insertStatement.bindString(9, "" + staff.getDob());
        insertStatement.bindString(10, "" + staff.getPerson_gender());
        insertStatement.bindString(11, "" + staff.getGrade());
        insertStatement.bindString(12, "" + staff.getGrade_name());
        insertStatement.bindString(13, "" + staff.getSt_verification_status());
        insertStatement.bindString(14, "" + staff.getS_district_idFk());
        insertStatement.bindString(15, "" + staff.getS_tehsil_idFk());
        insertStatement.bindString(16, "" + staff.getS_markaz_idFk());
        insertStatement.bindString(17, "" + staff.getSchool_idFK());
        insertStatement.bindString(18, "" + staff.getS_created_at());
        insertStatement.bindString(19, "" + staff.getS_created_by());
        insertStatement.bindString(20, "" + staff.getS_updated_at());
        insertStatement.bindString(21, "" + staff.getS_updated_by());
        insertStatement.bindString(22, "" + staff.getRejection_reason());
        insertStatement.bindString(23, "" + staff.getPersonal_no());
        insertStatement.bindString(24, "" + staff.getPosted_against());


    }

    /**
     * Every column is read by name with getColumnIndexOrThrow. A cursor missing any of them, such
     * as one that selects only some columns, makes this print the error and return null.
     */
    public static Person getPersonObj(Cursor cursor) {

        try {
            SupportStaff supportStaff = new SupportStaff();
            supportStaff.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
            // The id is read as an integer and turned back into text, so a stored "0042" comes
            // back as "42".
            supportStaff.setPerson_id("" + cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            supportStaff.setPerson_name(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.name)));
            supportStaff.setDob(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.dob)));
            supportStaff.setPerson_gender(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.gender)));
            supportStaff.setCnic(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.cnic)));
            supportStaff.setPersonal_no(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.personal_no)));
            supportStaff.setMobile_no(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.contact)));
            supportStaff.setGrade(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.grade_id)));
            supportStaff.setGrade_name(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.grade_name)));
            supportStaff.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
            supportStaff.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
            supportStaff.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
            supportStaff.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
            supportStaff.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            supportStaff.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
            supportStaff.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            supportStaff.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));
            supportStaff.setUrdu_name(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.snts_urdu_name)));
            supportStaff.setSt_verification_status(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.snts_verification_status)));
            supportStaff.setDesignation(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.des_id)));
            supportStaff.setDesignation_name(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.des_name)));
            supportStaff.setRejection_reason(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.snts_rejection_reason)));
            supportStaff.setPosted_against(cursor.getString(cursor.getColumnIndexOrThrow(SupportStaffColumns.posted_against)));


            // The object is returned under its Person supertype to fit the Person lists built by
            // getAllSupportStaff and getSupportStaff.
            return (Person) supportStaff;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rows are matched by CNIC, not by id. A null CNIC throws at getCnic().replace, which is
     * caught here, so nothing reaches BaseTableOps.
     */
    public static void insert(SupportStaff supportStaff, SQLiteDatabase db) {
        try {


            // Match the CNIC both with and without dashes
            String condition = " WHERE (" + SupportStaffTable.SupportStaffColumns.cnic
                    + " = "
                    + DatabaseUtils.sqlEscapeString(supportStaff.getCnic())
                    + " OR "
                    + SupportStaffTable.SupportStaffColumns.cnic
                    + " = "
                    + DatabaseUtils.sqlEscapeString(supportStaff.getCnic().replace("-", "")) + ")";
            // For a CNIC of "12-34" the condition tests cnic = '12-34' OR cnic = '1234', so a row
            // saved in either form is found. sqlEscapeString quotes each value and doubles any
            // single quote inside it.
            String sqlSelectStatement = "SELECT * FROM " + SupportStaffTable.TABLE_SUPPORT_STAFF + condition;
            String tableName = SupportStaffTable.TABLE_SUPPORT_STAFF;
            // insertOrUpdateRecord receives the SELECT that finds the matching row and the table
            // name. Any exception it raises is printed and swallowed here, so callers get no sign
            // of failure.
            BaseTableOps.insertOrUpdateRecord(supportStaff, sqlSelectStatement, tableName, db);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The school id comes from the "schools" preference, defaulting to 0, and only rows whose
     * school_idFk equals that number are returned.
     */
    public static ArrayList<Person> getAllSupportStaff() {
        ArrayList<Person> supportStaffs = new ArrayList<>();
        try {


            SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();
            // grade_name is compared as a number from highest to lowest, so grade "16" comes
            // before "4". Staff within one grade are sorted by name, ignoring case.
            Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM "
                    + " " + SupportStaffTable.TABLE_SUPPORT_STAFF +

                            " WHERE " + "school_idFk" + " = " + AppPreferences.getInt("schools", 0) + " ORDER BY cast(grade_name as double) DESC, " + SupportStaffColumns.name + " COLLATE NOCASE",
                    null);

            if (c != null) {

                if (c.moveToFirst()) {

                    do {
                        // getPersonObj returns null for a row it cannot read, and that null is
                        // still added, so entries in the list can be null.
                        Person person = getPersonObj(c);
                        supportStaffs.add(person);

                    } while (c.moveToNext());
                }
                c.close();
            }

            // Both paths return the same list, so after an error the caller gets the rows read
            // before it, possibly none.
            return supportStaffs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return supportStaffs;
    }

    /**
     * The condition is used as a raw WHERE clause with no arguments, so any values in it must
     * already be quoted; a null condition matches every row. Only the first row becomes a Person,
     * and null means no row matched or the query failed.
     */
    public static Person getSupportStaff(String condition) {

        try {

            SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();

            Cursor c = sqLiteDatabase.query(TABLE_SUPPORT_STAFF,
                    null,
                    condition,
                    null, null, null, null, null);

            if (c != null) {

                if (c.moveToFirst()) {
                    Person person = getPersonObj(c);
                    c.close();
                    return person;
                }
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void insertSupportStaffs(ArrayList<Person> supportStaffs, SQLiteDatabase db) {

        // All lookups and inserts run in one transaction. If any person fails, for example a
        // Person that is not a SupportStaff hitting the cast before bindSqliteStatement,
        // setTransactionSuccessful is skipped. endTransaction then rolls back every row of the
        // batch, and the initialized flag is not set.
        db.beginTransaction();
        SQLiteStatement insertStatement = db.compileStatement(getSqlInsertStatement());

        try {

            for (Person person : supportStaffs) {

                // Existing staff keep their local pk_id and are updated, new ones are inserted in bulk
                Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SUPPORT_STAFF + " WHERE id = ?",
                        new String[]{"" + person.getPerson_id()});
                if (c != null && c.moveToFirst()) {
                    // The stored pk_id is copied onto the person before person.insert(db), so that
                    // call carries the local row id of the existing record.
                    person.setPk_id(c.getInt(c.getColumnIndexOrThrow("pk_id")));
                    // The cursor is closed here because continue skips the close below.
                    c.close();
                    person.insert(db);
                    continue;
                }
                if (c != null) {
                    c.close();
                }

                // Only ids not yet in the table reach this point. The compiled statement is
                // reused, and clearing its bindings after each row also leaves pk_id NULL for the
                // next one.
                bindSqliteStatement(insertStatement, (SupportStaff) person);
                insertStatement.execute();
                insertStatement.clearBindings();
            }

            db.setTransactionSuccessful();
            // The flag is set once the batch is marked successful; the actual commit happens in
            // endTransaction in the finally block.
            AppPreferences.putBoolean("support_staff_initialized", true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs on both paths: it commits when setTransactionSuccessful was
            // called and rolls back otherwise.
            db.endTransaction();
            insertStatement.close();
        }
    }

    private static String getSqlInsertStatement() {

        // There are 24 columns and 24 placeholders. pk_id is the table's only key and the bulk
        // path leaves it NULL, so REPLACE finds no conflict there and each execute adds a new row.
        // Duplicate ids are kept out by the lookup in insertSupportStaffs.
        return "INSERT OR REPLACE" + " INTO " + TABLE_SUPPORT_STAFF +
                " ("
                + "pk_id" + " , "
                + SupportStaffColumns.id + " , "
                + SupportStaffColumns.name + " , "
                + SupportStaffColumns.snts_urdu_name + " , "
                + SupportStaffColumns.cnic + " , "
                + SupportStaffColumns.contact + " , "
                + SupportStaffColumns.des_id + " , "
                + SupportStaffColumns.des_name + " , "
                + SupportStaffColumns.dob + " , "
                + SupportStaffColumns.gender + " , "
                + SupportStaffColumns.grade_id + " , "
                + SupportStaffColumns.grade_name + " , "
                + SupportStaffColumns.snts_verification_status + " , "
                + "district_idFk" + " ,"
                + "tehsil_idFk" + " ,"
                + "markaz_idFk" + " ,"
                + "school_idFk" + " ,"
                + "created_at" + " ,"
                + "created_by" + " ,"
                + "updated_at" + " ,"
                + "updated_by" + " ,"
                + SupportStaffColumns.snts_rejection_reason + " ,"
                + SupportStaffColumns.personal_no + " ,"
                + SupportStaffColumns.posted_against + " )"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    }

    public static String getCreateQuery() {

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE " + TABLE_SUPPORT_STAFF + " (");

        // pk_id is the local key, filled by AUTOINCREMENT when NULL. id is a plain column with no
        // UNIQUE constraint, so the table itself allows two rows with the same id.
        builder.append("pk_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(SupportStaffColumns.id).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.name).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.snts_urdu_name).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.cnic).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.personal_no).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.contact).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.des_id).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.des_name).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.posted_against).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.dob).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.gender).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.grade_id).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.grade_name).append(" VARCHAR, ");
        builder.append(SupportStaffColumns.snts_verification_status).append(" VARCHAR, ");
        builder.append("district_idFk").append(" VARCHAR,");
        builder.append("tehsil_idFk").append(" VARCHAR,");
        builder.append("markaz_idFk").append(" VARCHAR,");
        builder.append("school_idFk").append(" VARCHAR,");
        builder.append("created_at").append(" VARCHAR,");
        builder.append("created_by").append(" VARCHAR,");
        builder.append("updated_at").append(" VARCHAR,");
        builder.append("updated_by").append(" VARCHAR,");
        builder.append(SupportStaffColumns.snts_rejection_reason).append(" VARCHAR)");


        return builder.toString();

    }


}
