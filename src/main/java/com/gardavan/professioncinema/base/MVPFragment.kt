package com.gardavan.professioncinema.base

import android.os.Bundle

abstract class MVPFragment<P : BasePresenter<*>> : BaseFragment() {

    lateinit var presenter: P

    /**
     * 创建当前Fragment的Presenter*/
    abstract fun initPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the views are built, so initView and initData can use it.
        presenter = initPresenter()
        super.onCreate(savedInstanceState)
    }
}
