/*
 * Stores student transfer requests in SQLite; each row holds a full copy of the student columns
 * plus nine request columns. onUpgrade and runMigrationForVersion adjust the table during schema
 * upgrades. getAllTransferRequests and getTransferRequest read rows newest first into
 * TransferRequest objects: StudentTable.getStudentsObj fills the student part, then the request
 * columns are read. insert passes one record and a lookup query to
 * BaseTableOps.insertOrUpdateRecord, and getAllTransferRequests always limits results to the
 * school id saved under the schools preference.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.utils.AppPreferences;

public class TransferRequestTable {
	public static final String TABLE_TRANSFER_REQUEST = "TRANSFER_REQUEST";


	/**
	 * For databases older than version 11, adds the three beneficiary columns with an empty-string
	 * default, so existing rows read as empty rather than null. ALTER TABLE ADD COLUMN fails if
	 * the column already exists, so this step relies on the table not having these columns yet.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE " + TABLE_TRANSFER_REQUEST + " ADD COLUMN " +
					"s_benificiary_contact VARCHAR DEFAULT ''");
			db.execSQL("ALTER TABLE " + TABLE_TRANSFER_REQUEST + " ADD COLUMN " +
					"s_benificiary_relation VARCHAR DEFAULT ''");
			db.execSQL("ALTER TABLE " + TABLE_TRANSFER_REQUEST + " ADD COLUMN " +
					"s_benificiary_urdu_name VARCHAR DEFAULT ''");
		}
	}

	/**
	 * Upgrades from version 16 or 17 drop and recreate the table, which discards stored requests;
	 * the recreated table already includes the beneficiary columns. A failing DROP is logged and
	 * ignored, while a failing CREATE propagates.
	 */
	public static void runMigrationForVersion(SQLiteDatabase db, int oldVersion) {
		if (oldVersion == 16 || oldVersion == 17) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSFER_REQUEST);
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.execSQL(getCreateQuery());
		}
	}

	/**
	 * The caller's raw WHERE clause is extended with the current school filter, and rows are read
	 * newest pk_id first. With a schools preference of 42, "request_status = 'P'" becomes
	 * "request_status = 'P' and request_school_id = 42", and a null or empty clause becomes
	 * "request_school_id = 42". When no school is saved, the default 0 is used. No matches give an
	 * empty list; any exception is logged and gives null.
	 */
	public static ArrayList<Person> getAllTransferRequests(String whereClause) {
		ArrayList<Person> result = new ArrayList<>();
		try {
			SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
			if (whereClause != null && whereClause.length() > 0) {
				whereClause += " and request_school_id" + " = " + AppPreferences.getInt("schools", 0);
			} else {
				whereClause = "request_school_id" + " = " + AppPreferences.getInt("schools", 0);
			}
			Cursor data = db.query(
					TABLE_TRANSFER_REQUEST,  /* Table name */
					null, /* The table's columns */
					whereClause, /* The columns for the WHERE clause */
					null, /* The values for the WHERE clause */
					null, /* don't group the rows */
					null, /* don't filter by row groups */
					"pk_id DESC", /* The sort order */
					null
			);
			if (data != null && data.moveToFirst()) {
				do {
					TransferRequest record = new TransferRequest();
					// StudentTable.getStudentsObj fills the student fields from the same cursor
					// row, which works because this table repeats the student columns. The request
					// fields are read afterwards.
					StudentTable.getStudentsObj(record, data);
					TransferRequest tRecord = (TransferRequest)record;
					tRecord.setRequest_type(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_type)));
					tRecord.setRequest_status(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_status)));
					tRecord.setRequest_school_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_school_id)));
					tRecord.setRequest_district_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_district_id)));
					tRecord.setRequest_tehsil_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_tehsil_id)));
					tRecord.setRequest_markaz_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_markaz_id)));
					tRecord.setStl_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stl_id)));
					tRecord.setS_name(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.s_name)));
					tRecord.setS_emis_code(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.s_emis_code)));

					result.add(tRecord);
				} while (data.moveToNext());
			}
			if (data != null) {
				data.close();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the nine request columns of the cursor's current row onto tRecord. The cursor must
	 * already be positioned on a row.
	 */
	private static void updateTransferRequest(TransferRequest tRecord, Cursor data) {
		tRecord.setRequest_type(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_type)));
		tRecord.setRequest_status(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_status)));
		tRecord.setRequest_school_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_school_id)));
		tRecord.setRequest_district_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_district_id)));
		tRecord.setRequest_tehsil_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_tehsil_id)));
		tRecord.setRequest_markaz_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.request_markaz_id)));
		tRecord.setStl_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stl_id)));
		tRecord.setS_name(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.s_name)));
		tRecord.setS_emis_code(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.s_emis_code)));
	}

	/**
	 * Unlike getAllTransferRequests, this adds no school filter, so whereClause alone decides the
	 * match. With several matches, the row with the highest pk_id is returned. If nothing matches,
	 * the cursor is closed and null is returned; any exception is logged and also gives null.
	 */
	public static Person getTransferRequest(String whereClause) {
		try {
			SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
			Cursor data = db.query(
					TABLE_TRANSFER_REQUEST,  /* Table name */
					null, /* The table's columns */
					whereClause, /* The columns for the WHERE clause */
					null, /* The values for the WHERE clause */
					null, /* don't group the rows */
					null, /* don't filter by row groups */
					"pk_id DESC", /* The sort order */
					null
			);

			if (data != null && data.moveToFirst()) {
				TransferRequest record = new TransferRequest();
				StudentTable.getStudentsObj(record, data);
				TransferRequest tRecord = (TransferRequest)record;
				updateTransferRequest(tRecord, data);
				data.close();
				return tRecord;
			}
			if (data != null) {
				data.close();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The cast happens outside the try, so a record of another type throws to the caller. The
	 * lookup uses stl_id, quoted with sqlEscapeString, when it is non-empty, and pk_id otherwise.
	 * insertOrUpdateRecord receives that query together with the record, and its errors are logged
	 * and swallowed.
	 */
	public static void insert(CommonInfo record, SQLiteDatabase db) {
		TransferRequest requestRecord = (TransferRequest)record;
		try {
			String checkRecordQuery = "SELECT * FROM " + TABLE_TRANSFER_REQUEST + (requestRecord.getStl_id() != null && requestRecord.getStl_id().length() > 0 ? " WHERE " + TransferRequestColumns.stl_id + " = " + DatabaseUtils.sqlEscapeString(requestRecord.getStl_id()) : " WHERE pk_id = " + requestRecord.getPk_id());
			BaseTableOps.insertOrUpdateRecord(requestRecord, checkRecordQuery, TABLE_TRANSFER_REQUEST, db);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The column set repeats the student columns read by StudentTable.getStudentsObj, followed by
	 * the nine request columns. student_id is UNIQUE, so two rows with the same non-null
	 * student_id cannot coexist.
	 */
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TRANSFER_REQUEST + " ( " +
				"pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"school_id INTEGER, " +
				"student_id VARCHAR UNIQUE, " +
				"initial_enrollment_date VARCHAR, " +
				"initial_enrollment_class INTEGER, " +
				"student_name VARCHAR, " +
				"class_name VARCHAR, " +
				"class_id VARCHAR, " +
				"class_section_id VARCHAR, " +
				"class_section_name VARCHAR, " +
				"student_dob VARCHAR, " +
				"gender VARCHAR, " +
				"father_name VARCHAR, " +
				"father_cnic VARCHAR, " +
				"guardian_cnic VARCHAR, " +
				"s_fg_relation VARCHAR, " +
				"mobile_no VARCHAR, " +
				"address VARCHAR," +
				"s_import_source VARCHAR," +
				"s_attendance VARCHAR," +
				"s_urdu_name VARCHAR," +
				"s_fg_urdu_name VARCHAR," +
				"distance VARCHAR," +
				"status INTEGER," +
				"s_verification_reason VARCHAR," +
				"s_unique_id VARCHAR," +
				"s_dropped_out VARCHAR," +
				"s_class_admission_date VARCHAR," +
				"district_idFk VARCHAR," +
				"tehsil_idFk VARCHAR," +
				"markaz_idFk VARCHAR," +
				"s_status VARCHAR," +
				"created_at VARCHAR," +
				"created_by VARCHAR," +
				"updated_at VARCHAR," +
				"updated_by VARCHAR," +
				"s_editable INTEGER," +
				"s_deletable INTEGER," +
				"s_is_briklin VARCHAR," +
				"s_is_special VARCHAR," +
				"kpztp_no VARCHAR," +
				"beneficiary_name VARCHAR," +
				"beneficiary_cnic VARCHAR," +
				"subject VARCHAR," +
				"medium VARCHAR," +
				"emergency_enroll_compaign VARCHAR," +
				"emergency_enroll_compaign_year VARCHAR," +
				"is_repeating VARCHAR," +
				"s_benificiary_contact VARCHAR," +
				"s_benificiary_urdu_name VARCHAR," +
				"s_benificiary_relation VARCHAR," +
				"s_promotion_date VARCHAR," +
				"is_potential_error INTEGER," +
				"s_pec_status VARCHAR," +
				"s_pec_subject VARCHAR," +
				"s_is_promoted VARCHAR," +
				"s_is_demoted VARCHAR," +
				"s_is_retained VARCHAR, " +
				TransferRequestColumns.request_type + " VARCHAR, " +
				TransferRequestColumns.request_status + " VARCHAR," +
				TransferRequestColumns.request_school_id + " VARCHAR," +
				TransferRequestColumns.request_district_id + " VARCHAR," +
				TransferRequestColumns.request_tehsil_id + " VARCHAR," +
				TransferRequestColumns.request_markaz_id + " VARCHAR," +
				TransferRequestColumns.stl_id + " VARCHAR," +
				TransferRequestColumns.s_name + " VARCHAR," +
				TransferRequestColumns.s_emis_code + " VARCHAR)";
	}

	/**
	 * Names of the request-specific columns, used by the create query, the lookup in insert and
	 * the cursor reads.
	 */
	public interface TransferRequestColumns extends BaseColumns {
		String request_type = "request_type";
		String request_status = "request_status";
		String request_school_id = "request_school_id";
		String request_district_id = "request_district_id";
		String request_tehsil_id = "request_tehsil_id";
		String request_markaz_id = "request_markaz_id";
		String stl_id = "stl_id";
		String s_name = "s_name";
		String s_emis_code = "s_emis_code";
	}

}
