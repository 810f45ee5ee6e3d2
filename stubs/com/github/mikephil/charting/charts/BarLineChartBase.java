// Stand-in for MPAndroidChart's BarLineChartBase: the common part of the bar and line charts. It keeps
// the axis and frame settings, lays out the plot area with its y labels and x labels, and lets the
// user drag sideways when setVisibleXRangeMaximum shows only part of the x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private static final int Y_LABEL_COUNT = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean pinchZoom;
    private boolean scaleYEnabled = true;
    private float visibleXRangeMaximum;

    /** The plot area and scale of the last drawing. */
    private final RectF content = new RectF();
    private float xStart;
    private float pixelsPerX;
    private float yMin;
    private float yMax;
    private float scrollOffset;
    private float maxScroll;

    private float lastTouchX;
    private float downX;
    private float downY;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /** At most this much of the x range is shown at once; the rest is reached by dragging sideways. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    @Override
    protected void onDataChanged() {
        scrollOffset = 0f;
    }

    /** The lowest x value shown when the chart is not dragged. */
    protected abstract float getXRangeStart();

    /** The highest x value shown when the chart is dragged to its end. */
    protected abstract float getXRangeEnd();

    /** Draws the sets, clipped to the plot area, using toPixelX and toPixelY. */
    protected abstract void drawData(Canvas canvas);

    protected RectF getContentRect() {
        return content;
    }

    protected float getYMin() {
        return yMin;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xStart) * pixelsPerX - scrollOffset;
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        T data = getData();
        DecimalFormat numberFormat = new DecimalFormat("0.##");

        // With no custom minimum the scale always reaches down to zero, unlike MPAndroidChart,
        // whose y axis by default starts 10% of the range below the lowest value. Only the left
        // axis's minimum is read, and both sides share the one scale.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = Math.max(data.getYMax(), yMin);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        // room above the highest point for its value text
        yMax += (yMax - yMin) * 0.1f;

        // There are always five labels, four equal steps apart and not rounded, unlike
        // MPAndroidChart, which by default aims at six labels placed on rounded steps.
        String[] yLabels = new String[Y_LABEL_COUNT];
        float yLabelWidth = 0f;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            yLabels[i] = numberFormat.format(yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1));
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(yLabels[i]));
        }
        float gap = dp(4f);
        float left = getPaddingLeft() + gap + (axisLeft.isDrawLabelsEnabled() ? yLabelWidth + gap : 0f);
        float right = getWidth() - getPaddingRight() - gap - (axisRight.isDrawLabelsEnabled() ? yLabelWidth + gap : 0f);
        float top = getPaddingTop() + textPaint.getTextSize();
        float bottom = getHeight() - getPaddingBottom() - gap - (xAxis.isDrawLabelsEnabled() ? textPaint.getTextSize() + gap : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        content.set(left, top, right, bottom);

        xStart = getXRangeStart();
        float xEnd = getXRangeEnd();
        if (xEnd <= xStart) {
            xEnd = xStart + 1f;
        }
        float total = xEnd - xStart;
        float visible = visibleXRangeMaximum > 0f && visibleXRangeMaximum < total ? visibleXRangeMaximum : total;
        pixelsPerX = content.width() / visible;
        maxScroll = (total - visible) * pixelsPerX;
        scrollOffset = Math.max(0f, Math.min(scrollOffset, maxScroll));

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));

        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, background);
        }

        // y grid lines and labels
        linePaint.setColor(Color.LTGRAY);
        Paint leftLabelPaint = new Paint(textPaint);
        leftLabelPaint.setTextAlign(Paint.Align.RIGHT);
        Paint rightLabelPaint = new Paint(textPaint);
        rightLabelPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = content.bottom - content.height() * i / (Y_LABEL_COUNT - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            float baseline = y + textPaint.getTextSize() / 3f;
            if (axisLeft.isDrawLabelsEnabled()) {
                canvas.drawText(yLabels[i], content.left - gap, baseline, leftLabelPaint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                canvas.drawText(yLabels[i], content.right + gap, baseline, rightLabelPaint);
            }
        }

        // x grid lines and labels, one per granularity step, spread out when they would crowd
        float step = Math.max(xAxis.getGranularity(), 0.0001f);
        while (step * pixelsPerX < dp(24f)) {
            step *= 2f;
        }
        Paint xLabelPaint = new Paint(textPaint);
        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.clipRect(content.left - dp(24f), 0f, content.right + dp(24f), getHeight());
        for (float x = (float) (Math.ceil(xStart / step) * step); x <= xEnd + 0.0001f; x += step) {
            float px = toPixelX(x);
            if (px < content.left - 1f || px > content.right + 1f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(x) : numberFormat.format(x);
                canvas.drawText(label, px, content.bottom + gap + textPaint.getTextSize(), xLabelPaint);
            }
        }
        canvas.restore();

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        linePaint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        }
        if (drawBorders) {
            canvas.drawRect(content, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only sideways dragging is handled here. A tap highlights nothing, and a drag stops dead
        // when the finger lifts, unlike MPAndroidChart, which by default also highlights the
        // tapped value, keeps a flung drag moving and zooms on pinch or double tap.
        if (maxScroll <= 0f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollOffset = Math.max(0f, Math.min(scrollOffset + lastTouchX - event.getX(), maxScroll));
                    invalidate();
                }
                lastTouchX = event.getX();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
