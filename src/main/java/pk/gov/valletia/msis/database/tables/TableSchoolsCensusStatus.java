/*
 * Keeps a per-school list of census statuses, with school name and EMIS code, stored in bulk by
 * insertSchoolsCensusStatus inside a transaction owned by the caller. updateStatus changes the
 * status of rows picked by a raw WHERE clause, and getCensusStatusOfSchools reads the whole list
 * through fromCursor. areAllSchoolsCensusVerified checks that no row has a status other than
 * 'Verified'.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.SchoolCensusStatus;

public class TableSchoolsCensusStatus {

    public static final String TABLE_CENSUS_STATUS = "table_census_status";

    public interface CensusStatusColumns extends BaseColumns {

        String census_status = "census_status";
        String school_name = "school_name";
        String school_emis_code = "school_emis_code";
        String census_submission_date = "census_submission_date";
    }


    public static String getCreateQuery() {

        StringBuilder builder = new StringBuilder();

        // This is a plain CREATE TABLE without IF NOT EXISTS, so it fails if the table is already
        // there.
        builder.append("CREATE TABLE " + TABLE_CENSUS_STATUS + " (");
        builder.append("pk_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(CensusStatusColumns.census_status).append(" VARCHAR,");
        builder.append(CensusStatusColumns.school_name).append(" VARCHAR,");
        builder.append(CensusStatusColumns.school_emis_code).append(" VARCHAR,");
        builder.append(CensusStatusColumns.census_submission_date).append(" VARCHAR,");
        builder.append("school_idFk").append(" VARCHAR,");
        builder.append("markaz_idFk").append(" VARCHAR,");
        builder.append("tehsil_idFk").append(" VARCHAR,");
        builder.append("district_idFk").append(" VARCHAR)");

        return builder.toString();

    }

    public static void runMigrationForVersion(SQLiteDatabase db, int version) {

        // This runs only on the step that equals 26, so a database passing that step creates the
        // table once.
        if (version == 26) {
            String createQuery = getCreateQuery();
            db.execSQL(createQuery);
        }

    }

    private static ContentValues bindObjectWithContentValues(SchoolCensusStatus censusStatus) {
        // pk_id is left out so AUTOINCREMENT assigns it; null fields become SQL NULL.
        ContentValues values = new ContentValues();

        values.put(CensusStatusColumns.census_status, censusStatus.getStatus());
        values.put(CensusStatusColumns.school_name, censusStatus.getSchoolName());
        values.put(CensusStatusColumns.school_emis_code, censusStatus.getSchoolEmisCode());
        values.put(CensusStatusColumns.census_submission_date, censusStatus.getDateOfSubmission());
        values.put("school_idFk", censusStatus.getSchool_id());
        values.put("markaz_idFk", censusStatus.getMarkaz_id());
        values.put("tehsil_idFk", censusStatus.getTehsil_id());
        values.put("district_idFk", censusStatus.getDistrict_id());

        return values;

    }

    // Expects the caller to have begun a transaction on db
    public static void insertSchoolsCensusStatus(ArrayList<SchoolCensusStatus> schoolsCensusList, SQLiteDatabase db) {
        try {
            for (SchoolCensusStatus school : schoolsCensusList) {
                ContentValues values = bindObjectWithContentValues(school);
                // db.insert reports a rejected row by returning -1 rather than throwing, so that
                // row is skipped and the loop goes on.
                db.insert(TABLE_CENSUS_STATUS, null, values);
            }
            // This marks the caller's transaction as successful, but nothing is committed until
            // the caller calls endTransaction. If an exception skips this line, that
            // endTransaction rolls back every row of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * whereClause is used raw with no arguments, so the caller must quote any values in it; a null
     * clause sets the status of every row.
     */
    public static void updateStatus(String whereClause, SQLiteDatabase db, String status) {
        try {
            ContentValues values = new ContentValues();
            values.put(CensusStatusColumns.census_status, status);
            db.update(TABLE_CENSUS_STATUS, values, whereClause, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean areAllSchoolsCensusVerified() {

        boolean isVerified = false;
        try {
            SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();

            // This counts rows whose status is not exactly 'Verified'. The comparison is
            // case-sensitive, so 'verified' still counts as pending; a NULL status does not
            // satisfy != and is not counted.
            Cursor c = sqLiteDatabase.query(TABLE_CENSUS_STATUS, null,
                    CensusStatusColumns.census_status + " != 'Verified'", null, null, null, null, null);

            if (c != null) {
                c.moveToFirst();
                int count = c.getCount();
                // No pending rows gives true, which includes an empty table; any error leaves the
                // result false.
                if (count == 0) isVerified = true;
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isVerified;

    }

    public static ArrayList<SchoolCensusStatus> getCensusStatusOfSchools() {
        ArrayList<SchoolCensusStatus> censusStatusList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();

            Cursor c = sqLiteDatabase.query(TABLE_CENSUS_STATUS, null, null, null, null, null, null, null);

            if (c != null) {

                // A fresh cursor sits before the first row, so moveToNext visits every row,
                // starting from the first.
                while (c.moveToNext()) {
                    SchoolCensusStatus status = fromCursor(c);
                    censusStatusList.add(status);
                }
                c.close();
            }
            return censusStatusList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An error gives null, whereas an empty table gives an empty list.
        return null;
    }

    /**
     * This reads the row the cursor is on, so every column used here must be in the cursor, as
     * they are when all columns are selected.
     */
    public static SchoolCensusStatus fromCursor(Cursor c) {
        SchoolCensusStatus model = new SchoolCensusStatus();

        model.setLocalDbId(c.getLong(c.getColumnIndex("pk_id")));
        model.setDistrict_id(c.getString(c.getColumnIndex("district_idFk")));
        model.setTehsil_id(c.getString(c.getColumnIndex("tehsil_idFk")));
        model.setMarkaz_id(c.getString(c.getColumnIndex("markaz_idFk")));
        model.setSchool_id(c.getString(c.getColumnIndex("school_idFk")));
        model.setSchoolEmisCode(c.getString(c.getColumnIndex(CensusStatusColumns.school_emis_code)));
        model.setSchoolName(c.getString(c.getColumnIndex(CensusStatusColumns.school_name)));
        model.setStatus(c.getString(c.getColumnIndex(CensusStatusColumns.census_status)));
        model.setDateOfSubmission(c.getString(c.getColumnIndex(CensusStatusColumns.census_submission_date)));


        return model;
    }
}
