// Stand-in for the chart library's bar chart data: x labels and data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

    private final ArrayList<String> mXVals;
    private final ArrayList<BarDataSet> mDataSets;
    private float mGroupSpace;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public void setGroupSpace(float groupSpace) {
        mGroupSpace = groupSpace;
    }
}
