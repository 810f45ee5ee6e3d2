// Stand-in for MPAndroidChart's LineChart: keeps the data it is given and draws it plainly, a polyline
// (or a smooth curve in CUBIC_BEZIER mode) through the entries, with its fill, dots and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getXRangeStart() {
        return getXAxis().isAxisMinCustom() ? getXAxis().getAxisMinimum() : getData().getXMin();
    }

    @Override
    protected float getXRangeEnd() {
        return getData().getXMax();
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = getContentRect();
        float base = toPixelY(Math.max(0f, getYMin()));
        for (LineDataSet set : getData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float prevX = toPixelX(entries.get(0).getX());
            float prevY = toPixelY(entries.get(0).getY());
            line.moveTo(prevX, prevY);
            for (int i = 1; i < entries.size(); i++) {
                float x = toPixelX(entries.get(i).getX());
                float y = toPixelY(entries.get(i).getY());
                // Both control points sit halfway across at the two points' own heights, so each
                // piece depends only on its pair, unlike MPAndroidChart, which also weighs the
                // neighbouring points by the set's cubic intensity.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + x) / 2f;
                    line.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(prevX, base);
                fill.lineTo(toPixelX(entries.get(0).getX()), base);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setColor(set.getColor(0));
                    fillPaint.setAlpha(85);
                    canvas.drawPath(fill, fillPaint);
                }
            }

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(1.5f));
            linePaint.setColor(set.getColor(0));
            canvas.drawPath(line, linePaint);

            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(set.getCircleColor());
            Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            holePaint.setColor(Color.WHITE);
            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            valuePaint.setColor(set.getValueTextColor());
            for (Entry e : entries) {
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY());
                // Every set gets 3 dp dots with a 1.5 dp white hole, with no way to turn them off,
                // unlike MPAndroidChart, where circles can be switched off and default to a larger
                // radius.
                canvas.drawCircle(x, y, dp(3f), circlePaint);
                canvas.drawCircle(x, y, dp(1.5f), holePaint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(set.formatValue(e.getY()), x, y - dp(5f), valuePaint);
                }
            }
        }
    }
}
