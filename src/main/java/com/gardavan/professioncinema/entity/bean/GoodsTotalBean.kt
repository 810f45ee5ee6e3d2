/*
 * The single object under "goods_count" becomes one GoodsTotalInfo rather than a number, and stays
 * null when the key is absent.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.GoodsTotalInfo

class GoodsTotalBean : BaseBean(){
    @SerializedName("goods_count")
    var goodsCount: GoodsTotalInfo? = null
}
