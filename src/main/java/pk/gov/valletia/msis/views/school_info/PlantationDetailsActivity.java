package pk.gov.valletia.msis.views.school_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

/**
 * Shows PlantationDetailsFragment in fragmentContainerLayout with no navigation.
 */
public class PlantationDetailsActivity extends BaseActivity {

    @Override public boolean isNavigationShow() { return false; }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plantation_details_activity);
        if (savedInstanceState == null) {
            bindFragment();
        }
    }

    /**
     * A new fragment is added on onCreate when there is no saved state. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void bindFragment() {
        PlantationDetailsFragment fragment = new PlantationDetailsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainerLayout, fragment)
                .commitAllowingStateLoss();
    }
}
