/*
 * Abstract fragment base that mirrors BaseActivity. onCreate captures the host activity in
 * mContext. onCreateView inflates the layout from initContentView into contendView and calls
 * initView. onViewCreated then calls initData, so subclasses find views in initView and load data
 * once the view exists. isLogin and toLogin repeat the activity's BaseApp.user lookup and
 * MainActivity navigation, but they finish the host activity.
 */
package com.gardavan.professioncinema.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gardavan.professioncinema.manae.SPManage
import com.gardavan.professioncinema.ui.activity.MainActivity

abstract class BaseFragment : Fragment() {

    var contendView: View? = null
    var mContext: Activity? = null

    /**
     * 对应当前Activit y的layout 资源 Id*/
    abstract fun initContentView(): Int

    /**
     * 初始化控件*/
    abstract fun initView()

    /**
     * 初始化数据*/
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contendView = inflater.inflate(initContentView(), null, false)
        initView()
        return contendView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initBeforView() {

    }

    /**
     * 获取用户信息
     */
    fun isLogin(): Boolean {
        if (BaseApp.user == null) {
            // mContext is set in onCreate, so calling isLogin before then throws at the !! here.
            val manage = SPManage(mContext!!)
            BaseApp.user = manage.userInfo
        }
        return BaseApp.user != null
    }

    /**
     * 去登录
     */
    fun toLogin() {
        val intent = Intent()
        intent.setClass(mContext, MainActivity::class.java)
        startActivity(intent)
        mContext?.finish()
    }
}
