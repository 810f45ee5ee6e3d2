/*
 * Requests the cinema list through the shared Retrofit service, sending the request object as a
 * map. The call runs on the IO scheduler, and the result, unwrapped by BaseFunction, reaches the
 * observer on the main thread. No CompositeDisposable is kept, so a new call leaves earlier
 * observers subscribed.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.CinemaListBean
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CinameModel : BaseModel() {

    fun cinemaList(vo: EmptyVo, observer: BaseObserver<CinemaListBean>) {
        RetrofitManager.getSingleton().RetrofitService()
                .cinemaList(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<CinemaListBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
