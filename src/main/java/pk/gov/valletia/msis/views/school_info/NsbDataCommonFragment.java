/*
 * Lists saved NSB receipts and expenses together in a four-column table and deletes an entry after
 * the user confirms. populateScreenData reads both kinds through DbHelper and merges them into
 * arr_entries_list, receipts first, and the adapter and the delete path both index that list by
 * position. A delete first recomputes the school's Account balances locally. It then either posts
 * the deletion to the server, when the device is connected and the entry has a server id, or marks
 * the entry deleted locally and queues the same request with AppUtil.saveToOffline. Each path that
 * completes removes the row, stores the entry with status 1 and the updated Account, and passes
 * the new balances to the hosting NsbSummaryActivity.
 */
package pk.gov.valletia.msis.views.school_info;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.models.NsbCommonDataModel;
import pk.gov.valletia.msis.models.NsbExpense;
import pk.gov.valletia.msis.models.NsbReceipt;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.NsbDataListAdapter;

/**
 * Three-column screen from ThreeColumnFragment, reused with four columns for NSB entries;
 * implements IAcceptReject so the list adapter can report taps back to it.
 */
public class NsbDataCommonFragment extends ThreeColumnFragment implements IAcceptReject {


    /**
     * Merged receipt and expense rows as NsbCommonDataModel objects. Positions here must line up
     * with the adapter's rows, because deletes look items up by the tapped position.
     */
    ArrayList<Object> arr_entries_list = new ArrayList<>();

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public NsbDataCommonFragment() {
    }

    @Override
    protected void generateBody() {
        // The base body is built first so its views exist before the class row and school label
        // are hidden; this screen uses neither.
        super.generateBody();
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void populateScreenData() {
        // Cleared first so that repeated calls rebuild the list instead of appending duplicate
        // rows.
        arr_entries_list.clear();
        ArrayList<NsbReceipt> arr_nsbReceipts = DbHelper.getInstance().getNsbReceipts();
        ArrayList<NsbExpense> arr_nsbExpenses = DbHelper.getInstance().getNsbExpenditures();
        prepareCommonModel(arr_nsbReceipts, arr_nsbExpenses);
    }

    /**
     * Rebuilds the merged list from the database and hands it to the adapter. Call it after
     * entries change outside this screen.
     */
    public void refreshList(){
        populateScreenData();
        baseAdapter.updateData(arr_entries_list);
        baseAdapter.notifyDataSetChanged();
    }

    // dataType 1 = receipt, 2 = expense
    private void prepareCommonModel(ArrayList<NsbReceipt> receipts, ArrayList<NsbExpense> expenses) {
        // Receipts are added before expenses, so indexes below the receipt count hold receipts;
        // processDeleteEntry relies on dataType rather than on this order.
        if(receipts!=null && receipts.size()>0){
            for(NsbReceipt nsbReceipt:receipts){
                NsbCommonDataModel model = new NsbCommonDataModel();
                model.dataType = 1;
                model.localDbId = nsbReceipt.getLocalDbId();
                model.serverId = nsbReceipt.getServerId();
                model.amount = nsbReceipt.getAmount();
                model.date = nsbReceipt.getDate();
                model.description = nsbReceipt.getDescription();

                arr_entries_list.add(model);
            }
        }
        // Expenses also carry transferType and chequeType, which the balance calculations read
        // when the entry is later deleted.
        if(expenses!=null && expenses.size()>0) {
            for (NsbExpense expense : expenses) {
                NsbCommonDataModel model = new NsbCommonDataModel();
                model.dataType = 2;
                model.localDbId = expense.getLocalDbId();
                model.serverId = expense.getServerId();
                model.amount = expense.getAmount();
                model.date = expense.getDate();
                model.transferType = expense.getTransferType();
                model.chequeType = expense.getChequeType();
                // An expense whose category, read through AppUtil.getValue, is empty is shown as a
                // bank-to-petty-cash transfer instead of a category path.
                if(AppUtil.getValue(expense.getCategory()).isEmpty()){
                    model.description = "Transfer from Bank to Petty Cash";
                } else {
                    // Description is category and subcategory joined by a slash, e.g. "Stationery"
                    // and "Paper" give "Stationery/Paper".
                    model.description = expense.getCategory()+"/"+expense.getSubCategory();
                }

                arr_entries_list.add(model);
            }
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Built over the same arr_entries_list instance, with this fragment as its IAcceptReject
        // listener and one layout-params entry per column.
        NsbDataListAdapter adapter = new NsbDataListAdapter(getActivity(), generateLinearParamsRows(), arr_entries_list, this);
        return adapter;
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        // Returns the live list rather than a copy, so later removals from arr_entries_list are
        // visible through it.
        return arr_entries_list;
    }

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public String getScreenLabel() {
        return "";
    }


    @Override
    public String[] getHeaders() {
        // Four headers, matching the four column params from generateLinearParamsRows; the last
        // column holds the delete action.
        return new String[]{"Date", "Description", "Amount", "Action"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        // Base setup runs first, then the screen name and the enroll and submit buttons are
        // hidden, because this list offers no submission.
        super.updateAttendanceLabelArea();
        tv_screen_name.setVisibility(View.GONE);
        tv_screen_name.setText("");

        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        // Widths are fractions of the screen width and all heights are 0.1 of it. On a 1080-pixel
        // screen the columns are 226, 496, 194 and 151 pixels wide and 108 high; the fractions sum
        // to 0.99 of the width.
        LinearLayout.LayoutParams[] rows = new LinearLayout.LayoutParams[4];

        //-----------------column 1----------------------------------
        rows[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.21),
                (int) (MainContainer.mScreenWidth * 0.1));

        // --------------column 2-------------------------------------
        rows[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.46),
                (int) (MainContainer.mScreenWidth * 0.1));

        // --------------column 3------------------------------
        rows[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18),
                (int) (MainContainer.mScreenWidth * 0.1));

        //---------------column 4 actions---------------------------------------------
        rows[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14),
                (int) (MainContainer.mScreenWidth * 0.1));


