/*
 * Lists tree plantation entries as rows of tree type name, plantation date and count, each with a
 * delete image in a fourth cell. The constructor loads all tree types from DbHelper once.
 * processThreeCol resolves each TreeDetails type id against that cached list through getTreeType.
 * The date column turns the stored year and month into display text, and only the count column
 * alternates colour by row parity. Delete clicks are forwarded to the supplied IAcceptReject with
 * the bound position and the clicked view.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.models.TreeDetails;
import pk.gov.valletia.msis.models.TreeType;
import pk.gov.valletia.msis.utils.AppUtil;

public class PlantationDetailsAdapter extends BaseListAdapter {
    private Activity context;
    private IAcceptReject deleteItemListener;
    /**
     * This is a snapshot taken at construction, so tree types added to the database later are not
     * seen until a new adapter is built.
     */
    private List<TreeType> treeTypes;

    public PlantationDetailsAdapter(Activity context
            , LinearLayout.LayoutParams[] paramsArrayTableRowColumns
            , ArrayList<Object> dataList
            , IAcceptReject deleteItemListener) {

        // The screen type is fixed to PLANTATION_DETAILS and no IClickListener is passed to the
        // base.
        super(context, paramsArrayTableRowColumns, dataList, Constants.ScreenType.PLANTATION_DETAILS, null);
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.context = context;
        this.deleteItemListener = deleteItemListener;
        treeTypes = DbHelper.getInstance().getTreeTypes();
    }


    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's layout params, so full width and
        // wrap-content height are set on the next line.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PlantationDetailsHolder(view);

    }

    public class PlantationDetailsHolder extends ThreeColumnViewHolder {
        public LinearLayout deleteLinearLayout;
        public ImageView deleteImageView;

        public PlantationDetailsHolder(View itemView) {
            super(itemView);

            // Uses paramsArrayTableRowColumns[3], so the params array must hold at least four
            // entries.
            deleteLinearLayout = new LinearLayout(context);
            deleteLinearLayout.setLayoutParams(paramsArrayTableRowColumns[3]);
            deleteLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            deleteLinearLayout.setOnClickListener(this);
            deleteLinearLayout.setGravity(Gravity.CENTER);


            // The pressed and focused states show the disabled drawable. The empty state set comes
            // last so it applies only when neither of those matches.
            StateListDrawable iv_reject_drawable = new StateListDrawable();
            iv_reject_drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_reject_enabled));



            deleteImageView = new ImageView(context);
            deleteImageView.setImageDrawable(iv_reject_drawable);
            deleteImageView.setTag(Integer.valueOf(9999));
            deleteImageView.setPadding(10, 10, 10, 10);
            deleteLinearLayout.addView(deleteImageView);

            // This replaces the listener set above, so only the image's per-bind
            // DeleteClickMonitor reacts to taps.
            deleteLinearLayout.setOnClickListener(null);

            ((LinearLayout) itemView).addView(deleteLinearLayout);

            this.itemView = itemView;
        }
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object object, boolean isChecked) {
        PlantationDetailsHolder entryHolder = (PlantationDetailsHolder) holder;
        TreeDetails treeDetails = (TreeDetails) object;
        TreeType treeType = getTreeType(treeDetails.getTreeTypeId());
        // A type id with no match in the cached list leaves the name column blank, so a recycled
        // row does not show an old name.
        if (treeType != null)
            entryHolder.et_first_col.setText(treeType.getItem_name());
        else
            entryHolder.et_first_col.setText("");


        // The year must be non-null because contentEquals is called on it. "1999" is replaced by
        // the fixed text "Planted Before 2000". Otherwise a non-empty month is put in front: month
        // "March" with year "2015" gives "March 2015", and an empty month leaves just "2015".
        String plantationYear = treeDetails.getPlantationYear();
        if (plantationYear.contentEquals("1999")) {
            plantationYear = "Planted Before 2000";
        } else if (!AppUtil.getValue(treeDetails.getPlantationMonth()).isEmpty())
            plantationYear = treeDetails.getPlantationMonth() + " " + plantationYear;

        entryHolder.et_second_col.setText(plantationYear);
        entryHolder.et_third_col.setText(treeDetails.getCount());

        // The position is captured at bind time, so rows must be rebound after removals or the
        // listener reports a stale index.
        entryHolder.deleteImageView.setOnClickListener(new DeleteClickMonitor(position));


        updateColor(position, entryHolder);

    }

    /**
     * Only the third column is tinted, by row parity. Even positions get normal_dark and odd ones
     * normal_light, so rows 0, 1 and 2 come out dark, light, dark.
     */
    private void updateColor(int position, PlantationDetailsHolder entryHolder) {

        if (position % 2 == 0) {
            entryHolder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.normal_dark));
        } else {
            entryHolder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.normal_light));
        }
    }

    /**
     * Scans the cached list in order and returns the first type whose item id equals the given id,
     * or null if none does. A null treeTypeId, or a type with a null item id, throws, because
     * String.contentEquals is called on it.
     */
    private TreeType getTreeType(String treeTypeId) {
        for (TreeType type : treeTypes
        ) {
            if (type.getItem_id().contentEquals(treeTypeId))
                return type;
        }
        return null;
    }


    /**
     * Holds the bound row position and forwards it, with the tapped delete image, to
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
