/*
 * Gson maps this wrapper's kpi_info array into kpiList, which holds nested kpi entries whose
 * fields are all nullable strings.
 */
package com.gardavan.professioncinema.entity.info

import com.google.gson.annotations.SerializedName

class KpiInfo {
    @SerializedName("kpi_info")
    var kpiList:List<kpi>?=null

    class kpi{
        var kpi:String? = null
        var name:String? = null
        var complete:String? = null
        var target:String?=null
    }

}
