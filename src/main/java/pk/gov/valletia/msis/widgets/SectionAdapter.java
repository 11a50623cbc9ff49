/*
 * Binds class-section summary rows into the shared row layout through a plain three-column holder,
 * showing class with section name and the enrolled count. Only the second and third columns are
 * set here before the row shading is applied.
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
import pk.gov.valletia.msis.models.Summary;

public class SectionAdapter extends BaseListAdapter {

    private Activity context;

    public SectionAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // A three-column holder is enough because processThreeCol touches only et_second_col and
        // et_third_col.
        ThreeColumnViewHolder vh = new ThreeColumnViewHolder(v);
        return vh;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean isNew) {

        Summary summary = (Summary) item;
        // Class and section names are joined by one space. A null part appears as the text "null"
        // through string concatenation.
        viewHolder.et_second_col.setText(summary.getClass_name() + " " + summary.getClass_section_name());
        viewHolder.et_third_col.setText(summary.getEnrolled_count());

        updateRowColor(viewHolder, position);
    }
}
