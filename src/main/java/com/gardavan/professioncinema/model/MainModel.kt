/*
 * Loads the home screen data: box office, goods totals, member report, wanna-see movies and first
 * news, each from its own endpoint of the shared Retrofit service. Every call maps its request
 * object with toMutableMap, subscribes on the IO scheduler, unwraps the response with BaseFunction
 * and delivers on the main thread. getAllData fires all five requests at once and feeds their
 * results into a single observer.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.GoodsTotalBean
import com.gardavan.professioncinema.entity.bean.MainBoxBean
import com.gardavan.professioncinema.entity.bean.MainNewsBean
import com.gardavan.professioncinema.entity.bean.VipReportBean
import com.gardavan.professioncinema.entity.bean.WannaSeeBean
import com.gardavan.professioncinema.entity.vo.DateMoviseVo
import com.gardavan.professioncinema.entity.vo.MainBoxOfficeVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainModel : BaseModel() {


    /**
     * Only wannaSeeMovie, wannaDateSeeMovie and getAllData clear and add to this. Calling any one
     * of them disposes the observer tracked by the last of them, while observers of the other
     * methods are never tracked.
     */
    var disposable = CompositeDisposable()
    /**
     * Not tracked in disposable, so this request keeps running when another method clears it.
     */
    fun boxOffice(info: MainBoxOfficeVo, observer: BaseObserver<MainBoxBean>) {

        RetrofitManager.getSingleton()
                .RetrofitService()
                .boxOffice(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<MainBoxBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }

    fun goodsTotal(info: MainBoxOfficeVo, observer: BaseObserver<GoodsTotalBean>) {

        RetrofitManager.getSingleton()
                .RetrofitService()
                .goodsTotal(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<GoodsTotalBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }

    fun vipTotal(vo: MainBoxOfficeVo, observer: BaseObserver<VipReportBean>) {
        RetrofitManager.getSingleton()
                .RetrofitService()
                .vipReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<VipReportBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun wannaSeeMovie(info: MainBoxOfficeVo, observer: BaseObserver<WannaSeeBean>) {
        // Clearing here also disposes an observer from wannaDateSeeMovie or getAllData still in
        // flight.
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton()
                .RetrofitService()
                .wannaSeeMovie(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<WannaSeeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun firstNews(info: MainBoxOfficeVo, observer: BaseObserver<MainNewsBean>) {
        RetrofitManager.getSingleton()
                .RetrofitService()
                .firstNews(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<MainNewsBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Same wannaSeeMovie endpoint as above, built from a DateMoviseVo, and it shares the same
     * disposable.
     */
    fun wannaDateSeeMovie(info: DateMoviseVo, observer: BaseObserver<WannaSeeBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton()
                .RetrofitService()
                .wannaSeeMovie(toMutableMap(info))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<WannaSeeBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


    /**
     * Each request gets its own map from toMutableMap(info), though all five come from the same
     * info object.
     */
    fun getAllData(info: MainBoxOfficeVo, observer: BaseObserver<Any>) {
        disposable.clear()
        disposable.add(observer)
        val service = RetrofitManager.getSingleton().RetrofitService()
        val boxOffice = service.boxOffice(toMutableMap(info)).map(BaseFunction<MainBoxBean>())
        val goodsTotal = service.goodsTotal(toMutableMap(info)).map(BaseFunction<GoodsTotalBean>())
        val vipTotal = service.vipReport(toMutableMap(info)).map(BaseFunction<VipReportBean>())
        val wannaSeeMovie = service.wannaSeeMovie(toMutableMap(info)).map(BaseFunction<WannaSeeBean>())
        val firstNews = service.firstNews(toMutableMap(info)).map(BaseFunction<MainNewsBean>())
        // mergeArrayDelayError sends on the results from all five sources, interleaved in the
        // order they arrive. It holds back any error until every source has finished, so one
        // failed request does not cut off the other four. The observer takes Any and must tell the
        // bean types apart; several errors come as one CompositeException.
        val observables = Observable.mergeArrayDelayError(boxOffice, goodsTotal, vipTotal, wannaSeeMovie, firstNews)
        observables
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
