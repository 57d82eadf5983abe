// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (the chart's
// description text). The plain stand-in chart draws no description; it keeps whether one is wanted.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
