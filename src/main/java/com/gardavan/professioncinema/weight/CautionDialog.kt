/*
 * Builds a prompt with a title, a message and up to two buttons entirely in code, inside a plain
 * Dialog. build() creates every view and the Dialog and fills the lateinit fields that all other
 * methods use, so calling a setter or show() first throws UninitializedPropertyAccessException.
 * The setters only change those views or the dialog's flags, and nothing appears until show(). A
 * button becomes visible only through setButton.
 */
package com.gardavan.professioncinema.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 提示框：标题、内容和左右两个按钮
 * Used as a chain: CautionDialog(context).build().setTitle(...)...show(). Each setter returns this
 * dialog, so the chain works from Java too. A button runs its listener and then closes the dialog.
 */
class CautionDialog(private val context: Context) {

    private lateinit var dialog: Dialog
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var leftButton: Button
    private lateinit var rightButton: Button

    /**
     * 创建对话框的布局；其他方法都要在这之后调用
     * Both buttons start hidden; each appears once its listener is set.
     */
    fun build(): CautionDialog {
        val density = context.resources.displayMetrics.density
        // 16dp in pixels, e.g. 32 px at density 2.0; the title has no bottom padding, so the
        // message's top padding alone separates the two.
        val padding = (16 * density).toInt()

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // Keeps the box at least 280dp wide, e.g. 840 px at density 3, even for short texts.
        layout.minimumWidth = (280 * density).toInt()

        titleView = TextView(context)
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.textSize = 18f
        titleView.setPadding(padding, padding, padding, 0)
        layout.addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        messageView = TextView(context)
        messageView.setTextColor(Color.parseColor("#666666"))
        messageView.textSize = 15f
        messageView.setPadding(padding, padding, padding, padding)
        layout.addView(messageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        leftButton = Button(context)
        leftButton.visibility = View.GONE
        // Width 0 with weight 1 splits the row evenly between the visible buttons; a GONE button
        // takes no space, so a single shown button fills the whole row.
        buttons.addView(leftButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        rightButton = Button(context)
        rightButton.visibility = View.GONE
        buttons.addView(rightButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        layout.addView(buttons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        dialog = Dialog(context)
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // A transparent window background removes the default dialog frame, so only the white
        // layout shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return this
    }

    fun setTitle(title: String): CautionDialog {
        titleView.text = title
        return this
    }

    /**
     * Takes a Gravity value, e.g. Gravity.CENTER_HORIZONTAL.
     */
    fun setTitleGravity(gravity: Int): CautionDialog {
        titleView.gravity = gravity
        return this
    }

    fun setMessage(message: String): CautionDialog {
        messageView.text = message
        return this
    }

    fun setLeftBtnOnClickListener(text: String, listener: View.OnClickListener): CautionDialog {
        // Calling this again replaces the text and the listener, because setOnClickListener keeps
        // only the last listener.
        setButton(leftButton, text, listener)
        return this
    }

    fun setRightBtnOnClickListener(text: String, listener: View.OnClickListener): CautionDialog {
        setButton(rightButton, text, listener)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): CautionDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun setCancelable(flag: Boolean): CautionDialog {
        // When cancelled by the back key or an outside tap, the dialog closes without running
        // either button listener.
        dialog.setCancelable(flag)
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun setButton(button: Button, text: String, listener: View.OnClickListener) {
        button.text = text
        button.visibility = View.VISIBLE
        // The listener runs first, then the dialog closes.
        button.setOnClickListener { v ->
            listener.onClick(v)
            dialog.dismiss()
        }
    }
}
