/*
 * Lists enrolled and pending counts per item in four columns, ending with a Total row.
 * processThreeCol treats every position before the last as an AEOSummary and the last as a
 * Summary, so the data list must end with exactly one Summary. updateRowColor runs at the end of
 * each bind. It layers white text, count-column backgrounds and bold or plain typefaces over the
 * superclass colouring, and gives the total row its own colours.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Typeface;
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
import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.models.Summary;

public class StudentStatAdapter extends BaseListAdapter {

    /**
     * Set in the constructor and used for inflation and colour lookups.
     */
    private Activity context;

    public StudentStatAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> data, Constants.ScreenType screenType, IClickListener listener) {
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
    public void processThreeCol(ThreeColumnViewHolder vHolder, int position, Object data, boolean isOdd) {


        FourColumnViewHolder fourColumnViewHolder = (FourColumnViewHolder) vHolder;

        // For a list of 5 items, positions 0 to 3 show AEOSummary rows and position 4 shows the
        // total. The label column is left-aligned only on the SCHOOL_WISE screen.
        if (position < getItemCount() - 1) {
            AEOSummary summary = (AEOSummary) data;
            fourColumnViewHolder.et_second_col.setText(summary.getHover());
            if (screenType == Constants.ScreenType.SCHOOL_WISE) {
                fourColumnViewHolder.et_second_col.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                fourColumnViewHolder.et_second_col.setGravity(Gravity.CENTER);
            }
            fourColumnViewHolder.et_third_col.setText(summary.getEnrolled_count());
            fourColumnViewHolder.et_fourth_col.setText(summary.getPending_count());
        } else if (position == getItemCount() - 1) {
            // The total row blanks the first column and puts a centred "Total" in the label
            // column.
            Summary summary = (Summary) data;
            fourColumnViewHolder.et_second_col.setGravity(Gravity.CENTER);
            fourColumnViewHolder.et_first_col.setText(" ");
            fourColumnViewHolder.et_second_col.setText("Total");
            fourColumnViewHolder.et_third_col.setText(summary.getEnrolled_count());
            fourColumnViewHolder.et_fourth_col.setText(summary.getPending_count());
        }

        updateRowColor(fourColumnViewHolder, position);
    }

    /**
     * Runs the base row colouring first, then overrides the two count columns. Every branch sets
     * both the colours and the typefaces, because recycled holders keep whatever an earlier
     * binding set. For example, a bold total row reused for position 0 is reset to
     * Typeface.DEFAULT.
     */
    @Override
    public void updateRowColor(FourColumnViewHolder vHolder, int position) {
        super.updateRowColor(vHolder, position);

        vHolder.et_third_col.setTextColor(context.getResources().getColor(R.color.white));
        vHolder.et_fourth_col.setTextColor(context.getResources().getColor(R.color.white));

        if (position == getItemCount() - 1) {//setting color for total row
            vHolder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.green_tick_color));
            vHolder.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.pending_total));
        } else {
            //setting normal rows color
            vHolder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.enrolled));
            vHolder.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.pending));
        }

        if (position == getItemCount() - 1) {
            vHolder.et_second_col.setTypeface(Typeface.DEFAULT_BOLD);
            vHolder.et_third_col.setTypeface(Typeface.DEFAULT_BOLD);
            vHolder.et_fourth_col.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            vHolder.et_second_col.setTypeface(Typeface.DEFAULT);
            vHolder.et_third_col.setTypeface(Typeface.DEFAULT);
            vHolder.et_fourth_col.setTypeface(Typeface.DEFAULT);
        }
    }

}
