/*
 * Stores the Application instance in a static companion field during onCreate; context reads null
 * until then.
 */
package com.gardavan.professioncinema.base

import android.app.Application
import android.content.Context

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    companion object {
        var mContext: Context? = null
        val context: Context?
            get() = mContext
    }


}
