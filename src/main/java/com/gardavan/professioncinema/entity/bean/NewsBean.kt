/*
 * This is the news list payload. The JSON array under "list" becomes newsList, which is null when
 * the key is missing.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.NewsInfo

class NewsBean :BaseBean(){
    @SerializedName("list")
    var newsList : MutableList<NewsInfo>?=null
}
