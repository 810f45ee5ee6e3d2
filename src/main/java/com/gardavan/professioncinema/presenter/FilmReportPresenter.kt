/*
 * Turns film report and cinema list responses into table rows and city/cinema menu state for an
 * IFilmReport view. flimReport and flimCinemaReport fetch a FilmReportBean, and changeData
 * rebuilds mData as one title row followed by data rows, sums the totals and pushes everything to
 * the callback. reorderData then sorts those rows in place and keeps the title row first.
 * getCinema fetches the cinema list, changeCinemaData builds cityList with a leading nationwide
 * entry, and the select methods move the isSelect flag between entries. One DProgressDialog is
 * held and shared by showProgress, showTextProgress and closeProgress.
 */
package com.gardavan.professioncinema.presenter

import android.app.Activity
import android.content.Context
import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.FilmReportEntity
import com.gardavan.professioncinema.entity.bean.CinemaListBean
import com.gardavan.professioncinema.entity.bean.FilmReportBean
import com.gardavan.professioncinema.entity.info.CinemaInfo
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.info.FilmReportInfo
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.model.CinameModel
import com.gardavan.professioncinema.model.FilmModel
import com.gardavan.professioncinema.view.IFilmReport
import com.gardavan.professioncinema.weight.DProgressDialog

class FilmReportPresenter(callBack: IFilmReport) : BasePresenter<IFilmReport>(callBack) {

    /**
     * These three totals are reset and recomputed on every changeData call as sums of films_count,
     * ticket_num and price over all rows.
     */
    var totalNumber = 0  //影片种类
    var totalNum = 0     //票房
    var totalMoney = 0.0    //金额
    val model = FilmModel()
    val cinemaModel = CinameModel()
    /**
     * Whenever mData is non-empty, index 0 is the title row, and reorderData relies on that.
     */
    var mData: MutableList<FilmReportEntity> = ArrayList() //影片报表
    var cityList: MutableList<CityInfo> = ArrayList()         //城市列表
    /**
     * Holds the same CinemasInfo objects as the current city in cityList, because addAll copies
     * references, so flag changes made through either list show in both.
     */
    var cinemaList: MutableList<CityInfo.CinemasInfo> = ArrayList()  //当前城市的影院
    /**
     * Clears and rebuilds everything from scratch. Empty input leaves mData empty and all totals
     * at zero, and the view is still notified.
     */
    fun changeData(values: MutableList<FilmReportInfo>){
        mData.clear()
        totalNumber = 0
        totalNum = 0
        totalMoney = 0.0
        if (values.size > 0) {
            for (i in values.indices) {
                // The title row is added only once, before the first data row, so an empty report
                // has no header row.
                if (i == 0){
                    mData.add(
                        FilmReportEntity(
                            FilmReportInfo.TYPE_FILM_TITLE,
                            "",
                            0,
                            0,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false)
                    )
                }
                // The display name is shortened in three passes, each applied to the result of the
                // one before: cut at the first full-width opening bracket, then at the first
                // full-width colon, then at the first ASCII space. For example, "Heroes：Return
                // 2（IMAX）" becomes "Heroes：Return 2", then "Heroes".
                var bracketIndex = -1
                for (a in values[i].name!!.indices){
                    if (values[i].name!![a] == '（'){
                        bracketIndex = a
                        break
                    }
                }
                var shortName = if (bracketIndex == -1) values[i].name!! else values[i].name!!.substring(0, bracketIndex)
                var colonIndex = -1
                for (a in shortName.indices){
                    if (shortName[a] == '：'){
                        colonIndex = a
                        break
                    }
                }
                shortName = if (colonIndex == -1) shortName else shortName.substring(0, colonIndex)
                var spaceIndex = -1
                for (a in shortName.indices){
                    if (shortName[a] == ' '){
                        spaceIndex = a
                        break
                    }
                }
                // If the name starts with a space, spaceIndex is 0 and shortName becomes an empty
                // string.
                shortName = if (spaceIndex == -1) shortName else shortName.substring(0, spaceIndex)
                // Apart from the shortened name, the data row carries the numbers unchanged. Its
                // six flags are false, the same as the title row's.
                mData.add(
                    FilmReportEntity(
                        FilmReportInfo.TYPE_FILM_DATA,
                        shortName,
                        values[i].films_count,
                        values[i].ticket_num,
                        values[i].price,
                        values[i].box_office_ratio,
                        values[i].layout_ratio,
                        values[i].average_income,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false)
                )
                // films_count, ticket_num and price must be non-null here because !! throws on
                // null. The ratio fields only go into the row and are not summed.
                totalNumber += values[i].films_count!!
                totalNum += values[i].ticket_num!!
                totalMoney += values[i].price!!
            }
        }
        // The view receives mData itself, so a later reorderData reorders the same list the view
        // holds.
        callBack?.changeDatas(mData,totalNumber,totalNum,totalMoney)
    }

