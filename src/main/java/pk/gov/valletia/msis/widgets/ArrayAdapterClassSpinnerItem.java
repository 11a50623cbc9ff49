/*
 * Spinner adapter for ClassSpinnerItem that shows each item's name instead of its toString text.
 * The closed view uses black text. Dropdown rows use the odd or even background chosen at
 * construction plus the shared row text color. Both views load the HelvLight font from assets.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.ClassSpinnerItem;

public class ArrayAdapterClassSpinnerItem extends ArrayAdapter<ClassSpinnerItem> {
    private int colorBackground = 0;
    private int colorText = 0;

    public ArrayAdapterClassSpinnerItem(Context context, int textViewResourceId, ArrayList<ClassSpinnerItem> list, boolean isOdd) {
        super(context, textViewResourceId, list);
        // Both colors are resolved once here, and every dropdown row of this adapter reuses them.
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
            // This replaces the toString text that super filled in with the item's display name.
            v.setText(getItem(position).getItem_name());
            // The font is loaded from assets again on every call for each row.
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            v.setTypeface(face);

        }
        return v;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        // A negative position is clamped to the first item when items exist, e.g. -1 with three
        // items shows item 0. With an empty list, the negative position passes through unchanged.
        if (pos < 0 && getCount() > 0)
            pos = 0;
        View view = super.getView(pos, convertView, parent);
        if (view != null) {

            TextView tv = (TextView) view;
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
            // The multi-line flag lets long class names wrap in the closed spinner.
            tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            tv.setText(getItem(pos).getItem_name());
            Typeface face = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/HelvLight_Regular.ttf");
            tv.setTypeface(face);
        }

        return view;
    }
}
