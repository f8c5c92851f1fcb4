// Stand-in for MPAndroidChart's XAxis: the settings a BarChart reads to draw its horizontal axis
// (label position, labels on/off, vertical grid lines and their dash, label step).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

public class XAxis {

    /** Where the x labels go. The app only puts them under the plot. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float granularity = 1f;
    private DashPathEffect gridDash;

    /** Where the x labels are drawn. */
    public void setPosition(XAxisPosition position) {
        if (position != null) {
            this.position = position;
        }
    }

    /** Where the x labels are drawn. */
    public XAxisPosition getPosition() {
        return position;
    }

    /** Whether a vertical grid line is drawn at every x label. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether a vertical grid line is drawn at every x label. */
    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Whether the x values are written along the axis. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Whether the x values are written along the axis. */
    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** The smallest step between two x labels, in x units (zooming never goes finer). */
    public void setGranularity(float granularity) {
        if (granularity > 0f) {
            this.granularity = granularity;
        }
    }

    /** The smallest step between two x labels, in x units. */
    public float getGranularity() {
        return granularity;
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
