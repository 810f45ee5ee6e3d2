/*
 * Gson fills the movie_code list, the ticket count and the total revenue from their JSON keys.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.MovieCodeInfo

class MainBoxBean : BaseBean() {
    @SerializedName("movie_code")
    var movieCode: MutableList<MovieCodeInfo>? = null

    //销售票数
    @SerializedName("films_count")
    var filmsCount: Int? = null

    //总票房
    @SerializedName("sum_price")
    var totalPrice: Double = 0.0
}
