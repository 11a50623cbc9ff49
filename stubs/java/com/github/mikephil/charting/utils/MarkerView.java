// Stand-in for the chart library's marker: a frame holding the given layout.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.Entry;

/**
 * setOffsets ignores its values here, unlike the library, which keeps them for drawing.
 */
public abstract class MarkerView extends FrameLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    public void setOffsets(float xOffset, float yOffset) {
    }

    public abstract void refreshContent(Entry e, int dataSetIndex);
}
