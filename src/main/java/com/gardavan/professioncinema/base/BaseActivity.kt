/*
 * Abstract activity base that fixes the setup order: initBeforView runs before super.onCreate,
 * then the layout from initContentView is set, then initView and initData run. isLogin fills the
 * shared BaseApp.user from SPManage only when it is null. toLogin opens MainActivity and finishes
 * the current activity.
 */
package com.gardavan.professioncinema.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.gardavan.professioncinema.manae.SPManage
import com.gardavan.professioncinema.ui.activity.MainActivity

abstract class BaseActivity : AppCompatActivity() {

    val mContext: Activity = this



    override fun onCreate(savedInstanceState: Bundle?) {
        // No content view is set yet at this point, so views cannot be looked up here.
        initBeforView()
        super.onCreate(savedInstanceState)
        setContentView(initContentView())

        initView()
        initData()
    }

    /**
     * 对应当前Activit y的layout 资源 Id*/
    abstract fun initContentView(): Int

    /**
     * 初始化控件*/
    abstract fun initView()

    /**
     * 初始化数据*/
    abstract fun initData()


    open fun initBeforView() {

    }

    /**
     * 获取用户信息
     */
    fun isLogin(): Boolean {
        // If BaseApp.onCreate has run, user already holds a new UserBean, so this returns true
        // without reading SPManage.
        if (BaseApp.user == null) {
            val manage = SPManage(mContext)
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
        finish()

    }
}
