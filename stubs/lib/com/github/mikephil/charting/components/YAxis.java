// Stand-in for MPAndroidChart's YAxis: the settings a BarChart reads to draw one of its two
// vertical axes (shown or not, axis line, labels, dashed horizontal grid lines, lowest value).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

public class YAxis {

    /** Which vertical axis a data set is scaled against. The app only uses the left one. */
    public enum AxisDependency {
        LEFT
    }

    private boolean enabled = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean customMinimum;
    private float minimum;
    private DashPathEffect gridDash;

    /** Whether this axis (its line, labels and grid lines) is drawn at all. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether this axis is drawn at all. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the vertical line along the plot's edge is drawn. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether the vertical line along the plot's edge is drawn. */
    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Whether the values are written next to the axis. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Whether the values are written next to the axis. */
    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** true pins the axis' lowest value at zero; false lets it follow the data again. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            setAxisMinimum(0f);
        } else {
            customMinimum = false;
        }
    }

    /** Pins the axis' lowest value; data below it falls outside the plot. */
    public void setAxisMinimum(float min) {
        customMinimum = true;
        minimum = min;
    }

    /**
     * The lowest value the axis shows for data spanning dataMin..dataMax: the pinned minimum if
     * one was set, else a little under the data.
     */
    public float resolveMinimum(float dataMin, float dataMax) {
        if (customMinimum) {
            return minimum;
        }
        float range = dataMax - dataMin;
        return dataMin - (range > 0f ? range * 0.1f : 1f);
    }

    /** Draws the grid lines dashed: {@code lineLength} dp on, {@code spaceLength} dp off. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        float d = Resources.getSystem().getDisplayMetrics().density;
        gridDash = new DashPathEffect(new float[]{lineLength * d, spaceLength * d}, phase * d);
    }

    /** The grid lines' dash in pixels, or null for solid lines. */
    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }
}
