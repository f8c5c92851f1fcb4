// Stand-in for MPAndroidChart's BarEntry: one bar of a BarChart, a position on the x axis and the
// height of the bar (bars grow from zero up, or down, to y).
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x;
    private final float y;

    /** A bar centred on {@code x}, reaching from zero to {@code y}. */
    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The bar's centre on the x axis. */
    public float getX() {
        return x;
    }

    /** The bar's value: its top (or bottom, when negative). */
    public float getY() {
        return y;
    }
}
