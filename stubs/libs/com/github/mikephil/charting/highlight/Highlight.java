// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// Highlight, a highlighted slice (x is the entry's index in the data set).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
