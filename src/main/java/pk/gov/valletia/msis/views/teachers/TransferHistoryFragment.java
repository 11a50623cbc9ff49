/*
 * Shows the transfer history as a four-column table on top of FourColumnFragment.
 * populateScreenData refills the shared logs list from the database, getAdapter passes that same
 * list to a TransferLogAdapter, and getPopulatedData returns it. Column sizes come from the screen
 * width, and the fragment also supplies the headers and the empty-list text. The parent's enroll
 * button is hidden.
 */
package pk.gov.valletia.msis.views.teachers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TransferLogAdapter;

public class TransferHistoryFragment extends FourColumnFragment {

    /**
     * The one list shared with the adapter; it is refilled in place, so the adapter's reference
     * stays current.
     */
    protected ArrayList<Object> logs = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenLabel() {
        return getString(R.string.teacher_summary);
    }

    @Override
    public String getEmptyText() {
        return MyApplication.getInstance().getResources().getString(R.string.empty_transfer_logs);
    }

    @Override
    public void populateScreenData() {
        // Clearing first keeps repeated population calls from duplicating rows.
        logs.clear();
        logs.addAll(DbHelper.getInstance().getTransferLogs(null));
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are 14%, 35%, 25% and 25% of the screen width, and each height is 10% of it; at a
        // width of 1080 this gives 151, 378, 270 and 270 pixels wide and 108 pixels tall.
        LinearLayout.LayoutParams[] rowsParams = new LinearLayout.LayoutParams[4];
        rowsParams[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int) (MainContainer.mScreenWidth * 0.1));
        rowsParams[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.35), (int) (MainContainer.mScreenWidth * 0.1));

        rowsParams[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.25), (int) (MainContainer.mScreenWidth * 0.1));
        rowsParams[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.25), (int) (MainContainer.mScreenWidth * 0.1));

        // Columns after the first get a 2-pixel left margin to separate them; at a width of 1080
        // the total is 1069 + 6 = 1075, still within the screen.
        for (int i = 1; i < rowsParams.length; i++)
            rowsParams[i].setMargins(2, 0, 0, 0);


        return rowsParams;
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Each call builds fresh row params, together with the list and the screenType inherited
        // from the parent.
        return new TransferLogAdapter(getActivity(), generateLinearParamsRows(), logs, screenType, this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return logs;
    }

    @Override
    public String[] getHeaders() {
        // The header order matches the four column widths above.
        return new String[]{"#", "Name", "Joining Date", "Leaving Date"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        // Hidden after the parent's update, so the parent cannot show it again in that call.
        btn_enroll.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int index) {

    }

    @Override
    public void onClick(View view) {

    }
}
