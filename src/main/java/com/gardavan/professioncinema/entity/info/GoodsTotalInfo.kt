/*
 * Gson maps one goods record, which extends BaseInfo, into this class; the keys goods_id and
 * true_price fill goodsId and truePrice, and truePrice stays 0.0 when its key is missing.
 */
package com.gardavan.professioncinema.entity.info

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseInfo

/**
 * goods
 */
class GoodsTotalInfo : BaseInfo() {
    @SerializedName("goods_id")
    var goodsId: String? = null
    var images: String? = null
    var name: String? = null
    @SerializedName("true_price")
    var truePrice: Double = 0.0
}
