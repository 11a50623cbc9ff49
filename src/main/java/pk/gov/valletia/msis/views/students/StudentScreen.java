/*
 * Hosts the student list or the attendance screen for one class. onCreate reads the class and
 * screen settings from the launching Intent into fields, and initApp then puts the matching
 * fragment in the container, with those same values as its arguments. For attendance, the back key
 * asks for confirmation before the activity is left.
 */
package pk.gov.valletia.msis.views.students;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class StudentScreen extends BaseActivity {


    /**
     * Class id taken from the Intent extra and copied into the fragment's arguments; it is null
     * when the extra is absent.
     */
    private String class_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is inflated by hand so ScalingUtil can resize the whole view tree before it
        // becomes the content view.
        final View decorView = getLayoutInflater().inflate(
                R.layout.student_screen, null);

        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(decorView);

        setContentView(decorView);

        Intent intent = getIntent();
        class_id = intent.getStringExtra(Constants.class_id);
        // class_section_id, class_number, screenType and fragmentPositionCurrent are not declared
        // in this class but come from the base class; an int extra that is absent falls back to 0.
        class_section_id = intent.getIntExtra(Constants.class_section_id, 0);

        // The extra holds an enum ordinal and defaults to ENROLLMENT; an ordinal outside values()
        // throws ArrayIndexOutOfBoundsException.
        screenType = Constants.ScreenType.values()[intent.getIntExtra(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];

        // Summary modes fold into their detail modes; for example, ATTENDANCE_SUMMARY becomes
        // ATTENDANCE, which selects AttendanceFragment and turns on the back-key confirmation.
        if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY)
            screenType = Constants.ScreenType.ENROLLMENT;
        else if (screenType == Constants.ScreenType.ATTENDANCE_SUMMARY)
            screenType = Constants.ScreenType.ATTENDANCE;

        class_number = intent.getIntExtra(Constants.class_number, 0);
        fragmentPositionCurrent = intent.getIntExtra(Constants.dashboard_position, 0);


        // Called only after every field above is set, so base-class setup sees the Intent values.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initApp() {

        super.initApp();
        updateFragment(screenType);
    }

    private void updateFragment(Constants.ScreenType screenType) {
        // Looks for an existing fragment, using the screen type's ordinal as the id; a new
        // fragment is built only when none is found.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(screenType.ordinal());

        if (fragment == null) {
            // Only ATTENDANCE gets AttendanceFragment; every other type, ENROLLMENT included, gets
            // StudentFragment.
            if (screenType == Constants.ScreenType.ATTENDANCE)
                fragment = new AttendanceFragment();
            else
                fragment = new StudentFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putString(Constants.class_id, class_id);
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);
        bundle
                .putInt(Constants.dashboard_position,
                        fragmentPositionCurrent);

        fragment.setArguments(bundle);
        // Keeps the fragment instance across configuration changes.
        fragment.setRetainInstance(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (screenType == Constants.ScreenType.ATTENDANCE)
            confirmAction();
        else
            super.onBackPressed();
    }

    private void confirmAction() {
        AppUtil.showDialog(this, getString(R.string.exit_attendance_message),
                getString(R.string.confirm), getString(R.string.exit_attendance),

                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The qualified super call skips this class's override, so confirming
                        // leaves the screen instead of reopening the dialog.
                        StudentScreen.super.onBackPressed();
                    }
                }, getString(R.string.dialog_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancel only closes the dialog and the activity stays open.
                        sDialog.dismissWithAnimation();
                    }
                }, 3);
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }
}
