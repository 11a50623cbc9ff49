package pk.gov.valletia.msis.views.aeos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

/**
 * Activity hosting AEOTeacherFragment. It forwards back presses to it instead of finishing.
 */
public class AEOTeacherScreen extends SummaryScreen {

    private SummaryStats.onBackPressListener listener;        // interface to communicate with tab fragment


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        screenType = Constants.ScreenType.TEACHERS;
        AppPreferences.putString("selected_level", AppPreferences.getString("r_level", ""));
        // The subtitle names the user's own unit too, as login stored it (district_name, tehsil_name, markaz_name).
        AppPreferences.putString(Constants.screen_name, AppPreferences.getString(AppPreferences.getString("r_level", "") + "_name", ""));
        super.onCreate(savedInstanceState);
    }

    /**
     * Invoked from parent when required to display new fragment
     */
    @Override
    public void updateFragment() {
        String level = AppPreferences.getString("selected_level", "");
        Bundle data = new Bundle();
        data.putInt(Constants.screen_type, screenType.ordinal());
        data.putInt(Constants.class_number, class_number);
        data.putString(Constants.level, level);
        data.putString(Constants.screen_name, AppPreferences.getString(Constants.screen_name, ""));
        data.putString(Constants.id, AppUtil.getIdForLevel(level));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // An existing fragment is reused by tag. Its arguments are not replaced, so it keeps the
        // values it was first created with.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(screenType.name());
        if (fragment == null) {
            fragment = new AEOTeacherFragment();
            fragment.setArguments(data);
        }
        fragment.setRetainInstance(true);
        fragmentTransaction.replace(R.id.container, fragment, screenType.name());
        fragmentTransaction.commit();
    }
    /**
     * Responsible to update screen´s title on every specified action or event
     *
     * @param subTitle A String that contain subtitle that should be shown
     *
     * @see AEOTeacherFragment#onPostExecute()
     */
    @Override
    public void updateScreenTitle(String subTitle) {
        // The main title always comes from getScreenTitle. The given text only fills the small
        // subtitle label.
        super.updateScreenTitle(getScreenTitle());
        ((TextView) findViewById(R.id.tv_small_screen_name)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_small_screen_name)).setText(subTitle);
    }

    /**
     * Notify fragment that back has been pressed by passing implemented interface listener
     *
     * @see AEOTeacherFragment#onAttach(android.content.Context)
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes this activity. With no
        // listener set, back does nothing.
        if (listener != null)
            listener.onBackPress();
    }

    /**
     * Set Listener for the parent call
     *
     * @see AEOTeacherFragment
     */
    public void setListener(SummaryStats.onBackPressListener listener) {
        this.listener = listener;
    }

    /**
     * NavigationPanel should be shown on this screen then specified is as true
     * @see SummaryScreen#isNavigationShow()
     */
    @Override
    public boolean isNavigationShow() {
        return true;
    }


}
