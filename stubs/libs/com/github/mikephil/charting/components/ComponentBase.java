// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// ComponentBase, what the chart's description and legend share: whether they are drawn.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
