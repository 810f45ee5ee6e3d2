/*
 * Fetches the news list through the shared Retrofit service. The request object is sent as a map,
 * the call runs on the IO scheduler, and BaseFunction unwraps the response for the observer on the
 * main thread.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.NewsBean
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NewsModel : BaseModel() {
    var disposable = CompositeDisposable()

    fun getNews(info: EmptyVo, observer: BaseObserver<NewsBean>) {
        // Disposes the observer of any earlier getNews call before tracking the new one, so only
        // the latest result arrives.
        disposable.clear()
        disposable.add(observer)
        RetrofitManager
                .getSingleton()
                .RetrofitService()
                .newsList(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<NewsBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
