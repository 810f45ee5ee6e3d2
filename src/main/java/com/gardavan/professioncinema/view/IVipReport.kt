/*
 * Callbacks for a member report view, covering loaded values, error messages, a KPI view switch
 * and completion.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.info.VipInfo

interface IVipReport {
    //加载数据
    fun showValue(info: MutableList<VipInfo>)
    //加载数据失败
    fun onError(message : String)
    //切换视图
    fun changeKpi()

    fun onComplete()
}
