/*
 * Pairs a nullable timestamp with a nullable count, used as an element of FilmInfo.filmNumber.
 */
package com.gardavan.professioncinema.entity.info

class FilmNumberInfo constructor(time: Long?, number: Int?){
    var time: Long? = 0L
    var number: Int? = 0

    init {
        this.time = time
        this.number = number
    }
}
