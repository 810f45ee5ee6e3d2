// Stand-in for MPAndroidChart's BarChart: keeps the data it is given and draws it plainly, one bar per
// entry at its x position, with the value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    /** The share of one x step that a bar fills. */
    private static final float BAR_WIDTH = 0.85f;

    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether a grey shadow is drawn behind each bar up to the top of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Kept only: the stand-in highlights nothing. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    @Override
    protected float getXRangeStart() {
        return getData().getXMin() - 0.5f;
    }

    @Override
    protected float getXRangeEnd() {
        return getData().getXMax() + 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = toPixelY(Math.max(0f, getYMin()));
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : getData().getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            valuePaint.setColor(set.getValueTextColor());
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = toPixelX(e.getX() - BAR_WIDTH / 2f);
                float right = toPixelX(e.getX() + BAR_WIDTH / 2f);
                float top = toPixelY(e.getY());
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, getContentRect().top, right, base, barPaint);
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), barPaint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(set.formatValue(e.getY()), (left + right) / 2f, Math.min(top, base) - dp(2f), valuePaint);
                }
            }
        }
    }
}
