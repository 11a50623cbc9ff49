/*
 * Hosts EnrollmentTargetFragment in the fragmentContainerLayout of its screen layout, with the
 * base navigation turned off.
 */
package pk.gov.valletia.msis.views.students;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class EnrollmentTargetsActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enrollment_targets_screen);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would place a second copy.
        if (savedInstanceState == null) {
            attachEnrollmentFragment();
        }
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    private void attachEnrollmentFragment() {
        EnrollmentTargetFragment fragment = new EnrollmentTargetFragment();
        // commitAllowingStateLoss lets the add go through even when the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
    }
}
