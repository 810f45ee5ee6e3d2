/*
 * Shows a goods sales report screen: totals, a list built on the presenter's report entries, and a
 * city and cinema picker that is offered only when the stored account has a boss_cinema value.
 * Every data request goes through GoodsReportPresenter, which fills the lists the three adapters
 * were built on and then calls back changeDatas, changeCityDatas or changeChart, so those
 * callbacks only need to refresh views. presenter.flag holds the shared period mode (0, 1, 2 or
 * 4). It decides which BoxDateSelectFragment range getters and which numeric period type go into
 * each request. cinemaId holds the cinema filter, and an empty value sends no cinema number.
 * EventBus registration starts in initView and ends in onDestroy, and each GoodsEvent posted in
 * between triggers a chart-only reload.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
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
import com.gardavan.professioncinema.entity.GoodsReportEntity
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.info.GoodsEvent
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.GoodsZstVo
import com.gardavan.professioncinema.presenter.GoodsReportPresenter
import com.gardavan.professioncinema.ui.adapter.CinemaAdapter
import com.gardavan.professioncinema.ui.adapter.CityAdapter
import com.gardavan.professioncinema.ui.adapter.NewGoodsReportAdapter
import com.gardavan.professioncinema.ui.fragment.BoxDateSelectFragment
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.IGoodsReport
import com.gardavan.professioncinema.view.ISelectDate
import kotlinx.android.synthetic.main.activity_goods_total.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and receives date ranges from BoxDateSelectFragment through
 * ISelectDate. It also handles clicks from its own views and from rows of the city and cinema
 * adapters.
 */
class GoodsReportActivity : MVPActivity<GoodsReportPresenter>(), IGoodsReport, ISelectDate, View.OnClickListener, OnRecycleItemListener {
    /**
     * Both adapters were built on presenter.cityList and presenter.cinemaList, so the parameters
     * are not read; the presenter has already changed those lists and only a redraw is needed.
     */
    override fun changeCityDatas(mData: MutableList<CityInfo>, cinemaList: MutableList<CityInfo.CinemasInfo>) {
        cityAdapter?.notifyDataSetChanged()
        cinemaAdapter?.notifyDataSetChanged()
    }

