/*
 * This is the film report payload. Gson fills filmReportList from the JSON array
 * "box_office_list", one FilmReportInfo per element, and leaves it null when the key is missing.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.FilmReportInfo

/**
 * description:影片报表
 */
class FilmReportBean :BaseBean(){
    @SerializedName("box_office_list")
    var filmReportList: MutableList<FilmReportInfo>? = null
}
