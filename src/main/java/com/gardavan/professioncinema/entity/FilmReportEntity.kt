/*
 * Holds one row of a film report list. itemType picks a bar-chart row, a title row or a data row,
 * and data is the default. Each row carries per-film figures: screenings, tickets, price, box
 * office share, attendance rate and average income per screening. It also carries six check flags.
 * getItemType() unwraps itemType, so it throws if itemType is null.
 */
package com.gardavan.professioncinema.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class FilmReportEntity:MultiItemEntity {

    // Getter renamed on the JVM so it does not clash with getItemType(): Int
    @get:JvmName("getItemType_2")
    var itemType:Int? = TYPE_FILM_DATA
    /**
     * This runs after the property initializers, so a null argument leaves its field null instead
     * of keeping the default.
     */
    constructor(itemType: Int?, name: String?, films_count: Int?, ticket_num: Int?, price: Double?, box_office_ratio: Double?, layout_ratio: Double?, average_income: Double?, oneCheck: Boolean?,twoCheck: Boolean?,threeCheck: Boolean?,fourCheck: Boolean?,fiveCheck: Boolean?,sixCheck: Boolean?) {
        this.itemType = itemType
        this.name = name
        this.films_count = films_count
        this.ticket_num = ticket_num
        this.price = price
        this.box_office_ratio = box_office_ratio
        this.layout_ratio = layout_ratio
        this.average_income = average_income

        this.oneCheck = oneCheck
        this.twoCheck = twoCheck
        this.threeCheck = threeCheck
        this.fourCheck = fourCheck
        this.fiveCheck = fiveCheck
        this.sixCheck = sixCheck

    }

    companion object {
        val TYPE_BARCHART:Int = 0
        var TYPE_FILM_TITLE:Int = 1
        var TYPE_FILM_DATA:Int = 2
    }

    var name:String? = ""                //电影名
    var films_count:Int? = 0             //场次
    var ticket_num:Int? = 0              //票房
    var price:Double? = 0.0              //票价
    var box_office_ratio:Double? = 0.0   //票房占比
    var layout_ratio:Double? = 0.0       //上座率
    var average_income:Double? = 0.0     //平均每场收入

    /**
     * Each of the six flags defaults to false and is nullable, like the fields above it.
     */
    var oneCheck:Boolean? = false
    var twoCheck:Boolean? = false
    var threeCheck:Boolean? = false
    var fourCheck:Boolean? = false
    var fiveCheck:Boolean? = false
    var sixCheck:Boolean? = false


    override fun getItemType(): Int {
        return itemType!!
    }
}
