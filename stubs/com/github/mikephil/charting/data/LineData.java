// Stand-in for MPAndroidChart's LineData: the line sets shown by a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }

    @Override
    protected List<? extends Entry> entriesOf(LineDataSet dataSet) {
        return dataSet.getEntries();
    }
}
