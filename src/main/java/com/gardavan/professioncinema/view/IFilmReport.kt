/*
 * Callbacks for a film report view. Each successful load delivers the rows together with two
 * integer totals and a Double money total. A failure delivers only a message, and a city change
 * delivers the cities along with their cinemas.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.FilmReportEntity
import com.gardavan.professioncinema.entity.info.CityInfo

interface IFilmReport {
    //选择城市更改的数据（城市更改）
    fun changeCityDatas(mData: MutableList<CityInfo>,cinemaList :MutableList<CityInfo.CinemasInfo>)
    //加载的数据
    fun changeDatas(mData: MutableList<FilmReportEntity>,totalNumber : Int, totalNum :Int, totalMoney : Double)
    //加载失败的数据
    fun onError(message : String)
}
