/*
 * Drives the complaints module from the dashboard tile through the role list, the splash that
 * syncs statuses and sends unsent updates, the filtered and paged complaint list, the details
 * screen where an update is made, the unsent list and the profile. Screens are started one after
 * another from the intent the previous screen asked for, and the list's ActivityController is kept
 * in listScreen so a test can pause and resume the list around a details screen. Because the list
 * loads asynchronously, steps that fetch go through fetch, which waits until the list's adapter is
 * replaced. Offline steps switch the network with SchoolInfoTest.offline.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import pk.gov.valletia.msis.schooleducationresolver.ActivityUserProfile;
import pk.gov.valletia.msis.schooleducationresolver.ComplaintDetailsActivityZoner;
import pk.gov.valletia.msis.schooleducationresolver.ComplaintsListActivity;
import pk.gov.valletia.msis.schooleducationresolver.RolesListActivity;
import pk.gov.valletia.msis.schooleducationresolver.SplashScreen;
import pk.gov.valletia.msis.schooleducationresolver.UnsentListActivity;
import pk.gov.valletia.msis.schooleducationresolver.adapter.ListAdaperComplaints;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.views.Dashboard;
import pk.gov.valletia.msis.views.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.gov.valletia.msis.SchoolInfoTest.all;
import static pk.gov.valletia.msis.SchoolInfoTest.confirm;
import static pk.gov.valletia.msis.SchoolInfoTest.offline;
import static pk.gov.valletia.msis.SchoolInfoTest.settled;
import static pk.gov.valletia.msis.SchoolInfoTest.start;
import static pk.gov.valletia.msis.SchoolInfoTest.tap;

/** Complaints module: Dashboard tile "Complaints", roles, splash, complaint list, details, unsent list, profile. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    /** The complaint list's controller, to bring it back when a screen on top of it closes. */
    private ActivityController<ComplaintsListActivity> listScreen;

    /**
     * The splash asks for the camera. The module's Globals outlive a test, as they outlive a screen;
     * FileProvider keeps the storage folders of the first test that used it, and each test has its own.
     */
    @Before
    public void freshStart() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granting CAMERA up front lets the splash go on without asking; the one test that needs
        // the prompt denies it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // An empty selectedStatuses means the first list opened in a test does not refetch on
        // resume, which chooseRole relies on when it decides whether to wait.
        if (Globals.getUsage() != null) {
            Globals.getUsage().selectedStatuses = "";
            Globals.getUsage().allForms = new ArrayList<>();
        }
    }

    @After
    public void backOnline() {
        // Every test ends back online, so a failed offline test does not leave the next one
        // offline.
        offline(false);
    }

    // ---------------------------------------------------------------- roles and statuses

    @Test
    public void rolesAreListedAndTheChosenRoleSyncsStatusesAndSeesItsOwnComplaints() {
        // district1 has two role cards; the second names its officer and district.
        RolesListActivity roles = tapComplaints(SchoolInfoTest.dashboard("district1", "district1pass"));
        RecyclerView cards = roles.findViewById(R.id.my_recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        String second = text(cards.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(second, second.contains("Imran Shah") && second.contains("Valley District"));

        // choose returns every status the filter offers, five here; with only Unsatisfied ticked,
        // role 1 sees just 9101.
        ComplaintsListActivity list = chooseRole(roles, 1);
        assertEquals(Arrays.asList("Pending", "In Progress", "Unsatisfied", "Resolved", "Not Applicable"), choose(list, "Unsatisfied"));
        assertEquals(Arrays.asList("9101"), shown(list));
    }

    // ---------------------------------------------------------------- browse

    @Test
    public void statusFilterPagesLoadsMoreAndRefreshesWithoutDuplicates() {
        ComplaintsListActivity list = openComplaints("district1", "district1pass", 0);
        // With nothing ticked, OK fetches nothing and shows a warning instead, which confirm
        // dismisses.
        choose(list);
        assertTrue(settled().contains("Please select atleast one status"));
        confirm();

        choose(list, "Pending");
        // The first page holds five complaints; load more adds the sixth and hides the button
        // because nothing is left.
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9005"), shown(list));
        View more = list.findViewById(R.id.btn_load_more);
        fetch(list, () -> tap(more), true);
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9005", "9006"), shown(list));
        assertFalse("all are loaded", more.isShown());

        // The pull-to-refresh listener is taken from SwipeRefreshLayout's private mListener field
        // and run directly.
        fetch(list, ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.swipe_layout), "mListener"))::onRefresh, true);
        // A refresh returns to the first page, and the local Complaints table holds five rows, so
        // refreshing replaces the rows instead of adding duplicates.
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9005"), shown(list));
        assertEquals(5, Complaints.count(Complaints.class));

        // Adding Resolved to the filter refetches; one load more then shows Pending's six and
        // Resolved's 9007.
        choose(list, "Pending", "Resolved");
        fetch(list, () -> tap(more), true);
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9005", "9006", "9007"), shown(list));
    }

    // ---------------------------------------------------------------- update

    /** Role 0 must attach a picture; then status, then comment are checked; the update leaves the Pending list. */
    @Test
    public void updateNeedsPictureStatusAndCommentAndLandsInTheHistory() {
        ComplaintsListActivity list = openComplaints("district1", "district1pass", 0);
        choose(list, "Pending");
        // Position 1 in the Pending list is 9002. Each submit checks one thing in turn: first the
        // picture, then the status, then the comment.
        ComplaintDetailsActivityZoner details = openComplaint(list, 1);
        tap(details.findViewById(R.id.btn_submit));
        assertEquals("Please take picture.", ShadowToast.getTextOfLatestToast());
        takePicture(details);
        tap(details.findViewById(R.id.btn_submit));
        assertEquals("Please select status first.", ShadowToast.getTextOfLatestToast());
        status(details, "Resolved");
        ((EditText) details.findViewById(R.id.et_description)).setText("   ");
        tap(details.findViewById(R.id.btn_submit));
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());

        ((EditText) details.findViewById(R.id.et_description)).setText("Pump repaired");
        tap(details.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("Complaint 9002 is now Resolved"));
        confirm();
        assertTrue(details.isFinishing());

        // Back on the list, the refetch no longer shows 9002 under Pending; under Resolved it is
        // listed before 9007.
        backTo(list);
        assertEquals(Arrays.asList("9001", "9003", "9004", "9005", "9006"), shown(list));
        choose(list, "Resolved");
        assertEquals(Arrays.asList("9002", "9007"), shown(list));
        ComplaintDetailsActivityZoner resolved = openComplaint(list, 0);
        String history = text(resolved.findViewById(R.id.ll_history));
        assertTrue(history, history.contains("History No. 1") && history.contains("Imran Shah"));
        boolean picture = false;
        // The history must hold an ImageView, which shows that the attached picture was kept with
        // the update.
        for (View v : all(resolved.findViewById(R.id.ll_history))) picture |= v instanceof ImageView;
        assertTrue("the picture is in the history", picture);
    }

    // ---------------------------------------------------------------- offline, resend

    /** As head, marks the second pending complaint Not Applicable, with a picture, while offline. */
    private ComplaintsListActivity headSavesAPendingComplaintOffline(Dashboard dashboard) {
        // Role 0 is the head; position 2 of Pending is 9003, which becomes Not Applicable.
        ComplaintsListActivity head = chooseRole(tapComplaints(dashboard), 0);
        choose(head, "Pending");
        saveOffline(openComplaint(head, 2), "Not Applicable", true);
        return head;
    }

    /** Updates saved offline are sent by the next splash, whichever role it is for, each as the role that made it. */
    @Test
    public void updatesSavedOfflineAreSentByTheNextSplashAsTheRoleThatMadeThem() {
        Dashboard dashboard = SchoolInfoTest.dashboard("district1", "district1pass");
        ComplaintsListActivity head = headSavesAPendingComplaintOffline(dashboard);
        // The offline update was not sent, so after the refetch 9003 still sits in Pending and
        // position 3 is 9004.
        backTo(head);
        saveOffline(openComplaint(head, 3), "In Progress", true);
        assertEquals(2, ClassComplaintUnsent.count(ClassComplaintUnsent.class));
        head.onBackPressed();

        // Opening role 1 runs its splash, which sends both of role 0's saved updates, leaving the
        // unsent table empty, while role 1's own list still shows only 9101.
        ComplaintsListActivity monitor = chooseRole(tapComplaints(dashboard), 1);
        assertEquals(0, ClassComplaintUnsent.count(ClassComplaintUnsent.class));
        choose(monitor, "Unsatisfied");
        assertEquals(Arrays.asList("9101"), shown(monitor));
        monitor.onBackPressed();

        // Back as role 0, 9003 and 9004 appear under their new statuses, so each update was sent
        // as role 0.
        ComplaintsListActivity again = chooseRole(tapComplaints(dashboard), 0);
        choose(again, "In Progress", "Not Applicable");
        assertEquals(Arrays.asList("9003", "9004"), shown(again));
    }

    /** A splash that first has to ask for the camera sends the saved updates once it is granted. */
    @Test
    public void updatesSavedOfflineAreSentWhenTheSplashIsGrantedTheCamera() {
        Dashboard dashboard = SchoolInfoTest.dashboard("district1", "district1pass");
        ComplaintsListActivity head = headSavesAPendingComplaintOffline(dashboard);
        head.onBackPressed();

        // With CAMERA denied, the splash asks for it before it does anything else.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        RolesListActivity roles = tapComplaints(dashboard);
        tap(((RecyclerView) roles.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(0).itemView);
        SplashScreen splash = start(SplashScreen.class, roles);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // The permission prompt is taken off the started list here, so the next started activity
        // read below is the one the splash opens.
        shadowOf(splash).getNextStartedActivity(); // the permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered as the system would; only then does the splash send the saved
        // update and open the list.
        splash.onRequestPermissionsResult(SplashScreen.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ComplaintsListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ClassComplaintUnsent.count(ClassComplaintUnsent.class));
    }

    @Test
    public void unsentListFromTheMenuSendsTheTappedUpdate() {
        // markaz1 starts with nothing unsent, so the menu shows a toast instead of opening the
        // list. Its update is saved without a picture.
        ComplaintsListActivity list = openComplaints("markaz1", "markaz1pass", 0);
        menu(list, R.id.item_unsent);
        assertEquals("No Unsent Activities", ShadowToast.getTextOfLatestToast());
        choose(list, "Pending");
        saveOffline(openComplaint(list, 1), "In Progress", false);
        backTo(list);

        menu(list, R.id.item_unsent);
        // The unsent list's first row is the saved update of 9202; sending it from there succeeds,
        // closes the screen and empties the table.
        UnsentListActivity unsent = start(UnsentListActivity.class, list);
        RecyclerView rows = unsent.findViewById(R.id.my_recycler_view);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(row).contains("Complaint No. 9202"));
        tap(row.findViewById(R.id.btn_send));
        assertTrue(settled().contains("Complaint 9202 is now In Progress"));
        confirm();
        assertTrue(unsent.isFinishing());
        assertEquals(0, ClassComplaintUnsent.count(ClassComplaintUnsent.class));
    }

    // ---------------------------------------------------------------- profile, logout; first-time user

    @Test
    public void profileShowsTheOfficerAndLogoutSendsTheNextVisitToLogin() {
        Dashboard dashboard = SchoolInfoTest.dashboard("markaz1", "markaz1pass");
        ComplaintsListActivity list = chooseRole(tapComplaints(dashboard), 0);
        menu(list, R.id.item_profile);
        ActivityUserProfile profile = start(ActivityUserProfile.class, list);
        // The profile shows the officer's name, designation and phone number.
        String shown = text(profile.findViewById(R.id.layout_scrollview));
        assertTrue(shown, shown.contains("Tariq Mehmood") && shown.contains("Assistant Education Officer") && shown.contains("03004444444"));

        // Logout starts LoginActivity and finishes the list; the next role tap sends the splash to
        // LoginActivity instead of the list.
        menu(list, R.id.item_complaints_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        RolesListActivity roles = tapComplaints(dashboard);
        tap(((RecyclerView) roles.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(0).itemView);
        SplashScreen splash = start(SplashScreen.class, roles);
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** A tap on an item of the screen's options menu (it must be there). */
    static void menu(Activity screen, int item) {
        // The options menu is built into a spare PopupMenu's Menu only to assert that the item
        // exists, since clickMenuItem goes ahead whether or not the item is there.
        Menu menu = new PopupMenu(screen, null).getMenu();
        screen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(item));
        shadowOf(screen).clickMenuItem(item);
    }

    static RolesListActivity tapComplaints(Dashboard dashboard) {
        ((GridView) dashboard.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        return start(RolesListActivity.class, dashboard);
    }

    /**
     * Taps a role; the splash starts, syncs the statuses and opens the complaint list. Online, a list
     * that opens while the module's Globals hold a status selection (an earlier role's) fetches it
     * on resume; that answer is awaited, or it could land in the middle of the next step.
     */
    ComplaintsListActivity chooseRole(RolesListActivity roles, int role) {
        // The splash is started from the roles screen's intent, and its own next started activity
        // must be the complaint list.
        tap(((RecyclerView) roles.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(role).itemView);
        SplashScreen splash = start(SplashScreen.class, roles);
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ComplaintsListActivity.class.getName(), next.getComponent().getClassName());
        // The list is only created here so that the refetch decision below reads Globals as the
        // splash left them, before the rest of the lifecycle runs inside fetch.
        listScreen = Robolectric.buildActivity(ComplaintsListActivity.class, next).create();
        // A refetch is awaited only when the app sees the internet as available and a status
        // selection is already held; otherwise the adapter would never change and the wait could
        // not end.
        boolean refetches = Globals.getUsage().isInternetAvailable() && !Globals.getUsage().selectedStatuses.isEmpty();
        fetch(listScreen.get(), () -> listScreen.start().postCreate(null).resume().visible().topActivityResumed(true), refetches);
        return listScreen.get();
    }

    ComplaintsListActivity openComplaints(String user, String password, int role) {
        return chooseRole(tapComplaints(SchoolInfoTest.dashboard(user, password)), role);
    }

    /** Leaves exactly these statuses ticked in the status filter, presses OK and waits for the list; gives every status offered. */
    static List<String> choose(ComplaintsListActivity list, String... statuses) {
        // An item is clicked only when its checked state differs from whether it is wanted. For
        // example, with Pending already ticked and Pending and Resolved wanted, only Resolved is
        // clicked.
        tap(list.findViewById(R.id.mySpinner));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            offered.add(items.getAdapter().getItem(i).toString());
            if (Arrays.asList(statuses).contains(offered.get(i)) != items.isItemChecked(i)) items.performItemClick(null, i, i);
        }
        // A fetch is awaited only when some status was chosen, because an empty choice shows a
        // warning instead.
        fetch(list, () -> tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE)), statuses.length > 0);
        return offered;
    }

    /** Runs a step of the list screen and, if it fetches, waits until the list shows the answer. */
    static void fetch(ComplaintsListActivity list, Runnable step, boolean fetches) {
        // The answer counts as arrived when a different adapter object is set, so this relies on
        // each answer installing a new adapter.
        RecyclerView cards = list.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<?> before = cards.getAdapter();
        step.run();
        if (fetches) Wait.until(() -> cards.getAdapter() != before);
    }

    static List<String> shown(ComplaintsListActivity list) {
        // The complaint ids are listed in the adapter's order, which is the order on screen.
        List<String> ids = new ArrayList<>();
        for (Complaints c : ((ListAdaperComplaints) ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter()).getmDataset())
            ids.add(c.complaintId);
        return ids;
    }

    ComplaintDetailsActivityZoner openComplaint(ComplaintsListActivity list, int index) {
        RecyclerView cards = list.findViewById(R.id.my_recycler_view);
        // Rows off screen have no view holder, so the list is scrolled and the holder is waited
        // for before tapping.
        cards.scrollToPosition(index);
        Wait.until(() -> cards.findViewHolderForAdapterPosition(index) != null);
        tap(cards.findViewHolderForAdapterPosition(index).itemView);
        // The list is paused, as the system would when the details screen covers it, so backTo can
        // resume it.
        listScreen.pause();
        return start(ComplaintDetailsActivityZoner.class, list);
    }

    /** The details screen closed: the list comes back to the front (and refetches, online). */
    void backTo(ComplaintsListActivity list) {
        // Resuming the list always refetches here, so this wait needs the network on.
        fetch(list, listScreen::resume, true);
    }

    static void status(ComplaintDetailsActivityZoner details, String name) {
        Spinner spinner = details.findViewById(R.id.sp_status);
        // Every item equal to the name is selected; a name the spinner lacks leaves the selection
        // unchanged.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(name)) spinner.setSelection(i);
        Wait.until(() -> true);
    }

    /** The camera app's part of the capture: it writes a JPEG where the intent says and reports OK. */
    static void takePicture(ComplaintDetailsActivityZoner details) {
        // Tapping the image area must start an IMAGE_CAPTURE intent; its EXTRA_OUTPUT uri is where
        // the picture has to go.
        tap(details.findViewById(R.id.rl_image_resolver));
        Intent camera = shadowOf(details).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = details.getContentResolver().openOutputStream(output)) {
            // A 64 by 48 black JPEG is written through the content resolver to that uri.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The result carries no data intent, so the picture reaches the screen only through the
        // file at the output uri.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse("the picture replaces the hint", details.findViewById(R.id.tv_resolve_image).isShown());
    }

    /** Fills the update and submits it with no network: the app keeps it and closes the screen. */
    void saveOffline(ComplaintDetailsActivityZoner details, String status, boolean picture) {
        // The update is filled in before going offline, so only the submit meets the missing
        // network; going online again afterwards leaves the next steps online.
        if (picture) takePicture(details);
        status(details, status);
        ((EditText) details.findViewById(R.id.et_description)).setText("Visited the school");
        offline(true);
        tap(details.findViewById(R.id.btn_submit));
        assertTrue(settled().contains("Activity saved in phone"));
        confirm();
        assertTrue(details.isFinishing());
        offline(false);
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Each TextView's text is followed by a newline; buttons and edit fields are TextViews
        // too, so their text is included.
        for (View v : all(view)) if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        return out.toString();
    }
}
