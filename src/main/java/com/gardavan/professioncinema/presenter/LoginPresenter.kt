package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.bean.UserBean
import com.gardavan.professioncinema.entity.vo.UserVo
import com.gardavan.professioncinema.model.UserModel
import com.gardavan.professioncinema.view.ILogin

class LoginPresenter(callBack: ILogin) : BasePresenter<ILogin>(callBack) {
    var model: UserModel = UserModel()

    /**
     * Results go to the callback parameter, not the constructor's callBack. Errors are dropped, so
     * the view gets no failure signal.
     */
    fun login(userVo: UserVo, callback: ILogin) {
        model.login(userVo, object : BaseObserver<UserBean>() {
            override fun onSuccess(t: UserBean) {
                // The bean is passed on without checking its code.
                callback.loginSuccess(t)
            }

            override fun onError(e: String) {
            }
        })
    }
}
