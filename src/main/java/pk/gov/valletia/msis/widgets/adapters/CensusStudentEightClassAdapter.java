/*
 * Renders census student counts for katchi through class eight, plus a total column. Each row
 * shows a label and the counts taken from a CensusKatchiEigthClassItem, with the total coming from
 * its getTotal method. After the text is set, every count column, including the total, goes
 * through setTextColor. That helper marks zeros in red and all other values in black. Rows are
 * scaled with ScalingUtil when created, and the holder finds its eleven text views once in its
 * constructor.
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
import pk.gov.valletia.msis.models.CensusKatchiEigthClassItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CensusStudentEightClassAdapter extends RecyclerView.Adapter<CensusStudentEightClassAdapter.CensusStudentEightClassViewHolder>{

    private Activity activity;
    /**
     * Stored by reference; each position maps to one table row.
     */
    private List<CensusKatchiEigthClassItem> dataList;

    public CensusStudentEightClassAdapter(Activity activity, List<CensusKatchiEigthClassItem> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public CensusStudentEightClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, then scaled as a whole before the holder looks up its children.
        View v = LayoutInflater.from(activity).inflate(R.layout.row_census_student_eight_class, null, false);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(v);
        return new CensusStudentEightClassViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CensusStudentEightClassViewHolder holder, int position) {
        CensusKatchiEigthClassItem ctItem = dataList.get(position);
        // The label column is plain text and is never coloured. Only the numeric columns below go
        // through setTextColor.
        holder.labelColumnView.setText(ctItem.columnLabel);
        // Prefixing an empty string turns the numeric count into text, so setText does not read it
        // as a resource id.
        holder.katchiView.setText("" + ctItem.katchi);
        holder.oneClasView.setText("" + ctItem.one);
        holder.twoClassView.setText("" + ctItem.two);
        holder.threeClassView.setText("" + ctItem.three);
        holder.fourClassView.setText("" + ctItem.four);
        holder.fiveClassView.setText("" + ctItem.five);
        holder.sixClassView.setText("" + ctItem.six);
        holder.sevenClassView.setText("" + ctItem.seven);
        holder.eightClasView.setText("" + ctItem.eight);
        // getTotal is called here and again for the colour. The displayed total and its colour
        // come from two separate calls.
        holder.totalView.setText("" + ctItem.getTotal());
        // Colouring runs after all text is set and touches every numeric view. This matters
        // because a recycled holder would otherwise keep the previous row's colours.
        setTextColor(holder.katchiView, ctItem.katchi);
        setTextColor(holder.oneClasView, ctItem.one);
        setTextColor(holder.twoClassView, ctItem.two);
        setTextColor(holder.threeClassView, ctItem.three);
        setTextColor(holder.fourClassView, ctItem.four);
        setTextColor(holder.fiveClassView, ctItem.five);
        setTextColor(holder.sixClassView, ctItem.six);
        setTextColor(holder.sevenClassView, ctItem.seven);
        setTextColor(holder.eightClasView, ctItem.eight);
        // For example, a row whose counts are all zero shows a red total. A row where only class
        // three has 5 students shows black in that column and in the total, assuming getTotal sums
        // the class counts.
        setTextColor(holder.totalView, ctItem.getTotal() );

    }

    /**
     * Exactly 0 gives red; any other value, including a negative one, gives black. Both branches
     * set a colour, so the result never depends on the view's previous state.
     */
    private void setTextColor(TextView view, int value) {
        if (value == 0) {
            view.setTextColor(Color.RED);
        } else {
            view.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds one view per column, looked up once when the row is created. Its field order matches
     * the column order used in onBindViewHolder.
     */
    public class CensusStudentEightClassViewHolder extends RecyclerView.ViewHolder{

        public TextView labelColumnView;
        public TextView katchiView;
        public TextView oneClasView;
        public TextView twoClassView;
        public TextView threeClassView;
        public TextView fourClassView;
        public TextView fiveClassView;
        public TextView sixClassView;
        public TextView sevenClassView;
        public TextView eightClasView;
        public TextView totalView;

        public CensusStudentEightClassViewHolder(View itemView) {
            super(itemView);
            labelColumnView = itemView.findViewById(R.id.labelColumnView);
            katchiView = itemView.findViewById(R.id.katchiClassColumnView);
            oneClasView = itemView.findViewById(R.id.firstClassColumnView);
            twoClassView = itemView.findViewById(R.id.secondClassColumnView);
            threeClassView = itemView.findViewById(R.id.thirdClassColumnView);
            fourClassView = itemView.findViewById(R.id.fourthClassColumnView);
            fiveClassView = itemView.findViewById(R.id.fifthClassColumnView);
            sixClassView = itemView.findViewById(R.id.sixthClassColumnView);
            sevenClassView = itemView.findViewById(R.id.seventhClassColumnView);
            eightClasView = itemView.findViewById(R.id.eigthClassColumnView);
            totalView = itemView.findViewById(R.id.totalColumnView);
        }
    }
}
