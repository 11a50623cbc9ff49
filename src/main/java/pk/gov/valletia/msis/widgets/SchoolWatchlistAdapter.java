/*
 * Binds school watchlist rows into a six-column row: hover name, tabs text and three completeness
 * flags. onCreateViewHolder builds a SixColumnViewHolder and processThreeCol casts back to it, so
 * the two must stay in step.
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

public class SchoolWatchlistAdapter extends BaseListAdapter {

    private Activity context;

    public SchoolWatchlistAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder is declared as the base type but created as a six-column holder.
        // processThreeCol relies on this to reach the fifth and sixth columns.
        ThreeColumnViewHolder vh = new SixColumnViewHolder(v);
        return vh;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean isNew) {

        SixColumnViewHolder vh = ((SixColumnViewHolder) viewHolder);

        Watchlist watchlist = (Watchlist) item;
        vh.et_second_col.setText(watchlist.getHover_name());
        // The AppUtil.getValue result gets a trailing space, so even an empty value sets a single
        // space.
        vh.et_third_col.setText(AppUtil.getValue(watchlist.getTabs()) + " ");

        // Exactly "1" shows "No"; any other value, including an empty one, shows "Yes". The
        // facility and account flags below follow the same rule for the fifth and sixth columns.
        String school_information_incomplete = AppUtil.getValue(watchlist.getSchool_information_incomplete());
        if(school_information_incomplete.equals("1")){
            vh.et_fourth_col.setText("No");
        }else
            vh.et_fourth_col.setText("Yes");

        String school_facility_incomplete = AppUtil.getValue(watchlist.getSchool_facility_incomplete());
        if(school_facility_incomplete.equals("1")){
            vh.et_fifth_col.setText("No");
        }else
            vh.et_fifth_col.setText("Yes");

        String school_account_incomplete = AppUtil.getValue(watchlist.getSchool_account_incomplete());
        if(school_account_incomplete.equals("1")){
            vh.et_sixth_col.setText("No");
        }else
            vh.et_sixth_col.setText("Yes");

        updateRowColor(vh, position);
    }
}
