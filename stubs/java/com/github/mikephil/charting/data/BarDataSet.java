// Stand-in for the chart library's labelled, coloured list of bar entries.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {

    private final ArrayList<BarEntry> mYVals;
    private final String mLabel;
    private int mColor;

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
