/*
 * Callbacks that a box-office view implements to receive loaded rows, an error message, or, after
 * a city change, the cities together with their cinemas.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.info.BoxOfficeInfo
import com.gardavan.professioncinema.entity.info.CityInfo

interface IBoxOffice {
    //加载的数据
    fun onboxOfficeSuccess(bean: MutableList<BoxOfficeInfo>)
    //加载失败的数据
    fun onError(message: String)
    //选择城市更改的数据（城市更改）
    fun changeCityDatas(mData: MutableList<CityInfo>,cinemaList :MutableList<CityInfo.CinemasInfo>)
}
