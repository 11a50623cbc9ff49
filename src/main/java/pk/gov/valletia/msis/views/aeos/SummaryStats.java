/*
 * Shows a student status summary screen on top of SummaryScreen, with Rejected, In Process and
 * Enrolled columns per class or per school. onCreate first writes the viewer's level and unit name
 * into AppPreferences, and only then runs the base setup. updateFragment reads those values back
 * and passes them as arguments to a StudentStatFragment in R.id.container. Back presses go to a
 * registered listener instead of the default handling.
 */
package pk.gov.valletia.msis.views.aeos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

public class SummaryStats extends SummaryScreen {

    public interface onBackPressListener {
        void onBackPress();
    }

    private onBackPressListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the type is already in place for any work the base
        // class does while it is being created.
        screenType = Constants.ScreenType.STUDENT_STAT_SUMMARY;
        // The selected level starts at the user's own role level; updateFragment reads it back
        // from this key.
        AppPreferences.putString("selected_level", AppPreferences.getString("r_level",""));
        // The subtitle names the user's own unit too, as login stored it (district_name, tehsil_name, markaz_name).
        AppPreferences.putString(Constants.screen_name, AppPreferences.getString(AppPreferences.getString("r_level", "") + "_name", ""));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initApp() {
        super.initApp();
    }

    @Override
    public String[] getHeaders() {
        // Only SCHOOL_WISE gets a School column; onCreate sets STUDENT_STAT_SUMMARY, so this shows
        // Class unless screenType is changed later.
        return screenType == Constants.ScreenType.SCHOOL_WISE ? new String[]{"#","School"," Rejected ","In Process"," Enrolled "} : new String[]{"#","Class"," Rejected ","In Process"," Enrolled "};
    }

    @Override
    public void updateScreenTitle(String title) {
        // The base title always comes from getScreenTitle(); the title passed in goes to the small
        // subtitle view, which is made visible.
        super.updateScreenTitle(getScreenTitle());
        ((TextView) findViewById(R.id.tv_small_screen_name)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_small_screen_name)).setText(title);
    }

    public void setListener(onBackPressListener listener) {
        this.listener = listener;
    }

    public void showHide(boolean show) {
        segmentedGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateTitleOfSegmentedTab(int tab, String title) {
        // A null group or an index past the last child is ignored; every child is cast to
        // RadioButton.
        if (segmentedGroup != null && tab < segmentedGroup.getChildCount()) {
            ((RadioButton) segmentedGroup.getChildAt(tab)).setText(title);
        }
    }

    @Override
    public void updateFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An already placed fragment with this tag is reused and gets new arguments; a new
        // StudentStatFragment is made only when none exists.
        Fragment fragment = fragmentManager.findFragmentByTag(screenType.name());
        if (fragment == null) {
            fragment = new StudentStatFragment();
        }
        String level = AppPreferences.getString("selected_level", "");
        Bundle args = new Bundle();
        args.putInt(Constants.screen_type, screenType.ordinal());
        args.putInt(Constants.class_number, class_number);
        args.putString(Constants.level, level);
        args.putString(Constants.id, AppUtil.getIdForLevel(level));
        args.putString(Constants.screen_name,  AppPreferences.getString(Constants.screen_name,""));

        fragment.setArguments(args);
        // Keeps the fragment instance across configuration changes.
        fragment.setRetainInstance(true);
        // The tag is the screen type's name, so the next call's findFragmentByTag finds this
        // fragment.
        transaction.replace(R.id.container, fragment, screenType.name());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so with no listener a back press does nothing.
        if(listener != null){
            listener.onBackPress();
        }
    }
    @Override
    public boolean isNavigationShow() {
        return true;
    }

}
