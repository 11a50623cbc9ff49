/*
 * Lists candidate schools for a transfer. Each row shows the school name with its code in
 * parentheses and a message coloured by whether the school has vacant posts. The same
 * null-or-empty test on the vacant posts list is applied in binding and in the click handler.
 * Because of this, a red row is exactly one that a tap will not pass on. Tapping such a row shows
 * its message as a toast; any other row reports its position to the IClickListener.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.TransferSchoolModel;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class TransferSchoolsListAdapter extends RecyclerView.Adapter<TransferSchoolsListAdapter.TransferSchoolViewHolder> {

    private Activity activity;
    private ArrayList<TransferSchoolModel> transferSchoolsList;
    private IClickListener itemClickListener;

    public TransferSchoolsListAdapter(Activity activity, ArrayList<TransferSchoolModel> transferSchoolsList, IClickListener itemClickListener) {
        this.activity = activity;
        this.transferSchoolsList = transferSchoolsList;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TransferSchoolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View transferSchoolView = View.inflate(activity, R.layout.row_school_item_for_transfer, null);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(transferSchoolView);
        return new TransferSchoolViewHolder(transferSchoolView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferSchoolViewHolder holder, int position) {
        TransferSchoolModel transferSchoolModel = transferSchoolsList.get(position);
        // For a school named "Model School" with code "101", the text becomes "Model School
        // (101)".
        holder.schoolNameView.setText(transferSchoolModel.getSchoolName() + " (" + transferSchoolModel.getSchoolEmisCode() + ")");
        holder.transferMsgView.setText(transferSchoolModel.getTransferMsg());
        // A null list and an empty list are both treated as having no vacancies, giving red text.
        // A list with at least one post gives the dark green colour resource.
        if (transferSchoolModel.getVacantPostsList() == null || transferSchoolModel.getVacantPostsList().size() == 0) {
            holder.transferMsgView.setTextColor(Color.RED);
        } else {
            holder.transferMsgView.setTextColor(activity.getResources().getColor(R.color.dark_green));
        }
    }

    @Override
    public int getItemCount() {
        return transferSchoolsList.size();
    }

    public class TransferSchoolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView schoolNameView;
        public TextView transferMsgView;

        public TransferSchoolViewHolder(@NonNull View itemView) {
            super(itemView);
            schoolNameView = itemView.findViewById(R.id.schoolNameTextView);
            transferMsgView = itemView.findViewById(R.id.postsMsgTextView);
            // Only the whole row is clickable; the text views get no listeners of their own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Guards against NO_POSITION during layout changes and against a position past the end
            // of the list.
            if (position != RecyclerView.NO_POSITION && position < transferSchoolsList.size()) {
                TransferSchoolModel transferSchoolModel = transferSchoolsList.get(position);
                if (transferSchoolModel.getVacantPostsList() == null || transferSchoolModel.getVacantPostsList().size() == 0) {
                    // The toast shows the same message already displayed in the row. The return
                    // keeps the listener from hearing about schools with no vacant posts.
                    Toast.makeText(activity, transferSchoolModel.getTransferMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                itemClickListener.onItemClick(position);
            }
        }
    }
}
