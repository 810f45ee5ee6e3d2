/*
 * Loads main-screen data and checks the app version for an IMain screen. getAllData makes one
 * MainModel request, and its observer may receive several result types. Each type goes to the
 * matching callback method, with errors and completion passed on as well. getVersion runs a
 * caller-supplied observer against the version endpoint on the IO scheduler and delivers results
 * on the Android main thread. checkAppVersion then takes the returned VersionBean and either
 * prompts an update or shows a toast.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.base.ResultBean
import com.gardavan.professioncinema.entity.bean.GoodsTotalBean
import com.gardavan.professioncinema.entity.bean.MainBoxBean
import com.gardavan.professioncinema.entity.bean.MainNewsBean
import com.gardavan.professioncinema.entity.bean.VersionBean
import com.gardavan.professioncinema.entity.bean.VipReportBean
import com.gardavan.professioncinema.entity.bean.WannaSeeBean
import com.gardavan.professioncinema.entity.vo.MainBoxOfficeVo
import com.gardavan.professioncinema.entity.vo.VersionVo
import com.gardavan.professioncinema.model.MainModel
import com.gardavan.professioncinema.retrofit.RetrofitManager
import com.gardavan.professioncinema.utils.ObjectUtil
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.utils.UpdataAppManager
import com.gardavan.professioncinema.view.IMain

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainPresenter(callBack: IMain) : BasePresenter<IMain>(callBack) {
    var model: MainModel = MainModel()
    var updataManager: UpdataAppManager? = null

    fun getAllData(vo: MainBoxOfficeVo, callback: IMain) {
        model.getAllData(vo, object : BaseObserver<Any>() {
            // Any result that is not one of these five types is ignored.
            override fun onSuccess(t: Any) {
                if (t is MainBoxBean)
                    callback.onboxOfficeSuccess(t)
                else if (t is GoodsTotalBean)
                    callback.goodsTotal(t)
                else if (t is VipReportBean)
                    callback.vipTotal(t)
                else if (t is WannaSeeBean)
                    callback.wannaSeeMovie(t)
                else if (t is MainNewsBean)
                    callback.firstNews(t)

            }

            override fun onError(e: String) {
                // The error text is dropped, because this callback method is called with no
                // arguments.
                callback.onError()
            }

            override fun onComplete() {
                // BaseObserver's own onComplete runs before the view is told that loading has
                // finished.
                super.onComplete()
                callback.onComplete()
            }
        })
    }

    fun getVersion(vo: VersionVo, observer: BaseObserver<ResultBean<VersionBean>>) {
        RetrofitManager.getSingleton().RetrofitService().getVersion(toMutableMap(vo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * ObjectUtil.toBeanMap turns the object into request parameters, and the result is cast to a
     * String map, so every value must be a String.
     */
    fun toMutableMap(obj: Any): MutableMap<String, String> {
        return ObjectUtil.toBeanMap(obj) as MutableMap<String, String>
    }

    fun checkAppVersion(info: VersionBean, mContext: Activity) {
        // Only the result "lower" triggers the update prompt; any other value shows the up-to-date
        // toast.
        if ("lower" == info.result) {
            // The UpdataAppManager is created once and reused, so it keeps the first Activity it
            // was given.
            if (updataManager == null) updataManager = UpdataAppManager(mContext)
            updataManager!!.pleaseUpLoad(info, true)
        } else ToastUtil.showText(mContext, "现在是最新版本")
    }
}
