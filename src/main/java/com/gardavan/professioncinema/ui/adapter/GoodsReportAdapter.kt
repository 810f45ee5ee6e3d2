/*
 * Shows a list of GoodsReportInfo entries as rows of the item_goods_total layout, on top of
 * RecycleAdapter. The row count comes from mData, onCreateHolder inflates a GoodsTotalHolder
 * through getItemView, and onBindViewData prepares each reused row before the holder fills in its
 * text. A holder can write either a normal row (setValue) or a red total row (setTotal).
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.GoodsReportInfo
import com.gardavan.professioncinema.utils.NumberUtil

class GoodsReportAdapter(context: Context, var mData: List<GoodsReportInfo>) : RecycleAdapter<GoodsReportAdapter.GoodsTotalHolder>(context){

    /**
     * mData is a public var, so a list assigned later is read by the next count and bind.
     */
    override fun getCount() = mData.size

    class GoodsTotalHolder ( itemView: View): RecycleAdapter.ViewHolder(itemView) {
        fun setValue( info : GoodsReportInfo){
            // The type is appended in parentheses, e.g. name "Cola" with type "Large" shows
            // "Cola(Large)".
            itemView.findViewById<TextView>(R.id.mName).text = "${info.name }(${info.type})"
            itemView.findViewById<TextView>(R.id.mNumber).text = "${info.number}"
            itemView.findViewById<TextView>(R.id.mSell).text = NumberUtil.keepPlaceString(info.totalPrice)
        }
        /**
         * Paints all three fields red and shows the name without the type suffix, unlike setValue.
         */
        fun setTotal( info : GoodsReportInfo){
            itemView.findViewById<TextView>(R.id.mName).setTextColor(Color.RED)
            itemView.findViewById<TextView>(R.id.mNumber).setTextColor(Color.RED)
            itemView.findViewById<TextView>(R.id.mSell).setTextColor(Color.RED)
            itemView.findViewById<TextView>(R.id.mName).text = info.name
            itemView.findViewById<TextView>(R.id.mNumber).text = "${info.number}"
            itemView.findViewById<TextView>(R.id.mSell).text = NumberUtil.keepPlaceString(info.totalPrice)
        }
    }

    override fun onBindViewData(holder: GoodsTotalHolder, position: Int) {
        // The position must lie inside mData, or the index lookup throws.
        val info = mData[position]
        (holder.itemView.findViewById<TextView>(R.id.mName)).setTextColor(context.resources.getColor(R.color.text_normal))
        (holder.itemView.findViewById<TextView>(R.id.mNumber)).setTextColor(context.resources.getColor(R.color.text_normal))
        (holder.itemView.findViewById<TextView>(R.id.mSell)).setTextColor(context.resources.getColor(R.color.text_normal))
        // Bound views are reused, so the colours and background are reset on every bind. Without
        // this, red text left by setTotal would stay on an ordinary row.
        holder.itemView.setBackgroundResource(R.color.translucent)
        holder.setValue(info)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int) = GoodsTotalHolder(getItemView(parent, R.layout.item_goods_total))
}
