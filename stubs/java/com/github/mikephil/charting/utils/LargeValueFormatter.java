// Stand-in for the chart library's large-number value formatter.
package com.github.mikephil.charting.utils;

public class LargeValueFormatter {
}
