/*
 * Loads box office and cinema lists for an IBoxOffice view and keeps them as row and menu state
 * that the view reads back. Responses from either box office request are flattened by changeData
 * into typed rows for onboxOfficeSuccess, and the cinema list response is regrouped by
 * changeCinemaData into cities, each holding its cinemas. The select methods then move the single
 * selected flag within those lists and return the previous index so that the view can refresh both
 * entries. One progress dialog is reused by showProgress and closeProgress, while showTextProgress
 * replaces it.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.bean.BoxOfficeBean
import com.gardavan.professioncinema.entity.bean.CinemaListBean
import com.gardavan.professioncinema.entity.info.BoxOfficeInfo
import com.gardavan.professioncinema.entity.info.CinemaInfo
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.vo.CinemaReportVo1
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.model.BoxOfficeModel
import com.gardavan.professioncinema.model.CinameModel
import com.gardavan.professioncinema.view.IBoxOffice
import com.gardavan.professioncinema.weight.DProgressDialog

class BoxOfficePresent(callback: IBoxOffice) : BasePresenter<IBoxOffice>(callback) {


    var model: BoxOfficeModel
    val cinemaModel: CinameModel
    /**
     * Created lazily by showProgress and replaced by showTextProgress; closeProgress dismisses it
     * but keeps the reference.
     */
    var mProgressDialog: DProgressDialog? = null

    //入场类型日期
    var boxOfficeList: MutableList<BoxOfficeInfo>

    /**
     * City menu: entry 0 is the fixed nationwide entry that changeCinemaData adds, followed by one
     * entry per city group.
     */
    var cityList: MutableList<CityInfo>

    /**
     * Cinemas shown for the city currently loaded; changeCinemaData and loadingCinema refill it
     * from cityList.
     */
    var cinemaList: MutableList<CityInfo.CinemasInfo>

    init {
        model = BoxOfficeModel()
        cinemaModel = CinameModel()
        boxOfficeList = ArrayList()
        cityList = ArrayList()
        cinemaList = ArrayList()
    }

    fun getBoxOfficeList(vo: ReportVo) {
        model.boxOfficeReport(vo, object : BaseObserver<BoxOfficeBean>() {
            override fun onError(e: String) {
                callBack.onError(e)
            }

            override fun onSuccess(t: BoxOfficeBean) {
                // A non-zero code goes to onError with the server message; on zero the boxOffice
                // payload must be present, or the !! throws.
                if (t.code == 0) {
                    changeData(t.boxOffice!!)
                } else {
                    callBack.onError(t.message)
                }
            }
        })
    }

    fun getCinemaBoxOfficeList(vo: CinemaReportVo1) {
        model.cinemaBoxOfficeReport(vo, object : BaseObserver<BoxOfficeBean>() {
            override fun onError(e: String) {
                callBack.onError(e)
            }

            override fun onSuccess(t: BoxOfficeBean) {
                if (t.code == 0) {
                    changeData(t.boxOffice!!)
                } else {
                    callBack.onError(t.message)
                }
            }
        })
    }

    /**
     * Rebuilds the rows from scratch: one TYPE_FORM summary row with 0 in its second slot, then
     * one TYPE_TITLE header whose other fields are all null, then the TYPE_DATE rows.
     */
    fun changeData(values: BoxOfficeInfo) {
        boxOfficeList.clear()
        var valueInfo = BoxOfficeInfo(BoxOfficeInfo.TYPE_FORM, 0,
                values.payment_user, values.box_office_total, values.box_office_price,
                values.goods_box_office, values.payment_price, values.spp, values.goods_total,
                values.add_user, values.person, values.goods_proportion, values.goods_price,
                values.average_seat, values.average_fare, values.box_office_price_refund,
                values.goods_price_refund, values.average_income, values.box_office_price_refund_count,
                values.box_office_proportion, values.customer_unit_price, values.goods_price_refund_count,
                values.order_total, values.single_screen_revenue, values.single_seat_income,
                values.spot_purchase_rate, values.box_office_price_count)
        boxOfficeList.add(valueInfo)

        var dateTitleInfo = BoxOfficeInfo(BoxOfficeInfo.TYPE_TITLE, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null)
        boxOfficeList.add(dateTitleInfo)

        // 0..20 is inclusive, so 21 TYPE_DATE rows are added, each built from the same totals in
        // values; the list ends with 23 rows.
        for (index in 0..20) {
            var dateInfo = BoxOfficeInfo(BoxOfficeInfo.TYPE_DATE, null,
                    values.payment_user, values.box_office_total, values.box_office_price,
                    values.goods_box_office, values.payment_price, values.spp, values.goods_total,
                    values.add_user, values.person, values.goods_proportion, values.goods_price,
                    values.average_seat, values.average_fare, values.box_office_price_refund,
                    values.goods_price_refund, values.average_income, values.box_office_price_refund_count,
                    values.box_office_proportion, values.customer_unit_price, values.goods_price_refund_count,
                    values.order_total, values.single_screen_revenue, values.single_seat_income,
                    values.spot_purchase_rate, values.box_office_price_count)
            boxOfficeList.add(dateInfo)
        }
        callBack.onboxOfficeSuccess(boxOfficeList)
    }

    /**
     * 获取一次影城数据
     */
    fun getCinema(vo: EmptyVo) {
        cinemaModel.cinemaList(vo, object : BaseObserver<CinemaListBean>() {
            override fun onSuccess(t: CinemaListBean) {
                // On a non-zero code the menus are still rebuilt from an empty list, which leaves
                // only the nationwide entry, and no error is reported.
                if (t.code == 0) {
                    changeCinemaData(t.cinemaArray!!)
                } else {
                    changeCinemaData(ArrayList())
                }
            }

            override fun onError(e: String) {
                callBack.onError(e)
            }

        })
    }

    /**
     * 影城列表转换列表数据
     */
    fun changeCinemaData(values: List<List<CinemaInfo>>) {
        cityList.clear()
        cinemaList.clear()
//        第一个
        var cinemaList: MutableList<CityInfo.CinemasInfo> = ArrayList()
        // The local cinemaList hides the property here; it becomes the nationwide city's only
        // cinema, with id -1, and both that cinema and that city start selected.
        cinemaList.add(CityInfo.CinemasInfo(-1, "全国影院", true, ""))
        cityList.add(CityInfo("全国", cinemaList, true))
        (0..values.size - 1).forEach { cityIndex ->
            //第一级
            var cinemaList: MutableList<CityInfo.CinemasInfo> = ArrayList()
            (0..values[cityIndex].size - 1).forEach { cinemaIndex ->
                //影城
                if (cinemaIndex == 0) {
                    // The first cinema of each city starts selected and the others do not;
                    // cinema_number must be non-null or the !! throws.
                    cinemaList.add(CityInfo.CinemasInfo(values[cityIndex][cinemaIndex].id, values[cityIndex][cinemaIndex].title, true, values[cityIndex][cinemaIndex].cinema_number!!))
                } else {
                    cinemaList.add(CityInfo.CinemasInfo(values[cityIndex][cinemaIndex].id, values[cityIndex][cinemaIndex].title, false, values[cityIndex][cinemaIndex].cinema_number!!))
                }
            }
            // The city name is taken from the group's first cinema. For two groups of 3 and 1
            // cinemas, cityList ends with 3 entries.
            cityList.add(CityInfo(values[cityIndex][0].city, cinemaList, false))
        }
        // The visible cinema list starts as the nationwide entry's single cinema.
        this.cinemaList.addAll(cityList[0].cinemaList!!)
        callBack?.changeCityDatas(cityList, this.cinemaList)
    }

    fun selectCityMenu(position: Int): Int {
        // Returns -1 when the list is empty or the tapped entry is already selected; position must
        // be a valid index.
        if (cityList.isEmpty() || cityList[position].isSelect) return -1
        (0..cityList.size - 1).forEach { index ->
            if (cityList[index].isSelect) {
                cityList[index].isSelect = false
                cityList[position].isSelect = true
                // forEach is inline, so this return leaves selectCityMenu itself. With city 0
                // selected and position 2, city 0 is cleared, city 2 is set and 0 is returned. If
                // no entry is selected, nothing changes and -1 is returned.
                return index
            }
        }
        return -1
    }

    fun selectCinemaMenu(position: Int): Int {
        if (cinemaList.isEmpty() || cinemaList[position].isSelect) return -1
        (0..cinemaList.size - 1).forEach { index ->
            if (cinemaList[index].isSelect) {
                cinemaList[index].isSelect = false
                cinemaList[position].isSelect = true
                // Same rule for cinemas: the old selection is cleared, the tapped one is set, and
                // the old index is returned for the view to redraw.
                return index
            }
        }
        return -1
    }

    /**
     * 点击 变换影院数据
     */
    fun loadingCinema(position: Int) {
        // Clearing comes before the bounds check, so an out-of-range position leaves the cinema
        // list empty.
        cinemaList.clear()
        if (position < 0 || cityList == null || cityList.size <= position) return
        cinemaList.addAll(cityList[position].cinemaList!!)
    }

    fun clearData() {
        cinemaList.clear()
        cityList.clear()
    }

    fun selectCinemaIsSelect(position: Int): Int {
        // Position 0 is the nationwide entry, for which -1 is returned without a search.
        if (position == 0) return -1
        var cinemaList = cityList[position].cinemaList
        (0..cityList[position].cinemaList!!.size).forEach { index ->
            if (cinemaList!![index].isSelect) {
                // Gives the index of the first selected cinema in that city's list.
                return index
            }
        }
        return -1
    }

    fun showProgress(mContext: Context) {
        if (mProgressDialog == null) {
            mProgressDialog = DProgressDialog(mContext)
        }
        // An already visible dialog is not shown again, so repeated calls keep one dialog on
        // screen.
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog?.show()
        }
    }

    fun showTextProgress(mContext: Context, text: String) {
        // Builds a new dialog on every call, dismissing the one it replaces.
        mProgressDialog?.dismiss()
        mProgressDialog = DProgressDialog(mContext)
        mProgressDialog?.setText(text)
        mProgressDialog?.show()
    }

    fun closeProgress(mContext: Activity) {
        if (mProgressDialog == null) return
        // Dismissal is skipped while the activity is finishing; the reference is kept either way,
        // so a later showProgress reuses the same dialog.
        if (!mContext.isFinishing) {
            mProgressDialog?.dismiss()
        }
    }

}
