// Stand-in for MPAndroidChart's BarData: what a BarChart shows, one BarDataSet plus the bar width
// in x-axis units.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet dataSet;
    private float barWidth = 0.8f;

    /** Chart data holding the one series {@code dataSet}. */
    public BarData(BarDataSet dataSet) {
        if (dataSet == null) {
            throw new IllegalArgumentException("dataSet is null");
        }
        this.dataSet = dataSet;
    }

    /** The series at {@code index}; this stand-in holds exactly one, at index 0. */
    public BarDataSet getDataSetByIndex(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("index " + index + ", size 1");
        }
        return dataSet;
    }

    /** Width of every bar in x-axis units (1 = the distance between two whole x values). */
    public void setBarWidth(float width) {
        if (width > 0f) {
            barWidth = width;
        }
    }

    /** Width of every bar in x-axis units. */
    public float getBarWidth() {
        return barWidth;
    }
}
