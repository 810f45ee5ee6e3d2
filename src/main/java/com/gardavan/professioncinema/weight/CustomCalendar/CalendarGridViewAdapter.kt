/*
 * Builds the cells of a calendar grid from a list of DateItem, one cell per item. Recycled views
 * are reused through a ViewHolder kept in the view's tag. A day with a nonzero number shows that
 * count followed by "部" and a shaped background. Tapping such a day posts a TimeEvent with that
 * day's timestamp on EventBus. setDate swaps in a new list and redraws the grid.
 */
package com.gardavan.professioncinema.weight.CustomCalendar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.entity.info.TimeEvent
import com.gardavan.professioncinema.utils.DateUtil
import com.gardavan.professioncinema.weight.CustomCalendarView
import org.greenrobot.eventbus.EventBus

class CalendarGridViewAdapter : BaseAdapter {
    /**
     * Every adapter method reads this with !!, so it must not be null once the grid asks for a
     * count or a view.
     */
    private var list: List<DateItem>? = null
    private val context: Context
    private val itemBackground: Int

    private val customCalendarView: CustomCalendarView

    constructor(customCalendarView: CustomCalendarView, context: Context, list: List<DateItem>?,
                itemBackground: Int) {
        this.customCalendarView = customCalendarView
        this.context = context
        this.list = list
        this.itemBackground = itemBackground
    }

    //Refresh the date of the adapter
    fun setDate(list: List<DateItem>) {
        this.list = list
        //After modifying the adapter via the method notifyDataSetChanged, the view in the grid will be updated accordingly
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item: DateItem = list!![position]
            var view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = View.inflate(context, R.layout.item_calendar, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view already carries its holder in its tag.
            holder = convertView.tag as ViewHolder
        }

        holder.dateValue.gravity = Gravity.CENTER

        // A value of zero or less marks a blank cell, so its text is cleared and its background is
        // made translucent.
        if (item.dateOfMonth > 0) {
            holder.dateValue.text = item.dateOfMonth.toString() + ""
        } else {
            holder.dateValue.setBackgroundColor(context.resources.getColor(R.color.translucent))
            holder.dateValue.text = ""
        }
        if (item.number != 0) {
            var calendarNumber = view.findViewById<TextView>(R.id.calendarNumber)
            calendarNumber!!.setVisibility(View.VISIBLE)
            var mainView = view.findViewById<LinearLayout>(R.id.calendarMain)
            mainView.setBackgroundResource(R.drawable.shape_calender)
            calendarNumber = view.findViewById<TextView>(R.id.calendarNumber)
            calendarNumber!!.text = item.number.toString() + "部"

            // Clicking a day with entries posts that day's timestamp
            mainView.setOnClickListener { v ->
                val timeStamp = DateUtil.dateToStamp(item.year.toString() + "-" + item.month + "-" + item.dateOfMonth, "yyyy-MM-dd")
                EventBus.getDefault().post(TimeEvent(timeStamp))
            }
        } else {
            var calendarNumber = view.findViewById<TextView>(R.id.calendarNumber)
            calendarNumber!!.setVisibility(View.GONE)
            var mainView = view.findViewById<LinearLayout>(R.id.calendarMain)
            // The background and click listener are reset here because a recycled view may come
            // from a cell that had entries.
            mainView.setBackgroundResource(0)
            mainView.setOnClickListener(null)
        }

        return view
    }

    class ViewHolder(viewItem: View) {
        var dateValue: TextView


        init {

            dateValue = viewItem.findViewById<TextView>(R.id.calendarValue)
        }
    }

}
