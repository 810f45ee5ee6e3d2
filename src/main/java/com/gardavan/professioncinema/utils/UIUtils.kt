package com.gardavan.professioncinema.utils

import android.content.res.Resources

import com.gardavan.professioncinema.base.BaseApp

/**
 * 界面相关的工具类
 * Both functions use the running application (BaseApp.app), so they work only after its onCreate.
 */
object UIUtils {

    /**
     * 获取应用的版本名，如 1.0.5
     * The name comes from the package manager, i.e. the manifest's versionName; "" when it has none.
     */
    fun getAppVersionName(): String {
        val context = BaseApp.app!!
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * 获取应用的资源
     */
    fun getResources(): Resources {
        return BaseApp.app!!.resources
    }
}
