/*
 * Callbacks for a goods report view. They deliver the report rows with an integer total and a
 * Double money total, an error message, or the cities with their cinemas after a city change. They
 * also carry a data-free request to switch the chart.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.GoodsReportEntity
import com.gardavan.professioncinema.entity.info.CityInfo

interface IGoodsReport {

    //切换视图
    fun changeChart()
    //加载的数据
    fun changeDatas(mData: MutableList<GoodsReportEntity>, totalNumber : Int, totalMoney :Double)
   //加载失败的数据
    fun onError(message : String)
    //选择城市更改的数据（城市更改）
    fun changeCityDatas(mData: MutableList<CityInfo>,cinemaList :MutableList<CityInfo.CinemasInfo>)
}
