/*
 * Lists CensusInterItem rows in a RecyclerView, each with a label and the eleventh- and
 * twelfth-class counts. The adapter stores the caller's activity and list. Row creation inflates
 * and scales the intermediate layout, the holder resolves its views once, and binding fills them
 * from the item at the given position. Zero counts turn red so they stand out, and all other
 * counts are black.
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
import pk.gov.valletia.msis.models.CensusInterItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CensusStudentsIntermediateAdapter extends RecyclerView.Adapter<CensusStudentsIntermediateAdapter.CensusStudentIntermediateViewHolder> {

    /**
     * Not copied, so the adapter reflects whatever the caller's list holds when a row is bound or
     * counted.
     */
    private List<CensusInterItem> dataList;
    private Activity activity;

    public CensusStudentsIntermediateAdapter(Activity activity, List<CensusInterItem> dataList) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public CensusStudentIntermediateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View listItem = inflater.inflate(R.layout.row_census_intermediate, null, false);
        new ScalingUtil(activity).scaleRootView(listItem);

        return new CensusStudentIntermediateViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(CensusStudentIntermediateViewHolder holder, int i) {
        CensusInterItem modal = dataList.get(i);
        holder.labelColumnView.setText(modal.columnLabel);
        // The int is concatenated with "" so that the text overload of setText is used and the
        // value is not looked up as a resource id.
        holder.eleventhColumnView.setText(modal.eleventh + "");
        holder.twelthColumnView.setText(modal.twelth + "");
        setTextColor(holder.eleventhColumnView, modal.eleventh);
        setTextColor(holder.twelthColumnView, modal.twelth);
    }

    /**
     * Colour is reset on every bind because a reused holder keeps its old colour, e.g. 0 gives red
     * and 12 gives black again.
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
     * Finds the label, eleventh and twelfth cells once per inflated row.
     */
    public class CensusStudentIntermediateViewHolder extends RecyclerView.ViewHolder {

        public TextView labelColumnView, eleventhColumnView, twelthColumnView;

        public CensusStudentIntermediateViewHolder(View itemView) {
            super(itemView);
            labelColumnView = itemView.findViewById(R.id.labelColumnView);
            eleventhColumnView = itemView.findViewById(R.id.EleventhClassColumnView);
            twelthColumnView = itemView.findViewById(R.id.TwelthClassColumnView);
        }
    }
}
