/*
 * Shows a period selector for day, week or month, where a TabLayout picks the granularity and two
 * buttons step the period back or forward. Each granularity keeps its own DateInfo, so switching
 * tabs shows the period last reached on that tab, not today. setView (from initData and tab
 * changes) and setValue (from the buttons) both end in day, week or month. Those write the label,
 * send the period's bounds shifted six hours later to selectDate together with the current flag,
 * and enable or disable the forward button. Every path reads views through contendView!!, so the
 * content view must exist first.
 */
package com.gardavan.professioncinema.ui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPFragment
import com.gardavan.professioncinema.entity.info.DateInfo
import com.gardavan.professioncinema.presenter.DateSelectPresent
import com.gardavan.professioncinema.utils.DateUtil
import com.gardavan.professioncinema.view.IDateSelect
import com.gardavan.professioncinema.view.ISelectDate

import java.util.Calendar
import java.util.Date

class DateSelectFragment : MVPFragment<DateSelectPresent>(), View.OnClickListener, IDateSelect {


    //0.day  1.week  2.month
    var flag = 0

    /**
     * Receives each period change; while null, navigation still updates the label and button but
     * reports nothing.
     */
    var selectDate: ISelectDate? = null
    /**
     * Pattern handed to DateUtil.dateToStamp for the label; setView switches it to year-month on
     * the month tab.
     */
    var dateFornt = "yyyy-MM-dd"
    /**
     * Each DateInfo is created from the current time with type 0, 1 or 2, matching flag; setValue
     * moves only the one for the active flag.
     */
    var dayInfo = DateInfo(System.currentTimeMillis(), 0)
    var weekInfo = DateInfo(System.currentTimeMillis(), 1)
    var monthInfo = DateInfo(System.currentTimeMillis(), 2)
    /**
     * Step of 1,000,000 ms (about 16.7 minutes) that setValue puts beyond endTime or before
     * startTime, so the new value lies outside the current period.
     */
    val TIME = 1000000
    override fun initPresenter(): DateSelectPresent {
        return DateSelectPresent(this)
    }

    override fun initContentView(): Int {
        return R.layout.item_select_date
    }

    override fun initView() {
        val mTab: TabLayout = contendView!!.findViewById(R.id.mTab)
        initTab(mTab)
        contendView!!.findViewById<TextView>(R.id.selectLeft).setOnClickListener(this)
        contendView!!.findViewById<TextView>(R.id.selectRight).setOnClickListener(this)

    }

    override fun initData() {
        setView(this.flag)
    }


    override fun onClick(v: View?) {
        // Matches by identity against freshly looked-up buttons; if contendView is null both
        // branches give null and a non-null v matches nothing.
        when (v) {
            contendView?.findViewById<TextView>(R.id.selectLeft) -> setValue(false)
            contendView?.findViewById<TextView>(R.id.selectRight) -> setValue(true)

        }
    }

