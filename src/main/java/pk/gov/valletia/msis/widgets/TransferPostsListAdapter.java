/*
 * Lists transfer posts with one radio button per row and tracks a single selection by adapter
 * position. Tapping either the row or its radio button runs the holder's onClick. That stores the
 * position in selectedItemPosition, reports it to the IClickListener, and rebinds every row.
 * onBindViewHolder then checks only the row whose position matches, so at most one button shows as
 * checked.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.TransferSchoolPost;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class TransferPostsListAdapter extends RecyclerView.Adapter<TransferPostsListAdapter.TransferPostViewHolder> {

    private Activity activity;
    private ArrayList<TransferSchoolPost> transferPostsList;
    private IClickListener itemClickListener;
    /**
     * -1 matches no adapter position, so no button is checked until the first tap. The value is a
     * position, not an item, so it is not adjusted if the list contents change.
     */
    private int selectedItemPosition = -1;

    public TransferPostsListAdapter(Activity activity, ArrayList<TransferSchoolPost> transferPostsList, IClickListener itemClickListener) {
        this.activity = activity;
        this.transferPostsList = transferPostsList;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TransferPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ScalingUtil is applied to each newly inflated row before the holder looks up its views.
        View rootView = View.inflate(activity, R.layout.row_transfer_post, null);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(rootView);
        return new TransferPostViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferPostViewHolder holder, int position) {
        TransferSchoolPost transferSchoolPost = transferPostsList.get(position);
        holder.postNameView.setText(transferSchoolPost.getItem_name());
        holder.vacantView.setText(AppUtil.getValue(transferSchoolPost.getRequiredTeachersCount()));
        // Both branches set the checked state explicitly, because a recycled holder keeps whatever
        // state its previous row had.
        if (position == selectedItemPosition) {
            holder.checkPostRadioButton.setChecked(true);
        } else {
            holder.checkPostRadioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return transferPostsList.size();
    }

    public class TransferPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootItemView;
        public RadioButton checkPostRadioButton;
        public TextView postNameView;
        public TextView vacantView;

        public TransferPostViewHolder(@NonNull View itemView) {
            super(itemView);
            rootItemView = itemView;
            checkPostRadioButton = rootItemView.findViewById(R.id.checkPostRadioButton);
            postNameView = rootItemView.findViewById(R.id.postNameView);
            vacantView = rootItemView.findViewById(R.id.vacantTextView);
            rootItemView.setOnClickListener(this);
            // The radio button gets the same listener as the row, so tapping it directly also goes
            // through onClick. The rebind that follows restores the checked state from
            // selectedItemPosition.
            checkPostRadioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or laid out.
            // The size check keeps get-style indexing within the list.
            if (position != RecyclerView.NO_POSITION && position < transferPostsList.size()) {
                selectedItemPosition = position;
                itemClickListener.onItemClick(position);
                // A full refresh is used so the previously selected row is rebound too. For
                // example, moving from position 2 to 5 unchecks row 2 and checks row 5.
                notifyDataSetChanged();
            }
        }
    }
}
