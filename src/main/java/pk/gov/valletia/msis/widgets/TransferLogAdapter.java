/*
 * Shows a person's transfer log as four-column rows built on BaseListAdapter: the name first, then
 * the joining date and the leaving date. Every row uses a FourColumnViewHolder over the shared row
 * layout.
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
import pk.gov.valletia.msis.models.TransferLog;
import pk.gov.valletia.msis.utils.AppUtil;

public class TransferLogAdapter extends BaseListAdapter {

    /**
     * Keeps its own reference to the activity, which is used to inflate rows.
     */
    private Activity context;

    public TransferLogAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> dataList, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, dataList, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View tempView = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        tempView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new FourColumnViewHolder(tempView);

    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object o, boolean selected) {
        // The cast holds because onCreateViewHolder only returns FourColumnViewHolder.
        FourColumnViewHolder s_holder = (FourColumnViewHolder) holder;

        TransferLog transferLog = (TransferLog) o;
        // Uses the Urdu name when it is non-blank after trimming, and otherwise the English name.
        s_holder.et_second_col.setText(AppUtil.getValue(transferLog.getSt_urdu_name()).trim().length() > 0 ? transferLog.getSt_urdu_name() : AppUtil.getValue(transferLog.getSt_name()));
        // The joining and leaving dates fill the third and fourth columns, each with a space
        // appended.
        s_holder.et_third_col.setText(AppUtil.getValue(transferLog.getStt_joining_date()) + " ");
        s_holder.et_fourth_col.setText(AppUtil.getValue(transferLog.getStt_leaving_date()) + " ");

        updateRowColor(s_holder, position);
    }
}
