/*
 * Spinner adapter for SpinnerItem that shows each item's name instead of its toString text. Both
 * the closed view and the dropdown rows get the HelvLight font and the spinner font size, and then
 * go through ScalingUtil. Dropdown rows use the odd or even background chosen at construction plus
 * the row text color, while the closed view is black.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class ArrayAdapterSpinnerItem extends ArrayAdapter<SpinnerItem> {
    private int colorBackground = 0;
    private int colorText = 0;
    private Activity context;
    public ArrayAdapterSpinnerItem(Activity context, int textViewResourceId, ArrayList<SpinnerItem> list, boolean isOdd) {
        super(context, textViewResourceId, list);
        // Both colors are resolved once, and every dropdown row of this adapter reuses them.
        colorBackground = isOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
        this.context = context;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);

        if (v != null) {
            // Set the background color of drop down items-item
            v.setBackgroundColor(colorBackground);
            v.setTextColor(colorText);
            // This overwrites the toString text set by super with the item's display name.
            v.setText(getItem(position).getItem_name());
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            v.setTypeface(face);
            // getDimension returns pixels, and the one-argument setTextSize reads the value as sp
            // units.
            v.setTextSize(context.getResources().getDimension(R.dimen.tv_fontsize_spinner));
            // A new ScalingUtil runs over the row each time a dropdown view is returned.
            new ScalingUtil(context).scaleRootView(v);
        }
        return v;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        View view = super.getView(pos, convertView, parent);
        if (view != null) {

            TextView tv = (TextView) view;
            // Unlike ArrayAdapterClassSpinnerItem, a negative position is not clamped here before
            // getItem.
            tv.setText(getItem(pos).getItem_name());
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            tv.setTypeface(face);
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
            // The multi-line flag lets long item names wrap in the closed spinner.
            tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            tv.setTextSize(context.getResources().getDimension(R.dimen.tv_fontsize_spinner));
            new ScalingUtil(context).scaleRootView(tv);

        }

        return view;
    }
}
