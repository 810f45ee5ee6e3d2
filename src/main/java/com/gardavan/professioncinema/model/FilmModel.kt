/*
 * Fetches film report data through the shared Retrofit service. Each method maps its request
 * object with toMutableMap, runs the call on the IO scheduler, unwraps it with BaseFunction and
 * hands the result to the observer on the main thread. Before each request the CompositeDisposable
 * is cleared, disposing the previous observer, and the new observer is added.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.FilmReportBean
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FilmModel : BaseModel() {

    var disposable = CompositeDisposable()

    fun filmReport(vo: ReportVo, observer: BaseObserver<FilmReportBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton().RetrofitService()
                .filmReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<FilmReportBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Hits the same filmReport endpoint as filmReport, with a CinemaReportVo in place of a
     * ReportVo.
     */
    fun filmCinemaReport(vo: CinemaReportVo, observer: BaseObserver<FilmReportBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton().RetrofitService()
                .filmReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<FilmReportBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
