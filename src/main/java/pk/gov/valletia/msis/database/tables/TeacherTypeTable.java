/*
 * Keeps the list of teacher types in SQLite. getCreateQuery defines the table, and insert writes a
 * batch through one compiled INSERT OR REPLACE statement that bindSqliteStatement fills.
 * getRecords returns every stored type as an id and name pair for selection lists.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.TeacherType;

/**
 * <h1>TeacherTypeTable</h1>
 * <p>
 * <b>TeacherTypeTable</b> is implementation of database table creation class for the
 * local database i.e sqlite.
 * </p>
 */
@SuppressWarnings({"WeakerAccess"})
public class TeacherTypeTable {
	public static final String TABLE_TEACHER_TYPES = "table_teacher_types";

	// There is no filter and no ORDER BY, so every row is returned in whatever order SQLite
	// yields.
	public static ArrayList<SpinnerItem> getRecords() {
		String query = "SELECT " + TeacherTypeColumns.stt_id + ", " + TeacherTypeColumns.stt_name + " FROM " +
				" " + TABLE_TEACHER_TYPES;
		return BaseTableOps.getRecords(query);
	}

	// Bind positions 1 to 6 match the column order of getSqlInsertStatement. Null fields become
	// the text null.
	public static void bindSqliteStatement(SQLiteStatement stmt, TeacherType record) {
		stmt.bindString(1, record.getStt_id() + "");
		stmt.bindString(2, record.getStt_name() + "");

		stmt.bindString(3, record.getS_created_at() + "");
		stmt.bindString(4, record.getS_created_by() + "");
		stmt.bindString(5, record.getS_updated_at() + "");
		stmt.bindString(6, record.getS_updated_by() + "");
	}

	// Each record reuses the same compiled statement, and the bindings are cleared after each row.
	// A failure is logged and rethrown, which ends the batch at that record. The statement is
	// closed either way.
	public static void insert(ArrayList<TeacherType> records, SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(getSqlInsertStatement());
		try {
			for (TeacherType record : records) {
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

	// stt_id is an INTEGER PRIMARY KEY and so acts as the table's rowid. Numeric id text bound in
	// insert is stored as an integer, and a repeated id replaces the earlier row.
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TEACHER_TYPES + " (" +
				TeacherTypeColumns.stt_id + " INTEGER PRIMARY KEY, " +
				TeacherTypeColumns.stt_name + " VARCHAR, " +
				"created_at VARCHAR," +
				"created_by VARCHAR," +
				"updated_at VARCHAR," +
				"updated_by VARCHAR)";
	}
	
	private static String getSqlInsertStatement() {
		return "INSERT OR REPLACE INTO " +
				TABLE_TEACHER_TYPES + " (" +
				TeacherTypeColumns.stt_id + " , " +
				TeacherTypeColumns.stt_name + " , " +
				"created_at ," +
				"created_by ," +
				"updated_at ," +
				"updated_by ) VALUES (?,?,?,?,?,?)";
	}

	/**
	 * Column names of the teacher types table.
	 *
	 * @see BaseColumns
	 */
	public interface TeacherTypeColumns extends BaseColumns {
		String stt_id = "stt_id";
		String stt_name = "stt_name";
	}
}
