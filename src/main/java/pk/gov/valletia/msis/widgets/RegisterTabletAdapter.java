/*
 * Lists submitted tablets in rows of EMIS code, make and IMEI, with a fifth cell holding either
 * accept and reject images or a Registered label. onCreateViewHolder wraps the shared student_row
 * layout in RegisterAcceptRejectViewHolder, a FourColumnViewHolder that appends that cell.
 * processThreeCol then fills the holder from a Tablet. Tablets whose srt_register is Registered
 * show only the label. Every other tablet shows both images, each wired to an
 * AcceptRejectClickMonitor that forwards the bound position and the clicked image to the
 * IAcceptReject given at construction.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.Tablet;

public class RegisterTabletAdapter extends BaseListAdapter {

    private Activity context;
    /**
     * Called for both accept and reject taps. The view passed along, not the listener, is what
     * differs between the two.
     */
    private IAcceptReject acceptRejectItemListener;


    public RegisterTabletAdapter(Activity context
            , LinearLayout.LayoutParams[] paramsArrayTableRowColumns
            , ArrayList<Object> dataList
            , Constants.ScreenType screenType
            , IClickListener iClickListener
            , IAcceptReject acceptRejectItemListener) {

        super(context, paramsArrayTableRowColumns, dataList, screenType, iClickListener);
        this.context = context;
        this.acceptRejectItemListener = acceptRejectItemListener;
    }


    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated row has no layout params, so full width and wrap-content
        // height are set on the next line.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RegisterAcceptRejectViewHolder(view);

    }

    /**
     * The action cell uses paramsArrayTableRowColumns[4], so the array needs at least five
     * entries. onCreateViewHolder returns this type as a ThreeColumnViewHolder, which is why
     * processThreeCol can cast back to it.
     */
    public class RegisterAcceptRejectViewHolder extends FourColumnViewHolder {
        public LinearLayout ll_accept_reject;
        public ImageView iv_accept, iv_reject;
        public TextView registeredStatusTextView;

        public RegisterAcceptRejectViewHolder(View itemView) {
            super(itemView);

            ll_accept_reject = new LinearLayout(context);
            ll_accept_reject.setLayoutParams(paramsArrayTableRowColumns[4]);
            ll_accept_reject.setOrientation(LinearLayout.HORIZONTAL);
            ll_accept_reject.setOnClickListener(this);
            ll_accept_reject.setGravity(Gravity.CENTER);

            // Pressed and focused show the disabled drawable, and the empty state set, added last,
            // covers every other state.
            StateListDrawable iv_accept_drawable = new StateListDrawable();
            iv_accept_drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_accept_disabled));
            iv_accept_drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_accept_disabled));
            iv_accept_drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_accept_enabled));

            iv_accept = new ImageView(context);
            iv_accept.setImageDrawable(iv_accept_drawable);
            // The two images carry distinct tags, 9999 here and 10000 on the reject image, so
            // whoever receives the clicked view can tell them apart.
            iv_accept.setTag(Integer.valueOf(9999));
            iv_accept.setPadding(10, 10, 10, 10);

            // One params object is shared by the reject image and the status label, giving both
            // weight 1 and right-aligned, vertically centred gravity. The accept image keeps the
            // default params that addView supplies.
            LinearLayout.LayoutParams imageViewPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageViewPrams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            imageViewPrams.weight = 1;

            StateListDrawable iv_reject_drawable = new StateListDrawable();
            iv_reject_drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.iv_reject_disabled));
            iv_reject_drawable.addState(new int[]{}, context.getResources().getDrawable(R.drawable.iv_reject_enabled));


            iv_reject = new ImageView(context);
            iv_reject.setImageDrawable(iv_reject_drawable);
            iv_reject.setTag(Integer.valueOf(10000));
            iv_reject.setPadding(10, 10, 10, 10);
            iv_reject.setLayoutParams(imageViewPrams);


            registeredStatusTextView = new TextView(context);
            registeredStatusTextView.setPadding(10, 10, 10, 10);
            registeredStatusTextView.setLayoutParams(imageViewPrams);
            registeredStatusTextView.setText("Registered");


            ll_accept_reject.addView(iv_accept);
            ll_accept_reject.addView(iv_reject);
            ll_accept_reject.addView(registeredStatusTextView);

            // This clears the listener set above, so only the images' per-bind listeners respond
            // to taps.
            ll_accept_reject.setOnClickListener(null);
            ((LinearLayout) itemView).addView(ll_accept_reject);
            this.itemView = itemView;
        }
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object object, boolean isChecked) {
        RegisterAcceptRejectViewHolder entryHolder = (RegisterAcceptRejectViewHolder) holder;
        Tablet submittedTablet = (Tablet) object;
        // A null or empty EMIS code is shown as a single space instead.
        String emiCode = (submittedTablet.getEmis_code() != null && submittedTablet.getEmis_code().length() > 0) ? submittedTablet.getEmis_code() : " ";
        entryHolder.et_second_col.setText(emiCode);
        entryHolder.et_third_col.setText(submittedTablet.getMake());
        entryHolder.et_fourth_col.setText(submittedTablet.getImei());

        // The check is null-safe and ignores case, so "registered" also counts as registered.
        if (submittedTablet.getSrt_register() != null && submittedTablet.getSrt_register().equalsIgnoreCase("Registered")) {
            entryHolder.registeredStatusTextView.setText("Registered");
            entryHolder.registeredStatusTextView.setVisibility(View.VISIBLE);
            entryHolder.iv_reject.setVisibility(View.GONE);
            // The images are hidden rather than left with their listeners removed. While hidden
            // they cannot be tapped, even if they still hold listeners from an earlier binding.
            entryHolder.iv_accept.setVisibility(View.GONE);
        } else {
            entryHolder.registeredStatusTextView.setVisibility(View.GONE);
            entryHolder.iv_reject.setVisibility(View.VISIBLE);
            entryHolder.iv_accept.setVisibility(View.VISIBLE);

            // Both images get the same kind of listener for this position; only the view passed to
            // onItemClick tells accept from reject.
            entryHolder.iv_reject.setOnClickListener(new AcceptRejectClickMonitor(position));
            entryHolder.iv_accept.setOnClickListener(new AcceptRejectClickMonitor(position));
        }

        updateRowColor(entryHolder, position);

    }


    /**
     * Holds the row position from bind time and passes it, with the tapped accept or reject image,
     * to acceptRejectItemListener.
     */
    private class AcceptRejectClickMonitor implements View.OnClickListener {
        private int position;

        public AcceptRejectClickMonitor(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            acceptRejectItemListener.onItemClick(position, view);

        }
    }
}
