/*
 * Builds the rows of the VIP report for the view: a form row from vipBean, a tab row, and a title
 * row holding the KPI tab list. getAllData loads through VipModel, whose observer may deliver
 * either a VipBean or a KpiBean, and rebuilds all rows on completion. kpiReport refreshes only the
 * KPI part and replaces the third row. mData is the list shared with the view, so changeKpiData
 * needs changeData to have filled three rows first. The progress helpers keep at most one dialog
 * in mProgressDialog.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.KpiTabEntity
import com.gardavan.professioncinema.entity.bean.KpiBean
import com.gardavan.professioncinema.entity.bean.VipBean
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.KpiVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.model.VipModel
import com.gardavan.professioncinema.view.IVipReport
import com.gardavan.professioncinema.weight.DProgressDialog

class VipReportPresenter(callBack: IVipReport) : BasePresenter<IVipReport>(callBack) {
    var vipBean : VipBean ?=null
    var kpiBean : KpiBean ?=null
    val vipModel : VipModel = VipModel()
    var mProgressDialog: DProgressDialog? = null

    var mData: MutableList<VipInfo> = ArrayList()

    /*
    获取数据
     */
    fun getAllData(reportVo: ReportVo, kpiVo:KpiVo){
        // The observer is typed Any, so the runtime type decides which field is set. A bean whose
        // code is not 0 is ignored, leaving any value kept from an earlier call.
        vipModel.allData(reportVo, kpiVo, object : BaseObserver<Any>(){
            override fun onSuccess(t: Any) {
                if (t is VipBean){
                    if(t.code == 0){
                        vipBean = t
                    }
                }else if (t is KpiBean){
                    if(t.code == 0){
                        kpiBean = t
                    }
                }
            }

            override fun onError(e: String) {
              callBack?.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
                // Runs once the request is complete, so changeData sees whichever beans arrived.
                changeData()
            }

        })
    }

    fun kpiReport(vo: KpiVo){
        vipModel.kpiReport(vo,object : BaseObserver<KpiBean>(){
            override fun onSuccess(t: KpiBean) {
                if ( t.code == 0){
                    kpiBean = t
                    changeKpiData()
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }

        })
    }

    fun changeData(){
        mData.clear()
        mData.add(VipInfo(VipInfo.TYPE_FORM, vipBean, null, 0))
        mData.add(VipInfo(VipInfo.TYPE_TAB, null, null, 0))
        // A null bean, a null nested list and an empty list all count as size 0 and give a title
        // row with only the header entry.
        if((kpiBean?.kpiList?.kpiList?.size ?: 0) ==0){
            var tabKpiList : MutableList<KpiTabEntity> = ArrayList()
            tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, tabKpiList, 0))
        }else{
            var tabKpiList : MutableList<KpiTabEntity> = ArrayList()
            tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            // The !! holds because this branch is reached only with a nonzero size. For 3 KPIs, i
            // runs 0..2 and the list gets a title plus 3 messages, 4 entries.
            for (i in 0..(kpiBean?.kpiList?.kpiList?.size!! - 1)){
                tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_MESSAGE, kpiBean?.kpiList?.kpiList?.get(i)))
            }
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, tabKpiList, 0))
        }
        // Hands over the mData instance itself, so later changes made by changeKpiData are seen
        // through the same list.
        callBack?.showValue(mData)
    }

    fun changeKpiData(){
        // Assumes rows form, tab, title. Removing index 2 and then appending puts the new title
        // row back at index 2, keeping 3 rows.
        mData.removeAt(2);
        if((kpiBean?.kpiList?.kpiList?.size ?: 0) ==0){
            var tabKpiList : MutableList<KpiTabEntity> = ArrayList()
            tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, tabKpiList, 0))
        }else{
            var tabKpiList : MutableList<KpiTabEntity> = ArrayList()
            tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_TITLE, null))
            for (i in 0..(kpiBean?.kpiList?.kpiList?.size!! - 1)){
                tabKpiList.add(KpiTabEntity(KpiTabEntity.KPI_TAB_MESSAGE, kpiBean?.kpiList?.kpiList?.get(i)))
            }
            mData.add(VipInfo(VipInfo.TYPE_TITLE, null, tabKpiList, 0))
        }
        // Passes no data, because the changed rows are in the list given earlier to showValue.
        callBack?.changeKpi()
    }

    /**
     * Creates the dialog only on the first call and reuses it afterwards, so it stays bound to the
     * first context passed.
     */
    fun showProgress(mContext: Context) {
        if (mProgressDialog == null) {
            mProgressDialog = DProgressDialog(mContext)
        }
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog?.show()
        }
    }

    fun showTextProgress(mContext: Context,text: String) {
        // Always creates a new dialog and stores it in place of the previous one, dismissed first,
        // so closeProgress dismisses the only one showing.
        mProgressDialog?.dismiss()
        mProgressDialog = DProgressDialog(mContext)
        mProgressDialog?.setText(text)
        mProgressDialog?.show()
    }

    fun closeProgress(mContext: Activity) {
        // Skips the dismiss when the activity is finishing. The reference is kept, so showProgress
        // can show the same dialog again.
        if (mProgressDialog != null && !mContext.isFinishing) {
            mProgressDialog?.dismiss()
        }
    }
}
