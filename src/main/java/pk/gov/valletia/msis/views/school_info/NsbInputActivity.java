/*
 * Lets a user enter a school's NSB bank, account number and starting cash and account balances for
 * one year, confirm them, and post them to the server. The record is stored locally once the
 * server returns its id. onCreate reads the year from the intent and loads any saved account row
 * for the stored school and that year into the fields. A shared TextWatcher keeps the total field
 * equal to the sum of the two balance fields. Saving runs validation, then a confirmation dialog,
 * then postData, and the Volley response handler updates the local database and closes the screen
 * on success.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class NsbInputActivity extends BaseActivity {

    /**
     * Row loaded for the school and year. It is null when none exists, and updateNsbAccountOnly
     * then creates one before posting.
     */
    private Account account;
    /**
     * Year the balances belong to; it is used in the database query, the date label and the posted
     * year field.
     */
    private int selectedYear;

    @BindView(R.id.sp_bank_name)
    Spinner sp_bank_name;
    @BindView(R.id.et_nsbAccountNumber)
    HelveticaEditText et_nsbAccountNumber;
    @BindView(R.id.nsbDateLabelView)
    HelveticaTextView nsbDateLabelView;
    @BindView(R.id.et_nsbStartingCashBalance)
    HelveticaEditText et_nsbStartingCashBalance;
    @BindView(R.id.et_nsbStartingAccountBalance)
    HelveticaEditText et_nsbStartingAccountBalance;
    @BindView(R.id.et_nsbTotalStartingBalance)
    HelveticaEditText et_nsbTotalStartingBalance;

    @Override public boolean isNavigationShow() { return false; }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.nsb_initial_input_screen, null);
        new ScalingUtil(this).scaleRootView(contentView);
        setContentView(contentView);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // Without the extra, the year falls back to the fixed default in this call; if the
            // intent itself is null the field stays 0.
            selectedYear = getIntent().getIntExtra("key_nsb_selected_year", 2020);
        }
        initViewsAndData();
    }

    private void initViewsAndData() {
        // The label shows the previous year; e.g. a selected year of 2021 reads "NSB balance as of
        // 01-07-2020".
        nsbDateLabelView.setText("NSB balance as of 01-07-" + (selectedYear - 1));
        // The filter is built by string concatenation from the school id kept in preferences (0
        // when unset) and the year, which is quoted as text.
        String where = "school_idFk = " + AppPreferences.getInt("schools", 0) + " AND year ='" + selectedYear + "'";
        account = DbHelper.getInstance().getAccountInfo(where);
        // The watcher is attached before the saved balances are written below, so those setText
        // calls already trigger it and fill in the total.
        et_nsbStartingCashBalance.addTextChangedListener(startingBalanceWatcher);
        et_nsbStartingAccountBalance.addTextChangedListener(startingBalanceWatcher);

        // Bank name spinner adapter
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nsb_bank_names)));
        ArrayAdapterSpinner spinner_adapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, list, false);
        sp_bank_name.setAdapter(spinner_adapter);

        if (account != null) {
            // The saved bank name is mapped back to its position in the same string array the
            // adapter is built from, so that array must keep matching the stored names.
            sp_bank_name.setSelection(AppUtil.getIndex(getResources().getStringArray(R.array.nsb_bank_names), account.getSa_nsb_bank_name()));
            String accountNumber = AppUtil.getValue(account.getSa_nsb_account_no());
            et_nsbAccountNumber.setText(accountNumber);
            if (accountNumber.length() > 0) {
                // Moves the cursor to the end of the restored number; this is skipped for an empty
                // string.
                et_nsbAccountNumber.setSelection(accountNumber.length());
            }
            et_nsbStartingCashBalance.setText(AppUtil.getValue(account.getNsbStartingCashBalance()));
            et_nsbStartingAccountBalance.setText(AppUtil.getValue(account.getNsbStartingAccountBalance()));
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The dashboard item is hidden only when the base menu was created, but the menu is shown
        // in either case.
        if (result) {
            item_dashboard.setVisible(false);
        }
        return true;
    }

    @OnClick(R.id.btn_nsbSave)
    public void saveNsbAccountData() {
        // A failed check does nothing more than the toast that validateNsbAccount shows.
        if (validateNsbAccount()) {
            String msg = getString(R.string.account_confirmation_msg);
            // Equal cash and account balances switch to a different confirmation text; either way
            // the user must confirm before anything is posted.
            if (AreCashAndBankBalanceEqual()) msg = getString(R.string.nsb_equal_cash_account_msg);
            showConfirmationAlertForAccountData(msg);
        }
    }

    private boolean validateNsbAccount() {
        // Position 0 of the bank list is treated as no bank chosen.
        if (sp_bank_name.getSelectedItemPosition() == 0) {
            Toast.makeText(NsbInputActivity.this, "Please select a bank", Toast.LENGTH_SHORT).show();
            return false;
        }

        String accountNo = AppUtil.getValue(et_nsbAccountNumber).trim();
        // Length is counted in characters after trimming; e.g. "12345" fails here while "123456"
        // passes.
        if (accountNo.length() < 6) {
            Toast.makeText(NsbInputActivity.this, "Account number cannot be less than 6 digits", Toast.LENGTH_SHORT).show();
            return false;
        }

        // For the bank at position 1 only 13 or 16 characters are accepted, so "123456" passes the
        // check above but fails here.
        if (sp_bank_name.getSelectedItemPosition() == 1) {
            if (!(accountNo.length() == 13 || accountNo.length() == 16)) {
                Toast.makeText(NsbInputActivity.this, "A valid BOP account has either 13 digits or 16 digits.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        String startingCashBalance = AppUtil.getValue(et_nsbStartingCashBalance);
        String startingAccountBalance = AppUtil.getValue(et_nsbStartingAccountBalance);

        // Both balances are required; the total is derived and is not checked.
        if (startingCashBalance.isEmpty() || startingAccountBalance.isEmpty()) {
            Toast.makeText(this, "Enter values of both starting cash balance and starting account balance", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean AreCashAndBankBalanceEqual() {
        String cash = et_nsbStartingCashBalance.getText().toString();
        String account = et_nsbStartingAccountBalance.getText().toString();
        // The two balances are compared as numbers through AppUtil.getIntValue, not as text.
        return (AppUtil.getIntValue(cash) == AppUtil.getIntValue(account));
    }

    private void showConfirmationAlertForAccountData(String message) {
        SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Posting starts only from the confirm button; cancel just closes the dialog.
                postData();
            }
        };
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, message, getString(R.string.confirm), getString(R.string.yes), confirmListener, getString(R.string.dialog_cancel), cancelListener, SweetAlertDialog.WARNING_TYPE);

    }

    /**
     * Recomputes the total from the two balance fields and rewrites them. It runs with the watcher
     * removed, because each setText here would otherwise call afterTextChanged again and recurse.
     */
    private void updateStartingBalances() {
        String startingCashBalance = et_nsbStartingCashBalance.getText().toString();
        String startingAccountBalance = et_nsbStartingAccountBalance.getText().toString();

        // When both inputs are empty, all three fields, including the total, are cleared instead
        // of showing a sum.
        if (startingCashBalance.isEmpty() && startingAccountBalance.isEmpty()) {
            et_nsbStartingCashBalance.setText("");
            et_nsbStartingAccountBalance.setText("");
            et_nsbTotalStartingBalance.setText("");
        } else {
            // Update input fields values
            int startingCashBalanceValue = AppUtil.getIntValue(startingCashBalance);
            int startingAccountBalanceValue = AppUtil.getIntValue(startingAccountBalance);
            // E.g. cash "300" and account "200" give a total of 500, which is written to the total
            // field below.
            int totalStartingBalanceValue = startingCashBalanceValue + startingAccountBalanceValue;
            if (!AppUtil.getValue(startingCashBalance).isEmpty()) {
                // A non-empty input is rewritten with its parsed value, so the typed text is
                // replaced by the number form that getIntValue produced.
                et_nsbStartingCashBalance.setText(startingCashBalanceValue+"");
            }
            if (!AppUtil.getValue(startingAccountBalance).isEmpty()) {
                et_nsbStartingAccountBalance.setText(startingAccountBalanceValue+"");
            }
            et_nsbTotalStartingBalance.setText(totalStartingBalanceValue+"");

            // After setText the cursor is moved to the end of each field so further typing appends
            // to the number.
            et_nsbStartingCashBalance.setSelection(et_nsbStartingCashBalance.getText().length());
            et_nsbStartingAccountBalance.setSelection(et_nsbStartingAccountBalance.getText().length());
            et_nsbTotalStartingBalance.setSelection(et_nsbTotalStartingBalance.getText().length());
        }


        // Adding the watcher back here pairs with its removal in afterTextChanged; without this
        // step, later edits no longer update the total.
        et_nsbStartingCashBalance.addTextChangedListener(startingBalanceWatcher);
        et_nsbStartingAccountBalance.addTextChangedListener(startingBalanceWatcher);
    }

    /*Updates the account from the inputs and posts it to the server; it is saved locally once the server accepts it*/
    @SuppressWarnings("ConstantConditions") private void postData() {
        // The progress dialog opens before the request; each later branch either hides it or calls
        // changeAlertTypeWithMessage.
        showProgressDialog(getString(R.string.submitting_school_accounts), getString(R.string.please_wait));
        // Must run before getRequestParams, which reads every value from account and would throw
        // on a null account.
        updateNsbAccountOnly();
        HashMap<String, String> map = getRequestParams();
        String message = getString(R.string.school_account_submitted);
        // When offline, no request is sent and the updated account stays only in memory.
        if (Connectivity.isConnected(this)) {
            String url = "https://school-portal.example/api/handle_school/update_school_accounts";
            postAccountCreationRequestToServer(url, map);
        } else {
            changeAlertTypeWithMessage(SweetAlertDialog.WARNING_TYPE, getString(R.string.connection_error));
        }

    }

    private void updateNsbAccountOnly() {
        // A new Account is created only when no row was loaded for this school and year.
        if (account == null) account = new Account();
        String bankName = (String) sp_bank_name.getSelectedItem();
        String accountNumber = AppUtil.getValue(et_nsbAccountNumber);
        account.setSa_nsb_bank_name(bankName);
        account.setSa_nsb_account_no(accountNumber);
        String nsbStartingDate = "";
        account.setNsbStartingDate(nsbStartingDate);
        String nsbStartingCashBalance = AppUtil.getValue(et_nsbStartingCashBalance);
        String nsbStartingAccountBalance = AppUtil.getValue(et_nsbStartingAccountBalance);
        // The current balances are set from the starting fields, so after saving, the local row
        // holds the same values for starting and current.
        String nsbCurrentCashBalance = AppUtil.getValue(et_nsbStartingCashBalance);
        String nsbCurrentAccountBalance = AppUtil.getValue(et_nsbStartingAccountBalance);
        account.setNsbStartingCashBalance(nsbStartingCashBalance);
        account.setNsbStartingAccountBalance(nsbStartingAccountBalance);
        account.setNsbCurrentCashBalance(nsbCurrentCashBalance);
        account.setNsbCurrentAccountBalance(nsbCurrentAccountBalance);
        account.setYear(selectedYear + "");
    }

    //All common parameters required to save data on server are shown below
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> map = new HashMap<>();

        // The sa_sc values are sent as they were loaded; this screen never edits them.
        map.put("sa_sc_bank_name", account.getSa_sc_bank_name());
        map.put("sa_sc_account_no", account.getSa_sc_account_no());
        map.put("sa_sc_total_amount", account.getSa_sc_total_amount());
        map.put("sa_sc_deposit_amount", account.getSa_sc_deposit_amount());
        map.put("sa_sc_govt_deposit_amount", account.getSa_sc_govt_deposit_amount());
        map.put("sa_sc_non_govt_deposit_amount", account.getSa_sc_non_govt_deposit_amount());
        map.put("sa_sc_expended_amount", account.getSa_sc_expended_amount());

        map.put("sa_nsb_bank_name", account.getSa_nsb_bank_name());
        map.put("sa_nsb_account_no", account.getSa_nsb_account_no());
        map.put("sa_nsb_total_amount_current_year", account.getSa_nsb_total_amount_current_year());
        map.put("sa_nsb_received_amount", account.getSa_nsb_received_amount());
        map.put("sa_nsb_total_amount_previous_year", account.getSa_nsb_total_amount_previous_year());
        map.put("sa_nsb_expended_amount", account.getSa_nsb_expended_amount());
        map.put("sa_nsb_entitlement_amount", account.getSa_nsb_entitlement_amount());

        map.put("sa_nsb_starting_date", account.getNsbStartingDate());
        map.put("sa_nsb_starting_cash_balance", account.getNsbStartingCashBalance());
        map.put("sa_nsb_starting_account_balance", account.getNsbStartingAccountBalance());

        map.put("schools_id", account.getSchool_idFK());
        map.put("markazes_id", account.getS_markaz_idFk());
        map.put("tehsils_id", account.getS_tehsil_idFk());
        map.put("districts_id", account.getS_district_idFk());
        // sa_id is sent only when the account already has a server id, so a first save leaves it
        // out.
        if (!AppUtil.getValue(account.getSa_id()).isEmpty())
            map.put("sa_id", account.getSa_id());
        map.put("year", account.getYear());

        return map;
    }

    private void onSaveSuccess(String message) {
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // finish is tied to the dialog button, so the screen stays open until the user
                // acknowledges the result.
                finish();
            }
        };
        AppUtil.showDialog(this, message, getString(R.string.success), getString(R.string.yes), listener, null, null, SweetAlertDialog.SUCCESS_TYPE);
    }


    /*Posts the account data to the server and handles its response*/
    @SuppressWarnings("ConstantConditions")
    protected void postAccountCreationRequestToServer(String url, final HashMap<String, String> params) {
        try {

            IResponseListener responseListener = new IResponseListener() {
                @Override public void onError(VolleyError error) {
                    // No connection, an unknown host as the cause, and timeouts get the
                    // connection-failure message; every other error, including authentication
                    // failures, goes to showErrorDialog.
                    if (error instanceof NoConnectionError || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) || error instanceof TimeoutError) {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_connection_failure));
                    } else {
                        showErrorDialog(params, error, false);
                    }

                }

                @Override public void onResponse(String response) {
                    try {
                        //The response that we got from server is read
                        JSONObject job = new JSONObject(response);

                        // A save counts only when success is true and data carries sa_id; every
                        // other shape, including malformed JSON, ends in an error alert.
                        if (job.getBoolean("success")) {

                            if (job.has("data")) {
                                JSONObject data = job.getJSONObject("data");
                                if (data.has("sa_id")) {
                                    hideProgressDialogWithAnimation();
                                    //After successful upload the account is saved in our database
                                    String serverId = data.getString("sa_id");
                                    // The server id is stored on the account before the local
                                    // insertOrUpdateAccount, so the local row carries it and later
                                    // saves send it as sa_id.
                                    account.setSa_id(serverId);
                                    DbHelper.getInstance().insertOrUpdateAccount(account);
                                    onSaveSuccess(job.getString("message"));
                                } else {
                                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                                }
                            } else {
                                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                            }

                        } else {
                            //if success is false, then error is displayed

                            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, job.getString("message"));
                        }


                    } catch (JSONException e) {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }


                }
            };
            // The catch below exists for the JSONException that postRequestToServer declares; the
            // listener handles the outcome of the request.
            NetworkManager.getInstance().postRequestToServer(params,
                    url,
                    responseListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private TextWatcher startingBalanceWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(
                CharSequence charSequence, int i, int i1,
                int i2
        ) {

        }

        @Override public void afterTextChanged(Editable editable) {

            // Both fields share this watcher, so it is removed from both before
            // updateStartingBalances rewrites them, and that method adds it back at its end.
            et_nsbStartingCashBalance.removeTextChangedListener(startingBalanceWatcher);
            et_nsbStartingAccountBalance.removeTextChangedListener(startingBalanceWatcher);
            updateStartingBalances();
        }
    };

    /*Shows the error response; on an authentication failure the user is logged out and sent to the login screen*/
    protected void showErrorDialog(final HashMap<String, String> map, final VolleyError error, boolean cancelable) {
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Only an authentication failure logs the user out and opens the login screen, and
                // this happens after the dialog is dismissed.
                if (error instanceof AuthFailureError) {
                    AppUtil.logout();
                    AppUtil.showLoginScreen(NsbInputActivity.this);
                }
            }
        };
        // How the error is shown is left to AppUtil.processErrorResponse, with listener run from
        // the dialog button.
        AppUtil.processErrorResponse(error, NsbInputActivity.this, getDialog(), listener, cancelable);
    }
}
