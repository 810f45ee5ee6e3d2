/*
 * Holds one row of a multi-type list. itemType picks its layout: a date selector, a date header or
 * a film row with cover, tags and showings. getItemType() unwraps itemType, so it throws if
 * itemType is null.
 */
package com.gardavan.professioncinema.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gardavan.professioncinema.entity.info.FilmNumberInfo

class FilmEntity: MultiItemEntity {
    companion object{
        val TYPE_DATE_SELECT:Int = 0
        var TYPE_DATE:Int = 1
        var TYPE_FILM:Int = 2
    }
    // Getter renamed on the JVM so it does not clash with getItemType(): Int
    @get:JvmName("getItemType_2")
    var itemType:Int? = null
    /**
     * Property initializers run before this body, so every default below is replaced by the
     * matching argument.
     */
    constructor(itemType: Int?, name: String, cover: String, tags: String, number: Int?, time: Int?, filmNumber: List<FilmNumberInfo>?) {
        this.itemType = itemType
        this.name = name
        this.cover = cover
        this.tags = tags
        this.number = number
        this.time = time
        this.filmNumber = filmNumber
    }

    var name:String? = ""
    var cover:String? = ""
    var tags:String? = ""
    var number:Int? = null
    var time:Int? = null
    var filmNumber:List<FilmNumberInfo>? = null

    override fun getItemType(): Int {
        return itemType!!
    }
}
