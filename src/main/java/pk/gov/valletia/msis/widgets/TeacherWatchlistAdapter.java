/*
 * Shows one Watchlist entry per row in four columns: the hover name, the count of teachers with
 * incomplete data and the total teacher count. Rows use FourColumnViewHolder, and each bind ends
 * with the inherited updateRowColor for its position.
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
import pk.gov.valletia.msis.models.Watchlist;
import pk.gov.valletia.msis.utils.AppUtil;

public class TeacherWatchlistAdapter extends BaseListAdapter {


    private Activity context;


    public TeacherWatchlistAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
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
        FourColumnViewHolder fourColumnViewHolder = (FourColumnViewHolder) vHolder;
        // Every item must be a Watchlist, or this cast throws ClassCastException.
        Watchlist watchlist = (Watchlist) data;

        fourColumnViewHolder.et_second_col.setText(watchlist.getHover_name());
        // Both counts pass through AppUtil.getValue and get a trailing space before display.
        fourColumnViewHolder.et_third_col.setText(AppUtil.getValue(watchlist.getTeachers_incomplete_data()) + " ");
        fourColumnViewHolder.et_fourth_col.setText(AppUtil.getValue(watchlist.getTotal_teachers()) + " ");
        updateRowColor(fourColumnViewHolder, i);
    }
}
