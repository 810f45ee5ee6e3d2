/*
 * Sends VIP and KPI report requests through the shared Retrofit service, running each on the io
 * scheduler and delivering results on the Android main thread. Request objects become query maps
 * through toMutableMap, and each response passes through BaseFunction before it reaches the
 * caller's observer. KPI and combined requests share one CompositeDisposable, so starting either
 * one cancels whichever of them was still running.
 */
package com.gardavan.professioncinema.model

import com.gardavan.professioncinema.base.BaseFunction
import com.gardavan.professioncinema.base.BaseModel
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.entity.bean.KpiBean
import com.gardavan.professioncinema.entity.bean.VipBean
import com.gardavan.professioncinema.entity.vo.KpiVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.retrofit.RetrofitManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VipModel : BaseModel() {

    /**
     * Holds the observer of the latest kpiReport or allData call; vipReport never registers here,
     * so its requests cannot be cancelled through it.
     */
    var disposable = CompositeDisposable()
    /**
     * vip 报表
     */
    fun vipReport(vo: ReportVo, observer: Observer<VipBean>) {
        RetrofitManager.getSingleton().RetrofitService()
                .vipListReport(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<VipBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
    /**
     * DKPI 报表
     */
    fun kpiReport(vo: KpiVo, observer: BaseObserver<KpiBean>) {
        // Clearing disposes the observer added earlier, so a slow earlier response is dropped
        // instead of reaching its caller after this one.
        disposable.clear()
        disposable.add(observer)
        RetrofitManager.getSingleton().RetrofitService()
                .kpiList(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .map(BaseFunction<KpiBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun allData(reportVo: ReportVo, kpiVo: KpiVo, observer: BaseObserver<Any>) {
        disposable.clear()
        disposable.add(observer)

        var api = RetrofitManager.getSingleton().RetrofitService()
        var vipList = api.vipListReport(toMutableMap(reportVo)).map(BaseFunction<VipBean>())
        var kpiList = api.kpiList(toMutableMap(kpiVo)).map(BaseFunction<KpiBean>())
        // merge subscribes to both requests at once and sends each bean to the one observer in
        // arrival order, so onSuccess sees a VipBean and a KpiBean in no fixed order.
        Observable.merge(vipList, kpiList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