    fun initTab(tab: TabLayout) {
        // TabLayout.MODE_FIXED makes the three tabs share the width.
        tab.tabMode = TabLayout.MODE_FIXED
        tab.addTab(tab.newTab().setText("日"))
        tab.addTab(tab.newTab().setText("周"))
        tab.addTab(tab.newTab().setText("月"))
        tab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            // Reselecting the active tab does nothing; only a change of tab reruns setView.
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Positions 0, 1, 2 follow the order the tabs were added above, which is the flag
                // value setView expects.
                setView(p0!!.position)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

        })

    }

    fun setView(value: Int) {
        // currTime only decides the forward button's state; the period shown comes from the stored
        // DateInfo.
        val currTime = System.currentTimeMillis()
        // Stored first so the callback from day, week or month reports the new flag and later
        // clicks step this granularity.
        this.flag = value;

        when (value) {
            0 -> {
                contendView!!.findViewById<TextView>(R.id.selectLeft).setText("前一日")
                contendView!!.findViewById<TextView>(R.id.selectRight).setText("后一日")
                // dateFornt must be set before day, week or month runs, because they format the
                // label with it.
                dateFornt = "yyyy-MM-dd"
                day(currTime)
            }
            1 -> {
                contendView!!.findViewById<TextView>(R.id.selectLeft).setText("上一周")
                contendView!!.findViewById<TextView>(R.id.selectRight).setText("下一周")
                dateFornt = "yyyy-MM-dd"
                week(currTime)
            }
            2 -> {
                contendView!!.findViewById<TextView>(R.id.selectLeft).setText("上一月")
                contendView!!.findViewById<TextView>(R.id.selectRight).setText("下一月")
                dateFornt = "yyyy-MM"
                month(currTime)
            }
        }
    }

    fun setValue(next: Boolean) {
        val currTime = System.currentTimeMillis()
        when (flag) {
            0 -> {
                // Example: next sets value to endTime + 1,000,000 ms and previous sets it to
                // startTime - 1,000,000 ms; day then reads the bounds again from dayInfo.
                dayInfo.value = if (next) dayInfo.endTime + TIME else dayInfo.startTime - TIME
                day(currTime)
            }
            1 -> {
                weekInfo.value = if (next) weekInfo.endTime + TIME else weekInfo.startTime - TIME
                week(currTime)
            }
            2 -> {
                monthInfo.value = if (next) monthInfo.endTime + TIME else monthInfo.startTime - TIME
                month(currTime)
            }
            else -> {
            }
        }
    }

    fun day(currTime: Long) {
        var stime = Calendar.getInstance()
        stime.time = Date(dayInfo.startTime)
        // Both bounds are sent six hours later than stored, so a startTime at 00:00 goes out as
        // 06:00; the label below still uses the unshifted startTime.
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time
        var etime = Calendar.getInstance()
        etime.time = Date(dayInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time
        // The day label shows only the start date.
        contendView!!.findViewById<TextView>(R.id.selectDate).setText(DateUtil.dateToStamp(dayInfo.startTime, dateFornt).toString())

        selectDate?.selectDate(from.time, to.time, flag)
        // The forward button is clickable only when DateUtil.before returns true for this period's
        // end and currTime.
        setBtnStatus(DateUtil.before(dayInfo.endTime, currTime))
    }

    fun week(currTime: Long) {
        var stime = Calendar.getInstance()
        stime.time = Date(weekInfo.startTime)
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time
        var etime = Calendar.getInstance()
        etime.time = Date(weekInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time
        // The week label shows both ends joined by 至, in the day pattern.
        contendView!!.findViewById<TextView>(R.id.selectDate).setText(DateUtil.dateToStamp(weekInfo.startTime, dateFornt).toString() + "至" +
                DateUtil.dateToStamp(weekInfo.endTime, dateFornt).toString())

        selectDate?.selectDate(from.time, to.time, flag)
        setBtnStatus(DateUtil.before(weekInfo.endTime, currTime))
    }

    fun month(currTime: Long) {
        var stime = Calendar.getInstance()
        stime.time = Date(monthInfo.startTime)
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time
        var etime = Calendar.getInstance()
        etime.time = Date(monthInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time
        // With dateFornt set to yyyy-MM, the month label shows only the year and month of
        // startTime.
        contendView!!.findViewById<TextView>(R.id.selectDate).setText(DateUtil.dateToStamp(monthInfo.startTime, dateFornt).toString())

        selectDate?.selectDate(from.time, to.time, flag)
        setBtnStatus(DateUtil.before(monthInfo.endTime, currTime))
    }

    /**
     * The parameter flag shadows the field flag; it only sets the right button's background and
     * clickability, and the left button is never disabled here.
     */
    fun setBtnStatus(flag: Boolean) {
        if (flag) {
            contendView!!.findViewById<TextView>(R.id.selectRight).setBackgroundResource(R.drawable.share_button_normal)
            contendView!!.findViewById<TextView>(R.id.selectRight).isClickable = true
        } else {
            contendView!!.findViewById<TextView>(R.id.selectRight).setBackgroundResource(R.drawable.share_button_enable)
            contendView!!.findViewById<TextView>(R.id.selectRight).isClickable = false
        }
    }

    //初始时间
    fun getDayStartTime(): Long {
        // Returns the same six-hour-shifted start that day sends to selectDate, without touching
        // views or firing the callback.
        var stime = Calendar.getInstance()
        stime.time = Date(dayInfo.startTime)
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time
        return from.time
    }

    fun getDayEndTime(): Long {

        // Same shift applied to dayInfo.endTime, matching the to value that day reports.
        var etime = Calendar.getInstance()
        etime.time = Date(dayInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time
        return to.time
    }

    /**
     * The week and month getters mirror the day ones, shifting the weekInfo and monthInfo bounds
     * by six hours.
     */
    fun getWeekStartTime(): Long {
        var stime = Calendar.getInstance()
        stime.time = Date(weekInfo.startTime)
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time

        return from.time
    }

    fun getWeekEndTime(): Long {
        var etime = Calendar.getInstance()
        etime.time = Date(weekInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time

        return to.time
    }

    fun getMonthStartTime(): Long {
        var stime = Calendar.getInstance()
        stime.time = Date(monthInfo.startTime)
        stime.add(Calendar.HOUR_OF_DAY, 6)

        val from=stime.time

        return from.time
    }

    /**
     * Reads monthInfo as it stands, so the result reflects any steps already made with setValue on
     * the month tab.
     */
    fun getMonthEndTime(): Long {
        var etime = Calendar.getInstance()
        etime.time = Date(monthInfo.endTime)
        etime.add(Calendar.HOUR_OF_DAY, 6)
        val to=etime.time

        return to.time
    }
}
