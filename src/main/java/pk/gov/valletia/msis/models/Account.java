/*
 * Holds one account record whose values are all strings, in two groups: fields prefixed sa_sc and
 * fields prefixed sa_nsb, the latter with starting and current balances. getContentValues starts
 * from the parent's ContentValues and adds every field of this class under its column name. insert
 * hands the object and the caller's database to AccountTable.insertUpdate. isEqual compares a
 * chosen subset of account and amount fields against another Account, passing the other side's
 * values through AppUtil.getValue first.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.AccountTable;
import pk.gov.valletia.msis.utils.AppUtil;

public class Account extends CommonInfo {

    /**
     * sa_id and year have no initial value, so they stay null until set and are then written as
     * null column values by getContentValues; isEqual does not look at either.
     */
    String sa_id, year;

    /**
     * These start as empty strings rather than null. isEqual calls equals directly on this
     * object's account number and its five sc amount fields, so those must not be set to null
     * before it is called.
     */
    String sa_sc_bank_name = "",
            sa_sc_account_no = "",
            sa_sc_total_amount = "",
            sa_sc_deposit_amount = "",
            sa_sc_govt_deposit_amount = "",
            sa_sc_non_govt_deposit_amount = "",
            sa_sc_expended_amount = "",
            sa_nsb_entitlement_amount = "",
            sa_nsb_total_amount_current_year = "",
            sa_nsb_received_amount = "",
            sa_nsb_total_amount_previous_year = "",
            sa_nsb_expended_amount = "";


    /**
     * The second group also defaults to empty strings. sa_nsb_bank_name and sa_nsb_account_no take
     * part in isEqual. The starting and current nsb values are not compared, and getContentValues
     * stores them under column names that differ from the field names.
     */
    String sa_nsb_bank_name = "",
            sa_nsb_account_no = "",
    nsbStartingDate="",
    nsbStartingCashBalance="",
    nsbStartingAccountBalance="",

    nsbCurrentCashBalance="",
    nsbCurrentAccountBalance="";



    public String getSa_nsb_entitlement_amount() {
        return sa_nsb_entitlement_amount;
    }

    public void setSa_nsb_entitlement_amount(String sa_nsb_entitlement_amount) {
        this.sa_nsb_entitlement_amount = sa_nsb_entitlement_amount;
    }

    public String getSa_id() {
        return sa_id;
    }

    public void setSa_id(String sa_id) {
        this.sa_id = sa_id;
    }

    public String getSa_sc_bank_name() {
        return sa_sc_bank_name;
    }

    public void setSa_sc_bank_name(String sa_sc_bank_name) {
        this.sa_sc_bank_name = sa_sc_bank_name;
    }

    public String getSa_sc_account_no() {
        return sa_sc_account_no;
    }

    public void setSa_sc_account_no(String sa_sc_account_no) {
        this.sa_sc_account_no = sa_sc_account_no;
    }

    public String getSa_sc_total_amount() {
        return sa_sc_total_amount;
    }

    public void setSa_sc_total_amount(String sa_sc_total_amount) {
        this.sa_sc_total_amount = sa_sc_total_amount;
    }

    public String getSa_sc_deposit_amount() {
        return sa_sc_deposit_amount;
    }

    public void setSa_sc_deposit_amount(String sa_sc_deposit_amount) {
        this.sa_sc_deposit_amount = sa_sc_deposit_amount;
    }

    public String getSa_sc_govt_deposit_amount() {
        return sa_sc_govt_deposit_amount;
    }

    public void setSa_sc_govt_deposit_amount(String sa_sc_govt_deposit_amount) {
        this.sa_sc_govt_deposit_amount = sa_sc_govt_deposit_amount;
    }

    public String getSa_sc_non_govt_deposit_amount() {
        return sa_sc_non_govt_deposit_amount;
    }

    public void setSa_sc_non_govt_deposit_amount(String sa_sc_non_govt_deposit_amount) {
        this.sa_sc_non_govt_deposit_amount = sa_sc_non_govt_deposit_amount;
    }

    public String getSa_sc_expended_amount() {
        return sa_sc_expended_amount;
    }

    public void setSa_sc_expended_amount(String sa_sc_expended_amount) {
        this.sa_sc_expended_amount = sa_sc_expended_amount;
    }

    public String getSa_nsb_bank_name() {
        return sa_nsb_bank_name;
    }

    public void setSa_nsb_bank_name(String sa_nsb_bank_name) {
        this.sa_nsb_bank_name = sa_nsb_bank_name;
    }

    public String getSa_nsb_account_no() {
        return sa_nsb_account_no;
    }

    public void setSa_nsb_account_no(String sa_nsb_account_no) {
        this.sa_nsb_account_no = sa_nsb_account_no;
    }

    public String getSa_nsb_total_amount_current_year() {
        return sa_nsb_total_amount_current_year;
    }

    public void setSa_nsb_total_amount_current_year(String sa_nsb_total_amount_current_year) {
        this.sa_nsb_total_amount_current_year = sa_nsb_total_amount_current_year;
    }

    public String getSa_nsb_received_amount() {
        return sa_nsb_received_amount;
    }

    public void setSa_nsb_received_amount(String sa_nsb_received_amount) {
        this.sa_nsb_received_amount = sa_nsb_received_amount;
    }

    public String getSa_nsb_total_amount_previous_year() {
        return sa_nsb_total_amount_previous_year;
    }

    public void setSa_nsb_total_amount_previous_year(String sa_nsb_total_amount_previous_year) {
        this.sa_nsb_total_amount_previous_year = sa_nsb_total_amount_previous_year;
    }

    public String getSa_nsb_expended_amount() {
        return sa_nsb_expended_amount;
    }

    public void setSa_nsb_expended_amount(String sa_nsb_expended_amount) {
        this.sa_nsb_expended_amount = sa_nsb_expended_amount;
    }

    public String getNsbStartingDate() {
        return nsbStartingDate;
    }

    public void setNsbStartingDate(String nsbStartingDate) {
        this.nsbStartingDate = nsbStartingDate;
    }

    public String getNsbStartingCashBalance() {
        return nsbStartingCashBalance;
    }

    public void setNsbStartingCashBalance(String nsbStartingCashBalance) {
        this.nsbStartingCashBalance = nsbStartingCashBalance;
    }

    public String getNsbStartingAccountBalance() {
        return nsbStartingAccountBalance;
    }

    public void setNsbStartingAccountBalance(String nsbStartingAccountBalance) {
        this.nsbStartingAccountBalance = nsbStartingAccountBalance;
    }

    public String getNsbCurrentCashBalance() {
        return nsbCurrentCashBalance;
    }

    public void setNsbCurrentCashBalance(String nsbCurrentCashBalance) {
        this.nsbCurrentCashBalance = nsbCurrentCashBalance;
    }

    public String getNsbCurrentAccountBalance() {
        return nsbCurrentAccountBalance;
    }

    public void setNsbCurrentAccountBalance(String nsbCurrentAccountBalance) {
        this.nsbCurrentAccountBalance = nsbCurrentAccountBalance;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }


    @Override
    public ContentValues getContentValues() {
        // Starting from the parent's map keeps the inherited columns. A key the parent map already
        // holds is replaced by the value put here, because ContentValues keeps one value per key.
        ContentValues values = super.getContentValues();
        values.put("sa_id", sa_id);
        values.put("sa_sc_bank_name", sa_sc_bank_name);
        values.put("sa_sc_account_no", sa_sc_account_no);
        values.put("sa_sc_total_amount", sa_sc_total_amount);
        values.put("sa_sc_deposit_amount", sa_sc_deposit_amount);
        values.put("sa_sc_govt_deposit_amount", sa_sc_govt_deposit_amount);
        values.put("sa_sc_non_govt_deposit_amount", sa_sc_non_govt_deposit_amount);
        values.put("sa_sc_expended_amount", sa_sc_expended_amount);
        values.put("sa_nsb_entitlement_amount", sa_nsb_entitlement_amount);
        values.put("sa_nsb_bank_name", sa_nsb_bank_name);
        values.put("sa_nsb_account_no", sa_nsb_account_no);
        values.put("sa_nsb_total_amount_current_year", sa_nsb_total_amount_current_year);
        values.put("sa_nsb_received_amount", sa_nsb_received_amount);
        values.put("sa_nsb_total_amount_previous_year", sa_nsb_total_amount_previous_year);
        values.put("sa_nsb_expended_amount", sa_nsb_expended_amount);
        // status comes from the inherited getS_status rather than from a field of this class.
        values.put("status", getS_status());

        // These five columns are named sa_nsb_starting_date and so on, while the fields are named
        // nsbStarting and nsbCurrent, so renaming a column or a field means changing both sides.
        values.put("sa_nsb_starting_date", getNsbStartingDate());
        values.put("sa_nsb_starting_cash_balance", getNsbStartingCashBalance());
        values.put("sa_nsb_starting_account_balance", getNsbStartingAccountBalance());
        values.put("sa_nsb_current_cash_balance", getNsbCurrentCashBalance());
        values.put("sa_nsb_current_account_balance", getNsbCurrentAccountBalance());

        values.put("year", getYear());

        return values;
    }

    /**
     * Delegates storage to AccountTable.insertUpdate, passing this object and the database
     * supplied by the caller; this method does not open or close the database itself.
     */
    @Override
    public void insert(SQLiteDatabase db) {
        AccountTable.insertUpdate(this, db);
    }

    //comparing account and amount fields
    public boolean isEqual(Account account) {
        // Compares eight fields: the sc account number, the five sc amounts, the nsb bank name and
        // the nsb account number. sa_sc_bank_name, sa_nsb_entitlement_amount, the other nsb
        // amounts, the nsb balances, sa_id and year are ignored. The other account's values go
        // through AppUtil.getValue before equals, while this object's values are used as stored.
        // The match is exact string equality, so "100" and "100.0" count as different. The &&
        // chain stops at the first mismatch. account must not be null, since its getters are
        // called.
        return (
                this.sa_sc_account_no.equals(AppUtil.getValue(account.getSa_sc_account_no())) &&
                        this.sa_sc_total_amount.equals(AppUtil.getValue(account.getSa_sc_total_amount())) &&
                        this.sa_sc_deposit_amount.equals(AppUtil.getValue(account.getSa_sc_deposit_amount())) &&
                        this.sa_sc_govt_deposit_amount.equals(AppUtil.getValue(account.getSa_sc_govt_deposit_amount())) &&
                        this.sa_sc_non_govt_deposit_amount.equals(AppUtil.getValue(account.getSa_sc_non_govt_deposit_amount())) &&
                        this.sa_sc_expended_amount.equals(AppUtil.getValue(account.getSa_sc_expended_amount())) &&
                        this.sa_nsb_bank_name.equals(AppUtil.getValue(account.getSa_nsb_bank_name())) &&
                        this.sa_nsb_account_no.equals(AppUtil.getValue(account.getSa_nsb_account_no()))

        );
    }
}
