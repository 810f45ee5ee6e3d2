// Stand-in for MPAndroidChart's Description: the chart's description switch; the stand-in draws no
// description text.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public Description() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