    /**
     * A nonzero code or a null list is shown as an empty report, not as an error. Only onError
     * forwards a message to the view.
     */
    fun flimReport(vo: ReportVo){
        model.filmReport(vo,object : BaseObserver<FilmReportBean>(){
            override fun onSuccess(bean: FilmReportBean) {
                if (bean.code == 0){
                    if (bean.filmReportList != null) changeData(bean.filmReportList!!) else changeData(ArrayList())
                }else{
                    changeData(ArrayList())
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }
        })
    }

    /**
     * Uses the same result handling as flimReport, but the request goes through filmCinemaReport
     * with a CinemaReportVo.
     */
    fun flimCinemaReport(vo: CinemaReportVo){
        model.filmCinemaReport(vo,object : BaseObserver<FilmReportBean>(){
            override fun onSuccess(bean: FilmReportBean) {
                if (bean.code == 0){
                    if (bean.filmReportList != null) changeData(bean.filmReportList!!) else changeData(ArrayList())
                }else{
                    changeData(ArrayList())
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }
        })
    }
    /**
     * On code 0, cinemaArray must be non-null because of !!. Any other code builds a menu that
     * holds only the nationwide entry.
     */
    fun getCinema(vo: EmptyVo){
        cinemaModel.cinemaList(vo,object : BaseObserver<CinemaListBean>(){
            override fun onSuccess(t: CinemaListBean) {
                if (t.code == 0){
                    changeCinemaData(t.cinemaArray!!)
                }else{
                    changeCinemaData(ArrayList())
                }
            }

            override fun onError(e: String) {
                callBack?.onError(e)
            }

        })
    }
    /**
     * type 1 to 6 picks the sort key. reorder true sorts ascending and false sorts descending, and
     * any other type keeps the current order. The title row is taken out first so it is not
     * sorted, then put back at index 0, which means mData must not be empty when this is called.
     */
    fun reorderData(type: Int, reorder: Boolean) {
        val entity = mData[0] //先舍去表头
        mData.removeAt(0)
        when (type) {
            1 -> //影片种类
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.films_count }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.films_count }
                }
            2 -> //票房
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.ticket_num }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.ticket_num }
                }
            3 -> //票房收入
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.price }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.price }
                }
            4 -> //票房比
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.box_office_ratio }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.box_office_ratio }
                }
            5 -> //场次比
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.layout_ratio }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.layout_ratio }
                }
            6 -> //场均人次
                if (reorder) {
                    if (mData.size > 1) mData.sortBy { it.average_income }
                } else {
                    if (mData.size > 1) mData.sortByDescending { it.average_income }
                }
        }
        mData.add(0, entity)
    }
    /**
     * Each inner list is one city, and the city's name comes from its first cinema. cityList index
     * 0 is a fixed nationwide entry with cinema id -1, so values[0] becomes cityList[1].
     */
    fun changeCinemaData(values: MutableList<MutableList<CinemaInfo>>){
        cityList.clear()
        cinemaList.clear()
        val cinemas: MutableList<CityInfo.CinemasInfo> = ArrayList()
        cinemas.add(CityInfo.CinemasInfo(-1,"全国影院",true,""))
        cityList.add(CityInfo("全国",cinemas,true)) //先塞一个特殊数据
        if (values.size > 0) {
            for (i in values.indices) {
                val list: MutableList<CityInfo.CinemasInfo> = ArrayList()
                for (j in values[i].indices){
                    // The first cinema of each city starts out selected, so every city has exactly
                    // one selected cinema after the build.
                    if (j == 0){
                        list.add(CityInfo.CinemasInfo(values[i][j].id,values[i][j].title,true,values[i][j].cinema_number!!))
                    }else{
                        list.add(CityInfo.CinemasInfo(values[i][j].id,values[i][j].title,false,values[i][j].cinema_number!!))
                    }
                }
                cityList.add(CityInfo(values[i][0].city,list,false))
            }
        }
        // The cinema menu starts with the nationwide entry's single cinema, because that entry is
        // the city selected at build time.
        cinemaList.addAll(cityList[0].cinemaList!!)
        callBack?.changeCityDatas(cityList, cinemaList)
    }

    /**
     * Moves the selection flag to position and returns the index that was selected before.
     * Example: flags [true,false,false] with position 2 become [false,false,true] and the method
     * returns 0. It returns -1 and changes nothing if the list is empty, if position is already
     * selected, or if no entry is selected.
     */
    fun selectCityMenu(position:Int):Int{
        if (cityList.isEmpty())return -1
        if (cityList[position].isSelect)return -1
        for ((i, _) in cityList.withIndex()) {
            if (cityList[i].isSelect){
                cityList[i].isSelect = false
                cityList[position].isSelect = true
                return i
            }
        }
        return -1
    }
    /**
     * Follows the same rule as selectCityMenu, applied to the current city's cinemas.
     */
    fun selectCinemaMenu(position:Int):Int{
        if (cinemaList.isEmpty())return -1
        if (cinemaList[position].isSelect)return -1
        for ((i, _) in cinemaList.withIndex()) {
            if (cinemaList[i].isSelect){
                cinemaList[i].isSelect = false
                cinemaList[position].isSelect = true
                return i
            }
        }
        return -1
    }
    /**
     * Refills the cinema menu from the city at position. A position outside cityList leaves the
     * menu empty.
     */
    fun loadingCinema(position:Int){
        cinemaList.clear()
        if (position in 0 until cityList.size) cinemaList.addAll(cityList[position].cinemaList!!)
    }
    fun clearData(){
        cinemaList.clear()
        cityList.clear()
    }
    /**
     * Returns the index of the selected cinema within the city at position. Position 0, the
     * nationwide entry, always gives -1.
     */
    fun selectCinemaIsSelect(position:Int): Int {
        if (position == 0)return -1
        val cinemas = cityList[position].cinemaList
        for ((i, _) in cityList[position].cinemaList!!.withIndex()) {
            if (cinemas!![i].isSelect){
                return  i
            }
        }
        return -1
    }
    /**
     * Created lazily and kept after dismissal so that later calls can reuse it.
     */
    var mProgressDialog: DProgressDialog? = null
    /**
     * Once the dialog exists, any Context passed later is ignored. show is called only if the
     * dialog is not already showing.
     */
    fun showProgress(mContext: Context) {
        if (mProgressDialog == null) mProgressDialog = DProgressDialog(mContext)
        if (!mProgressDialog!!.isShowing) mProgressDialog?.show()
    }

//    显示等待框    支持显示信息
    fun showTextProgress(mContext: Context, text: String) {
        // Always builds a new dialog, dismissing the held one it replaces.
        mProgressDialog?.dismiss()
        mProgressDialog = DProgressDialog(mContext)
        mProgressDialog?.setText(text)
        mProgressDialog?.show()
    }

//    关闭等待框
    fun closeProgress(mContext: Activity) {
        // Dismissal is skipped while the activity is finishing. The reference stays set either
        // way, so the next showProgress reuses the same dialog.
        if (mProgressDialog != null && !mContext.isFinishing) {
            mProgressDialog?.dismiss()
        }
    }
}
