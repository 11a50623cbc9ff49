// Stand-in for the chart library's legend settings.
package com.github.mikephil.charting.utils;

/**
 * The setters store nothing here, unlike the library's Legend, which keeps each setting for
 * drawing.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendForm {
        SQUARE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setTextSize(float size) {
    }

    public void setForm(LegendForm form) {
    }
}
