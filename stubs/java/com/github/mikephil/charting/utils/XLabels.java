// Stand-in for the chart library's x-axis label settings.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {

    public enum XLabelPosition {
        BOTTOM
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setCenterXLabelText(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
