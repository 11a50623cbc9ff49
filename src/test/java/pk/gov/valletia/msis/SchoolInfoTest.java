/*
 * Drives a head's SchoolDetailScreen through its tabs: 0 for Basics, 1 for Facilities and 2 for
 * Accounts. It also drives the NSB input and ledger screens that the Accounts buttons start. Each
 * test logs in, usually runs the sync the Dashboard asked for, fills fields and taps buttons. It
 * then checks the settled dialog text or a toast, and reads local SQLite rows after a menu sync
 * has brought the server's copy back. queued() counts offline activities of one type, showing
 * whether a request was held while offline and sent by the next sync. offline() makes connectivity
 * report disconnected and also routes HTTPS to a port where nothing listens, so any request fails.
 * freshStart() empties this area's tables, and backOnline() undoes offline() after every test.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.database.tables.OfflineTable;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.school_info.NsbInputActivity;
import pk.gov.valletia.msis.views.school_info.NsbSummaryActivity;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;
import pk.gov.valletia.msis.widgets.NsbDataListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School information: Dashboard tile "School", its tabs Basics, Facilities and Accounts, and the NSB screens. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    /** The stand-in starts from its seed; the app's tables of this area (kept by DbHelper) start empty to match. */
    @Before
    public void freshStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The local tables of this area, including the queue of offline activities, are emptied.
        for (String table : new String[]{"School_Info", "School_Facilities", "School_Accounts", "table_nsb_receipts",
                "table_nsb_expenditures", OfflineTable.TABLE_OFFLINE_ACTIVITY})
            DbHelper.getInstance().executeQuery("DELETE FROM " + table);
    }

    @After
    public void backOnline() {
        // System properties outlive a test in the same JVM. Without this, a test that went offline
        // would leave the proxy set for the next one.
        offline(false);
    }

    // ---------------------------------------------------------------- basics

    @Test
    public void basicsAreSavedAndComeBackWithTheNextSync() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        // The village value comes from the sync, which shows the stored record was loaded into the
        // form.
        assertEquals("Canal Road", text(screen, R.id.et_village));
        fillBasics(screen);
        type(screen, R.id.et_uc_name, "Lakeside West UC");
        tap(screen.findViewById(R.id.btn_submit));
        // settled() waits until the dialog's progress has ended before its text is read.
        assertTrue(settled().contains("School information updated"));

        // A menu sync followed by a read of SQLite shows the values went to the server and came
        // back.
        syncFromMenu(screen);
        assertEquals("Lakeside West UC", stored("School_Info", "s_uc_name", "5001"));
        assertEquals("NA-120", stored("School_Info", "s_na", "5001"));
    }

    @Test
    public void basicsStopAtTheFirstInvalidField() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        fillBasics(screen);
        // Three invalid fields are set at once. Each submit must flag only the first invalid one,
        // in the order village, email, year.
        type(screen, R.id.et_village, "");
        type(screen, R.id.et_email, "not-an-email");
        // A year after the current year is refused.
        type(screen, R.id.et_year, "2999");
        Dialog before = ShadowDialog.getLatestDialog();

        tap(screen.findViewById(R.id.btn_submit));
        assertNotNull(((EditText) screen.findViewById(R.id.et_village)).getError());
        assertNull(((EditText) screen.findViewById(R.id.et_email)).getError());

        type(screen, R.id.et_village, "Canal Road");
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(((EditText) screen.findViewById(R.id.et_email)).getError().toString().contains("valid email"));
        assertNull(((EditText) screen.findViewById(R.id.et_year)).getError());

        type(screen, R.id.et_email, "gps.lakeside@school.example");
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(((EditText) screen.findViewById(R.id.et_year)).getError().toString().contains("till current year"));
        // The same latest dialog object before and after means no request dialog was opened.
        assertSame("nothing is sent", before, ShadowDialog.getLatestDialog());
    }

    /** A school with no stored record yet (no sync so far) fills the whole form; offline it is queued. */
    @Test
    public void basicsOfANewRecordAreQueuedOfflineAndSentByTheNextSync() {
        // No sync is run here, so the school has no stored record and every field of the form must
        // be filled.
        Dashboard dashboard = dashboard("head1", "head1pass");
        SchoolDetailScreen screen = tapSchool(dashboard);
        type(screen, R.id.et_village, "Canal Road");
        type(screen, R.id.et_uc_no, "12");
        type(screen, R.id.et_year, "1985");
        // Each of these spinners is moved to its second entry.
        for (int id : new int[]{R.id.sp_rural_urban, R.id.sp_shift, R.id.sp_designated_gender, R.id.sp_gender_students_studying})
            ((Spinner) screen.findViewById(id)).setSelection(1);
        fillBasics(screen);
        type(screen, R.id.et_uc_name, "Offline UC");

        offline(true);
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("School information has been submitted"));
        // Offline, the submission is saved as exactly one queued activity of the school-info type.
        assertEquals(1, queued(Constants.edit_school_info));

        offline(false);
        syncFromMenu(screen);
        // The sync sends the queued request, which empties the queue. The value comes back in the
        // synced row.
        assertEquals(0, queued(Constants.edit_school_info));
        assertEquals("Offline UC", stored("School_Info", "s_uc_name", "5001"));
    }

    // ---------------------------------------------------------------- facilities

    @Test
    public void facilitiesAreSavedThenUpdated() {
        // A "head2" user belongs to school 5002.
        SchoolDetailScreen screen = openSchool("head2", "head2pass");
        tab(screen, 1);
        answerFacilities(screen);
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("Facilities saved"));
        confirm();

        type(screen, R.id.et_area_kanal, "7");
        tap(screen.findViewById(R.id.btn_submit));
        // A record now exists, so the second submission reports an update instead of a save.
        assertTrue(settled().contains("Facilities updated"));

        syncFromMenu(screen);
        assertEquals("7", stored("School_Facilities", "si_total_area_kanal", "5002"));
        // Electricity is "No" because answerFacilities() answers every yes/no question with No.
        assertEquals("No", stored("School_Facilities", "si_has_electricity", "5002"));
    }

    @Test
    public void facilitiesRefuseMoreTeacherToiletsThanUsableAndQueueOffline() {
        SchoolDetailScreen screen = openSchool("head2", "head2pass");
        tab(screen, 1);
        answerFacilities(screen);
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rg_toilet)).getChildAt(0)).setChecked(true);
        type(screen, R.id.et_usable_toilets, "2");
        type(screen, R.id.et_need_repairing, "1");
        type(screen, R.id.et_for_teachers, "3");
        tap(screen.findViewById(R.id.btn_submit));
        assertEquals(screen.getString(R.string.teachers_toilets_count_error), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_for_teachers, "2");
        offline(true);
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("School facilities have been submitted"));
        assertEquals(1, queued(Constants.school_facility));

        offline(false);
        syncFromMenu(screen);
        assertEquals(0, queued(Constants.school_facility));
        // The stored total of 3 is the 2 usable toilets plus the 1 needing repair.
        assertEquals("3", stored("School_Facilities", "si_total_toilets", "5002"));
    }

    @Test
    public void facilitiesKeepTheEceAnswers() {
        SchoolDetailScreen screen = openSchool("head2", "head2pass");
        tab(screen, 1);
        answerFacilities(screen);
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rg_room_ece)).getChildAt(0)).setChecked(true);
        tap(screen.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("Facilities saved"));
        confirm();

        syncFromMenu(screen);
        assertEquals("Yes", stored("School_Facilities", "si_has_ece_room", "5002"));
    }

    // ---------------------------------------------------------------- FTF account

    @Test
    public void ftfAccountIsSavedForTheCurrentYear() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        tab(screen, 2);
        ((Spinner) screen.findViewById(R.id.sp_ftf_bank_name)).setSelection(2);
        type(screen, R.id.et_sc_account_no, "1234567890");
        type(screen, R.id.et_govt_deposit, "40000");
        type(screen, R.id.et_non_govt_deposit, "2500");
        tap(screen.findViewById(R.id.btn_ftfSave));
        confirm();
        assertTrue(settled().contains("School account saved"));

        syncFromMenu(screen);
        assertEquals("National Bank of Pakistan", stored("School_Accounts", "sa_sc_bank_name", "5001", "2020"));
        // The stored deposit of 42500 is the government deposit of 40000 plus the non-government
        // deposit of 2500, for the year 2020.
        assertEquals("42500", stored("School_Accounts", "sa_sc_deposit_amount", "5001", "2020"));
    }

    @Test
    public void ftfAccountNeedsABankThenANumberThenAConnection() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        tab(screen, 2);
        // The checks come in order: bank, then account number, then connection.
        tap(screen.findViewById(R.id.btn_ftfSave));
        assertEquals("Please select a bank", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.sp_ftf_bank_name)).setSelection(1);
        tap(screen.findViewById(R.id.btn_ftfSave));
        assertEquals("Please enter FTF account number", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_sc_account_no, "1234567890");
        offline(true);
        tap(screen.findViewById(R.id.btn_ftfSave));
        confirm();
        assertTrue(settled().contains("Connect to internet"));
        // Unlike Basics and Facilities, an account save made offline is not queued.
        assertEquals(0, queued(Constants.update_school_account));
    }

    // ---------------------------------------------------------------- NSB opening balance

    @Test
    public void nsbOpeningBalanceIsSavedAndThenOpensTheLedger() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        tab(screen, 2);
        tap(screen.findViewById(R.id.rl_nsb_accounts));
        // Tapping the header toggles the NSB section. The first tap hides it, so the second tap
        // shows it again.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_nsb_accounts).getVisibility());
        tap(screen.findViewById(R.id.rl_nsb_accounts));

        // Head1 has no opening balance for this year yet, so the button opens the input form.
        tap(screen.findViewById(R.id.btn_year_nineteen));
        NsbInputActivity input = start(NsbInputActivity.class, screen);
        ((Spinner) input.findViewById(R.id.sp_bank_name)).setSelection(1);
        type(input, R.id.et_nsbAccountNumber, "6010012345678");
        type(input, R.id.et_nsbStartingCashBalance, "500");
        type(input, R.id.et_nsbStartingAccountBalance, "7000");
        // The total starting balance is the 500 cash plus the 7000 account balance, giving 7500.
        assertEquals("7500", text(input, R.id.et_nsbTotalStartingBalance));
        tap(input.findViewById(R.id.btn_nsbSave));
        confirm();
        assertTrue(settled().contains("School account saved"));

        syncFromMenu(screen);
        tap(screen.findViewById(R.id.btn_year_nineteen));
        // After saving and syncing, the same button opens the ledger instead of the input form.
        NsbSummaryActivity ledger = start(NsbSummaryActivity.class, screen);
        assertEquals("7000", text(ledger, R.id.startingBankBalanceTextView));
        assertEquals("7500", text(ledger, R.id.totalStartingBalanceTextView));
        // The clear button is hidden on this ledger.
        assertEquals(View.GONE, ledger.findViewById(R.id.btn_clear_nsb).getVisibility());
    }

    @Test
    public void nsbOpeningBalanceChecksBankAccountAndBalances() {
        SchoolDetailScreen screen = openSchool("head1", "head1pass");
        tab(screen, 2);
        tap(screen.findViewById(R.id.btn_year_twenty));
        NsbInputActivity input = start(NsbInputActivity.class, screen);
        // The form of the other year shows a start date ending with "01-07-2019".
        assertTrue(text(input, R.id.nsbDateLabelView).endsWith("01-07-2019"));
        Dialog before = ShadowDialog.getLatestDialog();

        ((Spinner) input.findViewById(R.id.sp_bank_name)).setSelection(1);
        type(input, R.id.et_nsbAccountNumber, "12345");
        tap(input.findViewById(R.id.btn_nsbSave));
        // Five digits fall below the six-digit minimum.
        assertEquals("Account number cannot be less than 6 digits", ShadowToast.getTextOfLatestToast());

        type(input, R.id.et_nsbAccountNumber, "601001234567");
        tap(input.findViewById(R.id.btn_nsbSave));
        // With bank entry 1, a 12-digit number is neither 13 nor 16 digits and is refused.
        assertEquals("A valid BOP account has either 13 digits or 16 digits.", ShadowToast.getTextOfLatestToast());

        ((Spinner) input.findViewById(R.id.sp_bank_name)).setSelection(2);
        type(input, R.id.et_nsbStartingCashBalance, "900");
        tap(input.findViewById(R.id.btn_nsbSave));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enter values of both"));
        assertSame(before, ShadowDialog.getLatestDialog());

        type(input, R.id.et_nsbStartingAccountBalance, "900");
        tap(input.findViewById(R.id.btn_nsbSave));
        // Equal cash and account balances, 900 and 900, raise a dialog with this message instead
        // of a toast.
        assertTrue(LoginTest.text(ShadowDialog.getLatestDialog()).contains(input.getString(R.string.nsb_equal_cash_account_msg)));
    }

    // ---------------------------------------------------------------- NSB ledger

    @Test
    public void nsbLedgerTakesReceiptsExpensesTransfersAndDeletes() {
        NsbSummaryActivity ledger = openLedger("head2", "head2pass");
        // The head2 ledger starts at 2000 petty cash and 13500 in the bank.
        assertBalances(ledger, "2000", "13500");

        addReceipt(ledger, "1000", "Second release");
        assertTrue(settled().contains("Receipt saved"));
        confirm();
        // A receipt is added to the bank: 13500 + 1000 gives 14500.
        assertBalances(ledger, "2000", "14500");

        addExpense(ledger, R.id.rb_cash, "300", "");
        assertTrue(settled().contains("Expense saved"));
        confirm();
        // A cash expense lowers petty cash: 2000 - 300 gives 1700.
        assertBalances(ledger, "1700", "14500");

        transfer(ledger, "500", "100300");
        assertTrue(settled().contains("Expense saved"));
        confirm();
        // A transfer moves 500 from the bank to petty cash. Cash becomes 1700 + 500 = 2200 and the
        // bank 14500 - 500 = 14000. It is reported as an expense.
        assertBalances(ledger, "2200", "14000");

        deleteRow(ledger, 1);
        assertTrue(settled().contains("Entry deleted"));
        // Position 1 is the second receipt, the 1000 added above. Deleting it drops the bank from
        // 14000 to 13000 and leaves cash at 2200.
        assertBalances(ledger, "2200", "13000");

        syncFromMenu(ledger);
        assertEquals(1, DbHelper.getInstance().getNsbReceipts().size());
        assertEquals(3, DbHelper.getInstance().getNsbExpenditures().size());
        // Balances are stored as decimal text, such as "13000.0".
        assertEquals("13000.0", stored("School_Accounts", "sa_nsb_current_account_balance", "5002", "2019"));
        assertEquals("2200.0", stored("School_Accounts", "sa_nsb_current_cash_balance", "5002", "2019"));
    }

    @Test
    public void nsbLedgerRefusesAmountsAboveTheBalanceAndZero() {
        NsbSummaryActivity ledger = openLedger("head2", "head2pass");
        int entries = DbHelper.getInstance().getNsbReceipts().size() + DbHelper.getInstance().getNsbExpenditures().size();

        // 2001 is one more than the 2000 petty cash.
        addExpense(ledger, R.id.rb_cash, "2001", "");
        assertEquals("Amount of expense cannot be greater than current cash balance", ShadowToast.getTextOfLatestToast());
        // 13501 is one more than the 13500 bank balance.
        addExpense(ledger, R.id.rb_cheque, "13501", "100400");
        assertEquals("Amount of expense cannot be greater than current account balance", ShadowToast.getTextOfLatestToast());
        addExpense(ledger, R.id.rb_cheque, "100", "");
        assertEquals("Cheque number cannot be empty", ShadowToast.getTextOfLatestToast());
        // A transfer is checked against the bank balance as well.
        transfer(ledger, "13501", "100500");
        assertEquals("You cannot transfer amount greater than current bank balance.", ShadowToast.getTextOfLatestToast());
        addReceipt(ledger, "0", "Nothing");
        assertEquals("Amount should be greater than 0", ShadowToast.getTextOfLatestToast());
        assertBalances(ledger, "2000", "13500");
        // None of the refused entries may have been stored.
        assertEquals("nothing is sent", entries, DbHelper.getInstance().getNsbReceipts().size() + DbHelper.getInstance().getNsbExpenditures().size());
    }

    @Test
    public void nsbReceiptOfflineIsSentByTheNextSyncAndClearEmptiesTheLedger() {
        NsbSummaryActivity ledger = openLedger("head2", "head2pass");
        offline(true);
        addReceipt(ledger, "700", "Offline release");
        assertTrue(settled().contains(ledger.getString(R.string.nsb_receipt_added)));
        // Offline, the 700 receipt still updates the shown bank balance at once, 13500 + 700 =
        // 14200. The request is queued.
        assertBalances(ledger, "2000", "14200");
        assertEquals(1, queued(Constants.add_nsb_receipt));

        offline(false);
        syncFromMenu(ledger);
        assertEquals(0, queued(Constants.add_nsb_receipt));
        // Two receipts after the sync: the one already there and the offline one.
        assertEquals(2, DbHelper.getInstance().getNsbReceipts().size());
        assertEquals("14200.0", stored("School_Accounts", "sa_nsb_current_account_balance", "5002", "2019"));

        tap(ledger.findViewById(R.id.btn_clear_nsb));
        // The first confirm answers the clear question. The second, after the result, dismisses
        // the success dialog, after which the ledger finishes.
        confirm();
        assertTrue(settled().contains("cleared successfully"));
        confirm();
        assertTrue(ledger.isFinishing());
        assertEquals(0, DbHelper.getInstance().getNsbReceipts().size() + DbHelper.getInstance().getNsbExpenditures().size());

        syncFromMenu(ledger);
        assertEquals(0, DbHelper.getInstance().getNsbReceipts().size() + DbHelper.getInstance().getNsbExpenditures().size());
        // Clearing also empties the stored starting balance, and the sync keeps it empty.
        assertEquals("", stored("School_Accounts", "sa_nsb_starting_account_balance", "5002", "2019"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the Dashboard the login starts (its sync is asked for, not yet run). */
    static Dashboard dashboard(String user, String password) {
        LoginActivity login = LoginTest.login(user, password);
        // The Dashboard's sync intent stays recorded, and sync() runs it later.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Dashboard.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static SchoolDetailScreen tapSchool(Dashboard dashboard) {
        GridView grid = dashboard.findViewById(R.id.gridview);
        // Tile position 3 is "School". No view is passed, only the position and id.
        grid.performItemClick(null, 3, 3);
        return start(SchoolDetailScreen.class, dashboard);
    }

    /** Logs in, runs the sync the Dashboard starts, and taps the Dashboard tile "School". */
    static SchoolDetailScreen openSchool(String user, String password) {
        Dashboard dashboard = dashboard(user, password);
        sync();
        return tapSchool(dashboard);
    }

    /** School, tab Accounts, button NSB 2018-19: the ledger of a school that has its opening balance. */
    static NsbSummaryActivity openLedger(String user, String password) {
        SchoolDetailScreen screen = openSchool(user, password);
        tab(screen, 2);
        tap(screen.findViewById(R.id.btn_year_nineteen));
        return start(NsbSummaryActivity.class, screen);
    }

    static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next started activity must be of the expected class, or the test fails here.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        Wait.until(() -> true);
        return activity;
    }

    /** Runs the sync service the app last asked for, until it reports completion. */
    static void sync() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The flag is reset before starting, so the wait below cannot pass on an earlier sync's
        // completion.
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        Robolectric.buildService(RockstarSyncService.class, intent).create().startCommand(0, 1);
        Wait.until(() -> AppPreferences.getBoolean(Constants.KEY_IS_SYNC_COMPLETED, false));
    }

    /** The menu item sync, confirmed, run to its end. */
    static void syncFromMenu(Activity screen) {
        // The sync menu item asks for confirmation before it starts the sync service.
        shadowOf(screen).clickMenuItem(R.id.item_sync);
        confirm();
        sync();
    }

    /** No network: the connectivity check says so, and every request goes to a proxy port nothing listens on. */
    static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is built from a detailed state, a type, a subtype, an availability flag
        // and a state. Only the two states follow the argument.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                off ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, off ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
        if (off) {
            // The proxy host comes from the "standin.address" property, else the loopback address.
            System.setProperty("https.proxyHost", System.getProperty("standin.address", "127.0.0.1"));
            // Binding to port 0 takes a free port. Closing the socket at the end of the try leaves
            // nothing listening there, so connections through this proxy are refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        } else {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    static int queued(String type) {
        int n = 0;
        for (pk.gov.valletia.msis.models.OfflineActivity a : DbHelper.getInstance().getOfflineActivities())
            n += a.getType().equals(type) ? 1 : 0;
        return n;
    }

    /** A column of the school's local row (of that year, for accounts). */
    static String stored(String table, String column, String school, String... year) {
        // With a year the query also matches the year column. stringForQuery throws when no row
        // matches, so a missing record fails the test.
        return DatabaseUtils.stringForQuery(DbHelper.getInstance().getReadableDatabase(), "SELECT " + column + " FROM " + table
                + " WHERE school_idFk = ?" + (year.length > 0 ? " AND year = ?" : ""), year.length > 0 ? new String[]{school, year[0]} : new String[]{school});
    }

    static void tab(SchoolDetailScreen screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.tab_screen)).getChildAt(index).performClick();
        Wait.until(() -> true);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click listeners re-enable themselves there). */
    static void tap(View view) {
        view.performClick();
        Wait.until(() -> true);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The required Basics fields the seed leaves empty. */
    static void fillBasics(SchoolDetailScreen screen) {
        type(screen, R.id.et_pp_no, "PP-160");
        type(screen, R.id.et_na_no, "NA-120");
        type(screen, R.id.et_email, "gps.lakeside@school.example");
        type(screen, R.id.et_address, "Canal Road, Lakeside");
    }

    /** Every yes/no question answered "No", with the details those answers still ask for. */
    static void answerFacilities(SchoolDetailScreen screen) {
        // Every RadioGroup in the window gets its second button, index 1, checked.
        for (View v : all(screen.findViewById(R.id.rg_building).getRootView()))
            if (v instanceof RadioGroup) ((RadioButton) ((RadioGroup) v).getChildAt(1)).setChecked(true);
        ((Spinner) screen.findViewById(R.id.sp_elec_reason)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_security_arrangement)).setSelection(1);
        // Twelve area and room counts are each set to 2.
        for (int id : new int[]{R.id.et_area_kanal, R.id.et_area_marla, R.id.et_unconver_kanal, R.id.et_uncover_marla,
                R.id.et_teachers_with_furniture, R.id.et_students_with_furniture, R.id.et_functional_classroom,
                R.id.et_dangerous_classroom, R.id.et_underconstruc_classroom, R.id.et_total_nonclass,
                R.id.et_dangerous_nonclass, R.id.et_classes_openair}) type(screen, id, "2");
    }

    static View dialogView() {
        // Dialog fields are looked up under the decor view of the latest dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void addReceipt(NsbSummaryActivity ledger, String amount, String description) {
        tap(ledger.findViewById(R.id.btn_add_receipt));
        ((EditText) dialogView().findViewById(R.id.et_amount)).setText(amount);
        ((EditText) dialogView().findViewById(R.id.et_description)).setText(description);
        tap(dialogView().findViewById(R.id.btn_submit));
        // Submitting can raise a confirmation, which is accepted here.
        confirm();
    }

    /** An expense of the first category and subcategory, paid in cash or by cheque. */
    static void addExpense(NsbSummaryActivity ledger, int type, String amount, String cheque) {
        tap(ledger.findViewById(R.id.btn_add_expenditure));
        View d = dialogView();
        ((RadioButton) d.findViewById(type)).setChecked(true);
        ((Spinner) d.findViewById(R.id.sp_category)).setSelection(1);
        // Lets the category selection's posted work run before the subcategory is set.
        Wait.until(() -> true);
        ((Spinner) d.findViewById(R.id.sp_subcategory)).setSelection(1);
        ((EditText) d.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) d.findViewById(R.id.et_cheque)).setText(cheque);
        ((EditText) d.findViewById(R.id.et_description)).setText("Electricity bill");
        tap(d.findViewById(R.id.btn_submit));
        confirm();
    }

    static void transfer(NsbSummaryActivity ledger, String amount, String cheque) {
        tap(ledger.findViewById(R.id.btn_transfer_pettycash));
        ((EditText) dialogView().findViewById(R.id.et_amount)).setText(amount);
        ((EditText) dialogView().findViewById(R.id.et_cheque)).setText(cheque);
        tap(dialogView().findViewById(R.id.btn_transfer));
        confirm();
    }

    /** Taps the delete mark of a ledger row (receipts first, then expenses) and confirms. */
    static void deleteRow(NsbSummaryActivity ledger, int position) {
        RecyclerView list = null;
        // The last RecyclerView in the window is the ledger list.
        for (View v : all(ledger.getWindow().getDecorView())) if (v instanceof RecyclerView) list = (RecyclerView) v;
        // A RecyclerView creates view holders only after measure and layout. Without them
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        ((NsbDataListAdapter.NsbDataHolder) list.findViewHolderForAdapterPosition(position)).deleteImageView.performClick();
        confirm();
    }

    static void assertBalances(NsbSummaryActivity ledger, String pettyCash, String bank) {
        assertEquals(pettyCash, text(ledger, R.id.currentPettyCashTextView));
        assertEquals(bank, text(ledger, R.id.currentBankBalanceTextView));
    }

    /** Taps the confirm button of the dialog on top (a dialog without one is left alone). */
    static void confirm() {
        Button last = null;
        // Only plain Buttons count, because the exact class must match; check boxes and radio
        // buttons are excluded. The last shown one in tree order is tapped.
        for (View v : all(dialogView())) if (v.getClass() == Button.class && v.isShown()) last = (Button) v;
        if (last != null) last.performClick();
        Wait.until(() -> true);
    }

    /** The text of the dialog on top once its progress has given way to a result. */
    static String settled() {
        Wait.until(() -> {
            // While any progress bar in the dialog is shown, the request has not finished.
            for (View v : all(dialogView())) if (v instanceof ProgressBar && v.isShown()) return false;
            return true;
        });
        return LoginTest.text(ShadowDialog.getLatestDialog());
    }

    /**
     * Collects the view and all its descendants, parents before children. Hidden views are
     * included, so callers check isShown() themselves.
     */
    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
