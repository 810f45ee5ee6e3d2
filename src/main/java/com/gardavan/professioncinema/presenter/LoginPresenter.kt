/*
 * Sends a login request through UserModel and passes the outcome to an ILogin: the UserBean on
 * success, or the error message on failure.
 */
package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.bean.UserBean
import com.gardavan.professioncinema.entity.vo.UserVo
import com.gardavan.professioncinema.model.UserModel
import com.gardavan.professioncinema.view.ILogin

class LoginPresenter(callBack: ILogin) : BasePresenter<ILogin>(callBack) {
    /**
     * Each presenter makes its own UserModel, and login hands the request to it.
     */
    var model: UserModel = UserModel()

    /**
     * Results and errors go to the callback parameter, not the constructor's callBack.
     */
    fun login(userVo: UserVo, callback: ILogin) {
        model.login(userVo, object : BaseObserver<UserBean>() {
            override fun onSuccess(t: UserBean) {
                callback.loginSuccess(t)
            }

            override fun onError(e: String) {
                callback.onError(e)
            }
        })
    }
}
