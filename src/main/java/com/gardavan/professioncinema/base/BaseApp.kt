/*
 * Application that seeds the shared companion state. onCreate stores itself in app and puts an
 * empty UserBean in user, so user stays non-null unless something reassigns it.
 */
package com.gardavan.professioncinema.base

import android.app.Application

import com.gardavan.professioncinema.entity.bean.UserBean

class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        BaseApp.user = UserBean()
        app = this
    }

    companion object {
        var app: BaseApp? = null
        var user: UserBean? = null
        var token: String? = null
    }

    fun getUser_2(): UserBean? {
        return BaseApp.user
    }
}
