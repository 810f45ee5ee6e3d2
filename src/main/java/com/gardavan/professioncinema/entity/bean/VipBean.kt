/*
 * Gson maps the "cinema_list" array into vipInfoList, one vipInfo per element.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean

class VipBean : BaseBean() {
    @SerializedName("cinema_list")
    var vipInfoList: List<vipInfo>? = null

    /**
     * JSON keys must match these property names exactly. The numbers arrive as a mix of Float,
     * Int, Double and String types, all nullable.
     */
    class vipInfo(
        var id: String?,
        var title: String?,
        var total_price: Float?,
        var score_price: Int?,
        var payment_vip_total: String?,
        var register_vip_total: String?,
        var balance: String?,
        var conversion_rate: Double?,
        var spp: String?,
        var spot_purchase_rate: String?,
        var sales_proportion: String?
    )
}
