package pk.gov.valletia.msis.views.aeos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.TeacherSummary;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.widgets.AEOTeacherAdapter;
import pk.gov.valletia.msis.widgets.AEOTeacherSummaryAdapter;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

/**
 * Fragment for the teachers screen. Its level, id and name move one step down the hierarchy on
 * each row click and are restored on back press.
 */
public class AEOTeacherFragment extends StudentStatFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Fields are set before delegating to super.onCreateView. When there are no arguments, the
        // current field values are kept. Missing keys fall back to id "0" and markaz level.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString(Constants.id, "0");
            level = args.getString(Constants.level, Constants.markaz);
            name = args.getString(Constants.screen_name, "");
            searchLevel = level;
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /*
     * Uses interface to communicate with parent activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity. The null check
        // only covers a null context.
        AEOTeacherScreen aeoOverAllStats = (AEOTeacherScreen) context;
        if (aeoOverAllStats != null)
            aeoOverAllStats.setListener(this);
    }

    /**
     * Provides the fragment´s title for the current name.
     *
     * @return screenLabel  A String that fragment´s title.
     */
    @Override
    public String getScreenLabel() {
        return AppUtil.getValue(name);
    }

    /**
     * Provides Table Headers according to the hierarchy level.
     *
     * @return A String Array that contain dynamic headers
     */
    @Override
    public String[] getHeaders() {
        String[] values;
        // Column count must match generateLinearParamsRows: 4 at school level, 5 otherwise. Any
        // unmatched level gets the Tehsil headers.
        if (level.equals(Constants.school))
            values = new String[]{
                    "#", "Name", " Designation ", " Subject "};
        else if (level.equals(Constants.markaz))
            values = new String[]{
                    "#", "School", "Students", "Teachers", "S/T Ratio"};
        else if (level.equals(Constants.tehsil))
            values = new String[]{
                    "#", "Markaz", "Students", "Teachers", "S/T Ratio"};
        else
            values = new String[]{
                    "#", "Tehsil", "Students", "Teachers", "S/T Ratio"};

        return values;
    }

    /**
     * A String that contain message that should display if no data is found
     *
     * @return message that contain information to sync data
     */
    @Override
    public String getEmptyText() {
        return getString(R.string.please_sync_your_data);
    }

    /**
     * Contain logic for getting Stats for current level by using DBHelper class
     *
     * @see DbHelper#getStudentSummary(Constants.ScreenType, String, String)
     */
    @Override
    protected void populateScreenData() {
        // The list is cleared and refilled in place rather than replaced, so the same list object
        // stays in use across refreshes.
        if (summary_list == null)
            summary_list = new ArrayList<>();
        summary_list.clear();
        summary_list.addAll(DbHelper.getInstance().getStudentSummary(screenType, level, id));
    }

    /**
     * Creates new Adapter object for data that is contained by TeacherSummary object:
     *
     * @see TeacherSummary
     */
    @Override
    public BaseListAdapter getAdapter() {

        // School level lists individual teachers. Every other level lists aggregated rows.
        if (!level.equals(Constants.school))
            return new AEOTeacherSummaryAdapter(getActivity(), generateLinearParamsRows(), summary_list, screenType, this);
        return new AEOTeacherAdapter(getActivity(), generateLinearParamsRows(), summary_list, screenType, this);
    }

    /**
     * Generates and sets weights for columns in the list by screen dimensions
     *
     * @return LinearLayout.LayoutParams array that hold layout parameters
     *
     * @see LinearLayout.LayoutParams
     */
    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] paramsRows;
        // Widths are fractions of screen width and every row is 0.1 of it tall. On a 1000 px
        // screen this gives 140+450+200+200 = 990 px plus three 2 px margins, or 996 px.
        if (level.equals(Constants.school)) {
            paramsRows = new LinearLayout.LayoutParams[4];
            paramsRows[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.45), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.1));

        } else {
            // On a 1000 px screen this gives 100+400+160+160+170 = 990 px plus four 2 px margins,
            // or 998 px.
            paramsRows = new LinearLayout.LayoutParams[5];
            paramsRows[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.1), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.4), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.16), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.16), (int) (MainContainer.mScreenWidth * 0.1));
            paramsRows[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.17), (int) (MainContainer.mScreenWidth * 0.1));
        }

        // Starts at 1, so the first column has no left margin.
        for (int i = 1; i < paramsRows.length; i++)
            paramsRows[i].setMargins(2, 0, 0, 0);
        return paramsRows;
    }

    /**
     * this callback will be called when item has been clicked
     */
    @Override
    public void onItemClick(int position) {
        // Only TeacherSummary rows drill down. Other items are ignored.
        if (baseAdapter.getItemAt(position) instanceof TeacherSummary) {
            TeacherSummary summary = (TeacherSummary) baseAdapter.getItemAt(position);

            name = summary.getX_name();
            level = summary.getLevel();
            id = summary.getId();

            // The name is stored before the level check, so a school row saves it even though it
            // opens nothing.
            AppPreferences.putString(Constants.screen_name, name);
            if (level.equals(Constants.school))
                return;
            else if (level.equals(Constants.markaz)) {
                // Integer.parseInt throws NumberFormatException if the id is not numeric.
                // searchLevel is always set one step below the clicked level.
                AppPreferences.putInt("selected_schools", Integer.parseInt(id));
                searchLevel = Constants.school;

            }
            else if (level.equals(Constants.tehsil)) {
                // The markaz id is written under two keys, and its name for the way back.
                AppPreferences.putInt("selected_markazes", Integer.parseInt(id));
                AppPreferences.putInt("markazes", Integer.parseInt(id));
                AppPreferences.putString("markaz_name", name);
                searchLevel = Constants.markaz;
            }
            else if (level.equals(Constants.district)) {
                AppPreferences.putInt("selected_tehsils", Integer.parseInt(id));
                AppPreferences.putString("tehsil_name", name);
                searchLevel = Constants.tehsil;
            }
            else {
                // Any level not matched above is treated as the top of the hierarchy.
                AppPreferences.putInt("selected_districts", Integer.parseInt(id));
                searchLevel = Constants.district;
            }
            processSummary(summary);
        }
    }

    /**
     * Updates the screen title with the current name.
     */
    @Override
    public void updateScreenLabel() {
        ((AEOTeacherScreen) getActivity()).updateScreenTitle(name);
    }


    /**
     * Contain the code that is needed to execute after fetching data
     */
    @Override
    public void onPostExecute() {

        // The adapter is rebuilt because the level may have switched between the school and
        // summary column layouts.
        baseAdapter = getAdapter();
        updateSummaryAdapter(summary_list);
        // The guard skips the title update when the fragment is no longer attached when loading
        // finishes.
        if (getActivity() != null && isAdded()) {
            ((AEOTeacherScreen) getActivity()).updateScreenTitle(getScreenLabel());
        }

    }

    /**
     * Notify fragment that back has been pressed from the activity
     *
     * @see AEOTeacherScreen
     */
    @Override
    public void onBackPress() {
        // The screen type is reset before refreshing, so back always reloads the summary view.
        updateSelectedLevel();
        screenType = Constants.ScreenType.AEO_TEACHER_SUMMARY;
        refreshData();
    }

    /**
     * Intentionally empty: no progress bar is shown on this screen.
     */
    @Override
    public void showHide(boolean showProgress) {
    }

}
