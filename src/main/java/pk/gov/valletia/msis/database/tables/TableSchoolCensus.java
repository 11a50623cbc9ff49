/*
 * Stores school census submissions, with the census payload and its PDF data held as text;
 * insertCensus keeps at most one row per school location. bindObjectWithContentValues maps a
 * SchoolCensusModel onto columns for insert and update, and fromCursor maps a row back. The local
 * pk_id that insertCensus writes back to the model is what updateCensusStatus later uses to find
 * the row.
 */
package pk.gov.valletia.msis.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.SchoolCensusModel;

public class TableSchoolCensus {


    public static final String TABLE_SCHOOLS_CENSUS = "table_schools_census";

    public interface SchoolCensusColumns extends BaseColumns {

        String census_data = "census_data";
        String census_pdf_data = "census_pdf_data";
        String csl_id = "csl_id";
        String census_status = "census_status";
        String submission_date = "submission_date";
        String updated_at = "updated_at";

    }

    public static String getCreateQuery() {

        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOLS_CENSUS + " (");
        builder.append("pk_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(SchoolCensusColumns.csl_id).append(" VARCHAR,");
        builder.append(SchoolCensusColumns.census_status).append(" VARCHAR,");
        builder.append(SchoolCensusColumns.census_data).append(" VARCHAR,");
        builder.append(SchoolCensusColumns.census_pdf_data).append(" VARCHAR,");
        builder.append(SchoolCensusColumns.submission_date).append(" VARCHAR,");
        builder.append(SchoolCensusColumns.updated_at).append(" VARCHAR,");
        builder.append("school_idFk").append(" VARCHAR,");
        builder.append("markaz_idFk").append(" VARCHAR,");
        builder.append("tehsil_idFk").append(" VARCHAR,");
        builder.append("district_idFk").append(" VARCHAR)");

        return builder.toString();
    }

    public static void runMigrationForVersion(SQLiteDatabase db, int version) {

        // This runs for every migration step below 26; the IF NOT EXISTS in getCreateQuery makes
        // repeat runs do nothing.
        if (version < 26) {
            String createQuery = getCreateQuery();
            db.execSQL(createQuery);
        }

    }

    private static ContentValues bindObjectWithContentValues(SchoolCensusModel censusModel) {
        // Null fields are stored as SQL NULL. pk_id is never set here, so updates keep the row's
        // key and inserts let AUTOINCREMENT choose it.
        ContentValues values = new ContentValues();

        values.put(SchoolCensusColumns.csl_id, censusModel.getCslId());
        values.put(SchoolCensusColumns.census_status, censusModel.getStatus());
        values.put(SchoolCensusColumns.census_data, censusModel.getData());
        values.put(SchoolCensusColumns.census_pdf_data, censusModel.getCensusPdfData());
        values.put(SchoolCensusColumns.submission_date, censusModel.getDateOfSubmission());
        values.put(SchoolCensusColumns.updated_at, censusModel.getDateOfUpdate());
        values.put("school_idFk", censusModel.getSchool_id());
        values.put("markaz_idFk", censusModel.getMarkaz_id());
        values.put("tehsil_idFk", censusModel.getTehsil_id());
        values.put("district_idFk", censusModel.getDistrict_id());

        return values;

    }

    // Only one census per school is kept: the previous one is removed before inserting
    public static void insertCensus(final SchoolCensusModel schoolCensusModel, SQLiteDatabase db) {
        try {
            // The ids are pasted in unquoted, so for district 3, tehsil 7, markaz 12 and school 40
            // the clause reads district_idFk = 3 AND tehsil_idFk = 7 AND markaz_idFk = 12 AND
            // school_idFk = 40. SQLite's text affinity on these VARCHAR columns turns the numbers
            // into text, so they match values stored as "3", "7" and so on.
            final String whereClause = "district_idFk" + " = " + schoolCensusModel.getDistrict_id() + " AND " +
                    "tehsil_idFk" + " = " + schoolCensusModel.getTehsil_id() + " AND " +
                    "markaz_idFk" + " = " + schoolCensusModel.getMarkaz_id() + " AND " +
                    "school_idFk" + " = " + schoolCensusModel.getSchool_id();

            // The old row is deleted before the new one is inserted. If the insert then fails, the
            // earlier census is already gone.
            deleteCensus(whereClause);
            ContentValues values = bindObjectWithContentValues(schoolCensusModel);
            long row = db.insert(TABLE_SCHOOLS_CENSUS, null, values);
            // insert returns the new pk_id, or -1 if SQLite rejected the row; either value becomes
            // the model's local id.
            schoolCensusModel.setLocalId(row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateCensusStatus(final SchoolCensusModel schoolCensusModel, SQLiteDatabase db) {
        try {
            ContentValues values = bindObjectWithContentValues(schoolCensusModel);
            // This rewrites every mapped column, not just the status, on the row whose pk_id
            // equals the model's local id. A local id of -1, or one not in the table, updates
            // nothing.
            db.update(TABLE_SCHOOLS_CENSUS, values, "pk_id" + " = ?", new String[]{String.valueOf(schoolCensusModel.getLocalId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * condition is a raw WHERE clause. Only the first matching row is returned, and null means no
     * match or a failed query.
     */
    public static SchoolCensusModel getCensus(String condition) {

        SchoolCensusModel model;
        try {

            SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();

            Cursor c = sqLiteDatabase.query(TABLE_SCHOOLS_CENSUS, null, condition, null, null, null, null, null);
            model = c.moveToFirst() ? fromCursor(c) : null;
            c.close();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This reads the row the cursor is on, so the caller must have moved it to a row first, as
     * getCensus does with moveToFirst.
     */
    public static SchoolCensusModel fromCursor(Cursor c) {
        SchoolCensusModel model = new SchoolCensusModel();

        model.setLocalId(c.getLong(c.getColumnIndex("pk_id")));
        model.setDistrict_id(c.getString(c.getColumnIndex("district_idFk")));
        model.setTehsil_id(c.getString(c.getColumnIndex("tehsil_idFk")));
        model.setMarkaz_id(c.getString(c.getColumnIndex("markaz_idFk")));
        model.setSchool_id(c.getString(c.getColumnIndex("school_idFk")));
        model.setCslId(c.getString(c.getColumnIndex(SchoolCensusColumns.csl_id)));
        model.setData(c.getString(c.getColumnIndex(SchoolCensusColumns.census_data)));
        model.setCensusPdfData(c.getString(c.getColumnIndex(SchoolCensusColumns.census_pdf_data)));
        model.setStatus(c.getString(c.getColumnIndex(SchoolCensusColumns.census_status)));
        model.setDateOfSubmission(c.getString(c.getColumnIndex(SchoolCensusColumns.submission_date)));
        model.setDateOfUpdate(c.getString(c.getColumnIndex(SchoolCensusColumns.updated_at)));

        return model;
    }

    /**
     * A null whereClause deletes every census row.
     */
    public static void deleteCensus(String whereClause) {

        SQLiteDatabase sqLiteDatabase = DbHelper.getInstance().getReadableDatabase();
        sqLiteDatabase.delete(TABLE_SCHOOLS_CENSUS, whereClause, null);
    }


}
