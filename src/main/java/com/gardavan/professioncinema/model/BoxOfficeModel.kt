/*
 * Fetches box office report data through the shared Retrofit service. Each method turns its
 * request object into a map with toMutableMap, runs the call on the IO scheduler, unwraps the
 * response with BaseFunction and delivers the result to the observer on the Android main thread.
 * Each method first clears the CompositeDisposable, which disposes the previous observer, so only
 * the latest request's observer is still tracked.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.BoxOfficeBean
import com.gardavan.professioncinema.entity.vo.CinemaReportVo1
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BoxOfficeModel : BaseModel() {


    var disposable = CompositeDisposable()

    fun boxOfficeReport(vo: ReportVo, observer: BaseObserver<BoxOfficeBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton().RetrofitService()
                .boxOfficeReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<BoxOfficeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Calls the same boxOfficeReport endpoint as the method above; only the request type differs.
     */
    fun cinemaBoxOfficeReport(vo: CinemaReportVo1, observer: BaseObserver<BoxOfficeBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton().RetrofitService()
                .boxOfficeReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<BoxOfficeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
