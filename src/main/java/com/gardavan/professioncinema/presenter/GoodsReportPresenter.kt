/*
 * Backs the goods report screen by fetching goods and chart data through GoodsModel and city and
 * cinema lists through CinameModel, and turning them into adapter rows, totals and menu lists that
 * it pushes to the IGoodsReport callback. getAllData fills goodsList and chartList, and its
 * onComplete calls changeData. changeData rebuilds goodsReportEntityList as three fixed header
 * rows (tab, chart, title) followed by one row per goods item. getChartData and reorderData index
 * into that layout, so they expect changeData to have run first. The city and cinema menus each
 * keep a single isSelect flag that the select methods move, and one progress dialog is shared by
 * the three progress methods.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.base.ResultBean
import com.gardavan.professioncinema.entity.GoodsReportEntity
import com.gardavan.professioncinema.entity.bean.CinemaListBean
import com.gardavan.professioncinema.entity.bean.GoodsChartBean
import com.gardavan.professioncinema.entity.bean.GoodsReportBean
import com.gardavan.professioncinema.entity.info.CinemaInfo
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.info.GoodsChartInfo
import com.gardavan.professioncinema.entity.info.GoodsReportInfo
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.GoodsZstVo
import com.gardavan.professioncinema.model.CinameModel
import com.gardavan.professioncinema.model.GoodsModel
import com.gardavan.professioncinema.view.IGoodsReport
import com.gardavan.professioncinema.weight.DProgressDialog

/**
 * 商品报表
 */
class GoodsReportPresenter(callBack: IGoodsReport) : BasePresenter<IGoodsReport>(callBack) {

    /**
     * Created lazily by showProgress and replaced by showTextProgress; closeProgress dismisses it
     * but keeps the reference.
     */
    var mProgressDialog: DProgressDialog? = null
    val model: GoodsModel = GoodsModel()
    val cinemaModel: CinameModel = CinameModel()

    /**
     * Positions 0, 1 and 2 hold the tab, chart and title rows, and goods rows follow; reorderData
     * and getChartData rely on this order.
     */
    var goodsReportEntityList = mutableListOf<GoodsReportEntity>()
    var cityList = mutableListOf<CityInfo>()
    var cinemaList = mutableListOf<CityInfo.CinemasInfo>()
    var goodsList = mutableListOf<GoodsReportInfo>()
    /**
     * changeData hands this same list reference to the chart row at position 1.
     */
    var chartList: MutableList<GoodsChartInfo>? = null

    init {
        chartList = mutableListOf<GoodsChartInfo>()
    }

    /**
     * Recomputed from goodsList on every changeData call.
     */
    var totalNumber: Int = 0
    var totalMoney: Double = 0.0
    var flag = 0


    fun changeData() {
        totalNumber = 0
        totalMoney = 0.0
        // Carries the tab selection across rebuilds by reading tabSelect from the old first row;
        // it stays 0 when there are no rows yet.
        var index = 0
        if (goodsReportEntityList.size > 0) {
            index = goodsReportEntityList.get(0).tabSelect
        }
        goodsReportEntityList.clear()
        goodsReportEntityList.add(GoodsReportEntity(GoodsReportEntity.ITEM_TAB, index, null, 0, null, false, false))
        goodsReportEntityList.add(GoodsReportEntity(GoodsReportEntity.ITEM_LINE_CHARTVIEW, 0, chartList, flag, null, false, false))
        goodsReportEntityList.add(GoodsReportEntity(GoodsReportEntity.ITEM_GOODS_TITLE_SELECT, 0, null, 0, null, false, false))

        // For example, two items with numbers 3 and 2 and totalPrice 30.0 and 12.5 give
        // totalNumber 5 and totalMoney 42.5.
        for (item in goodsList) {
            goodsReportEntityList.add(GoodsReportEntity(GoodsReportEntity.ITEM_GOODS_INFO, 0, null, 0, item, false, false))
            totalNumber += item.number
            totalMoney += item.totalPrice
        }
        callBack?.changeDatas(goodsReportEntityList, totalNumber, totalMoney)
    }

