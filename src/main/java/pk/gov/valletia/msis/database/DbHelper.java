/*
 * Holds the app's single SQLite database (SIS.db). It creates every table on a first install,
 * brings older schemas forward in onUpgrade, and offers generic insert, update, delete and
 * existence helpers. Most other methods pass straight through to the per-table classes. Bulk loads
 * run several table inserts on the shared writable handle inside one transaction. The summary
 * methods run their own aggregate SQL over ClassData, StudentsData or the revamped attendance
 * table, filtered by ids read from AppPreferences. Callers reach all of it through getInstance,
 * which hands out one shared helper.
 */
package pk.gov.valletia.msis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.database.tables.AEOTeacherTable;
import pk.gov.valletia.msis.database.tables.AccountTable;
import pk.gov.valletia.msis.database.tables.AttendanceRevampedTable;
import pk.gov.valletia.msis.database.tables.AttendanceSheetTable;
import pk.gov.valletia.msis.database.tables.ClassSummaryTable;
import pk.gov.valletia.msis.database.tables.ClassTable;
import pk.gov.valletia.msis.database.tables.CountryTable;
import pk.gov.valletia.msis.database.tables.DegreeTable;
import pk.gov.valletia.msis.database.tables.DesignationGradeTable;
import pk.gov.valletia.msis.database.tables.DesignationSubjectTable;
import pk.gov.valletia.msis.database.tables.DesignationTable;
import pk.gov.valletia.msis.database.tables.DistrictsTable;
import pk.gov.valletia.msis.database.tables.EnrollTargetTable;
import pk.gov.valletia.msis.database.tables.FacilityTable;
import pk.gov.valletia.msis.database.tables.GradeTable;
import pk.gov.valletia.msis.database.tables.LndResultsTable;
import pk.gov.valletia.msis.database.tables.NsbExpenditureTable;
import pk.gov.valletia.msis.database.tables.NsbReceiptsTable;
import pk.gov.valletia.msis.database.tables.OfflineTable;
import pk.gov.valletia.msis.database.tables.PECResultTable;
import pk.gov.valletia.msis.database.tables.PECSummaryTable;
import pk.gov.valletia.msis.database.tables.PreviousAttendanceSheetTable;
import pk.gov.valletia.msis.database.tables.QualificationSubjectTable;
import pk.gov.valletia.msis.database.tables.RevampedTransferAppTable;
import pk.gov.valletia.msis.database.tables.SancPostTable;
import pk.gov.valletia.msis.database.tables.SchoolInfoTable;
import pk.gov.valletia.msis.database.tables.SchoolResultTable;
import pk.gov.valletia.msis.database.tables.SchoolSummaryTable;
import pk.gov.valletia.msis.database.tables.SchoolTable;
import pk.gov.valletia.msis.database.tables.StudentTable;
import pk.gov.valletia.msis.database.tables.SubjectTable;
import pk.gov.valletia.msis.database.tables.SupportStaffDesignationTable;
import pk.gov.valletia.msis.database.tables.SupportStaffGrades;
import pk.gov.valletia.msis.database.tables.SupportStaffTable;
import pk.gov.valletia.msis.database.tables.TableSchoolCensus;
import pk.gov.valletia.msis.database.tables.TableSchoolsCensusStatus;
import pk.gov.valletia.msis.database.tables.TabletTable;
import pk.gov.valletia.msis.database.tables.TeacherSummaryTable;
import pk.gov.valletia.msis.database.tables.TeacherTable;
import pk.gov.valletia.msis.database.tables.TeacherTypeDesignationTable;
import pk.gov.valletia.msis.database.tables.TeacherTypeTable;
import pk.gov.valletia.msis.database.tables.TehsilsTable;
import pk.gov.valletia.msis.database.tables.TransferLogTable;
import pk.gov.valletia.msis.database.tables.TransferRequestTable;
import pk.gov.valletia.msis.database.tables.TransferResultsTable;
import pk.gov.valletia.msis.database.tables.TreeDetailsTable;
import pk.gov.valletia.msis.database.tables.TreeTypesTable;
import pk.gov.valletia.msis.database.tables.WatchlistTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Country;
import pk.gov.valletia.msis.models.Designation;
import pk.gov.valletia.msis.models.DesignationGrade;
import pk.gov.valletia.msis.models.DesignationSubject;
import pk.gov.valletia.msis.models.District;
import pk.gov.valletia.msis.models.EnrollTargetModel;
import pk.gov.valletia.msis.models.Facility;
import pk.gov.valletia.msis.models.Grade;
import pk.gov.valletia.msis.models.LNDResult;
import pk.gov.valletia.msis.models.NsbExpense;
import pk.gov.valletia.msis.models.NsbReceipt;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.QualificationSubject;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.models.SchoolCensusStatus;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Subject;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.SupportStaffDesignation;
import pk.gov.valletia.msis.models.SupportStaffGrade;
import pk.gov.valletia.msis.models.Tablet;
import pk.gov.valletia.msis.models.TeacherType;
import pk.gov.valletia.msis.models.Tehsil;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferLog;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.models.TransferResultModel;
import pk.gov.valletia.msis.models.TreeDetails;
import pk.gov.valletia.msis.models.TreeType;
import pk.gov.valletia.msis.models.TypeDesignation;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Name passed to SQLiteOpenHelper. Every open must use the same name so the existing database
     * file is reused.
     */
    private final static String DB_NAME = "SIS.db";
    /**
     * Current schema version. SQLiteOpenHelper compares it with the version stored in the file.
     * When the stored one is lower, it calls onUpgrade with the stored value as oldVersion.
     * Raising this number therefore needs a matching oldVersion < N block in onUpgrade and the new
     * table in onCreate.
     */
    private final static int DB_VERSION = 43;
    /**
     * Shared instance, built lazily and only assigned by getInstance.
     */
    private static DbHelper dbHelper = null;

    /**
     * Private so that every caller goes through getInstance. The null factory means the default
     * cursors are used.
     */
    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked lazy creation. The outer null check keeps later calls from taking the lock.
     * The second check inside the lock stops two threads that both saw null from each building a
     * helper. The helper is built from MyApplication.getInstance(), so it never depends on a
     * caller's own context.
     */
    public static DbHelper getInstance() {
        if (dbHelper == null) {
            synchronized (DbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DbHelper(MyApplication.getInstance());
                }
            }
        }
        return dbHelper;
    }

    /**
     * Runs only when the database file does not exist yet, and onUpgrade is then not called. Every
     * table that a migration block creates must also be listed here, or fresh installs would lack
     * it. Statements run straight through execSQL, so a failing one propagates instead of being
     * swallowed as createTables does.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StudentTable.getCreateQuery());
        db.execSQL(OfflineTable.getCreateQuery());
        db.execSQL(SchoolTable.getCreateQuery());
        db.execSQL(ClassTable.getCreateQuery());
        db.execSQL(TeacherTable.getCreateQuery());
        db.execSQL(TeacherTypeTable.getCreateQuery());
        db.execSQL(TeacherTypeDesignationTable.getCreateQuery());
        db.execSQL(DesignationTable.getCreateQuery());
        db.execSQL(DesignationGradeTable.getCreateQuery());
        db.execSQL(DesignationSubjectTable.getCreateQuery());
        db.execSQL(GradeTable.getCreateQuery());
        db.execSQL(DegreeTable.getCreateQuery());
        db.execSQL(SubjectTable.getCreateQuery());
        db.execSQL(TabletTable.getCreateQuery());
        db.execSQL(TransferRequestTable.getCreateQuery());
        db.execSQL(AttendanceRevampedTable.getCreateQuery());
        db.execSQL(SupportStaffTable.getCreateQuery());
        db.execSQL(SupportStaffDesignationTable.getCreateQuery());
        db.execSQL(SupportStaffGrades.getCreateQuery());
        db.execSQL(FacilityTable.getCreateQuery());
        db.execSQL(AccountTable.getCreateQuery());
        db.execSQL(NsbReceiptsTable.getCreateQuery());
        db.execSQL(NsbExpenditureTable.getCreateQuery());
        db.execSQL(SancPostTable.getCreateQuery());
        db.execSQL(SchoolInfoTable.getCreateQuery());
        db.execSQL(QualificationSubjectTable.getCreateQuery());
        db.execSQL(CountryTable.getCreateQuery());
        db.execSQL(SchoolSummaryTable.getCreateQuery());
        db.execSQL(ClassSummaryTable.getCreateQuery());
        db.execSQL(PECSummaryTable.getCreateQuery());
        db.execSQL(AEOTeacherTable.getCreateQuery());
        db.execSQL(TeacherSummaryTable.getCreateQuery());
        db.execSQL(PECResultTable.getCreateQuery());
        db.execSQL(SchoolResultTable.getCreateQuery());
        db.execSQL(WatchlistTable.getCreateQuery());
        db.execSQL(TransferLogTable.getCreateQuery());
        db.execSQL(LndResultsTable.getCreateQuery());
        db.execSQL(TableSchoolCensus.getCreateQuery());
        db.execSQL(TableSchoolsCensusStatus.getCreateQuery());
        db.execSQL(DistrictsTable.getCreateQuery());
        db.execSQL(TehsilsTable.getCreateQuery());
        db.execSQL(EnrollTargetTable.getCreateQuery());
        db.execSQL(TreeTypesTable.getCreateQuery());
        db.execSQL(TreeDetailsTable.getCreateQuery());
        db.execSQL(RevampedTransferAppTable.getCreateQuery());
        db.execSQL(TransferResultsTable.getCreateQuery());
        db.execSQL(AttendanceSheetTable.getCreateQuery());
        db.execSQL(PreviousAttendanceSheetTable.getCreateQuery());
    }

    /**
     * The blocks are not exclusive: each is guarded by oldVersion < N, and they run top to bottom.
     * A device upgrading from version 1 runs every block in order. One at version 40 runs only the
     * < 43 block plus the two trailing per-table blocks. For example, oldVersion 30 skips
     * everything up to and including the < 29 block, then runs < 31, < 33, < 35, < 36, < 39, < 43
     * and the >= 29 block. New steps belong in a new oldVersion < DB_VERSION block placed before
     * that trailing section.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The oldest schemas also log the user out and clear stored school data before the
        // student, class and offline tables are migrated.
        if (oldVersion < 2) {
            AppUtil.logout();
            AppUtil.clearOldSchoolData();
            StudentTable.onUpgrade(db, oldVersion);
            ClassTable.onUpgrade(db, oldVersion);
            OfflineTable.onUpgrade(db, oldVersion);

        }
        // A device at version 1 reaches all six blocks that call StudentTable.onUpgrade (< 2, < 3,
        // < 5, < 9, < 11, < 12). Each call gets the same oldVersion, so that table class decides
        // on every call which changes still apply.
        if (oldVersion < 3) {
            StudentTable.onUpgrade(db, oldVersion);
        }
        if (oldVersion < 5) {
            // Resets the stored u_id preference to 0 before the teacher configuration tables are
            // rebuilt.
            AppPreferences.putInt("u_id", 0);
            // Drops the teacher-related, designation, grade, subject and tablet tables by their
            // literal names, discarding their rows. The names must match what the create queries
            // below produce, or the drop would miss the table.
            dropTables(db, "table_teacher_types", "table_teacher_types_designation", "table_designation", "table_designation_grade", "table_designation_subjects", "teacher_subjects", "teacher_grades", "Teachers", "Tablets");

            // Recreates the same tables from their current create queries. Each query runs
            // separately, so one failure is only printed and does not stop the rest.
            createTables(db, TeacherTable.getCreateQuery(), TeacherTypeTable.getCreateQuery(), TeacherTypeDesignationTable.getCreateQuery(),
                    DesignationTable.getCreateQuery(), DesignationGradeTable.getCreateQuery(), DesignationSubjectTable.getCreateQuery(),
                    GradeTable.getCreateQuery(), SubjectTable.getCreateQuery(), TabletTable.getCreateQuery());
            StudentTable.onUpgrade(db, oldVersion);

        }
        // The transfer request table is created here with plain execSQL, so an error propagates
        // rather than being swallowed as it is in createTables.
        if (oldVersion < 6) {
            db.execSQL(TransferRequestTable.getCreateQuery());
        }
        if (oldVersion < 7) {
            TeacherTable.onUpgrade(db, oldVersion);
        }


        if (oldVersion < 9) {
            StudentTable.onUpgrade(db, oldVersion);
            TabletTable.onUpgrade(db, oldVersion);
        }

        // The three support staff tables are created outright. The other tables get their own
        // onUpgrade with the old version, leaving each table class to choose which changes apply.
        if (oldVersion < 11) {
            StudentTable.onUpgrade(db, oldVersion);
            TransferRequestTable.onUpgrade(db, oldVersion);
            TabletTable.onUpgrade(db, oldVersion);
            TeacherTable.onUpgrade(db, oldVersion);
            db.execSQL(SupportStaffTable.getCreateQuery());
            db.execSQL(SupportStaffDesignationTable.getCreateQuery());
            db.execSQL(SupportStaffGrades.getCreateQuery());
            FacilityTable.onUpgrade(db, oldVersion);
            AccountTable.onUpgrade(db, oldVersion);
            SchoolInfoTable.onUpgrade(db, oldVersion);
        }
        if (oldVersion < 12) {
            StudentTable.onUpgrade(db, oldVersion);
            SchoolInfoTable.onUpgrade(db, oldVersion);
            FacilityTable.onUpgrade(db, oldVersion);
            AccountTable.onUpgrade(db, oldVersion);
            SancPostTable.onUpgrade(db, oldVersion);
        }
        // From here on, most calls pass a fixed target version (13, 14, ...) rather than
        // oldVersion, so each table class applies the change for that exact version.
        if (oldVersion < 13) {
            QualificationSubjectTable.onUpgrade(db, oldVersion);
            TeacherTable.runMigrationForVersion(db, 13);

        }
        if (oldVersion < 14) {

            CountryTable.onUpgrade(db, oldVersion);
            TeacherTable.runMigrationForVersion(db, 14);
            SchoolInfoTable.runMigrationForVersion14(db);
            FacilityTable.runMigrationForVersion(db, 14);
            AccountTable.runMigrationForVersion14(db);
        }

        // The < 14 and < 15 blocks both run the three version-14 calls for school info, facility
        // and account. A device below 14 therefore executes those calls twice in one upgrade.
        if (oldVersion < 15) {

            TeacherTable.runMigrationForVersion(db, 15);
            StudentTable.runMigrationForVersion(db, 15);
            SupportStaffTable.runMigrationForVersion(db, 15);
            SchoolInfoTable.runMigrationForVersion14(db);
            FacilityTable.runMigrationForVersion(db, 14);
            AccountTable.runMigrationForVersion14(db);
            // Sets the three initialization flags to false. Whatever reads them afterwards sees
            // the app, teacher and support staff data as not initialized once this upgrade has
            // run.
            AppPreferences.putBoolean("app_initialized", false);
            AppPreferences.putBoolean("teacher_initialized", false);
            AppPreferences.putBoolean("support_staff_initialized", false);
        }

        // The < 16 and < 17 blocks migrate the same seven summary and result tables, each by exact
        // version number.
        if (oldVersion < 16) {

            SchoolSummaryTable.runMigrationForVersion(db, 16);
            ClassSummaryTable.runMigrationForVersion(db, 16);
            PECSummaryTable.runMigrationForVersion(db, 16);
            TeacherSummaryTable.runMigrationForVersion(db, 16);
            AEOTeacherTable.runMigrationForVersion(db, 16);
            PECResultTable.runMigrationForVersion(db, 16);
            SchoolResultTable.runMigrationForVersion(db, 16);
            StudentTable.runMigrationForVersion(db, 16);
        }

        if (oldVersion < 17) {

            // Stores "0" as the last sync time, replacing the previous value, before the summary
            // tables are migrated.
            AppPreferences.putString(Constants.last_sync_datetime, "0");

            SchoolSummaryTable.runMigrationForVersion(db, 17);
            ClassSummaryTable.runMigrationForVersion(db, 17);
            PECSummaryTable.runMigrationForVersion(db, 17);
            TeacherSummaryTable.runMigrationForVersion(db, 17);
            AEOTeacherTable.runMigrationForVersion(db, 17);
            PECResultTable.runMigrationForVersion(db, 17);
            SchoolResultTable.runMigrationForVersion(db, 17);
            TransferRequestTable.runMigrationForVersion(db, 17);
        }


        if (oldVersion < 18) {
            WatchlistTable.runMigrationForVersion(db, 18);
        }


        if (oldVersion < 19) {

            TransferLogTable.runMigrationForVersion(db, 19);
        }

        if (oldVersion < 20) {
            TeacherTable.runMigrationForVersion(db, 20);

        }


        if (oldVersion < 21) {
            SupportStaffTable.runMigrationForVersion(db, 21);
        }

        if (oldVersion < 22) {
            StudentTable.runMigrationForVersion(db, 22);
        }
        if (oldVersion < 23) {
            SchoolInfoTable.runMigrationForVersion(db, 23);
            TabletTable.runMigrationForVersion(db, 23);
            StudentTable.runMigrationForVersion(db, 23);
        }
        if (oldVersion < 24) {
            AccountTable.runMigrationForVersion(db, 24);
            NsbReceiptsTable.runMigrationForVersion(db, 24);
            NsbExpenditureTable.runMigrationForVersion(db, 24);

        }
        if (oldVersion < 25) {
            LndResultsTable.runMigrationForVersion(db, 25);
        }
        if (oldVersion < 26) {
            LndResultsTable.runMigrationForVersion(db, 26);
            FacilityTable.runMigrationForVersion(db, 26);
            TableSchoolCensus.runMigrationForVersion(db, 26);
            TableSchoolsCensusStatus.runMigrationForVersion(db, 26);
        }

        // Devices below 29 get fifteen tables dropped and recreated from their current create
        // queries, so all rows in them are discarded. The log line marks when this happens.
        if (oldVersion < 29) {
            Log.d("GeneralDebug", "DbHelper tables cleared");

            // Literal table names; each must match the name its create query uses, or the old
            // table survives next to the new one.
            dropTables(db, "Teachers", "StudentsData", "SupportStaff", "OfflineActivity", "ClassData",
                    "TRANSFER_REQUEST", "SanctionedPosts", "school_summary", "class_summary", "pec_summary",
                    "aeo_teachers", "teacher_summary", "pec_result", "school_result", "School_Info");

            // Recreates the same fifteen tables in the same order. The trailing per-table
            // migrations run only for oldVersion >= 29, so devices that took this branch do not
            // replay them.
            createTables(db, TeacherTable.getCreateQuery(), StudentTable.getCreateQuery(), SupportStaffTable.getCreateQuery(), OfflineTable.getCreateQuery(), ClassTable.getCreateQuery(),
                    TransferRequestTable.getCreateQuery(), SancPostTable.getCreateQuery(), SchoolSummaryTable.getCreateQuery(), ClassSummaryTable.getCreateQuery(),
                    PECSummaryTable.getCreateQuery(), AEOTeacherTable.getCreateQuery(), TeacherSummaryTable.getCreateQuery(), PECResultTable.getCreateQuery(),
                    SchoolResultTable.getCreateQuery(), SchoolInfoTable.getCreateQuery());

            // The sync marker is reset again because every synced row in these tables has just
            // been discarded.
            AppPreferences.putString(Constants.last_sync_datetime, "0");
        }
        // The census table is dropped and recreated, losing any census rows stored on the device.
        if (oldVersion < 31) {

            dropTables(db, "table_schools_census");
            createTables(db, TableSchoolCensus.getCreateQuery());
        }
        // Separate createTables calls behave the same as one call with two queries: each query
        // runs on its own, so a failing districts create does not block the tehsils one.
        if (oldVersion < 33) {

            createTables(db, DistrictsTable.getCreateQuery());
            createTables(db, TehsilsTable.getCreateQuery());
        }
        if (oldVersion < 35) {
            createTables(db, EnrollTargetTable.getCreateQuery());
        }
        if (oldVersion < 36) {
            createTables(db, TreeTypesTable.getCreateQuery());
            createTables(db, TreeDetailsTable.getCreateQuery());
            createTables(db,AttendanceRevampedTable.getCreateQuery());
        }
        if (oldVersion < 39) {
            createTables(db, RevampedTransferAppTable.getCreateQuery());
        }
        // The three newest tables are created in one call. A device already at 42 gets only this
        // block plus the trailing per-table blocks.
        if (oldVersion < 43) {
            createTables(db, TransferResultsTable.getCreateQuery(), AttendanceSheetTable.getCreateQuery(),
                    PreviousAttendanceSheetTable.getCreateQuery());
        }

        // tables each apply the migrations needed from their own old version onwards
        if (oldVersion >= 29) {
            // Only reached with oldVersion 29 or higher, so each of these table classes sees the
            // device's real starting version rather than a fixed target.
            TeacherTable.runMigrationForVersion(db, oldVersion);
            SupportStaffTable.runMigrationForVersion(db, oldVersion);
            SancPostTable.runMigrationForVersion(db, oldVersion);
            TeacherSummaryTable.runMigrationForVersion(db, oldVersion);
            SchoolInfoTable.runMigrationForVersion(db, oldVersion);
            StudentTable.runMigrationForVersion(db, oldVersion);
            AttendanceRevampedTable.runMigrationForVersion(db, oldVersion);
            AccountTable.runMigrationForVersion(db,oldVersion);
        }

        // Devices below 39 received this table from its current create query in the < 39 block.
        // Only devices at 39 or later pass their old version to its migration.
        if (oldVersion >= 39) {
            RevampedTransferAppTable.runMigrationForVersion(db, oldVersion);
        }
    }

    /**
     * Stamps the model with one timestamp for both its created and updated fields, and with the
     * stored school_name as author. It then inserts the caller's ContentValues with
     * CONFLICT_REPLACE, so a row that clashes on a unique or primary key is deleted and the new
     * one inserted. The returned row id is written back as the model's pk_id and also returned.
     * insertWithOnConflict returns -1 on failure, and that value then becomes the pk_id.
     */
    public int insertRecord(SQLiteDatabase db, String tableName, ContentValues contentValues, CommonInfo info) {
        // "HH" is the 24-hour clock field, so 14:05:09 is formatted as "14:05:09".
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        info.setS_created_at(date);
        info.setS_created_by(AppPreferences.getString("school_name", ""));
        info.setS_updated_at(date);
        info.setS_updated_by(AppPreferences.getString("school_name", ""));
        // The long row id is narrowed to int, so ids above Integer.MAX_VALUE would wrap.
        int id = (int) db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        info.setPk_id(id);
        return id;
    }

    /**
     * Refreshes only the updated-at and updated-by stamps on the model. It then updates the rows
     * whose pk_id equals the model's current pk_id, so a model without a matching stored id
     * changes nothing. The count returned by update is not passed on.
     */
    public void updateRecord(SQLiteDatabase db, String tableName, ContentValues contentValues, CommonInfo info) {

        info.setS_updated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.setS_updated_by(AppPreferences.getString("school_name", ""));
        db.update(tableName, contentValues, "pk_id = " + info.getPk_id(), null);

    }

    /**
     * Runs each statement on its own and prints and swallows any exception. One bad or already
     * existing table therefore does not stop the rest, and callers get no signal that a create
     * failed.
     */
    public void createTables(SQLiteDatabase db, String... queries) {
        for (String table : queries) {
            try {
                db.execSQL(table);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row but keeps the table and its schema, unlike dropTables. The name is placed
     * into the SQL as given. Errors propagate to the caller.
     */
    public void clearTable(String tableName) {
        getWritableDatabase().execSQL("delete from " + tableName);
    }

    /**
     * Runs one statement that returns no rows on the writable database. Errors propagate to the
     * caller.
     */
    public void executeQuery(String query) {
        getWritableDatabase().execSQL(query);
    }

    /**
     * IF EXISTS lets this run on schemas where a table was never created. Any other failure is
     * printed and skipped, so the remaining names are still dropped.
     */
    public void dropTables(SQLiteDatabase db, String... tableNames) {
        for (String tableName : tableNames) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each name gets its own DELETE with no transaction around them. If one throws, the tables
     * before it are already emptied and the ones after it are left untouched.
     */
    public void clearTables(String... tableNames) {
        for (String tableName : tableNames) {
            clearTable(tableName);
        }
    }

    /**
     * Returns the number of rows removed. Per SQLiteDatabase.delete, a null where removes every
     * row.
     */
    public int deleteRecord(String tableName, String where) {

        return getWritableDatabase().delete(tableName, where, null);
    }

    /**
     * Returns true when the where clause matches at least one row. moveToNext succeeds only on a
     * non-empty result, so the count check after it always holds. A query error, such as an
     * unknown column in the where clause, is logged and reported as false. The cursor is closed on
     * every path.
     */
    public boolean isRecordExist(String tableName, String where) {
        Cursor cursor = null;
        boolean result = false;

        try {
            cursor = getWritableDatabase().query(tableName, null, where,
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts the whole attendance list in one transaction. If the table insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row from this list.
     * The exception is only printed.
     */
    public void insertAttendanceList(ArrayList<AttendanceModel> list) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            AttendanceRevampedTable.insertAttendanceMultiple(list,db);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads all eleven lookup lists as one unit. Any exception from a table insert skips
     * setTransactionSuccessful, so endTransaction rolls back every list, including those already
     * inserted. The caller is not told of the failure. Each table class receives the same handle,
     * which is how its writes join this transaction.
     */
    public void insertConfigurationData(ArrayList<TeacherType> types, ArrayList<Designation> designations, ArrayList<Grade> grades, ArrayList<Subject> subjects,
                                        ArrayList<TypeDesignation> typeDesignations, ArrayList<DesignationGrade> designationGrades, ArrayList<DesignationSubject> subjectList,
                                        ArrayList<QualificationSubject> qualificationSubjectArrayList, ArrayList<Country> countries, ArrayList<District> districts,
                                        ArrayList<Tehsil> tehsils) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            TeacherTypeTable.insert(types, db);
            TeacherTypeDesignationTable.insert(typeDesignations, db);
            DesignationGradeTable.insert(designationGrades, db);
            DesignationSubjectTable.insert(subjectList, db);
            DesignationTable.insert(designations, db);
            GradeTable.insert(grades, db);
            SubjectTable.insert(subjects, db);
            QualificationSubjectTable.insert(qualificationSubjectArrayList, db);
            CountryTable.insert(countries, db);
            DistrictsTable.insert(districts,db);
            TehsilsTable.insert(tehsils,db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Both support staff lookup lists are committed together or not at all. Errors are only
     * printed.
     */
    public void insertSupportStaffConfiguration(ArrayList<SupportStaffDesignation> designations, ArrayList<SupportStaffGrade> grades) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {

            SupportStaffDesignationTable.insert(designations, db);
            SupportStaffGrades.insert(grades, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Hands the activity and where clause to OfflineTable.insertUpdate. insertOnlyOfflineActivity
     * below passes the same arguments to insertNewActivity instead, and each returns its table
     * method's result unchanged.
     */
    public long insertUpdateOfflineActivity(OfflineActivity activity, String where) {
        return OfflineTable.insertUpdate(activity, where);
    }

    public long insertOnlyOfflineActivity(OfflineActivity activity, String where) {
        return OfflineTable.insertNewActivity(activity, where);
    }

    /**
     * Each request inserts itself through the shared handle. The whole loop runs inside one
     * transaction, so a throw from any request rolls back every request of this call.
     */
    public void insertTransferRequests(ArrayList<TransferRequest> requests) {

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            for (TransferRequest request : requests) {
                request.insert(db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same pattern as insertTransferRequests: one transaction for the whole list, rolled back if
     * any log's insert throws.
     */
    public void insertTransferLogs(ArrayList<TransferLog> requests) {

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            for (TransferLog request : requests) {
                request.insert(db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertOrUpdateTransferRequest(TransferRequest request) {

        request.insert(null);
    }

    /**
     * Single insert with CONFLICT_REPLACE, so a class row that clashes on a unique key replaces
     * the stored one instead of failing. The table name is the literal ClassData that the summary
     * queries also join on.
     */
    public void insertClass(ClassData classData) {
        getWritableDatabase().insertWithOnConflict("ClassData", null, classData.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * All tablets are inserted in one transaction and rolled back together if any insert throws.
     */
    public void insertTablets(ArrayList<Tablet> tablets) {

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            for (Tablet tablet : tablets) {
                tablet.insert(db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertOrUpdateTablet(Tablet tablet) {
        tablet.insert(null);
    }

    public void insertOrUpdateFacility(Facility facility) {
        facility.insert(null);
    }

    public void insertOrUpdateAccount(Account account) {
        AccountTable.insertUpdate(account, getWritableDatabase());
    }

    public void insertAccountsList(ArrayList<Account> accounts) {
        AccountTable.insertAccounts(accounts, getWritableDatabase());
    }

    public void insertOrUpdateSchoolInfo(SchoolInfo schoolInfo) {
        schoolInfo.insert(null);

    }

    public void insertSanctionedPosts(ArrayList<SancPost> posts) {
        SancPostTable.insertSancPosts(posts, getWritableDatabase());
    }

    public void insertNsbReceipts(ArrayList<NsbReceipt> receipts) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            NsbReceiptsTable.insertReceipts(receipts, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertNsbSingleReceipt(NsbReceipt receipt) {
        NsbReceiptsTable.insertSingleReceipt(receipt, getWritableDatabase());
    }

    public void updateNsbReceipt(NsbReceipt receipt) {
        NsbReceiptsTable.updateReceipt(receipt, getWritableDatabase());
    }

    public void insertNsbSingleExpense(NsbExpense expense) {
        NsbExpenditureTable.insertSingleExpense(expense, getWritableDatabase());
    }

    public void updateNsbExpense(NsbExpense expense) {
        NsbExpenditureTable.updateExpense(expense, getWritableDatabase());
    }

    public void insertNsbExpenditures(ArrayList<NsbExpense> expenses) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            NsbExpenditureTable.insertExpenditures(expenses, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertSchoolCensus(SchoolCensusModel censusModel) {
        TableSchoolCensus.insertCensus(censusModel, getWritableDatabase());
    }

    public void insertSchoolsStatusCensus(ArrayList<SchoolCensusStatus> status) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            TableSchoolsCensusStatus.insertSchoolsCensusStatus(status, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Transfer results are committed as one batch. An exception skips setTransactionSuccessful, so
     * none of them are kept.
     */
    public void insertTransferResults(ArrayList<TransferResultModel> results) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            TransferResultsTable.insert(results, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertTransferApplication(TransferApplicationModel applicationModel) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            RevampedTransferAppTable.insertApplication(applicationModel, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertTransferApplicationsList(ArrayList<TransferApplicationModel> applications) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            RevampedTransferAppTable.insertApplicationsList(applications, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void insertEnrollmentTarget(List<EnrollTargetModel> targetList) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            EnrollTargetTable.insert(targetList, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public void insertTreeType(List<TreeType> trees) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            TreeTypesTable.insert(trees, db);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }
    public void insertPlantationDetails(List<TreeDetails> plantationDetails) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            TreeDetailsTable.insert(plantationDetails, db);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
    public void insertPlantationEntry(TreeDetails plantationDetail){
        TreeDetailsTable.insertPlantationEntry(plantationDetail, getWritableDatabase());
    }

    public void updatePlantationEntry (TreeDetails plantationDetail){
        TreeDetailsTable.updatePlantationEntry(plantationDetail,getWritableDatabase());
    }


    public ArrayList<SpinnerItem> getTeacherTypes() {
        return TeacherTypeTable.getRecords();
    }

    public ArrayList<SpinnerItem> getTypeDesignations(String typeId) {
        return TeacherTypeDesignationTable.getRecords(typeId);
    }

    public ArrayList<SpinnerItem> getDesignationSubject(String designation) {
        return DesignationSubjectTable.getDesignationSubject(designation);
    }

    public ArrayList<SpinnerItem> getAllDesignations() {
        return DesignationTable.getAllDesignations();
    }

    public ArrayList<SpinnerItem> getAllDistricts(){
        return DistrictsTable.getAllDistricts();
    }
    public ArrayList<SpinnerItem> getTehsilsOfDistrict(String districtId){
        return TehsilsTable.getTehsilsOfDistrict(districtId);
    }

    public TransferResultModel getResultForTransfer(String transferId) {
        return TransferResultsTable.getResultForTransferMerit(transferId);
    }

    public ArrayList<SpinnerItem> getAllSubjects() {
        return SubjectTable.getAllSubjects();
    }

    public ArrayList<SpinnerItem> getAllGrades() {
        return GradeTable.getAllGrades();
    }

    public ArrayList<SpinnerItem> getQualificationSubjects() {
        return QualificationSubjectTable.getAllSubjects();
    }

    public ArrayList<SpinnerItem> getCountries() {
        return CountryTable.getAllCountries();
    }

    public TransferApplicationModel getTransferApplication(String transferId) {
        return RevampedTransferAppTable.getTransferApplication(transferId);
    }

    public ArrayList<TransferApplicationModel> getAllTransferApplications(String transferId) {
        return RevampedTransferAppTable.getAllTransferApplicationsOfTeacher(transferId);
    }

    public ArrayList<SpinnerItem> getDesignationGrade(String designation) {
        return DesignationGradeTable.getDesignationGrade(designation);
    }

    public ArrayList<SpinnerItem> getDesignationAgainstGrade(String grade) {
        return DesignationGradeTable.getDesignationAgainstGrade(grade);
    }

    public ArrayList<SpinnerItem> getSupportStaffGrades() {
        return SupportStaffGrades.getGrades();
    }

    public ArrayList<SpinnerItem> getSupportStaffDesignations() {
        return SupportStaffDesignationTable.getDesignations();
    }
    public ArrayList<EnrollTargetModel> getEnrollTargets(String className){
        return EnrollTargetTable.getClassEnrollTargetsList(className);
    }
    public ArrayList<TreeType> getTreeTypes(){
        return TreeTypesTable.getTreeTypes();
    }
    public ArrayList<TreeDetails> getPlantationDetails(){
        return TreeDetailsTable.getAllTreeDetails();
    }
    public TreeDetails getTreeDetailsEntry(String treeId){
        return TreeDetailsTable.getPlantationEntry(treeId );
    }

    public ArrayList<AttendanceModel> getAttendanceList (String sectionId){
        return AttendanceRevampedTable.getAttendanceList(sectionId);
    }

    /**
     * Picks one of two aggregate queries by screen type and maps each row to a Summary. Every type
     * other than ATTENDANCE_SUMMARY uses the enrollment query. Only ENROLLMENT_SUMMARY has its
     * counts copied, so other types get rows with just the four class and section fields set. An
     * empty result gives an empty list.
     */
    public ArrayList<Summary> getSummaryList(Constants.ScreenType type) {

        ArrayList<Summary> summaries = new ArrayList<>();
        String summaryQuery ;
        if(type == Constants.ScreenType.ATTENDANCE_SUMMARY){
             // Groups the attendance rows for the stored summary date by section. Every row counts
             // as enrolled, rows whose status is not 'Absent' count as present, and 'Absent' rows
             // count as absent. A section with 30 rows, 4 of them 'Absent', gives 30, 26 and 4. A
             // row with a NULL status counts as enrolled but in neither other total, because both
             // comparisons yield NULL. Class ids are ordered numerically through the cast.
             summaryQuery = "SELECT att_s.student_class_id, att_s.student_class_name, " +
                     "att_s.student_section_id," +
                     " att_s.student_section_name, COUNT" +
                     "(att_s.pk_id) AS total_enrolled, SUM" +
                     "(case when att_s.attendance_status != 'Absent' then 1 else 0 end)" +
                     " AS total_present, SUM(case when " +
                     "att_s.attendance_status = 'Absent' then 1 else 0 end) " +
                     "AS total_absent  FROM " +
                     "table_attendance_revamped AS att_s " +
                     "WHERE att_s.attendance_date = '"+ AppUtil.convertDateMonthFromWordToDigit(AppPreferences.getString(Constants.summary_date, ""))+"' GROUP BY att_s.student_section_id " +
                     "ORDER BY cast(att_s.student_class_id as integer), att_s.student_section_name ASC";
        }

        else {
             // The LEFT JOIN keeps every ClassData section, even one with no students. The school
             // filter sits in the ON clause, so students of other schools simply fail to match and
             // do not remove the section. For an empty section, COUNT(student_id) is 0 and each
             // CASE falls to 0. Status 2 feeds total_enrolled_status, 1 feeds total_pending and 0
             // feeds total_rejected; other values add only to total_enrolled.
             summaryQuery = "SELECT ClassData.class_id, ClassData.class_name, ClassData.class_section_id, ClassData.class_section_name, " +
                    "SUM(case when StudentsData.status == 2 then 1 else 0 end) AS total_enrolled_status, COUNT" +
                    "(StudentsData.student_id) as total_enrolled, " +
                    "StudentsData.class_section_id, \n" +
                    "SUM(case when StudentsData.status == 1 then 1 else 0 end) AS total_pending, SUM(case when StudentsData.status == 0 then 1 else 0 end) AS total_rejected " +
                    " FROM ClassData LEFT JOIN StudentsData ON StudentsData.class_id = ClassData.class_id AND StudentsData.class_section_id = ClassData.class_section_id " +
                    " AND StudentsData.school_id = " + AppPreferences.getInt("schools", 0) +
                    " GROUP BY ClassData.class_id, ClassData.class_section_id " +
                    " ORDER BY ClassData.class_id, ClassData.class_section_name asc";
        }
        // Columns 0 to 3 are read by position, so in both queries the first four selected columns
        // must stay class id, class name, section id and section name in that order. The counts
        // are read by alias.
        Cursor cursor = getReadableDatabase().rawQuery(summaryQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Summary summary = new Summary();
                    summary.setClass_id(cursor.getString(0));
                    summary.setClass_name(cursor.getString(1));
                    summary.setClass_section_id(cursor.getString(2));
                    summary.setClass_section_name(cursor.getString(3));
                    if(type == Constants.ScreenType.ATTENDANCE_SUMMARY){
                        summary.setPresent_count(cursor.getString(cursor.getColumnIndexOrThrow("total_present")));
                        summary.setAbsent_count(cursor.getString(cursor.getColumnIndexOrThrow("total_absent")));
                        summary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow("total_enrolled")));
                    }
                    else if(type == Constants.ScreenType.ENROLLMENT_SUMMARY) {
                        // For enrollment, the enrolled count shown is the status-2 total, not the
                        // raw student count in total_enrolled.
                        summary.setPending_count(cursor.getString(cursor.getColumnIndexOrThrow("total_pending")));
                        summary.setRejected_count(cursor.getString(cursor.getColumnIndexOrThrow("total_rejected")));
                        summary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow("total_enrolled_status")));
                    }
                    summaries.add(summary);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return summaries;
    }

    /**
     * Counts sections that have at least one student with status 2 or status 1; empty and
     * rejected-only sections are not counted. For three sections holding (status 2: 0, status 1:
     * 0), (3, 0) and (0, 1), the result is 2. AppUtil.getIntValue turns the text totals into ints.
     */
    public int getSectionsCountWithNonZeroStudent(){
        int count = 0;
        // Repeats the enrollment query from getSummaryList word for word, so the aliases read
        // below are the same ones.
        String summaryQuery = "SELECT ClassData.class_id, ClassData.class_name, ClassData.class_section_id, ClassData.class_section_name, " +
                "SUM(case when StudentsData.status == 2 then 1 else 0 end) AS total_enrolled_status, COUNT" +
                "(StudentsData.student_id) as total_enrolled, " +
                "StudentsData.class_section_id, \n" +
                "SUM(case when StudentsData.status == 1 then 1 else 0 end) AS total_pending, SUM(case when StudentsData.status == 0 then 1 else 0 end) AS total_rejected " +
                " FROM ClassData LEFT JOIN StudentsData ON StudentsData.class_id = ClassData.class_id AND StudentsData.class_section_id = ClassData.class_section_id " +
                " AND StudentsData.school_id = " + AppPreferences.getInt("schools", 0) +
                " GROUP BY ClassData.class_id, ClassData.class_section_id " +
                " ORDER BY ClassData.class_id, ClassData.class_section_name asc";
        Cursor cursor = getReadableDatabase().rawQuery(summaryQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String enrolledStatus =cursor.getString(cursor.getColumnIndexOrThrow("total_enrolled_status"));
                    String pending= cursor.getString(cursor.getColumnIndexOrThrow("total_pending"));
                    int enrolledStatusInt = AppUtil.getIntValue(enrolledStatus);
                    int pendingInt = AppUtil.getIntValue(pending);
                    if(enrolledStatusInt > 0 || pendingInt > 0) {
                        count ++;
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        return count;
    }

    /**
     * Counts distinct classes that have at least one section with a status-2 or status-1 student.
     * Rows arrive ordered by class id, so a class's sections are adjacent. Once one section
     * counts, previousClass holds its id and the rest of that class's sections are skipped. A
     * section that does not qualify leaves previousClass unchanged, so later sections of the same
     * class are still checked. Example: class 5 with sections A (empty), B (3 enrolled) and C (1
     * pending) is counted once, at B.
     */
    public int getClassesCountWithNonZeroStudent() {
        int count = 0;
        // Starts empty so that the first row's class id does not match it.
        String previousClass = "";
        String summaryQuery = "SELECT ClassData.class_id, ClassData.class_name, ClassData.class_section_id, ClassData.class_section_name, " +
                "SUM(case when StudentsData.status == 2 then 1 else 0 end) AS total_enrolled_status, COUNT" +
                "(StudentsData.student_id) as total_enrolled, " +
                "StudentsData.class_section_id, \n" +
                "SUM(case when StudentsData.status == 1 then 1 else 0 end) AS total_pending, SUM(case when StudentsData.status == 0 then 1 else 0 end) AS total_rejected " +
                " FROM ClassData LEFT JOIN StudentsData ON StudentsData.class_id = ClassData.class_id AND StudentsData.class_section_id = ClassData.class_section_id " +
                " AND StudentsData.school_id = " + AppPreferences.getInt("schools", 0) +
                " GROUP BY ClassData.class_id, ClassData.class_section_id " +
                " ORDER BY ClassData.class_id, ClassData.class_section_name asc";
        Cursor cursor = getReadableDatabase().rawQuery(summaryQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String classId = cursor.getString(0);
                    // In a do-while, continue jumps to the moveToNext condition, so skipping a row
                    // still advances the cursor.
                    if (classId.contentEquals(previousClass)) {
                        continue;
                    }
                    String enrolledStatus =cursor.getString(cursor.getColumnIndexOrThrow("total_enrolled_status"));
                    String pending= cursor.getString(cursor.getColumnIndexOrThrow("total_pending"));
                    int enrolledStatusInt = AppUtil.getIntValue(enrolledStatus);
                    int pendingInt = AppUtil.getIntValue(pending);
                    // Only a qualifying section records its class. An empty first section
                    // therefore does not hide a later qualifying section of the same class.
                    if (enrolledStatusInt > 0 || pendingInt > 0) {
                        count++;
                        previousClass = classId;

                    }

                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        return count;

    }

    /**
     * Returns ClassData objects in a Summary list. Each carries its section's status-2 count as
     * enrolled_students, and sections with no matching students get "0".
     */
    public ArrayList<Summary> getClassSectionsSummary(){
        ArrayList<Summary> summaries = new ArrayList<>();
        String summaryQuery = "SELECT ClassData.class_id, ClassData.class_name, ClassData.class_section_id, ClassData.class_section_name, " +
                "SUM(case when StudentsData.status == 2 then 1 else 0 end) AS total_enrolled_status, COUNT" +
                "(StudentsData.student_id) as total_enrolled, " +
                "StudentsData.class_section_id, \n" +
                "SUM(case when StudentsData.status == 1 then 1 else 0 end) AS total_pending, SUM(case when StudentsData.status == 0 then 1 else 0 end) AS total_rejected " +
                " FROM ClassData LEFT JOIN StudentsData ON StudentsData.class_id = ClassData.class_id AND StudentsData.class_section_id = ClassData.class_section_id " +
                " AND StudentsData.school_id = " + AppPreferences.getInt("schools", 0) +
                " GROUP BY ClassData.class_id, ClassData.class_section_id " +
                " ORDER BY ClassData.class_id, ClassData.class_section_name asc";
        Cursor cursor = getReadableDatabase().rawQuery(summaryQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ClassData summary = new ClassData();
                    summary.setClass_id(cursor.getString(0));
                    summary.setClass_name(cursor.getString(1));
                    summary.setClass_section_id(cursor.getString(2));
                    summary.setClass_section_name(cursor.getString(3));
                    summary.setEnrolled_students(cursor.getString(cursor.getColumnIndexOrThrow("total_enrolled_status")));
                    summaries.add(summary);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return summaries;
    }

    /**
     * Counts, per section, students whose status is not 0, so pending, enrolled and any other
     * non-zero status are all included. Empty sections still appear with 0, because the LEFT JOIN
     * row has a NULL status and fails the != test.
     */
    public ArrayList<Summary> getTotalEnrolledStudentsSectionWise() {
        ArrayList<Summary> summaries = new ArrayList<>();
        String summaryQuery = "SELECT ClassData.class_id, ClassData.class_name, ClassData.class_section_id, ClassData.class_section_name, " +
                "SUM(case when (StudentsData.status != 0) then 1 else 0 end) AS total_non_rejected_students " +
                " FROM ClassData LEFT JOIN StudentsData ON StudentsData.class_id = ClassData.class_id AND StudentsData.class_section_id = ClassData.class_section_id " +
                " AND StudentsData.school_id = " + AppPreferences.getInt("schools", 0) +
                " GROUP BY ClassData.class_id, ClassData.class_section_id " +
                " ORDER BY ClassData.class_id, ClassData.class_section_name asc";
        Cursor cursor = getReadableDatabase().rawQuery(summaryQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Summary summary = new Summary();
                    summary.setClass_id(cursor.getString(0));
                    summary.setClass_name(cursor.getString(1));
                    summary.setClass_section_id(cursor.getString(2));
                    summary.setClass_section_name(cursor.getString(3));
                    // The non-rejected total is stored as the enrolled count, so callers see
                    // pending students included in it.
                    summary.setEnrolled_count(cursor.getString(cursor.getColumnIndexOrThrow("total_non_rejected_students")));
                    summaries.add(summary);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return summaries;
    }

    public Person getStudentsWhere(String where) {
        return StudentTable.getStudentsWhere(where);
    }

    public ArrayList<AttendanceModel> getAttendanceModelFromStudents(String where) {
        return StudentTable.getAttendanceModelList(where);
    }

    public Person getTeacherWhere(String where) {
        return TeacherTable.getTeacherWhere(where);
    }

    public ArrayList<Person> getAllTeachersWhere() {
        return TeacherTable.getAllTeachersWhere();
    }

    public ArrayList<Person> getNonRejectedTeachers() {
        return TeacherTable.getNonRejectedTeachers();
    }

    public ArrayList<Person> getAllSupportStaff() {
        return SupportStaffTable.getAllSupportStaff();
    }

    public Person getSupportStaff(String where) {
        return SupportStaffTable.getSupportStaff(where);
    }

    public ArrayList<Person> getAllTransferRequests(String where) {
        return TransferRequestTable.getAllTransferRequests(where);
    }

    public ArrayList<TransferLog> getTransferLogs(String transferId){
        return TransferLogTable.getAllTransferRequests(transferId);

    }

    public Person getTransferRequest(String where) {
        return TransferRequestTable.getTransferRequest(where);
    }

    public ArrayList<SpinnerItem> getClassSections(String className) {
        return ClassTable.getClassSections(className);
    }

    public int getClassSectionCount(String where) {
        return ClassTable.getClassSectionCount(where);
    }

    public int getStudentsInClassSection(String where) {
        return StudentTable.getStudentsInClassSection(where);
    }

    public ArrayList<Summary> getClasses(String where) {
        return ClassTable.getClasses(where);
    }

    public ClassData getClassDataWhere(String where) {
        return ClassTable.getClassDataWhere(where);
    }

    public ArrayList<OfflineActivity> getOfflineActivities() {
        return OfflineTable.getOfflineActivities();
    }

    public OfflineActivity getOfflineActivityWhere(String where) {
        return OfflineTable.getOfflineActivityWhere(where);
    }

    public Tablet getTablet(String where) {
        return TabletTable.getTablet(where);
    }

    public ArrayList<Tablet> getAllTablets(String where) {
        return TabletTable.getAllTablets(where);
    }

    public ArrayList<SancPost> getSanctionedPosts(String facilityId) {
        return SancPostTable.getAllSancPosts(facilityId);
    }

    public ArrayList<SpinnerItem> getSancPostsForSpinner(String where) {
        return SancPostTable.getSancPostsForSpinner(where);
    }

    public SancPost getSanctionedPost(String where) {
        return SancPostTable.getSancPost(where);
    }

    public ArrayList<Person> getAllOfflineNoRejectedStudents() {
        return StudentTable.getAllOfflineNoRejectedStudents();
    }

    public ArrayList<Person> getAllStudentsWhere(String where) {
        return StudentTable.getAllStudentsWhere(where);
    }

    public ArrayList<Person> getAllAttendanceStudents(String where) {
        // When the stored summary date is today, the current attendance sheet table is read;
        // otherwise the previous-sheet table is read. Both receive the same where clause.
        if (AppUtil.isEqualToday(AppPreferences.getString(Constants.summary_date, "")))
            return AttendanceSheetTable.getAllStudents(where);
        else
            return PreviousAttendanceSheetTable.getAllStudents(where);
    }

    public Facility getFacility(String where) {
        return FacilityTable.getFacility(where);
    }

    public SchoolInfo getSchoolInfo(String where) {
        return SchoolInfoTable.getSchoolInfo(where);
    }

    public Account getAccountInfo(String facilityId) {
        return AccountTable.getAccount(facilityId);
    }

    public ArrayList<NsbReceipt> getNsbReceipts() {
        return NsbReceiptsTable.getAllReceipts();
    }

    public ArrayList<NsbExpense> getNsbExpenditures() {
        return NsbExpenditureTable.getAllExpenses();
    }

    public NsbReceipt getNsbReceipt(String receiptId) {
        return NsbReceiptsTable.getReceipt(receiptId);
    }

    public NsbExpense getNsbExpense(String receiptId) {
        return NsbExpenditureTable.getExpense(receiptId);
    }

    /**
     * Builds a filter that keeps only the aggregate rows for one level. The chosen level's id
     * comes from preferences, and the other two foreign keys must be 0. For the markaz level with
     * a stored markaz id of 12, the clause is markaz_idFk = 12 AND district_idFk = 0 AND
     * tehsil_idFk = 0. A level matching none of the three leaves where at its initial value when
     * it is passed on.
     */
    public ArrayList<LNDResult> getLndResults(String summaryLevel) {
        String where = "";
        if(summaryLevel.equals(Constants.markaz)){
            where = "markaz_idFk = "+AppPreferences.getInt("markazes", 0) +" AND district_idFk = 0 AND tehsil_idFk = 0 ";
        }else if(summaryLevel.equals(Constants.district)){
            where = "district_idFk = "+AppPreferences.getInt("districts", 0) +" AND markaz_idFk = 0 AND tehsil_idFk = 0 ";
        }else if(summaryLevel.equals(Constants.tehsil)){
            where = "tehsil_idFk = "+AppPreferences.getInt("tehsils", 0)+" AND markaz_idFk = 0 AND district_idFk = 0 ";
        }

        return LndResultsTable.getLndResults(where);
    }

    public SchoolCensusModel getSchoolCensus(String where) {
        return TableSchoolCensus.getCensus(where);
    }


    /**
     * Updates the census record first, then gives the matching row in the schools status table the
     * same status. That row is found by all four ids taken from the census model.
     */
    public void updateCensusStatus(SchoolCensusModel schoolCensus){
        TableSchoolCensus.updateCensusStatus(schoolCensus, getWritableDatabase());
        String where = "district_idFk = "+schoolCensus.getDistrict_id()+ " AND tehsil_idFk = "+schoolCensus.getTehsil_id()+ " AND markaz_idFk = "+
                schoolCensus.getMarkaz_id()+ " AND school_idFk = "+ schoolCensus.getSchool_id();
        TableSchoolsCensusStatus.updateStatus(where,  getWritableDatabase(),schoolCensus.getStatus());


    }

    /**
     * Calls the same census table update as updateCensusStatus but leaves the schools status table
     * untouched.
     */
    public void updateCensusData(SchoolCensusModel schoolCensusModel){
        TableSchoolCensus.updateCensusStatus(schoolCensusModel, getWritableDatabase());

    }

    public ArrayList<SchoolCensusStatus> getSchoolsStatusOfCensus(){
        return TableSchoolsCensusStatus.getCensusStatusOfSchools();
    }

    public void clearNsbReceipts() {
        NsbReceiptsTable.clearReceiptsData();
    }

    public void clearNsbExpenses() {
        NsbExpenditureTable.clearNsbExpenses();
    }

    public void deleteSchoolCensus(String where) {
        TableSchoolCensus.deleteCensus(where);
    }

    public void deleteTransferApplication(String where){
        RevampedTransferAppTable.delete(where);
    }


    public void deleteClassWhere(String where) {
        ClassTable.deleteClassWhere(where);
    }

    public int deleteOfflineActivityWhere(String where) {
        return OfflineTable.deleteOfflineActivityWhere(where);
    }

    public void deleteAttendance (String sectionId){
        AttendanceRevampedTable.deleteAttendance(sectionId);
    }


    /**
     * Builds a level filter the way getLndResults does, but also requires school_idFk = 0 except
     * at school level, then dispatches on screen type. The district and tehsil levels read the
     * selected_districts and selected_tehsils preferences, not the keys getLndResults uses. At
     * school level, levelName itself is placed into the clause as the school id. The global level
     * keeps only rows whose four ids are all 0.
     */
    public ArrayList<Summary> getStudentSummary(Constants.ScreenType type, String summaryLevel,String levelName) {
        String where = "";
        if (summaryLevel.equals(Constants.markaz)) {
            where = "markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND district_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0";
        } else if (summaryLevel.equals(Constants.district)) {
            where = "district_idFk = " + AppPreferences.getInt("selected_districts", 0) + " AND markaz_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0";
        } else if (summaryLevel.equals(Constants.tehsil)) {
            where = "tehsil_idFk = " + AppPreferences.getInt("selected_tehsils", 0) + " AND markaz_idFk = 0 AND district_idFk = 0 AND school_idFk = 0";
        } else if (summaryLevel.equals(Constants.school)) {
            where = "school_idFk = " + levelName + " AND markaz_idFk = 0 AND district_idFk = 0 AND tehsil_idFk = 0";
        } else if (summaryLevel.equals(Constants.global)) {
            where += ""+"tehsil_idFk = 0 AND markaz_idFk = 0 AND district_idFk = 0 AND school_idFk = 0";
        }

        // SCHOOL_WISE and STUDENT_STAT_SUMMARY both read the same school summary table with the
        // same filter.
        if (type == Constants.ScreenType.SCHOOL_WISE || type == Constants.ScreenType.STUDENT_STAT_SUMMARY) {
            return SchoolSummaryTable.getSummary(where);
        } else if (type == Constants.ScreenType.CLASS_WISE) {
            return ClassSummaryTable.getSummary(where);
        } else if (type == Constants.ScreenType.AEO_TEACHER_SUMMARY && !summaryLevel.equals(Constants.school)) {
            // Above school level, teacher summaries are looked up by the level name itself, so the
            // where clause built above is not used on this path.
            return TeacherSummaryTable.getSummary(summaryLevel);
        } else if (type == Constants.ScreenType.AEO_TEACHER_SUMMARY && summaryLevel.equals(Constants.school)) {
            // At school level, the AEO teacher rows matching the filter come first, and the
            // teachers added locally by the AEO are appended after them.
            ArrayList<Summary> summaries =  AEOTeacherTable.getSummary(where);
            ArrayList<Summary> schoolSummaries = TeacherTable.getTeachersLocallyAddedByAEO();
            summaries.addAll(schoolSummaries);
            return summaries;
        } else if(type == Constants.ScreenType.WATCH_LIST) {
            return WatchlistTable.getSummary(where);

        }
        // Any other screen type returns a new empty list rather than null.
        return new ArrayList<>();
    }

    public ArrayList<Summary> getPECSummary(String where) {
        return PECSummaryTable.getSummary(where);
    }

    /**
     * The two overloads differ in what PECSummaryTable receives: a ready where clause here is
     * replaced by a level name and a level id.
     */
    public ArrayList<Summary> getPECSummary(String summaryLevel, String levelId) {
        return PECSummaryTable.getSummary(summaryLevel,levelId);
    }

    public ArrayList<Summary> getPECResults(String where) {
        return PECResultTable.getSummary(where);
    }

    public ArrayList<Summary> getSchoolResults(String where) {
        return SchoolResultTable.getSummary(where);
    }

    /**
     * Writes all the summary and result lists in one transaction, so if any insert throws, nothing
     * from this call is committed. When all seven summary lists are empty, no transaction is
     * opened and nothing is written.
     */
    public void insertSummaries(ArrayList<Summary> schoolSummary, ArrayList<Summary> classSummary,
                                ArrayList<Summary> pecSummary, ArrayList<Summary> teacherSummary,
                                ArrayList<Summary> aeoTeachers, ArrayList<Summary> pecResults,
                                ArrayList<Summary> schoolResults, ArrayList<LNDResult> lndResults) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            // lndResults is not part of this test, so LND results are written only alongside at
            // least one other non-empty list.
            if (schoolSummary.size() > 0 || classSummary.size() > 0 || pecSummary.size() > 0 || teacherSummary.size() > 0 || aeoTeachers.size() > 0 || pecResults.size() > 0 || schoolResults.size() > 0) {
                db.beginTransaction();
                SchoolSummaryTable.insert(schoolSummary, db);
                ClassSummaryTable.insert(classSummary, db);
                PECSummaryTable.insert(pecSummary, db);
                TeacherSummaryTable.insert(teacherSummary, db);
                AEOTeacherTable.insert(aeoTeachers, db);
                PECResultTable.insert(pecResults, db);
                SchoolResultTable.insert(schoolResults, db);
                LndResultsTable.insertLndResults(lndResults,db);
                // Reached only after all eight inserts succeed. An earlier exception jumps to the
                // catch, and endTransaction then rolls everything back.
                db.setTransactionSuccessful();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Repeats the opening test exactly, so endTransaction runs only when beginTransaction
            // did.
            if (schoolSummary.size() > 0 || classSummary.size() > 0 || pecSummary.size() > 0 || teacherSummary.size() > 0 || aeoTeachers.size() > 0 || pecResults.size() > 0 || schoolResults.size() > 0) {
                db.endTransaction();
            }
        }
    }

    /**
     * An empty list neither opens a transaction nor writes anything. A non-empty list is written
     * in one transaction and rolled back whole if the insert throws.
     */
    public void insertWatchlist(ArrayList<Summary> summaries) {
        SQLiteDatabase db = getWritableDatabase();
        try {

            if (summaries.size() > 0) {
                db.beginTransaction();
                WatchlistTable.insert(summaries, db);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Mirrors the guard above so that endTransaction is called only after a matching
            // beginTransaction.
            if (summaries.size() > 0) {
                db.endTransaction();
            }
        }

    }


    // opening a writable database triggers any pending onUpgrade
    public void forceUpgradeQuery(){
        getWritableDatabase();
    }
}
