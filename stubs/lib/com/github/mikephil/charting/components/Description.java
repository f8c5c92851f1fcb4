// Stand-in for MPAndroidChart's Description: the chart's caption switch. The app only ever turns
// it off and never gives a caption text, so this stand-in keeps the switch and draws no caption.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    /** Shows or hides the chart caption. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the caption is switched on. */
    public boolean isEnabled() {
        return enabled;
    }
}
