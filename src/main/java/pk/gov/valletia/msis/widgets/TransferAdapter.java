/*
 * Shows transfer requests as table rows in one of two layouts, chosen by the screen type passed
 * in. getItemViewType returns that screen type's ordinal, so onCreateViewHolder builds a
 * TransferViewHolder with accept and reject buttons for TRANSFER_OUT_REQUEST and a
 * TransferInViewHolder with a status icon for any other type. processThreeCol casts the holder by
 * the same test. Outgoing rows store their position as the row view's tag, which onClickShowName
 * reads back to show a popup with the request's school name and EMIS code. Accept and reject taps
 * go to the IAcceptReject listener, and status-icon taps go to the inherited click listener.
 */
package pk.gov.valletia.msis.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.TransferRequest;

public class TransferAdapter extends StudentAdapter {

    /**
     * Receives accept and reject taps; it may be null, in which case clickListener ignores them.
     */
    private IAcceptReject arListener;

    public TransferAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> dataList, Constants.ScreenType screenType, IClickListener listener, IAcceptReject arListener) {
        super(context, paramsArrayTableRowColumns, dataList, screenType, listener);
        this.arListener = arListener;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row starts from the same inflated row layout, and the holder constructors append
        // their extra views to it.
        View tempView = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        tempView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        // Because getItemViewType returns the screen type's ordinal, this test picks the same
        // layout as the branch in processThreeCol, whose casts rely on that match.
        if (viewType == Constants.ScreenType.TRANSFER_OUT_REQUEST.ordinal())
            return new TransferViewHolder(tempView);
        else
            return new TransferInViewHolder(tempView);
    }

    @Override
    protected void processThreeCol(ThreeColumnViewHolder holder, int position, Object o, boolean selected) {
        // Entries in dataList that reach this method must be TransferRequest objects, or the cast
        // throws.
        TransferRequest transferRequest = (TransferRequest) o;

        // The name falls back from the person name to the Urdu name and then to a single space,
        // and the literal text "null" counts as missing; for example, a person name of "null" with
        // an Urdu name set shows the Urdu name.
        String s_name = " ";
        if (transferRequest.getPerson_name() != null && transferRequest.getPerson_name().length() > 0 && !transferRequest.getPerson_name().equals("null"))
            s_name = transferRequest.getPerson_name();
        else if (transferRequest.getS_urdu_name() != null && transferRequest.getS_urdu_name().length() > 0 && !transferRequest.getS_urdu_name().equals("null"))
            s_name = transferRequest.getS_urdu_name();

        // The father name follows the same fallback, to the Urdu father name and then a space.
        String s_name_f = " ";
        if (transferRequest.getFather_name() != null && transferRequest.getFather_name().length() > 0 && !transferRequest.getFather_name().equals("null"))
            s_name_f = transferRequest.getFather_name();
        else if (transferRequest.getS_fg_urdu_name() != null && transferRequest.getS_fg_urdu_name().length() > 0 && !transferRequest.getS_fg_urdu_name().equals("null"))
            s_name_f = transferRequest.getS_fg_urdu_name();

        // Even positions get the dark colour and odd ones the light colour, so positions 0, 1 and
        // 2 come out dark, light and dark.
        if (position % 2 == 0)
            holder.et_third_col.setBackgroundColor(MyApplication.color_normal_dark);
        else
            holder.et_third_col.setBackgroundColor(MyApplication.color_normal_light);

        // Incoming layout: name and father name go in columns two and three, followed by the
        // status icon.
        if (screenType != Constants.ScreenType.TRANSFER_OUT_REQUEST) {
            TransferInViewHolder tivh = (TransferInViewHolder) holder;
            holder.et_second_col.setText(s_name);
            holder.et_third_col.setText(s_name_f);
            if (position % 2 == 0)
                tivh.et_status.setBackgroundColor(MyApplication.color_normal_dark);
            else
                tivh.et_status.setBackgroundColor(MyApplication.color_normal_light);

            // getRequest_status() must not be null. Only "Pending" and "Rejected" set an icon, and
            // any other status shows no image.
            tivh.et_status.setImageDrawable(null);
            if(transferRequest.getRequest_status().equals("Pending"))
                tivh.et_status.setImageResource(R.drawable.pending);

            if(transferRequest.getRequest_status().equals("Rejected"))
                tivh.et_status.setImageResource(R.drawable.rejected);

            // The status icon reports the position this row was bound at to the inherited
            // IClickListener.
            tivh.et_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        } else {
            // Outgoing layout: EMIS code, name and father name fill columns two to four, and the
            // accept/reject cell takes the row's stripe colour.
            TransferViewHolder tvh = (TransferViewHolder) holder;
            holder.et_second_col.setText(transferRequest.getS_emis_code());
            holder.et_third_col.setText(s_name);
            tvh.et_fourth_col.setText(s_name_f);
            if (position % 2 == 0) {
                tvh.et_fourth_col.setBackgroundColor(MyApplication.color_normal_dark);
                tvh.ll_accept_reject.setBackgroundColor(MyApplication.color_normal_dark);
            } else {
                tvh.et_fourth_col.setBackgroundColor(MyApplication.color_normal_light);
                tvh.ll_accept_reject.setBackgroundColor(MyApplication.color_normal_light);
            }

            // Each button gets a new listener that holds this bind's position, so a recycled
            // holder reports the row it now shows.
            tvh.iv_reject.setOnClickListener(new clickListener(position));
            tvh.iv_accept.setOnClickListener(new clickListener(position));
            // The tag set next is what onClickShowName reads to find the request, so it must equal
            // the item's index in dataList.
            tvh.itemView.setOnClickListener(onClickShowName);
            tvh.itemView.setTag(position);
        }
        updateRowColor(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so one adapter instance never mixes the two holder
        // classes.
        return screenType.ordinal();
    }

    /**
     * Forwards the bound position together with the tapped view, so one class serves both the
     * accept and the reject button.
     */
    private class clickListener implements View.OnClickListener {

        private int position;

        public clickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (arListener != null)
                arListener.onItemClick(position, v);
        }
    }

    /**
     * Adds a horizontally centred cell after the inflated columns, holding the accept and reject
     * icons and sized by entry 4 of paramsArrayTableRowColumns, so that array needs at least five
     * entries for this layout.
     */
    public class TransferViewHolder extends FourColumnViewHolder {

        public View tvh;
        public LinearLayout ll_accept_reject;
        public ImageView iv_accept, iv_reject;

        public TransferViewHolder(View itemView) {
            super(itemView);

            ll_accept_reject = new LinearLayout(context);
            ll_accept_reject.setLayoutParams(paramsArrayTableRowColumns[4]);
            ll_accept_reject.setOrientation(LinearLayout.HORIZONTAL);
            ll_accept_reject.setOnClickListener(this);
            ll_accept_reject.setGravity(Gravity.CENTER);

            // A StateListDrawable uses the first state set that matches, so the pressed and
            // focused entries must come before the empty set, which matches every state and shows
            // the enabled image.
            StateListDrawable checkBox = new StateListDrawable();
            checkBox.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_accept_disabled));
            checkBox.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_accept_disabled));
            checkBox.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_accept_enabled));
            iv_accept = new ImageView(context);
            iv_accept.setImageDrawable(checkBox);
            iv_accept.setTag(9999);
            iv_accept.setPadding(10, 10, 10, 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.weight = 1;

            // The reject icon is built the same way, with a new drawable assigned to the same
            // variable.
            checkBox = new StateListDrawable();
            checkBox.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            checkBox.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            checkBox.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_reject_enabled));
            iv_reject = new ImageView(context);
            iv_reject.setImageDrawable(checkBox);
            iv_reject.setTag(10000);
            iv_reject.setPadding(10, 10, 10, 10);
            iv_reject.setLayoutParams(params);
            ll_accept_reject.setOnClickListener(null);

            ll_accept_reject.addView(iv_accept);
            ll_accept_reject.addView(iv_reject);
            ((LinearLayout) itemView).addView(ll_accept_reject);
            this.itemView = itemView;
            // Tapping the row shows the school popup; the tag that the popup needs is set when the
            // row is bound.
            this.itemView.setOnClickListener(onClickShowName);
        }

        /**
         * Tags the tapped view with the holder's position, points it at the popup listener and
         * clicks it, so the popup opens for this row.
         */
        @Override
        public void onClick(View v) {
            if (v != null) {
                v.setTag(getPosition());
                v.setOnClickListener(onClickShowName);
                v.performClick();
            }
        }
    }

    /**
     * Adds a status icon after the inflated columns, sized by entry 3 of
     * paramsArrayTableRowColumns; taps on it reach the superclass handler through this holder's
     * onClick.
     */
    public class TransferInViewHolder extends BaseListAdapter.ThreeColumnViewHolder {

        public ImageView et_status;

        public TransferInViewHolder(View view) {
            super(view);

            et_status = new ImageView(context);
            et_status.setLayoutParams(paramsArrayTableRowColumns[3]);

            et_status.setOnClickListener(this);
            ((LinearLayout) view).addView(et_status);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Reads the row position from the tapped view's tag, looks the request up in dataList and
     * shows its school name and EMIS code in a popup anchored below the view. Any exception, such
     * as a missing tag or an entry that is not a TransferRequest, is printed and no popup appears.
     */
    private View.OnClickListener onClickShowName = new View.OnClickListener() {
        @SuppressLint("InflateParams")
        @Override
        public void onClick(View v) {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.layout_pop_up_message, null);

                int pos = (int) v.getTag();
                TransferRequest transferRequest = (TransferRequest) dataList.get(pos);
                ((TextView) popupView).setText(
                        "School Name: " + transferRequest.getS_name() + "\nEmis Code: " + transferRequest.getS_emis_code()
                );

                PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setContentView(popupView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Giving the popup a background and allowing outside touches lets a tap outside it
                // dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
