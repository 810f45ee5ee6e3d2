/*
 * Login callbacks, which report either the signed-in user bean or an error message.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.bean.UserBean

interface ILogin {
    //登录成功
    fun loginSuccess(userBean: UserBean)

    fun onError(message: String)
}
