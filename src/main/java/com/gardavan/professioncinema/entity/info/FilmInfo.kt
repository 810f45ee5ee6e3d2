/*
 * Describes one list row whose type selects a date-select, by-date or film row. A film row also
 * carries the name, cover, tags, showing count, duration and per-time counts.
 */
package com.gardavan.professioncinema.entity.info

/**
 * name, cover and tags must be non-null here, although the properties accept null later.
 */
class FilmInfo constructor(type: Int?, name: String, cover: String, tags: String, number: Int?, time: Int?, filmNumber: List<FilmNumberInfo>?) {

    var type: Int? = null // 0 类型选择 1 日期 2影片
    var name: String? = ""
    var cover: String? = ""
    var tags: String? = ""

    var number: Int? = null // 上映场数
    var time: Int? = null // 上映时长
    var filmNumber: List<FilmNumberInfo>? = null

    init {
        this.type = type
        this.name = name
        this.cover = cover
        this.tags = tags
        this.number = number
        this.time = time
        this.filmNumber = filmNumber
    }

    // 0 类型选择 1 日期 2影片
    companion object {
        /**
         * Only TYPE_DATE_SELECT is a val; the other two are reassignable vars.
         */
        val TYPE_DATE_SELECT = 0 // 日期选择
        var TYPE_DATE = 1 // 按照日期选择
        var TYPE_FILM = 2 // 展示影片
    }
}
