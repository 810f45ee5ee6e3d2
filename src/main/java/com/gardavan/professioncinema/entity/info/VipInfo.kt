/*
 * Pairs a row type, which is one of the companion TYPE_ values, with an optional vipBean, kpiList
 * and tab; the single constructor sets all four at once.
 */
package com.gardavan.professioncinema.entity.info

import com.gardavan.professioncinema.entity.KpiTabEntity
import com.gardavan.professioncinema.entity.bean.VipBean

class VipInfo {
    companion object {

        /**
         * These are plain vals rather than const, so Java code reads them through Companion
         * getters.
         */
        val TYPE_FORM = 0
        val TYPE_TAB = 1
        val TYPE_TITLE = 2
        val TYPE_DATA = 3
    }
    var type: Int = 0
    var vipBean: VipBean? = null
    var kpiList:List<KpiTabEntity>? = null
    var tab:Int?=null

    constructor(type: Int, vipBean: VipBean?, kpiList: List<KpiTabEntity>?, tab: Int?) {
        this.type = type
        this.vipBean = vipBean
        this.kpiList = kpiList
        this.tab = tab
    }

}
