/*
 * Keeps a log of teacher transfer entries in SQLite, one row per entry with an autoincrement
 * pk_id. getCreateQuery defines the table, and runMigrationForVersion rebuilds it when upgrading
 * from schema version 19. getAllTransferRequests maps the rows that match a raw WHERE clause into
 * TransferLog objects, newest first. insert hands one record and a lookup query to
 * BaseTableOps.insertOrUpdateRecord. The reader uses DbHelper's shared instance, while insert
 * takes its database from the caller.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.TransferLog;

public class TransferLogTable {
	public static final String TABLE_TRANSFER_LOG = "transfer_log";

	/**
	 * Only an upgrade from exactly version 19 rebuilds the table, and any rows already logged are
	 * lost. The DROP must come first because CREATE TABLE without IF NOT EXISTS fails on an
	 * existing table. A failing DROP is logged and ignored, but a failing CREATE propagates to the
	 * caller.
	 */
	public static void runMigrationForVersion(SQLiteDatabase db, int oldVersion) {
		if (oldVersion == 19) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSFER_LOG);
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.execSQL(getCreateQuery());
		}
	}

	/**
	 * whereClause is raw SQL with no bound arguments, and null selects all rows. Rows come back
	 * ordered by pk_id descending, so the latest entry is first. Twelve columns are copied into
	 * each TransferLog; pk_id is not read. An empty table gives an empty list, while any exception
	 * is logged and gives null.
	 */
	public static ArrayList<TransferLog> getAllTransferRequests(String whereClause) {
		ArrayList<TransferLog> result = new ArrayList<>();
		try {
			SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
			Cursor data = db.query(
					TABLE_TRANSFER_LOG,  /* Table name */
					null, /* The table's columns */
					whereClause, /* The columns for the WHERE clause */
					null, /* The values for the WHERE clause */
					null, /* don't group the rows */
					null, /* don't filter by row groups */
					"pk_id DESC", /* The sort order */
					null
			);
			// moveToFirst returns false on an empty cursor, so the do-while body runs only when
			// there is at least one row.
			if (data != null && data.moveToFirst()) {
				do {
					TransferLog record = new TransferLog();
					record.setSt_cnic(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_cnic)));
					record.setSt_name(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_name)));
					record.setSt_urdu_name(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_urdu_name)));
					record.setSt_gender(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_gender)));
					record.setSt_dob(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_dob)));
					record.setSt_contact_no(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.st_contact_no)));
					record.setStt_joining_date(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stt_joining_date)));
					record.setStt_joining_order_no(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stt_joining_order_no)));
					record.setStt_leaving_date(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stt_leaving_date)));
					record.setStt_leaving_order_no(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stt_leaving_order_no)));
					record.setStt_id(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.stt_id)));
					record.setTransfer_type(data.getString(data.getColumnIndexOrThrow(TransferRequestColumns.transfer_type)));
					result.add(record);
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
	 * The cast runs before the try, so a record that is not a TransferLog throws
	 * ClassCastException to the caller. The lookup query matches on stt_id when it is non-empty,
	 * and on pk_id otherwise. For example, stt_id 57 gives WHERE stt_id = '57', while an empty
	 * stt_id with pk_id 3 gives WHERE pk_id = 3. Errors from insertOrUpdateRecord are logged and
	 * not rethrown.
	 */
	public static void insert(CommonInfo record, SQLiteDatabase db) {
		TransferLog requestRecord = (TransferLog)record;
		try {
			String checkRecordQuery = "SELECT * FROM " + TABLE_TRANSFER_LOG + (requestRecord.getStt_id() != null && requestRecord.getStt_id().length() > 0 ? " WHERE " + TransferRequestColumns.stt_id + " = " + DatabaseUtils.sqlEscapeString(requestRecord.getStt_id()) : " WHERE pk_id = " + requestRecord.getPk_id());
			BaseTableOps.insertOrUpdateRecord(requestRecord, checkRecordQuery, TABLE_TRANSFER_LOG, db);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only pk_id carries a key constraint. stt_id has none, so the table itself does not block
	 * duplicate stt_id values.
	 */
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TRANSFER_LOG + " ( " +
				"pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				TransferRequestColumns.stt_id + " VARCHAR, " +
				TransferRequestColumns.st_cnic + " VARCHAR, " +
				TransferRequestColumns.st_name + " VARCHAR," +
				TransferRequestColumns.st_urdu_name + " VARCHAR," +
				TransferRequestColumns.st_gender + " VARCHAR," +
				TransferRequestColumns.st_dob + " VARCHAR," +
				TransferRequestColumns.st_contact_no + " VARCHAR," +
				TransferRequestColumns.stt_joining_date + " VARCHAR," +
				TransferRequestColumns.stt_joining_order_no + " VARCHAR," +
				TransferRequestColumns.stt_leaving_date + " VARCHAR," +
				TransferRequestColumns.stt_leaving_order_no + " VARCHAR," +
				TransferRequestColumns.transfer_type + " VARCHAR)";
	}

	/**
	 * Column names shared by getCreateQuery, the lookup query in insert and the cursor reads in
	 * getAllTransferRequests.
	 */
	public interface TransferRequestColumns extends BaseColumns {
		String st_name = "st_name";
		String st_urdu_name = "st_urdu_name";
		String st_gender = "st_gender";
		String st_dob = "st_dob";
		String st_contact_no = "st_contact_no";
		String st_cnic = "st_cnic";
		String stt_joining_date = "stt_joining_date";
		String stt_joining_order_no = "stt_joining_order_no";
		String stt_leaving_date = "stt_leaving_date";
		String stt_leaving_order_no = "stt_leaving_order_no";
		String stt_id = "stt_id";
		String transfer_type = "transfer_type";
	}

}
