/*
 * Binds a vertical list of VIP rows, each shown as one of three views chosen by its type: a KPI
 * table with a totals row, a seven-tab selector, or a title list. For table rows, onBindViewData
 * fills the shared list field with a header entry, one entry per VIP record and a summed total
 * entry. It then hands that list to a KpiAdapter. When the KpiAdapter reports a column toggle,
 * reorderData sorts only the middle entries in place and the inner adapter is refreshed. Tab
 * selections leave this adapter as KpiEvent posts on the default EventBus.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.KpiEntity
import com.gardavan.professioncinema.entity.bean.VipBean
import com.gardavan.professioncinema.entity.info.KpiEvent
import com.gardavan.professioncinema.entity.info.VipInfo
import kotlinx.android.synthetic.main.item_vip.view.*
import org.greenrobot.eventbus.EventBus

/**
 * The row count is the size of mData, and each item_vip row holds all three child views, of which
 * only one is made visible per bind.
 */
class VipAdapter(context: Context, var mData: List<VipInfo>) : RecycleAdapter<VipAdapter.VipHolder>(context) {
    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Shared by every form row: each form bind clears and rebuilds it, and reorderData sorts it in
     * place. The layout is kept as header first, total last, with the records in between.
     */
    var list = ArrayList<KpiEntity>()

