// Stand-in for MPAndroidChart's PieData: the slice set shown by a PieChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }

    @Override
    protected List<? extends Entry> entriesOf(PieDataSet dataSet) {
        return dataSet.getEntries();
    }
}
