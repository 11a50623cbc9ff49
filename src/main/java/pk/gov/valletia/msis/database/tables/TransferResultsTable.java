/*
 * Keeps transfer results for each class and year in SQLite. insert appends a batch of
 * TransferResultModel rows through one compiled statement that bindSqliteStatement binds.
 * getResultForTransferMerit reads back the newest matching row, by pk_id, into a model that holds
 * the year, the class and six subject results.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.TransferResultModel;

public class TransferResultsTable {
	@SuppressWarnings("SpellCheckingInspection")
	public static final String TABLE_TRANSFER_RESULTS = "table_transfer_results";

	/**
	 * resultClass is passed to BaseTableOps.getCursor with the order pk_id DESC, so when several
	 * rows match, the first row is the one inserted last, and only that row is mapped. Any
	 * exception is ignored and, like an empty result, gives null. A non-null cursor is closed in
	 * finally on every path, including after the return inside the if.
	 */
	public static TransferResultModel getResultForTransferMerit(String resultClass) {
		Cursor cursor = null;
		try {
			cursor = BaseTableOps.getCursor(TABLE_TRANSFER_RESULTS, resultClass, "pk_id" +
					" DESC");
			if (cursor != null && cursor.moveToFirst()) {
				TransferResultModel transferResultModel = new TransferResultModel();
				transferResultModel.setResult_year(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_year)));
				transferResultModel.setResult_class(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_class)));
				transferResultModel.setResult_english(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_english)));
				transferResultModel.setResult_urdu(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_urdu)));
				transferResultModel.setResult_science(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_science)));
				transferResultModel.setResult_math(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_math)));
				transferResultModel.setResult_islamiat(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_islamiat)));
				transferResultModel.setResult_ethics(cursor.getString(cursor.getColumnIndexOrThrow(TransferResultsColumns.result_ethics)));
				return transferResultModel;
			}
		} catch (Exception e) {
			// ignored
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Positions 1 to 8 follow getSqlInsertStatement, where science comes before math, unlike the
	 * create query. Because the insert names its columns, the differing order has no effect. Null
	 * fields are stored as the text null.
	 */
	public static void bindSqliteStatement(SQLiteStatement stmt, TransferResultModel record) {
		stmt.bindString(1, record.getResult_year() + "");
		stmt.bindString(2, record.getResult_class() + "");
		stmt.bindString(3, record.getResult_english() + "");
		stmt.bindString(4, record.getResult_urdu() + "");
		stmt.bindString(5, record.getResult_science() + "");
		stmt.bindString(6, record.getResult_math() + "");
		stmt.bindString(7, record.getResult_islamiat() + "");
		stmt.bindString(8, record.getResult_ethics() + "");
	}

	/**
	 * pk_id is never bound and no other column is unique, so OR REPLACE never finds a conflict and
	 * every record adds a new row. Unlike the other table classes, a failure here is only logged:
	 * the loop stops at the failing record, rows already executed are not undone here, and the
	 * caller gets no exception.
	 */
	public static void insert(ArrayList<TransferResultModel> records, SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(getSqlInsertStatement());
		try {
			for (TransferResultModel record : records) {
				bindSqliteStatement(stmt, record);
				stmt.execute();
				stmt.clearBindings();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stmt.close();
		}
	}

	/**
	 * pk_id uses AUTOINCREMENT, so each inserted row gets a larger id than any earlier row.
	 * getResultForTransferMerit relies on this to pick the latest result.
	 */
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TRANSFER_RESULTS + " (" +
				"pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				TransferResultsColumns.result_year + " VARCHAR," +
				TransferResultsColumns.result_class + " VARCHAR," +
				TransferResultsColumns.result_english + " VARCHAR," +
				TransferResultsColumns.result_urdu + " VARCHAR," +
				TransferResultsColumns.result_math + " VARCHAR," +
				TransferResultsColumns.result_science + " VARCHAR," +
				TransferResultsColumns.result_islamiat + " VARCHAR," +
				TransferResultsColumns.result_ethics + " VARCHAR)";
	}

	private static String getSqlInsertStatement() {
		return "INSERT OR REPLACE INTO " + TABLE_TRANSFER_RESULTS + " ("
				+ TransferResultsColumns.result_year + " , "
				+ TransferResultsColumns.result_class + " , "
				+ TransferResultsColumns.result_english + " , "
				+ TransferResultsColumns.result_urdu + " , "
				+ TransferResultsColumns.result_science + " , "
				+ TransferResultsColumns.result_math + " , "
				+ TransferResultsColumns.result_islamiat + " , "
				+ TransferResultsColumns.result_ethics + " ) VALUES (?,?,?,?,?,?,?,?)";
	}

	/**
	 * Column names of the transfer results table.
	 *
	 * @see BaseColumns
	 */
	public interface TransferResultsColumns extends BaseColumns {
		String result_year = "result_year";
		String result_class = "result_class";
		String result_english = "result_english";
		String result_urdu = "result_urdu";
		String result_math = "result_math";
		String result_science = "result_science";
		String result_islamiat = "result_islamiat";
		String result_ethics = "result_ethics";
	}
}
