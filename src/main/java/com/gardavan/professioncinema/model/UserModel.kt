/*
 * Sends login details from a UserVo, as a map, through the shared Retrofit service. The call runs
 * on the IO scheduler, and the UserBean unwrapped by BaseFunction reaches the observer on the main
 * thread.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.UserBean
import com.gardavan.professioncinema.entity.vo.UserVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserModel : BaseModel() {

    fun login(userInfo: UserVo, observer: BaseObserver<UserBean>) {

        // No disposable is kept here, so a repeated login leaves the earlier observer subscribed.
        RetrofitManager.getSingleton().RetrofitService()
                .login(toMutableMap(userInfo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<UserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
