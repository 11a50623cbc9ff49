/*
 * Shows one school's NSB account and records money moving through it. On creation it loads an
 * Account row from the local database, fills read-only bank fields and the starting and current
 * petty cash and bank balances with their totals, and hosts NsbDataCommonFragment beneath them.
 * Three buttons open custom dialogs for a receipt, an expense, or a bank-to-petty-cash transfer;
 * each builds a model, validates it against the in-memory Account, asks for confirmation, adjusts
 * the Account balances, then posts to the server or queues the request offline. A server rejection
 * restores the balances from the database. A clear button, shown only when a preference flag
 * allows it, wipes NSB data once the server reports success.
 */
package pk.gov.valletia.msis.views.school_info;

import android.app.DatePickerDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.AccountTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Account;
import pk.gov.valletia.msis.models.NsbExpense;
import pk.gov.valletia.msis.models.NsbReceipt;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class NsbSummaryActivity extends BaseActivity {

    /**
     * Hides the inherited dashboard item only when the base class reports the menu was created,
     * and always returns true so the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(super.onCreateOptionsMenu(menu)){
            item_dashboard.setVisible(false);
        }
        return true;
    }

    /**
     * Each date dialog sets one of these tags on its DatePicker, so the single dateSetListener can
     * tell which dialog's date field to fill.
     */
    private static final String TAG_NSB_PAYMENT = "TAG_PAYMENT";
    private static final String TAG_NSB_EXPENDITURE = "TAG_EXPENDITURE";
    private static final String TAG_TRANSFER_PETTY_CASH = "TAG_TRANSFER_PETTY_CASH";

    /**
     * Loaded once in bindViewsWithData and shared by every validator, balance update and request
     * builder; balance changes land here before they are sent or saved.
     */
    private Account account;
    private NsbDataCommonFragment nsbDataCommonFragment;
    /**
     * Kept so hideDialogs can dismiss whichever entry dialog is open; each is replaced with a new
     * dialog every time its button is clicked.
     */
    private SweetAlertDialog paymentDialog, expenseDialog, pettyCashDialog;
    /**
     * Held as fields rather than locals because the shared dateSetListener writes into them; each
     * is reassigned to the newest dialog's date field when that dialog opens.
     */
    private HelveticaEditText
            nsbPaymentDateEditor,expenditureDateEditor, transferPettyCashDateEditor;
    @BindView(R.id.sp_bank_name) Spinner sp_bank_name;
    @BindView(R.id.et_nsbAccountNumber) HelveticaEditText et_nsbAccountNumber;
    @BindView(R.id.btn_clear_nsb) HelveticaButton btn_clear_nsb;

    @BindView(R.id.startingPettyCashTextView)
    HelveticaTextView startingCashBalanceEditor;
    @BindView(R.id.currentPettyCashTextView)
    HelveticaTextView currentCashBalanceEditor;
    @BindView(R.id.startingBankBalanceTextView)
    HelveticaTextView startingAccountBalanceEditor;
    @BindView(R.id.currentBankBalanceTextView)
    HelveticaTextView currentAccountBalanceEditor;
    @BindView(R.id.totalStartingBalanceTextView)
    HelveticaTextView totalStartingBalanceEditor;
    @BindView(R.id.totalCurrentBalanceTextView)
    HelveticaTextView totalCurrentBalanceEditor;

    /**
     * DatePicker months are zero-based, so one is added before formatting; day, month and year are
     * padded to two digits and joined with dashes. For example, day 5 and month index 8 give "05"
     * and "09".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dayString = NsbSummaryActivity.this.getFormattedDateString(day);
            String monthString = NsbSummaryActivity.this.getFormattedDateString(month + 1);
            String yearString = NsbSummaryActivity.this.getFormattedDateString(year);
            String pickedDate = dayString + "-" + monthString + "-" + yearString;

            String tagAssigned = (String) view.getTag();

            // A tag that matches none of the three cases leaves every date field unchanged.
            switch (tagAssigned) {
                case TAG_NSB_PAYMENT:
                    nsbPaymentDateEditor.setText(pickedDate);
                    break;
                case TAG_NSB_EXPENDITURE:
                    expenditureDateEditor.setText(pickedDate);
                    break;
                case TAG_TRANSFER_PETTY_CASH:
                    transferPettyCashDateEditor.setText(pickedDate);
                    break;
            }
        }
    };

    /**
     * Row 0 of the subcategory table, shown while the category spinner still sits on its
     * placeholder.
     */
    private static final String[] firstSubCat = new String[]{
            "Select option"
    };

    private static final String[] utilityPaymentSubCat = new String[]{
            "Select option",
            "Electricity",
            "Gas",
            "Water",
            "Internet",
            "Others"
    };

    private static final String[] assetsSubCat = new String[]{
            "Select option",
            "Furniture",
            "Electrical Appliances",
            "Computer Equipment",
            "Laboratory Equipment",
            "Sports Equipment",
            "Others"
    };

    private static final String[] civilWorkSubCat = new String[]{
            "Select option",
            "Toilets",
            "Boundarywall",
            "Others"
    };

    private static final String[] repairSubCat = new String[]{
            "Select option",
            "Building",
            "Electrical Aappliances",
            "Boundarywall",
            "Others"
    };

    private static final String[] whiteWashSubCat = new String[]{
            "Select option",
            "Classroom",
            "School Building",
            "Boundarywall",
            "Others"
    };

    private static final String[] teachersHiringSubCat = new String[]{
            "Select option",
            "Part time coaches"
    };

    private static final String[] staffHiringSubCat = new String[]{
            "Select option",
            "Sweeper",
            "Others"
    };

    private static final String[] studyMaterialSubCat = new String[]{
            "Select option",
            "Notes",
            "Photo copies",
            "Stationery Supplies",
            "Others"
    };

    private static final String[] teachingMaterialSubCat = new String[]{
            "Select option",
            "Notes",
            "Photo copies",
            "Teaching Aids",
            "Whiteboard & Markers",
            "Others"
    };

    private static final String[] cleanHygieneSubCat = new String[]{
            "Select option",
            "Soaps",
            "Cleaning Materials",
            "Others"
    };

    private static final String[] earlyChildhoodSubcat = new String[]{
            "Select option",
            "Caregiver",
            "Repair & Maintenance of Kits",
            "Room Paint & decoration",
            "Furniture",
            "Others"
    };

    private static final String[] securityExpensesSubCat = new String[]{
            "Select option",
            "Security Cameras & Other Equipment",
            "Security Guard",
            "Others"
    };

    private static final String[] miscellSubCat = new String[]{
            "Select option",
            "Drinking Water",
            "Bank Charges",
            "Misc. Student Related Exp.",
            "Misc School Council Exp.",
            "Carriage & Transportation",
            "General Misc."
    };

    /**
     * Indexed by the category spinner's position, so its row order must follow
     * R.array.nsb_expense_categories, and that array must not have more entries than this table
     * has rows. Every row starts with "Select option", so subcategory position 0 means nothing
     * chosen. For example, category position 1 gives the utility list, where position 2 is "Gas".
     */
    private static final String[][] expensesSubCategoriesList = new String[][]{
            firstSubCat,
            utilityPaymentSubCat,
            assetsSubCat,
            civilWorkSubCat,
            repairSubCat,
            whiteWashSubCat,
            teachersHiringSubCat,
            staffHiringSubCat,
            studyMaterialSubCat,
            teachingMaterialSubCat,
            cleanHygieneSubCat,
            earlyChildhoodSubcat,
            securityExpensesSubCat,
            miscellSubCat
    };

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    /**
     * ButterKnife.bind must follow setContentView because it finds views in the activity's
     * content, and bindViewsWithData needs those bound fields, so the order of these calls
     * matters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.nsb_account_summary, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);
        setContentView(view);
        ButterKnife.bind(this);
        bindViewsWithData();
    }

    private void bindViewsWithData() {
        controlVisibilityOfClearButton();
        // The school id comes from the "schools" preference, defaulting to 0, and is joined with a
        // fixed year into the WHERE clause passed to getAccountInfo.
        String condition = "school_idFk" + " = " + AppPreferences.getInt("schools",0) + " AND year " + "=" + "'2019'";
        account = DbHelper.getInstance().getAccountInfo(condition);
        ArrayList<String> bankNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nsb_bank_names)));
        ArrayAdapterSpinner spAdapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, bankNames, false);
        sp_bank_name.setAdapter(spAdapter);
        // The spinner is moved to the bank stored on the account, then disabled along with the
        // account number so both stay read-only on this screen.
        int indexOfOption = AppUtil.getIndex(getResources().getStringArray(R.array.nsb_bank_names), account.getSa_nsb_bank_name());
        sp_bank_name.setSelection(indexOfOption);
        sp_bank_name.setEnabled(false);
        et_nsbAccountNumber.setText(AppUtil.getValue(account.getSa_nsb_account_no()));
        et_nsbAccountNumber.setEnabled(false);
        et_nsbAccountNumber.setBackgroundResource(R.drawable.bg_edittext_disabled);
        bindPreviousValuesWithViews();
    }

    private void controlVisibilityOfClearButton() {
        // Only a stored value equal to "true", ignoring case, shows the button; a missing
        // preference reads as "" and hides it.
        String shouldShow = AppPreferences.getString(Constants.CLEAR_NSB_FLAG,"");
        if(shouldShow.equalsIgnoreCase("true")){
            btn_clear_nsb.setVisibility(View.VISIBLE);
        }
        else{
            btn_clear_nsb.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the starting balances and then the current ones. When both starting values are empty,
     * all three starting fields are blanked and refreshViews gets empty strings. Otherwise each
     * non-empty starting value is shown and the total is their sum, e.g. cash "1500" and bank
     * "3500" give a total of 5000; an empty value is still converted by getIntValue for the total,
     * but its own field is not written.
     */
    private void bindPreviousValuesWithViews() {
        if(AppUtil.getValue(account.getNsbStartingCashBalance()).isEmpty() &&
                AppUtil.getValue(account.getNsbStartingAccountBalance()).isEmpty()) {
            startingCashBalanceEditor.setText("");
            startingAccountBalanceEditor.setText("");
            totalStartingBalanceEditor.setText("");
            refreshViews("", "");
        }
        else{
            int startingCashAmount = AppUtil.getIntValue(account.getNsbStartingCashBalance());
            int startingAccountAmount = AppUtil.getIntValue(account.getNsbStartingAccountBalance());
            int totalBalance = startingCashAmount+startingAccountAmount;

            if(!AppUtil.getValue(account.getNsbStartingCashBalance()).isEmpty()){
                startingCashBalanceEditor.setText(""+startingCashAmount);
            }
            if(!AppUtil.getValue(account.getNsbStartingAccountBalance()).isEmpty()){
                startingAccountBalanceEditor.setText(""+startingAccountAmount);
            }
            totalStartingBalanceEditor.setText(""+totalBalance);
            refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
        }

        // The fragment is created only after refreshViews has run, so on this first pass
        // refreshViews skips refreshList because the field is still null. commitAllowingStateLoss
        // lets the replace go through even if the activity state has already been saved.
        nsbDataCommonFragment = new NsbDataCommonFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.receiptsExpensesFragmentContainer, nsbDataCommonFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Converts both strings with getIntValue and writes each value and their sum; for example,
     * "200" and "800" show 200, 800 and 1000. It then asks the fragment, if present, to reload its
     * list. It is called after every local or server save, so the screen matches the in-memory
     * account.
     */
    public void refreshViews(String currentPettyAmount, String currentBankAmount){
        int currentPettyCash = AppUtil.getIntValue(currentPettyAmount);
        int currentBankCash  = AppUtil.getIntValue(currentBankAmount);
        currentCashBalanceEditor.setText(""+currentPettyCash);
        currentAccountBalanceEditor.setText(""+currentBankCash);
        totalCurrentBalanceEditor.setText(""+(currentPettyCash+currentBankCash));

        if(nsbDataCommonFragment!=null){
            nsbDataCommonFragment.refreshList();
        }
    }

    @OnClick(R.id.btn_clear_nsb)
    public void onClearButtonClick(){
        // Clearing starts with a server call, so without a connection the user gets a warning and
        // nothing is cleared.
        if(!Connectivity.isConnected(this)){
            AppUtil.showDialog(this, "Connect with internet first", "Error", getString(R.string.dialog_ok), null,
                    null, null, SweetAlertDialog.WARNING_TYPE);
            return;
        }
        showConfirmationDialogBeforeClear();
    }

    /**
     * Builds a fresh receipt dialog on each click. Pressing Done on the voucher field and tapping
     * submit both go through initNewReceiptProcess with the same three editors.
     */
    @OnClick(R.id.btn_add_receipt)
    public void addReceiptClicked(){
        final View view = View.inflate(this, R.layout.nsb_payment_dialog, null);
        attachTouchListener(view);

        HelveticaButton submitButton = view.findViewById(R.id.btn_submit);
        final HelveticaEditText amountEditor = view.findViewById(R.id.et_amount);
        final HelveticaEditText voucherEditor = view.findViewById(R.id.et_voucher);
        nsbPaymentDateEditor = view.findViewById(R.id.et_date);
        final HelveticaEditText descriptionEditor = view.findViewById(R.id.et_description);

        // The date field cannot take focus, so a tap opens the bounded date picker instead of the
        // keyboard; it starts with a fixed default text.
        nsbPaymentDateEditor.setFocusable(false);
        nsbPaymentDateEditor.setFocusableInTouchMode(false);
        nsbPaymentDateEditor.setText("01-07-2018");
        nsbPaymentDateEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(TAG_NSB_PAYMENT);
            }
        });

        voucherEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    initNewReceiptProcess(amountEditor, voucherEditor, descriptionEditor);
                    return true;
                }
                return false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNewReceiptProcess(amountEditor, voucherEditor, descriptionEditor);
            }
        });

        paymentDialog = renewDialog(view);
        paymentDialog.show();
    }

    /**
     * Builds a fresh expense dialog on each click. The category spinner chooses the subcategory
     * list, and both the subcategory and the cash or cheque radio choice decide whether the cheque
     * number row is visible.
     */
    @OnClick(R.id.btn_add_expenditure)
    public void addExpenditureClicked() {
        final View view = View.inflate(this, R.layout.nsb_expenditure_dialog, null);
        attachTouchListener(view);
        final RadioGroup expenseTypeRadioGroup = view.findViewById(R.id.expenseTypeRadioGroup);
        final RelativeLayout chequeNumberLayout = view.findViewById(R.id.chequeNumberLayout);
        final HelveticaEditText amountEditor = view.findViewById(R.id.et_amount);
        final HelveticaEditText voucherEditor = view.findViewById(R.id.et_voucher);
        final HelveticaEditText chequeNumberEditor = view.findViewById(R.id.et_cheque);
        final Spinner categorySpinner = view.findViewById(R.id.sp_category);
        final Spinner subCategorySpinner = view.findViewById(R.id.sp_subcategory);
        expenditureDateEditor = view.findViewById(R.id.et_date);
        final HelveticaEditText descriptionEditor = view.findViewById(R.id.et_description);
        HelveticaButton submitButton = view.findViewById(R.id.btn_submit);

        ArrayList<String> categoriesSpinner = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nsb_expense_categories)));
        ArrayAdapterSpinner spAdapter = new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, categoriesSpinner, false);
        categorySpinner.setAdapter(spAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The category position selects the row of expensesSubCategoriesList; a new
                // adapter replaces the old subcategory list each time the category changes.
                String[] subCategories = expensesSubCategoriesList[position];
                ArrayList<String> subCategoriesSpinner = new ArrayList<>(Arrays.asList(subCategories));
                ArrayAdapterSpinner subCatAdapter = new ArrayAdapterSpinner(NsbSummaryActivity.this, android.R.layout.simple_spinner_dropdown_item, subCategoriesSpinner, false);
                subCategorySpinner.setAdapter(subCatAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int categoryPos = categorySpinner.getSelectedItemPosition();
                // Looks up the chosen text through the current category, so the comparison below
                // uses the table's own string.
                String selectedSubCat = expensesSubCategoriesList[categoryPos][position];
                // "Bank Charges" hides the cheque number row even for cheque payments, matching
                // validateNsbExpenseData, which lets that subcategory pass without a cheque
                // number. Any other subcategory shows the row only when cheque is checked and
                // otherwise leaves it as it was.
                if(selectedSubCat.contentEquals("Bank Charges")){
                    chequeNumberLayout.setVisibility(View.GONE);
                }
                else if(expenseTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_cheque){
                    chequeNumberLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        expenseTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cash hides the cheque number row and cheque shows it.
                if(checkedId == R.id.rb_cash){
                    chequeNumberLayout.setVisibility(View.GONE);
                }
                else if(checkedId == R.id.rb_cheque){
                    chequeNumberLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        expenditureDateEditor.setFocusable(false);
        expenditureDateEditor.setFocusableInTouchMode(false);
        expenditureDateEditor.setText("01-07-2018");
        expenditureDateEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(TAG_NSB_EXPENDITURE);
            }
        });

        // In this dialog, Done on the amount field submits, whereas the receipt dialog uses the
        // voucher field.
        amountEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    initAddExpenseProcess(amountEditor, voucherEditor, chequeNumberEditor, descriptionEditor,
                            expenseTypeRadioGroup, categorySpinner, subCategorySpinner);
                    return true;
                }
                return false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddExpenseProcess(amountEditor, voucherEditor, chequeNumberEditor, descriptionEditor,
                        expenseTypeRadioGroup, categorySpinner, subCategorySpinner);
            }
        });

        // Stored so hideDialogs can close it after an offline save or a server reply.
        expenseDialog = renewDialog(view);
        expenseDialog.show();

    }

    /**
     * The transfer dialog asks only for amount, date and cheque number; the transfer button runs
     * initTransferToPettyCashProcess.
     */
    @OnClick(R.id.btn_transfer_pettycash)
    public void transferFromBankToPettyCashClicked() {
        final View view = View.inflate(this, R.layout.transfer_to_petty_cash_dialog, null);
        attachTouchListener(view);
        final HelveticaEditText amountEditor = view.findViewById(R.id.et_amount);
        transferPettyCashDateEditor  = view.findViewById(R.id.et_date);
        final HelveticaEditText chequeNumberEditor = view.findViewById(R.id.et_cheque);

        transferPettyCashDateEditor.setFocusable(false);
        transferPettyCashDateEditor.setFocusableInTouchMode(false);
        transferPettyCashDateEditor.setText("01-07-2018");
        transferPettyCashDateEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(TAG_TRANSFER_PETTY_CASH);
            }
        });

        HelveticaButton transferButton = view.findViewById(R.id.btn_transfer);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTransferToPettyCashProcess(amountEditor, chequeNumberEditor);
            }
        });

        pettyCashDialog = renewDialog(view);
        pettyCashDialog.show();
    }

    /**
     * Builds the transfer as an NsbExpense with transfer type "Cheque" and cheque type "Self";
     * that pair makes updateNsbCurrentBalance move the amount from the bank to petty cash instead
     * of only lowering the bank balance. Category, subcategory and voucher are empty and the
     * description is fixed. After validation it follows the same confirmation and posting path as
     * an expense.
     */
    private void initTransferToPettyCashProcess(HelveticaEditText amountEditor,
                                                HelveticaEditText chequeNumberEditor) {

        String amount = AppUtil.getValue(amountEditor);
        String date = transferPettyCashDateEditor.getText().toString();
        String cheque = chequeNumberEditor.getText().toString();

        NsbExpense nsbExpense = new NsbExpense();
        nsbExpense.setAmount(amount);
        nsbExpense.setTransferType("Cheque");
        nsbExpense.setChequeType("Self");
        nsbExpense.setDate(date);
        nsbExpense.setChequeNumber(cheque);
        nsbExpense.setCategory("");
        nsbExpense.setSubCategory("");
        nsbExpense.setDescription("Petty Cash");
        nsbExpense.setVoucherNumber("");
        if(validatePettyCashTransfer(nsbExpense)){
            AppUtil.hideSoftKeyboard(amountEditor, NsbSummaryActivity.this);
            showConfirmationAlertForNsbExpense(nsbExpense, getString(R.string.title_transferring_cash),
                    getString(R.string.message_transferring_cash));
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a cheque number, then an
     * amount that is present, non-zero, and not above the in-memory current bank balance. With a
     * bank balance of 5000, a transfer of 5000 passes and 6000 is refused.
     */
    private boolean validatePettyCashTransfer(NsbExpense nsbExpense) {
        if(nsbExpense.getChequeNumber().isEmpty()){
            Toast.makeText(NsbSummaryActivity.this, "Cheque number cannot be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(nsbExpense.getAmount().isEmpty()){
            Toast.makeText(NsbSummaryActivity.this, "Amount cannot be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        int enteredAmount = AppUtil.getIntValue(nsbExpense.getAmount());
        int currentBankBalance = AppUtil.getIntValue(account.getNsbCurrentAccountBalance());
        if(enteredAmount==0){
            Toast.makeText(NsbSummaryActivity.this, "Amount should be greater than 0", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(enteredAmount > currentBankBalance){
            Toast.makeText(NsbSummaryActivity.this, "You cannot transfer amount greater than current bank balance.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Left-pads numbers below 10 with one zero: 7 gives "07", while 12 or a four-digit year pass
     * through unchanged.
     */
    private String getFormattedDateString(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText gets a touch listener
     * that hides the keyboard, so tapping outside an input closes it while inputs can still open
     * it. Returning false lets the touch continue to the view's normal handling, such as clicks.
     * Any touch listener already on those views is replaced.
     */
    public void attachTouchListener(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtil.hideSoftKeyboard(view, NsbSummaryActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachTouchListener(innerView);
            }
        }
    }

    /**
     * Wraps a custom layout in a SweetAlertDialog with both built-in buttons hidden, so only the
     * buttons inside the layout act.
     */
    private SweetAlertDialog renewDialog(View view){
        SweetAlertDialog dialog = new SweetAlertDialog(NsbSummaryActivity.this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(view);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
        return dialog;
    }

    private void showConfirmationDialogBeforeClear() {
        // Only the confirm button goes on to the server call; cancel just closes the warning.
        SweetAlertDialog.OnSweetClickListener confirmClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithClearOperation();
            }
        };
        SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, "Are you sure you want to clear all data of NSB account?", getString(R.string.confirm), getString(R.string.yes), confirmClickListener,
                getString(R.string.dialog_cancel), cancelClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void goAheadWithClearOperation() {
        // The progress dialog stays up until the reply is handled in makeClearCallToServer. The
        // request carries the session id and location ids from getReqParams.
        showProgressDialog("Clearing data");
        String urlToMakeCall = "https://school-portal.example/api/handle_school/clear_nsb_data";
        makeClearCallToServer(urlToMakeCall, getReqParams());
    }

    private void showSuccessDialogOnClearOperation() {
        // Confirming the success message finishes the activity rather than showing the now-empty
        // balances.
        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        };
        AppUtil.showDialog(this, "Nsb data has been cleared successfully", "Success",
                getString(R.string.dialog_ok), onSweetClickListener, null, null, SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Runs only after the server reports success. It empties the local receipt and expense tables,
     * blanks the balances, starting date and bank name on the shared account, and saves it. Only
     * then does it swap the progress dialog for the success dialog.
     */
    private void clearNsbDataFromLocalDb() {
        DbHelper.getInstance().clearNsbReceipts();
        DbHelper.getInstance().clearNsbExpenses();
        account.setNsbStartingCashBalance("");
        account.setNsbStartingAccountBalance("");
        account.setNsbCurrentCashBalance("");
        account.setNsbCurrentAccountBalance("");
        account.setNsbStartingDate("");
        account.setSa_nsb_bank_name("");
        DbHelper.getInstance().insertOrUpdateAccount(account);
        hideProgressDialog();
        showSuccessDialogOnClearOperation();
    }

    private void initNewReceiptProcess(HelveticaEditText amountEditor, HelveticaEditText voucherEditor,
                                       HelveticaEditText descriptionEditor) {
        // The date is read from the field because the date picker may have changed it since the
        // dialog opened.
        String amount = AppUtil.getValue(amountEditor);
        String voucher = AppUtil.getValue(voucherEditor);
        String description = AppUtil.getValue(descriptionEditor);
        String date = nsbPaymentDateEditor.getText().toString();

        NsbReceipt nsbReceipt = new NsbReceipt();
        nsbReceipt.setDate(date);
        nsbReceipt.setDescription(description);
        nsbReceipt.setVoucher(voucher);
        nsbReceipt.setAmount(amount);
        // The keyboard is hidden and confirmation shown only when validation passes; a failed
        // check leaves the dialog open with a toast.
        if(validateNsbPaymentData(nsbReceipt)){
            AppUtil.hideSoftKeyboard(voucherEditor, NsbSummaryActivity.this);
            showConfirmationAlertForNsbReceipt(nsbReceipt);
        }
    }

    /**
     * Requires a non-empty description and an amount that getIntValue does not read as 0; the
     * first failing check shows a toast and returns false.
     */
    private boolean validateNsbPaymentData(NsbReceipt nsbReceipt) {
        if(AppUtil.getValue(nsbReceipt.getDescription()).isEmpty()){
            Toast.makeText(NsbSummaryActivity.this, "Description cannot be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(AppUtil.getIntValue(nsbReceipt.getAmount())==0){
            Toast.makeText(NsbSummaryActivity.this, "Amount should be greater than 0", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure: a transfer type is chosen, the category
     * and subcategory are not the placeholder at position 0, a description is given, and the
     * amount is non-zero. Cheque expenses then need a cheque number unless the subcategory is
     * "Bank Charges", and may not exceed the current bank balance. Cash expenses may not exceed
     * current petty cash; for example, 300 in cash against a petty balance of 250 is refused.
     */
    private boolean validateNsbExpenseData(NsbExpense nsbExpense, Spinner categorySpinner, Spinner subCategorySpinner) {
        if(AppUtil.getValue(nsbExpense.getTransferType()).isEmpty()){
            Toast.makeText(NsbSummaryActivity.this, "Choose transfer type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(categorySpinner.getSelectedItemPosition()==0){
            Toast.makeText(NsbSummaryActivity.this, "Select category of expense", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(subCategorySpinner.getSelectedItemPosition()==0){
            Toast.makeText(NsbSummaryActivity.this, "Select subcategory of expense", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(AppUtil.getValue(nsbExpense.getDescription()).isEmpty()){
            Toast.makeText(NsbSummaryActivity.this, "Description cannot be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(AppUtil.getIntValue(nsbExpense.getAmount())==0){
            Toast.makeText(NsbSummaryActivity.this, "Amount should be greater than 0", Toast.LENGTH_SHORT).show();
            return false;
        }
        // By this point the type is "Cheque" or "Cash", since an empty type was rejected above.
        if(nsbExpense.getTransferType().equalsIgnoreCase("Cheque")){
            if(nsbExpense.getChequeNumber().isEmpty()
                    && !nsbExpense.getSubCategory().contentEquals("Bank Charges")){
                Toast.makeText(NsbSummaryActivity.this, "Cheque number cannot be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
            int currentBankBalance = AppUtil.getIntValue(account.getNsbCurrentAccountBalance());
            int enteredAmount      = AppUtil.getIntValue(nsbExpense.getAmount());
            if(enteredAmount>currentBankBalance){
                Toast.makeText(NsbSummaryActivity.this, "Amount of expense cannot be greater than current account balance", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else{
            int currentPettyBalance = AppUtil.getIntValue(account.getNsbCurrentCashBalance());
            int enteredAmount       = AppUtil.getIntValue(nsbExpense.getAmount());
            if(enteredAmount>currentPettyBalance){
                Toast.makeText(NsbSummaryActivity.this, "Amount of expense cannot be greater than current cash balance", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void showConfirmationAlertForNsbReceipt(final NsbReceipt nsbReceipt) {
        SweetAlertDialog.OnSweetClickListener confirmClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Posting starts only after the user confirms.
                postNsbPaymentData(nsbReceipt);
            }
        };
        SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, "Are you sure to submit? Please verify that all fields have correct values.", getString(R.string.confirm), getString(R.string.yes), confirmClickListener,
                getString(R.string.dialog_cancel), cancelClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * The receipt is added to the in-memory bank balance before anything is sent; for example,
     * bank "1000" plus receipt "250" becomes "1250". The request parameters are built afterwards,
     * so they carry the new balance. Without a connection, the receipt and account are saved
     * locally, the screen is refreshed and the request is queued with the receipt's local id.
     * Otherwise it is posted, and the reply handler saves or rolls back.
     */
    private void postNsbPaymentData(NsbReceipt nsbReceipt) {
        int currentBankBalance = AppUtil.getIntValue(account.getNsbCurrentAccountBalance());
        int newReceiptAmount  = AppUtil.getIntValue(nsbReceipt.getAmount());

        currentBankBalance += newReceiptAmount;

        account.setNsbCurrentAccountBalance(""+currentBankBalance);

        showProgressDialog(getString(R.string.adding_nsb_receipt), getString(R.string.please_wait));
        HashMap<String,String> requestParams = getRequestParamsForNsbPayment(nsbReceipt);
        String endPoint = Constants.add_nsb_receipt;
        String successMessage = getString(R.string.nsb_receipt_added);

        if(!Connectivity.isConnected(this)){
            hideDialogs();
            // saveToOffline is called after the insert and is given the receipt's local id.
            DbHelper.getInstance().insertNsbSingleReceipt(nsbReceipt);
            DbHelper.getInstance().insertOrUpdateAccount(account);
            refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
            AppUtil.saveToOffline(this, endPoint, requestParams, successMessage, getString(R.string.success),
                    (int)nsbReceipt.getLocalDbId(), false);
            return;
        }


        String urlToPost = "https://school-portal.example/api/handle_school/save_nsb_payment";
        postRequestToServer(urlToPost, requestParams, endPoint, successMessage, nsbReceipt, null);

    }


    private void initAddExpenseProcess(HelveticaEditText amountEditor, HelveticaEditText voucherEditor,
                                       HelveticaEditText chequeNumberEditor, HelveticaEditText descriptionEditor,
                                       RadioGroup expenseTypeRadioGroup,
                                       Spinner categorySpinner,
                                       Spinner subCategorySpinner) {
        String amount            = AppUtil.getValue(amountEditor);
        String voucher           = AppUtil.getValue(voucherEditor);
        String chequeNumber      = AppUtil.getValue(chequeNumberEditor);
        String description       = AppUtil.getValue(descriptionEditor);
        String category          = (String) categorySpinner.getSelectedItem();
        String subCategory       = (String) subCategorySpinner.getSelectedItem();
        String date              = expenditureDateEditor.getText().toString();

        // If neither radio button is checked, the type stays empty and validation rejects it.
        String transferType       = "";
        if(expenseTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_cheque){
            transferType = "Cheque";
        }
        else if(expenseTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_cash){
            transferType = "Cash";
        }

        NsbExpense nsbPayment = new NsbExpense();
        nsbPayment.setAmount(amount);
        nsbPayment.setChequeNumber(chequeNumber);
        nsbPayment.setVoucherNumber(voucher);
        nsbPayment.setDescription(description);
        nsbPayment.setTransferType(transferType);
        // "Other" makes updateNsbCurrentBalance take a cheque expense from the bank balance alone,
        // unlike the "Self" used for transfers.
        nsbPayment.setChequeType("Other");
        nsbPayment.setCategory(category);
        nsbPayment.setSubCategory(subCategory);
        nsbPayment.setDate(date);

        if(validateNsbExpenseData(nsbPayment, categorySpinner, subCategorySpinner)){
            AppUtil.hideSoftKeyboard(voucherEditor, NsbSummaryActivity.this);
            showConfirmationAlertForNsbExpense(nsbPayment, getString(R.string.title_adding_expense), getString(R.string.message_adding_expense));
        }
    }

    /**
     * Shared by expenses and petty cash transfers. The title and message are not used in this
     * dialog; they are passed on as the progress title and the success text for the post.
     */
    private void showConfirmationAlertForNsbExpense(final NsbExpense nsbExpense, final String title, final String message) {
        SweetAlertDialog.OnSweetClickListener confirmClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                postNsbExpenseData(nsbExpense, title, message);

            }
        };
        SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(this, "Are you sure that all data is correct?", getString(R.string.confirm), getString(R.string.yes), confirmClickListener,
                getString(R.string.dialog_cancel), cancelClickListener, SweetAlertDialog.WARNING_TYPE);

    }

    private void postNsbExpenseData(NsbExpense nsbExpense, String title, String message) {
        // Balances change before the parameters are built, so the request carries the post-expense
        // balances; a later server rejection undoes this through restoreStoredBalances.
        updateNsbCurrentBalance(nsbExpense);

        showProgressDialog(title, getString(R.string.please_wait));
        HashMap<String,String> requestParams = getRequestParamsForNsbExpenditure(nsbExpense);
        String endPoint = Constants.add_nsb_expense;

        // The offline branch mirrors postNsbPaymentData: it closes the dialogs, saves the expense
        // and account locally, refreshes the screen and queues the request.
        if(!Connectivity.isConnected(this)){
            hideDialogs();
            DbHelper.getInstance().insertNsbSingleExpense(nsbExpense);
            DbHelper.getInstance().insertOrUpdateAccount(account);
            refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
            AppUtil.saveToOffline(this, endPoint, requestParams, message, getString(R.string.success),
                    (int)nsbExpense.getLocalDbId(), false);
            return;
        }

        String urlToPost = "https://school-portal.example/api/handle_school/save_nsb_expenditure";
        postRequestToServer(urlToPost, requestParams, endPoint, message, null, nsbExpense);

    }

    /**
     * Cash expenses lower petty cash. Cheque expenses with type "Self" move the amount from the
     * bank to petty cash; for example, cash 500 and bank 2000 with a 300 transfer become 800 and
     * 1700. Any other cheque expense lowers the bank only. Both balances are written back as
     * strings even when only one changed.
     */
    private void updateNsbCurrentBalance(NsbExpense nsbExpense) {
        int currentCashBalance     = AppUtil.getIntValue(account.getNsbCurrentCashBalance());
        int currentAccountBalance  = AppUtil.getIntValue(account.getNsbCurrentAccountBalance());
        int expenseAmount          = AppUtil.getIntValue(nsbExpense.getAmount());
        if(nsbExpense.getTransferType().equals("Cash")){
            currentCashBalance-=expenseAmount;
        }
        else{
            if(nsbExpense.getChequeType().equalsIgnoreCase("Self")){
                currentAccountBalance -= expenseAmount;
                currentCashBalance += expenseAmount;
            }
            else{
                currentAccountBalance -= expenseAmount;
            }
        }
        account.setNsbCurrentAccountBalance(""+currentAccountBalance);
        account.setNsbCurrentCashBalance(""+currentCashBalance);
    }

    /**
     * Calendar months are zero-based, so the month arguments here are one less than the calendar
     * months they mean. The picker opens at the minimum date and cannot leave the min-to-max
     * range. The tag on the DatePicker tells dateSetListener which field to fill.
     */
    public void showDatePickerDialog(String tag) {
        Calendar minCal = Calendar.getInstance();
        minCal.set(2018, 6, 1);
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(2019, 5, 30);

        DatePickerDialog datepickerDialog = new DatePickerDialog(this, R.style.datepicker,
                dateSetListener, minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH));
        datepickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        datepickerDialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        datepickerDialog.getDatePicker().setTag(tag);
        datepickerDialog.show();
    }

    /**
     * Hides the progress dialog and dismisses each entry dialog that has ever been created.
     */
    private void hideDialogs(){
        hideProgressDialog();
        if(expenseDialog != null)
            expenseDialog.dismissWithAnimation();
        if(paymentDialog != null)
            paymentDialog.dismissWithAnimation();
        if(pettyCashDialog != null)
            pettyCashDialog.dismissWithAnimation();
    }

    /**
     * Puts the in-memory current balances back to the values stored for this school.
     */
    private void restoreStoredBalances() {
        // Reads the newest row for the school and year, by highest pk_id, with one query per
        // balance column and bound arguments. This undoes the balance changes made before a post
        // that the server refused or whose reply could not be parsed. DatabaseUtils.stringForQuery
        // throws if no row matches, so such a row must exist.
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        String fromStoredRow = " FROM " + AccountTable.TABLE_SCHOOL_ACCOUNTS + " WHERE school_idFk = ? AND year = ? ORDER BY pk_id DESC LIMIT 1";
        String[] args = new String[]{"" + AppPreferences.getInt("schools", 0), "2019"};
        account.setNsbCurrentCashBalance(DatabaseUtils.stringForQuery(db, "SELECT sa_nsb_current_cash_balance" + fromStoredRow, args));
        account.setNsbCurrentAccountBalance(DatabaseUtils.stringForQuery(db, "SELECT sa_nsb_current_account_balance" + fromStoredRow, args));
    }

    /**
     * Sends the clear request. A reply with success true clears local data. Success false passes
     * the server's message, an unparsable reply the invalid-response text, and a Volley error the
     * connection-failure text to changeAlertTypeWithMessage with ERROR_TYPE.
     */
    protected void makeClearCallToServer(String API_NAME, final HashMap<String, String> params) {
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_connection_failure));
                }

                @Override
                public void onResponse(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.getBoolean("success")) {
                            clearNsbDataFromLocalDb();
                        } else {
                            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, json.getString("message"));
                        }
                    } catch (JSONException e) {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, API_NAME, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the error to AppUtil.processErrorResponse with the current dialog. The listener passed
     * along dismisses the dialog and, for a Volley AuthFailureError, logs out and opens the login
     * screen.
     */
    protected void showErrorDialog(final HashMap<String, String> params, final VolleyError error, boolean isCancellable) {

        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                //if error is from server side 401 then app will logout
                if (error instanceof AuthFailureError) {
                    //if error is coming for session expired and user is not logged in
                    AppUtil.logout();
                    AppUtil.showLoginScreen(NsbSummaryActivity.this);
                }
            }
        };

        AppUtil.processErrorResponse(error, this, getDialog(), onSweetClickListener, isCancellable);
    }

    /**
     * Posts a receipt or an expense; exactly one of nsbReceipt and nsbExpense is non-null, and it
     * picks the local table in each branch. Network-level failures keep the balance changes and
     * fall back to the offline queue. Other errors, a success flag of false, or an unparsable
     * reply restore the stored balances.
     */
    protected void postRequestToServer(String API_NAME, final HashMap<String, String> params,
                                       final String TYPE, final String successMessage,
                                       final NsbReceipt nsbReceipt, final NsbExpense nsbExpense) {
        try {
            IResponseListener listener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    //if posting fails because of a connection issue or timeout, save into the offline table
                    if ((error != null && error instanceof NoConnectionError) ||
                            (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) ||
                            (error != null && error instanceof TimeoutError)) {
                        // This branch does what postNsbPaymentData and postNsbExpenseData do when
                        // there is no connection, so a dropped request is queued rather than lost.
                        hideDialogs();
                        if(nsbReceipt!=null){
                            DbHelper.getInstance().insertNsbSingleReceipt(nsbReceipt);
                            AppUtil.saveToOffline(NsbSummaryActivity.this, TYPE, params, successMessage,
                                    getString(R.string.success), (int)nsbReceipt.getLocalDbId(), false);
                        }
                        else {
                            DbHelper.getInstance().insertNsbSingleExpense(nsbExpense);
                            AppUtil.saveToOffline(NsbSummaryActivity.this, TYPE, params, successMessage,
                                    getString(R.string.success), (int)nsbExpense.getLocalDbId(), false);
                        }

                        //save to local db
                        DbHelper.getInstance().insertOrUpdateAccount(account);
                        refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                    } else {
                        // Balances are restored before the error dialog, so the account matches
                        // the database again.
                        restoreStoredBalances();
                        showErrorDialog(params, error, false);
                    }
                }

                @Override
                public void onResponse(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.getBoolean("success")) {
                            // The id is read before anything is saved, so a reply lacking
                            // data.sna_id throws into the catch below and leaves the database
                            // untouched.
                            String uniqueId = json.getJSONObject("data").getString("sna_id");
                            DbHelper.getInstance().insertOrUpdateAccount(account);
                            refreshViews(account.getNsbCurrentCashBalance(), account.getNsbCurrentAccountBalance());
                            if(nsbReceipt!=null){
                                nsbReceipt.setServerId(uniqueId);
                                DbHelper.getInstance().insertNsbSingleReceipt(nsbReceipt);
                            }
                            else{
                                nsbExpense.setServerId(uniqueId);
                                DbHelper.getInstance().insertNsbSingleExpense(nsbExpense);
                            }
                            changeAlertTypeWithMessage(SweetAlertDialog.SUCCESS_TYPE, json.getString("message"));
                            // The OK button closes the progress and entry dialogs together through
                            // hideDialogs.
                            getDialog().setConfirmText(getString(R.string.dialog_ok));
                            getDialog().setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    hideDialogs();
                                }
                            });
                        } else {
                            restoreStoredBalances();
                            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, json.getString("message"));
                        }
                    } catch (JSONException e) {
                        restoreStoredBalances();
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, API_NAME, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters for the clear request: the session id and the location ids from preferences, each
     * id defaulting to 0 when unset.
     */
    private HashMap<String, String> getReqParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", AppPreferences.getInt("districts", 0) + "");
        params.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
        params.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
        params.put("schools_id", AppPreferences.getInt("schools", 0) + "");
        return params;
    }


    /**
     * Balances are read from the account after postNsbPaymentData has added the receipt, and
     * location ids come from the account rather than from preferences.
     */
    private HashMap<String, String> getRequestParamsForNsbPayment(NsbReceipt nsbReceipt) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sna_amount", nsbReceipt.getAmount());
        params.put("sna_date", nsbReceipt.getDate());
        params.put("sna_voucher", nsbReceipt.getVoucher());
        params.put("sna_description", nsbReceipt.getDescription());
        params.put("sa_nsb_current_cash_balance", account.getNsbCurrentCashBalance());
        params.put("sa_nsb_current_account_balance", account.getNsbCurrentAccountBalance());
        params.put("schools_id", account.getSchool_idFK());
        params.put("markazes_id", account.getS_markaz_idFk());
        params.put("tehsils_id", account.getS_tehsil_idFk());
        params.put("districts_id", account.getS_district_idFk());

        return params;
    }

    /**
     * Same layout as the receipt parameters, plus transfer type, cheque type, category,
     * subcategory and cheque number; the balances already include the expense.
     */
    private HashMap<String, String> getRequestParamsForNsbExpenditure(NsbExpense nsbExpense) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sna_transfer_type", nsbExpense.getTransferType());
        params.put("sna_cheque_type", nsbExpense.getChequeType());
        params.put("sna_amount", nsbExpense.getAmount());
        params.put("sna_category", nsbExpense.getCategory());
        params.put("sna_sub_category", nsbExpense.getSubCategory());
        params.put("sna_date", nsbExpense.getDate());
        params.put("sna_voucher", nsbExpense.getVoucherNumber());
        params.put("sna_cheque_number", nsbExpense.getChequeNumber());
        params.put("sna_description", nsbExpense.getDescription());
        params.put("sa_nsb_current_cash_balance", account.getNsbCurrentCashBalance());
        params.put("sa_nsb_current_account_balance", account.getNsbCurrentAccountBalance());
        params.put("schools_id", account.getSchool_idFK());
        params.put("markazes_id", account.getS_markaz_idFk());
        params.put("tehsils_id", account.getS_tehsil_idFk());
        params.put("districts_id", account.getS_district_idFk());

        return params;
    }
}
