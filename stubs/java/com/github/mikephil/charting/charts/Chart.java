// Stand-in for the chart library's base chart view: keeps its data, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public abstract class Chart<T> extends View {

    private T mData;
    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private final Legend mLegend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The listener is ignored, so no value-selection callback ever fires, unlike the library's
     * chart, which calls it when a value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setDescription(String description) {
    }

    public void setDrawYValues(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setValueFormatter(LargeValueFormatter formatter) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setMarkerView(MarkerView markerView) {
    }

    public void prepareLegend() {
    }

    public void setValueTypeface(Typeface typeface) {
    }
}
