/*
 * Lists teachers offered for a mutual transfer, with each row showing the personal number and name
 * and then either an eligibility message or the teacher's reason for being ineligible. Taps are
 * forwarded to the IClickListener only for eligible teachers, so tapping an ineligible row does
 * nothing.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.TransferMutualTeacher;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class TransferMutualTeachersAdapter extends RecyclerView.Adapter<TransferMutualTeachersAdapter.TransferTeacherViewHolder> {

    private Activity activity;
    private ArrayList<TransferMutualTeacher> transferMutualTeachers;
    /**
     * Receives the list index of a tapped eligible teacher.
     */
    private IClickListener itemClickListener;

    public TransferMutualTeachersAdapter(Activity activity, ArrayList<TransferMutualTeacher> transferMutualTeachers, IClickListener itemClickListener) {

        this.activity = activity;
        this.transferMutualTeachers = transferMutualTeachers;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TransferTeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(activity, R.layout.row_teachers_for_transfer, null);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(view);
        return new TransferTeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferTeacherViewHolder holder, int position) {

        TransferMutualTeacher transferMutualTeacher = transferMutualTeachers.get(position);

        String teacherTitle = AppUtil.getValue(transferMutualTeacher.getPersonalNumber()) +
                " - " + AppUtil.getValue(transferMutualTeacher.getTeacherName());

        holder.teacherTitleView.setText(teacherTitle);

        // Ineligible teachers show their reason in red, and eligible ones show a fixed message in
        // dark green.
        if (transferMutualTeacher.isEligible() == false) {
            holder.transferMsgView.setText(transferMutualTeacher.getIneligibleMsg());
            holder.transferMsgView.setTextColor(Color.RED);
        } else {
            holder.transferMsgView.setText("Eligible for transfer");
            holder.transferMsgView.setTextColor(activity.getResources().getColor(R.color.dark_green));
        }
    }

    @Override
    public int getItemCount() {

        return transferMutualTeachers.size();
    }


    public class TransferTeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView teacherTitleView;
        public TextView transferMsgView;

        public TransferTeacherViewHolder(@NonNull View itemView) {
            super(itemView);

            teacherTitleView = (TextView) itemView.findViewById(R.id.teacherTitleTextView);
            transferMsgView = (TextView) itemView.findViewById(R.id.teacherMsgTextView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int selected_position = getAdapterPosition();

            // Ignores a stale tap, either NO_POSITION after the item is unbound or an index past
            // the end of the list if it shrank before the rows were refreshed.
            if (selected_position != RecyclerView.NO_POSITION && selected_position < transferMutualTeachers.size()) {

                TransferMutualTeacher transferMutualTeacher = transferMutualTeachers.get(selected_position);

                // Only eligible teachers reach the listener, which gets their list index.
                if (transferMutualTeacher.isEligible()) {

                    itemClickListener.onItemClick(selected_position);
                }
            }
        }
    }
}
