/*
 * A picker fragment for a date range at one of four granularities: day, week, month or year. The
 * tab bar chooses the granularity through setView. The left and right buttons step the current
 * range through setValue. Tapping the date area asks the ISelectDate listener to open its own
 * picker. Each granularity keeps its own DateInfo, and day, week, month and year redraw from it.
 * They show a label, report the range shifted by six hours together with flag to the listener, and
 * enable or disable the right button. The setDateText, setWeekText, setMonthText and setYearText
 * methods replace a range from times given by a caller. They read flag and dateFornt as they
 * stand, so setView for the matching granularity should run first.
 */
package com.gardavan.professioncinema.ui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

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

class BoxDateSelectFragment: MVPFragment<DateSelectPresent>(), View.OnClickListener, IDateSelect {
    override fun initPresenter(): DateSelectPresent =DateSelectPresent(this)

    override fun initContentView(): Int = R.layout.item_select_date
    /**
     * TIME is 1,000,000 ms, about 16 min 40 s. setValue stores a point that far past endTime, or
     * that far before startTime, as the range's value, which gives a time just outside the current
     * range.
     */
    val TIME: Int=1000*1000
    /**
     * Granularity code: 0 day, 1 week, 2 month, 4 year. Code 3 is never used, which is why the
     * year tab is remapped. It is also passed on to the listener with every range.
     */
    var flag: Int=0
    /**
     * While this is null, range changes are not reported and tapping the date area does nothing.
     */
    var selectDate:ISelectDate?=null
    /**
     * Pattern used for the date label. setView resets it for each granularity, and the drawing
     * methods use whatever pattern the last setView chose.
     */
    var dateFornt: String ="yyyy-MM-dd"
    // the day range starts two days before now
    var dayInfo : DateInfo= DateInfo(System.currentTimeMillis()-48*3600*1000,0)
    /**
     * setView does not rebuild these DateInfo objects, so switching tabs and back keeps the range
     * the user had stepped to.
     */
    var weekInfo: DateInfo= DateInfo(System.currentTimeMillis(),1)
    var monthInfo: DateInfo= DateInfo(System.currentTimeMillis(),2)
    var yearInfo: DateInfo= DateInfo(System.currentTimeMillis(),4)
    override fun initView() {
        // Each !! throws if contendView is null or the id is missing, so this must run after the
        // content view has been inflated.
        initTab(contendView?.findViewById<TabLayout>(R.id.mTab)!!)
        contendView?.findViewById<TextView>(R.id.selectLeft)!!.setOnClickListener(this)
        contendView?.findViewById<TextView>(R.id.selectRight)!!.setOnClickListener(this)
        contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout)!!.setOnClickListener(this)
    }

    override fun initData() {
        // flag starts at 0, so the first screen shows the day range.
        setView(flag)
    }

    override fun onClick(p0: View?) {
        // p0 is compared with views looked up again by id; a click from any other view matches no
        // branch and is ignored.
        when(p0){
            contendView?.findViewById<TextView>(R.id.selectLeft)->{
                setValue(false)
            }
            contendView?.findViewById<TextView>(R.id.selectRight)->{
                setValue(true)
            }
            contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout)->{
                selectDate?.openDateSelect()
            }
        }
    }
    fun initTab(tab:TabLayout){
        tab.tabMode=TabLayout.MODE_FIXED
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.day)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.week)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.month)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.year)))
        tab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // p0!! throws if the listener is handed a null tab.
                val position:Int = p0!!.position
                when(position){
                    // Tab index 3 is the year tab, but setView and setValue key the year on code
                    // 4.
                    3->{
                        setView(4)
                    }
                    else->{
                        setView(p0.position)
                    }
                }
            }

        })
    }
    /**
     * Sets flag, the button labels and the pattern, then redraws the chosen granularity from its
     * stored DateInfo without moving the range. A value other than 0, 1, 2 or 4 is still stored in
     * flag but changes nothing on screen.
     */
    fun setView(value: Int) {
        val currTime = System.currentTimeMillis()
        flag=value
        when(value){
            0->{
                contendView?.findViewById<TextView>(R.id.selectLeft)!!.text=activity?.getString(R.string.previous_day)
                contendView?.findViewById<TextView>(R.id.selectRight)!!.text=activity?.getString(R.string.next_day)
                dateFornt="yyyy-MM-dd"
                day(currTime-48*3600*1000)
            }
            1->{
                contendView?.findViewById<TextView>(R.id.selectLeft)!!.text=activity?.getString(R.string.previous_week)
                contendView?.findViewById<TextView>(R.id.selectRight)!!.text=activity?.getString(R.string.next_week)
                dateFornt="yyyy-MM-dd"
                week(currTime)
            }
            2->{
                contendView?.findViewById<TextView>(R.id.selectLeft)!!.text=activity?.getString(R.string.previous_month)
                contendView?.findViewById<TextView>(R.id.selectRight)!!.text=activity?.getString(R.string.next_month)
                dateFornt="yyyy-MM"
                month(currTime)
            }
            4->{
                contendView?.findViewById<TextView>(R.id.selectLeft)!!.text=activity?.getString(R.string.previous_year)
                contendView?.findViewById<TextView>(R.id.selectRight)!!.text=activity?.getString(R.string.next_year)
                dateFornt="yyyy"
                year(currTime)
            }
        }
    }
    /**
     * Moves the active range one step. It assigns a time just outside the range to value, and the
     * redraw then reads startTime and endTime back from the same DateInfo. An unknown flag does
     * nothing.
     */
    fun setValue(next: Boolean) {
        val currTime = System.currentTimeMillis()
        when (flag) {
            0 -> {
                if (next) dayInfo.value=dayInfo.endTime+TIME else dayInfo.value=dayInfo.startTime-TIME
                day(currTime-48*3600*1000)
            }
            1 -> {
                if (next) weekInfo.value=weekInfo.endTime+TIME else weekInfo.value=weekInfo.startTime-TIME
                week(currTime)
            }
            2 -> {
                if (next) monthInfo.value=monthInfo.endTime+TIME else monthInfo.value=monthInfo.startTime-TIME
                month(currTime)
            }
            4 -> {
                if (next) yearInfo.value=yearInfo.endTime+TIME else yearInfo.value=yearInfo.startTime-TIME
                year(currTime)
            }
        }


    }

    /**
     * Both bounds are moved six hours later before they reach the listener, so a start at 00:00 is
     * reported as 06:00. The label shows only the start. The right button is enabled only when
     * DateUtil.before(endTime, currTime) is true; for days callers pass now minus 172,800,000 ms
     * (48 h), for the other granularities now itself.
     */
    fun day(currTime: Long){
        val calendar = Calendar.getInstance()
        calendar.time= Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val dayStart = calendar.time
        calendar.time= Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val dayEnd = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(dayInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(dayStart.time, dayEnd.time,flag)
        setBtnStatus(DateUtil.before(dayInfo.endTime,currTime))
    }
    /**
     * Same steps as day, but the label joins the start and end dates with R.string.to.
     */
    fun week(currTime: Long){
        val calendar = Calendar.getInstance()
        calendar.time= Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val weekStart = calendar.time
        calendar.time= Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val weekEnd = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(weekInfo.startTime, dateFornt).toString() + activity?.getString(R.string.to) +
                DateUtil.dateToStamp(weekInfo.endTime, dateFornt).toString()
        selectDate?.selectDate(weekStart.time, weekEnd.time,flag)
        setBtnStatus(DateUtil.before(weekInfo.endTime,currTime))
    }
    /**
     * Same steps as day; with the yyyy-MM pattern from setView, the label names the month.
     */
    fun month(currTime: Long){
        val calendar = Calendar.getInstance()
        calendar.time= Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val monthStart = calendar.time
        calendar.time= Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val monthEnd = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(monthInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(monthStart.time, monthEnd.time,flag)
        setBtnStatus(DateUtil.before(monthInfo.endTime,currTime))
    }
    /**
     * Same steps as day; with the yyyy pattern from setView, the label names the year.
     */
    fun year(currTime: Long){
        val calendar = Calendar.getInstance()
        calendar.time= Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val yearStart = calendar.time
        calendar.time= Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val yearEnd = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(yearInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(yearStart.time, yearEnd.time,flag)
        setBtnStatus(DateUtil.before(yearInfo.endTime,currTime))

    }
    /**
     * Only the right (next) button changes; the left one stays clickable. The parameter hides the
     * field flag inside this method.
     */
    fun setBtnStatus(flag:Boolean){
        if(flag){
            contendView?.findViewById<TextView>(R.id.selectRight)!!.setBackgroundResource(R.drawable.share_button_normal)
            contendView?.findViewById<TextView>(R.id.selectRight)!!.isClickable=true
        }else{
            contendView?.findViewById<TextView>(R.id.selectRight)!!.setBackgroundResource(R.drawable.share_button_enable)
            contendView?.findViewById<TextView>(R.id.selectRight)!!.isClickable=false
        }
    }

    /**
     * These getters return the same six-hour-shifted bounds that are sent to the listener, read
     * from the current DateInfo of each granularity without redrawing anything.
     */
    fun getDayStartTime(): Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val dayStart = calendar.time
        return dayStart.time
    }
    fun getDayEndTime(): Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val dayEnd = calendar.time
        return dayEnd.time
    }
    fun getWeekStartTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val weekStart = calendar.time
        return weekStart.time
    }
    fun getWeekEndTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val weekEnd = calendar.time
        return weekEnd.time
    }
    fun getMonthStartTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val monthStart = calendar.time
        return monthStart.time
    }
    fun getMonthEndTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val monthEnd = calendar.time
        return monthEnd.time
    }
    fun getYearStartTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val yearStart = calendar.time
        return yearStart.time
    }
    fun getYearEndTime():Long{
        val calendar = Calendar.getInstance()
        calendar.time= Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val yearEnd = calendar.time
        return yearEnd.time
    }
    /**
     * Replaces the day range with one built from time and reports it with the current flag. Unlike
     * day(), the label is formatted from time itself rather than from startTime.
     */
    fun setDateText(time: Long){
        dayInfo= DateInfo(time,0)
        val calendar = Calendar.getInstance()
        calendar.time=Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val starTime = calendar.time
        calendar.time=Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val endTime = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(time, dateFornt).toString()
        selectDate?.selectDate(starTime.time, endTime.time,flag)
        // The end without the shift is compared with the end of the day range two days before now,
        // the same reference the initial dayInfo uses.
        setBtnStatus(DateUtil.before(dayInfo.endTime,DateInfo(System.currentTimeMillis()-48*3600*1000,0).endTime))
    }
    /**
     * The DateInfo is built from time, then its bounds are overwritten from the given start and
     * end. For example, a start at 10:30 on some date becomes 00:00:00 of that date, and the end
     * becomes 23:59:59 of its own date. This works by formatting to yyyy-MM-dd and parsing back in
     * the default time zone.
     */
    fun setWeekText(time: Long,startTime: Long,endTime: Long){
        weekInfo= DateInfo(time,1)
        // SimpleDateFormat.format accepts a Long here and treats it as epoch milliseconds.
        weekInfo.startTime= DateUtil.dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(startTime)+" 00:00:00","yyyy-MM-dd HH:mm:ss")
        weekInfo.endTime= DateUtil.dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(endTime)+" 23:59:59","yyyy-MM-dd HH:mm:ss")
        val calendar = Calendar.getInstance()
        calendar.time=Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val starTime = calendar.time
        calendar.time=Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val weekEndTime = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(weekInfo.startTime, dateFornt).toString() +
                activity?.getString(R.string.to) +
                DateUtil.dateToStamp(weekInfo.endTime, dateFornt).toString()
        selectDate?.selectDate(starTime.time, weekEndTime.time,flag)
        // Unlike week(), this compares the shifted end with the end of the week containing now.
        setBtnStatus(DateUtil.before(weekEndTime.time,DateInfo(System.currentTimeMillis(),1).endTime))
    }
    /**
     * Replaces the month range with one built from time. The right button compares the shifted end
     * with the end of the month range that contains now.
     */
    fun setMonthText(time: Long){
        monthInfo= DateInfo(time,2)
        val calendar = Calendar.getInstance()
        calendar.time=Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val starTime = calendar.time
        calendar.time=Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val endTime = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(monthInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(starTime.time, endTime.time,flag)
        setBtnStatus(DateUtil.before(endTime.time,DateInfo(System.currentTimeMillis(),2).endTime))
    }
    /**
     * Replaces the year range with one built from time. The right button compares the shifted end
     * with the end of the year range that contains now.
     */
    fun setYearText(time: Long){
        yearInfo= DateInfo(time,4)
        val calendar = Calendar.getInstance()
        calendar.time=Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val starTime = calendar.time
        calendar.time=Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY,6)
        val endTime = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text=DateUtil.dateToStamp(yearInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(starTime.time, endTime.time,flag)
        setBtnStatus(DateUtil.before(endTime.time,DateInfo(System.currentTimeMillis(),4).endTime))
    }
}
