/*
 * Binds a list of BoxOfficeInfo records into rows that all share the item_box_office layout,
 * drawing each row as a pair of gauge widgets, a coloured header line or a label/value line.
 * onCreateHolder builds every holder from that one layout, and onBindViewData reads the record at
 * the given position and branches on its type. Gauge rows choose their six scale labels from
 * isBoss together with the record's flag, then hand each gauge a trimmed, parsed price.
 * Label/value rows choose their label from the adapter position alone, so each row's meaning is
 * fixed by its place in mData. Because holders are reused, each branch sets the visibility of both
 * the gauge layout and the text line itself.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.BoxOfficeInfo
import com.gardavan.professioncinema.weight.NewCreditSesameView

import java.math.BigDecimal

/**
 * isBoss is read on every bind and only affects gauge rows, where it selects one of two sets of
 * scale labels. mData is the live backing list: getCount and onBindViewData read it directly, so
 * any change to it must be followed by the usual adapter notify call before the rows match.
 */
class BoxOfficeAdapter(var mContext: Context, var isBoss: Boolean, var mData: MutableList<BoxOfficeInfo>) : RecycleAdapter<BoxOfficeAdapter.BoxOfficeViewHolder>(mContext) {

    /**
     * One row per record, with no extra header or footer rows, so adapter positions and mData
     * indices are the same numbers.
     */
    override fun getCount() = mData.size

    /**
     * Exactly one of three branches runs, chosen by mInfo.type. A null type or an unknown type
     * matches none of them and sets nothing on the holder.
     */
    override fun onBindViewData(holder: BoxOfficeViewHolder, position: Int) {
        var mInfo = mData.get(position)
        // Gauge branch: the gauge layout is shown and the text line is hidden, which undoes
        // whatever a reused holder last showed.
        if (null != mInfo.type && mInfo.type == BoxOfficeInfo.TYPE_FORM) {
            holder.itemView.findViewById<RelativeLayout>(R.id.form_layout).visibility= View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.filmContent).visibility= View.GONE

            // Each caption is the accumulative string resource with the raw total appended, for
            // example a goods_total of 12 gives that string followed by "12".
            holder.itemView.findViewById<TextView>(R.id.filmContent_tv).setText(context.getString(R.string.accumulative)+"${mInfo.box_office_total}")
            holder.itemView.findViewById<TextView>(R.id.goodContent_tv).setText(context.getString(R.string.accumulative)+"${mInfo.goods_total}")
            // drop the last character of each value before parsing it
            var greedTotal = mInfo.box_office_price?.substring(0, mInfo.box_office_price?.length!! - 1)
            // Both prices must be non-null and at least one character long, or the !! here throws.
            // The trimmed text must also parse as a float, or toFloat throws below. For example
            // "37.5X" becomes "37.5", which gives 37.5f.
            var deliTotal = mInfo.goods_price?.substring(0, mInfo.goods_price?.length!! - 1)
            // Both sides of this if set the same two gauges in the same way, and differ only in
            // the scale labels. Flag values other than 0, 1, 2 and 4 match no block, so the gauges
            // keep whatever scale and value they held before.
            if (isBoss){//店长
                if (null!=mInfo.flag&&mInfo.flag==0)
                {
                    // Each gauge takes a six-label scale that starts at 0 and rises in equal
                    // steps. The scale is assigned before the value on every gauge here, and every
                    // block keeps that order.
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "10", "20", "30", "40", "50")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "10", "20", "30", "40", "50")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }

