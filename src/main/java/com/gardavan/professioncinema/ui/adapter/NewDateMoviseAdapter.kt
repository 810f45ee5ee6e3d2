/*
 * Shows a mixed list of FilmEntity rows: a calendar header, date titles and film entries. The init
 * block links each item type to its layout, and convert chooses what to bind from the holder's
 * view type. A film row looks at the entry after it to decide whether its item_v view is shown.
 */
package com.gardavan.professioncinema.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.entity.FilmEntity
import com.gardavan.professioncinema.utils.DateUtil
import com.gardavan.professioncinema.weight.CustomCalendarView

import java.util.Calendar
import java.util.Date

class NewDateMoviseAdapter(data: List<FilmEntity>?) : BaseMultiItemQuickAdapter<FilmEntity, BaseViewHolder>(data) {
    init {
        addItemType(FilmEntity.TYPE_DATE_SELECT, R.layout.item_date_movise_calender)
        addItemType(FilmEntity.TYPE_DATE, R.layout.item_date_movise_title)
        addItemType(FilmEntity.TYPE_FILM, R.layout.item_date_movise_film)
    }

    override fun convert(helper: BaseViewHolder?, item: FilmEntity?) {
        // The holder is forced non-null, so a null holder throws here.
        when (helper!!.itemViewType) {
            FilmEntity.TYPE_DATE_SELECT -> {
                // A zero time falls back to the current year and month. Otherwise time
                // is passed as the year and number as the month. Both must be non-null, or the !!
                // throws.
                if (item!!.time == 0) {
                    // Calendar.MONTH is zero-based, so January is passed as 0.
                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    helper.itemView.findViewById<CustomCalendarView>(R.id.calendarView).setDayNumber(item.filmNumber, calendar[Calendar.YEAR], calendar[Calendar.MONTH])
                } else helper.itemView.findViewById<CustomCalendarView>(R.id.calendarView).setDayNumber(item.filmNumber, item.time!!, item.number!!)
            }
            FilmEntity.TYPE_DATE -> {
                // The time is widened to Long before formatting, and a null time throws.
                helper.itemView.findViewById<TextView>(R.id.itemTitle).text = DateUtil.getDateStringByTimeSTamp(item!!.time!!.toLong())
            }
            FilmEntity.TYPE_FILM -> {
                val position = helper.layoutPosition

                // The size check stops the lookup past the end of the list. With 5 rows, position
                // 4 gets false without reading any further. Position 2 also gets false when row 3
                // is TYPE_DATE.
                val showItem = position != mData.size -1 && (mData[position + 1]?.itemType != FilmEntity.TYPE_DATE)
                helper.itemView.findViewById<View>(R.id.item_v).visibility = if (showItem) View.VISIBLE else View.GONE

                // The cover path is appended to a fixed host, and the placeholder image shows
                // while the load runs.
                Glide.with(mContext)
                        .load("http://boss.cinema.example" + item!!.cover)
                        .placeholder(R.drawable.image_default)
                        .into(helper.itemView.findViewById<ImageView>(R.id.iv_film_cover))
                helper.itemView.findViewById<TextView>(R.id.tv_film_name).text = item.name
                helper.itemView.findViewById<TextView>(R.id.tv_film_type).text = item.tags
                // A null number prints as "null", because toString on a nullable value does not
                // throw.
                helper.itemView.findViewById<TextView>(R.id.filmSeeCount).text = item.number.toString()
            }
        }
    }

}
