/*
 * A single callback that gives the implementer the cinema list it should display.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.info.CinemaInfo

interface IFiltrate {
    //显示影院数据
    fun showData(mData: MutableList<CinemaInfo>)
}
