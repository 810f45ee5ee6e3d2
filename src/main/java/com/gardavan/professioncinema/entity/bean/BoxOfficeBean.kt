/*
 * Gson maps the JSON key "list" to one BoxOfficeInfo object holding the box office totals, which
 * is null when the key is absent.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.BoxOfficeInfo

/**
 * 票房总和
 */
class BoxOfficeBean : BaseBean() {
    @SerializedName("list")
    var boxOffice: BoxOfficeInfo? = null
}
