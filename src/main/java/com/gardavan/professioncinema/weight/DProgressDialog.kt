/*
 * A wait indicator with a spinner beside one line of text, built completely in the init block so
 * it is ready to show as soon as it is constructed. The text can be changed before or while the
 * dialog is showing.
 */
package com.gardavan.professioncinema.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 等待框：一个转圈的进度条和一行文字
 * The views are built here in code; a tap outside does not close it.
 */
class DProgressDialog(context: Context) : Dialog(context) {

    private val textView: TextView

    init {
        // Must come before setContentView below, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(Color.WHITE)

        val progressBar = ProgressBar(context)
        layout.addView(progressBar)

        textView = TextView(context)
        textView.text = "加载中..."
        textView.setTextColor(Color.parseColor("#333333"))
        textView.textSize = 15f
        // Only left padding, to space the text away from the spinner.
        textView.setPadding(padding, 0, 0, 0)
        layout.addView(textView)

        setContentView(layout)
        // Transparent window so the white layout is the only visible box.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Cancelable is left unchanged, so the back key can still close it.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 设置等待框的提示文字
     */
    fun setText(text: String) {
        textView.text = text
    }
}
