/*
 * Shows box-office reports for a day, week, month or year period, for all cinemas or a single one,
 * and lets a boss login pick a city and cinema first. initView reads the login cache, decides
 * whether the cinema picker is offered, and binds three lists to lists owned by BoxOfficePresent.
 * Report requests go to the presenter when BoxDateSelectFragment reports a date range through
 * selectDate, or when a cinema is picked in OnItemClick. The shared `flag` holds the period type
 * used by the picker callback and every request builder, while cinemaId and cinema_number choose
 * between the all-cinemas request and the single-cinema one. Each request shows progress first,
 * and onboxOfficeSuccess or onError closes it.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Pair
import android.view.View
import android.widget.Toast
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.callback.OnRecycleItemListener
import com.gardavan.professioncinema.entity.info.BoxOfficeInfo
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.vo.CinemaReportVo1
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.presenter.BoxOfficePresent
import com.gardavan.professioncinema.ui.adapter.BoxOfficeAdapter
import com.gardavan.professioncinema.ui.adapter.CinemaAdapter
import com.gardavan.professioncinema.ui.adapter.CityAdapter
import com.gardavan.professioncinema.ui.fragment.BoxDateSelectFragment
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.IBoxOffice
import com.gardavan.professioncinema.view.ISelectDate
import kotlinx.android.synthetic.main.activity_box_office.*

class BoxOfficeActivity : MVPActivity<BoxOfficePresent>(), IBoxOffice, View.OnClickListener,
    ISelectDate, OnRecycleItemListener {

    // Receives the picker's result and picks the fragment setter by the current flag: 0 day, 1
    // week (also passing the range's start and end), 2 month and 4 year. Any other flag value
    // leaves the fragment unchanged.
    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {
        // Cancelling leaves the fragment's texts and the flag as they were.
        override fun onCancelled() {}
        override fun onDateTimeRecurrenceSet(
            selectedDate: SelectedDate,
            hourOfDay: Int,
            minute: Int,
            recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
            recurrenceRule: String?
        ) {
            if (flag == 0) {
                // firstDate.time.time turns the Calendar into epoch milliseconds. fragment!! needs
                // initView to have run, which creates the fragment.
                fragment!!.setDateText(selectedDate.firstDate.time.time)
            } else if (flag == 1) {
                fragment!!.setWeekText(
                    selectedDate.firstDate.time.time,
                    selectedDate.startDate.time.time,
                    selectedDate.endDate.time.time
                )
            } else if (flag == 2) {
                fragment!!.setMonthText(selectedDate.firstDate.time.time)
            } else if (flag == 4) {
                fragment!!.setYearText(selectedDate.firstDate.time.time)
            }
        }
    }
    // Reads presenter.boxOfficeList directly, so result handlers only need to notify it.
    var adapter: BoxOfficeAdapter? = null


    // Supplies the layout resource id to the MVPActivity base class.
    override fun initContentView(): Int {
        return R.layout.activity_box_office
    }

    // The presenter gets this activity here, and initView also registers it with addView.
    override fun initPresenter(): BoxOfficePresent {
        return BoxOfficePresent(this)
    }

    var cityAdapter: CityAdapter? = null
    var cinemaAdapter: CinemaAdapter? = null
    // Created in initView. It calls back into selectDate and openDateSelect.
    var fragment: BoxDateSelectFragment? = null
    // Period type shared by the picker callback, selectDate and OnItemClick. It starts at 0, the
    // day period.
    var flag = 0
    // -1 requests data for all cinemas. initData replaces it with the cached id for employee
    // logins, and OnItemClick replaces it with the picked cinema's id.
    var cinemaId = -1

    override fun initView() {
        presenter.addView(this)

        // The fragment is created before its selectDate listener is set, so date changes are
        // reported to this activity.
        this.fragment = BoxDateSelectFragment()
        initFragment(fragment!!, "Title")
        fragment?.selectDate = this

        titleLeft.setOnClickListener(this)

        //获取boss后台登录缓存
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        // Cache defaults: an empty boss_cinema marks an employee, and cinema_id falls back to
        // "-1".
        boss_cinema = share!!.getString("boss_cinema", "")
        cinema_id = share!!.getString("cinema_id", "-1")
        cinema_number = share!!.getString("cinema_number", "")

        var isBoss = false
        //用于判断后台登录是否是boss
        if (boss_cinema != ("")) {
            //boss
            titleRight.setOnClickListener(this)
            // Only boss logins keep the right title button, which opens the cinema panel. isBoss
            // is also handed to the report adapter.
            isBoss = true
        } else {
            //员工
            titleRight.visibility = View.GONE

        }
        // The cancel button is wired for every login, but only the boss path can make the panel
        // visible.
        selectCinemaCanel.setOnClickListener(this)

        initRecycle(isBoss)
        initCityRecycle()
        initCinemaRecycle()
    }

    override fun initData() {
        //员工直接使用缓存中的影院
        if (boss_cinema == ("")) {
            // toInt() throws NumberFormatException if the cached id is not an integer. The default
            // "-1" keeps the all-cinemas request.
            cinemaId = cinema_id.toInt()
        }
    }

    fun initRecycle(isBoss: Boolean) {
        mRecycle.setLayoutManager(LinearLayoutManager(mContext))
        mRecycle.setHasFixedSize(true)
        // Bound to the presenter's list instance, so the presenter must refill that list rather
        // than replace it for refreshes to show.
        adapter =
            BoxOfficeAdapter(mContext, isBoss, presenter.boxOfficeList)
        mRecycle.setAdapter(adapter)
    }

    //初始化城市rv
    fun initCityRecycle() {
        cityMenuRecycler.setLayoutManager(LinearLayoutManager(mContext))
        cityMenuRecycler.setHasFixedSize(true)
        cityAdapter = CityAdapter(mContext, presenter.cityList)
        cityMenuRecycler.setAdapter(cityAdapter)
        // The city and cinema adapters share one OnItemClick, which tells them apart by the
        // clicked view's tag.
        cityAdapter!!.setItemClickListener(this)
    }


    //初始化影院rv
    fun initCinemaRecycle() {
        cinemaRecycler.setLayoutManager(LinearLayoutManager(mContext))
        cinemaRecycler.setHasFixedSize(true)
        cinemaAdapter = CinemaAdapter(mContext, presenter.cinemaList)
        cinemaRecycler.setAdapter(cinemaAdapter)
        cinemaAdapter!!.setItemClickListener(this)
    }

    //清空点击影院时候的数据
    fun clearCinemaData() {
        // Resets the panel header, hides the panel and empties the presenter's city and cinema
        // lists. Both adapters are then refreshed so they do not keep pointing at removed rows.
        cinemaTitle.setText(resources.getString(R.string.select_cinema))
        selectCinemaLayout.visibility = View.GONE
        presenter.clearData()
        if (cityAdapter != null) {
            cityAdapter!!.notifyDataSetChanged()
        }
        if (cinemaAdapter != null) {
            cinemaAdapter!!.notifyDataSetChanged()
        }
    }

    //获取城市影院数据成功之后
    override fun changeCityDatas(
        mData: MutableList<CityInfo>,
        cinemaList: MutableList<CityInfo.CinemasInfo>
    ) {
        // The parameters are not read. The adapters already hold the presenter's lists, so a
        // refresh is enough.
        if (cityAdapter != null) {
            cityAdapter!!.notifyDataSetChanged()
        }
        if (cinemaAdapter != null) {
            cinemaAdapter!!.notifyDataSetChanged()
        }
    }

    //item  点击
    override fun OnItemClick(view: View, position: Int) {
        // Rows whose tag is not CityAdapter.TYPE_CITY are treated as cinema rows.
        if (view.getTag() == CityAdapter.TYPE_CITY) {
            //选择城市
            if (presenter.selectCityMenu(position) >= 0) {
                presenter.loadingCinema(position)
                // Assumes loadingCinema left at least one entry in cinemaList, because get(0)
                // throws on an empty list.
                cinemaTitle.setText(presenter.cinemaList.get(0).title)
                cityAdapter!!.notifyDataSetChanged()
                cinemaAdapter!!.notifyDataSetChanged()
            }
        } else {
            //选择影院
            presenter.selectCinemaMenu(position)
            // The centre title shows the picked cinema's name for the reports that follow.
            titleCenter.setText(presenter.cinemaList.get(position).title)

            //根据选中的影院获取票房数据
            presenter.showProgress(this)
            // Each period branch builds its request the same way. Id -1 sends a ReportVo with only
            // the range, and any other id sends a CinemaReportVo1 with the range, the id and
            // cinema_number. For example, flag 1 with cinema id 5 sends the week start and end, 5
            // and that cinema's number. A null fragment would turn each time into the string
            // "null".
            if (this.flag == 0) {
                //日
                if (presenter.cinemaList.get(position).id == -1) {
                    //全部影院
                    presenter.getBoxOfficeList(
                        ReportVo(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString()
                        )
                    )
                } else {
                    //单独影院
                    presenter.getCinemaBoxOfficeList(
                        CinemaReportVo1(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString(),
                            presenter.cinemaList.get(position).id,
                            presenter.cinemaList.get(position).cinema_number!!
                        )
                    )
                }

            } else if (this.flag == 1) {
                //周
                if (presenter.cinemaList.get(position).id == -1) {
                    //全部影院
                    presenter.getBoxOfficeList(
                        ReportVo(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString()
                        )
                    )
                } else {
                    //单独影院
                    presenter.getCinemaBoxOfficeList(
                        CinemaReportVo1(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString(),
                            presenter.cinemaList.get(position).id,
                            presenter.cinemaList.get(position).cinema_number!!
                        )
                    )
                }
            } else if (this.flag == 2) {
                //月
                if (presenter.cinemaList.get(position).id == -1) {
                    //全部影院
                    presenter.getBoxOfficeList(
                        ReportVo(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString()
                        )
                    )
                } else {
                    //单独影院
                    presenter.getCinemaBoxOfficeList(
                        CinemaReportVo1(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString(),
                            presenter.cinemaList.get(position).id,
                            presenter.cinemaList.get(position).cinema_number!!
                        )
                    )
                }
            } else if (this.flag == 4) {
                //年
                if (presenter.cinemaList.get(position).id == -1) {
                    //全部影院
                    presenter.getBoxOfficeList(
                        ReportVo(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString()
                        )
                    )
                } else {
                    //单独影院
                    presenter.getCinemaBoxOfficeList(
                        CinemaReportVo1(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString(),
                            presenter.cinemaList.get(position).id,
                            presenter.cinemaList.get(position).cinema_number!!
                        )
                    )
                }
            }

            // Later selectDate() calls query this cinema; -1 means all cinemas. The id and number
            // are read here, before clearCinemaData() calls presenter.clearData().
            cinemaId = presenter.cinemaList.get(position).id
            cinema_number = presenter.cinemaList.get(position).cinema_number!!

            // Runs last because clearData empties cinemaList, which the lines above read by
            // position.
            clearCinemaData()
        }
    }

    // Filled in initView from the "user" preferences and later read by initData, selectDate and
    // openDateSelect.
    var share: SharedPreferences? = null
    var boss_cinema: String = ""
    var cinema_id: String = ""
    // Starts from the login cache and is overwritten when a boss picks a cinema, so selectDate
    // always sends the most recent choice.
    var cinema_number: String = ""


    // flag is stored before the request so the result handler can stamp the new period on the
    // data. startTime and endTime are sent as decimal strings.
    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        this.flag = flag
        presenter.showProgress(this)
        // For a single cinema this sends cinemaId with its cinema_number, from the login cache or
        // the last picked cinema.
        if (cinemaId == -1) {
            //全部影院票房数据
            presenter.getBoxOfficeList(ReportVo(startTime.toString(), endTime.toString()))
        } else {
            //单独某一家影院票房数据
            presenter.getCinemaBoxOfficeList(
                CinemaReportVo1(
                    startTime.toString(),
                    endTime.toString(),
                    cinemaId,
                    cinema_number
                )
            )
        }
    }


    // Saves the period type under "time_type" before the picker opens. Year (4) is stored as 8,
    // and other flags are stored unchanged. commit() writes the value synchronously.
    override fun openDateSelect() {
        val editor = share!!.edit()
        if (this.flag != 4) {
            editor.putInt("time_type", this.flag)
        } else {
            editor.putInt("time_type", this.flag + 4)
        }
        editor.commit()

        // The picker is given the same flag, and its result comes back through mFragmentCallback.
        val pickerFragment = SublimePickerFragment()
        pickerFragment.setType(this.flag)
        pickerFragment.setCallback(mFragmentCallback)

        val options = getOptions()
        if (!options.first) {
            // If options are not valid
            Toast.makeText(this, "No pickers activated", Toast.LENGTH_SHORT).show()
            return
        }

        val args = Bundle()
        // The options travel in the fragment's argument bundle under "SUBLIME_OPTIONS".
        args.putParcelable("SUBLIME_OPTIONS", options.second)
        pickerFragment.setArguments(args)

        // Shows the picker as a dialog without a title bar, using the default theme (0).
        pickerFragment.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            0
        )
        pickerFragment.show(supportFragmentManager, "SUBLIME_PICKER")
    }

    // Enables only the date picker. The first value of the pair marks the options as usable, which
    // openDateSelect checks.
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)

        options.setDisplayOptions(
            SublimeOptions.ACTIVATE_DATE_PICKER
        )

        return Pair(true, options)
    }


    // Handles the three title and panel buttons by comparing against each view.
    override fun onClick(v: View?) {
        if (v == titleLeft) {
            finish()
        } else if (v == titleRight) {
            // Cinemas are fetched only when the panel goes from hidden to shown, so a repeated tap
            // while it is open sends no new request.
            if (selectCinemaLayout.visibility == View.GONE) {
                selectCinemaLayout.visibility = View.VISIBLE
                //加载影院
                presenter.getCinema(EmptyVo())
            }
        } else if (v == selectCinemaCanel) {
            //点击取消
            if (selectCinemaLayout.visibility == View.VISIBLE) {
                // Cancel hides the panel and discards the loaded city and cinema lists.
                clearCinemaData()
            }
        }
    }

    // Closes the progress opened before the request.
    override fun onboxOfficeSuccess(bean: MutableList<BoxOfficeInfo>) {
        presenter.closeProgress(this)
        // bean[0] throws IndexOutOfBoundsException on an empty result. Otherwise the first item
        // carries the current period type.
        bean[0].flag = this.flag
        // The adapter reads presenter.boxOfficeList, not bean, so only a refresh is needed.
        adapter?.notifyDataSetChanged()
    }

    // The server message is not shown. A fixed "request failed" toast appears instead, after the
    // progress closes.
    override fun onError(message: String) {
        presenter.closeProgress(this)
        ToastUtil.showText(this, "请求失败")
    }
}
