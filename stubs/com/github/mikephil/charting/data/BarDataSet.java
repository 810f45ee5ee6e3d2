// Stand-in for MPAndroidChart's BarDataSet: a set of bars with its colours and text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float formLineWidth = 1f;
    private float formSize = 8f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Kept for a legend; the stand-in draws no legend. */
    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    /** Kept for a legend; the stand-in draws no legend. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
