/*
 * This is the goods report payload. Gson maps the "goods_list" array to goodsList, one
 * GoodsReportInfo per element, and leaves it null when the key is missing.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.GoodsReportInfo

/**
 * 商品报表里详细的商品
 */
class GoodsReportBean : BaseBean() {
    @SerializedName("goods_list")
    var goodsList: MutableList<GoodsReportInfo>? = null
}
