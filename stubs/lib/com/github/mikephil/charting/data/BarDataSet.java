// Stand-in for MPAndroidChart's BarDataSet: the bars of one series, with the series' label,
// colour, highlight colour and the y axis the series is scaled against.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.DKGRAY;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /** A series of the given bars (copied, in the given order) named {@code label}. */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
        this.label = label == null ? "" : label;
    }

    /** Which y axis the bars are scaled against. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        if (dependency != null) {
            axisDependency = dependency;
        }
    }

    /** The y axis the bars are scaled against (LEFT unless set). */
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /** The colour (ARGB) every bar is filled with. */
    public void setColor(int color) {
        this.color = color;
    }

    /** The colour (ARGB) every bar is filled with. */
    public int getColor() {
        return color;
    }

    /** The colour (ARGB) of the bar the user tapped. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    /** The colour (ARGB) of the bar the user tapped. */
    public int getHighLightColor() {
        return highLightColor;
    }

    /** The series name the legend shows. */
    public String getLabel() {
        return label;
    }

    /** How many bars the series holds. */
    public int getEntryCount() {
        return entries.size();
    }

    /** The bar at {@code index}, in the order given to the constructor. */
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
