/*
 * Holds one row of the film report list. The type picks, through the companion constants, a bar
 * chart, a title, per-film data or the totals row. init copies every argument over the defaults,
 * so a null argument leaves the field null instead of zero.
 */
package com.gardavan.professioncinema.entity.info

class FilmReportInfo constructor(type: Int?, // 类型
                                 name: String?, // 名称
                                 films_count: Int?, // 排期
                                 ticket_num: Int?, // 售票
                                 price: Double?, // 票房（￥）
                                 box_office_ratio: Double?, // 票房占比（%）
                                 layout_ratio: Double?, // 排位占比（%）
                                 average_income: Double?){ // 场均收入（￥）

    /**
     * The default TYPE_FILM_DATA never survives construction, because init always assigns the
     * passed type, null included.
     */
    var type: Int? = TYPE_FILM_DATA
    var name: String? = ""
    var films_count: Int? = 0
    var ticket_num: Int? = 0
    var price: Double? = 0.0
    var box_office_ratio: Double? = 0.0
    var layout_ratio: Double? = 0.0
    var average_income: Double? = 0.0

    init {
        this.type = type
        this.name = name
        this.films_count = films_count
        this.ticket_num = ticket_num
        this.price = price
        this.box_office_ratio = box_office_ratio
        this.layout_ratio = layout_ratio
        this.average_income = average_income
    }

    /**
     * Only TYPE_BARCHART is a val; the other three are vars, so assigning to one changes every
     * comparison made against it.
     */
    companion object {
        val TYPE_BARCHART = 0 // 票房详情-柱状图
        var TYPE_FILM_TITLE = 1 // 影片数据标题
        var TYPE_FILM_DATA = 2 // 影片数据详情
        var TYPE_FILM_ALL = 3 // 全部(合计)
    }
}
