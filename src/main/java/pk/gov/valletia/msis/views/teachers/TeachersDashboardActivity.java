/*
 * Teacher dashboard screen: onCreate inflates and scales the layout, binds views, registers for a
 * local sync-completed broadcast and starts a sync. When that broadcast arrives, the receiver sets
 * a flag, fills the teacher info text from HTML and may show a one-time welcome dialog asking the
 * teacher to verify their profile. onResume refreshes the text only after a sync has finished.
 * Tapping a section opens the profile, opens transfers only when the stored mark status is
 * "correct", or shows a toast.
 */
package pk.gov.valletia.msis.views.teachers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class TeachersDashboardActivity extends BaseActivity {

    @BindView(R.id.teacherInfoTextView)
    TextView teacherInfoTextView;

    /**
     * Stays false until the sync broadcast arrives, so onResume renders the info text only after a
     * completed sync.
     */
    private boolean isSyncCompleted = false;

    private BroadcastReceiver syncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Set before updating so that any later onResume also refreshes the text.
            isSyncCompleted = true;
            updateTeacherInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is scaled before it is attached by setContentView.
        View contentView = View.inflate(this, R.layout.teachers_dashboard_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(contentView);
        setContentView(contentView);

        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);

        // Registered before performSync, so a completion broadcast sent during the sync still
        // reaches the receiver.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(syncCompleteReceiver,
                new IntentFilter(Constants.ACTION_SYNC_COMPLETED));
        performSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the manager would keep this inner
        // receiver, and through it the destroyed activity.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(syncCompleteReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isSyncCompleted)
            teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));
    }

    private void updateTeacherInfo() {
        teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));
        displayWelcomeMsgAlert();

    }

    private void displayWelcomeMsgAlert() {
        // This flag makes the dialog a one-time message; it is stored as true only after the
        // dialog is shown.
        boolean isShow = AppPreferences.getBoolean("KEY_PREF_TRANSFER_WELCOME_MSG", false);
        String string_st_mark_status = AppPreferences.getString("st_mark_status", "");

        // Shows only if the dialog has not been shown and the status is not "correct"; for
        // example, an empty status with the flag false shows it, while "correct" skips it.
        if (!isShow && !AppUtil.getValue(string_st_mark_status).equals("correct")) {

            // Falls back to 0 when no teacher id has been stored.
            int st_id = AppPreferences.getInt("st_id", 0);
            Teacher teacherProfile = (Teacher) DbHelper.getInstance().getTeacherWhere("teacher_id = " + st_id);
            // With no matching teacher, no dialog appears and the flag stays false, so a later
            // sync tries again.
            if (teacherProfile != null) {

                String teacherName = AppUtil.getValue(teacherProfile.getPerson_name());
                String teacherUrduName = AppUtil.getValue(teacherProfile.getUrdu_name());

                // The English name is preferred; if it is empty the Urdu name is used, giving
                // "Welcome " followed by that name.
                teacherName = "Welcome " + (teacherName.isEmpty() ? teacherUrduName : teacherName);
                AppUtil.showDialog(this, getString(R.string.verify_profile_msg), teacherName, getString(R.string.dialog_ok),
                        null, null, null, 0);
                AppPreferences.putBoolean("KEY_PREF_TRANSFER_WELCOME_MSG", true);
            }

        }

    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // item_dashboard is hidden only when the superclass reports that the menu was built; true
        // is returned either way so the menu is shown.
        if (super.onCreateOptionsMenu(menu))
            this.item_dashboard.setVisible(false);

        return true;
    }

    @OnClick(R.id.myProfileSectionLayout)
    public void onMyProfileSectionClicked() {
        startActivity(new Intent(this, TeacherProfileActivity.class));
    }

    @OnClick(R.id.transferSectionLayout)
    public void onTransferSectionClicked() {

        String string_st_mark_status = AppPreferences.getString("st_mark_status", "");
        // Transfers open only for a status of "correct"; any other status shows the verify-profile
        // dialog instead.
        if (!AppUtil.getValue(string_st_mark_status).equals("correct")) {
            AppUtil.showDialog(this, getString(R.string.verify_profile_msg), "Verify Profile", getString(R.string.dialog_ok),
                    null, null, null, 3);
        } else {
            startActivity(new Intent(this, TransferNavigationActivity.class));
        }

    }

    @OnClick(R.id.documentsSectionLayout)
    public void onDocumentsSectionClicked() {
        Toast.makeText(this, "Documents section will be available soon.", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.classesSectionLayout)
    public void onResultsSectionLayout() {
        Toast.makeText(this, "Classes section will be available soon.", Toast.LENGTH_SHORT).show();
    }

}
