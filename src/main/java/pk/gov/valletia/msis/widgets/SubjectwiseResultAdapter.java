/*
 * Lists subject results in four columns: year, subject name, average percent and rank. One
 * selected row is highlighted. The inherited selectedPosition, set through setSelectedPosition,
 * decides at bind time whether a row is painted light blue or given the normal row colours.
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
import pk.gov.valletia.msis.models.PecSubject;
import pk.gov.valletia.msis.utils.AppUtil;

public class SubjectwiseResultAdapter extends BaseListAdapter {

    private Activity context;


    public SubjectwiseResultAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> data, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, data, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        FourColumnViewHolder rowView = new FourColumnViewHolder(v);
        return rowView;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder vHolder, int i, Object data, boolean isOdd) {
        PecSubject subject = (PecSubject) data;
        FourColumnViewHolder sHolder = (FourColumnViewHolder) vHolder;
        sHolder.et_first_col.setText(subject.getYear());
        sHolder.et_second_col.setText(subject.getSubject_name());
        // The average is formatted by AppUtil.convertTo2Decimal and suffixed with " %".
        sHolder.et_third_col.setText(AppUtil.convertTo2Decimal(subject.getAvg_percent()) + " %");
        sHolder.et_fourth_col.setText(subject.getSubject_rank());
        updateRowColor(sHolder, i);

        // The selected row paints all four columns light blue over the colours just applied. Other
        // rows are recoloured by updateRowColor, so a recycled holder that was highlighted before
        // loses the blue.
        if (i == selectedPosition) {
            sHolder.et_first_col.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            sHolder.et_second_col.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            sHolder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            sHolder.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.light_blue));

        } else {
            updateRowColor(sHolder, i);
        }

    }

    /**
     * Only stores the position and does not notify the adapter. The highlight therefore moves only
     * when the affected rows are bound again, such as after the caller asks for a refresh.
     */
    @Override
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

}
