/*
 * Mutable holder for one cinema's id, title, city, number and selection state.
 */
package com.gardavan.professioncinema.entity.info

/**
 * @description 影院信息类
 */
class CinemaInfo {
    var id: Int = 0
    var title: String? = null
    var isSelect: Boolean = false
    var city: String? = null
    var cinema_number:String? = null
}
