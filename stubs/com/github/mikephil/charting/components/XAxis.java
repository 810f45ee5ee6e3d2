// Stand-in for MPAndroidChart's XAxis: the horizontal axis settings of a bar or line chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x labels go; the stand-in draws them below the chart. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
