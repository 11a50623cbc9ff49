package pk.gov.valletia.msis;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.msis.schooleducationresolver.ComplaintsListActivity;
import pk.gov.valletia.msis.schooleducationresolver.RolesListActivity;
import pk.gov.valletia.msis.schooleducationresolver.SplashScreen;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.views.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @Test
    public void explore() {
        ComplaintsListActivity list = openComplaints("district1", "district1pass", 0);
        choose(list, 0);
        RecyclerView rv = list.findViewById(R.id.my_recycler_view);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        System.out.println("ITEMS " + rv.getAdapter().getItemCount() + " " + Globals.getUsage().allForms.size());
    }

    static ComplaintsListActivity openComplaints(String user, String password, int role) {
        Dashboard dashboard = SchoolInfoTest.dashboard(user, password);
        ((GridView) dashboard.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        RolesListActivity roles = SchoolInfoTest.start(RolesListActivity.class, dashboard);
        RecyclerView list = roles.findViewById(R.id.my_recycler_view);
        System.out.println("ROLES " + list.getChildCount());
        SchoolInfoTest.tap(list.findViewHolderForAdapterPosition(role).itemView);
        SplashScreen splash = SchoolInfoTest.start(SplashScreen.class, roles);
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return SchoolInfoTest.start(ComplaintsListActivity.class, splash);
    }

    /** Ticks these statuses in the status filter and presses OK. */
    static void choose(ComplaintsListActivity list, int... items) {
        list.findViewById(R.id.mySpinner).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i : items) d.getListView().performItemClick(d.getListView().getChildAt(i), i, i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
    }
}
