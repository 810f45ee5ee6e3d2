/*
 * Carries a nullable type and a nullable reorder flag, both copied from the constructor.
 */
package com.gardavan.professioncinema.entity.info

/**
 * @description 重新拉去影片详情数据
 */
class FilmReportReorderEvent constructor(type: Int?, reorder: Boolean?) {
    var type: Int? = null
    var reorder: Boolean? = null

    init {
        this.type = type
        this.reorder = reorder
    }
}
