/*
 * Binds ranking rows into a four-column table, where each item is a PECSummary whose rank and
 * average-marks strings hold either one value or two comma-separated values. onCreateViewHolder
 * inflates the shared row layout into a FourColumnViewHolder. processThreeCol fills the columns
 * from the item and from the total set through updateTotalActualCount. That total should be set
 * before rows bind, because each rank is shown as "rank of total".
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.PECSummary;
import pk.gov.valletia.msis.utils.AppUtil;

public class ResultAdapter extends BaseListAdapter {

    private Activity context;
    /**
     * Denominator for every "N of total" label. It stays 0 until updateTotalActualCount is called,
     * and rows already bound keep the value they were bound with.
     */
    private int total_actual_count = 0;

    public void updateTotalActualCount(int total_actual_count) {
        this.total_actual_count = total_actual_count;
    }

    public ResultAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        // Inflating with a null parent drops the layout's own root params, so full-width,
        // wrap-height RecyclerView params are set here instead.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ThreeColumnViewHolder vh = new FourColumnViewHolder(v);
        return vh;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean isNew) {

        PECSummary pecSummary = (PECSummary) item;

        FourColumnViewHolder vh = ((FourColumnViewHolder) viewHolder);

        // A rank string of "5" fills both columns with "5 of total". For "5,8" with a total of
        // 120, the first column gets the second value, "8 of 120", and the second column gets "5
        // of 120". A non-numeric part makes Integer.valueOf throw NumberFormatException.
        if (pecSummary.getRank().split(",").length == 1) {
            final int
                    rankFrmCurrent = Integer.valueOf(pecSummary.getRank().split(",")[0]);
            vh.et_first_col.setText(rankFrmCurrent + " of " + total_actual_count);
            vh.et_second_col.setText(rankFrmCurrent + " of " + total_actual_count);
        } else {
            final int rankFromPrevious = Integer.valueOf(pecSummary.getRank().split(",")[1]),
                    rankFrmCurrent = Integer.valueOf(pecSummary.getRank().split(",")[0]);
            vh.et_first_col.setText(rankFromPrevious + " of " + total_actual_count);
            vh.et_second_col.setText(rankFrmCurrent + " of " + total_actual_count);
        }

        if (AppUtil.getValue(pecSummary.getS_emis_code()).isEmpty()) {
            vh.et_third_col.setText(pecSummary.getSchool_name());
        } else {
            vh.et_third_col.setText(pecSummary.getS_emis_code() + " - " + pecSummary.getSchool_name());
        }

        // Follows the same one-or-two rule as the rank: with two comma-separated marks the second
        // one is shown, rounded by AppUtil.convertTo2Decimal and followed by " %".
        if (pecSummary.getAverage_marks().split(",").length == 1) {
            vh.et_fourth_col.setText(AppUtil.convertTo2Decimal(pecSummary.getAverage_marks().split(",")[0]) + " %");
        } else {
            vh.et_fourth_col.setText(AppUtil.convertTo2Decimal(pecSummary.getAverage_marks().split(",")[1]) + " %");
        }

        vh.et_third_col.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        updateRowColor(vh, position);
    }

    /**
     * A lower current rank than the previous one gets one background and a higher one gets
     * another. An equal rank leaves the background as it was.
     */
    private void updateColumnColor(CustomEditText editText, int curVal, int preVal) {
        //curVal should be less than prevVal when the rank is improving
        if (curVal < preVal) {
            editText.setBackgroundColor(Color.parseColor("#3DDE28"));
        } else if (curVal > preVal) {
            editText.setBackgroundColor(Color.parseColor("#FC0D1B"));
        }
    }
}
