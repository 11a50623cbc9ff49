/*
 * Builds a class-level student list screen from fragment arguments: initializeWithIntentData picks
 * the screen type, section, class number and layout, and onCreateView inflates that layout once
 * and keeps it. generateBody then looks up the header, tab and button views, shows the class label
 * and the school banner, and refreshes the attendance label area. generateHeader lays out a
 * four-column header row whose widths come from generateLinearParamsRows. toggleViews switches
 * between the list and an empty-state text based on the adapter's item count.
 */
package pk.gov.valletia.msis.views.common_screens.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.helpers.UIHelper;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.HelveticaButton;

public class ThreeColumnFragment extends BaseSummaryFragment {

    protected LinearLayout primaryTeachersInfoLayout, listBottomLayout;

    protected LinearLayout tabsLayout;

    /**
     * Default layout, replaced only when the arguments carry a layout id; it must be set before
     * onCreateView inflates.
     */
    private int layout_id = R.layout.fragment_class;
    protected TextView textViewClassLable;
    protected View parentView;

    /**
     * Handed to updateSummaryAdapter each time onPostExecute runs.
     */
    protected ArrayList<Object> arr_students = new ArrayList<Object>();
    protected ArrayList<Object> arr_attendance_students_list = new ArrayList<Object>();
    protected HelveticaButton btn_submit, btn_enroll, btn_transfer_in;

    /**
     * With no arguments bundle, every field keeps its current value. A missing section id resolves
     * to 0.
     */
    public void initializeWithIntentData() {
        final Bundle b = getArguments();
        if (b != null) {
            class_id = b.getString(Constants.class_id);

            if (b.containsKey(Constants.class_section_id))
                class_section_id = b.getInt(Constants.class_section_id, 0);
            else
                class_section_id = 0;

            // The stored int is used as an ordinal into ScreenType.values(), so an out-of-range
            // value throws here. Summary types are folded into their base type, so later checks
            // only need to test ENROLLMENT and ATTENDANCE.
            screenType = Constants.ScreenType.values()[b.getInt(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];
            if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY)
                screenType = Constants.ScreenType.ENROLLMENT;
            else if (screenType == Constants.ScreenType.ATTENDANCE_SUMMARY)
                screenType = Constants.ScreenType.ATTENDANCE;

            class_number = b.getInt(Constants.class_number, 0);
            fragmentPositionCurrent = b.getInt(Constants.dashboard_position, 0);

            if (b.containsKey(Constants.layout_id))
                layout_id = b.getInt(Constants.layout_id, R.layout.fragment_class);


        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is cached: later calls return the same view without rereading arguments or
        // rebuilding the body.
        if (parentView == null) {
            initializeWithIntentData();
            parentView = inflater.inflate(layout_id, null);

            generateBody();
        }
        return parentView;
    }

    /**
     * Shows the class and section name of the selected section
     */
    private void showClassName() {

        // The heading is sized to its content rather than stretched across the row.
        textViewClassLable = (TextView) parentView.findViewById(R.id.textview_classheading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewClassLable.setLayoutParams(layoutParams);
        // The query text is built from the int section id. A failure here is caught in
        // generateBody, which still goes on to the button lookups and the school label.
        ClassData classData = DbHelper.getInstance().getClassDataWhere("class_section_id = " + class_section_id);
        // Produces text such as "Class: Five A". The ClassData is kept as the view's tag so other
        // code can read it back from the label.
        textViewClassLable.setText("Class: " + classData.getClass_name() + " " + classData.getClass_section_name());
        textViewClassLable.setTag(classData);

    }

    /**
     * The banner takes the full width and 5% of screen height, e.g. 96 px on a 1920 px tall
     * screen.
     */
    private void showSchoolInfo() {
        editTextSchoolLable = (EditText) parentView.findViewById(R.id.edittext_schoolheading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (MainContainer.mScreenHeight * .05));
        editTextSchoolLable.setLayoutParams(layoutParams);
        editTextSchoolLable.setText(AppUtil.getBannerText());
    }

    /**
     * Any exception in the outer block skips the remaining lookups. Because the catch falls
     * through, updateAttendanceLabelArea still runs afterwards.
     */
    @Override
    protected void generateBody() {

        try {

            listBottomLayout = (LinearLayout) parentView.findViewById(R.id.listBottomLayout);
            primaryTeachersInfoLayout = (LinearLayout) parentView.findViewById(R.id.primaryTeachersInfoLayout);
            ll_header = (LinearLayout) parentView.findViewById(R.id.ll_header);
            tv_screen_name = (TextView) parentView.findViewById(R.id.tv_screen_name);
            tabsLayout = (LinearLayout) parentView.findViewById(R.id.tabsLayout);
            tabsLayout.setVisibility(View.GONE);

            // This return sits inside the try, so a SECTIONS screen also skips
            // updateAttendanceLabelArea. It leaves the tabs hidden and the class label, buttons
            // and banner unset.
            if (screenType == Constants.ScreenType.SECTIONS)
                return;


            /**
             * Dynamic Layout
             */
            linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.linearlayout_main);
            textViewSchool = new TextView(getActivity());
            linearLayoutClass = (LinearLayout) parentView.findViewById(R.id.linearlayout_heading);
            linearLayoutMain.addView(textViewSchool);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((int) (MainContainer.mScreenHeight * .10),
                    (int) (MainContainer.mScreenHeight * .10));
            params3.setMargins(0, (int) (MainContainer.mScreenWidth * .01),
                    (int) (MainContainer.mScreenWidth * .01), (int) (MainContainer.mScreenWidth * .01));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            linearLayoutClass.setLayoutParams(params2);

            /**
             * Show Class Name
             */
            if (screenType == Constants.ScreenType.ENROLLMENT || screenType == Constants.ScreenType.ATTENDANCE) {
                // Kept in its own try so a failed class lookup does not stop the button lookups or
                // the banner.
                try {
                    showClassName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            btn_enroll = (HelveticaButton) parentView.findViewById(R.id.btn_enroll);
            btn_submit = (HelveticaButton) parentView.findViewById(R.id.btn_submit);
            btn_transfer_in = (HelveticaButton) parentView.findViewById(R.id.btn_transfer);

            showSchoolInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateAttendanceLabelArea();

    }

    /**
     * Runs the base class work first, then pushes the current student list into the summary
     * adapter.
     */
    public void onPostExecute() {
        super.onPostExecute();
        updateSummaryAdapter(arr_students);
    }

    @Override
    public void initializeWidget() {
        super.initializeWidget();

        // Needs parentView, so this must run only after onCreateView has inflated the layout.
        listViewStudents = (RecyclerView) parentView.findViewById(R.id.rv_students);
        listViewStudents.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Four columns take 10.5%, 33%, 33% and 22% of screen width, and each is as tall as 10% of the
     * width. On a 1080 px wide screen that gives 113, 356, 356 and 237 px, each 108 px high.
     * Columns after the first get a 2 px left margin, so the row totals 1068 px.
     */
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];

        for (int i = 0; i < params.length; i++) {
            switch (i) {

                case 0:
                    params[i] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .105),
                            (int) (MainContainer.mScreenWidth * .1));
                    break;
                case 1:
                    params[i] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .33),
                            (int) (MainContainer.mScreenWidth * .1));
                    break;
                case 2:
                    params[i] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .33),
                            (int) (MainContainer.mScreenWidth * .1));

