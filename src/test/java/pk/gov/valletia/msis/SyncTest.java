/*
 * Exercises data sync and the offline queue against the local database. Each test starts with
 * READ_PHONE_STATE granted and the students, classes, teachers, school info and offline tables
 * cleared. Each ends by emptying the offline queue. Tests log in with App.loginTo, queue work with
 * AppUtil.saveToOffline, run App.runSync or PecRegistrationPrepService, then count rows with raw
 * SQL through count. preparePec listens for the local broadcast the service sends and returns the
 * intent it delivers.
 */
package pk.gov.valletia.msis;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.services.PecRegistrationPrepService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void freshDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clearing these five tables makes each test start like a device with no synced data,
        // whatever an earlier test in the JVM left behind.
        DbHelper.getInstance().clearTables("StudentsData", "ClassData", "Teachers", "School_Info", "OfflineActivity");
    }

    /** Refused rows stay queued; later tests in this JVM start without them. */
    @After
    public void emptyQueue() {
        DbHelper.getInstance().deleteOfflineActivityWhere(null);
    }

    @Test
    public void syncFillsTheTablesOfEachRoleAndTheNextUserStartsClean() {
        Activity head = App.loginTo("head1", "head1pass");
        App.runSync();
        assertTrue(AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false));
        // After head1's sync, school 5001 has four students and four classes, teachers 301 to 303
        // are present, and there is exactly one school row.
        assertEquals(4, count("StudentsData WHERE school_id = 5001"));
        assertEquals(4, count("ClassData WHERE school_idFk = 5001"));
        assertEquals(3, count("Teachers WHERE teacher_id IN (301, 302, 303)"));
        assertEquals(1, count("School_Info"));
        // Exiting through the menu and answering Yes ends head1's session before the next user
        // logs in.
        shadowOf(head).clickMenuItem(R.id.item_exit);
        App.press("Yes");

        App.loginTo("markaz1", "markaz1pass");
        // Zero before markaz1 syncs shows the exit cleared head1's school data itself, rather than
        // the new sync overwriting it.
        assertEquals(0, count("StudentsData WHERE school_id = 5001"));
        App.runSync();
        assertTrue(AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false));
        // markaz1's sync fills the summary tables instead of the student tables, with the school
        // keyed by x_name.
        assertEquals(1, count("school_summary WHERE x_name = '37110001'"));
        assertEquals(3, count("class_summary"));
    }

    @Test
    public void syncKeepsTheSessionWhenTheSystemRefusesTheDeviceId() {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // With the phone-state permission refused at the TelephonyManager, reading the device id
        // fails, yet the sync must still report success.
        shadowOf(phone).setReadPhoneStatePermission(false);
        App.loginTo("head1", "head1pass");
        App.runSync();
        assertTrue(AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false));
    }

    @Test
    public void queueIsSentOldestFirstDeletingWhatTheServerTookAndStopsAtARefusal() {
        Activity head = App.loginTo("head1", "head1pass");
        App.runSync();
        DbHelper db = DbHelper.getInstance();
        // A school-info edit is queued with 0 as the record key, and it sits ahead of the drop-out
        // in the queue.
        AppUtil.saveToOffline(Constants.edit_school_info, params("s_street_name", "Canal Road East"), 0);
        // dropped without a reason: the server refuses it
        AppUtil.saveToOffline(Constants.drop_out, params("s_id", "9004"), db.getStudentsWhere("student_id = 9004").getPk_id());

        // Choosing sync from the menu and answering Yes starts the queue upload, and App.runSync
        // follows it.
        shadowOf(head).clickMenuItem(R.id.item_sync);
        App.press("Yes");
        App.runSync();
        // Only the drop_out remains: the street-name edit went first and was deleted once
        // accepted, and the refusal stopped the run with its row kept.
        ArrayList<OfflineActivity> left = db.getOfflineActivities();
        assertEquals(1, left.size());
        assertEquals(Constants.drop_out, left.get(0).getType());
        // The edit is applied locally and student 9004 is still present, because its drop-out was
        // not accepted.
        assertEquals(1, count("School_Info WHERE s_street_name = 'Canal Road East'"));
        assertEquals(1, count("StudentsData WHERE student_id = '9004'"));
    }

    @Test
    public void queuedWorkOnOneRecordKeepsEachTypeInItsPlace() {
        App.loginTo("head1", "head1pass");
        // Three saves target record 7: an edit, a delete and a second edit of the same type.
        AppUtil.saveToOffline(Constants.edit_enrollment, params("s_name", "Ali"), 7);
        AppUtil.saveToOffline(Constants.delete_enrollment, params("s_id", "9001"), 7);
        AppUtil.saveToOffline(Constants.edit_enrollment, params("s_name", "Ali Hassan"), 7);

        ArrayList<OfflineActivity> queue = DbHelper.getInstance().getOfflineActivities();
        // Two rows, not three: the later edit_enrollment merged into the earlier one, which keeps
        // its place ahead of the delete but carries the newest s_name.
        assertEquals(2, queue.size());
        assertEquals(Constants.edit_enrollment, queue.get(0).getType());
        assertEquals("Ali Hassan", AppUtil.stringToMap(queue.get(0).getParams()).get("s_name"));
        assertEquals(Constants.delete_enrollment, queue.get(1).getType());
    }

    @Test
    public void pecPreparationStopsAtAStuckQueueElseRefetchesTheStudents() {
        App.loginTo("head1", "head1pass");
        // dropped without a reason: the server refuses it, so it stays queued
        AppUtil.saveToOffline(Constants.drop_out, params("s_id", "9004"), 4);
        // With a refused drop_out stuck in the queue, the service reports failure with an
        // administrator message and does not refetch, so school 5001 still has no students.
        Intent stuck = preparePec();
        assertFalse(stuck.getBooleanExtra(PecRegistrationPrepService.KEY_PREPARE_RESULT_FLAG, true));
        assertEquals("Please contact administrator", stuck.getStringExtra(PecRegistrationPrepService.KEY_PREPARE_RESULT_MSG));
        assertEquals(0, count("StudentsData WHERE school_id = 5001"));

        // Once the queue is emptied, the same preparation succeeds and reloads the four students.
        DbHelper.getInstance().deleteOfflineActivityWhere(null);
        assertTrue(preparePec().getBooleanExtra(PecRegistrationPrepService.KEY_PREPARE_RESULT_FLAG, false));
        assertEquals(4, count("StudentsData WHERE school_id = 5001"));
    }

    /** Starts the preparation service as PecRegistrationFragment does and returns its broadcast. */
    private static Intent preparePec() {
        // A one-element array lets the anonymous receiver hand its intent back to this method.
        Intent[] result = new Intent[1];
        // The receiver is registered before the service starts, so the broadcast cannot be sent
        // before anyone listens.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter(PecRegistrationPrepService.PEC_PREPARE_BROADCAST));
        Intent prepare = new Intent(RuntimeEnvironment.getApplication(), PecRegistrationPrepService.class);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, as the system would
        // after creating the service.
        Robolectric.buildService(PecRegistrationPrepService.class, prepare).create().startCommand(0, 1);
        // Returns only once the receiver has stored the broadcast in result[0].
        Wait.until(() -> result[0] != null);
        return result[0];
    }

    private static HashMap<String, String> params(String key, String value) {
        // Each queued payload starts from AppUtil.getDefaultParams with one key added or
        // overwritten.
        HashMap<String, String> p = AppUtil.getDefaultParams();
        p.put(key, value);
        return p;
    }

    static long count(String from) {
        // from is pasted after FROM as given, so callers pass a table name with an optional WHERE
        // clause. For example, count("School_Info") runs SELECT COUNT(*) FROM School_Info.
        return DatabaseUtils.longForQuery(DbHelper.getInstance().getReadableDatabase(), "SELECT COUNT(*) FROM " + from, null);
    }
}
