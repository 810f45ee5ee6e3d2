/*
 * This holds the member counts, vip_count and vip_payment_count, and each is 0 when its JSON key
 * is missing.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean

class VipTotalBean: BaseBean() {
    @SerializedName("vip_count")
    var vipCount: Int = 0
    @SerializedName("vip_payment_count")
    var vipPaymentCount: Int = 0
}
