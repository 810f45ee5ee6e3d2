/*
 * Renders a mixed list of FilmInfo items as one of three row kinds chosen by type: a calendar for
 * TYPE_DATE_SELECT, a date heading for TYPE_DATE, and a film row for any other type, null
 * included. Each branch sets the visibility of itemTitle, itemFilmLayout and calendarView, so a
 * row reused from another kind shows only its own part.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.FilmInfo
import com.gardavan.professioncinema.utils.DateUtil
import kotlinx.android.synthetic.main.item_date_movise.view.*

import java.util.Calendar
import java.util.Date

class DateMoviseAdapter(context: Context/* 上下文 */
                        , mData: List<FilmInfo>/* 数据源 */) : RecycleAdapter<DateMoviseAdapter.DateMoviseHolder>(context) {
    override fun getCount(): Int {
        return mData.size
    }

    class DateMoviseHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView) {

    }

    /**
     * 数据源
     */
    var mData: List<FilmInfo> = mData

    override fun onBindViewData(holder: DateMoviseHolder, position: Int) {
        val info = mData[position]
        if (info.type != null && info.type == FilmInfo.TYPE_DATE_SELECT) {
            holder.itemView.itemTitle.visibility = View.GONE
            holder.itemView.itemFilmLayout.visibility = View.GONE
            holder.itemView.calendarView.visibility = View.VISIBLE
            // Without a count or time, fall back to the current year and month
            if ((info.number ?: 0) == 0 || (info.time ?: 0) == 0) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                holder.itemView.calendarView.setDayNumber(info.filmNumber, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
            } else {
                // time and number take the same year and month slots as above.
                holder.itemView.calendarView.setDayNumber(info.filmNumber, info.time!!, info.number!!)
            }
        } else if (info.type != null && info.type == FilmInfo.TYPE_DATE) {
            holder.itemView.itemTitle.visibility = View.VISIBLE
            holder.itemView.itemFilmLayout.visibility = View.GONE
            holder.itemView.calendarView.visibility = View.GONE
            // TYPE_DATE items must carry a non-null time, read as a timestamp; a null time throws
            // here.
            holder.itemView.itemTitle.text = DateUtil.getDateStringByTimeSTamp(info.time!!.toLong())

        } else {
            // The divider item_v is hidden before a date heading and on the last row; the size
            // check comes first so position + 1 is never read past the end. For [date, film A,
            // film B, date, film C], A shows it while B and C hide it.
            if (position == mData.size - 1 || (mData[position + 1].type != null && mData[position + 1].type == FilmInfo.TYPE_DATE)) {
                holder.itemView.item_v.visibility = View.GONE
            } else {
                holder.itemView.item_v.visibility = View.VISIBLE
            }
            holder.itemView.itemTitle.visibility = View.GONE
            holder.itemView.itemFilmLayout.visibility = View.VISIBLE
            holder.itemView.calendarView.visibility = View.GONE
            // The cover path is appended to a fixed host string, with image_default shown until
            // the image arrives.
            Glide.with(getContext())
                    .load("http://cinema-admin.example" + info.cover)
                    .placeholder(R.drawable.image_default)
                    .into(holder.itemView.iv_film_cover)
            holder.itemView.tv_film_name.text = info.name
            holder.itemView.tv_film_type.text = info.tags
            holder.itemView.filmSeeCount.text=info.number.toString()
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): DateMoviseHolder {
        return DateMoviseHolder(getItemView(parent, R.layout.item_date_movise))
    }
}
