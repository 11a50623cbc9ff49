/*
 * Adds a fifth cell to the four-column rows of BaseListAdapter. onCreateViewHolder always creates
 * a FiveColumnViewHolder, which appends the extra cell to the inflated row. onBindViewHolder lets
 * the base class bind first, then stripes the fifth cell by row parity. Taps on the fifth cell go
 * to the shared IClickListener with the row position.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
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

public class FiveColumnAdapter extends BaseListAdapter {

    private Activity context;

    public FiveColumnAdapter(Activity context, LinearLayout.LayoutParams[] paramsArray, ArrayList<Object> dataList, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArray, dataList, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root params are dropped; they are set
        // explicitly on the next line.
        View rowView = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FiveColumnViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ThreeColumnViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This cast holds because onCreateViewHolder above only ever builds FiveColumnViewHolder.
        FiveColumnViewHolder viewHolder = (FiveColumnViewHolder) holder;
        updateRowColor(viewHolder, position);
    }

    @Override
    public void updateRowColor(FourColumnViewHolder holder, int position) {
        super.updateRowColor(holder, position);

        // Positions 0, 2 and 4 count as even and 1 and 3 as odd, so the fifth cell alternates
        // together with its row.
        boolean IS_EVEN = (position % 2 == 0);
        ((FiveColumnViewHolder) holder).et_fifth_col.changeBackground(IS_EVEN);
    }

    public class FiveColumnViewHolder extends FourColumnViewHolder {
        public CustomEditText et_fifth_col;

        public FiveColumnViewHolder(View itemView) {
            super(itemView);

            et_fifth_col = new CustomEditText(false, "", context);
            et_fifth_col.setGravity(Gravity.CENTER);
            // Uses the fifth entry of the params array, so the array passed to the constructor
            // needs at least five entries.
            et_fifth_col.customiseEditText(paramsArrayTableRowColumns[4], false);
            ((LinearLayout) itemView).addView(et_fifth_col);

            et_fifth_col.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(getPosition());
                }
            });

            itemView.setOnClickListener(this);

            this.itemView = itemView;
        }
    }
}
