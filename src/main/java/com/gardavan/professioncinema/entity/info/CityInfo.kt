/*
 * Groups a city's cinemas under it, with a selection flag for the city and one for each cinema.
 * The init blocks copy the constructor arguments into the properties, so the declared defaults are
 * always replaced.
 */
package com.gardavan.professioncinema.entity.info

/**
 * @description 城市影院类
 */
class CityInfo(city: String?, cinemaList: List<CityInfo.CinemasInfo>?, isSelect: Boolean) {

    var city: String? = null
    var cinemaList: List<CinemasInfo>? = null
    var isSelect:Boolean = false

    init {
        this.city = city
        this.cinemaList = cinemaList
        this.isSelect = isSelect
    }


    /**
     * cinema_number is required non-null here, although the property accepts null afterwards.
     */
    class CinemasInfo constructor(id: Int, title: String?,isSelect:Boolean,cinema_number:String){
        var id: Int = 0
        var title: String? = null
        var isSelect: Boolean = false
        var cinema_number:String? = null

        init {
            this.id = id
            this.title = title
            this.isSelect = isSelect
            this.cinema_number = cinema_number
        }
    }
}
