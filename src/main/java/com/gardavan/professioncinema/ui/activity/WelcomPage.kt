/*
 * Welcome screen that only supplies its layout to BaseActivity, loading no data and setting up no
 * views.
 */
package com.gardavan.professioncinema.ui.activity

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.BaseActivity

class WelcomPage : BaseActivity() {

    override fun initContentView(): Int {
        return R.layout.activity_welcom_page
    }

    override fun initData() {
    }

    override fun initView() {
    }

}