    /**
     * 获取图表数据
     */
    fun getChartData(vo: GoodsZstVo) {
        // Updates only the chart row in place and asks the view to redraw the chart, without
        // rebuilding the other rows.
        model.getGoodsChart(vo, object : BaseObserver<ResultBean<GoodsChartBean>>() {
            override fun onSuccess(data: ResultBean<GoodsChartBean>) {
                var content = data.content
                if (content?.chartList != null) {
                    var chartList: MutableList<GoodsChartInfo>? = content.chartList
                    // Sorts the points in place by ascending time; a list of one point or none is
                    // left as it is.
                    if (chartList != null && chartList.size > 1) {
                        chartList.sortBy { it.time }
                    }
                    goodsReportEntityList[1].chartList = content.chartList
                    callBack.changeChart()
                } else {
                    // With no chart data, whatever list row 1 currently holds is emptied in place.
                    goodsReportEntityList[1].chartList!!.clear()
                    callBack.changeChart()
                }
            }

            override fun onError(error: String) {
                callBack?.onError(error)
            }
        })
    }

    /**
     * 获取商品列表和图表数据
     */
    fun getAllData(vo1: CinemaReportVo, vo2: GoodsZstVo) {
        // Both results arrive through one observer, and onSuccess tells them apart by type; rows
        // are rebuilt only once, in onComplete.
        model.getAllData(vo1, vo2, object : BaseObserver<Any>() {
            override fun onSuccess(data: Any) {
                if (data is GoodsReportBean) {
                    if (data.code == 0) {
                        // Replaces the list reference with the server's list instead of copying
                        // into the old one.
                        goodsList = data.goodsList!!

                    } else {
                        goodsList.clear()
                    }
                } else if (data is GoodsChartBean) {
                    // A chart result with a non-zero code leaves the previous chartList untouched.
                    if (data.code == 0) {
                        if (data.chartList != null) {
                            var chartList: MutableList<GoodsChartInfo>? = data.chartList
                            if (chartList != null && chartList.size > 1) {
                                chartList.sortBy { it.time }
                            }
                            // Qualified because the local chartList above shadows the presenter
                            // field.
                            this@GoodsReportPresenter.chartList = data.chartList
                        } else {
                            chartList?.clear()
                        }
                    }
                }
            }

            override fun onError(error: String) {
                callBack?.onError(error)
            }

            override fun onComplete() {
                // Rebuilds rows and totals from whatever goodsList and chartList hold at
                // completion.
                changeData()
            }
        })
    }

    /**
     * 获取城市和影院
     */
    fun getCinema(vo: EmptyVo) {
        cinemaModel.cinemaList(vo, object : BaseObserver<CinemaListBean>() {
            override fun onSuccess(data: CinemaListBean) {

                if (data.code == 0) {
                    // A non-zero code takes the empty-list path, so only the nationwide entry is
                    // built.
                    changeCinemaData(data.cinemaArray!!)
                } else {
                    changeCinemaData(arrayListOf())
                }
            }

            override fun onError(error: String) {
                callBack?.onError(error)
            }
        })
    }

    /**
     * Each inner list is one city's cinemas, and a synthetic nationwide city with one cinema of id
     * -1 is placed first and selected. The first cinema of every city starts selected, so [[A, B],
     * [C]] yields three cities: nationwide, A's city with A selected and B not, and C's city with
     * C selected.
     */
    fun changeCinemaData(data: List<List<CinemaInfo>>) {
        cityList.clear()
        cinemaList.clear()
        var cinemasList = mutableListOf<CityInfo.CinemasInfo>()
        cinemasList.add(CityInfo.CinemasInfo(-1, "全国影院", true, ""))
        cityList.add(CityInfo("全国", cinemasList, true))

        for (i in data.indices) {
            var cinemasList = mutableListOf<CityInfo.CinemasInfo>()
            for (ii in data[i].indices) {
                if (ii == 0) {
                    cinemasList.add(CityInfo.CinemasInfo(data[i][ii].id, data[i][ii].title, true, data[i][ii].cinema_number!!))
                } else {
                    cinemasList.add(CityInfo.CinemasInfo(data[i][ii].id, data[i][ii].title, false, data[i][ii].cinema_number!!))
                }
            }
            // The city name comes from the first cinema, so each inner list needs at least one
            // entry.
            cityList.add(CityInfo(data[i][0].city, cinemasList, false))
        }
        // The cinema menu starts out showing the nationwide entry.
        cinemaList.addAll(cityList[0].cinemaList!!)
        callBack?.changeCityDatas(cityList, cinemaList)
    }

