/*
 * Gates app start on the READ_PHONE_STATE permission. onCreate first builds the screen tabs
 * through AppDataManager, then checks whether the permission is held. If it is held, the flag is
 * set and initApp runs at once. If not, the system request is issued and
 * onRequestPermissionsResult decides the outcome: it either calls initApp or shows an error dialog
 * whose OK button closes the activity. initApp is an empty hook, so subclasses put their start-up
 * work there.
 */
package pk.gov.valletia.msis.views;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.utils.AppUtil;

public class BasePermissionActivity extends FragmentActivity {


    protected LinearLayout.LayoutParams[] params;
    /**
     * Must stay equal to the case label in onRequestPermissionsResult, or results of the request
     * will not reach the grant check.
     */
    protected int permsRequestCode = 200;
    /**
     * Becomes true just before initApp runs, on either the direct path or the callback path.
     */
    protected boolean permissionsAllowed = false;
    /**
     * Holds only the permissions that are still missing; populatePermissions rebuilds it on every
     * call, so repeated checks do not pile up duplicates.
     */
    protected ArrayList<String> permissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppDataManager.getInstance().buildScreenTabs();

        askPermissions();

    }

    private void askPermissions() {
        // Must run first, because the size check below reads the freshly rebuilt list.
        populatePermissions();
        if (permissions.size() > 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions.toArray(new String[permissions.size()]),
                        permsRequestCode);
            } else {
                ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions.toArray(new String[permissions.size()]),
                        permsRequestCode);
            }
        } else {
            // Nothing is missing, so no callback will come and the app starts directly.
            permissionsAllowed = true;
            initApp();
        }
    }

    private void populatePermissions() {
        // Without this clear, a second call would re-add READ_PHONE_STATE and request it twice.
        permissions.clear();
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Starts false for an empty array, which the system delivers when the request is
                // interrupted.
                boolean allowed = grantResults.length > 0;
                for (int res : grantResults) {
                    // A single denial makes the whole result denied; an empty grantResults counts
                    // as denied.
                    allowed = allowed && res == PackageManager.PERMISSION_GRANTED;
                }
                permissionsAllowed = allowed;
                if (permissionsAllowed)
                    initApp();
                else{
                    //permission not granted
                    AppUtil.showDialog(
                            BasePermissionActivity.this,
                            getString(R.string.please_allow_permission),
                            getString(R.string.permissions),
                            getString(R.string.dialog_ok),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The activity cannot continue without the permission, so it
                                    // closes once the user acknowledges the dialog.
                                    BasePermissionActivity.this.finish();
                                }
                            },
                            null,
                            null,
                            SweetAlertDialog.ERROR_TYPE
                    );
                }
                break;
        }
    }

    /**
     * Empty by default; it is reached only after the permission is confirmed.
     */
    protected void initApp() {

    }
}
