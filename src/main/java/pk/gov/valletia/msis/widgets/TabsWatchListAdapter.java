/*
 * Shows one Watchlist entry per row using the plain ThreeColumnViewHolder, with the hover name in
 * the second column and the tabs value in the third. Each bind ends with the inherited
 * updateRowColor for the row position.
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

public class TabsWatchListAdapter extends BaseListAdapter {


    private Activity context;


    public TabsWatchListAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;

    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ThreeColumnViewHolder rowView = new ThreeColumnViewHolder(v);
        return rowView;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder vHolder, int i, Object data, boolean isOdd) {
        // Every item must be a Watchlist, or this cast throws ClassCastException.
        Watchlist watchlist = (Watchlist) data;
        vHolder.et_second_col.setText(watchlist.getHover_name());
        // The tabs value passes through AppUtil.getValue and gets a trailing space, as the
        // watchlist counts do.
        vHolder.et_third_col.setText(AppUtil.getValue(watchlist.getTabs()) + " ");
        updateRowColor(vHolder, i);
    }
}
