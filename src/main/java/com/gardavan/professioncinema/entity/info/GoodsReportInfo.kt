/*
 * Gson maps one goods report row into this class; the JSON keys total_price and kind fill
 * totalPrice and type, and the other fields match by name.
 */
package com.gardavan.professioncinema.entity.info

import com.google.gson.annotations.SerializedName

class GoodsReportInfo(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("total_price")
    var totalPrice: Double = 0.0,
    var number: Int = 0,
    var price: Double = 0.0,
    @SerializedName("kind")
    var type: String = ""
)
