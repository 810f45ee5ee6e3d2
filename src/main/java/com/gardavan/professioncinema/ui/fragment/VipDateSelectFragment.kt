/*
 * A fragment that lets the user pick a week, month, quarter or year from a segmented tab bar. It
 * steps that period backward or forward with two buttons and reports each chosen range to an
 * ISelectDate listener. The field flag (1 week, 2 month, 3 quarter, 4 year) picks which of the
 * four DateInfo fields every handler reads. initView wires the views and tabs before initData
 * calls setView, and all later redraws go through the period methods. The setXText methods let
 * outside code replace a period directly. Every range sent out has both bounds moved 6 hours
 * later.
 */
package com.gardavan.professioncinema.ui.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPFragment
import com.gardavan.professioncinema.entity.info.DateInfo
import com.gardavan.professioncinema.presenter.DateSelectPresent
import com.gardavan.professioncinema.utils.DateUtil
import com.gardavan.professioncinema.view.IDateSelect
import com.gardavan.professioncinema.view.ISelectDate

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 选择日期
 */
class VipDateSelectFragment : MVPFragment<DateSelectPresent>(), View.OnClickListener, IDateSelect {
	var selectLeft: TextView? = null
	var selectRight: TextView? = null
	var selectDateTV: TextView? = null
	var mTab: SegmentTabLayout? = null
	/**
	 * Receiver of each selected range and of taps on the date area; when it is null the fragment
	 * still updates its own views but reports nothing.
	 */
	var selectDate: ISelectDate? = null
	/**
	 * Pattern for the visible date label; setView rewrites it for each period type, so it must be
	 * set before the period method formats text.
	 */
	var dateFornt = "yyyy-MM-dd"

	/**
	 * Each period keeps its own DateInfo, built from the current time with the type code that
	 * matches flag, so switching tabs returns to the last period browsed on that tab.
	 */
	var weekInfo = DateInfo(System.currentTimeMillis(), 1)
	var monthInfo = DateInfo(System.currentTimeMillis(), 2)
	var quarterInfo = DateInfo(System.currentTimeMillis(), 3)
	var yearInfo = DateInfo(System.currentTimeMillis(), 4)
	var flag = 1

	override fun initPresenter(): DateSelectPresent {
		return DateSelectPresent(this)
	}

	override fun initContentView(): Int {
		return R.layout.item_vip_select_date
	}

