/*
 * Renders transfer order rows in a three-column list built on BaseListAdapter, showing the
 * application id and, when present, the order number as underlined text that can be tapped. The
 * two listener fields are shared by every row: each reads the value stored in the tapped view's
 * tag and passes it to the OrderClickListener given at construction. processThreeCol must
 * therefore set each clickable column's tag during binding, because the listener only sees what
 * the tag holds. A row without both an order number and an order URL gets a blank third column
 * with no listener and no tag.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.OrderClickListener;
import pk.gov.valletia.msis.models.TransferOrderItem;
import pk.gov.valletia.msis.utils.AppUtil;

public class TransferOrdersListAdapter extends BaseListAdapter {

    private Activity context;
    private OrderClickListener orderClickListener;
    /**
     * Shared across rows. The tag holds the order URL set in processThreeCol, not the visible
     * order number, so the callback receives the URL.
     */
    private View.OnClickListener viewTransferOrderClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String orderUrl = (String) v.getTag();
            orderClickListener.onOrderNumberClick(orderUrl);
        }
    };

    /**
     * Shared across rows as well. The second column's tag carries the application id, which is
     * forwarded to onApplicationIdClick.
     */
    private View.OnClickListener downloadApplicationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String applicationId = (String) v.getTag();
            orderClickListener.onApplicationIdClick(applicationId);
        }
    };

    public TransferOrdersListAdapter(Activity context,
                                     LinearLayout.LayoutParams[] column_width_params,
                                     ArrayList<Object> data_list,
                                     Constants.ScreenType screen_type,
                                     IClickListener ui_action_listener,
                                     OrderClickListener orderClickListener) {

        super(context, column_width_params, data_list, screen_type, ui_action_listener);
        // Kept locally because onCreateViewHolder needs it to get a LayoutInflater.
        this.context = context;
        this.orderClickListener = orderClickListener;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with no parent, so no layout params come from a parent. The next
        // line sets full-width, wrap-content params explicitly for the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ThreeColumnViewHolder(v);
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position,
                                Object item, boolean isSelected) {

        TransferOrderItem orderItem = (TransferOrderItem) item;

        // Html.fromHtml turns the <u> tags into an underline span, which marks the column as
        // tappable.
        String transferActionApplicationStyled = "<u>" + orderItem.getApplicationId() + "</u>";
        holder.et_second_col.setText(Html.fromHtml(transferActionApplicationStyled));

        String orderNumberText = AppUtil.getValue(orderItem.getOrderNumber());
        String orderUrl = AppUtil.getValue(orderItem.getOrderUrl());
        // Both values must be non-empty after AppUtil.getValue. An order number without a URL has
        // nothing to open, so it falls to the blank branch.
        if (!orderNumberText.isEmpty() && !orderUrl.isEmpty()) {
            String transferOrderNumberStyledText = "<u>" + orderItem.getOrderNumber() + "</u>";
            holder.et_third_col.setText(Html.fromHtml(transferOrderNumberStyledText));
            holder.et_third_col.setOnClickListener(viewTransferOrderClickListener);
            holder.et_third_col.setTag(orderItem.getOrderUrl());
        } else {
            // Listener and tag are cleared because holders are recycled. Without this, a row with
            // no order would keep the link of whatever row last used the holder.
            holder.et_third_col.setText(" ");
            holder.et_third_col.setOnClickListener(null);
            holder.et_third_col.setTag(null);
        }

        // Set on every bind so a recycled holder always carries the current row's application id.
        holder.et_second_col.setOnClickListener(downloadApplicationListener);
        holder.et_second_col.setTag(orderItem.getApplicationId());
        updateRowColor(holder, position);
    }
}
