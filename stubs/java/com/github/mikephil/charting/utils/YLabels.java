// Stand-in for the chart library's y-axis label settings.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {

    public void setTypeface(Typeface typeface) {
    }

    public void setFormatter(LargeValueFormatter formatter) {
    }
}
