/*
 * Rebuilds local account and NSB ledger data from a server JSON payload on a background thread.
 * First it stores the `clear_nsb` flag and deletes receipt and expenditure rows whose `sna_id` is
 * set. It then inserts the payload's receipts and expenditures. Last, it replaces all
 * School_Accounts rows with the accounts whose status is not "0". Each account gets current cash
 * and account balances computed from its starting balances plus the ledger rows just inserted, so
 * the ledger must be written before the accounts. The result goes to the listener, and full
 * success also sets `app_initialized`.
 */
package pk.gov.valletia.msis.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.models.NsbExpense;
import pk.gov.valletia.msis.models.NsbReceipt;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class ProcessAccountsTask extends AsyncTask {

    private String json;
    private ITaskResultListener listener;

    public ProcessAccountsTask(String json, ITaskResultListener listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        try {

            JSONObject dataObj = new JSONObject(json);

            // `get` throws when a key is absent. If any of the three sections is missing, the task
            // returns false before the flag or any table is touched.
            Object obj = dataObj.get("account_data");
            Object payment_obj = dataObj.get("payment_data");
            Object expenditure_obj = dataObj.get("expenditure_data");
            // Optional; when absent an empty string is stored.
            String clear_nsb = dataObj.has("clear_nsb") ? dataObj.getString("clear_nsb") : "";

            AppPreferences.putString(Constants.CLEAR_NSB_FLAG, clear_nsb);
            // The deletes run before the arrays are checked. If a section is not an array, old
            // rows with `sna_id` are still removed and nothing replaces them.
            deletePreviousOnlineReceipts();
            deletePreviousOnlineExpenses();

            if (payment_obj instanceof JSONArray) {
                JSONArray payment_data = (JSONArray) payment_obj;
                handleReceiptsJson(payment_data);
            }

            if (expenditure_obj instanceof JSONArray) {
                JSONArray expenditure_data = (JSONArray) expenditure_obj;
                handleExpendituresJson(expenditure_data);
            }

            // Accounts come last because `computeCurrentNsbBalances` reads the receipts and
            // expenses inserted just above.
            if (obj instanceof JSONArray) {
                JSONArray jsonArr = (JSONArray) obj;
                handleAccountObjectParsing(jsonArr);
            }
            Log.d("NsbDebug", "Accounts END====================");
            // Reached even when some accounts failed to parse, because
            // `handleAccountObjectParsing` swallows its own errors.
            AppPreferences.putBoolean("app_initialized", true);
        } catch (Exception e) {
            // Rows already deleted or inserted before the failure stay as they are; this method
            // does not restore them.
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        boolean success = (boolean) o;
        if (listener != null)
            listener.onResult(success, "");
    }

    private void deletePreviousOnlineReceipts() {
        try {
            // Only rows whose `sna_id` is set are removed; rows with a null `sna_id` are kept.
            // Errors are printed rather than rethrown, so the sync carries on.
            String query = "DELETE FROM table_nsb_receipts WHERE sna_id IS NOT NULL";
            DbHelper.getInstance().executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deletePreviousOnlineExpenses() {
        try {
            String query = "DELETE FROM table_nsb_expenditures WHERE sna_id IS NOT NULL";
            DbHelper.getInstance().executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries with `sa_status` "0" are skipped; a missing status reads as "" and is kept. The
     * first malformed entry ends the loop, and only the accounts parsed before it are saved.
     */
    private void handleAccountObjectParsing(JSONArray jsonArr) {

        ArrayList<Account> accounts = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String s_status = jsonObj.has("sa_status") ? jsonObj.getString("sa_status") : "";
                if (!s_status.equals("0")) {
                    Account account = getAccountFromJson(jsonObj);
                    accounts.add(account);
                }
            }
        } catch (Exception ignored) {
        }
        // The table is cleared outright before the insert, so accounts missing from the payload
        // disappear. An empty list leaves the table empty.
        DbHelper.getInstance().getReadableDatabase().delete("School_Accounts", null, null);
        DbHelper.getInstance().insertAccountsList(accounts);
    }

    private Account getAccountFromJson(JSONObject jsonObj) throws Exception {

        Account account = new Account();

        // These `getString` calls throw when a key is missing, which drops this account and ends
        // the loop in the caller. Status and the three starting-balance fields are optional and
        // fall back to "".
        String sa_id = jsonObj.getString("sa_id");
        String sa_district_idFk = jsonObj.getString("sa_district_idFk");
        String sa_tehsil_idFk = jsonObj.getString("sa_tehsil_idFk");
        String sa_markaz_idFk = jsonObj.getString("sa_markaz_idFk");
        String sa_school_idFk = jsonObj.getString("sa_school_idFk");
        String sa_year = jsonObj.getString("sa_year");
        String sa_sc_bank_name = jsonObj.getString("sa_sc_bank_name");
        String sa_sc_account_no = jsonObj.getString("sa_sc_account_no");
        String sa_sc_total_amount = jsonObj.getString("sa_sc_total_amount");
        String sa_sc_deposit_amount = jsonObj.getString("sa_sc_deposit_amount");
        String sa_sc_govt_deposit_amount = jsonObj.getString("sa_sc_govt_deposit_amount"); // Govt
        String sa_sc_non_govt_deposit_amount = jsonObj.getString("sa_sc_non_govt_deposit_amount"); // Non-Govt
        String sa_sc_expended_amount = jsonObj.getString("sa_sc_expended_amount");
        String sa_nsb_entitlement_amount = jsonObj.getString("sa_nsb_entitlement_amount");
        String sa_nsb_bank_name = jsonObj.getString("sa_nsb_bank_name");
        String sa_nsb_account_no = jsonObj.getString("sa_nsb_account_no");
        String sa_nsb_total_amount_current_year = jsonObj.getString("sa_nsb_total_amount_current_year");
        String sa_nsb_received_amount = jsonObj.getString("sa_nsb_received_amount");
        String sa_nsb_total_amount_previous_year = jsonObj.getString("sa_nsb_total_amount_previous_year");
        String sa_nsb_expended_amount = jsonObj.getString("sa_nsb_expended_amount");
        String s_status = jsonObj.has("sa_status") ? jsonObj.getString("sa_status") : "";
        String nsbStartingDate = jsonObj.has("sa_nsb_starting_date") ? jsonObj.getString("sa_nsb_starting_date") : "";
        String nsbStartingCashBalance = jsonObj.has("sa_nsb_starting_cash_balance") ? jsonObj.getString("sa_nsb_starting_cash_balance") : "";

        String nsbStartingAccountBalance = jsonObj.has("sa_nsb_starting_account_balance") ? jsonObj.getString("sa_nsb_starting_account_balance") : "";
        account.setSa_id(sa_id);
        account.setS_district_idFk(sa_district_idFk);
        account.setS_tehsil_idFk(sa_tehsil_idFk);
        account.setS_markaz_idFk(sa_markaz_idFk);
        account.setSchool_idFK(sa_school_idFk);
        account.setYear(sa_year);
        account.setSa_sc_bank_name(sa_sc_bank_name);
        account.setSa_sc_account_no(sa_sc_account_no);
        account.setSa_sc_total_amount(sa_sc_total_amount);
        account.setSa_sc_deposit_amount(sa_sc_deposit_amount);
        account.setSa_sc_govt_deposit_amount(sa_sc_govt_deposit_amount);
        account.setSa_sc_non_govt_deposit_amount(sa_sc_non_govt_deposit_amount);
        account.setSa_sc_expended_amount(sa_sc_expended_amount);
        account.setSa_nsb_entitlement_amount(sa_nsb_entitlement_amount);
        account.setSa_nsb_bank_name(sa_nsb_bank_name);
        account.setSa_nsb_account_no(sa_nsb_account_no);
        account.setSa_nsb_total_amount_current_year(sa_nsb_total_amount_current_year);
        account.setSa_nsb_received_amount(sa_nsb_received_amount);
        account.setSa_nsb_total_amount_previous_year(sa_nsb_total_amount_previous_year);
        account.setSa_nsb_expended_amount(sa_nsb_expended_amount);
        account.setS_status(s_status);
        account.setNsbStartingDate(nsbStartingDate);
        account.setNsbStartingCashBalance(nsbStartingCashBalance);
        account.setNsbStartingAccountBalance(nsbStartingAccountBalance);

        // Every account reads the same full receipt and expense lists, since the DbHelper getters
        // take no account argument.
        computeCurrentNsbBalances(account, nsbStartingCashBalance, nsbStartingAccountBalance);

        return account;
    }


    /**
     * Receipts raise the account balance. Cash expenses lower cash only. Other expenses lower the
     * account balance, and a "Self" cheque also moves that amount into cash. Example: start with
     * cash 1000 and account 5000. A 2000 receipt gives account 7000. A 300 cash expense gives cash
     * 700. A 500 Self cheque gives account 6500 and cash 1200. A 400 cheque of another type gives
     * account 6100.
     */
    private void computeCurrentNsbBalances(Account account, String startingCashBalance, String startingAccountBalance) {
        double cashBalance = AppUtil.getDouble(startingCashBalance);
        double accountBalance = AppUtil.getDouble(startingAccountBalance);

        ArrayList<NsbReceipt> receipts = DbHelper.getInstance().getNsbReceipts();
        ArrayList<NsbExpense> expenses = DbHelper.getInstance().getNsbExpenditures();

        if (receipts != null && receipts.size() > 0) {
            for (NsbReceipt receipt : receipts) {
                double amount = AppUtil.getDouble(receipt.getAmount());
                accountBalance += amount;
            }
        }

        if (expenses != null && expenses.size() > 0) {
            for (NsbExpense expense : expenses) {
                double amount = AppUtil.getDouble(expense.getAmount());
                // Both the transfer type and the cheque type are dereferenced directly, so each
                // expense needs them non-null.
                if (expense.getTransferType().equalsIgnoreCase("Cash")) {
                    cashBalance -= amount;
                    // Skips the rest of the loop body, so a cash expense never touches the account
                    // balance and its cheque type is ignored.
                    continue;
                }

                accountBalance -= amount;
                if (expense.getChequeType().equalsIgnoreCase("Self")) {
                    cashBalance += amount;
                }
            }
        }

        // String concatenation of a double yields text such as "6100.0", and values of 10^7 or
        // more come out in exponent form, such as "1.0E7".
        account.setNsbCurrentCashBalance("" + cashBalance);
        account.setNsbCurrentAccountBalance("" + accountBalance);
    }

    private void handleReceiptsJson(JSONArray jsonArr) throws Exception {
        // With no entries nothing is inserted; the earlier delete leaves only rows whose `sna_id`
        // is null.
        if (jsonArr == null || jsonArr.length() <= 0) {
            return;
        }

        ArrayList<NsbReceipt> receipts = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject jsonObj = jsonArr.getJSONObject(i);
            NsbReceipt receipt = new NsbReceipt();
            // All keys are required. A missing one throws out of the loop before the insert, so
            // none of the array's receipts are stored and the task returns false.
            receipt.setServerId(jsonObj.getString("sna_id"));
            receipt.setAmount(jsonObj.getString("sna_amount"));
            receipt.setVoucher(jsonObj.getString("sna_voucher"));
            receipt.setDescription(jsonObj.getString("sna_description"));
            receipt.setDate(jsonObj.getString("sna_date"));

            receipts.add(receipt);
        }

        Log.d("NsbDebug", "ReceiptsFromServer=" + receipts.size());
        DbHelper.getInstance().insertNsbReceipts(receipts);
    }

    private void handleExpendituresJson(JSONArray jsonArr) throws Exception {
        if (jsonArr == null || jsonArr.length() <= 0) {
            return;
        }

        ArrayList<NsbExpense> expenses = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject jsonObj = jsonArr.getJSONObject(i);
            NsbExpense expense = new NsbExpense();
            // As with receipts, a missing key discards the whole array and fails the task.
            expense.setServerId(jsonObj.getString("sna_id"));
            expense.setAmount(jsonObj.getString("sna_amount"));
            expense.setVoucherNumber(jsonObj.getString("sna_voucher"));
            expense.setDescription(jsonObj.getString("sna_description"));
            expense.setDate(jsonObj.getString("sna_date"));
            // The transfer type and cheque type stored here decide how each expense moves the
            // balances in `computeCurrentNsbBalances`.
            expense.setTransferType(jsonObj.getString("sna_transfer_type"));
            expense.setChequeType(jsonObj.getString("sna_cheque_type"));
            expense.setChequeNumber(jsonObj.getString("sna_cheque_number"));
            expense.setCategory(jsonObj.getString("sna_category"));
            expense.setSubCategory(jsonObj.getString("sna_sub_category"));

            expenses.add(expense);
        }

        Log.d("NsbDebug", "ExpensesFromServer=" + expenses.size());
        DbHelper.getInstance().insertNsbExpenditures(expenses);
    }
}
