package pk.gov.valletia.msis.schooleducationresolver.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.schooleducationresolver.interfaces.SendUnsentListener;

/**
 * Lists complaints that are still waiting to be sent. Each row's send button reports the row's
 * position to the SendUnsentListener rather than passing the complaint itself.
 */
public class AdapterUnsent extends RecyclerView.Adapter<AdapterUnsent.ViewHolder>  {

    private List<ClassComplaintUnsent> mDataset;

    private SendUnsentListener allComplaintsListener;
    private DisplayImageOptions options;


    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterUnsent(List<ClassComplaintUnsent> mDataset) {
        // The list is kept by reference, so changes the caller makes to it show only after a
        // notify call on this adapter.
        this.mDataset = mDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterUnsent.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unsent_list_item, parent, false);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AdapterUnsent.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String complaintNumberText = Globals.getUsage().mContext.getString(R.string.complaint_no);
        holder.textViewComplaintNumber.setText(complaintNumberText + " " +mDataset.get(position).complaintId);

        holder.textViewComment.setText(mDataset.get(position).statusComment);
        holder.textViewStatus.setText(mDataset.get(position).statusName);

        // The image is decoded from the stored bytes on every bind. When the bytes are null or do
        // not decode, the image view is left empty.
        holder.imageView.setImageDrawable(null);
        if(mDataset.get(position).imageResolver != null) {
            Bitmap bm = BitmapFactory.decodeByteArray(mDataset.get(position).imageResolver, 0, mDataset.get(position).imageResolver.length);
            if(bm != null) {
                int width = holder.imageView.getWidth();
                int height = holder.imageView.getHeight();
                // the view may not be laid out yet, so its size can still be zero
                if (width > 0 && height > 0) {
                    // Scales to the view's current size without filtering. A 1600x1200 image in a
                    // 400x300 view becomes a 400x300 bitmap.
                    holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(bm, width, height, false));
                } else {
                    holder.imageView.setImageBitmap(bm);
                }
            }
        }

        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is the one sent. setItemClickListener must be
                // called before any send button is tapped.
                allComplaintsListener.submitComplaint(position);
            }
        });
    }

    public void setItemClickListener(SendUnsentListener allComplaintsListener){
        this.allComplaintsListener = allComplaintsListener;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public List<ClassComplaintUnsent> getmDataset() {
        return mDataset;
    }

    /**
     * Swaps in a new list and redraws every row, because no per-item change is reported.
     */
    public void setmDataset(List<ClassComplaintUnsent> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imageView;
        TextView textViewComplaintNumber;
        TextView textViewComment;
        TextView textViewStatus;
        Button sendButton;


        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            imageView = (ImageView)itemView.findViewById(R.id.imageview);
            textViewComplaintNumber = (TextView)itemView.findViewById(R.id.tv_complaint_number);
            textViewComment = (TextView)itemView.findViewById(R.id.tv_comment);
            textViewStatus = (TextView)itemView.findViewById(R.id.tv_complaint_status);
            sendButton = (Button)itemView.findViewById(R.id.btn_send);
        }
    }
}
