/*
 * Renders a census table of English-medium students. Each item becomes one row with a label and
 * counts for katchi and classes one through ten. The holder looks up its twelve text views once,
 * when the row is created. Each bind then copies the item's public fields straight into those
 * views. Rows are scaled by ScalingUtil on creation. The list is stored by reference, so a caller
 * that changes it must notify the adapter for the rows to update.
 */
package pk.gov.valletia.msis.widgets.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.CensusEnglishMediumStudentItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CensusEnglishMediumAdapter extends RecyclerView.Adapter<CensusEnglishMediumAdapter.CensusEnglishMediumViewHolder>{

    private Activity activity;
    /**
     * One element per table row. getItemCount and onBindViewHolder both read this list directly.
     */
    private List<CensusEnglishMediumStudentItem> list;

    public CensusEnglishMediumAdapter(Activity activity, List<CensusEnglishMediumStudentItem> list) {
        this.list = list;
        this.activity = activity;
    }


    @Override
    public CensusEnglishMediumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent. Scaling is applied to the row itself before the holder reads
        // its child views.
        View v = LayoutInflater.from(activity).inflate(R.layout.row_census_english_medium, null, false);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(v);
        return new CensusEnglishMediumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CensusEnglishMediumViewHolder holder, int position) {
        CensusEnglishMediumStudentItem student = list.get(position);
        holder.labelColumnView.setText(student.columnLabel);
        // Concatenating with an empty string turns each count into text before setText. For a
        // numeric field, this stops setText from treating the value as a string resource id.
        holder.katchiView.setText("" + student.katchi);
        // The empty string is placed after the value here instead of before, which gives the same
        // text.
        holder.oneView.setText(student.one + "");
        holder.twoView.setText(student.two + "");
        holder.threeView.setText(student.three + "");
        holder.fourView.setText(student.four + "");
        holder.fiveView.setText(student.five + "");
        holder.sixView.setText(student.six + "");
        holder.sevenView.setText(student.seven + "");
        holder.eightView.setText(student.eight + "");
        holder.nineView.setText(student.nine + "");
        holder.tenView.setText(student.ten + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds direct references to the row's views so binding does no view lookups. The label view
     * is followed by one view per class column, in class order.
     */
    public class CensusEnglishMediumViewHolder extends RecyclerView.ViewHolder{

        public TextView labelColumnView;
        public TextView katchiView;
        public TextView oneView;
        public TextView twoView;
        public TextView threeView;
        public TextView fourView;
        public TextView fiveView;
        public TextView sixView;
        public TextView sevenView;
        public TextView eightView;
        public TextView nineView;
        public TextView tenView;

        public CensusEnglishMediumViewHolder(View itemView) {
            super(itemView);
            labelColumnView = itemView.findViewById(R.id.labelColumnView);
            katchiView = itemView.findViewById(R.id.katchiClassColumnView);
            oneView = itemView.findViewById(R.id.firstClassColumnView);
            twoView = itemView.findViewById(R.id.secondClassColumnView);
            threeView = itemView.findViewById(R.id.thirdClassColumnView);
            fourView = itemView.findViewById(R.id.fourthClassColumnView);
            fiveView = itemView.findViewById(R.id.fifthClassColumnView);
            sixView = itemView.findViewById(R.id.sixthClassColumnView);
            sevenView = itemView.findViewById(R.id.seventhClassColumnView);
            eightView = itemView.findViewById(R.id.eigthClassColumnView);
            nineView = itemView.findViewById(R.id.NinthClassColumnView);
            tenView = itemView.findViewById(R.id.TenthClassColumnView);
        }
    }
}
