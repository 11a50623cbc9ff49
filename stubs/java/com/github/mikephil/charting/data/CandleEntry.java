// Stand-in for the chart library's candle data point: its value is the high.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
    }

    public float getHigh() {
        return getVal();
    }
}
