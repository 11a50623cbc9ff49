package pk.gov.valletia.msis.schooleducationresolver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.SplashScreen;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.PersonInfo;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Status;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;

/**
 * Lists the roles a user can sign in as. Choosing one stores that role's username and role in
 * preferences and restarts the app at SplashScreen.
 */
public class ListAdaperRoles extends RecyclerView.Adapter<ListAdaperRoles.ViewHolder>  {

    private List<PersonInfo> mDataset;

    private DisplayImageOptions options;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ListAdaperRoles(List<PersonInfo> mDataset) {
        this.mDataset = mDataset;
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
    public ListAdaperRoles.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.roles_listview_item, parent, false);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ListAdaperRoles.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String complaintNumberText = "";
        complaintNumberText = Globals.getUsage().mContext.getResources().getString(R.string.role);
        // The label is 1-based and appended with no separator. Position 0 shows the role string
        // followed by "1".
        complaintNumberText += (position+ 1);

        String nameString = "";
        nameString = Globals.getUsage().mContext.getResources().getString(R.string.name);
        nameString+= ": "+mDataset.get(position).name;


        holder.tv_rollNumber.setText(complaintNumberText);
        holder.tv_username.setText(nameString);

        holder.tv_info.setText(mDataset.get(position).info);


        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<Status> statusList = Status.find(Status.class, "filter_status = ?", "1");
                // && binds tighter than ||. The code continues if any stored Status row has
                // filter_status "1", or if the device is connected. Otherwise it shows a
                // connection error dialog and leaves the stored user unchanged.
                if (statusList != null && statusList.size() != 0 || Connectivity.isConnected(Globals.getUsage().mActivity)) {
                    // The user id and role are written before SplashScreen starts. The current
                    // activity is then finished, so Back does not return to this list.
                    Globals.getUsage().sharedPreferencesEditor.setUserID(mDataset.get(position).username);
                    Globals.getUsage().sharedPreferencesEditor.setUserRole(mDataset.get(position).role);
                    Intent mIntent = new Intent(Globals.getUsage().mContext, SplashScreen.class);
                    Globals.getUsage().mContext.startActivity(mIntent);
                    Globals.getUsage().mActivity.finish();
                } else {
                    Activity activity = Globals.getUsage().mActivity;
                    AppUtil.showDialog(activity, activity.getString(R.string.connection_error), activity.getString(R.string.error), activity.getString(R.string.dialog_ok), null, null, null, 1);

                }
            }
        });
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public List<PersonInfo> getmDataset() {
        return mDataset;
    }

    public void setmDataset(List<PersonInfo> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView tv_rollNumber;
        TextView tv_username;
        TextView tv_info;



        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            tv_rollNumber = (TextView)itemView.findViewById(R.id.tv_role_number);
            tv_username = (TextView)itemView.findViewById(R.id.tv_complaint_number);
            tv_info = (TextView)itemView.findViewById(R.id.tv_complaint_date);
        }
    }
}
