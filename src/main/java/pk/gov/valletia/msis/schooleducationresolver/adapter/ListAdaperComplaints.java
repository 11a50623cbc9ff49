/*
 * Binds Complaints records into RecyclerView cards. Each card shows the complaint number,
 * category, status, time left, EMIS code, date and an image fetched by Universal Image Loader
 * while a per-card progress bar tracks the download. The status text colour is picked from the
 * record's computed status id. Strings, colours and the activity launch all go through the context
 * held by Globals.getUsage(). Tapping a card opens ComplaintDetailsActivityZoner with the card's
 * position. Replacing the list through setmDataset rebinds every card.
 */
package pk.gov.valletia.msis.schooleducationresolver.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.ComplaintDetailsActivityZoner;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;

public class ListAdaperComplaints extends RecyclerView.Adapter<ListAdaperComplaints.ViewHolder>  {

    private List<Complaints> mDataset;

    private DisplayImageOptions options;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ListAdaperComplaints(List<Complaints> mDataset) {
        this.mDataset = mDataset;
        // Built once and shared by every bind. Images are cached in memory and on disk, rotated
        // according to their EXIF data, and scaled to exactly fill the target view.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ListAdaperComplaints.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaints_listview, parent, false);


        // Each holder looks up its child views once. Binds only reassign their contents.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ListAdaperComplaints.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String complaintNumberText = Globals.getUsage().mContext.getString(R.string.complaint_no);
        // The label comes from a string resource and the id is appended after a space, e.g. label
        // plus " 42".
        holder.textViewComplaintNumber.setText(complaintNumberText+ " " +mDataset.get(position).complaintId);

        holder.textViewRemainingTime.setText(mDataset.get(position).created_Date);
        holder.textViewStatus.setText(mDataset.get(position).complaint_Computed_Status);
        holder.textViewCategory.setText(mDataset.get(position).complaint_SubCategory_Name);
        holder.textViewRemainingTime.setText("Time Left: "+mDataset.get(position).time_limit);
        holder.textViewEMISCode.setText("EMIS Code: "+mDataset.get(position).schoolEmsiCode);
        holder.textViewDate.setText(mDataset.get(position).created_Date);

        // The ids are compared as exact strings: "1" in progress, "12" resolved, "13" not
        // applicable, "6" delayed. Any other value, including one with spaces such as " 12", falls
        // through to the default colour.
        if(mDataset.get(position).complaint_Computed_Status_Id.equals("1")){
            holder.textViewStatus.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.color_inprogress));
        }
        else if(mDataset.get(position).complaint_Computed_Status_Id.equals("12")){
            holder.textViewStatus.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.color_resolved));
        }
        else if(mDataset.get(position).complaint_Computed_Status_Id.equals("13")){
            holder.textViewStatus.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.color_notapplic));
        }
        else if(mDataset.get(position).complaint_Computed_Status_Id.equals("6")){
            holder.textViewStatus.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.color_delay));
        }
        else{
            holder.textViewStatus.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.color_all_comp));
        }

        // The two listeners below capture this holder. A recycled card's progress bar therefore
        // follows whichever load was started on it last.
        ImageLoader.getInstance().displayImage(mDataset.get(position).imageSource,
                holder.imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The bar is reset to 0 at the start of each load so a reused card does
                        // not show the previous image's progress.
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The bar is hidden on both failure and success, so it is visible only
                        // while a load is in flight.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // The progress is a percentage, e.g. 512 of 2048 bytes gives 25. With a
                        // total of 0 the float division does not throw: 0/0 rounds to 0, and a
                        // positive current over 0 rounds to Integer.MAX_VALUE.
                        holder.progressBar.setProgress(Math.round(100.0f * current / total));
                    }
                });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the bind-time position is passed as an extra, not the complaint itself. The
                // screen is started from the global context, not from the card's own context.
                Intent mIntent = new Intent(Globals.getUsage().mContext,ComplaintDetailsActivityZoner.class);
                mIntent.putExtra("position",position);
                Globals.getUsage().mContext.startActivity(mIntent);
            }
        });

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts whatever list is currently held, so a list swapped in through setmDataset is
        // reflected at once.
        return mDataset.size();
    }

    public List<Complaints> getmDataset() {
        return mDataset;
    }

    /**
     * Replaces the list reference without copying it and asks the RecyclerView to rebind every
     * visible card.
     */
    public void setmDataset(List<Complaints> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        /**
         * Shown only while this card's image is loading. The image listeners toggle it.
         */
        ProgressBar progressBar;
        ImageView imageView;
        TextView textViewComplaintNumber;
        TextView textViewCategory;
        TextView textViewStatus;
        TextView textViewRemainingTime;
        TextView textViewEMISCode;
        TextView textViewDate;


        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress);
            imageView = (ImageView)itemView.findViewById(R.id.imageview);
            textViewComplaintNumber = (TextView)itemView.findViewById(R.id.tv_complaint_number);
            textViewCategory = (TextView)itemView.findViewById(R.id.tv_category);
            textViewStatus = (TextView)itemView.findViewById(R.id.tv_complaint_status);
            textViewRemainingTime = (TextView)itemView.findViewById(R.id.tv_remaining_time);
            textViewEMISCode = (TextView)itemView.findViewById(R.id.tv_emis_code);
            textViewDate = (TextView)itemView.findViewById(R.id.tv_date);
        }
    }
}