	override fun initView() {
		// Every later method dereferences these views with !!, so initView must run before
		// setView, setValue or any setXText call.
		selectLeft = contendView?.findViewById(R.id.selectLeft)
		selectRight = contendView?.findViewById(R.id.selectRight)
		selectDateTV = contendView?.findViewById(R.id.selectDate)
		initTab()
		selectLeft!!.setOnClickListener(this)
		selectRight!!.setOnClickListener(this)
		contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout)!!.setOnClickListener(this)
	}

	override fun initData() {
		setView(flag)
	}

	override fun onClick(p0: View?) {
		// The branches match by view identity; the date layout is looked up again on each click
		// rather than kept in a field.
		when (p0) {
			//上一个
			selectLeft -> setValue(false)
			//下一个
			selectRight -> setValue(true)
			//选择时间
			contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout) -> selectDate?.openDateSelect()
			else -> {
			}
		}
	}


	/*************************************************************  tab  *************************************************************************/
	/**
	 * 初始化tab
	 */
	fun initTab() {
		mTab = contendView?.findViewById(R.id.mTab)
		// If the fragment is detached, activity is null and the tab titles become null.
		val array = arrayOf(activity?.getString(R.string.week), activity?.getString(R.string.month), activity?.getString(R.string.quarter),
				activity?.getString(R.string.year))
		mTab?.setTabData(array)
		mTab?.setOnTabSelectListener(object : OnTabSelectListener {
			override fun onTabSelect(position: Int) {
				// Tab positions 0 to 3 map onto flag values 1 to 4.
				setView(position + 1)
			}

			override fun onTabReselect(position: Int) {

			}
		})
	}

	fun setView(v: Int) {
		val currTime = System.currentTimeMillis()
		// flag is stored before the period method runs, because that method passes flag on to the
		// listener.
		flag = v
		when (v) {
			//周
			1 -> {
				selectLeft!!.text = activity?.getString(R.string.previous_week)


				selectRight!!.text = activity?.getString(R.string.next_week)

				dateFornt = "yyyy-MM-dd"
				// Only the button state uses currTime; the range shown comes from weekInfo as it
				// stands, and it is not reset to today.
				week(currTime)
			}
		//月
			2 -> {


				selectLeft!!.text = activity?.getString(R.string.previous_month)


				selectRight!!.text = activity?.getString(R.string.next_month)

				// Months show only the start in yyyy-MM, so a single label such as 2020-03 is
				// enough.
				dateFornt = "yyyy-MM"
				month(currTime)
			}
		//季度
			3 -> {

				selectLeft!!.text = activity?.getString(R.string.previous_quarter)

				selectRight!!.text = activity?.getString(R.string.next_quarter)

				dateFornt = "yyyy-MM"
				quarter(currTime)
			}
		//年
			4 -> {

				selectLeft!!.text = activity?.getString(R.string.previous_year)

				selectRight!!.text = activity?.getString(R.string.next_year)
				dateFornt = "yyyy"
				year(currTime)
			}
		}

	}

	/*************************************************************  set value  *************************************************************************/

	val TIME = 1000000

	/**
	 * 设置时间
	 *
	 * @param next 上一个 还是 下一个 下一个为true，上一个为 false
	 */
	fun setValue(next: Boolean) {
		val currTime = System.currentTimeMillis()
		when (flag) {
			//周
			1 -> {
				// TIME is 1,000,000 ms, about 16.7 minutes. Adding it to the end lands just inside
				// the next period, and taking it from the start lands just inside the previous
				// one. The new value is stored and then displayed by week.
				weekInfo.value = if (next) weekInfo.endTime + TIME else weekInfo.startTime - TIME
				week(currTime)
			}
		//月
			2 -> {
				monthInfo.value = if (next) monthInfo.endTime + TIME else monthInfo.startTime - TIME
				month(currTime)
			}
		//季度
			3 -> {
				quarterInfo.value = if (next) quarterInfo.endTime + TIME else quarterInfo.startTime - TIME
				quarter(currTime)
			}
		//年
			4 -> {
				yearInfo.value = if (next) yearInfo.endTime + TIME else yearInfo.startTime - TIME
				year(currTime)
			}
		}
	}

	/**
	 * @param currTime 传入系统当前时间stamp
	 */
	fun week(currTime: Long) {

		// 开始与结束时间各偏移6小时
		val calendar = Calendar.getInstance()
		calendar.time = Date(weekInfo.startTime)
		// Only the range sent to the listener is shifted; for example, a start of 00:00:00 is
		// reported as 06:00:00. The label below still formats the unshifted bounds.
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(weekInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time

		// dateToStamp is called here with a timestamp and a pattern and gives the display text;
		// the week label reads "start" + R.string.to + "end".
		selectDateTV!!.text = "${DateUtil.dateToStamp(weekInfo.startTime, dateFornt)}${activity?.getString(R.string.to)}${DateUtil.dateToStamp(weekInfo.endTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(weekInfo.endTime, currTime)
		// The result of DateUtil.before on the unshifted period end and now decides whether the
		// next button can be pressed.
		setBtnStatus(v)
	}

	/**
	 * @param currTime 传入系统当前时间stamp
	 */
	fun month(currTime: Long) {

		// 开始与结束时间各偏移6小时
		val calendar = Calendar.getInstance()
		calendar.time = Date(monthInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(monthInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time


		// Like week, except the label shows only the month of the start time.
		selectDateTV!!.text = "${DateUtil.dateToStamp(monthInfo.startTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(monthInfo.endTime, currTime)
		setBtnStatus(v)

	}

	/**
	 * @param currTime 传入系统当前时间stamp
	 */
	fun quarter(currTime: Long) {

		// 开始与结束时间各偏移6小时
		val calendar = Calendar.getInstance()
		calendar.time = Date(quarterInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(quarterInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time

		// Quarters show both bounds as yyyy-MM, for example 2020-01 to 2020-03.
		selectDateTV!!.text = "${DateUtil.dateToStamp(quarterInfo.startTime, dateFornt)}${activity?.getString(R.string.to)}${DateUtil.dateToStamp(quarterInfo.endTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(quarterInfo.endTime, currTime)
		setBtnStatus(v)
	}

	/**
	 * @param currTime 传入系统当前时间stamp
	 */
	fun year(currTime: Long) {

		// 开始与结束时间各偏移6小时
		val calendar = Calendar.getInstance()
		calendar.time = Date(yearInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(yearInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time

		// Years show only the start year.
		selectDateTV!!.text = "${DateUtil.dateToStamp(yearInfo.startTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(yearInfo.endTime, currTime)
		setBtnStatus(v)
	}

	/**
	 * 设置按钮是否可点击
	 *
	 * @param flag true可点 false 不可点
	 */
	fun setBtnStatus(flag: Boolean) {
		// When true, next gets the normal background and is clickable. Otherwise it gets the other
		// drawable and stops taking clicks, so setValue(true) cannot move past the period the
		// check rejects.
		if (flag) {
			selectRight!!.setBackgroundResource(R.drawable.share_button_normal)
			selectRight!!.isClickable = true
		} else {
			selectRight!!.setBackgroundResource(R.drawable.share_button_enable)
			selectRight!!.isClickable = false
		}
	}


	/*************************************************************  开始时间与结束时间  *************************************************************************/
	val weekStartTime: Long get() {
		// Each of these getters recomputes the same 6-hour-shifted bound that the period methods
		// send to the listener, reading the current DateInfo at call time.
		val calendar = Calendar.getInstance()
		calendar.time = Date(weekInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		return startDate.time
	}

	val weekEndTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(weekInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		return endDate.time
	}

	val monthStartTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(monthInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		return startDate.time
	}

	val monthEndTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(monthInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		return endDate.time
	}

	val quarterStartTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(quarterInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		return startDate.time
	}

	val quarterEndTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(quarterInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		return endDate.time
	}

	val yearStartTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(yearInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		return startDate.time
	}

	val yearEndTime: Long get() {
		val calendar = Calendar.getInstance()
		calendar.time = Date(yearInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		return endDate.time
	}



	/*************************************************************
	 * 显示默认时间
	 ****************************************************************/
	/**
	 * 周的默认时间
	 */
	fun setWeekText(time: Long, startTime: Long, endTime: Long) {
		// The DateInfo built from time is used only as a holder, because its start and end are
		// overwritten next from the given bounds.
		weekInfo = DateInfo(time, 1)

		// The bounds are trimmed to whole days by formatting to yyyy-MM-dd and parsing again with
		// 00:00:00 and 23:59:59 added, in the default time zone.
		weekInfo.startTime = DateUtil.dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(startTime) + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
		weekInfo.endTime = DateUtil.dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(endTime) + " 23:59:59", "yyyy-MM-dd HH:mm:ss")


		val calendar = Calendar.getInstance()
		calendar.time = Date(weekInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(weekInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		// The label view is looked up again here instead of using selectDateTV, so this works even
		// if initView has not run; setBtnStatus below still needs selectRight.
		contendView?.findViewById<TextView>(R.id.selectDate)!!.text = "${DateUtil.dateToStamp(weekInfo.startTime, dateFornt)}${activity?.getString(R.string.to)}${DateUtil.dateToStamp(weekInfo.endTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(endDate.time, DateInfo(System.currentTimeMillis(), 1).endTime)
		setBtnStatus(v)
	}

	/**
	 * 月的默认时间
	 */
	fun setMonthText(time: Long) {
		// Replaces monthInfo with the month containing time; later setValue steps start from this
		// period.
		monthInfo = DateInfo(time, 2)
		val calendar = Calendar.getInstance()
		calendar.time = Date(monthInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(monthInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time
		contendView?.findViewById<TextView>(R.id.selectDate)!!.text = "${DateUtil.dateToStamp(monthInfo.startTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(endDate.time, DateInfo(System.currentTimeMillis(), 2).endTime)
		setBtnStatus(v)
	}

	/**
	 *  季度的默认时间
	 */
	fun setQuarterText(time: Long) {
		quarterInfo = DateInfo(time, 3)
		val calendar = Calendar.getInstance()
		calendar.time = Date(quarterInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(quarterInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time

		// The label uses whatever dateFornt is set, so the quarter pattern only applies if
		// setView(3) ran earlier.
		selectDateTV!!.text = "${DateUtil.dateToStamp(quarterInfo.startTime, dateFornt)}${activity?.getString(R.string.to)}${DateUtil.dateToStamp(quarterInfo.endTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(endDate.time, DateInfo(System.currentTimeMillis(), 3).endTime)
		setBtnStatus(v)
	}

	/**
	 *  年的默认时间
	 */
	fun setYearText(time: Long) {
		// The same flow as setMonthText, for the year that contains time; flag is not changed, so
		// the listener gets the current tab's value.
		yearInfo = DateInfo(time, 4)
		val calendar = Calendar.getInstance()
		calendar.time = Date(yearInfo.startTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var startDate = calendar.time
		calendar.time = Date(yearInfo.endTime)
		calendar.add(Calendar.HOUR_OF_DAY, 6)
		var endDate = calendar.time

		selectDateTV!!.text = "${DateUtil.dateToStamp(yearInfo.startTime, dateFornt)}"
		selectDate?.selectDate(startDate.time, endDate.time, flag)

		//设置按钮是否可点击
		val v = DateUtil.before(endDate.time, DateInfo(System.currentTimeMillis(), 4).endTime)
		setBtnStatus(v)
	}
}
