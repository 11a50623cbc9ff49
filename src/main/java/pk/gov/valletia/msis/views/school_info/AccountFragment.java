/*
 * Shows and edits a school's FTF bank account record for year 2020, and opens the NSB screens for
 * 2019 or 2020. onCreateView builds the layout once and wires inputs, collapsible sections and
 * clicks. onResume and refreshData load the school's 2020 row from the local database into the
 * inputs. Saving goes through validation, a confirmation alert and postData, which copies the
 * inputs into the shared account object, opens the progress dialog kept in dialog, and posts
 * parameters built from that object. The network callbacks then update that same dialog and, on
 * success, store the server's sa_id and save the row locally, so the progress dialog must exist
 * before any request is sent.
 */
package pk.gov.valletia.msis.views.school_info;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
import pk.gov.valletia.msis.database.tables.AccountTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class AccountFragment extends BaseSummaryFragment implements View.OnClickListener {

    /**
     * Year values passed as the "key_nsb_selected_year" extra; the 2019 value also picks the row
     * that isNsbAccountEmpty checks.
     */
    private static final int NSB_YEAR_NINETEEN = 2019;
    private static final int NSB_YEAR_TWENTY = 2020;
    /**
     * Kept across calls to onCreateView, so inflation, scaling and listener wiring happen only the
     * first time and later calls return the same view.
     */
    private View parentView;



    //FTF vars
    private RelativeLayout rl_ftf_sc_accounts;
    private LinearLayout ll_ftf_sc_accounts;
    private ImageView iv_ftf_sc_accounts;

    private Spinner ftfBankNameSpinner;
    private HelveticaEditText et_sc_account_no;
    private HelveticaEditText et_init_amt_prev;
    private HelveticaEditText et_govt_deposit;
    private HelveticaEditText et_non_govt_deposit;
    private HelveticaEditText et_deposit_total;
    private HelveticaEditText et_expend_prev_year;
    private HelveticaButton ftfSaveButton;

    //NSB vars
    private LinearLayout ll_nsb_accounts;
    private ImageView iv_nsb_accounts;
    private HelveticaButton yearNineteenButton;
    private HelveticaButton yearTwentyButton;

    private SweetAlertDialog dialog;

    /**
     * The school's 2020 row: null when the lookup finds nothing, replaced on every reload, filled
     * from the inputs by updateFtfAccountOnly and given its sa_id after a successful post.
     */
    private Account account;

    @SuppressWarnings("FieldCanBeLocal")
    private TextWatcher ftf_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            initTotalDeposit();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view; the helpers below assume parentView is set.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_accounts, null);
            new ScalingUtil(this).scaleRootView(parentView);
            // initInputFields runs first because it finds the deposit fields that the watcher and
            // initTotalDeposit read, and initCollapseExpandViews must run before any header click
            // reaches toggle_contents.
            initInputFields();
            initLayouts();
            initCollapseExpandViews();
            ftfSaveButton.setOnClickListener(this);

        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The school id comes from the "schools" preference, or 0 if it is unset, and the year is
        // fixed at '2020'. The same query is repeated in refreshData.
        String whereClause = "school_idFk = " + AppPreferences.getInt("schools", 0)
                + " AND year ='2020'";
        account = DbHelper.getInstance().getAccountInfo(whereClause);
        initInputFieldsWithRecord();
    }

    private void initCollapseExpandViews() {
        iv_ftf_sc_accounts = (ImageView) parentView.findViewById(R.id.iv_ftf_sc_accounts);
        iv_nsb_accounts = (ImageView) parentView.findViewById(R.id.iv_nsb_accounts);
    }


    private void initLayouts() {
        rl_ftf_sc_accounts = (RelativeLayout) parentView.findViewById(R.id.rl_ftf_sc_accounts);
        // Both section header titles get white text.
        updateColor(R.id.tv_ftf_sc_accounts, R.color.white);

        updateColor(R.id.tv_nsb_accounts, R.color.white);

        rl_ftf_sc_accounts.setOnClickListener(this);
        parentView.findViewById(R.id.rl_nsb_accounts).setOnClickListener(this);

        ll_ftf_sc_accounts = (LinearLayout) parentView.findViewById(R.id.ll_ftf_sc_accounts);
        ll_nsb_accounts = (LinearLayout) parentView.findViewById(R.id.ll_nsb_accounts);
    }

    /**
     * Sums the two deposit fields as ints and writes the result into the total field. For example,
     * "1500" and "250" give "1750". It returns early if the fields have not been looked up yet.
     */
    private void initTotalDeposit() {
        if(et_govt_deposit==null||et_non_govt_deposit==null){
            return;
        }
        String govt_deposit = et_govt_deposit.getText().toString();
        String nonGovt_deposit = et_non_govt_deposit.getText().toString();

        int govt_dep = AppUtil.getIntValue(govt_deposit);
        int nonGovt_dep = AppUtil.getIntValue(nonGovt_deposit);
        int total_deposit = govt_dep + nonGovt_dep;
        et_deposit_total.setText(total_deposit + "");
    }

    private void initInputFields() {
        ftfBankNameSpinner = (Spinner) parentView.findViewById(R.id.sp_ftf_bank_name);
        et_sc_account_no = (HelveticaEditText) parentView.findViewById(R.id.et_sc_account_no);
        et_init_amt_prev = (HelveticaEditText) parentView.findViewById(R.id.et_init_amt_prev);
        et_govt_deposit = (HelveticaEditText) parentView.findViewById(R.id.et_govt_deposit);
        et_non_govt_deposit = (HelveticaEditText) parentView.findViewById(R.id.et_non_govt_deposit);
        et_deposit_total = (HelveticaEditText) parentView.findViewById(R.id.et_deposit_total);
        et_expend_prev_year = (HelveticaEditText) parentView.findViewById(R.id.et_expend_prev_year);
        ftfSaveButton = (HelveticaButton) parentView.findViewById(R.id.btn_ftfSave);
        yearNineteenButton = (HelveticaButton) parentView.findViewById(R.id.btn_year_nineteen);
        yearTwentyButton = (HelveticaButton) parentView.findViewById(R.id.btn_year_twenty);
        et_govt_deposit.addTextChangedListener(ftf_watcher);
        et_non_govt_deposit.addTextChangedListener(ftf_watcher);

        // Position 0 of this array is treated as "nothing selected" by validateFtfScAccount.
        ArrayList<String> ftfBankNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ftf_bank_names)));

        ArrayAdapterSpinner ftfAdapter = new ArrayAdapterSpinner(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                ftfBankNames, false);

        ftfBankNameSpinner.setAdapter(ftfAdapter);

        yearNineteenButton.setOnClickListener(this);
        yearTwentyButton.setOnClickListener(this);


    }

    private void initInputFieldsWithRecord(){
       // With no stored row, the inputs keep whatever text they already hold.
       if(account!=null){

           // The index is looked up in the same resource array that feeds the adapter, so array
           // positions match spinner positions. A blank stored name leaves the selection
           // unchanged.
           if (!AppUtil.getValue(account.getSa_sc_bank_name()).isEmpty())
               ftfBankNameSpinner.setSelection(AppUtil.getIndex(getResources().getStringArray(R.array.ftf_bank_names), account.getSa_sc_bank_name()));
           et_sc_account_no.setText(AppUtil.getValue(account.getSa_sc_account_no()));
           et_init_amt_prev.setText(AppUtil.getValue(account.getSa_sc_total_amount()));
           et_govt_deposit.setText(AppUtil.getValue(account.getSa_sc_govt_deposit_amount()));
           et_non_govt_deposit.setText(AppUtil.getValue(account.getSa_sc_non_govt_deposit_amount()));
           et_expend_prev_year.setText(AppUtil.getValue(account.getSa_sc_expended_amount()));

       }
    }

    private void updateColor(int tv_id, int color_id) {
        HelveticaTextView tv = (HelveticaTextView) parentView.findViewById(tv_id);
        tv.setTextColor(getResources().getColor(color_id));
    }

    /**
     * Picks the section from the clicked header's id. onClick routes here every click that is not
     * on one of the three buttons, and only the two headers and those buttons get this listener.
     */
    public void toggle_contents(View v) {
        View ll_contents = null;
        ImageView iv_show_hide = null;
        if (v.getId() == R.id.rl_ftf_sc_accounts) {
            ll_contents = ll_ftf_sc_accounts;
            iv_show_hide = iv_ftf_sc_accounts;
        } else if (v.getId() == R.id.rl_nsb_accounts) {
            ll_contents = ll_nsb_accounts;
            iv_show_hide = iv_nsb_accounts;
        }

        // isShown also checks ancestors, so a section inside a hidden parent counts as closed and
        // gets opened.
        if (ll_contents.isShown()) {
            ll_contents.setVisibility(View.GONE);
            iv_show_hide.setImageResource(R.drawable.plus);
            slide_animation(ll_contents, R.anim.slide_up);
        } else {
            ll_contents.setVisibility(View.VISIBLE);
            iv_show_hide.setImageResource(R.drawable.minus);
            slide_animation(ll_contents, R.anim.slide_down);
        }
    }

    /**
     * Reloads the animation and clears any running one on the view before starting, so quick
     * repeated toggles restart the slide. A null view is ignored.
     */
    public void slide_animation(View v, int slideID) {
        Animation aniSlide = AnimationUtils.loadAnimation(getActivity(), slideID);
        if (aniSlide != null) {
            aniSlide.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(aniSlide);
            }
        }
    }

    /**
     * With isOption true the text is prefixed with "Please select option for "; the validation
     * messages use false and are shown as given.
     */
    private void showMessage(String msg, boolean isOption) {
        if (isOption)
            Toast.makeText(getActivity(), "Please select option for " + msg, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the bank (any position but 0) and a non-blank account number are required; the amount
     * fields are not checked.
     */
    private boolean validateFtfScAccount() {
        if (ftfBankNameSpinner.getSelectedItemPosition() == 0) {
            showMessage("Please select a bank", false);
            return false;
        }

        if (AppUtil.getValue(et_sc_account_no).isEmpty()) {
            showMessage("Please enter FTF account number", false);
            return false;
        }

        return true;
    }

    /**
     * On failure the FTF section is opened if it is collapsed, so the missing field is visible
     * next to the toast.
     */
    private boolean isFtfAccountValid() {
        if (!validateFtfScAccount()) {
            if (!ll_ftf_sc_accounts.isShown()) {
                toggle_contents(rl_ftf_sc_accounts);
            }
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_ftfSave:
                if (isFtfAccountValid()) showConfirmationAlertForAccountData(getString(R.string.account_confirmation_msg));
                break;

            case R.id.btn_year_nineteen:

                launchNextScreenOfNsb(NSB_YEAR_NINETEEN);
                break;

            case R.id.btn_year_twenty:
                launchNextScreenOfNsb(NSB_YEAR_TWENTY);
                break;

            default:
                toggle_contents(view);
                break;
        }


    }




    private void launchNextScreenOfNsb(int year){
        // 2020 always opens the input screen. 2019 opens input only while the ledger is empty,
        // otherwise its summary. For example, a 2019 row with starting cash balance "500" counts
        // as one entry, so the summary opens.
        if(year == NSB_YEAR_TWENTY || isNsbAccountEmpty()) startNsbInputActivity(year);
        else startNsbSummaryActivity();
    }

    private boolean isNsbAccountEmpty(){

        // The NSB ledger is the school's 2019 row, not the 2020 row this fragment edits. It counts
        // as empty when there is no such row, or when both of its starting balances are blank.
        return DatabaseUtils.queryNumEntries(DbHelper.getInstance().getReadableDatabase(), AccountTable.TABLE_SCHOOL_ACCOUNTS,
                "school_idFk = ? AND year = ? AND (sa_nsb_starting_cash_balance != '' OR sa_nsb_starting_account_balance != '')",
                new String[]{"" + AppPreferences.getInt("schools", 0), "" + NSB_YEAR_NINETEEN}) == 0;
    }

    /**
     * The chosen year travels as the "key_nsb_selected_year" int extra.
     */
    private void startNsbInputActivity(int selectedYear){
        Intent nsbInputIntent = new Intent(getActivity(), NsbInputActivity.class);
        nsbInputIntent.putExtra("key_nsb_selected_year", selectedYear);
        startActivity(nsbInputIntent);
    }

    private void startNsbSummaryActivity(){
        Intent nsbSummaryIntent = new Intent(getActivity(), NsbSummaryActivity.class);
       startActivity(nsbSummaryIntent);
    }

    /**
     * Yes dismisses the alert and starts postData; cancel only dismisses, so nothing is copied
     * into account.
     */
    private void showConfirmationAlertForAccountData(String message) {
        SweetAlertDialog.OnSweetClickListener okOnSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

                postData();

            }
        };

        SweetAlertDialog.OnSweetClickListener cancelOnSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

            }
        };

        AppUtil.showDialog(getActivity(), message, getString(R.string.confirm), getString(R.string.yes), okOnSweetClickListener,
                getString(R.string.dialog_cancel), cancelOnSweetClickListener, SweetAlertDialog.WARNING_TYPE);
    }



    /**
     * Builds a buttonless dialog around a custom view and returns it without showing it.
     */
    private SweetAlertDialog renewDialog(View v) {
        SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(v);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
        return dialog;
    }

    /**
     * Makes a fresh Account when no row was loaded. Only the FTF fields and year are written; NSB
     * fields and ids stay as they were loaded. The total is recomputed first so the stored deposit
     * total matches the two deposit fields.
     */
    private void updateFtfAccountOnly() {
        if (account == null) account = new Account();
        initTotalDeposit();
        // The cast holds because the adapter is built from a list of strings.
        String ftfBankName = (String) ftfBankNameSpinner.getSelectedItem();

        account.setSa_sc_bank_name(ftfBankName);
        account.setSa_sc_account_no(AppUtil.getValue(et_sc_account_no));
        String ftfInitialAmt = AppUtil.getValue(et_init_amt_prev);
        String ftfDipositGovt = AppUtil.getValue(et_govt_deposit);
        String ftfDipositNonGovt = AppUtil.getValue(et_non_govt_deposit);
        String deposit_total = AppUtil.getValue(et_deposit_total);
        String ftfExpendPrevYear = AppUtil.getValue(et_expend_prev_year);
        account.setSa_sc_total_amount(ftfInitialAmt);
        account.setSa_sc_govt_deposit_amount(ftfDipositGovt);
        account.setSa_sc_non_govt_deposit_amount(ftfDipositNonGovt);
        account.setSa_sc_deposit_amount(deposit_total);
        account.setSa_sc_expended_amount(ftfExpendPrevYear);
        account.setYear("2020");
    }



    /**
     * The inputs are copied into account before getRequestParams reads it. The progress dialog is
     * opened before the connectivity check so the offline case can reuse it for its warning. The
     * copied values stay only in memory until a successful response saves them.
     */
    private void postData() {

        updateFtfAccountOnly();

        showProgressDialog(getString(R.string.submitting_school_accounts), getString(R.string.please_wait));

        String url = Constants.update_school_account;

        HashMap<String, String> params = getRequestParams();
        String successMessage = getString(R.string.school_account_submitted);

        if (!Connectivity.isConnected(getContext())) {
            dialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("Connect to internet in order to create account");
            return;
        }
        // Only the base address is used for the request; the url value is passed along with the
        // parameters.
        postAccountCreationRequestToServer("https://school-portal.example/api/handle_school/update_school_accounts",
                params, url, successMessage);


    }

    /**
     * Sends the full row, including NSB fields loaded from the database, alongside the edited FTF
     * fields.
     */
    private HashMap<String, String> getRequestParams() {

        HashMap<String, String> params = new HashMap<>();
        params.put("sa_sc_bank_name", account.getSa_sc_bank_name());
        params.put("sa_sc_account_no", account.getSa_sc_account_no());
        params.put("sa_sc_total_amount", account.getSa_sc_total_amount());
        params.put("sa_sc_deposit_amount", account.getSa_sc_deposit_amount());
        params.put("sa_sc_govt_deposit_amount", account.getSa_sc_govt_deposit_amount());
        params.put("sa_sc_non_govt_deposit_amount", account.getSa_sc_non_govt_deposit_amount());
        params.put("sa_sc_expended_amount", account.getSa_sc_expended_amount());

        params.put("sa_nsb_bank_name", account.getSa_nsb_bank_name());
        params.put("sa_nsb_account_no", account.getSa_nsb_account_no());
        params.put("sa_nsb_total_amount_current_year", account.getSa_nsb_total_amount_current_year());
        params.put("sa_nsb_received_amount", account.getSa_nsb_received_amount());
        params.put("sa_nsb_total_amount_previous_year", account.getSa_nsb_total_amount_previous_year());
        params.put("sa_nsb_expended_amount", account.getSa_nsb_expended_amount());
        params.put("sa_nsb_entitlement_amount", account.getSa_nsb_entitlement_amount());

        params.put("sa_nsb_starting_date",account.getNsbStartingDate());
        params.put("sa_nsb_starting_cash_balance",account.getNsbStartingCashBalance());
        params.put("sa_nsb_starting_account_balance",account.getNsbStartingAccountBalance());

        // sa_id is sent only when it is non-empty and not the text "null"; for example, a row
        // stored with "null" is sent without sa_id.
        if (account.getSa_id() != null && account.getSa_id().length() > 0 && !account.getSa_id().equals("null"))
            params.put("sa_id", account.getSa_id());
        ////////////////ids data//////////

        params.put("schools_id", account.getSchool_idFK());
        params.put("markazes_id", account.getS_markaz_idFk());
        params.put("tehsils_id", account.getS_tehsil_idFk());
        params.put("districts_id", account.getS_district_idFk());
        // The year is fixed here as well as in the local query and in updateFtfAccountOnly.
        params.put("year", "2020");

        return params;
    }

    private void hideDialogs() {
        if (dialog != null) dialog.dismissWithAnimation();
    }

    /**
     * Sends params to BASE_URL through NetworkManager; every outcome is reported by changing the
     * progress dialog opened in postData.
     */
    protected void postAccountCreationRequestToServer(String BASE_URL, final HashMap<String, String> params, String currentUrl, final String successMessage) {

        try {


            IResponseListener listener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {

                    // && binds tighter than ||, so this is three alternatives, each with its own
                    // null check: no connection, unknown host as the cause, or timeout. A null
                    // error goes to showErrorDialog.
                    if (error != null && error instanceof NoConnectionError || error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException ||
                            error != null && error instanceof TimeoutError) {
                        dialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                        dialog.setContentText("Error: Check your internet connection");
                    } else {
                        showErrorDialog(params, error, false);
                    }
                }

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A missing "success" key makes getBoolean throw JSONException, which ends
                        // in the "Invalid response" branch below.
                        boolean responseSuccess = jsonObject.getBoolean("success");
                        if (responseSuccess) {

                            // A success reply must also carry data.sa_id; without it nothing is
                            // saved and the dialog shows an error.
                            if (!jsonObject.has("data")) {
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText("Error:Invalid response");
                                return;
                            }

                            JSONObject schoolDataObject = jsonObject.getJSONObject("data");
                            if (!schoolDataObject.has("sa_id")) {
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText("Error:Invalid response");
                                return;
                            }
                            String sa_id = schoolDataObject.getString("sa_id");
                            // The server id is stored before the local write so the saved row
                            // carries it, and later posts then include sa_id. The inputs are then
                            // refilled from the saved object.
                            account.setSa_id(sa_id);

                                DbHelper.getInstance().insertOrUpdateAccount(account);
                            initInputFieldsWithRecord();
                            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                            dialog.setConfirmText(getString(R.string.dialog_ok));
                            // OK on the success dialog dismisses it through hideDialogs.
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    hideDialogs();
                                }
                            });


                        } else {
                            // success false shows the server's message and leaves the local
                            // database unchanged.
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                        }


                    } catch (JSONException e) {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setContentText("Error:Invalid response");
                    }
                }
            };
            NetworkManager.getInstance().postRequestToServer(params, BASE_URL, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Hands the error, the current dialog and the click listener to AppUtil.processErrorResponse.
     * When the user clicks and the error was an AuthFailureError, the user is logged out and the
     * login screen opens.
     */
    protected void showErrorDialog(final HashMap<String, String> params, final VolleyError error, final boolean isResend) {
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

                if (error instanceof AuthFailureError) {
                    AppUtil.logout();
                    AppUtil.showLoginScreen(getActivity());
                }


            }
        };


        AppUtil.processErrorResponse(error, getActivity(), dialog, listener, isResend);
    }


    @Override
    public void showProgressDialog(String dialogTitle, String dialogMessage) {
        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.showCancelButton(false);
        dialog.setTitleText(dialogTitle);
        dialog.setContentText(dialogMessage);
        dialog.setCancelable(false);
        dialog.showConfirmButton(false);
        dialog.show();
    }


    @Override
    public void refreshData(boolean forceReload) {

        if(forceReload) {
            String whereClause = "school_idFk = " + AppPreferences.getInt("schools", 0)
                    + " AND year ='2020'";
            account = DbHelper.getInstance().getAccountInfo(whereClause);
            initInputFieldsWithRecord();


        }
    }

    @Override
    public boolean isFormChanged() {
        return false;
    }
}
