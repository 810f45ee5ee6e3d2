/*
 * Loads goods report and goods chart data through the shared Retrofit service, one at a time or
 * both together. Requests are sent as maps from toMutableMap, subscribed on the IO scheduler and
 * observed on the main thread. goodsReport, cinemaGoodsReport and getAllData clear the shared
 * CompositeDisposable first, disposing any earlier tracked observer before adding the new one.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.ResultBean
import com.gardavan.professioncinema.entity.bean.GoodsChartBean
import com.gardavan.professioncinema.entity.bean.GoodsReportBean
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.GoodsZstVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsModel : BaseModel() {
    var disposable = CompositeDisposable()

    fun goodsReport(vo: ReportVo, observer: BaseObserver<GoodsReportBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton()
                .RetrofitService()
                .goodsReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<GoodsReportBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun cinemaGoodsReport(vo: CinemaReportVo, observer: BaseObserver<GoodsReportBean>) {
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton()
                .RetrofitService()
                .goodsReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<GoodsReportBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Skips BaseFunction, so the observer receives the whole ResultBean wrapper. It is not added
     * to disposable, so a later clear() does not cancel it.
     */
    fun getGoodsChart(vo: GoodsZstVo, observer: BaseObserver<ResultBean<GoodsChartBean>>) {
        RetrofitManager.getSingleton()
                .RetrofitService()
                .getChartData1(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Uses the same two endpoints as goodsReport and getGoodsChart, but delivers both results to
     * one observer.
     */
    fun getAllData(vo1: CinemaReportVo, vo2: GoodsZstVo, observer: BaseObserver<Any>) {
        disposable.clear()
        disposable.add(observer)
        val service = RetrofitManager.getSingleton().RetrofitService()
        val goodsReport = service
                .goodsReport(toMutableMap(vo1))
                .map(BaseFunction<GoodsReportBean>())
        val goodsChart = service
                .getChartData1(toMutableMap(vo2))
                .map(BaseFunction<GoodsChartBean>())
        // merge subscribes to both requests and passes each item on as it arrives, in either
        // order. The observer therefore takes Any and must check the type of each item. An error
        // from either source ends the merged stream and disposes the other.
        val total = Observable.merge(goodsReport, goodsChart)
        total.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
