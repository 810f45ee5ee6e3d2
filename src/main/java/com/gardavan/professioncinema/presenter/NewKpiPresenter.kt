/*
 * Turns KPI report responses fetched through VipModel into rows for the IVipReport view.
 * getAllData fetches and, once the call completes, changeData rebuilds mData as a tab row plus one
 * title row of KPI entries, then calls showValue. kpiReport is the refresh path: it replaces only
 * that second row and calls changeKpi, so getAllData must have filled mData first. The progress
 * helpers share one dialog reference in mProgressDialog.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.KpiTabEntity
import com.gardavan.professioncinema.entity.bean.KpiBean
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.KpiVo
import com.gardavan.professioncinema.model.VipModel
import com.gardavan.professioncinema.view.IVipReport
import com.gardavan.professioncinema.weight.DProgressDialog

class NewKpiPresenter(callBack: IVipReport) : BasePresenter<IVipReport>(callBack) {

    var mData: MutableList<VipInfo> = ArrayList()
    val vipModel = VipModel()
    /**
     * Last report whose code was 0; a response with another code leaves the previous value in
     * place.
     */
    var kpiBean: KpiBean? = null
    var mProgressDialog: DProgressDialog? = null

    fun kpiReport(vo: KpiVo) {
        vipModel.kpiReport(vo, object : BaseObserver<KpiBean>() {

            override fun onError(e: String) {
                callBack?.onError(e)
            }

            override fun onSuccess(bean: KpiBean) {
                if (bean.code == 0) {
                    kpiBean = bean
                    changeKpiData()
                }
            }
        })
    }

    fun getAllData(kpiVo: KpiVo) {
        vipModel.kpiReport(kpiVo, object : BaseObserver<KpiBean>() {
            override fun onSuccess(t: KpiBean) {
                if (t.code == 0) {
                    kpiBean = t
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
                // Rebuilding in onComplete means a response whose code is not 0 still redraws,
                // from the previously stored kpiBean or a header-only row when none exists.
                changeData()
            }
        })
    }

    fun changeData() {
        mData.clear()
        mData.add(VipInfo(VipInfo.TYPE_TAB, null, null, 0))
        // A null or empty list still yields the title row with only its header entry.
        if ((kpiBean?.kpiList?.kpiList?.size ?: 0) == 0) {
            val info = ArrayList<KpiTabEntity>()
            info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, info, 0))
        } else {
            val info = ArrayList<KpiTabEntity>()
            info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            // Header first, then one message entry per KPI, so three KPIs give an info list of
            // four entries.
            for (i in 0..kpiBean?.kpiList?.kpiList?.size!! - 1) {
                val kpi = kpiBean?.kpiList?.kpiList?.get(i)
                info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_MESSAGE, kpi))
            }
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, info, 0))
        }
        callBack?.showValue(mData)
    }

    fun changeKpiData() {
        // 替换第二项（KPI 标签列表）
        mData.removeAt(1)
        if ((kpiBean?.kpiList?.kpiList?.size ?: 0) == 0) {
            val info = ArrayList<KpiTabEntity>()
            info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, info, 0))
        } else {
            val info = ArrayList<KpiTabEntity>()
            info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            for (i in 0..kpiBean?.kpiList?.kpiList?.size!! - 1) {
                val kpi = kpiBean?.kpiList?.kpiList?.get(i)
                info.add(KpiTabEntity(KpiTabEntity.KPI_TAB_MESSAGE, kpi))
            }
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, info, 0))
        }
        callBack?.changeKpi()
    }

    /**
     * 显示加载中动画
     */
    fun showProgress(mContext: Context) {
        // Reuses one dialog across calls, and show runs only when it is not already visible.
        if (null == mProgressDialog) {
            mProgressDialog = DProgressDialog(mContext)
        }
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog?.show()
        }
    }

    fun showTextProgress(mContext: Context, text: String) {
        // Always builds a new dialog, dismissing the one it replaces, so closeProgress reaches the
        // only one showing.
        mProgressDialog?.dismiss()
        mProgressDialog = DProgressDialog(mContext)
        mProgressDialog?.setText(text)
        mProgressDialog?.show()
    }

    /**
     * 关闭加载中动画
     */
    fun closeProgress(mContext: Activity) {
        if (null != mProgressDialog) {
            // Skips dismissal once the activity is finishing; the reference is kept either way.
            if (!mContext.isFinishing) mProgressDialog?.dismiss()
        }
    }
}
