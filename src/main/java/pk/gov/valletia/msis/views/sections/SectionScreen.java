/*
 * Hosts SectionFragment in a SummaryScreen-based activity. onCreate reads the section id, screen
 * type, dashboard position and layout from the launching intent before calling the base onCreate.
 * updateFragment hides the horizontal scroll area and places the fragment in the container,
 * reusing one found under the screen type's name.
 */
package pk.gov.valletia.msis.views.sections;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

public class SectionScreen extends SummaryScreen {
    int layout_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        class_section_id = intent.getIntExtra(Constants.class_section_id, 0);
        // The screen type arrives as an enum ordinal, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException. Missing extras fall back to ENROLLMENT, id 0, position 0
        // and fragment_class.
        screenType = Constants.ScreenType.values()[intent.getIntExtra(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];
        fragmentPositionCurrent = intent.getIntExtra(Constants.dashboard_position, 0);
        layout_id = intent.getIntExtra(Constants.layout_id, R.layout.fragment_class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateFragment() {
        findViewById(R.id.horizontal_sv).setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(screenType.name());

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putInt(Constants.class_number, class_number);
        bundle.putInt(Constants.class_section_id, class_section_id);
        bundle.putInt(Constants.dashboard_position, fragmentPositionCurrent);
        bundle.putInt(Constants.layout_id, layout_id);

        // The argument bundle is applied only to a newly created fragment; a reused one keeps its
        // earlier arguments. setRetainInstance keeps the instance across configuration changes.
        if (currentFragment == null) {
            currentFragment = new SectionFragment();

            currentFragment.setArguments(bundle);
            currentFragment.setRetainInstance(true);
        }

        fragmentTransaction.replace(R.id.container, currentFragment, screenType.name());
        fragmentTransaction.commit();
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }
}
