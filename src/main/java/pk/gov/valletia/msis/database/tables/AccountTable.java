/*
 * Defines the School_Accounts table and maps its rows to Account objects. getCreateQuery builds
 * the current full layout. onUpgrade, runMigrationForVersion14 and runMigrationForVersion bring
 * older databases up to it, either by rebuilding the table empty or by adding columns in place.
 * getAccount reads one record through BaseTableOps.getCursor, and insertAccounts adds rows in bulk
 * through DbHelper. insertUpdate finds a row by school and year, then updates it or inserts a new
 * one via BaseTableOps.insertOrUpdateRecord.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.Account;

public class AccountTable {
    /**
     * Table name shared by the create, migration, read and write code.
     */
    public static final String TABLE_SCHOOL_ACCOUNTS = "School_Accounts";

    /**
     * The Java identifiers for the starting and current balances and the starting date are camel
     * case, while the stored names use underscores; for example, sa_nsbStartingDate maps to
     * sa_nsb_starting_date. The status column in the create query has no constant here.
     */
    public interface AccountColumns extends BaseColumns {

        String sa_id = "sa_id";
        String sa_nsb_account_no = "sa_nsb_account_no";
        String sa_nsb_bank_name = "sa_nsb_bank_name";
        String sa_nsb_total_amount_current_year = "sa_nsb_total_amount_current_year";
        String sa_nsbStartingDate = "sa_nsb_starting_date";
        String sa_nsbStartingCashBalance = "sa_nsb_starting_cash_balance";
        String sa_nsbStartingAccountBalance = "sa_nsb_starting_account_balance";
        String sa_nsbCurrentCashBalance = "sa_nsb_current_cash_balance";
        String sa_nsbCurrentAccountBalance = "sa_nsb_current_account_balance";

        String sa_nsb_received_amount = "sa_nsb_received_amount";
        String sa_nsb_total_amount_previous_year = "sa_nsb_total_amount_previous_year";

        String sa_nsb_expended_amount = "sa_nsb_expended_amount";


        String sa_nsb_entitlement_amount = "sa_nsb_entitlement_amount";


        String sa_sc_bank_name = "sa_sc_bank_name";
        String sa_sc_account_no = "sa_sc_account_no";
        String sa_sc_total_amount = "sa_sc_total_amount";
        String sa_sc_deposit_amount = "sa_sc_deposit_amount";
        String sa_sc_govt_deposit_amount = "sa_sc_govt_deposit_amount";
        String sa_sc_non_govt_deposit_amount = "sa_sc_non_govt_deposit_amount";
        String sa_sc_expended_amount = "sa_sc_expended_amount";
        String year = "year";

    }

    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion) {
        // True for every oldVersion below 12, so versions 0 through 11 get the table dropped and
        // rebuilt empty.
        if (oldVersion < 11 || oldVersion < 12) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_ACCOUNTS);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String crureetQuery = getCreateQuery();
            sqLiteDatabase.execSQL(crureetQuery);
        }
    }


    /**
     * Rebuilds unconditionally, and any stored accounts are lost; the caller decides when it runs.
     */
    public static void runMigrationForVersion14(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_ACCOUNTS);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String crureetQuery = getCreateQuery();
        sqLiteDatabase.execSQL(crureetQuery);
    }


    /**
     * Adds columns in place so existing rows survive. Each block must run only on databases that
     * lack those columns, since adding a column that already exists fails.
     */
    public static void runMigrationForVersion(SQLiteDatabase sqLiteDatabase, int oldVersion) {

        // Only a database at exactly 24 gets the five starting and current balance columns here.
        if (oldVersion == 24) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.sa_nsbStartingDate + " VARCHAR ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.sa_nsbStartingCashBalance + " VARCHAR ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.sa_nsbStartingAccountBalance + " VARCHAR ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.sa_nsbCurrentCashBalance + " VARCHAR ");
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.sa_nsbCurrentAccountBalance + " VARCHAR ");
        }


        // Versions 29 through 41 gain year with an empty-string default, so existing rows read as
        // '' rather than NULL.
        if (oldVersion < 42 && oldVersion >= 29) {
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_SCHOOL_ACCOUNTS + " ADD COLUMN " + AccountColumns.year + " VARCHAR DEFAULT ''");
        }
    }


    /**
     * Fresh installs get every column directly, including those the migrations add, so a new
     * column has to appear both here and in a migration. Here year has no default, unlike in the
     * migration.
     */
    public static String getCreateQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_SCHOOL_ACCOUNTS);
        sb.append(" (pk_id INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(", " + AccountColumns.sa_id + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_bank_name + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_account_no + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_total_amount + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_deposit_amount + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_govt_deposit_amount + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_non_govt_deposit_amount + " VARCHAR");
        sb.append(", " + AccountColumns.sa_sc_expended_amount + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsb_entitlement_amount + " VARCHAR");


        sb.append(", " + AccountColumns.sa_nsb_bank_name + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsb_account_no + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsb_total_amount_current_year + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsb_received_amount + " VARCHAR");


        sb.append(", " + AccountColumns.sa_nsb_total_amount_previous_year + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsb_expended_amount + " VARCHAR");

        // status is part of the table but getAccount does not read it back.
        sb.append(", status VARCHAR");


        sb.append(", " + AccountColumns.sa_nsbStartingDate + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsbStartingCashBalance + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsbStartingAccountBalance + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsbCurrentCashBalance + " VARCHAR");
        sb.append(", " + AccountColumns.sa_nsbCurrentAccountBalance + " VARCHAR");
        sb.append(", " + AccountColumns.year + " VARCHAR");


        sb.append(", district_idFk VARCHAR");
        sb.append(", tehsil_idFk VARCHAR");
        sb.append(", markaz_idFk VARCHAR");
        sb.append(", school_idFk VARCHAR");
        sb.append(", created_at VARCHAR");
        sb.append(", created_by VARCHAR");
        sb.append(", updated_at VARCHAR");
        sb.append(", updated_by VARCHAR");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns null when nothing matches or an error occurs. Each row builds a new Account that
     * replaces the previous one, so under the pk_id DESC order the result is the last row visited,
     * the one with the smallest pk_id; for rows 3, 7 and 9 it returns 3. getCursor may add the
     * school filter to where.
     */
    public static Account getAccount(String where) {
        Account account = null;
        Cursor cursor = null;
        try {
            String orderBy = "pk_id DESC";
            cursor = BaseTableOps.getCursor(TABLE_SCHOOL_ACCOUNTS, where, orderBy);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        account = new Account();

                        account.setPk_id(cursor.getInt(cursor.getColumnIndexOrThrow("pk_id")));
                        account.setSa_id(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_id)));
                        account.setSa_sc_bank_name(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_bank_name)));
                        account.setSa_sc_account_no(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_account_no)));
                        account.setSa_sc_total_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_total_amount)));
                        account.setSa_sc_deposit_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_deposit_amount)));
                        account.setSa_sc_govt_deposit_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_govt_deposit_amount)));
                        account.setSa_sc_non_govt_deposit_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_non_govt_deposit_amount)));
                        account.setSa_sc_expended_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_sc_expended_amount)));

                        account.setSa_nsb_entitlement_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_entitlement_amount)));

                        account.setSa_nsb_bank_name(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_bank_name)));
                        account.setSa_nsb_account_no(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_account_no)));
                        account.setSa_nsb_total_amount_current_year(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_total_amount_current_year)));
                        account.setSa_nsb_received_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_received_amount)));

                        account.setSa_nsb_total_amount_previous_year(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_total_amount_previous_year)));
                        account.setSa_nsb_expended_amount(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsb_expended_amount)));
                        account.setNsbStartingDate(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsbStartingDate)));
                        account.setNsbStartingCashBalance(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsbStartingCashBalance)));
                        account.setNsbStartingAccountBalance(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsbStartingAccountBalance)));
                        account.setNsbCurrentCashBalance(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsbCurrentCashBalance)));
                        account.setNsbCurrentAccountBalance(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.sa_nsbCurrentAccountBalance)));

                        account.setS_district_idFk(cursor.getString(cursor.getColumnIndexOrThrow("district_idFk")));
                        account.setS_tehsil_idFk(cursor.getString(cursor.getColumnIndexOrThrow("tehsil_idFk")));
                        account.setS_markaz_idFk(cursor.getString(cursor.getColumnIndexOrThrow("markaz_idFk")));
                        account.setSchool_idFK(cursor.getString(cursor.getColumnIndexOrThrow("school_idFk")));
                        account.setS_created_at(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                        account.setS_created_by(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
                        account.setS_updated_at(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                        account.setS_updated_by(cursor.getString(cursor.getColumnIndexOrThrow("updated_by")));
                        account.setYear(cursor.getString(cursor.getColumnIndexOrThrow(AccountColumns.year)));

                    } while (cursor.moveToNext());
                }

                // Closed only on the success path; the catch closes it when an exception
                // interrupts the loop.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A partially filled account is discarded on error.
            account = null;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Inserts every account as a new row without checking for an existing school and year; the
     * returned row id is only logged.
     */
    public static void insertAccounts(ArrayList<Account> accounts, SQLiteDatabase db) {
        DbHelper instance = DbHelper.getInstance();
        for (Account account : accounts) {
            long index = instance.insertRecord(db, TABLE_SCHOOL_ACCOUNTS, account.getContentValues(), account);
            Log.d("Index", index + "");
        }

    }

    /**
     * For example, school 12 and year 2 give WHERE school_idFk ='12' AND year ='2'. A null value
     * becomes the text 'null' through String.valueOf, so it only matches rows that store that
     * text.
     */
    public static void insertUpdate(Account account, SQLiteDatabase db) {
        String query = "SELECT * FROM " + TABLE_SCHOOL_ACCOUNTS;
        // values are escaped as SQL string literals
        String where = " WHERE school_idFk =" + DatabaseUtils.sqlEscapeString(String.valueOf(account.getSchool_idFK()))
                + " AND " + AccountColumns.year + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(account.getYear()));
        query = query + where;
        // SELECT * supplies the pk_id column that insertOrUpdateRecord needs; when several rows
        // match, the first returned row is updated.
        BaseTableOps.insertOrUpdateRecord(account, query, TABLE_SCHOOL_ACCOUNTS, db);
    }
}
