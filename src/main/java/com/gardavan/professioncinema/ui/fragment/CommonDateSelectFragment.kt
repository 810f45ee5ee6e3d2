/*
 * Drives a period picker with day, week, month and year tabs, keeping one DateInfo per period and
 * showing the selected one in a label. The tab listener calls setView, which stores the mode in
 * flag (0, 1, 2 or 4), relabels the previous/next buttons, picks the label pattern and redraws
 * through day, week, month or year. Those four methods, setValue's stepping and the set*Text entry
 * points all shift the range edges by six hours and hand them to selectDate with flag. They also
 * enable the next button only while DateUtil.before holds for the range end. flag must match the
 * mode of the DateInfo being shown, since setValue and every selectDate call read it.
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

/**
 * Views are looked up from contendView on each use rather than cached, so every method assumes the
 * layout from initContentView is inflated; the !! calls throw otherwise.
 */
class CommonDateSelectFragment : MVPFragment<DateSelectPresent>(), View.OnClickListener,
        IDateSelect {

    /**
     * Current period mode: 0 day, 1 week, 2 month, 4 year. There is no 3, because tab position 3
     * is mapped to 4. setView with any other value still stores it here but changes nothing else,
     * and setValue then does nothing.
     */
    var flag = 0

    /**
     * Receives every range change and taps on the date label; while null, changes only update this
     * fragment's own views.
     */
    var selectDate: ISelectDate? = null

    /**
     * Pattern for the label text. setView switches it per mode, but the set*Text methods never
     * change it, so they format with whatever mode setView last chose.
     */
    var dateFornt = "yyyy-MM-dd"
    /**
     * One range per mode, each started from the moment of creation, with a second argument equal
     * to that mode's flag value. Because setView never rebuilds them, each tab keeps its own range
     * across tab switches.
     */
    var dayInfo = DateInfo(System.currentTimeMillis(), 0)
    var weekInfo = DateInfo(System.currentTimeMillis(), 1)
    var monthInfo = DateInfo(System.currentTimeMillis(), 2)
    var yearInfo = DateInfo(System.currentTimeMillis(), 4)

    override fun initContentView(): Int {
        return R.layout.item_select_date
    }

    override fun initPresenter(): DateSelectPresent {
        return DateSelectPresent(this)
    }

    override fun initView() {
        initTab(contendView?.findViewById<TabLayout>(R.id.mTab)!!)
        contendView?.findViewById<TextView>(R.id.selectLeft)!!.setOnClickListener(this)
        contendView?.findViewById<TextView>(R.id.selectRight)!!.setOnClickListener(this)
        contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout)!!.setOnClickListener(this)
    }

    override fun initData() {
        // Draws the mode held in flag, 0 on first show, so the day range and button labels appear
        // before any tab is touched.
        setView(flag)
    }

    override fun onClick(v: View?) {
        // Matches by identity against fresh lookups of the same ids; a click from any other view
        // falls through with no effect.
        when (v) {
            contendView?.findViewById<TextView>(R.id.selectLeft) -> {
                setValue(false)
            }
            contendView?.findViewById<TextView>(R.id.selectRight) -> {
                setValue(true)
            }
            contendView?.findViewById<RelativeLayout>(R.id.selectDateLayout) -> {
                // Only asks the listener to open a picker; no state of this fragment changes here.
                selectDate?.openDateSelect()
            }
        }
    }

    fun initTab(tab: TabLayout) {
        // Fixed mode spreads the four tabs across the width; their positions 0 to 3 are what
        // onTabSelected maps to modes.
        tab.tabMode = TabLayout.MODE_FIXED
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.day)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.week)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.month)))
        tab.addTab(tab.newTab().setText(activity?.getString(R.string.year)))
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // the fourth tab (year) maps to flag 4
                when(tab!!.position){
                    3 -> setView(4)
                    else -> setView(tab.position)
                }

            }

        })
    }

    /**
     * Updates flag before calling day/week/month/year, because those pass flag on to selectDate.
     */
    fun setView(value: Int) {
        // Used only for the next-button check; the stored range of the mode is kept, so returning
        // to a tab shows the range last viewed there rather than today's.
        val currTime = System.currentTimeMillis()
        flag = value
        when (value) {
            // Each branch sets the button labels and dateFornt before redrawing, because day,
            // week, month and year read dateFornt when formatting.
            0 -> {
                val left = contendView?.findViewById<TextView>(R.id.selectLeft)
                left!!.text = activity?.getString(R.string.previous_day)
                val right = contendView?.findViewById<TextView>(R.id.selectRight)
                right!!.text = activity?.getString(R.string.next_day)
                dateFornt = "yyyy-MM-dd"
                day(currTime)
            }
            1 -> {
                val left = contendView?.findViewById<TextView>(R.id.selectLeft)
                left!!.text = activity?.getString(R.string.previous_week)
                val right = contendView?.findViewById<TextView>(R.id.selectRight)
                right!!.text = activity?.getString(R.string.next_week)
                dateFornt = "yyyy-MM-dd"
                week(currTime)
            }
            2 -> {
                val left = contendView?.findViewById<TextView>(R.id.selectLeft)
                left!!.text = activity?.getString(R.string.previous_month)
                val right = contendView?.findViewById<TextView>(R.id.selectRight)
                right!!.text = activity?.getString(R.string.next_month)
                dateFornt = "yyyy-MM"
                month(currTime)
            }
            4 -> {
                val left = contendView?.findViewById<TextView>(R.id.selectLeft)
                left!!.text = activity?.getString(R.string.previous_year)
                val right = contendView?.findViewById<TextView>(R.id.selectRight)
                right!!.text = activity?.getString(R.string.next_year)
                dateFornt = "yyyy"
                year(currTime)
            }
        }
    }

    /**
     * Step in milliseconds, 1,000,000 ms or 16 min 40 s, used to place a point just outside the
     * current range.
     */
    val TIME = 1000000

    /**
     * Handles the previous/next buttons; the next button reaches here only while setBtnStatus has
     * left it clickable.
     */
    fun setValue(next: Boolean) {
        val currTime = System.currentTimeMillis()

        // Sets the current mode's value one step beyond an edge, then redraws. In day mode, next
        // sets value to endTime plus 16 min 40 s and previous to startTime minus it; day() then
        // reads startTime and endTime back from dayInfo to show and report them.
        when (flag) {
            0 -> {
                if (next) dayInfo.value = dayInfo.endTime + TIME
                else dayInfo.value = dayInfo.startTime - TIME
                day(currTime)
            }
            1 -> {
                if (next) weekInfo.value = weekInfo.endTime + TIME
                else weekInfo.value = weekInfo.startTime - TIME
                week(currTime)
            }
            2 -> {
                if (next) monthInfo.value = monthInfo.endTime + TIME
                else monthInfo.value = monthInfo.startTime - TIME
                month(currTime)
            }
            4 -> {
                if (next) yearInfo.value = yearInfo.endTime + TIME
                else yearInfo.value = yearInfo.startTime - TIME
                year(currTime)
            }
        }
    }

    /**
     * Shifts both edges of the day range by six hours with a Calendar and shows the unshifted
     * start in the label. It reports the shifted edges to selectDate with flag, then sets the next
     * button from the unshifted end against currTime. week, month and year repeat these steps on
     * their own DateInfo.
     */
    fun day(currTime: Long) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(dayInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        setBtnStatus(DateUtil.before(dayInfo.endTime, currTime))
    }

    fun week(currTime: Long) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        // Unlike the other modes, the label shows both edges, joined by the R.string.to text.
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = StringBuilder().append(DateUtil.dateToStamp(weekInfo.startTime, dateFornt))
                .append(activity?.getString(R.string.to))
                .append(DateUtil.dateToStamp(weekInfo.endTime, dateFornt)).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        setBtnStatus(DateUtil.before(weekInfo.endTime, currTime))

    }

    fun month(currTime: Long) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        // With yyyy-MM as the pattern, the label shows only the month of the start.
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(monthInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        setBtnStatus(DateUtil.before(monthInfo.endTime, currTime))

    }

    fun year(currTime: Long) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(yearInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        setBtnStatus(DateUtil.before(yearInfo.endTime, currTime))
    }

    /**
     * true shows the normal background and lets the next button be clicked; false swaps to the
     * other drawable and turns clicks off. The parameter shadows the flag field, so the mode is
     * not read here.
     */
    fun setBtnStatus(flag: Boolean) {
        if (flag) {
            contendView?.findViewById<TextView>(R.id.selectRight)!!.setBackgroundResource(R.drawable.share_button_normal)
            contendView?.findViewById<TextView>(R.id.selectRight)!!.isClickable = true
        } else {
            contendView?.findViewById<TextView>(R.id.selectRight)!!.setBackgroundResource(R.drawable.share_button_enable)
            contendView?.findViewById<TextView>(R.id.selectRight)!!.isClickable = false
        }
    }

    /**
     * Returns the same shifted edge that day() reports to selectDate, recomputed from dayInfo on
     * each call; the other seven getters do the same for their own edge and mode.
     */
    fun getDayStartTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getDayEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getWeekStartTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getWeekEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getMonthStartTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getMonthEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getYearStartTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    fun getYearEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        return calendar.time.time
    }

    /**
     * Replaces the day range with one built from time and reports it with the current flag,
     * whichever tab is showing. It labels the range by formatting time itself rather than the
     * range start.
     */
    fun setDateText(time: Long) {
        dayInfo = DateInfo(time, 0)
        val calendar = Calendar.getInstance()
        calendar.time = Date(dayInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(dayInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(time, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        val currInfo = DateInfo(System.currentTimeMillis(), 0)
        // Compares the end of the chosen day with the end of today. Later set*Text methods compare
        // the shifted range end instead.
        setBtnStatus(DateUtil.before(dayInfo.endTime, currInfo.endTime))
    }

    /**
     * Builds weekInfo from time, then overrides its edges with the caller's startTime and endTime,
     * widened to whole days.
     */
    fun setWeekText(time: Long, startTime: Long, endTime: Long) {
        weekInfo = DateInfo(time, 1)
        // Formats each bound to yyyy-MM-dd, appends a clock time and parses it back, which drops
        // the time of day. An endTime in the afternoon of some day thus becomes 23:59:59 of that
        // day, and the startTime becomes 00:00:00 of its day.
        weekInfo.startTime = DateUtil.dateToStamp("${SimpleDateFormat("yyyy-MM-dd").format(startTime)} 00:00:00", "yyyy-MM-dd HH:mm:ss")
        weekInfo.endTime = DateUtil.dateToStamp("${SimpleDateFormat("yyyy-MM-dd").format(endTime)} 23:59:59", "yyyy-MM-dd HH:mm:ss")
        val calendar = Calendar.getInstance()
        calendar.time = Date(weekInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(weekInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = StringBuilder().append(DateUtil.dateToStamp(weekInfo.startTime, dateFornt))
                .append(activity?.getString(R.string.to))
                .append(DateUtil.dateToStamp(weekInfo.endTime, dateFornt)).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        val currInfo = DateInfo(System.currentTimeMillis(), 1)
        // end is already shifted 6 hours, while currInfo.endTime is not.
        setBtnStatus(DateUtil.before(end.time, currInfo.endTime))
    }

    /**
     * Takes both month edges straight from DateInfo, with no override; the next button compares
     * the shifted end with the end of a month DateInfo built from now.
     */
    fun setMonthText(time: Long) {
        monthInfo = DateInfo(time, 2)
        val calendar = Calendar.getInstance()
        calendar.time = Date(monthInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(monthInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(monthInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        val currInfo = DateInfo(System.currentTimeMillis(), 2)
        setBtnStatus(DateUtil.before(end.time, currInfo.endTime))
    }

    /**
     * Takes the year edges from DateInfo like setMonthText, with 4 as the mode to match yearInfo
     * and flag.
     */
    fun setYearText(time: Long) {
        yearInfo = DateInfo(time, 4)
        val calendar = Calendar.getInstance()
        calendar.time = Date(yearInfo.startTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val start = calendar.time
        calendar.time = Date(yearInfo.endTime)
        calendar.add(Calendar.HOUR_OF_DAY, 6)
        val end = calendar.time
        contendView?.findViewById<TextView>(R.id.selectDate)!!.text = DateUtil.dateToStamp(yearInfo.startTime, dateFornt).toString()
        selectDate?.selectDate(start.time, end.time, flag)
        val currInfo = DateInfo(System.currentTimeMillis(), 4)
        setBtnStatus(DateUtil.before(end.time, currInfo.endTime))
    }

}
