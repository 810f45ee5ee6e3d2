/*
 * Gson maps one movie entry into this class; is_want, movie_id and release_time fill the camelCase
 * fields, and isWant stays false when its key is missing.
 */
package com.gardavan.professioncinema.entity.info

import com.google.gson.annotations.SerializedName

class WannaSeeInfo {
    var cover:String? = null
    var desc:String? = null
    @SerializedName("is_want")
    var isWant:Boolean = false
    @SerializedName("movie_id")
    var movieId:String? = null
    var name:String? = null
    var number:Int? = null
    @SerializedName("release_time")
    var releaseTime:Int? = null
    var tags:String? = null
    var trailer:String? = null

}
