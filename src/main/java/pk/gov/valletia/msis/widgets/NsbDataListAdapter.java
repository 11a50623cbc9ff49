/*
 * Binds NSB summary entries into RecyclerView rows of three text columns plus a delete cell, and
 * colours each row by the kind of entry. onCreateViewHolder inflates the shared student_row layout
 * and wraps it in NsbDataHolder, which appends a delete image cell sized by the fourth column's
 * layout params. processThreeCol fills the columns from an NsbCommonDataModel, attaches a
 * DeleteClickMonitor holding the bound position, and then calls updateColor. Delete clicks go only
 * to the IAcceptReject passed in, along with the row position and the clicked image view.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.models.NsbCommonDataModel;
import pk.gov.valletia.msis.utils.AppUtil;

public class NsbDataListAdapter extends BaseListAdapter {
    private Activity context;
    /**
     * Receives every delete click. DeleteClickMonitor calls it without a null check, so it must be
     * non-null whenever a delete image can be tapped.
     */
    private IAcceptReject deleteItemListener;


    public NsbDataListAdapter(Activity context
            , LinearLayout.LayoutParams[] paramsArrayTableRowColumns
            , ArrayList<Object> dataList
            , IAcceptReject deleteItemListener) {

        // The screen type is fixed to NSB_SUMMARY and no IClickListener is passed to the base, so
        // callers choose neither.
        super(context, paramsArrayTableRowColumns, dataList, Constants.ScreenType.NSB_SUMMARY, null);
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.context = context;
        this.deleteItemListener = deleteItemListener;
    }


    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row with no layout params, so the next line
        // gives it full width and wrap-content height explicitly.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NsbDataHolder(view);

    }

    /**
     * Adds a fourth, centred cell holding the delete image to the inflated row. The row root must
     * be a LinearLayout, and the params array must have at least four entries.
     */
    public class NsbDataHolder extends ThreeColumnViewHolder {
        public LinearLayout deleteLinearLayout;
        public ImageView deleteImageView;

        public NsbDataHolder(View itemView) {
            super(itemView);

            deleteLinearLayout = new LinearLayout(context);
            deleteLinearLayout.setLayoutParams(paramsArrayTableRowColumns[3]);
            deleteLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            deleteLinearLayout.setOnClickListener(this);
            deleteLinearLayout.setGravity(Gravity.CENTER);

            // The disabled drawable shows while the image is pressed or focused, and the enabled
            // one shows otherwise. The empty state set must be added last because
            // StateListDrawable uses the first entry that matches.
            StateListDrawable iv_reject_drawable = new StateListDrawable();
            iv_reject_drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_reject_enabled));

            deleteImageView = new ImageView(context);
            deleteImageView.setImageDrawable(iv_reject_drawable);
            deleteImageView.setTag(Integer.valueOf(9999));
            deleteImageView.setPadding(10, 10, 10, 10);
            deleteLinearLayout.addView(deleteImageView);

            // This replaces the listener set above, so the cell itself ends with no click listener
            // and only the image's per-bind listener reacts.
            deleteLinearLayout.setOnClickListener(null);

            ((LinearLayout) itemView).addView(deleteLinearLayout);

            this.itemView = itemView;
        }
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object object, boolean isChecked) {
        NsbDataHolder entryHolder = (NsbDataHolder) holder;
        NsbCommonDataModel nsbCommonDataModel = (NsbCommonDataModel) object;
        entryHolder.et_first_col.setText(nsbCommonDataModel.date);
        entryHolder.et_second_col.setText(nsbCommonDataModel.description);
        // The amount column shows the int returned by AppUtil.getIntValue, not the model's raw
        // amount text.
        int amount = AppUtil.getIntValue(nsbCommonDataModel.amount);
        entryHolder.et_third_col.setText(amount + "");

        // A new listener is created on each bind and captures the current position. After items
        // are removed, rows must be rebound or a click reports an outdated index.
        entryHolder.deleteImageView.setOnClickListener(new DeleteClickMonitor(position));

        updateColor(entryHolder, nsbCommonDataModel);

    }

    /**
     * Resets the row background, then chooses one of three column schemes. Entries with dataType 1
     * get one colour with white text. Other entries whose description matches the
     * bank-to-petty-cash transfer text, ignoring case, get a light colour with black text. All
     * remaining entries get a third colour with white text. Every branch sets both the background
     * and text colour of all three columns, so a recycled row keeps nothing from its previous
     * entry.
     */
    private void updateColor(NsbDataHolder entryHolder, NsbCommonDataModel nsbCommonDataModel) {
        entryHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gray_btn_bg_color));
        if (nsbCommonDataModel.dataType == 1) {
            entryHolder.et_first_col.setBackgroundColor(Color.parseColor("#32CD32"));
            entryHolder.et_second_col.setBackgroundColor(Color.parseColor("#32CD32"));
            entryHolder.et_third_col.setBackgroundColor(Color.parseColor("#32CD32"));

            entryHolder.et_first_col.setTextColor(context.getResources().getColor(R.color.white));
            entryHolder.et_second_col.setTextColor(context.getResources().getColor(R.color.white));
            entryHolder.et_third_col.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // description must be non-null in this branch, because equalsIgnoreCase is called on
            // it.
            if (nsbCommonDataModel.description.equalsIgnoreCase("Transfer from Bank to Petty Cash")) {
                entryHolder.et_first_col.setBackgroundColor(Color.parseColor("#FFFF99"));
                entryHolder.et_second_col.setBackgroundColor(Color.parseColor("#FFFF99"));
                entryHolder.et_third_col.setBackgroundColor(Color.parseColor("#FFFF99"));

                entryHolder.et_first_col.setTextColor(context.getResources().getColor(R.color.black));
                entryHolder.et_second_col.setTextColor(context.getResources().getColor(R.color.black));
                entryHolder.et_third_col.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                entryHolder.et_first_col.setBackgroundColor(Color.parseColor("#FF7F50"));
                entryHolder.et_second_col.setBackgroundColor(Color.parseColor("#FF7F50"));
                entryHolder.et_third_col.setBackgroundColor(Color.parseColor("#FF7F50"));

                entryHolder.et_first_col.setTextColor(context.getResources().getColor(R.color.white));
                entryHolder.et_second_col.setTextColor(context.getResources().getColor(R.color.white));
                entryHolder.et_third_col.setTextColor(context.getResources().getColor(R.color.white));
            }

        }

    }


    /**
     * Holds the position a delete image was bound to and hands it, with the clicked view, to
     * deleteItemListener.
     */
    private class DeleteClickMonitor implements View.OnClickListener {
        private int position;

        public DeleteClickMonitor(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            deleteItemListener.onItemClick(position, view);

        }
    }

}
