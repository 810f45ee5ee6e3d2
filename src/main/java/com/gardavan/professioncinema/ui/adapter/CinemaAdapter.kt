/*
 * Binds a list of cinema entries to rows built from item_filtrate_cinema, each showing one
 * cinema's title. getCount reads the size of mData on every call and binding indexes mData by
 * position, so a replacement list must cover every position bound after it is assigned.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.CityInfo

class CinemaAdapter(var mContext: Context/* 上下文 */
                    , mData: List<CityInfo.CinemasInfo>/* 数据源 */) : RecycleAdapter<CinemaAdapter.CinemaHolder>(mContext/* 上下文 */) {
    /**
     * 数据源
     */
    var mData: List<CityInfo.CinemasInfo> = mData

    class CinemaHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView)

    companion object {
        /**
         * Tag value stamped on every cinema row; only this class can change it.
         */
        var TYPE_CINEMA: Int = 1
            private set

    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun onBindViewData(holder: CinemaHolder, position: Int) {
        holder.itemView.tag = TYPE_CINEMA
        val info = mData[position]
        holder.itemView.findViewById<TextView>(R.id.cinemaTitle).text = info.title
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CinemaHolder {
        return CinemaHolder(getItemView(parent, R.layout.item_filtrate_cinema, false))
    }
}
