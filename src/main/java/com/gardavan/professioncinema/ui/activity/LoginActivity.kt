/*
 * Login screen that checks the form and passes a UserVo to LoginPresenter, which answers through
 * loginSuccess or onError. On code 0 the session fields go into the "user" SharedPreferences, the
 * token is also kept in BaseApp.token, and MainActivity replaces this screen. Any other code only
 * shows the server message. shared is assigned in initView and must be set before loginSuccess
 * runs.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.WindowManager

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.BaseApp
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.bean.UserBean
import com.gardavan.professioncinema.entity.vo.UserVo
import com.gardavan.professioncinema.presenter.LoginPresenter
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.ILogin

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录页面
 */
class LoginActivity : MVPActivity<LoginPresenter>(), ILogin, View.OnClickListener {

    var shared : SharedPreferences ?= null

    /**
     * 登录成功
     */
    override fun loginSuccess(userBean: UserBean) {

        if (userBean.code == 0) {
            // shared!! relies on initView having run first; otherwise it throws
            // NullPointerException.
            val editor = shared!!.edit()
            // The saved name comes from the trimmed input field, not from the response.
            editor.putString("user_name", userName.text.toString().trim())
            editor.putString("boss_cinema",userBean.boss_cinema)
            editor.putString("token", userBean.token)
            editor.putString("cinema_id", userBean.cinema_id)
            editor.putString("cinema_number", userBean.cinema_number)
            editor.putString("cinema_name", userBean.cinema_name)
            // commit writes synchronously, so the values are stored before MainActivity starts.
            editor.commit()
            BaseApp.token = userBean.token
            ToastUtil.showText(mContext, getString(R.string.login_success))
            val intent = Intent()
            intent.setClass(mContext, MainActivity::class.java)
            startActivity(intent)
            // finish removes this screen, so Back from MainActivity does not return to login.
            finish()
        } else {
            ToastUtil.showText(mContext, userBean.message)
        }

    }

    override fun onError(message: String) {
        ToastUtil.showText(mContext, message)
    }

    /**
     * 初始化Presenter
     */
    override fun initPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    /**
     * 设置布局文件，最好只做inflate操作
     *
     * @return 布局文件
     */
    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    /**
     * 初始化View
     */
    override fun initView() {
        //判断当前的手机设备系统版是否是4.4以上的系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar is made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        loginSubmit.setOnClickListener(this)
        tv_register_agreement.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
        shared = getSharedPreferences("user", Context.MODE_PRIVATE)


    }

    /**
     * 初始化数据
     */
    override fun initData() {

    }

    override fun onClick(view: View?) {
        // Views are compared by identity, because this one listener serves three views.
        if( view == loginSubmit){
            login()
        }else if( view == tv_register_agreement){
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            // The type extra is the only difference between the agreement link (0) and the privacy
            // link (1).
            intent.putExtra("type", 0)
            startActivity(intent)
        }else if( view == tv_privacy_policy){
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    fun login() {
        // The checks run in order: name, password, agreement. The first failure shows a toast and
        // stops.
        if (userName.text.toString().trim().isEmpty()) {
            ToastUtil.showText(mContext, getString(R.string.hint_identification))
        } else {
            // The password is not trimmed, so spaces count: "abc12" (5 chars) is rejected and
            // "abc123" passes.
            if(passWord.text.toString().isEmpty() || passWord.text.toString().length < 6){
                ToastUtil.showText(mContext, getString(R.string.password_error))
                return
            }else if(!agreeCheckBox.isChecked){
                ToastUtil.showText(mContext, getString(R.string.agree_register_agreement))
                return
            }

            val vo = UserVo(userName.text.toString().trim(),
                passWord.text.toString())
            // The result comes back through loginSuccess or onError.
            presenter.login(vo, this)
        }
    }

}
