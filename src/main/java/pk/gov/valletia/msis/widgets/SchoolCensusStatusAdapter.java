/*
 * Binds school census-submission rows into a four-column row: school name, formatted submission
 * time and a status label. The constructor loads the short month names once from resources.
 * processThreeCol uses them to turn a "year-month-day hour:minute:second" timestamp into
 * "day-month, hour:minute". Rows with an empty status read "Not Submitted" and show no time.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.SchoolCensusStatus;
import pk.gov.valletia.msis.utils.AppUtil;

public class SchoolCensusStatusAdapter extends BaseListAdapter {

    private Activity context;
    private String[] monthsList;

    public SchoolCensusStatusAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object>
            list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;
        // Loaded once here rather than on every bind. The array is indexed by month number minus
        // one.
        monthsList = context.getResources().getStringArray(R.array.months_short_array);
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ThreeColumnViewHolder vh = new FourColumnViewHolder(v);
        return vh;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean
            isNew) {
        FourColumnViewHolder vh = ((FourColumnViewHolder) viewHolder);

        SchoolCensusStatus classAttendance = (SchoolCensusStatus) item;
        vh.et_second_col.setText(classAttendance.getSchoolName());

        String status = AppUtil.getValue(classAttendance.getStatus());
        // Text and hint are both cleared first so that a recycled row never keeps a previous
        // school's time.
        vh.et_third_col.setText("");
        vh.et_third_col.setHint("");
        if (!AppUtil.getValue(status).isEmpty()) {
            // Pending, Verified and Rejected are shown as received, and Scheduled becomes "In
            // Process". Any other non-empty status leaves the fourth column untouched.
            if (AppUtil.getValue(status).equalsIgnoreCase("Pending") || AppUtil.getValue(status).equalsIgnoreCase("Verified") || AppUtil.getValue(status).equalsIgnoreCase("Rejected")) {
                vh.et_fourth_col.setText(classAttendance.getStatus());
            } else if (AppUtil.getValue(status).equalsIgnoreCase("Scheduled")) {
                vh.et_fourth_col.setText("In Process");
            }

            String date = classAttendance.getDateOfSubmission();

            if (!AppUtil.getValue(date).isEmpty()) {
                // Only a value with exactly one space is reformatted. A date part "YYYY-03-07"
                // with time "14:05:33" becomes "07-" plus monthsList[2], then ", 14:05". The date
                // part needs three dash-separated fields and a month from 1 to the array length,
                // or the indexing throws. Values without exactly one space are shown unchanged.
                if (date.split(" ").length == 2) {
                    String dates_ = date.split(" ")[0];
                    String time = date.split(" ")[1];
                    int month = AppUtil.getIntValue(dates_.split("-")[1]);
                    dates_ = dates_.split("-")[2] + "-" + monthsList[month - 1];
                    time = time.split(":")[0] + ":" + time.split(":")[1];

                    vh.et_third_col.setText(dates_ + ", " + time);
                } else {
                    vh.et_third_col.setText(date);
                }
            }
        } else {
            vh.et_fourth_col.setText("Not Submitted");
        }

        updateRowColor(vh, position);
    }
}
