/*
 * Shows a list of ClassLogItem entries, one row per item, with the complaint id, status and
 * status-change time. Rows marked "failed" get red status text and all others green. The click
 * listener given to the constructor is attached to each row's main layout. The listener reads that
 * layout's tag to get the complaint id.
 */
package pk.gov.valletia.msis.schooleducationresolver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassLogItem;

public class AdapterUsageList extends BaseAdapter {


    List<ClassLogItem> data = null;
    Context context;
    private LayoutInflater inflater = null;
    LinearLayout mainlayout ;
    private View.OnClickListener onClickListener;

    /**
     * The inflater is fetched once here, so getView never needs the context again.
     */
    public AdapterUsageList(Context context, List<ClassLogItem> data, View.OnClickListener onClickListener) {
        this.context = context;
        this.data = data;
        this.onClickListener = onClickListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the list order rather than the complaint.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        View view = vi;
        // A recycled row is reused as it is. Only a null convert view is inflated, with no parent.
        if (vi == null)
            view = inflater.inflate(R.layout.list_usage_item, null);
        // This field is overwritten on every getView call, so it only refers to the most recently
        // bound row's layout.
        mainlayout = (LinearLayout)view.findViewById(R.id.main_layout);

        TextView tv_id = (TextView) view.findViewById(R.id.tv_complaint_id);
        TextView tv_status = (TextView) view
                .findViewById(R.id.tv_status);
        TextView tv_datetime = (TextView) view
                .findViewById(R.id.tv_datetime);


        ClassLogItem user = data.get(position);
        tv_id.setText(user.complaintId+"");
        tv_status.setText(user.status+"");
        tv_datetime.setText(user.statusChangeDateTime +"");
        // The check trims and ignores case, so " Failed " also turns red.
        if(user.status.toLowerCase().trim().equals("failed")){
            tv_status.setTextColor(Color.parseColor("#F41B23"));
        }else {
            tv_status.setTextColor(Color.parseColor("#008000"));
        }

        // The tag carries the complaint id to the shared click listener. The row view itself is
        // tagged with the whole item.
        mainlayout.setTag(user.complaintId);
        mainlayout.setOnClickListener(onClickListener);
        view.setTag(user);
        return view;
    }
}
