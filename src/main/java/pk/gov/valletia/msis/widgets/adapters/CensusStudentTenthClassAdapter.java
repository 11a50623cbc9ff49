/*
 * Shows one RecyclerView row per CensusMatricItem, with a label and the ninth- and tenth-class
 * counts. The adapter keeps the caller's activity and list. onCreateViewHolder inflates and scales
 * a row, the holder finds its three text views once, and onBindViewHolder copies the item at the
 * bound position into them. A count of zero is drawn in red and any other count in black.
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
import pk.gov.valletia.msis.models.CensusMatricItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CensusStudentTenthClassAdapter extends RecyclerView.Adapter<CensusStudentTenthClassAdapter.CensusStudentTenthClassViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, and reads it at bind time, so changes to it
     * appear only after the adapter is notified.
     */
    private List<CensusMatricItem> dataList;
    private Activity activity;

    public CensusStudentTenthClassAdapter(Activity activity, List<CensusMatricItem> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public CensusStudentTenthClassViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View listItem = inflater.inflate(R.layout.row_census_tenth_students, null, false);
        new ScalingUtil(activity).scaleRootView(listItem);

        return new CensusStudentTenthClassViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(CensusStudentTenthClassViewHolder holder, int i) {
        CensusMatricItem modal = dataList.get(i);
        holder.labelColumnView.setText(modal.columnLabel);
        // Appending "" turns the int into text, because setText given an int would treat it as a
        // string resource id.
        holder.ninThColumnView.setText(modal.ninth + "");
        holder.tenthColumnView.setText(modal.tenth + "");
        setTextColor(holder.ninThColumnView, modal.ninth);
        setTextColor(holder.tenthColumnView, modal.tenth);
    }

    /**
     * Both branches set a colour because holders are recycled: without the black branch, a row
     * that once showed 0 would stay red when it shows 7.
     */
    private void setTextColor(TextView textView, int value) {
        if (value == 0) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the three cell views so that binding does no view lookups.
     */
    public class CensusStudentTenthClassViewHolder extends RecyclerView.ViewHolder {

        public TextView labelColumnView, ninThColumnView, tenthColumnView;

        public CensusStudentTenthClassViewHolder(View itemView) {
            super(itemView);
            labelColumnView = itemView.findViewById(R.id.labelColumnView);
            ninThColumnView = itemView.findViewById(R.id.NinthClassColumnView);
            tenthColumnView = itemView.findViewById(R.id.TenthClassColumnView);
        }
    }
}