    /**
     * 记录和判断选中的地方
     */
    fun selectCityMenu(position: Int): Int {
        // Returns the previously selected index so the view can redraw both rows, or -1 when
        // nothing changed. With 0 selected, tapping 2 clears 0, sets 2 and returns 0; tapping 2
        // again returns -1; if no city is selected, nothing is set.
        if (cityList.isEmpty()) return -1
        if (cityList[position].isSelect) {
            return -1
        } else {
            var preSite = -1
            for (i in cityList.indices) {
                if (cityList[i].isSelect) {
                    cityList[i].isSelect = false
                    preSite = i
                    break
                }
            }
            if (preSite == -1) return -1
            cityList[position].isSelect = true
            return preSite
        }
    }

    /**
     * 记录和判断选中的地方
     */
    fun selectCinemaMenu(position: Int): Int {
        // Same rules as selectCityMenu, applied to cinemaList, which holds the loaded city's
        // cinema objects, so flag changes here also show in cityList.
        if (cinemaList.isEmpty()) return -1
        if (cinemaList[position].isSelect) {
            return -1
        } else {
            var preSite = -1
            for (i in cinemaList.indices) {
                if (cinemaList[i].isSelect) {
                    cinemaList[i].isSelect = false
                    preSite = i
                    break
                }
            }
            if (preSite == -1) return -1
            cinemaList[position].isSelect = true
            return preSite
        }
    }

    /**
     * 加载影院
     */
    fun loadingCinema(position: Int) {
        // An out-of-range position leaves the cinema menu empty.
        cinemaList.clear()
        if (position >= 0 && cityList.size > position) {
            cinemaList.addAll(cityList[position].cinemaList!!)
        }
    }


    fun clearData() {
        cinemaList.clear()
        cityList.clear()
    }


    /**
     * 选中的的影院
     */
    fun selectCinemaIsSelect(position: Int): Int {
        // Position 0 is the nationwide city and gives -1; otherwise the index of the first
        // selected cinema in that city, or -1 if none is selected.
        when (position) {
            0 -> return -1
            else -> {
                for (i in cityList[position].cinemaList!!.indices) {
                    if (cityList[position].cinemaList?.get(i)!!.isSelect) {
                        return i
                    }
                }
                return -1
            }
        }
    }

    fun showProgress(mContext: Context) {
        // Reuses the stored dialog and only calls show when it is not already showing.
        if (mProgressDialog == null)
            mProgressDialog = DProgressDialog(mContext)
        if (!mProgressDialog!!.isShowing)
            mProgressDialog?.show()
    }

    fun showTextProgress(mContext: Context, text: String) {
        // Always creates a new dialog, dismissing the stored one it replaces.
        mProgressDialog?.dismiss()
        mProgressDialog = DProgressDialog(mContext)
        mProgressDialog?.setText(text)
        mProgressDialog?.show()
    }

    fun closeProgress(mContext: Activity) {
        if (mProgressDialog != null) {
            // Dismissal is skipped when the activity is finishing.
            if (!mContext.isFinishing) {
                mProgressDialog?.dismiss()
            }
        }
    }

    /**
     * 重排序列表数据
     */
    fun reorderData(type: Int, reorder: Boolean) {
        // The three header rows are taken off so that sorting touches only goods rows. reorder
        // true sorts ascending and false descending; type 1 sorts by price, 2 by number and any
        // other value by totalPrice. No callback is invoked.
        var goodsReportEntity0 = goodsReportEntityList[0]
        var goodsReportEntity1 = goodsReportEntityList[1]
        var goodsReportEntity2 = goodsReportEntityList[2]
        goodsReportEntityList.removeAt(0)
        goodsReportEntityList.removeAt(0)
        goodsReportEntityList.removeAt(0)
        if (type == 1) {
            //单价
            if (reorder) {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortBy { it.goodsReportInfo.price }
            } else {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortByDescending { it.goodsReportInfo.price }
            }
        } else if (type == 2) {
            //数量
            if (reorder) {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortBy { it.goodsReportInfo.number }
            } else {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortByDescending { it.goodsReportInfo.number }
            }
        } else {
            //合计

            if (reorder) {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortBy { it.goodsReportInfo.totalPrice }
            } else {
                if (goodsReportEntityList.size > 1)
                    goodsReportEntityList.sortByDescending { it.goodsReportInfo.totalPrice }
            }
        }
        // Inserting at 0 in the order 2, 1, 0 puts the header rows back at positions 0, 1 and 2.
        goodsReportEntityList.add(0, goodsReportEntity2)
        goodsReportEntityList.add(0, goodsReportEntity1)
        goodsReportEntityList.add(0, goodsReportEntity0)

    }

}
