/*
 * Manages the SanctionedPosts table: its schema and upgrades, reads into SancPost objects or
 * SpinnerItem lists, and two write paths. insert matches one model by ssp_id or pk_id and passes
 * it to BaseTableOps.insertOrUpdateRecord. insertSancPosts loads a list inside one transaction
 * through the compiled sqlInsertStudents statement, which bindSqliteStatement fills. The
 * AppPreferences flag app_sanc_post_initialized is set after a successful bulk load and switches
 * later bulk loads from plain inserts to a lookup by ssp_id for each record. Each query method
 * passes the caller's where text and orders rows by pk_id descending.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class SancPostTable {
    public static final String TABLE_SCHOOL_SANCTIONED_POSTS = "SanctionedPosts";
    /**
     * INSERT OR REPLACE into SanctionedPosts with 18 placeholders. Columns are named, so their
     * order need not match the create query. pk_id is slot 1 and ssp_filled is slot 18, matching
     * the positions used in bindSqliteStatement.
     */
    private static String sqlInsertStudents = "INSERT OR REPLACE INTO " + TABLE_SCHOOL_SANCTIONED_POSTS + " (" +

            "pk_id" + " , " +
            SancPostColumns.ssp_id + " ," +
            SancPostColumns.ssp_type + " ," +
            SancPostColumns.ssp_count + " ," +
            SancPostColumns.designation + " ," +
            SancPostColumns.subject + " ," +
            SancPostColumns.ssp_designation_idFk + " ," +
            SancPostColumns.ssp_subject_idFk + " ," +
            "status" + " ," +
            "district_idFk" + " ," +
            "tehsil_idFk" + " ," +
            "markaz_idFk" + " ," +
            "school_idFk" + " ," +
            "created_at" + " ," +
            "created_by" + " ," +
            "updated_at" + " ," +
            "updated_by" + " ," + SancPostTable.SancPostColumns.ssp_filled + " " +

            ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public interface SancPostColumns extends BaseColumns {
        String ssp_id = "ssp_id";
        String ssp_type = "ssp_type";
        String ssp_count = "ssp_count";
        String ssp_filled = "ssp_filled";
        String designation = "designation";
        String subject = "subject";
        String ssp_designation_idFk = "ssp_designation_idFk";
        String ssp_subject_idFk = "ssp_subject_idFk";


    }

    /**
     * True for any dbVersion below 12. The table is dropped and recreated with the full current
     * column list, ssp_filled included, so its rows are lost.
     */
    public static void onUpgrade(SQLiteDatabase db, int dbVersion) {

        if (dbVersion < 11 || dbVersion < 12) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_SANCTIONED_POSTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL(getCreateQuery());

        }
    }

    /**
     * Adds ssp_filled only when upgrading from versions 29 to 32. For example, 30 gets the column
     * and 33 does not. Tables created by getCreateQuery already have it, and adding it twice would
     * make ALTER TABLE fail.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int dbVersion) {

        if (dbVersion < 33 && dbVersion >= 29) {
            db.execSQL("ALTER TABLE " + TABLE_SCHOOL_SANCTIONED_POSTS + " ADD COLUMN " + SancPostTable.SancPostColumns.ssp_filled + " VARCHAR DEFAULT ''");
        }
    }

    /**
     * Returns an empty list when the cursor is null or has no rows. It returns null only when
     * something throws, for example when getColumnIndexOrThrow finds a column missing.
     */
    public static ArrayList<SancPost> getAllSancPosts(String where) {
        ArrayList<SancPost> recordsList = new ArrayList<SancPost>();
        SancPost singleRecord;
        try {

            Cursor c = BaseTableOps.getCursor(TABLE_SCHOOL_SANCTIONED_POSTS, where, "pk_id" + " DESC");

            if (c != null) {

                if (c.moveToFirst()) {
                    do {
                        singleRecord = getSancPost(c);


                        recordsList.add(singleRecord);

                    } while (c.moveToNext());

                }

                c.close();
            }

            return recordsList;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one SpinnerItem per row, with ssp_id as the item id and the designation as the label.
     */
    public static ArrayList<SpinnerItem> getSancPostsForSpinner(String where) {
        ArrayList<SpinnerItem> recordsList = new ArrayList<SpinnerItem>();
        SpinnerItem singleRecord;
        try {

            Cursor c = BaseTableOps.getCursor(TABLE_SCHOOL_SANCTIONED_POSTS, where, "pk_id" + " DESC");

            if (c != null) {

                if (c.moveToFirst()) {
                    do {
                        singleRecord = new SpinnerItem();
                        String designation_name = c.getString(c.getColumnIndexOrThrow(SancPostColumns.designation));
                        String subject_name = c.getString(c.getColumnIndexOrThrow(SancPostColumns.subject));

                        // When AppUtil.getValue of the subject is not empty, the label becomes
                        // designation plus the subject in parentheses. For example, designation D
                        // and subject S give "D (S)". Otherwise the label is the designation
                        // alone.
                        if (!AppUtil.getValue(subject_name).isEmpty()) {
                            designation_name = designation_name + " (" + subject_name + ")";
                        }

                        singleRecord.setItem_id(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_id)));
                        singleRecord.setItem_name(designation_name);

                        recordsList.add(singleRecord);

                    } while (c.moveToNext());

                }

                c.close();
            }

            return recordsList;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the row under the cursor's current position. Every column named here must exist, or
     * getColumnIndexOrThrow throws and the calling query method returns null.
     */
    private static SancPost getSancPost(Cursor c) {
        SancPost sp = new SancPost();

        sp.setPk_id(c.getInt(c.getColumnIndexOrThrow("pk_id")));
        sp.setSsp_id(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_id)));
        sp.setSsp_type(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_type)));
        sp.setSsp_count(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_count)));
        sp.setSsp_filled(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_filled)));
        sp.setDesignation(c.getString(c.getColumnIndexOrThrow(SancPostColumns.designation)));
        sp.setSubject(c.getString(c.getColumnIndexOrThrow(SancPostColumns.subject)));
        sp.setS_status(c.getString(c.getColumnIndexOrThrow("status")));
        sp.setSsp_designation_idFk(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_designation_idFk)));
        sp.setSsp_subject_idFk(c.getString(c.getColumnIndexOrThrow(SancPostColumns.ssp_subject_idFk)));
        sp.setS_district_idFk(c.getString(c.getColumnIndexOrThrow("district_idFk")));
        sp.setS_tehsil_idFk(c.getString(c.getColumnIndexOrThrow("tehsil_idFk")));
        sp.setS_markaz_idFk(c.getString(c.getColumnIndexOrThrow("markaz_idFk")));
        sp.setSchool_idFK(c.getString(c.getColumnIndexOrThrow("school_idFk")));
        sp.setS_created_at(c.getString(c.getColumnIndexOrThrow("created_at")));
        sp.setS_created_by(c.getString(c.getColumnIndexOrThrow("created_by")));
        sp.setS_updated_at(c.getString(c.getColumnIndexOrThrow("updated_at")));
        sp.setS_updated_by(c.getString(c.getColumnIndexOrThrow("updated_by")));


        return sp;
    }

    /**
     * Loops over all matches, keeping only the last. With pk_id descending, that is the row with
     * the smallest pk_id. Returns null when nothing matches, the cursor is null, or an exception
     * occurs.
     */
    public static SancPost getSancPost(String where) {
        SancPost sp = null;

        try {

            Cursor c = BaseTableOps.getCursor(TABLE_SCHOOL_SANCTIONED_POSTS, where, "pk_id" + " DESC");

            if (c != null) {

                if (c.moveToFirst()) {
                    do {
                        sp = getSancPost(c);
                    } while (c.moveToNext());

                } else {
                    sp = null;
                }

                c.close();
            }

            return sp;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * A non-empty ssp_id is the match key and is quoted by DatabaseUtils.sqlEscapeString, so a
     * value such as ab'c becomes 'ab''c'. A null or empty ssp_id falls back to matching pk_id.
     */
    public static void insert(SancPost model, SQLiteDatabase db) {

        String where;

        if (model.getSsp_id() != null && model.getSsp_id().length() > 0) {
            where = " WHERE " + SancPostTable.SancPostColumns.ssp_id + " = " + DatabaseUtils.sqlEscapeString(model.getSsp_id());
        } else {
            where = " WHERE " + "pk_id" + " = " + model.getPk_id();
        }

        // The lookup query and the table name are passed together with the model so that
        // BaseTableOps.insertOrUpdateRecord can find an existing row.
        BaseTableOps.insertOrUpdateRecord(model, "SELECT * FROM " + TABLE_SCHOOL_SANCTIONED_POSTS + where, TABLE_SCHOOL_SANCTIONED_POSTS, db);

    }

    /**
     * Slot 1 (pk_id) is left unbound. SQLite treats it as NULL, so the INTEGER PRIMARY KEY
     * AUTOINCREMENT column gets a new value and each execution adds a row. Appending "" stores a
     * null field as the text "null".
     */
    public static void bindSqliteStatement(SQLiteStatement statement, SancPost sp) {

        statement.bindString(2, sp.getSsp_id() + "");
        statement.bindString(3, sp.getSsp_type() + "");
        statement.bindString(4, sp.getSsp_count() + "");
        statement.bindString(5, sp.getDesignation() + "");
        statement.bindString(6, sp.getSubject() + "");
        statement.bindString(7, sp.getSsp_designation_idFk() + "");
        statement.bindString(8, sp.getSsp_subject_idFk() + "");
        statement.bindString(9, sp.getS_status() + "");
        statement.bindString(10, sp.getS_district_idFk() + "");
        statement.bindString(11, sp.getS_tehsil_idFk() + "");
        statement.bindString(12, sp.getS_markaz_idFk() + "");
        statement.bindString(13, sp.getSchool_idFK() + "");
        statement.bindString(14, sp.getS_created_at() + "");
        statement.bindString(15, sp.getS_created_by() + "");
        statement.bindString(16, sp.getS_updated_at() + "");
        statement.bindString(17, sp.getS_updated_by() + "");
        statement.bindString(18, sp.getSsp_filled() + "");

    }

    /**
     * All rows are written in one transaction. If any record throws, the exception is logged,
     * endTransaction runs without success so every row from this call is rolled back, and the
     * initialized flag stays unchanged.
     */
    public static void insertSancPosts(ArrayList<SancPost> recordsList, SQLiteDatabase db) {

        db.beginTransaction();

        SQLiteStatement stmt = null;

        stmt = db.compileStatement(sqlInsertStudents);


        try {

            for (SancPost record : recordsList) {

                //on the first run every record is inserted directly; later runs update records that already exist
                if (!AppPreferences.getBoolean("app_sanc_post_initialized", false)) {

                    bindSqliteStatement(stmt, record);
                    // execute and clear bindings
                    stmt.execute();
                    stmt.clearBindings();

                } else {
                    // String.valueOf turns a null ssp_id into "null", which then becomes the
                    // lookup value.
                    Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SCHOOL_SANCTIONED_POSTS + " WHERE " + SancPostColumns.ssp_id + " = ?", new String[]{String.valueOf(record.getSsp_id())});

                    if (cursor != null && cursor.moveToFirst()) {
                        // The existing row's pk_id is copied onto the record before it is saved
                        // through the model's own insert method, so the record is tied to that
                        // row.
                        record.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                        record.insert(db);
                    } else {
                        //if there is no record with that ssp_id then this statement will excute
                        bindSqliteStatement(stmt, record);
                        // execute and clear bindings
                        stmt.execute();
                        stmt.clearBindings();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                }

            }
            db.setTransactionSuccessful();

            // Set only after the loop completes without throwing, so bulk loads that follow take
            // the lookup branch.
            AppPreferences.putBoolean("app_sanc_post_initialized", true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction commits only if setTransactionSuccessful was reached;
            // otherwise the writes are rolled back.
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            }
        }
    }


    /**
     * pk_id autoincrements and every other column is VARCHAR. getSancPost reads each of these
     * columns by name, so a column added here also needs an ALTER in runMigrationForVersion for
     * databases that already exist.
     */
    public static String getCreateQuery() {

        String create = "CREATE TABLE " + TABLE_SCHOOL_SANCTIONED_POSTS + " (" +

                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SancPostColumns.ssp_id + " VARCHAR," +
                SancPostColumns.ssp_type + " VARCHAR," +
                SancPostColumns.ssp_count + " VARCHAR," +
                SancPostColumns.ssp_filled + " VARCHAR," +
                SancPostColumns.designation + " VARCHAR," +
                SancPostColumns.subject + " VARCHAR," +
                SancPostColumns.ssp_designation_idFk + " VARCHAR," +
                SancPostColumns.ssp_subject_idFk + " VARCHAR," +
                "status" + " VARCHAR," +
                "district_idFk" + " VARCHAR," +
                "tehsil_idFk" + " VARCHAR," +
                "markaz_idFk" + " VARCHAR," +
                "school_idFk" + " VARCHAR," +
                "created_at" + " VARCHAR," +
                "created_by" + " VARCHAR," +
                "updated_at" + " VARCHAR," +
                "updated_by" + " VARCHAR" +

                ")";

        return create;


    }

}
