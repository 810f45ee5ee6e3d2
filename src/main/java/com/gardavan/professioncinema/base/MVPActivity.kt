package com.gardavan.professioncinema.base

import android.os.Bundle
import android.support.v4.app.Fragment

import com.gardavan.professioncinema.R

abstract class MVPActivity<P : BasePresenter<*>> : BaseActivity() {

    lateinit var presenter: P

    /**
     * 创建当前Activity的Presenter*/
    abstract fun initPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter exists before BaseActivity runs initView and initData.
        presenter = initPresenter()
        super.onCreate(savedInstanceState)
    }

    /**
     * 添加日期选择的Fragment
     * The layout must hold a container with the id fragment_container. The transaction runs
     * after onCreate, so the fragment's views are not there yet when this returns.
     */
    fun initFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, tag)
                .commit()
    }
}
