/*
 * Gson reads the "cinema_list" key as an array of arrays, and each inner array becomes one group
 * of CinemaInfo entries.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.CinemaInfo

class CinemaListBean : BaseBean() {
    @SerializedName("cinema_list")
    var cinemaArray: MutableList<MutableList<CinemaInfo>>? = null
}
