/*
 * Fills four-column rows with learning results. The first cell shows either a month and year or a
 * name, and the next three show the English, math and Urdu scores as percentages on a three-band
 * background colour. BaseListAdapter drives binding and calls processThreeCol for each item. The
 * selected level is read from preferences on every bind, so a level change shows once the list
 * rebinds.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.LNDResult;
import pk.gov.valletia.msis.utils.AppPreferences;

public class LndResultAdapter extends BaseListAdapter {

    private Activity context;
    private String level;

    public LndResultAdapter(Activity context, LinearLayout.LayoutParams[] paramsArray, ArrayList<Object> dataList, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArray, dataList, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's params are set explicitly.
        View rowView = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FourColumnViewHolder(rowView);

    }

    /**
     * adding data on list
     * @param holder - recylerview adapter fixed view holder type
     * @param position - list item position
     * @param item - current item data to put on holder
     */
    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object item, boolean isMultipleChecked) {
        level = AppPreferences.getString("selected_level", "");
        LNDResult result = (LNDResult) item;
        FourColumnViewHolder viewHolder = (FourColumnViewHolder) holder;
        // For markaz or school, the month must be a numeric string from 1 to 12; for example, "3"
        // picks index 2 of months_array. Any other month throws here, since nothing catches it.
        if (level.equals(Constants.markaz) || level.equals(Constants.school)) {
            String monthyear = context.getResources().getStringArray(R.array.months_array)[Integer.valueOf(result.getLr_month()) - 1] + " " + result.getLr_year();
            viewHolder.et_first_col.setText(monthyear);
        } else {
            viewHolder.et_first_col.setText(result.getLr_name());
        }
        // A score that is null or not a whole number, such as "72.5", leaves its value at 0. It
        // then shows as "0%" in the lowest band.
        int english = 0, urdu = 0, math = 0;
        try {
            english = Integer.valueOf(result.getEnglish());
        } catch (Exception e) {

        }
        try {
            urdu = Integer.valueOf(result.getUrdu());
        } catch (Exception e) {

        }
        try {
            math = Integer.valueOf(result.getMath());
        } catch (Exception e) {

        }

        updateRowColor(viewHolder, position);
        // The column order differs from the parse order above: the second column is English, the
        // third math and the fourth Urdu.
        setTextAndColor(viewHolder.et_second_col, english);
        setTextAndColor(viewHolder.et_third_col, math);
        setTextAndColor(viewHolder.et_fourth_col, urdu);


    }

    private void setTextAndColor(CustomEditText customEditText, int averageScore) {
        customEditText.setText(averageScore + "%");
        // There are three bands: 80 and up, 70 to 79, and below 70. For example, 75 takes the
        // middle colour and 0 takes the lowest.
        if (averageScore >= 80) {
            customEditText.setBackgroundColor(Color.parseColor("#3DDE28"));
        } else if (averageScore >= 70 && averageScore < 80) {
            customEditText.setBackgroundColor(Color.parseColor("#FD7524"));
        } else {
            customEditText.setBackgroundColor(Color.parseColor("#FC0D1B"));
        }
    }

}
