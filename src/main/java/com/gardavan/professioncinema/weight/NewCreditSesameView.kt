/*
 * Draws the whole gauge again in onDraw from sesameStr and sesameValue; both setters call
 * invalidate, so any change is redrawn. The geometry comes only from the view's size and padding.
 * The filled fraction is taken by parsing the first and last labels as numbers.
 */
package com.gardavan.professioncinema.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 仪表盘：一段圆弧，刻度文字和当前数值
 * The arc runs clockwise over 240 degrees from the lower left. sesameStr holds the scale labels,
 * evenly spaced along the arc; the first and last labels are the ends of the scale, and the
 * coloured part of the arc shows where the value lies between them.
 */
class NewCreditSesameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * 刻度文字；设置后重绘
     */
    var sesameStr: Array<String> = arrayOf("0", "20", "40", "60", "80", "100")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Kept unclamped; only the arc's fraction is limited to the 0..1 range.
     */
    private var sesameValue: Float = 0f

    private val density = context.resources.displayMetrics.density
    /**
     * Canvas angles run clockwise from three o'clock, so 150 is the lower left and 150 + 240 = 390
     * is the lower right, at 30 degrees.
     */
    private val startAngle = 150f
    private val sweepAngle = 240f
    private val arcRect = RectF()

    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#E0E0E0")
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF8F00")
    }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#757575")
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 20 * density
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    /**
     * 设置当前数值；超出刻度范围时圆弧画满或为空，数值照常显示
     */
    fun setSesameValues(values: Float) {
        sesameValue = values
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The side of the largest square inside the padding, e.g. 300x200 with no padding gives
        // 200.
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Subtracts a full stroke width so the round-capped stroke stays inside the square, e.g.
        // size 200 and stroke 16 px give radius 84.
        val radius = size / 2f - backPaint.strokeWidth

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backPaint)

        // An end label that is not a number counts as 0; if max is not above min, the fraction
        // stays 0 and only the grey arc is drawn.
        val min = sesameStr.firstOrNull()?.toFloatOrNull() ?: 0f
        val max = sesameStr.lastOrNull()?.toFloatOrNull() ?: 0f
        // E.g. labels 0 to 100 and value 35 give 0.35, which colours 84 of the 240 degrees.
        var fraction = if (max > min) (sesameValue - min) / (max - min) else 0f
        fraction = Math.max(0f, Math.min(1f, fraction))
        if (fraction > 0f) {
            canvas.drawArc(arcRect, startAngle, sweepAngle * fraction, false, valuePaint)
        }

        // Labels sit just inside the arc, one per step.
        val labelRadius = radius - backPaint.strokeWidth - scalePaint.textSize
        // With one label, steps is 0 and that label sits at the start angle.
        val steps = sesameStr.size - 1
        for (i in sesameStr.indices) {
            // E.g. six labels give five steps 48 degrees apart: 150, 198, 246, 294, 342 and 390.
            val angle = Math.toRadians((startAngle + if (steps > 0) sweepAngle * i / steps else 0f).toDouble())
            val x = cx + labelRadius * Math.cos(angle).toFloat()
            // Moving the baseline down by a third of the text size centres each label roughly on
            // its point.
            val y = cy + labelRadius * Math.sin(angle).toFloat() + scalePaint.textSize / 3
            canvas.drawText(sesameStr[i], x, y, scalePaint)
        }

        canvas.drawText(valueText(), cx, cy + textPaint.textSize / 3, textPaint)
    }

    /**
     * Whole numbers without ".0", others as given, e.g. 12.0 shows "12" and 12.5 shows "12.5".
     */
    private fun valueText(): String {
        // toLong drops the ".0" for whole values, so 12.0 prints as "12".
        return if (sesameValue == Math.floor(sesameValue.toDouble()).toFloat()) sesameValue.toLong().toString()
        else sesameValue.toString()
    }
}
