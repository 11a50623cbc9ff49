// Stand-in for the chart library's number formatting helper.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class Utils {

    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
