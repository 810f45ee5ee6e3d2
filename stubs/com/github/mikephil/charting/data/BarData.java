// Stand-in for MPAndroidChart's BarData: the bar sets shown by a BarChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    @Override
    protected List<? extends Entry> entriesOf(IBarDataSet dataSet) {
        return dataSet.getEntries();
    }
}
