// Stand-in for MPAndroidChart's Legend: whether the chart draws its key (the data set's colour
// swatch and label) under the plot.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    /** Shows or hides the key under the plot. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the key under the plot is drawn. */
    public boolean isEnabled() {
        return enabled;
    }
}
