package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.bean.UserBean

/**
 * Has only a success callback. There is no error method here, unlike the other screens.
 */
interface ILogin {
    //登录成功
    fun loginSuccess(userBean: UserBean)
}
