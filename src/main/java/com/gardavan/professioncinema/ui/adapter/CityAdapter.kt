/*
 * Shows a list of cities, one per row from item_select_city, with the selected city highlighted.
 * onBindViewData tags the row, takes the CityInfo at that position from mData and passes it to the
 * holder's setValue, which writes the name and picks colors from isSelect.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.CityInfo

class CityAdapter(context/* 上下文 */
                  : Context, mData: List<CityInfo>/* 数据源 */) : RecycleAdapter<CityAdapter.CityViewHold>(context) {
    class CityViewHold(itemView: View) : RecycleAdapter.ViewHolder(itemView) {

        /**
         * Both branches set the background and the text color, so a row that last showed the other
         * state is fully overwritten: selected gives a white background with black text, otherwise
         * main_2 with white text.
         */
        fun setValue(info: CityInfo, position: Int) {
            itemView.findViewById<TextView>(R.id.cityName).text = info.city
            if (info.isSelect) {
                itemView.findViewById<TextView>(R.id.cityName).setBackgroundColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.cityName).setTextColor(Color.BLACK)
            } else {
                itemView.findViewById<TextView>(R.id.cityName).setBackgroundResource(R.color.main_2)
                itemView.findViewById<TextView>(R.id.cityName).setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * 数据源
     */
    var mData: List<CityInfo> = mData

    override fun getCount(): Int {
        return mData.size
    }

    override fun onBindViewData(holder: CityViewHold, position: Int) {
        holder.itemView.tag = TYPE_CITY
        val info = mData[position]
        holder.setValue(info, position)
    }


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CityViewHold {
        return CityViewHold(getItemView(parent, R.layout.item_select_city))
    }

    companion object {
        /**
         * item的标识
         */
        val TYPE_CITY = 0
    }
}
