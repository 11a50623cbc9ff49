/*
 * Builds a five-column summary screen on the base summary fragment: it inflates one layout, reads
 * the class id, screen type and class number from its arguments, binds the header, banner and
 * optional date views, and sizes the columns as fractions of the screen width. toggleViews
 * switches between the list and an empty-state text by adapter size. Header cells and adapter rows
 * each take their sizes from generateLinearParamsRows, so subclasses change the column layout by
 * overriding only that method.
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

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.helpers.UIHelper;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class FiveColumnFragment extends BaseSummaryFragment {

    protected HelveticaEditText et_date;
    protected HelveticaButton btn_refresh_attendance;

    protected View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and cached, so later calls return the same view and the
        // argument parsing and generateBody run only the first time.
        if (parentView == null) {

            parentView = LayoutInflater.from(getActivity()).inflate(R.layout.summary_fragment, null);

            listViewStudents = (RecyclerView) parentView.findViewById(R.id.rv_students);
            listViewStudents.setLayoutManager(new LinearLayoutManager(getActivity()));


            Bundle arg = getArguments();

            // ENROLLMENT_SUMMARY is used when no screen_type argument is present.
            screenType = Constants.ScreenType.ENROLLMENT_SUMMARY;
            if (arg != null)
                class_id = arg.getString(Constants.class_id);

            if (arg != null && arg.containsKey(Constants.screen_type))
                screenType = Constants.ScreenType.values()[arg.getInt(Constants.screen_type, Constants.ScreenType.ENROLLMENT.ordinal())];

            if (arg != null && arg.containsKey(Constants.class_number))
                fragmentPositionCurrent = arg.getInt(Constants.class_number, 0);

            generateBody();
        }


        return parentView;
    }

    @Override
    protected void generateBody() {

        linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.linearlayout_main);
        linearLayoutClass = (LinearLayout) parentView.findViewById(R.id.linearlayout_heading);
        editTextSchoolLable = (EditText) parentView.findViewById(R.id.edittext_schoolheading);
        ll_header = (LinearLayout) parentView.findViewById(R.id.ll_header);
        tv_screen_name = (TextView) parentView.findViewById(R.id.tv_screen_name);
        et_date = (HelveticaEditText) parentView.findViewById(R.id.et_summary_date);
        btn_refresh_attendance = (HelveticaButton) parentView.findViewById(R.id.btn_refresh_attendance);

        // Only attendance summaries show the date row.
        if (screenType == Constants.ScreenType.ATTENDANCE_SUMMARY){
            parentView.findViewById(R.id.ll_date_layout).setVisibility(View.VISIBLE);

            String summaryDate = AppPreferences.getString(Constants.summary_date,"");
            // With no stored date, today's value in month format is used and saved, so later
            // screens reuse it.
            if(summaryDate.length() == 0){
                summaryDate = AppUtil.getTodaysMonthFormat();
                AppPreferences.putString(Constants.summary_date, summaryDate);
            }
            et_date.setText(summaryDate);
            // Making the field non-focusable means a tap opens the picker instead of the keyboard.
            et_date.setFocusableInTouchMode(false);
            et_date.setFocusable(false);
            et_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePickerDialog();
                }
            });
        }

        // Any failure in this block is printed and swallowed, so the view is still returned.
        try {
            textViewSchool = new TextView(getActivity());
            linearLayoutMain.addView(textViewSchool);

            // Banner height is 5% of the screen height, e.g. 64 px on a 1280 px tall screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MainContainer.mScreenHeight * (0.05)));
            editTextSchoolLable.setLayoutParams(layoutParams);
            editTextSchoolLable.setText(AppUtil.getBannerText());

            LinearLayout.LayoutParams layoutParamsNew = new LinearLayout.LayoutParams((int) (MainContainer.mScreenHeight * (0.1)), (int) (MainContainer.mScreenHeight * (0.1)));
            layoutParamsNew.setMargins(0, (int) (MainContainer.mScreenWidth * (0.01)), (int) (MainContainer.mScreenWidth * (0.01)), (int) (MainContainer.mScreenWidth * (0.01)));
            LinearLayout.LayoutParams layoutParamsNew1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutClass.setLayoutParams(layoutParamsNew1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toggleViews() {
        super.toggleViews();

        // baseAdapter must already be set, which updateSummaryAdapter ensures by calling
        // initializeAdapter first. An empty list hides both the rows and the header and shows
        // getEmptyText() instead.
        if (baseAdapter.getItemCount() == 0){
            parentView.findViewById(R.id.tv_no_students).setVisibility(View.VISIBLE);
            ((TextView)parentView.findViewById(R.id.tv_no_students)).setText(getEmptyText());
            listViewStudents.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
        }

        else{
            parentView.findViewById(R.id.tv_no_students).setVisibility(View.GONE);
            listViewStudents.setVisibility(View.VISIBLE);
            ll_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initializeWidget() {
        super.initializeWidget();

        // Needs parentView already inflated by onCreateView.
        listViewStudents = (RecyclerView) parentView.findViewById(R.id.rv_students);
        listViewStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void generateHeader() {

        UIHelper uiHelper = new UIHelper();
        // Old header cells are removed first so repeated refreshes do not stack duplicate headers.
        ll_header.removeAllViews();
        // Stores the widths in the inherited params field; getAdapter computes its own equal array
        // for the rows.
        params = generateLinearParamsRows();
        uiHelper.generateTableHeader(ll_header, params, getActivity(), getHeaders());
        ll_header.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.border_normal_enrollment));
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        // Widths are 14, 31, 18, 18 and 18 percent of screen width, 99% in all, and the height is
        // 10% of the width. On a 1000 px wide screen the columns are 140, 310, 180, 180 and 180
        // px, each 100 px tall. Fresh objects are made on each call.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[5];
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int) (MainContainer.mScreenWidth * 0.1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.31), (int) (MainContainer.mScreenWidth * 0.1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));
        params[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));

        // The first column gets no margin, so each 2 px left margin acts as a gap between columns:
        // 8 px in total here.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }

    /**
     * Does nothing here, so tapping the date field has no effect unless a subclass overrides this.
     */
    public void showDatePickerDialog(){

    }
}