                    break;
                case 3:
                    params[i] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .22),
                            (int) (MainContainer.mScreenWidth * .10));
                    break;
            }
        }
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }
        return params;
    }

    /**
     * The header container is cleared first, so repeated calls replace the header row instead of
     * stacking copies. The width array is also kept in the inherited params field.
     */
    public void generateHeader() {

        UIHelper uih = new UIHelper();
        ll_header.removeAllViews();
        params = generateLinearParamsRows();

        uih.generateTableHeader(
                ll_header,
                params,
                getActivity(),
                getHeaders());
        ll_header.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.border_normal_enrollment));
    }


    /**
     * Looks up the header lazily in case generateBody failed before assigning it. Both baseAdapter
     * and listViewStudents must already be set, or this throws.
     */
    public void toggleViews() {

        if (ll_header == null)
            ll_header = (LinearLayout) parentView.findViewById(R.id.ll_header);

        // With zero items the list and header are hidden, and the empty-state text from
        // getEmptyText is shown instead.
        if (baseAdapter.getItemCount() == 0) {
            parentView.findViewById(R.id.tv_no_students).setVisibility(View.VISIBLE);
            ((TextView) parentView.findViewById(R.id.tv_no_students)).setText(getEmptyText());
            listViewStudents.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
        } else {
            parentView.findViewById(R.id.tv_no_students).setVisibility(View.GONE);
            listViewStudents.setVisibility(View.VISIBLE);
            ll_header.setVisibility(View.VISIBLE);
        }

    }

    /**
     * tabsLayout is assigned only inside generateBody, so it stays null if that lookup never ran.
     */
    public void showTabs() {
        if (tabsLayout != null)
            tabsLayout.setVisibility(View.VISIBLE);
    }


}
