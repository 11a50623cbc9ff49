/*
 * Lists staff posts from census data. Each row shows the post name, the sanctioned count, and
 * filled counts for male and female staff. Each CensusStaffPostModel supplies the filled counts.
 * Its SancPost supplies the designation, the optional subject and the sanctioned count. A filled
 * count of zero is shown in red and any other value in black, so vacant categories stand out.
 */
package pk.gov.valletia.msis.widgets.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.CensusStaffPostModel;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CensusStaffPostsAdapter extends RecyclerView.Adapter<CensusStaffPostsAdapter.CensusNonTeachingStaffViewHolder> {


    /**
     * Held by reference; getItemCount reads its current size.
     */
    private List<CensusStaffPostModel> postsData;
    private Activity activity;


    public CensusStaffPostsAdapter(Activity activity, List<CensusStaffPostModel> postsData) {
        this.postsData = postsData;
        this.activity = activity;
    }

    @Override
    public CensusNonTeachingStaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row_non_teaching_staff, null, false);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(v);
        CensusNonTeachingStaffViewHolder staffViewHolder = new CensusNonTeachingStaffViewHolder(v);
        return staffViewHolder;
    }

    @Override
    public void onBindViewHolder(CensusNonTeachingStaffViewHolder holder, int position) {
        CensusStaffPostModel staffPost = postsData.get(position);
        // Dereferenced without a check, so every item must carry a SancPost.
        SancPost sancPost = staffPost.getSancPost();
        String designation = sancPost.getDesignation();
        // if post has a subject, add with designation e.g Master(Math)
        String postText;
        // The subject is tested after passing through AppUtil.getValue. When it is non-empty, the
        // raw subject is appended in parentheses with no space before it.
        if (!AppUtil.getValue(sancPost.getSubject()).isEmpty()) {
            postText = designation + "(" + sancPost.getSubject() + ")";
        } else {
            postText = designation;
        }
        holder.postNameView.setText(postText);
        // Appending an empty string turns the count into text before it reaches setText.
        holder.sanctionedCountView.setText(sancPost.getSsp_count()+"");
        holder.filledPostsMaleView.setText(staffPost.getFilledMalePosts()+"");
        holder.filledPostsFemaleView.setText(staffPost.getFilledFemalePosts()+"");
        // Both colours are set explicitly because holders are recycled. A row showing 0 in red,
        // reused for a row with 3 filled posts, must be reset to black.
        if (staffPost.getFilledMalePosts() == 0) {
            holder.filledPostsMaleView.setTextColor(Color.RED);
        } else {
            holder.filledPostsMaleView.setTextColor(Color.BLACK);
        }

        // Female counts get the same independent zero check, so a row can show one red column and
        // one black.
        if (staffPost.getFilledFemalePosts() == 0) {
            holder.filledPostsFemaleView.setTextColor(Color.RED);
        } else {
            holder.filledPostsFemaleView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return postsData.size();
    }

    public class CensusNonTeachingStaffViewHolder extends RecyclerView.ViewHolder{

        public TextView postNameView;
        public TextView sanctionedCountView;
        public TextView filledPostsMaleView;
        public TextView filledPostsFemaleView;

        public CensusNonTeachingStaffViewHolder(View itemView) {
            super(itemView);
            postNameView = itemView.findViewById(R.id.postNameView);
            sanctionedCountView = itemView.findViewById(R.id.sanctionedCountView);
            filledPostsMaleView = itemView.findViewById(R.id.filledPostsMaleView);
            filledPostsFemaleView = itemView.findViewById(R.id.filledPostsFemaleView);
        }
    }
}
