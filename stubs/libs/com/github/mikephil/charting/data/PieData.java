// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// PieData, a chart's data set and how its values are written, only the members HomeFragment calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The value written on a slice; without a formatter, the plain number. */
    public String getFormattedValue(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    /** Value text size in dp. */
    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
