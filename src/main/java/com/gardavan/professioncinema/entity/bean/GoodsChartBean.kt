/*
 * This is the goods chart payload. The JSON array under the key "total" becomes chartList, one
 * GoodsChartInfo per element.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.GoodsChartInfo

class GoodsChartBean :BaseBean(){
    @SerializedName("total")
    var chartList: MutableList<GoodsChartInfo>? = null
}
