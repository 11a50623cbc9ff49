// Stand-in for the chart library's chart holder: a frame whose first child is the chart.
package com.github.mikephil.charting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.Chart;

public class ChartView extends FrameLayout {

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart<?> getChart() {
        return (Chart<?>) getChildAt(0);
    }
}
