/*
 * Keeps tehsils together with their district in SQLite. insert writes a batch of Tehsil records
 * through one compiled INSERT OR REPLACE statement that bindSqliteStatement binds, keyed on
 * tehsil_id. getTehsilsOfDistrict reads back the id and name pairs for one district, sorted by
 * name.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Tehsil;

/**
 * <h1>TehsilsTable</h1>
 * <p>
 * <b>TehsilsTable</b> is implementation of database table creation class for the
 * local database i.e sqlite.
 * </p>
 */
@SuppressWarnings({ "WeakerAccess"})
public class TehsilsTable {
	@SuppressWarnings("unused")
	public static final String TABLE_TEHSILS = "table_tehsils";
	
	// The district id is quoted with sqlEscapeString and compared with the district_id column; a
	// null argument becomes the quoted text null. Results come back sorted A to Z by tehsil name.
	// On any exception the stack trace is logged and null is returned.
	public static ArrayList<SpinnerItem> getTehsilsOfDistrict(String district_idFk) {
		try {
			String selectQuery = "SELECT " + TehsilColumns.tehsil_id + ", " + TehsilColumns.tehsil_name + " FROM " +
					" " + TABLE_TEHSILS + " WHERE " + TehsilColumns.district_id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(district_idFk)) + " ORDER BY " + TehsilColumns.tehsil_name + " ASC";
			return BaseTableOps.getRecords(selectQuery);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	// Positions 1 to 3 are id, name and district, matching getSqlInsertStatement. Null values are
	// stored as the text null.
	public static void bindSqliteStatement(SQLiteStatement stmt, Tehsil record) {
		stmt.bindString(1, record.getTehsilId() + "");
		stmt.bindString(2, record.getName() + "");
		stmt.bindString(3, record.getDistrictId() + "");
	}

	// A failure while binding or executing stops the batch at that record and is logged and
	// rethrown. The statement is closed in finally.
	public static void insert(ArrayList<Tehsil> records, SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(getSqlInsertStatement());
		try {
			for (Tehsil record : records) {
				bindSqliteStatement(stmt, record);
				stmt.execute();
				stmt.clearBindings();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			stmt.close();
		}
	}

	// tehsil_id is the text primary key, so inserting a tehsil again with the same id replaces its
	// name and district.
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TEHSILS + " (" +
				TehsilColumns.tehsil_id + " VARCHAR PRIMARY KEY, " +
				TehsilColumns.tehsil_name + " VARCHAR, " +
				TehsilColumns.district_id + " VARCHAR)";
	}
	
	private static String getSqlInsertStatement() {
		return "INSERT OR REPLACE INTO " +
				TABLE_TEHSILS + " (" +
				TehsilColumns.tehsil_id + " , " +
				TehsilColumns.tehsil_name + " , " +
				TehsilColumns.district_id + " ) VALUES (?,?,?)";
	}

	/**
	 * Column names of the tehsils table.
	 */
	public interface TehsilColumns {
		String tehsil_id = "tehsil_id";
		String tehsil_name = "tehsil_name";
		String district_id = "district_id";

	}
}
