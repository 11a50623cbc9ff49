/*
 * String spinner adapter that styles both the closed view and the dropdown rows with the HelvLight
 * font and the spinner font size, then runs ScalingUtil over each view. The two constructors
 * accept a list or an array and resolve the same odd/even background and text colors. Dropdown
 * rows use those colors, while the closed view uses black text. Item text is the string itself, as
 * filled in by ArrayAdapter.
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
import pk.gov.valletia.msis.utils.ScalingUtil;

public class ArrayAdapterSpinner extends ArrayAdapter<String> {

    private int colorBackground = 0;
    private int colorText = 0;
    private Activity context;
    private ScalingUtil util;

    public ArrayAdapterSpinner(Activity context, int textViewResourceId, ArrayList<String> list, boolean isOdd) {
        super(context, textViewResourceId, list);
        this.context  = context;
        util = new ScalingUtil(context);
        // The isOdd flag fixes a single background for every dropdown row of this adapter, not a
        // per-row alternation.
        colorBackground = isOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    public ArrayAdapterSpinner(Activity context, int textViewResourceId, String[] values, boolean isOdd) {
        super(context, textViewResourceId, values);
        this.context  = context;
        util = new ScalingUtil(context);
        colorBackground = isOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);

        if (v != null) {
            // Set the background color of drop down items-item
            v.setBackgroundColor(colorBackground);
            v.setTextColor(colorText);
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            v.setTypeface(face);
            // getDimension returns pixels, and the one-argument setTextSize reads the value as sp
            // units.
            v.setTextSize(context.getResources().getDimension(R.dimen.tv_fontsize_spinner));
            // A new ScalingUtil is built for each row view, each time that view is returned.
            new ScalingUtil(context).scaleRootView(v);

        }
        return v;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        View view = super.getView(pos, convertView, parent);
        if (view != null) {

            TextView tv = (TextView) view;
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            tv.setTypeface(face);
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
            // The multi-line flag lets long strings wrap in the closed spinner.
            tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // This uses the same pixel value read as sp as the dropdown rows, so the closed view
            // and the list match.
            tv.setTextSize(context.getResources().getDimension(R.dimen.tv_fontsize_spinner));
            new ScalingUtil(context).scaleRootView(tv);

        }

        return view;
    }
}
