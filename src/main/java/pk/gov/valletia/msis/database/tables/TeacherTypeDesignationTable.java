/*
 * Stores and reads the link rows between teacher types and designations in the local SQLite
 * database. getCreateQuery builds the table, and insert writes a list of link rows through one
 * compiled INSERT OR REPLACE statement that bindSqliteStatement fills. getRecords joins the links
 * to table_designation to produce the id and name pairs of the designations for one type. The
 * column order in getSqlInsertStatement and the bind positions in bindSqliteStatement must stay in
 * step.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.TypeDesignation;

/**
 * <h1>TeacherTypeDesignationTable</h1>
 * <p>
 * <b>TeacherTypeDesignationTable</b> is implementation of database table creation class for the
 * local database i.e sqlite.
 * </p>
 */
@SuppressWarnings({"WeakerAccess"})
public class TeacherTypeDesignationTable {
	public static final String TABLE_TEACHER_TYPES_DESIGNATION = "table_teacher_types_designation";
	
	// The inner join keeps only designations whose std_id matches a link row for the given type,
	// and returns their std_id and std_name. The type is quoted with sqlEscapeString;
	// String.valueOf turns a null type into the text null. Any exception is logged and null is
	// returned, so callers must check for null as well as for an empty list.
	public static ArrayList<SpinnerItem> getRecords(String type) {
		try {
			String selectQuery = "SELECT std_id, std_name FROM " +
					" " + TABLE_TEACHER_TYPES_DESIGNATION + " as td INNER JOIN table_designation as d on td." + TypeDesignationColumns
					.sttd_designation_idFk + " = d.std_id WHERE " + TypeDesignationColumns.sttd_type_idFk + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(type));
			return BaseTableOps.getRecords(selectQuery);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Positions 1 to 7 follow the column list in getSqlInsertStatement. Appending an empty string
	// turns a null field into the text null, so bindString is never handed a null value.
	public static void bindSqliteStatement(SQLiteStatement stmt, TypeDesignation record) {
		stmt.bindString(1, record.getSttd_id() + "");
		stmt.bindString(2, record.getSttd_type_idFk() + "");
		stmt.bindString(3, record.getSttd_designation_idFk() + "");
		stmt.bindString(4, record.getS_created_at() + "");
		stmt.bindString(5, record.getS_created_by() + "");
		stmt.bindString(6, record.getS_updated_at() + "");
		stmt.bindString(7, record.getS_updated_by() + "");
	}

	// Reuses one compiled statement for all records and clears bindings between rows. An exception
	// stops the loop at the failing record, is logged and rethrown; the statement is always closed.
	public static void insert(ArrayList<TypeDesignation> records, SQLiteDatabase db) {
		SQLiteStatement stmt = db.compileStatement(getSqlInsertStatement());
		try {
			for (TypeDesignation record : records) {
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

	// Every column is VARCHAR and sttd_id is the primary key. INSERT OR REPLACE therefore
	// overwrites a row that already has the same sttd_id instead of adding a second one.
	public static String getCreateQuery() {
		return "CREATE TABLE " +
				TABLE_TEACHER_TYPES_DESIGNATION + " (" +
				TypeDesignationColumns.sttd_id + " VARCHAR PRIMARY KEY, " +
				TypeDesignationColumns.sttd_type_idFk + " VARCHAR, " +
				TypeDesignationColumns.sttd_designation_idFk + " VARCHAR, " +
				"created_at VARCHAR," +
				"created_by VARCHAR," +
				"updated_at VARCHAR," +
				"updated_by VARCHAR)";
	}
	
	private static String getSqlInsertStatement() {
		return "INSERT OR REPLACE INTO " +
				TABLE_TEACHER_TYPES_DESIGNATION + " (" +
				TypeDesignationColumns.sttd_id + " , " +
				TypeDesignationColumns.sttd_type_idFk + " , " +
				TypeDesignationColumns.sttd_designation_idFk + " , " +
				"created_at ," +
				"created_by ," +
				"updated_at ," +
				"updated_by ) VALUES (?,?,?,?,?,?, ?)";
	}

	/**
	 * Column names of the teacher type designation table.
	 *
	 * @see BaseColumns
	 */
	public interface TypeDesignationColumns extends BaseColumns {
		String sttd_id = "sttd_id";
		String sttd_type_idFk = "sttd_type_idFk";
		String sttd_designation_idFk = "sttd_designation_idFk";
	}
}
