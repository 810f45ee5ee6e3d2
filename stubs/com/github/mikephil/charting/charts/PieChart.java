// Stand-in for MPAndroidChart's PieChart: keeps the data it is given and draws it plainly, one slice
// per entry with the set's colours, the values on the slices and the centre text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * There is no touch handling: dragging does not turn the pie and a tap highlights no slice, unlike
 * MPAndroidChart, where both are on by default.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText;
    private boolean drawSliceText = true;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Slices then show their share of the total, in percent, instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    /** Whether the entry labels are drawn on the slices. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = 0f;
        for (PieEntry e : entries) {
            sum += Math.abs(e.getValue());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - dp(4f);
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(entries.get(i).getValue()) / sum * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }

        float holeRadius = radius * 0.5f;
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, slicePaint);
        }

        if (set.isDrawValuesEnabled() || drawSliceText) {
            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            valuePaint.setColor(set.getValueTextColor());
            if (set.getValueTypeface() != null) {
                valuePaint.setTypeface(set.getValueTypeface());
            }
            float textRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.6f;
            angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry e = entries.get(i);
                float sweep = sum == 0f ? 0f : Math.abs(e.getValue()) / sum * 360f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) (textRadius * Math.cos(mid));
                float y = cy + (float) (textRadius * Math.sin(mid));
                angle += sweep;
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? (sum == 0f ? 0f : e.getValue() / sum * 100f) : e.getValue();
                    canvas.drawText(set.formatValue(value), x, y, valuePaint);
                    y += valuePaint.getTextSize();
                }
                // Entry labels share the value text's paint and colour, unlike MPAndroidChart,
                // which draws them with their own paint, white by default.
                if (drawSliceText && e.getLabel() != null) {
                    canvas.drawText(e.getLabel(), x, y, valuePaint);
                }
            }
        }

        if (drawHole && centerText != null && centerText.length() > 0) {
            TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(dp(12f));
            int layoutWidth = Math.max(1, (int) (holeRadius * 1.8f));
            StaticLayout layout = StaticLayout.Builder
                    .obtain(centerText, 0, centerText.length(), centerPaint, layoutWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(cx - layoutWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
