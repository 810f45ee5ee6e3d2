/*
 * Gson maps one movie total into this class; the snake_case keys fill movieCode, movieName and
 * totalPrice, and totalPrice defaults to 0.0.
 */
package com.gardavan.professioncinema.entity.info

import com.google.gson.annotations.SerializedName

class MovieCodeInfo {
    var cover: String? = null
    @SerializedName("movie_code")
    var movieCode: String? = null
    @SerializedName("movie_name")
    var movieName: String? = null
    @SerializedName("total_price")
    var totalPrice: Double = 0.0
}
