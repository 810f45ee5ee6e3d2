/*
 * Shows a short toast through a companion helper that never creates a ToastUtil instance.
 */
package com.gardavan.professioncinema.utils

import android.content.Context
import android.widget.Toast

/**
 * 吐司的工具类
 */

class ToastUtil(context: Context) : Toast(context) {
    companion object {
        fun showText(context: Context, msg: String) {
            Toast.makeText(context, msg,  Toast.LENGTH_SHORT).show()
        }
    }
}
