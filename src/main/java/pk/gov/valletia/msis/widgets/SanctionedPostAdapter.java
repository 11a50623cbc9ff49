/*
 * Binds sanctioned-post rows into the shared four-column row layout, reading each SancPost from
 * the base adapter by position. processThreeCol sets only the second to fourth columns
 * (designation with optional subject, sanctioned count, filled count) and then applies the row
 * shading.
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
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.utils.AppUtil;

public class SanctionedPostAdapter extends BaseListAdapter {
    private Activity context;

    public SanctionedPostAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        this.context = context;
    }

    @Override
    public FourColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        FourColumnViewHolder vh = new FourColumnViewHolder(v);
        return vh;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean isNew) {

        // Reads the item through getItemAt(position) rather than the item argument, so the list
        // entry at that position must be a SancPost.
        SancPost sancPost = (SancPost) getItemAt(position);
        FourColumnViewHolder vh = ((FourColumnViewHolder) viewHolder);

        String designation = AppUtil.getValue(sancPost.getDesignation());
        String subject = AppUtil.getValue(sancPost.getSubject());

        // A non-empty subject is appended in brackets with no space between them. For example,
        // designation "Teacher" with subject "Math" gives "Teacher(Math)".
        if (!subject.isEmpty()) {
            designation += "(" + subject + ")";
        }

        String sanctionedPost = AppUtil.getValue(sancPost.getSsp_count());
        // The filled count is concatenated onto an empty string before AppUtil.getValue, so
        // whatever its type it arrives as text. An empty result is shown as "0".
        String filledPost = AppUtil.getValue("" + sancPost.getSsp_filled());

        if (AppUtil.getValue(filledPost).isEmpty()) {
            filledPost = "0";
        }

        vh.et_second_col.setText(designation);
        vh.et_third_col.setText(sanctionedPost);
        vh.et_fourth_col.setText(filledPost);
        updateRowColor(vh, position);
    }
}
