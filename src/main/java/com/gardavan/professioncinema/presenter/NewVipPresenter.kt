/*
 * Fetches a VIP report through VipModel and shows it to the IVipReport view as a single form row.
 * vipReport stores a code 0 response in vipBean and, once the call completes, changeData replaces
 * mData with that one row and calls showValue. The progress helpers manage one dialog reference in
 * mProgressDialog.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.bean.VipBean
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.model.VipModel
import com.gardavan.professioncinema.view.IVipReport
import com.gardavan.professioncinema.weight.DProgressDialog

class NewVipPresenter(callBack: IVipReport) : BasePresenter<IVipReport>(callBack) {

    var mData: MutableList<VipInfo> = ArrayList()
    val vipModel = VipModel()
    var mProgressDialog: DProgressDialog? = null
    /**
     * Holds the last report whose code was 0; it stays null until one arrives and is not cleared
     * by later responses with other codes.
     */
    var vipBean: VipBean? = null

    fun vipReport(reportVo: ReportVo) {
        vipModel.vipReport(reportVo, object : BaseObserver<VipBean>() {
            override fun onSuccess(t: VipBean) {
                if (t.code == 0) {
                    vipBean = t
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
                // Redraws on completion whatever the code was, so the form may carry the previous
                // vipBean or null.
                changeData()
            }
        })
    }

    fun changeData() {
        mData.clear()
        mData.add(VipInfo(VipInfo.TYPE_FORM, vipBean, null, 0))
        callBack?.showValue(mData)
    }

    /**
     * 显示加载中动画
     */
    fun showProgress(mContext: Context) {
        if (null == mProgressDialog) {
            mProgressDialog = DProgressDialog(mContext)
        }
        // Shows the shared dialog only when it is not already visible.
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog?.show()
        }
    }

    fun showTextProgress(mContext: Context, text: String) {
        // Always builds a new dialog, dismissing the one it replaces in the reference used by
        // closeProgress.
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
            // Leaves the dialog alone while the activity is finishing.
            if (!mContext.isFinishing) mProgressDialog?.dismiss()
        }
    }
}
