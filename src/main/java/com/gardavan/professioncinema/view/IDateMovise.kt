/*
 * A single callback that hands the implementer a mutable list of films.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.FilmEntity

interface IDateMovise {
    //加载的数据
    fun wannaSeeMovie(bean: MutableList<FilmEntity>)

}
