/*
 * Maps Tablet objects to and from the Tablets SQLite table. getCreateQuery sets the column layout,
 * and getSqlInsertStatement with bindSqliteStatement fill those same columns by position, so the
 * three must keep one column order. getTabletObj rebuilds a Tablet from a cursor row by column
 * name, and both getAllTablets and getTablet use it after querying through the DbHelper singleton.
 * insert builds a lookup query keyed by srt_id or pk_id for BaseTableOps. onUpgrade and
 * runMigrationForVersion add columns to, or clear rows from, tables made by older schema versions.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.Tablet;

public class TabletTable {

    public static final String TABLE_TABLETS = "Tablets";

    /**
     * Binds placeholders 2 to 23 in the column order of getSqlInsertStatement. Placeholder 1
     * (pk_id) is left unbound, which SQLite treats as NULL, so the INTEGER PRIMARY KEY gets a new
     * id. The make is written to product_name and os_version to os_version_code.
     */
    public static void bindSqliteStatement(SQLiteStatement statement, Tablet tablet) {
        // Prefixing with "" means a null value is stored as the text "null" instead of reaching
        // bindString as null, and any non-string value is stored as its string form.
        statement.bindString(2, "" + tablet.getSrt_id());
        statement.bindString(3, "" + tablet.getMake());
        statement.bindString(4, "" + tablet.getModel());
        statement.bindString(5, "" + tablet.getOs_version());
        statement.bindString(6, "" + tablet.getOs_version_name());
        statement.bindString(7, "" + tablet.getRam_size());
        statement.bindString(8, "" + tablet.getImei());
        statement.bindString(9, "" + tablet.getScreen_width());
        statement.bindString(10, "" + tablet.getScreen_height());
        statement.bindString(11, "" + tablet.getScreen_inch_size());
        statement.bindString(12,  "" + tablet.getPhone_number());
        statement.bindString(13, "" + tablet.getPurchase_data());
        statement.bindString(14, "" + tablet.getS_district_idFk());
        statement.bindString(15, "" + tablet.getS_tehsil_idFk());
        statement.bindString(16, "" + tablet.getS_markaz_idFk());
        statement.bindString(17, "" + tablet.getSchool_idFK());
        statement.bindString(18, "" + tablet.getS_created_at());
        statement.bindString(19, "" + tablet.getS_created_by());
        statement.bindString(20, "" + tablet.getS_updated_at());
        statement.bindString(21, "" + tablet.getS_updated_by());
        statement.bindString(22, "" + tablet.getEmis_code());
        statement.bindString(23, "" + tablet.getSrt_register());


    }

    /**
     * Reads the row the cursor is on and does not move it. If any column is missing,
     * getColumnIndexOrThrow throws and the result is null rather than a partly filled Tablet.
     * ram_size is written by bindSqliteStatement and read back here.
     */
    public static Tablet getTabletObj(Cursor cursor) {

        try {
            Tablet tablet = new Tablet();
            tablet.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
            tablet.setImei(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.imei)));
            // The os_code constant names the column os_version_code, which holds what
            // bindSqliteStatement wrote from getOs_version.
            tablet.setOs_version(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.os_code)));
            tablet.setOs_version_name(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.os_version_name)));
            tablet.setRam_size(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.ram_size)));
            tablet.setMake(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.product_name)));
            tablet.setModel(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.model)));
            tablet.setPurchase_data(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.purchase_date)));
            tablet.setPhone_number(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.phone_number)));
            tablet.setScreen_height(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.screen_height)));
            tablet.setScreen_width(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.screen_width)));
            tablet.setScreen_inch_size(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.screen_inch_size)));
            tablet.setSrt_id(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.srt_id)));
            // The location keys and audit columns have no constants, so these literal names must
            // match the ones in getCreateQuery and getSqlInsertStatement.
            tablet.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
            tablet.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
            tablet.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
            tablet.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
            tablet.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            tablet.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
            tablet.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            tablet.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));
            tablet.setEmis_code(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.emis_code)));
            tablet.setSrt_register(cursor.getString(cursor.getColumnIndexOrThrow(TabletColumns.srt_register)));

            return tablet;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /*Returns all tablets matching the where clause, newest first*/
    public static ArrayList<Tablet> getAllTablets(String where) {

        ArrayList<Tablet> list = new ArrayList<>();
        try {

            DbHelper mDbHelper = DbHelper.getInstance();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // A null where selects every row. The where text is used as is with no selection
            // arguments, so callers must quote their own values. Because pk_id is AUTOINCREMENT,
            // ordering by pk_id DESC puts the most recently inserted rows first.
            Cursor cursor = db.query(TABLE_TABLETS, null, where, null, null, null, "pk_id DESC", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Tablet tablet = getTabletObj(cursor);
                        // When a column is missing, getTabletObj returns null, and that null is
                        // added to the list as an element.
                        list.add(tablet);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An empty list means no row matched, and null means the query or read threw, so
            // callers can tell the two apart.
            return null;
        }
    }


    /*Returns the newest tablet matching the where clause*/
    public static Tablet getTablet(String where)
    {
        Tablet tablet = null;
        try {

            DbHelper mDbHelper = DbHelper.getInstance();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // Uses the same query and order as getAllTablets, so the row read is the matching one
            // with the highest pk_id.
            Cursor cursor = db.query(TABLE_TABLETS, null, where, null, null, null, "pk_id DESC", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tablet = getTabletObj(cursor);
                }
                cursor.close();
            }

            return tablet;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses how an existing row is found: by srt_id when it is non-empty, otherwise by pk_id
     * when it is positive, otherwise with no WHERE, so the query covers the whole table.
     */
    public static void insert(Tablet instance, SQLiteDatabase sqLiteDatabase) {

        String query = "";

        // sqlEscapeString quotes the value and doubles any inner quote, so srt_id AB'1 gives WHERE
        // srt_id = 'AB''1'. A Tablet with an empty srt_id and pk_id 7 gives WHERE pk_id = 7.
        if (instance.getSrt_id() != null && instance.getSrt_id().length() > 0)
            query = " WHERE srt_id = " + DatabaseUtils.sqlEscapeString(instance.getSrt_id());
        else if (instance.getPk_id() > 0)
            query = " WHERE pk_id = " + instance.getPk_id();

        query = "SELECT * FROM " + TABLE_TABLETS + query;

        BaseTableOps.insertOrUpdateRecord(instance, query, TABLE_TABLETS, sqLiteDatabase);
    }

    /**
     * The checks are independent. From oldVersion 8 both run, adding emis_code and then deleting
     * every row. From 10 only the delete runs, and from 11 on nothing runs. The ALTER must not
     * reach a table that already has emis_code, because SQLite rejects a duplicate column.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {

        if (oldVersion < 9)
        {
            db.execSQL("ALTER TABLE " + TABLE_TABLETS + " ADD COLUMN " + TabletColumns.emis_code + " VARCHAR DEFAULT ''");
        }

        if (oldVersion < 11)
        {
            db.execSQL("DELETE FROM " + TABLE_TABLETS);
        }

    }

    /**
     * Runs only when newVersion is exactly 23. The added srt_register column has no default, so
     * rows that already exist hold NULL there.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int newVersion)
    {
        if (newVersion == 23)
        {
            db.execSQL("ALTER TABLE " + TABLE_TABLETS + " ADD COLUMN " + TabletColumns.srt_register + " VARCHAR ");

        }
    }

    /**
     * Calls each Tablet's own insert with the same database, in list order. An empty list does
     * nothing, and an exception from any item stops the loop and reaches the caller.
     */
    public static void insertTablets(ArrayList<Tablet> tabletslist, SQLiteDatabase sqLiteDatabase) {

        for (Tablet item : tabletslist) {
            item.insert(sqLiteDatabase);
        }
    }
    /**
     * Every column except pk_id is VARCHAR, so numbers are kept as text. A table created here
     * already has emis_code and srt_register, which the migrations add only to older tables.
     */
    public static String getCreateQuery() {

        return "CREATE TABLE " + TABLE_TABLETS +
                " (pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TabletColumns.srt_id + " VARCHAR, " +
                TabletColumns.product_name + " VARCHAR, " +
                TabletColumns.model + " VARCHAR, " +
                TabletColumns.os_code + " VARCHAR, " +
                TabletColumns.os_version_name + " VARCHAR, " +
                TabletColumns.ram_size + " VARCHAR, " +
                TabletColumns.imei + " VARCHAR, " +
                TabletColumns.screen_width + " VARCHAR, " +
                TabletColumns.screen_height + " VARCHAR, " +
                TabletColumns.screen_inch_size + " VARCHAR, " +
                TabletColumns.phone_number + " VARCHAR, " +
                TabletColumns.purchase_date + " VARCHAR, " +
                "district_idFk VARCHAR," +
                "tehsil_idFk VARCHAR," +
                "markaz_idFk VARCHAR," +
                "school_idFk VARCHAR," +
                "created_at VARCHAR," +
                "created_by VARCHAR," +
                "updated_at VARCHAR," +
                "updated_by VARCHAR," +
                TabletColumns.emis_code + " VARCHAR," +
                TabletColumns.srt_register + " VARCHAR)";
    }


    /**
     * Lists pk_id and 22 data columns against 23 placeholders. With pk_id left NULL, a table from
     * getCreateQuery has no other unique column, so OR REPLACE finds no conflict and each
     * execution adds a row.
     */
    private static String getSqlInsertStatement() {

        return "INSERT OR REPLACE INTO " + TABLE_TABLETS +
                " (" +

                "pk_id , " +
                TabletColumns.srt_id + " , " +
                TabletColumns.product_name + " , " +
                TabletColumns.model + " , " +
                TabletColumns.os_code + " , " +
                TabletColumns.os_version_name + " , " +
                TabletColumns.ram_size + " , " +
                TabletColumns.imei + " , " +
                TabletColumns.screen_width + " , " +
                TabletColumns.screen_height + " , " +
                TabletColumns.screen_inch_size + " , " +
                TabletColumns.phone_number + " , " +
                TabletColumns.purchase_date + " , " +
                "district_idFk ," +
                "tehsil_idFk ," +
                "markaz_idFk ," +
                "school_idFk ," +
                "created_at ," +
                "created_by ," +
                "updated_at ," +
                "updated_by ," +
                TabletColumns.emis_code + " ," +
                TabletColumns.srt_register + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    }

    /**
     * os_code maps to the column os_version_code, and product_name stores the Tablet make.
     */
    public interface TabletColumns extends BaseColumns {
        String srt_id = "srt_id";
        String product_name = "product_name";
        String model = "model";
        String os_code = "os_version_code";
        String os_version_name = "os_version_name";
        String ram_size = "ram_size";
        String imei = "imei";
        String screen_width = "screen_width";
        String screen_height = "screen_height";
        String screen_inch_size = "screen_inch_size";
        String phone_number = "phone_number";
        String purchase_date = "purchase_date";
        String emis_code = "emis_code";
        String srt_register = "srt_register";
    }

}
