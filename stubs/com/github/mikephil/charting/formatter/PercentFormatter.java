// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter (values shown as
// percentages with one decimal).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
