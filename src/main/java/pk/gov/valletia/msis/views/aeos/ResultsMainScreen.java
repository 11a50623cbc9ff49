/*
 * Results version of the summary screen. It marks the screen type as RESULTS and copies the stored
 * results level into selected_level before SummaryScreen.onCreate runs. updateFragment then shows
 * a result fragment in the container, reusing one already tagged with the screen type's name, or
 * else creating a PECResultFragment when the type is PEC and an LNDResultFragment otherwise. Back
 * presses go to a registered listener instead of the default handling.
 */
package pk.gov.valletia.msis.views.aeos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

public class ResultsMainScreen extends SummaryScreen {
    /**
     * Receives every back press; set through setListener.
     */
    private SummaryStats.onBackPressListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenType = Constants.ScreenType.RESULTS;
        AppPreferences.putString("selected_level", AppPreferences.getString("r_level", ""));
        super.onCreate(savedInstanceState);

    }

    @Override
    public void updateFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.screen_type, screenType.ordinal());
        bundle.putString(Constants.level, AppPreferences.getString("selected_level", ""));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(screenType.name());
        // Arguments go only to a newly created fragment; one found by its tag keeps the arguments
        // it was created with.
        if (fragment == null) {

            if(screenType == Constants.ScreenType.PEC){
                bundle.putInt(Constants.class_number,class_number);
                fragment =  new PECResultFragment();
            }else {
                fragment = new LNDResultFragment();
            }
            fragment.setArguments(bundle);
        }

        fragment.setRetainInstance(true);
        transaction.replace(R.id.container, fragment, screenType.name());
        transaction.commit();
    }
    @Override
    public void updateScreenTitle(String currentScreenName) {
        super.updateScreenTitle(currentScreenName);
        findViewById(R.id.tv_small_screen_name).setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        // Without a listener, a back press does nothing, because the default handling is never
        // called.
        if (listener != null) {
            listener.onBackPress();
        }
    }

    public void setListener(SummaryStats.onBackPressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isNavigationShow() {
        return true;
    }


}
