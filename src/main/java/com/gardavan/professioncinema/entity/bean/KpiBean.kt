/*
 * This is the KPI payload, which Gson reads from the JSON key "list".
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.KpiInfo

class KpiBean : BaseBean() {
    /**
     * This holds a single KpiInfo object, not an array, despite the plural name.
     */
    @SerializedName("list")
    var kpiList: KpiInfo? = null
}