        // Starts at index 1 so that only columns two to four get a 2-pixel left gap between them.
        for (int i = 1; i < rows.length; i++)
            rows[i].setMargins(2, 0, 0, 0);

        return rows;
    }


    @Override
    public void onItemClick(final int position, View view) {

        // Deletion runs only from the confirm button; position is captured as final for use inside
        // the listener.
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                processDeleteEntry(position);
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };


        // Shows a warning dialog with confirm and cancel buttons; cancel just closes it and leaves
        // the entry untouched.
        AppUtil.showDialog(getActivity(), "Do you really want to delete this entry?", getString(R.string.confirm),
                getString(R.string.yes), yesListener,
                getString(R.string.dialog_cancel), cancelListener, SweetAlertDialog.WARNING_TYPE);


    }

    private void processDeleteEntry(int position) {
        // Guards against a stale position: if the list shrank after the row was drawn, the tap is
        // ignored.
        if(position<arr_entries_list.size()) {

            NsbCommonDataModel item = (NsbCommonDataModel) arr_entries_list.get(position);
            // dataType 1 routes to the receipt path; every other value is treated as an expense.
            if (item.dataType == 1) {
                processDeleteReceipt(item.getNsbReceipt(), position);
            } else {
                processDeleteExpense(item.getNsbExpense(), position);
            }
        }
    }

    private void processDeleteReceipt(NsbReceipt receipt, int position){
        // Looks up the Account by the school id stored in preferences (0 when unset) and a fixed
        // year. With no matching Account the method returns silently, with no dialog and the row
        // still shown.
        int sa_id_fk = AppPreferences.getInt("schools", 0);
        String filter = "school_idFk = " + sa_id_fk + " AND year ='2019'";
        Account account = DbHelper.getInstance().getAccountInfo(filter);
        if (account == null)
            return;
        // Deleting a receipt lowers only the account balance, e.g. balance "5000" and amount
        // "1200" give 3800.0. The cash balance is sent unchanged.
        double accountBalance = getUpdatedAccountBalanceAfterReceiptDelete(account, receipt);
        account.setNsbCurrentAccountBalance(""+accountBalance);

        // The request carries the receipt's server id and the already-updated balances, so the
        // server and the local Account receive the same figures.
        HashMap<String, String> nsbReceiptRequestParams = getRequestParams(account.getSa_id(), receipt.getServerId(), account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());

        String title = getString(R.string.deleteing_nsb_receipt_title);
        String message = getString(R.string.deleteing_nsb_receipt_msg);

        // The server is called only when the device is connected and the receipt has a server id;
        // any other case is handled locally and queued.
        if (Connectivity.isConnected(getActivity()) && !AppUtil.getValue(receipt.getServerId()).isEmpty()) {

            showProgressDialog(title, message);

            deleteReceiptServerRequest("https://school-portal.example/api/handle_school/delete_nsb_data", nsbReceiptRequestParams, Constants.delete_nsb_receipt, title, message, receipt, position, account);

        } else {

            // Closes any dialog left open by an earlier request before the row is removed locally.
            if (dialog != null)
                dialog.dismiss();
            // The adapter and the list are each bounds-checked on their own, so a position past
            // the end of either is skipped for that one only.
            if(position<baseAdapter.getItemCount()){
                baseAdapter.removeItem(position);
                baseAdapter.notifyDataSetChanged();
            }

            if(position<arr_entries_list.size()){
                arr_entries_list.remove(position);
            }

            if(getActivity()!=null) {
                if (account != null) {

                    // Status 1 records the receipt as deleted in the local database instead of
                    // removing its row.
                    receipt.setStatus(1);
                    DbHelper.getInstance().updateNsbReceipt(receipt);
                    DbHelper.getInstance().insertOrUpdateAccount(account);

                    // Queues the same delete request under Constants.delete_nsb_receipt, keyed by
                    // the receipt's local id, for sending later.
                    AppUtil.saveToOffline(getActivity(), Constants.delete_nsb_receipt, nsbReceiptRequestParams, message, title, (int) receipt.getLocalDbId(), false);

                    ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                }
            }
        }
    }

    /**
     * Parses both strings as doubles. Any parse failure leaves that value at 0, e.g. an unparsable
     * balance with amount "300" gives -300.0.
     */
    private double getUpdatedAccountBalanceAfterReceiptDelete(Account account, NsbReceipt receipt){
        double accountBalance = 0;
        try{
            accountBalance = Double.valueOf(account.getNsbCurrentAccountBalance());
        } catch (Exception e){

        }
        double amount = 0;
        try{
            amount = Double.valueOf(receipt.getAmount());
        } catch (Exception e){

        }

        return accountBalance-amount;
    }

    /**
     * Builds the POST body for both receipt and expense deletes; sna_id holds the entry's server
     * id.
     */
    private HashMap<String, String> getRequestParams(String sa_id, String sna_id, String cashBalance, String accountBalance) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sa_id", sa_id);
        map.put("sna_id", sna_id);
        map.put("sa_nsb_current_cash_balance", cashBalance);
        map.put("sa_nsb_current_account_balance", accountBalance);

        return map;
    }

    /**
     * Runs after showProgressDialog has opened dialog; the listener below updates that dialog, the
     * list and the database when the server answers.
     */
    private void deleteReceiptServerRequest(String url, final HashMap<String, String> map, final String dataType, final String title,
                                            final String message, final NsbReceipt nsbReceipt, final int position, final Account account) {

        try {

            IResponseListener responseListener = new IResponseListener() {
                @Override
                public void onResponse(String response) {

                    // Responses that arrive after the fragment is detached are ignored, because
                    // getString and getActivity need an attached fragment.
                    if (isAdded()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");

                            // Only a true success flag removes the row and saves the local
                            // changes; a false flag only shows the server's message.
                            if (success) {
                                if(position<baseAdapter.getItemCount()){
                                    baseAdapter.removeItem(position);
                                    baseAdapter.notifyDataSetChanged();
                                }

                                if(position<arr_entries_list.size()){
                                    arr_entries_list.remove(position);
                                }
                                nsbReceipt.setStatus(1);
                                DbHelper.getInstance().updateNsbReceipt(nsbReceipt);
                                DbHelper.getInstance().insertOrUpdateAccount(account);

                                ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());

                                // Turns the open progress dialog into a success dialog showing the
                                // server's message, instead of opening a new one.
                                dialog.setConfirmText(getString(R.string.dialog_ok));
                                dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                            } else {
                                // On rejection the row, the receipt and the Account stay as they
                                // were; only the dialog changes to an error.
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks success or message, lands
                            // here and leaves local data untouched.
                            e.printStackTrace();
                            if (dialog != null) {
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText("Unable to process the server response.");
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    if (isAdded()) {
                        // No connection, an unknown host or a timeout are treated like being
                        // offline: the delete is applied locally and queued, as in the offline
                        // branch of processDeleteReceipt.
                        if ((error != null && error instanceof NoConnectionError) || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)
                                || (error != null && error instanceof TimeoutError)) {

                            if (dialog != null)
                                dialog.dismiss();
                            if(position<baseAdapter.getItemCount()){
                                baseAdapter.removeItem(position);
                                baseAdapter.notifyDataSetChanged();
                            }

                            if(position<arr_entries_list.size()){
                                arr_entries_list.remove(position);
                            }
                            if(getActivity()!=null) {
                                if (account != null) {

                                    // The queued entry reuses the exact request map and type
                                    // passed in, so the later upload matches this attempt.
                                    AppUtil.saveToOffline(getActivity(), dataType, map, message, title, (int) nsbReceipt.getLocalDbId(), false);

                                    nsbReceipt.setStatus(1);
                                    DbHelper.getInstance().updateNsbReceipt(nsbReceipt);
                                    DbHelper.getInstance().insertOrUpdateAccount(account);

                                    ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                                }
                            }

                        } else {
                            // Any other error, such as a server or auth failure, shows an error
                            // dialog without changing local data.
                            showErrorDialog(map, error, false);
                        }
                    }
                }
            };

            // Posts the map to the URL; the surrounding catch is there because postRequestToServer
            // can throw JSONException.
            NetworkManager.getInstance().postRequestToServer(map, url, responseListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the error to AppUtil.processErrorResponse together with the current dialog and a
     * listener that runs when the user dismisses it.
     */
    protected void showErrorDialog(final HashMap<String, String> map, final VolleyError error, final boolean dismiss_dialog) {

        SweetAlertDialog.OnSweetClickListener errorListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

                // An AuthFailureError signs the user out and opens the login screen once the
                // dialog is dismissed.
                if (error instanceof AuthFailureError) {
                    AppUtil.logout();
                    AppUtil.showLoginScreen(getActivity());
                }
            }
        };

        AppUtil.processErrorResponse(error, getActivity(), dialog, errorListener, dismiss_dialog);
    }

    /**
     * Same flow as processDeleteReceipt, but an expense can change both the account balance and
     * the cash balance.
     */
    private void processDeleteExpense(NsbExpense expense, int position){
        int sa_id_fk = AppPreferences.getInt("schools", 0);
        String filter = "school_idFk = " + sa_id_fk + " AND year ='2019'";
        Account account = DbHelper.getInstance().getAccountInfo(filter);
        if (account == null)
            return;

        // Both balances are recomputed from the Account's current values before the request is
        // built, e.g. account 3000, cash 500 and a 200 "Self" cheque give 3200.0 and 300.0.
        double accountBalance = getUpdatedAccountBalanceAfterExpenseDelete(account, expense);
        account.setNsbCurrentAccountBalance(""+accountBalance);
        double cashBalance = getUpdatedCashBalanceAfterExpenseDelete(account, expense);
        account.setNsbCurrentCashBalance(""+cashBalance);

        HashMap<String, String> nsbReceiptRequestParams = getRequestParams(account.getSa_id(), expense.getServerId(), account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());

        String title = getString(R.string.deleteing_nsb_expense_title);
        String message = getString(R.string.deleteing_nsb_expense_msg);
        // Debug log of the expense's server id, which decides whether the server path below is
        // taken.
        Log.d("NsbDebug", ""+expense.getServerId());


        // Same condition as for receipts: connected and holding a server id, otherwise local
        // delete and queue.
        if (Connectivity.isConnected(getActivity()) && !AppUtil.getValue(expense.getServerId()).isEmpty()) {

            showProgressDialog(title, message);

            deleteExpenseServerRequest("https://school-portal.example/api/handle_school/delete_nsb_data", nsbReceiptRequestParams, Constants.delete_nsb_expense, title, message, expense, position, account);

        } else {

            if (dialog != null)
                dialog.dismiss();
            if(position<baseAdapter.getItemCount()){
                baseAdapter.removeItem(position);
                baseAdapter.notifyDataSetChanged();
            }

            if(position<arr_entries_list.size()){
                arr_entries_list.remove(position);
            }

            if(getActivity()!=null) {
                if (account != null) {

                    expense.setStatus(1);
                    DbHelper.getInstance().updateNsbExpense(expense);
                    DbHelper.getInstance().insertOrUpdateAccount(account);

                    AppUtil.saveToOffline(getActivity(), Constants.delete_nsb_expense, nsbReceiptRequestParams, message, title, (int) expense.getLocalDbId(), false);
                    ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                }
            }
        }
    }

    /**
     * A cash expense never touched the bank account, so the account balance is returned as is. Any
     * other transfer type adds the amount back, e.g. 3000 plus 200 gives 3200.0.
     */
    private double getUpdatedAccountBalanceAfterExpenseDelete(Account account, NsbExpense expense){
        double accountBalance = 0;
        try{
            accountBalance = Double.valueOf(account.getNsbCurrentAccountBalance());
        } catch (Exception e){

        }
        double amount = 0;
        try{
            amount = Double.valueOf(expense.getAmount());
        } catch (Exception e){

        }

        // Case-sensitive match; only exactly "Cash" takes the unchanged branch.
        if(expense.getTransferType().equals("Cash")){
            return accountBalance;
        } else {
            return accountBalance+amount;
        }
    }

    /**
     * Parses like the account version, with 0 for any value that fails to parse.
     */
    private double getUpdatedCashBalanceAfterExpenseDelete(Account account, NsbExpense expense){
        double cashBalance = 0;
        try{
            cashBalance = Double.valueOf(account.getNsbCurrentCashBalance());
        } catch (Exception e){

        }

        double amount = 0;
        try{
            amount = Double.valueOf(expense.getAmount());
        } catch (Exception e){

        }
        // A cash expense returns its amount to cash, e.g. 500 plus 200 gives 700.0.
        if(expense.getTransferType().equals("Cash")){
            return cashBalance+amount;
        }
        else if(expense.getChequeType().equalsIgnoreCase("Self")) {
            // A cheque of type "Self", in any letter case, is taken back out of cash, e.g. 500
            // minus 200 gives 300.0; any other cheque type leaves cash unchanged.
            return cashBalance - amount;
        } else {
            return cashBalance;
        }
    }

    /**
     * Mirrors deleteReceiptServerRequest for expenses, storing the expense through
     * updateNsbExpense instead of updateNsbReceipt.
     */
    private void deleteExpenseServerRequest(String url, final HashMap<String, String> map, final String dataType, final String title,
                                            final String message, final NsbExpense nsbExpense, final int position, final Account account) {

        try {
            IResponseListener responseListener = new IResponseListener() {
                @Override
                public void onResponse(String response) {

                    if (isAdded()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");

                            if (success) {
                                if(position<baseAdapter.getItemCount()){
                                    baseAdapter.removeItem(position);
                                    baseAdapter.notifyDataSetChanged();
                                }

                                if(position<arr_entries_list.size()){
                                    arr_entries_list.remove(position);
                                }
                                nsbExpense.setStatus(1);
                                DbHelper.getInstance().updateNsbExpense(nsbExpense);
                                DbHelper.getInstance().insertOrUpdateAccount(account);

                                ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());

                                dialog.setConfirmText(getString(R.string.dialog_ok));
                                dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                            } else {
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dialog != null) {
                                dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                dialog.setContentText("Unable to process the server response.");
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    if (isAdded()) {

                        // Same network-failure test as for receipts: NoConnectionError, an
                        // UnknownHostException cause or TimeoutError fall back to a local delete
                        // and a queued request.
                        if ((error != null && error instanceof NoConnectionError) || (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)
                                || (error != null && error instanceof TimeoutError)) {

                            if (dialog != null)
                                dialog.dismiss();
                            if(position<baseAdapter.getItemCount()){
                                baseAdapter.removeItem(position);
                                baseAdapter.notifyDataSetChanged();
                            }

                            if(position<arr_entries_list.size()){
                                arr_entries_list.remove(position);
                            }

                            if(getActivity()!=null) {
                                if (account != null) {

                                    nsbExpense.setStatus(1);
                                    DbHelper.getInstance().updateNsbExpense(nsbExpense);
                                    DbHelper.getInstance().insertOrUpdateAccount(account);

                                    AppUtil.saveToOffline(getActivity(), dataType, map, message, title, (int) nsbExpense.getLocalDbId(), false);

                                    ( (NsbSummaryActivity)getActivity()).refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                                }
                            }

                        } else {
                            showErrorDialog(map, error, false);
                        }
                    }
                }
            };

            NetworkManager.getInstance().postRequestToServer(map, url, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