    /**
     * Called when the report request finishes. The adapter holds presenter.goodsReportEntityList,
     * so mData is read only for its size, to toggle the empty view. The money total is shown with
     * two decimals, so 1234.5 becomes "1234.50".
     */
    override fun changeDatas(mData: MutableList<GoodsReportEntity>, totalNumber: Int, totalMoney: Double) {
        presenter.closeProgress(this)
        countNumber.text = totalNumber.toString()
        countSell.text = String.format("%.2f", totalMoney)
        if (mData.size == 0) {
            noData.visibility = View.VISIBLE
        } else {
            noData.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Closes the progress shown by selectDate, OnItemClick or changeGoods so a failed request does
     * not leave it on screen; the message parameter is not shown.
     */
    override fun onError(message: String) {
        presenter.closeProgress(this)
        ToastUtil.showText(this, "请求失败")
    }

    var adapter: NewGoodsReportAdapter? = null
    var fragment: BoxDateSelectFragment? = null
    var share: SharedPreferences? = null
    var cityAdapter: CityAdapter? = null
    var cinemaAdapter: CinemaAdapter? = null
    /**
     * Cinema number used as the filter for every request, where an empty value sends an empty
     * cinema field. initData sets it from the stored cinema_number for accounts without
     * boss_cinema, and OnItemClick replaces it with the chosen cinema.
     */
    var cinemaId = ""
    /**
     * Read from the "user" preferences in initView. A non-empty value enables the cinema picker
     * button, and an empty one hides it.
     */
    var boss_cinema = ""
    var cinema_id = ""

    override fun initPresenter(): GoodsReportPresenter {
        return GoodsReportPresenter(this)
    }

    /**
     * The adapters are created on the presenter's lists, so the recycler setup relies on the
     * presenter already existing. The date fragment gets this activity as its ISelectDate before
     * any range can be delivered.
     */
    override fun initView() {
        presenter.addView(this)
        EventBus.getDefault().register(this)
        fragment = BoxDateSelectFragment()
        fragment?.let {
            initFragment(it, "Title")
        }
        fragment?.selectDate = this
        initRecycle()
        initCityRecycle()
        initCinemaRecycle()
        setTitle()
        // Both keys default to "", so a missing value leaves the picker hidden and, through
        // initData, gives an empty cinema filter.
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        boss_cinema = share!!.getString("boss_cinema", "")
        cinema_id = share!!.getString("cinema_number", "")
        if (boss_cinema != "") {
            mTitleRight.setOnClickListener(this)
        } else {
            mTitleRight.visibility = View.GONE
        }
        mTitleLeft.setOnClickListener(this)
        selectCinemaCanel.setOnClickListener(this)
    }

    /**
     * Depends on boss_cinema having been read in initView, so it only works when called
     * afterwards. Accounts with boss_cinema keep cinemaId empty until a cinema is picked.
     */
    override fun initData() {
        if (boss_cinema == "") {
            cinemaId = cinema_id
        }
    }

    /**
     * The when compares the clicked view by identity against the synthetic view references.
     */
    override fun onClick(view: View?) {
        when (view) {
            mTitleLeft -> {
                finish()
            }
            mTitleRight -> {
                // The layout opens only from the hidden state, so taps while it is already open do
                // not request the cinema list again; each new opening requests it anew.
                if (selectCinemaLayout.visibility == View.GONE) {
                    selectCinemaLayout.visibility = View.VISIBLE
                    presenter.getCinema(EmptyVo())
                }
            }
            selectCinemaCanel -> {
                if (selectCinemaLayout.visibility == View.VISIBLE) {
                    clearCinemaData()
                }
            }
        }
    }

    /**
     * Writes the current period mode before showing the picker: flags 0, 1 and 2 are stored
     * unchanged, and flag 4 is stored as 8. commit() writes synchronously, so the value is saved
     * before the dialog appears.
     */
    override fun openDateSelect() {
        val editor = share!!.edit()
        // The year mode is stored with an offset of 4
        if (presenter.flag != 4) {
            editor.putInt("time_type", presenter.flag)
        } else {
            editor.putInt("time_type", presenter.flag + 4)
        }
        editor.commit()
        // The picker gets the same mode through setType and reports the chosen date back through
        // mFragmentCallback.
        val fragment = SublimePickerFragment()
        fragment.setType(presenter.flag)
        fragment.setCallback(mFragmentCallback)
        val options = getOptions()
        // No picker is activated in the options
        if (!options.first) {
            Toast.makeText(
                this,
                "No pickers activated", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Valid options
        val bundle = Bundle()
        bundle.putParcelable(
            "SUBLIME_OPTIONS", options
                .second
        )
        fragment.arguments = bundle
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        fragment.show(supportFragmentManager, "SUBLIME_PICKER")
    }

    /**
     * Routes the picked date to the date fragment's text setter that matches presenter.flag. Week
     * mode passes the first, start and end dates, and the other modes pass only the first date.
     * Any flag other than 0, 1, 2 or 4 sets nothing. Each value passed is epoch milliseconds taken
     * from the Calendar's Date.
     */
    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {
        override fun onDateTimeRecurrenceSet(
            selectedDate: SelectedDate,
            hourOfDay: Int,
            minute: Int,
            recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
            recurrenceRule: String?
        ) {
            if (presenter.flag == 0) {
                fragment!!.setDateText(selectedDate.firstDate.time.time)
            } else if (presenter.flag == 1) {
                fragment!!.setWeekText(selectedDate.firstDate.time.time, selectedDate.startDate.time.time, selectedDate.endDate.time.time)
            } else if (presenter.flag == 2) {
                fragment!!.setMonthText(selectedDate.firstDate.time.time)
            } else if (presenter.flag == 4) {
                fragment!!.setYearText(selectedDate.firstDate.time.time)
            }
        }

        // Cancelling leaves the current range and the loaded report untouched.
        override fun onCancelled() {}
    }

    /**
     * Enables only the date picker. displayOptions starts at 0, so after the OR it equals
     * ACTIVATE_DATE_PICKER alone. The returned flag is true, so openDateSelect goes on to show the
     * picker.
     */
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()
        var displayOptions: Int = 0
        displayOptions = displayOptions or SublimeOptions.ACTIVATE_DATE_PICKER
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)
        options.setDisplayOptions(displayOptions)
        return Pair(true, options)
    }

    /**
     * Entry point from the date fragment with a new range. Totals are reset to zero and the empty
     * view is hidden so old figures are not shown while loading. The flag is saved on the
     * presenter, so later cinema picks and chart events use the same mode.
     */
    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        presenter.showProgress(this)
        countNumber.text = "0"
        countSell.text = "0.00"
        presenter.flag = flag
        noData.visibility = View.GONE
        // Maps the period mode to the request's numeric type: flag 0 gives 1, flag 1 or 2 gives 2,
        // flag 4 gives 3, and any other value falls back to 1.
        val type = if (presenter.flag == 0) {
            1
        } else if (presenter.flag == 1 || presenter.flag == 2) {
            2
        } else if (presenter.flag == 4) {
            3
        } else {
            1
        }
        // Carries over the tab chosen in the current report: if the first entry has tabSelect 2,
        // date_type becomes 3, and with no entries it stays 1.
        var date_type = 1
        if (presenter.goodsReportEntityList.size != 0) {
            date_type += presenter.goodsReportEntityList[0].tabSelect
        }
        // Both requests share the same start, end and cinema values; only the chart request also
        // carries type and date_type.
        if (cinemaId == "") {
            presenter.getAllData(
                CinemaReportVo(startTime.toString(), endTime.toString(), ""),
                GoodsZstVo(startTime.toString(), endTime.toString(), "", type, date_type)
            )
        } else {
            presenter.getAllData(
                CinemaReportVo(startTime.toString(), endTime.toString(), cinemaId),
                GoodsZstVo(startTime.toString(), endTime.toString(), cinemaId, type, date_type)
            )
        }
    }

    /**
     * Nested scrolling is turned off on the list. The sort callback reorders the presenter's list
     * in place and then redraws the whole list, since the adapter shares that list.
     */
    fun initRecycle() {
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.setHasFixedSize(true)
        mRecycle.isNestedScrollingEnabled = false
        adapter = NewGoodsReportAdapter(presenter.goodsReportEntityList)
        mRecycle.adapter = adapter
        adapter?.setChangePlainSequenceData(object : NewGoodsReportAdapter.ChangePlainSequenceData {
            override fun ChangePlainSequence(type: Int, b: Boolean) {
                presenter.reorderData(type, b)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The city and cinema lists both report row clicks to OnItemClick, which tells them apart by
     * the view tag.
     */
    fun initCityRecycle() {
        cityMenuRecycler.layoutManager = LinearLayoutManager(mContext)
        cityMenuRecycler.setHasFixedSize(true)
        cityAdapter = CityAdapter(mContext, presenter.cityList)
        cityMenuRecycler.adapter = cityAdapter
        cityAdapter?.setItemClickListener(this)
    }

    fun initCinemaRecycle() {
        cinemaRecycler.layoutManager = LinearLayoutManager(mContext)
        cinemaRecycler.setHasFixedSize(true)
        cinemaAdapter = CinemaAdapter(mContext, presenter.cinemaList)
        cinemaRecycler.adapter = cinemaAdapter
        cinemaAdapter?.setItemClickListener(this)
    }

    /**
     * Draws the totals row in white with zero placeholders before any report has loaded.
     */
    fun setTitle() {
        countName.setTextColor(Color.WHITE)
        countNumber.setTextColor(Color.WHITE)
        countSell.setTextColor(Color.WHITE)
        countName.text = getString(R.string.all)
        countNumber.text = "0"
        countSell.text = "0.00"
    }

    /**
     * Used both by the cancel button and after a cinema is chosen. It hides the picker, resets its
     * title, clears the presenter's selection and redraws both lists, so the next opening starts
     * fresh.
     */
    fun clearCinemaData() {
        cinemaTitle.text = resources.getString(R.string.select_cinema)
        selectCinemaLayout.visibility = View.GONE
        presenter.clearData()
        cityAdapter?.notifyDataSetChanged()
        cinemaAdapter?.notifyDataSetChanged()
    }

    /**
     * A tag equal to CityAdapter.TYPE_CITY marks a city row; every other click is treated as a
     * cinema row.
     */
    override fun OnItemClick(view: View, position: Int) {
        if (view.tag == CityAdapter.TYPE_CITY) {
            if (presenter.selectCityMenu(position) >= 0) {// 选择了城市，就显示这个城市的影院列表
                // cinemaList[0] is read right after, so this relies on the loaded list having at
                // least one entry.
                presenter.loadingCinema(position)
                cinemaTitle.text = presenter.cinemaList[0].title
                cityAdapter!!.notifyDataSetChanged()
                cinemaAdapter!!.notifyDataSetChanged()
            }
        } else {// 影院列表
            // Reloads the report for the chosen cinema over the range already shown. The flag
            // picks which of the date fragment's day, week, month or year getters supply start and
            // end, with the same type numbers as selectDate. An entry whose id is -1 sends an
            // empty cinema field instead of its cinema_number.
            presenter.selectCinemaMenu(position)
            mTitleCenter.text = presenter.cinemaList[position].title
            presenter.showProgress(this)
            noData.visibility = View.GONE
            // Same date_type rule as in selectDate, so the chosen tab survives a cinema change.
            var date_type = 1
            if (presenter.goodsReportEntityList.size != 0) {
                date_type += presenter.goodsReportEntityList[0].tabSelect
            }
            if (presenter.flag == 0) {
                if (presenter.cinemaList[position].id == -1) {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString(), ""
                        ),
                        GoodsZstVo(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString(), "", 1, date_type
                        )
                    )
                } else {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString(), presenter.cinemaList[position].cinema_number!!
                        ),
                        GoodsZstVo(
                            fragment?.getDayStartTime().toString(),
                            fragment?.getDayEndTime().toString(), presenter.cinemaList[position].cinema_number!!, 1, date_type
                        )
                    )
                }
            } else if (presenter.flag == 1) {
                if (presenter.cinemaList[position].id == -1) {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString(), ""
                        ),
                        GoodsZstVo(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString(), "", 2, date_type
                        )
                    )
                } else {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString(), presenter.cinemaList[position].cinema_number!!
                        ),
                        GoodsZstVo(
                            fragment?.getWeekStartTime().toString(),
                            fragment?.getWeekEndTime().toString(), presenter.cinemaList[position].cinema_number!!, 2, date_type
                        )
                    )
                }
            } else if (presenter.flag == 2) {
                if (presenter.cinemaList[position].id == -1) {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString(), ""
                        ),
                        GoodsZstVo(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString(), "", 2, date_type
                        )
                    )
                } else {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString(), presenter.cinemaList[position].cinema_number!!
                        ),
                        GoodsZstVo(
                            fragment?.getMonthStartTime().toString(),
                            fragment?.getMonthEndTime().toString(), presenter.cinemaList[position].cinema_number!!, 2, date_type
                        )
                    )
                }
            } else if (presenter.flag == 4) {
                if (presenter.cinemaList[position].id == -1) {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString(), ""
                        ),
                        GoodsZstVo(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString(), "", 3, date_type
                        )
                    )
                } else {
                    presenter.getAllData(
                        CinemaReportVo(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString(), presenter.cinemaList[position].cinema_number!!
                        ),
                        GoodsZstVo(
                            fragment?.getYearStartTime().toString(),
                            fragment?.getYearEndTime().toString(), presenter.cinemaList[position].cinema_number!!, 3, date_type
                        )
                    )
                }
            }
            // Stored after the request so later date changes and chart events keep this cinema
            // filter. cinema_number must be non-null here, even for the id -1 entry.
            cinemaId = presenter.cinemaList[position].cinema_number!!
            // Closes the picker and resets its lists once the request is on its way.
            clearCinemaData()
        }
    }

    /**
     * Delivered on the main thread, so the progress view can be shown directly. Reloads only the
     * chart, passing the event's type where the other requests pass date_type. The range comes
     * from the date fragment for the current flag, and cinemaId selects the filter as in
     * selectDate. The presenter answers through changeChart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGoods(event: GoodsEvent) {
        presenter.showProgress(this)
        if (presenter.flag == 0) {
            if (cinemaId == "") {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getDayStartTime().toString(),
                        fragment?.getDayEndTime().toString(), "", 1, event.type!!
                    )
                )
            } else {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getDayStartTime().toString(),
                        fragment?.getDayEndTime().toString(), cinemaId, 1, event.type!!
                    )
                )
            }
        } else if (presenter.flag == 1) {
            if (cinemaId == "") {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getWeekStartTime().toString(),
                        fragment?.getWeekEndTime().toString(), "", 2, event.type!!
                    )
                )
            } else {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getWeekStartTime().toString(),
                        fragment?.getWeekEndTime().toString(), cinemaId, 2, event.type!!
                    )
                )
            }
        } else if (presenter.flag == 2) {
            if (cinemaId == "") {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getMonthStartTime().toString(),
                        fragment?.getMonthEndTime().toString(), "", 2, event.type!!
                    )
                )
            } else {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getMonthStartTime().toString(),
                        fragment?.getMonthEndTime().toString(), cinemaId, 2, event.type!!
                    )
                )
            }
        } else if (presenter.flag == 4) {
            if (cinemaId == "") {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getYearStartTime().toString(),
                        fragment?.getYearEndTime().toString(), "", 3, event.type!!
                    )
                )
            } else {
                presenter.getChartData(
                    GoodsZstVo(
                        fragment?.getYearStartTime().toString(),
                        fragment?.getYearEndTime().toString(), cinemaId, 3, event.type!!
                    )
                )
            }
        }
    }

    /**
     * Closes the progress opened by changeGoods and redraws only the adapter row at position 1
     * rather than the whole list.
     */
    override fun changeChart() {
        presenter.closeProgress(this)
        adapter?.notifyItemChanged(1)
    }

    /**
     * Balances the register call in initView so EventBus stops delivering events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Layout whose views are reached through the kotlinx synthetic properties used throughout.
     */
    override fun initContentView(): Int {
        return R.layout.activity_goods_total
    }
}
