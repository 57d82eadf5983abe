// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the chart's legend).
// The plain stand-in chart draws no legend; it keeps whether one is wanted.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