                if (null!=mInfo.flag&&mInfo.flag==1)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "40", "80", "120", "160", "200")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "20", "40", "60", "80", "100")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
                if (null!=mInfo.flag&&mInfo.flag==2)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "100", "200", "300", "400", "500")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "40", "80", "120", "160", "200")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
                // The flag checks skip 3, so a record with flag 3 leaves both gauges unchanged.
                if (null!=mInfo.flag&&mInfo.flag==4)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "2000", "4000", "6000", "8000", "10000")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "400", "800", "1200", "1600", "2000")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
            }else{
                // This is the same flag dispatch as the branch above, but with smaller maxima. For
                // flag 0, form1 tops out at 2 here, against 50 above.
                if (null!=mInfo.flag&&mInfo.flag==0)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "0.4", "0.8", "1.2", "1.6", "2")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "0.2", "0.4", "0.6", "0.8", "1")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }

                if (null!=mInfo.flag&&mInfo.flag==1)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "1", "2", "3", "4", "5")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "0.4", "0.8", "1.2", "1.6", "2")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
                if (null!=mInfo.flag&&mInfo.flag==2)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "10", "20", "30", "40", "50")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "2", "4", "6", "8", "10")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
                if (null!=mInfo.flag&&mInfo.flag==4)
                {
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).sesameStr= arrayOf("0", "200", "400", "600", "800", "1000")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form1).setSesameValues(greedTotal!!.toFloat())
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).sesameStr= arrayOf("0", "20", "40", "60", "80", "100")
                    holder.itemView.findViewById<NewCreditSesameView>(R.id.form2).setSesameValues(deliTotal!!.toFloat())
                }
            }

        }else  if (null!=mInfo.type&& mInfo.type == BoxOfficeInfo.TYPE_TITLE){
            // Header branch: the text line is shown, the gauges are hidden, and the text line is
            // styled with a primary-colour background, white 15sp text and fixed label strings.
            holder.itemView.findViewById<RelativeLayout>(R.id.form_layout).visibility= View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.filmContent).visibility= View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.filmContent).setBackgroundResource(R.color.colorPrimary)
            holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.statistical_content))
            holder.itemView.findViewById<TextView>(R.id.contentTV).setTextColor(Color.WHITE)
            holder.itemView.findViewById<TextView>(R.id.contentTV).textSize=15F
            holder.itemView.findViewById<TextView>(R.id.resultTV).setText(getContext().getString(R.string.statistical_results))
            holder.itemView.findViewById<TextView>(R.id.resultTV).setTextColor(Color.WHITE)
            holder.itemView.findViewById<TextView>(R.id.resultTV).textSize=15F
        }else  if (null!=mInfo.type&& mInfo.type == BoxOfficeInfo.TYPE_DATE){
            // Date rows first undo the header styling, because a reused holder may still carry the
            // primary background, white text and 15sp size from a header row.
            holder.itemView.findViewById<LinearLayout>(R.id.filmContent).setBackgroundColor(Color.WHITE)
            holder.itemView.findViewById<TextView>(R.id.contentTV).textSize=14F
            holder.itemView.findViewById<TextView>(R.id.resultTV).textSize=14F
            holder.itemView.findViewById<TextView>(R.id.contentTV).setTextColor(Color.parseColor("#757575"))
            holder.itemView.findViewById<TextView>(R.id.resultTV).setTextColor(Color.parseColor("#757575"))

            holder.itemView.findViewById<RelativeLayout>(R.id.form_layout).visibility= View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.filmContent).visibility= View.VISIBLE
            // The label and the value come from the adapter position, not from the record. A date
            // row at position 0, 1 or beyond 22 gets the neutral styling but keeps whatever text
            // the reused holder last showed.
            if (position==2){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.order_total))
                // Positions 2 to 4 share one rule: a sum of at least 10000 is shown divided by
                // 10000 with the wan suffix, and anything smaller is shown as is with the money
                // suffix.
                var total = BigDecimal(10000)
                // Unlike the gauge branch, the prices are parsed here untrimmed.
                // BigDecimal(String) throws NumberFormatException unless the whole text is
                // numeric, and the !! throws on null.
                var orderTotal = BigDecimal(mInfo.box_office_price!!).add(BigDecimal(mInfo.goods_price!!))
                // compareTo returns -1, 0 or 1, so a result above -1 means orderTotal is at least
                // 10000.
                if (orderTotal.compareTo(total)>-1){
                    // The division keeps 2 decimal places and rounds half up. For example, 8000.5
                    // + 3000 gives 11000.5, and 11000.5 / 10000 = 1.10005, which rounds to 1.10.
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(orderTotal.divide(total,2,BigDecimal.ROUND_HALF_UP).toString()+mContext.getString(R.string.wan))
                }else{
                    // %.2f uses the default locale's decimal separator and rounds half up. So a
                    // total of 9999.999 stays on this side of the threshold yet is shown as
                    // "10000.00" with the money suffix.
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(String.format("%.2f", orderTotal)+mContext.getString(R.string.money))
                }

            } else if (position==3){
                // The same threshold and formatting as position 2, applied to the box office price
                // alone.
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.total_box_price_tv))
                var total = BigDecimal(10000)
                var orderTotal = BigDecimal(mInfo.box_office_price!!)
                if (orderTotal.compareTo(total)>-1){
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(orderTotal.divide(total,2,BigDecimal.ROUND_HALF_UP).toString()+mContext.getString(R.string.wan))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(String.format("%.2f", orderTotal)+mContext.getString(R.string.money))
                }

            }else if (position==4){
                // The same threshold and formatting as position 2, applied to the goods price
                // alone.
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.total_goods_price_tv))
                var total = BigDecimal(10000)
                var orderTotal = BigDecimal(mInfo.goods_price!!)
                if (orderTotal.compareTo(total)>-1){
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(orderTotal.divide(total,2,BigDecimal.ROUND_HALF_UP).toString()+mContext.getString(R.string.wan))
                }else{
                    holder.itemView.findViewById<TextView>(R.id.resultTV).setText(String.format("%.2f", orderTotal)+mContext.getString(R.string.money))
                }

            }else if (position==5){
                // Positions 5 to 22 show the record's string field exactly as stored, with no
                // parsing or formatting. The label here puts the literal "app" in front of the
                // resource text.
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText("app"+getContext().getString(R.string.box_office_proportion))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.box_office_proportion)
            }else if (position==6){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.goods_proportion))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.goods_proportion)
            }else if (position==7){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.personnel))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.person)
            }else if (position==8){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.average_fare))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.average_fare)
            }else if (position==9){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.attendance_rate))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.average_seat)
            }else if (position==10){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.spot_purchase_rate))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.spot_purchase_rate)
            }else if (position==11){
                // This label is a literal rather than a string resource, so it is not localised
                // along with the other labels.
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText("SPP")
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.spp)
            } else if (position==12){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.customer_unit_price))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.customer_unit_price)
            }else if (position==13){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.average_income))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.average_income)
            }  else if (position==14){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.single_screen_revenue))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.single_screen_revenue)
            } else if (position==15){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.single_seat_income))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.single_seat_income)
            } else if (position==16){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.add_common_vip))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.add_user)
            } else if (position==17){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.add_recharge_vip))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.payment_user)
            } else if (position==18){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.recharge_amount))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.payment_price)
            } else if (position==19){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.total_box_office_refund))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.box_office_price_refund)
            } else if (position==20){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.count_box_office_refund))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.box_office_price_refund_count)
            }  else if (position==21){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.total_goods_refund))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.goods_price_refund)
            } else if (position==22){
                holder.itemView.findViewById<TextView>(R.id.contentTV).setText(getContext().getString(R.string.count_goods_refund))
                holder.itemView.findViewById<TextView>(R.id.resultTV).setText(mInfo.goods_price_refund_count)
            }
        }

    }

    /**
     * Every row uses the same layout whatever viewType is. This is why each bind branch has to set
     * the visibility of both form_layout and filmContent.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BoxOfficeViewHolder {
        return BoxOfficeAdapter.BoxOfficeViewHolder(getItemView(parent, R.layout.item_box_office));
    }

    /**
     * The holder adds nothing to the base holder. Views are looked up through
     * itemView.findViewById on each bind rather than being cached here.
     */
    class BoxOfficeViewHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView)
}