    override fun onBindViewData(holder: VipHolder, position: Int) {

        val vipInfo = mData[position]

        // Each branch sets the visibility of all three child views, so a recycled holder never
        // shows a view left over from another row type.
        if (vipInfo.type == VipInfo.TYPE_FORM) {
            list.clear()
            holder.itemView.mRecycle.visibility = View.VISIBLE
            holder.itemView.mTab.visibility = View.GONE
            holder.itemView.mTabRecycle.visibility = View.GONE

            val layoutManager = LinearLayoutManager(context)
            holder.itemView.mRecycle.layoutManager = layoutManager

            // The header entry has kind 0 and no data. The records are kind 1 and the total is
            // kind 2, and reorderData relies on the header staying at index 0.
            list.add(KpiEntity(0, null))

            var totalPayTotal = 0;
            var totalRegisterTotal = 0;
            var total_price = 0f
            var sumScore_price = 0
            var sum_balance = 0.0
            for (tempData in vipInfo.vipBean!!.vipInfoList!!) {

                totalRegisterTotal += tempData.register_vip_total!!.toInt()
                totalPayTotal += tempData.payment_vip_total!!.toInt()

                var total_priceTemp = tempData.total_price
                var score_price = tempData.score_price

                // A null total_price adds nothing to the sum, and the row is built with 0f
                // instead, so its own entry and the later sort never see null. score_price gets
                // the same treatment below.
                if (tempData.total_price != null) {
                    total_price += tempData.total_price!!
                } else {
                    total_priceTemp = 0f
                }
                sum_balance += tempData.balance!!.toDouble()
                if (tempData.score_price != null) {
                    sumScore_price += tempData.score_price!!
                } else {
                    score_price = 0
                }
                list.add(KpiEntity(1, VipBean.vipInfo(tempData.id, tempData.title, total_priceTemp, score_price, tempData.payment_vip_total,
                        tempData.register_vip_total, tempData.balance, tempData.conversion_rate, tempData.spp, tempData.spot_purchase_rate, tempData.sales_proportion)))
            }

            Log.e("total_price", "1:" + total_price + " 2:" + sumScore_price + " 3:" + totalPayTotal + " 4:" + totalRegisterTotal + " 5:" + sum_balance)

            // Example: two records with payments "3" and "5" and balances "1.5" and "2.25" give a
            // total entry with payment "8" and balance "3.75". The balance is formatted to two
            // decimals, and conversion_rate is fixed at 0.0.
            var total = VipBean.vipInfo("", "", total_price, sumScore_price, totalPayTotal.toString(), totalRegisterTotal.toString(), String.format("%.2f", sum_balance), 0.0, "", "", "")
            list.add(KpiEntity(2, total))

            var kpiAdapter = KpiAdapter(list)
            holder.itemView.mRecycle.adapter = kpiAdapter
            // The callback sorts the shared list first and only then refreshes the inner adapter,
            // so the new order is drawn.
            kpiAdapter.setChangePlainSequenceData(object : KpiAdapter.ChangePlainSequenceData {
                override fun ChangePlainSequence(type: Int, isChecked: Boolean) {
                    reorderData(type, isChecked)
                    kpiAdapter.notifyDataSetChanged()
                }
            })

        } else if (vipInfo.type == VipInfo.TYPE_TAB) {
            holder.itemView.mRecycle.visibility = View.GONE
            holder.itemView.mTab.visibility = View.VISIBLE
            holder.itemView.mTabRecycle.visibility = View.GONE
            // Tabs and the listener are added only when the layout does not already hold seven
            // tabs. A fresh holder goes from 0 to 7, and a rebound holder skips this block, so it
            // gains no duplicate tabs or listeners.
            if (holder.itemView.mTab.tabCount != 7) {

                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.film_box_office_tv)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.goods_tv)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.vip_tv)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.goods_meal)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.recharge_amount)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.box_office_proportions)))
                holder.itemView.mTab.addTab(holder.itemView.mTab.newTab().setText(context.getString(R.string.total_goods_price_tv)))
                holder.itemView.mTab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                    override fun onTabReselected(p0: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(p0: TabLayout.Tab?) {

                    }

                    override fun onTabSelected(p0: TabLayout.Tab?) {
                        // The tab position is shifted to start at 1, so the first tab posts
                        // KpiEvent(1) and the seventh posts KpiEvent(7).
                        EventBus.getDefault().post(KpiEvent(p0!!.position + 1))
                    }
                })
            }

            // vipInfo.tab is used as a zero-based index, and getTabAt returns null when it is out
            // of range, so nothing is selected then. Selecting a tab that is not already selected
            // runs the listener above.
            holder.itemView.mTab.getTabAt(vipInfo.tab!!)?.select()
        } else if (vipInfo.type == VipInfo.TYPE_TITLE) {
            holder.itemView.mRecycle.visibility = View.GONE
            holder.itemView.mTab.visibility = View.GONE
            holder.itemView.mTabRecycle.visibility = View.VISIBLE

            val layoutManager = LinearLayoutManager(context)
            holder.itemView.mTabRecycle.layoutManager = layoutManager

            // The title view gets its own adapter over vipInfo.kpiList, independent of the shared
            // list.
            var kpiTabAdapter = KpiTabAdapter(vipInfo.kpiList)
            holder.itemView.mTabRecycle.adapter = kpiTabAdapter
        }


    }

    /**
     * Every row type inflates the same item_vip layout, so viewType is not used.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipHolder {
        return VipHolder(getItemView(parent, R.layout.item_vip))
    }


    class VipHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView)

    /**
     * type picks the column: 1 register, 2 payment, 3 balance, 4 total price, 5 score price, 6
     * conversion rate, 7 spp, 8 spot purchase rate, 9 sales proportion. reorder true sorts
     * ascending and false sorts descending. Any other type leaves the order unchanged but still
     * removes and restores the ends.
     */
    fun reorderData(type: Int, reorder: Boolean) {

        /**
         * The list must hold at least the header and the total entry, or these lookups throw.
         */
        var first = list[0]
        var last = list[list.size - 1]

        /**
         * Once index 0 is removed, the total entry is the last element of the shorter list, so the
         * second removal takes it.
         */
        list.removeAt(0)
        list.removeAt(list.size - 1)

        if (type == 1) {
            if (reorder) {
                if (list.size > 1) {

                    // String fields are parsed before sorting, so they compare numerically. As
                    // sortBy is stable, records with equal values keep their relative order.
                    list.sortBy { it.vipInfo.register_vip_total!!.toInt() }
                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.register_vip_total!!.toInt() }
                }
            }
        } else if (type == 2) {//付费
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.payment_vip_total!!.toInt() }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.payment_vip_total!!.toInt() }
                }
            }
        } else if (type == 3) {
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.balance!!.toFloat() }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.balance!!.toFloat() }
                }
            }
        } else if (type == 4) {
            if (reorder) {
                if (list.size > 1) {

                    list.sortBy { it.vipInfo.total_price!! }
                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.total_price!! }
                }
            }
        } else if (type == 5) {
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.score_price!! }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.score_price!! }
                }
            }
        } else if (type == 6) {
            if (reorder) {
                if (list.size > 1) {

                    // conversion_rate is compared as is, without the parsing or null assertion the
                    // other columns use.
                    list.sortBy { it.vipInfo.conversion_rate }
                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.conversion_rate }
                }
            }
        } else if (type == 7) {
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.spp!!.toFloat() }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.spp!!.toFloat() }
                }
            }
        } else if (type == 8) {
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.spot_purchase_rate!!.toFloat() }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.spot_purchase_rate!!.toFloat() }
                }
            }
        } else if (type == 9) {
            if (reorder) {
                if (list.size > 1) {
                    list.sortBy { it.vipInfo.sales_proportion!!.toFloat() }

                }
            } else {
                if (list.size > 1) {
                    list.sortByDescending { it.vipInfo.sales_proportion!!.toFloat() }
                }
            }
        }

        /**
         * The header goes back to the front and the total to the end, restoring the layout the
         * inner adapter expects.
         */
        list.add(0, first)
        list.add(last)

    }

}
