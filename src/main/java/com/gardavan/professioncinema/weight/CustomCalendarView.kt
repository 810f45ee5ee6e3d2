package com.gardavan.professioncinema.weight

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.entity.info.DateEvent
import com.gardavan.professioncinema.entity.info.FilmNumberInfo
import com.gardavan.professioncinema.weight.CustomCalendar.CalendarGridViewAdapter
import com.gardavan.professioncinema.weight.CustomCalendar.DateItem

import org.greenrobot.eventbus.EventBus

import java.util.Calendar

/**
 * 月历：上月/下月按钮、星期行和日期格子
 * The days go through CalendarGridViewAdapter, one DateItem per cell, Sunday first; a day with
 * release dates in filmNumber shows their film count. Moving to another month posts
 * DateEvent(year, month). Months are zero-based here, like Calendar.MONTH, while each DateItem
 * carries the month one-based because the grid builds "yyyy-M-d" dates from it.
 */
class CustomCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private var year: Int
    private var month: Int
    private var filmNumber: List<FilmNumberInfo>? = null

    private val titleView: TextView
    private val gridView: GridView
    private val adapter: CalendarGridViewAdapter

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val density = context.resources.displayMetrics.density
        val padding = (10 * density).toInt()

        // 标题行：上个月 / 年月 / 下个月
        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.setPadding(padding, padding, padding, padding)
        val previous = TextView(context)
        previous.text = context.getString(R.string.previous_month)
        previous.setTextColor(Color.parseColor("#333333"))
        previous.setOnClickListener { changeMonth(-1) }
        header.addView(previous)
        titleView = TextView(context)
        titleView.gravity = Gravity.CENTER
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.textSize = 16f
        header.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val next = TextView(context)
        next.text = context.getString(R.string.next_month)
        next.setTextColor(Color.parseColor("#333333"))
        next.setOnClickListener { changeMonth(1) }
        header.addView(next)
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 星期行，周日在前
        val week = LinearLayout(context)
        week.orientation = HORIZONTAL
        for (day in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            val dayView = TextView(context)
            dayView.text = day
            dayView.gravity = Gravity.CENTER
            dayView.setTextColor(Color.parseColor("#757575"))
            week.addView(dayView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(week, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        gridView = GridView(context)
        gridView.numColumns = 7
        gridView.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        adapter = CalendarGridViewAdapter(this, context, arrayListOf(), Color.WHITE)
        gridView.adapter = adapter
        addView(gridView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        showMonth()
    }

    /**
     * 显示某年某月，并标出每个上映日的影片数
     * filmNumber holds release times in seconds with the number of films on each; month is
     * zero-based.
     */
    fun setDayNumber(filmNumber: List<FilmNumberInfo>?, year: Int, month: Int) {
        this.filmNumber = filmNumber
        this.year = year
        this.month = month
        showMonth()
    }

    private fun changeMonth(step: Int) {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        calendar.add(Calendar.MONTH, step)
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        showMonth()
        EventBus.getDefault().post(DateEvent(year, month))
    }

    private fun showMonth() {
        titleView.text = "${year}年${month + 1}月"

        // films per day of this month
        val counts = HashMap<Int, Int>()
        val day = Calendar.getInstance()
        filmNumber?.forEach {
            if (it.time != null && it.number != null) {
                day.timeInMillis = it.time!! * 1000
                if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) == month) {
                    val date = day.get(Calendar.DAY_OF_MONTH)
                    counts[date] = (counts[date] ?: 0) + it.number!!
                }
            }
        }

        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        val list = arrayListOf<DateItem>()
        // blank cells before the first day, dateOfMonth 0
        for (i in 1 until calendar.get(Calendar.DAY_OF_WEEK)) {
            list.add(DateItem())
        }
        for (date in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val item = DateItem()
            item.year = year
            item.month = month + 1
            item.dateOfMonth = date
            item.number = counts[date] ?: 0
            list.add(item)
        }
        adapter.setDate(list)
        // Set while the list lays out its rows, the grid's layout request can be dropped by the view
        // root (a request in its second layout pass waits for a later frame); ask again after it.
        if (!gridView.isLayoutRequested) gridView.post { gridView.requestLayout() }
    }

    /**
     * Inside a scrolling list the height comes unbounded, and a GridView would then show one row
     * only; an at-most bound lets it measure every row.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
