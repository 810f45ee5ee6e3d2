// Stand-in for MPAndroidChart's YAxis: the left or right value axis settings of a bar or line chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
