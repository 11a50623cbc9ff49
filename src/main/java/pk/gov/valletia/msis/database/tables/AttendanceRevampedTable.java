/*
 * Stores per-student attendance records in one SQLite table and maps them to and from
 * AttendanceModel. The string builders produce the CREATE and INSERT SQL. bindSqliteStatement
 * fills a compiled insert from one model, and insertAttendanceMultiple reuses one compiled
 * statement for a whole list. Reads and deletes take a raw WHERE clause and fetch the database
 * from the DbHelper singleton, while inserts and migration use the database the caller passes in.
 * The insert column order and the bind indexes must change together.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.utils.AppUtil;

public class AttendanceRevampedTable {

	/**
	 * Default table name; the one-argument builders accept any other name for the same layout.
	 */
	public static final String TABLE_ATTENDANCE_REVAMPED = "table_attendance_revamped";

	/**
	 * Column names, with pk_id taken from BaseColumns; every column but pk_id is VARCHAR, so ids,
	 * dates and statuses are stored and read back as text.
	 */
	public interface AttendanceColumns extends BaseColumns {

		String student_id = "student_id";
		String student_name = "student_name";
		String student_father_name = "student_father_name";
		String student_class_id = "student_class_id";
		String student_class_name = "student_class_name";
		String student_section_id = "student_section_id";
		String student_section_name = "student_section_name";
		String attendance_date = "attendance_date";
		String attendance_status = "attendance_status";
	}

	public static String getCreateQuery() {
		return getCreateQuery(TABLE_ATTENDANCE_REVAMPED);
	}

	/**
	 * For the default name this yields CREATE TABLE table_attendance_revamped (pk_id INTEGER
	 * PRIMARY KEY AUTOINCREMENT, student_id VARCHAR, ..., attendance_status VARCHAR).
	 */
	public static String getCreateQuery(String TABLE) {
		String attendance_revamped_table_columns = AttendanceColumns.pk_id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				AttendanceColumns.student_id + " VARCHAR, " +
				AttendanceColumns.student_name + " VARCHAR, " +
				AttendanceColumns.student_father_name + " VARCHAR, " +
				AttendanceColumns.student_class_id + " VARCHAR, "+
				AttendanceColumns.student_class_name + " VARCHAR, " +
				AttendanceColumns.student_section_id + " VARCHAR, "+
				AttendanceColumns.student_section_name + " VARCHAR, " +
				AttendanceColumns.attendance_date + " VARCHAR, " +
				AttendanceColumns.attendance_status + " VARCHAR";

		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(TABLE).append(" (").append(attendance_revamped_table_columns).append(")");
		return builder.toString();
	}

	public static String getSqlInsertStatement() {
		return getSqlInsertStatement(TABLE_ATTENDANCE_REVAMPED);
	}

	public static String getSqlInsertStatement(String TABLE) {
		String insert_sql = "INSERT OR REPLACE INTO ";
		// student_id is listed last here though it is second in the table, so it takes placeholder
		// 10; adding a column means adding one more ? to VALUES and a matching bind index.
		String insert_columns = AttendanceColumns.pk_id + " , " +
				AttendanceColumns.student_name + " , " +
				AttendanceColumns.student_father_name + " , " +
				AttendanceColumns.student_class_id + " , " +
				AttendanceColumns.student_class_name + " , " +
				AttendanceColumns.student_section_id + " , " +
				AttendanceColumns.student_section_name + " , " +
				AttendanceColumns.attendance_date + " , " +
				AttendanceColumns.attendance_status + " , " +
				AttendanceColumns.student_id + " ";


		String insert_values = " VALUES " + "(?,?,?,?,?,?,?,?,?,?)";

		return insert_sql
				+ TABLE + " ("
				+ insert_columns + ")"
				+ insert_values;
	}

	/**
	 * Each bound value fills the placeholder of the same position in getSqlInsertStatement. Since
	 * pk_id stays NULL, INSERT OR REPLACE never matches an existing key, and every call adds a new
	 * row. A null from a getter is bound as an empty string through AppUtil.getValue.
	 */
	public static void bindSqliteStatement(SQLiteStatement sqLiteStatement, AttendanceModel attendanceModel) {
		// pk_id (index 1) is left unbound so SQLite assigns it
		sqLiteStatement.bindString(2, AppUtil.getValue(attendanceModel.getStudentName()));
		sqLiteStatement.bindString(3, AppUtil.getValue(attendanceModel.getFatherName()));
		sqLiteStatement.bindString(4, AppUtil.getValue(attendanceModel.getClassId()));
		sqLiteStatement.bindString(5, AppUtil.getValue(attendanceModel.getClassName()));
		sqLiteStatement.bindString(6, AppUtil.getValue(attendanceModel.getSectionId()));
		sqLiteStatement.bindString(7, AppUtil.getValue(attendanceModel.getSectionName()));
		sqLiteStatement.bindString(8, AppUtil.getValue(attendanceModel.getAttendanceDate()));
		sqLiteStatement.bindString(9, AppUtil.getValue(attendanceModel.getAttendanceStatus()));
		sqLiteStatement.bindString(10, AppUtil.getValue(attendanceModel.getStudentId()));
	}

	/**
	 * Acts only for a database at exactly version 36: oldVersion 36 passes both checks and gains
	 * student_id with '' for existing rows, while 35 or 37 do nothing here.
	 */
	public static void runMigrationForVersion(SQLiteDatabase db, int oldVersion) {
		if (oldVersion < 37) {
			if( oldVersion >= 36) {
				db.execSQL("ALTER TABLE "+TABLE_ATTENDANCE_REVAMPED+" ADD COLUMN "+AttendanceColumns.student_id+" VARCHAR DEFAULT ''");
			}
		}
	}

	/**
	 * There is no transaction here, so each row is written as it executes unless the caller holds
	 * one. A failure stops the loop and is printed and rethrown, so the caller's transaction keeps
	 * none of the list. The statement is always closed.
	 */
	public static void insertAttendanceMultiple(List<AttendanceModel> attendance_list, SQLiteDatabase db) {

		SQLiteStatement sqLiteStatement = db.compileStatement(getSqlInsertStatement());
		try {
			for (AttendanceModel attendanceModel : attendance_list) {
				bindSqliteStatement(sqLiteStatement, attendanceModel);
				sqLiteStatement.execute();
				// Resets every index to NULL so no value from the previous model carries over and
				// pk_id stays NULL.
				sqLiteStatement.clearBindings();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			sqLiteStatement.close();
		}
	}

	/**
	 * The clause goes to SQLiteDatabase.delete with no arguments, and a null clause removes every
	 * row; errors are printed and swallowed, so the caller cannot tell whether anything was
	 * removed.
	 */
	public static void deleteAttendance(String where) {
		try {
			SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
			db.delete(TABLE_ATTENDANCE_REVAMPED, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null: the list is empty when nothing matches or the query fails, and if a row
	 * fails midway the rows read before it are still returned. where is raw SQL without bound
	 * arguments; null reads every row.
	 */
	public static ArrayList<AttendanceModel> getAttendanceList(String where) {
		ArrayList<AttendanceModel> attendance_list = new ArrayList<>();
		try {
			SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
			Cursor cursor = db.query(TABLE_ATTENDANCE_REVAMPED, null, where, null, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							attendance_list.add(getAttendanceFromCursor(cursor));
						} while (cursor.moveToNext());
					}
				} finally {
					// Closes the cursor even when a row mapping throws; that exception then
					// reaches the outer catch.
					cursor.close();
				}
			}
		} catch (Exception ex) {
			Log.e("Exception", ex + "");
		}
		return attendance_list;
	}

	/**
	 * pk_id is not read, so returned models carry no row key; getColumnIndexOrThrow throws
	 * IllegalArgumentException for a column the table lacks, such as student_id.
	 */
	private static AttendanceModel getAttendanceFromCursor(Cursor cursor) {
		AttendanceModel attendance = new AttendanceModel();
		attendance.setStudentId(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_id)));
		attendance.setStudentName(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_name)));
		attendance.setFatherName(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_father_name)));
		attendance.setClassId(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_class_id)));
		attendance.setClassName(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_class_name)));
		attendance.setSectionId(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_section_id)));
		attendance.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.student_section_name)));
		attendance.setAttendanceDate(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.attendance_date)));
		attendance.setAttendanceStatus(cursor.getString(cursor.getColumnIndexOrThrow(AttendanceColumns.attendance_status)));
		return attendance;
	}

}
