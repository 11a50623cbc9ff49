/*
 * Queues offline activities per school in a local table, each row holding a pk_id, an activity
 * type, a parameter string and a created_at timestamp, with _id as the local autoincrement key.
 * insertUpdate keeps one row per pk_id and type by looking it up first and then inserting or
 * updating, while insertNewActivity always adds a row. Readers filter by the active school from
 * preferences or by a caller's raw where clause, and getOfflineActivityWhere returns the row with
 * the lowest _id. Timestamps use the pattern yyyy-MM-dd HH:mm:ss in the device's default time
 * zone.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class OfflineTable {

    public static final String TABLE_OFFLINE_ACTIVITY = "OfflineActivity";

    public interface OfflineColumns extends BaseColumns {

        String _id = "_id";
        String school_id = "school_id";
        String activity_type = "activity_type";
        String activity_params = "activity_params";

    }


    /**
     * Upgrading from any version below 2 adds created_at; the DEFAULT is the upgrade moment, so
     * every row already queued gets that same time rather than its own creation time.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {

        String currentTimeStampString =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_OFFLINE_ACTIVITY
                    + " ADD COLUMN created_at VARCHAR DEFAULT '" + currentTimeStampString + "'");
        }

    }

    /**
     * Uses getColumnIndexOrThrow, so a cursor missing any of the six columns throws
     * IllegalArgumentException, which the callers catch and print.
     */
    public static OfflineActivity getOfflineObj(Cursor cur) {

        OfflineActivity a = new OfflineActivity();
        a.set_id(cur.getInt(cur.getColumnIndexOrThrow(OfflineColumns._id)));
        a.setPk_id(cur.getInt(cur.getColumnIndexOrThrow("pk_id")));
        a.setSchool_id(cur.getInt(cur.getColumnIndexOrThrow(OfflineColumns.school_id)));
        a.setType(cur.getString(cur.getColumnIndexOrThrow(OfflineColumns.activity_type)));
        a.setParams(cur.getString(cur.getColumnIndexOrThrow(OfflineColumns.activity_params)));
        a.setCreated_at(cur.getString(cur.getColumnIndexOrThrow("created_at")));
        return a;

    }

    /**
     * The active school id comes from the preference key schools, defaulting to 0, and is
     * concatenated as an integer; school 12 gives the selection school_id = 12. On an error the
     * rows read before it are returned, so the list is never null.
     */
    public static ArrayList<OfflineActivity> getOfflineActivities() {

        int activeSchool = AppPreferences.getInt("schools", 0);
        String where = OfflineColumns.school_id + " = " + activeSchool;

        ArrayList<OfflineActivity> offlineActivities = new ArrayList<>();

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            Cursor cur = db.query(
                    TABLE_OFFLINE_ACTIVITY /*Table Name*/,
                    null, /*columns*/
                    where /*selection*/,
                    null /*selection args*/,
                    null /*group by*/,
                    null /*having*/,
                    null /*order by*/,
                    null /*limit*/
            );

            if (cur != null) {

                if (cur.moveToFirst()) {
                    do {

                        OfflineActivity a = getOfflineObj(cur);

                        offlineActivities.add(a);

                    } while (cur.moveToNext());
                }

                cur.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return offlineActivities;
    }

    /**
     * where is raw SQL with no arguments; ordering by _id ascending with limit 1 returns the
     * oldest matching row, or null when nothing matches or the query fails.
     */
    public static OfflineActivity getOfflineActivityWhere(String where) {

        try {

            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            Cursor cur = db.query(
                    TABLE_OFFLINE_ACTIVITY /*Table Name*/,
                    null, /*columns*/
                    where /*selection*/,
                    null /*selection args*/,
                    null /*group by*/,
                    null /*having*/,
                    OfflineColumns._id + " ASC", /*order by*/
                    "1" /*limit*/
            );

            if (cur != null) {

                if (cur.moveToFirst()) {
                    OfflineActivity a = getOfflineObj(cur);
                    cur.close();
                    return a;
                }

                cur.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the number of rows removed, or 0 on error; a null where deletes every activity.
     */
    public static int deleteOfflineActivityWhere(String where) {

        try {

            SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
            return db.delete(
                    TABLE_OFFLINE_ACTIVITY /*Table Name*/,
                    where /*selection*/,
                    null /*selection args*/
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Returns the new rowid (or -1) when inserting but the count of updated rows when updating, so
     * what the result means depends on which branch ran.
     */
    public static long insertUpdate(OfflineActivity activity, String activityType) {

        // single quotes are doubled so the type stays inside the SQL string literal
        String where = "pk_id = " + activity.getPk_id()
                + " AND " + OfflineColumns.activity_type + " = '"
                + String.valueOf(activityType).replace("'", "''") + "'";

        AppUtil.stringToMap(activity.getParams());

        // For pk_id 7 and type x the lookup uses pk_id = 7 AND activity_type = 'x'; school_id is
        // not part of the match.
        OfflineActivity activityExist = getOfflineActivityWhere(where);

        DbHelper dbHelper = DbHelper.getInstance();

        long ret = 0;

        if (activityExist == null) {

            String currentTimeStampString =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            activity.setCreated_at(currentTimeStampString);

            ret = dbHelper.getWritableDatabase().insert(
                    TABLE_OFFLINE_ACTIVITY,
                    null,
                    activity.getContentValues()
            );
        } else {
            // Keeps the stored created_at so an update does not move the activity's timestamp; the
            // update applies to every row matching pk_id and type, while the timestamp comes from
            // the one with the lowest _id.
            activity.setCreated_at(activityExist.getCreated_at());

            ret = dbHelper.getWritableDatabase().update(
                    TABLE_OFFLINE_ACTIVITY,
                    activity.getContentValues(),
                    where,
                    null
            );
        }

        return ret;
    }

    /**
     * Always inserts a new row with a fresh created_at, even when a row with the same pk_id and
     * type exists; returns the rowid or -1.
     */
    public static long insertNewActivity(OfflineActivity activity, String activityType) {

        AppUtil.stringToMap(activity.getParams());

        DbHelper dbHelper = DbHelper.getInstance();

        long ret = 0;

        String currentTimeStampString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        activity.setCreated_at(currentTimeStampString);

        ret = dbHelper.getWritableDatabase().insert(
                TABLE_OFFLINE_ACTIVITY,
                null,
                activity.getContentValues()
        );

        return ret;
    }

    /**
     * _id is the local key used for ordering and lookups; pk_id carries no unique constraint, so
     * insertNewActivity can store several rows with the same pk_id and type.
     */
    public static String getCreateQuery() {
        return "CREATE TABLE " + TABLE_OFFLINE_ACTIVITY + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pk_id INTEGER, " +
                "school_id INTEGER, " +
                "activity_type VARCHAR, " +
                "created_at VARCHAR, " +
                "activity_params VARCHAR)";
    }
}
