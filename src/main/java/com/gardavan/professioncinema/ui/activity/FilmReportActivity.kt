/*
 * Shows a film box-office report: totals, a bar chart and a list, for all cinemas or for one
 * chosen cinema over a day, week, month or year. A BoxDateSelectFragment reports the chosen period
 * through selectDate, which sends a request to FilmReportPresenter; the presenter answers through
 * changeDatas or onError. The list and menu adapters wrap the presenter's own lists (mData,
 * cityList, cinemaList), so every presenter change must be followed by a notify call here. Users
 * with a non-empty boss_cinema preference get a city-then-cinema menu whose picks re-request the
 * report for the current period, while EventBus reorder events re-sort the rows and redraw them.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.callback.OnRecycleItemListener
import com.gardavan.professioncinema.entity.FilmReportEntity
import com.gardavan.professioncinema.entity.info.CityInfo
import com.gardavan.professioncinema.entity.info.FilmReportReorderEvent
import com.gardavan.professioncinema.entity.vo.CinemaReportVo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.presenter.FilmReportPresenter
import com.gardavan.professioncinema.ui.adapter.CinemaAdapter
import com.gardavan.professioncinema.ui.adapter.CityAdapter
import com.gardavan.professioncinema.ui.adapter.NewFilmReportAdapter
import com.gardavan.professioncinema.ui.fragment.BoxDateSelectFragment
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.utils.UIUtils
import com.gardavan.professioncinema.view.IFilmReport
import com.gardavan.professioncinema.view.ISelectDate

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FilmReportActivity : MVPActivity<FilmReportPresenter>(), IFilmReport, ISelectDate, View.OnClickListener, OnRecycleItemListener {

    /**
     * Date selector built in initView; its period getters supply the bounds when a cinema is
     * picked from the menu.
     */
    var fragment: BoxDateSelectFragment? = null
    /**
     * Branches in this class test only 0, 1, 2 and 4, and the value is replaced each time the
     * fragment calls selectDate.
     */
    var flag: Int = 0//默认是日，1周，2月，4年
    /**
     * Set in initView; later reads use !!, so openDateSelect must not run before initView.
     */
    var share: SharedPreferences? = null
    /**
     * Empty means the all-cinema report; otherwise the single-cinema report is requested with this
     * number.
     */
    var cinemaId: String = ""
    /**
     * A non-empty value enables the cinema menu behind titleRight.
     */
    var boss_cinema: String = ""
    var cinema_id: String = ""
    override fun initPresenter(): FilmReportPresenter = FilmReportPresenter(this)

    /**
     * Registers for EventBus events, unregistered in onDestroy, and reads the user preferences
     * that initData and the title buttons depend on.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        presenter.addView(this)
        fragment = BoxDateSelectFragment()
        initFragment(fragment!!, "Title")
        // Routes the fragment's period choices back into selectDate.
        fragment?.selectDate = this
        initRecycle()
        initCityRecycle()
        initCinemaRecycle()
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        boss_cinema = share!!.getString("boss_cinema", "")
        cinema_id = share!!.getString("cinema_number", "")
        // Only users with boss_cinema set can switch cinemas; for the others the button is hidden
        // and initData pins them to their own cinema.
        if (boss_cinema != "") {
            findViewById<TextView>(R.id.titleRight).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.titleRight).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.titleLeft).setOnClickListener(this)
        findViewById<TextView>(R.id.selectCinemaCanel).setOnClickListener(this)


    }

    var adapter: NewFilmReportAdapter? = null
    var cityAdapter: CityAdapter? = null
    var cinemaAdapter: CinemaAdapter? = null
    /**
     * The layout manager refuses vertical scrolling and nested scrolling is off, so this list
     * never scrolls by itself.
     */
    fun initRecycle() {
        val manager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        //设置布局管理器
        findViewById<RecyclerView>(R.id.mRecycle).setLayoutManager(manager)
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        findViewById<RecyclerView>(R.id.mRecycle).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.mRecycle).setNestedScrollingEnabled(false)
        // The adapter holds presenter.mData directly, so the rows change only after changeDatas or
        // reorderData call notify.
        adapter = NewFilmReportAdapter(presenter.mData)
        //创建并设置Adapter
        findViewById<RecyclerView>(R.id.mRecycle).setAdapter(adapter)
    }

    override fun initContentView(): Int = R.layout.activity_film_total

    /**
     * Needs boss_cinema already read by initView; if it were still empty, every user would be
     * pinned to cinema_id.
     */
    override fun initData() {
        if (boss_cinema == "") {
            cinemaId = cinema_id
        }

    }

    /**
     * City rows and cinema rows share this activity as click listener, and OnItemClick tells them
     * apart by view tag.
     */
    fun initCityRecycle() {
        findViewById<RecyclerView>(R.id.cityMenuRecycler).setLayoutManager(LinearLayoutManager(mContext))
        findViewById<RecyclerView>(R.id.cityMenuRecycler).setHasFixedSize(true)
        cityAdapter = CityAdapter(mContext, presenter.cityList)
        findViewById<RecyclerView>(R.id.cityMenuRecycler).setAdapter(cityAdapter)
        cityAdapter!!.setItemClickListener(this)
    }

    fun initCinemaRecycle() {
        findViewById<RecyclerView>(R.id.cinemaRecycler).setLayoutManager(LinearLayoutManager(mContext))
        findViewById<RecyclerView>(R.id.cinemaRecycler).setHasFixedSize(true)
        cinemaAdapter = CinemaAdapter(mContext, presenter.cinemaList)
        findViewById<RecyclerView>(R.id.cinemaRecycler).setAdapter(cinemaAdapter)
        cinemaAdapter!!.setItemClickListener(this)
    }

    /**
     * Called by the presenter with a finished report; the money total gets two decimals, so 1234.5
     * shows as 1234.50.
     */
    override fun changeDatas(mData: MutableList<FilmReportEntity>, totalNumber: Int, totalNum: Int, totalMoney: Double) {
        presenter.closeProgress(this)
        findViewById<TextView>(R.id.filmAllCount).text = totalNumber.toString()
        findViewById<TextView>(R.id.filmAllPrice).text = String.format("%.2f", totalMoney)
        findViewById<TextView>(R.id.filmAllNum).text = totalNum.toString()
        if (mData.size == 0) {
            findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.noData).visibility = View.GONE
        }

        // The chart is drawn from the passed list while the adapter reads presenter.mData.
        setChart(mData)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Clears the progress shown by selectDate or OnItemClick, logs the message and shows a generic
     * failure toast.
     */
    override fun onError(message: String) {
        presenter.closeProgress(this)
        Log.e("111111111", "" + message)
        ToastUtil.showText(this, "请求失败")
    }

    /**
     * Sends the picked date to the fragment setter matching the current flag; the week setter also
     * gets the range start and end, and a cancel changes nothing.
     */
    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {
        override fun onCancelled() {}

        override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate,
                                             hourOfDay: Int, minute: Int,
                                             recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                                             recurrenceRule: String?) {
            if (flag == 0) {
                fragment!!.setDateText(selectedDate.firstDate.time.time)
            } else if (flag == 1) {
                fragment!!.setWeekText(selectedDate.firstDate.time.time, selectedDate.startDate.time.time, selectedDate.endDate.time.time)
            } else if (flag == 2) {
                fragment!!.setMonthText(selectedDate.firstDate.time.time)
            } else if (flag == 4) {
                fragment!!.setYearText(selectedDate.firstDate.time.time)
            }
        }
    }

    /**
     * Saves the period type to preferences before showing the picker, with the year (4) stored as
     * 8, so flag 2 is saved as 2 and flag 4 as 8; commit writes synchronously.
     */
    override fun openDateSelect() {
        val editor = share!!.edit()
        if (flag != 4) {
            editor.putInt("time_type", flag)
        } else {
            editor.putInt("time_type", flag + 4)
        }
        editor.commit()

        val picker = SublimePickerFragment()
        // The picker gets the raw flag, not the stored time_type.
        picker.setType(flag)
        picker.setCallback(mFragmentCallback)
        // Options
        val p = getOptions()
        if (!p.first) {

            Toast.makeText(this, "No pickers activated", Toast.LENGTH_SHORT).show()
            return
        }

        // Valid options
        val args = Bundle()
        // The options reach the picker through its arguments bundle.
        args.putParcelable("SUBLIME_OPTIONS", p.second)
        picker.arguments = args

        // Theme 0 lets the dialog use the default theme for the no-title style.
        picker.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        picker.show(supportFragmentManager, "SUBLIME_PICKER")
    }

    // Returns SublimePicker options
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()

        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER)

        return Pair(true, options)
    }

    /**
     * The adapters already hold presenter.cityList and presenter.cinemaList, so a refresh is all
     * that is needed.
     */
    override fun changeCityDatas(mData: MutableList<CityInfo>, cinemaList: MutableList<CityInfo.CinemasInfo>) {

        cityAdapter?.notifyDataSetChanged()
        cinemaAdapter?.notifyDataSetChanged()
    }

    /**
     * Entry point for a new period from the fragment: shows progress, zeroes the totals until
     * changeDatas replaces them, and records the period type in flag.
     */
    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        presenter.showProgress(this)
        findViewById<TextView>(R.id.noData).visibility = View.GONE
        this.flag = flag
        findViewById<TextView>(R.id.filmAllCount).text = "0"
        findViewById<TextView>(R.id.filmAllNum).text = "0"
        findViewById<TextView>(R.id.filmAllPrice).text = "0.00"
        // cinemaId was set in initData or by the last cinema pick, so a period change keeps the
        // current cinema.
        if (cinemaId == "") {
            // Times go out as decimal strings of the millisecond values, such as 1500000000000
            // becoming "1500000000000".
            presenter.flimReport(ReportVo(startTime.toString(), endTime.toString()))
        } else {
            presenter.flimCinemaReport(CinemaReportVo(startTime.toString(), endTime.toString(), cinemaId))
        }

    }

    /**
     * Closes the cinema menu, resets its title and empties the presenter's menu data so the next
     * opening starts from the city list.
     */
    fun clearCinemaData() {
        findViewById<TextView>(R.id.cinemaTitle).text = resources.getString(R.string.select_cinema)
        findViewById<View>(R.id.selectCinema).visibility = View.GONE
        presenter.clearData()
        cityAdapter?.notifyDataSetChanged()
        cinemaAdapter?.notifyDataSetChanged()
    }

    override fun OnItemClick(view: View, position: Int) {
        if (view.tag == CityAdapter.TYPE_CITY) {
            // A negative result skips loading, and the menus are left as they were.
            val size = presenter.selectCityMenu(position)
            if (size >= 0) {
                presenter.loadingCinema(position)
                // Relies on loadingCinema having filled cinemaList, since get(0) throws on an
                // empty list.
                findViewById<TextView>(R.id.cinemaTitle).text = presenter.cinemaList.get(0).title
                cityAdapter!!.notifyDataSetChanged()
                cinemaAdapter!!.notifyDataSetChanged()
            }
        } else {
            findViewById<TextView>(R.id.noData).visibility = View.GONE
            presenter.selectCinemaMenu(position)
            // The page title takes the chosen cinema's name, which stays after the menu is closed.
            findViewById<TextView>(R.id.titleCenter).text = presenter.cinemaList.get(position).title
            presenter.showProgress(this)
            // id为-1时请求全部影院报表，否则请求所选影院报表
            if (flag == 0) {
                if (presenter.cinemaList.get(position).id == -1) {
                    presenter.flimReport(ReportVo(fragment?.getDayStartTime().toString(), fragment?.getDayEndTime().toString()))
                } else {
                    // cinema_number!! throws if a real cinema entry has no number.
                    presenter.flimCinemaReport(CinemaReportVo(fragment?.getDayStartTime().toString(), fragment?.getDayEndTime().toString(), presenter.cinemaList.get(position).cinema_number!!))
                }

            } else if (flag == 1) {
                if (presenter.cinemaList.get(position).id == -1) {
                    presenter.flimReport(ReportVo(fragment?.getWeekStartTime().toString(), fragment?.getWeekEndTime().toString()))
                } else {
                    presenter.flimCinemaReport(CinemaReportVo(fragment?.getWeekStartTime().toString(), fragment?.getWeekEndTime().toString(), presenter.cinemaList.get(position).cinema_number!!))
                }

            } else if (flag == 2) {
                if (presenter.cinemaList.get(position).id == -1) {
                    presenter.flimReport(ReportVo(fragment?.getMonthStartTime().toString(), fragment?.getMonthEndTime().toString()))
                } else {
                    presenter.flimCinemaReport(CinemaReportVo(fragment?.getMonthStartTime().toString(), fragment?.getMonthEndTime().toString(), presenter.cinemaList.get(position).cinema_number!!))
                }

            } else if (flag == 4) {
                if (presenter.cinemaList.get(position).id == -1) {
                    presenter.flimReport(ReportVo(fragment?.getYearStartTime().toString(), fragment?.getYearEndTime().toString()))
                } else {
                    presenter.flimCinemaReport(CinemaReportVo(fragment?.getYearStartTime().toString(), fragment?.getYearEndTime().toString(), presenter.cinemaList.get(position).cinema_number!!))
                }

            }
            // Later period changes in selectDate reuse this number, so they stay on the picked
            // cinema.
            cinemaId = presenter.cinemaList.get(position).cinema_number.toString()
            // Runs after the request is sent, so the menu closes while the report loads.
            clearCinemaData()
        }
    }

    /**
     * Matches the clicked view against each title button; the menu opens and fetches cinemas only
     * when hidden, and cancel acts only when it is shown.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.titleLeft) -> {
                finish()
            }
            findViewById<TextView>(R.id.titleRight) -> {
                if (findViewById<View>(R.id.selectCinema).visibility == View.GONE) {
                    findViewById<View>(R.id.selectCinema).visibility = View.VISIBLE
                    presenter.getCinema(EmptyVo())
                }
            }
            findViewById<TextView>(R.id.selectCinemaCanel) -> {
                if (findViewById<View>(R.id.selectCinema).visibility == View.VISIBLE) {
                    clearCinemaData()
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reorderData(event: FilmReportReorderEvent) {
        // type and reorder are forced non-null, so an event missing either throws.
        presenter.reorderData(event.type!!, event.reorder!!)
        setChart(presenter.mData)
        // Position 0 is left out as the title row; with 5 rows, positions 1 to 4 are refreshed.
        adapter?.notifyItemRangeChanged(1, presenter.mData.size - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Draws one bar per row from index 2 on, keyed by row index; with no rows the chart's bars and
     * no-data text are cleared, so the separate noData view carries the empty message.
     */
    fun setChart(value: MutableList<FilmReportEntity>) {
        if (value.size == 0) {
            findViewById<BarChart>(R.id.barChart).setNoDataText("")
            findViewById<BarChart>(R.id.barChart).clear()
        } else {
            findViewById<BarChart>(R.id.barChart).setBackgroundColor(Color.WHITE)
            findViewById<BarChart>(R.id.barChart).setDrawGridBackground(false)
            findViewById<BarChart>(R.id.barChart).setDrawBarShadow(false)
            findViewById<BarChart>(R.id.barChart).setHighlightFullBarEnabled(false)
            findViewById<BarChart>(R.id.barChart).setDrawBorders(false)
            findViewById<BarChart>(R.id.barChart).getDescription().isEnabled = false
            findViewById<BarChart>(R.id.barChart).setPinchZoom(true)
            findViewById<BarChart>(R.id.barChart).setScaleYEnabled(false)
            findViewById<BarChart>(R.id.barChart).setScaleYEnabled(false)
            findViewById<BarChart>(R.id.barChart).getXAxis().position = XAxis.XAxisPosition.BOTTOM
            findViewById<BarChart>(R.id.barChart).getXAxis().setDrawGridLines(false)
            // A granularity of 1 keeps one axis label per index, matching the integer x values.
            findViewById<BarChart>(R.id.barChart).getXAxis().granularity = 1f
            val leftAxis = findViewById<BarChart>(R.id.barChart).getAxisLeft()
            // Both axes start at zero so bar heights are measured from a zero baseline.
            leftAxis.setAxisMinimum(0f)
            val rightAxis = findViewById<BarChart>(R.id.barChart).getAxisRight()
            rightAxis.setAxisMinimum(0f)
            val yVals1 = ArrayList<BarEntry>()
            val tag = ArrayList<String>()

            for (i in value.indices) {
                // price and name are forced non-null, so a row missing either throws here.
                val entry = BarEntry(i.toFloat(), value[i].price!!.toFloat())
                tag.add(value[i].name!!)
                yVals1.add(entry)
            }
            // The formatter shows tag[i] under x value i; with 10 rows, bars sit at x 1 to 9
            // labelled by tag[1] to tag[9].
            findViewById<BarChart>(R.id.barChart).getXAxis().setValueFormatter(IndexAxisValueFormatter(tag))
            // The title row is left out of the bars while its name stays in tag, so bar i
            // still lines up with label i.
            yVals1.removeAt(0)
            // The data set label stays empty because the legend is turned off below.
            val set1 = BarDataSet(yVals1, "")

            set1.setColors(intArrayOf(UIUtils.getResources().getColor(R.color.main_2)))

            set1.setFormLineWidth(10f)
            set1.setFormSize(15f)

            set1.setValueTextSize(12f)
            set1.setDrawValues(true)
            findViewById<BarChart>(R.id.barChart).getLegend().setEnabled(false)
            val data = BarData(set1)

            findViewById<BarChart>(R.id.barChart).setData(data)
            // At most four bars are shown at once, and the rest are reached by dragging the chart.
            findViewById<BarChart>(R.id.barChart).setVisibleXRangeMaximum(4f)
            // Notifies the data first, then the chart, so the chart recalculates its ranges before
            // invalidate redraws it.
            findViewById<BarChart>(R.id.barChart).data.notifyDataChanged()
            findViewById<BarChart>(R.id.barChart).notifyDataSetChanged()
            findViewById<BarChart>(R.id.barChart).invalidate()
        }
    }
}
