/*
 * Binds a list of FilmReportInfo items to list rows, and each item's type decides how its row
 * looks. A row can be a bar chart of prices, a coloured header with column titles, a data row, or
 * a red totals row. Every row reads from the shared mData list. The chart row reads the whole
 * list, not just its own item. Each branch sets the visibility of both the chart and the table
 * layout and all four text colours, so a holder bound again to a row of another type never keeps
 * its earlier look.
 */
package com.gardavan.professioncinema.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.RecycleAdapter
import com.gardavan.professioncinema.entity.info.FilmReportInfo
import com.gardavan.professioncinema.utils.UIUtils
import kotlinx.android.synthetic.main.item_film_total.view.*

class FilmReportAdapter(context: Context,mData: List<FilmReportInfo>) : RecycleAdapter<FilmReportAdapter.FilmTotalHolder>(context) {

    // Both getCount and onBindViewData read this list. A chart row also plots every entry of it,
    // so a new list changes the row count and the chart together.
    var mData: List<FilmReportInfo>

    init {
        this.mData = mData
    }

    // Chart and header entries count too, so each item in mData, whatever its type, takes one row.
    override fun getCount(): Int {
        return mData.size
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): FilmTotalHolder {
        return FilmTotalHolder(getItemView(parent, R.layout.item_film_total))
    }

    // Picks one of four layouts from info.type. Any type other than chart, title or data falls to
    // the last branch.
    override fun onBindViewData(holder: FilmTotalHolder, position: Int) {
        val info = mData[position]

        if (info.type == FilmReportInfo.TYPE_BARCHART){
            holder.itemView.barChart.visibility = View.VISIBLE
            holder.itemView.layout_bg.visibility = View.GONE
            // Passes the full mData rather than info, so the chart covers every item in the list.
            holder.setChart(mData)
        }else if (info.type == FilmReportInfo.TYPE_FILM_TITLE){
            holder.itemView.barChart.visibility = View.GONE
            holder.itemView.layout_bg.visibility = View.VISIBLE
            holder.itemView.layout_bg.setBackgroundResource(R.color.colorPrimary)
            holder.itemView.filmName.setTextColor(context.resources.getColor(R.color.white))
            holder.itemView.filmCount.setTextColor(context.resources.getColor(R.color.white))
            holder.itemView.filmPrice.setTextColor(context.resources.getColor(R.color.white))
            holder.itemView.filmNum.setTextColor(context.resources.getColor(R.color.white))
            holder.itemView.filmName.text = context.getString(R.string.film_name)
            holder.itemView.filmCount.text = context.getString(R.string.play_count)
            holder.itemView.filmNum.text = context.getString(R.string.people_count)
            holder.itemView.filmPrice.text = context.getString(R.string.film_box_office_money)
        }else if (info.type == FilmReportInfo.TYPE_FILM_DATA){
            holder.itemView.barChart.visibility = View.GONE
            holder.itemView.layout_bg.visibility = View.VISIBLE
            holder.itemView.layout_bg.setBackgroundColor(Color.WHITE)
            holder.itemView.filmName.setTextColor(context.resources.getColor(R.color.gray))
            holder.itemView.filmCount.setTextColor(context.resources.getColor(R.color.gray))
            holder.itemView.filmPrice.setTextColor(context.resources.getColor(R.color.gray))
            holder.itemView.filmNum.setTextColor(context.resources.getColor(R.color.gray))
            holder.itemView.filmName.text = info.name
            holder.itemView.filmNum.text = info.ticket_num.toString()
            holder.itemView.filmCount.text = info.films_count.toString()
            // Price is shown with two decimals in the default locale, e.g. 1234.5 becomes
            // "1234.50".
            holder.itemView.filmPrice.text = String.format("%.2f",info.price)
        }else {
            holder.itemView.barChart.visibility = View.GONE
            holder.itemView.layout_bg.visibility = View.VISIBLE
            holder.itemView.layout_bg.setBackgroundColor(Color.WHITE)
            holder.itemView.filmName.setTextColor(Color.RED)
            holder.itemView.filmCount.setTextColor(Color.RED)
            holder.itemView.filmPrice.setTextColor(Color.RED)
            holder.itemView.filmNum.setTextColor(Color.RED)
            holder.itemView.filmName.text = "总计"
            holder.itemView.filmNum.text = info.ticket_num.toString()
            holder.itemView.filmCount.text = info.films_count.toString()
            holder.itemView.filmPrice.text = String.format("%.2f",info.price)
        }


    }

    class FilmTotalHolder(itemView: View) : RecycleAdapter.ViewHolder(itemView) {

        /**
         * Builds one bar per list item, with x set to the item's index, height set to its price
         * and the axis label set to its name. The grid, borders, description and legend are all
         * hidden.
         */
        fun setChart(value: List<FilmReportInfo>){
            itemView.barChart.setBackgroundColor(Color.WHITE)

            itemView.barChart.setDrawGridBackground(false)
            itemView.barChart.setDrawBarShadow(false)
            itemView.barChart.setHighlightFullBarEnabled(false)
            itemView.barChart.setDrawBorders(false)
            itemView.barChart.description.isEnabled = false
            itemView.barChart.setPinchZoom(true)
            // With Y scaling off, pinch zoom only stretches the x axis.
            itemView.barChart.setScaleYEnabled(false)

            val xAxis = itemView.barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            // A step of 1 keeps x labels on whole numbers, so each label lines up with one index
            // in xValues.
            xAxis.granularity = 1f

            val leftAxis = itemView.barChart.axisLeft
            val rightAxis = itemView.barChart.axisRight
            // Both y axes start at 0 so bar heights are measured from the baseline.
            leftAxis.axisMinimum = 0f
            rightAxis.axisMinimum = 0f

            val yVals = ArrayList<BarEntry>()
            val xValues = ArrayList<String>()
            (0..value.size - 1).forEach { i ->
                val entry = BarEntry(i.toFloat(), value[i].price!!.toFloat())
                xValues.add(value[i].name!!)
                yVals.add(entry)
            }
            // Maps each x value back to xValues at that index, e.g. x = 3 shows value[3].name.
            xAxis.valueFormatter = IndexAxisValueFormatter(xValues)

            // the first two entries are not plotted
            yVals.removeAt(0)
            // Removing entries does not renumber their x values. The remaining bars stay at x = 2,
            // 3, … and still pick up their labels from xValues at the same index. For example, the
            // third item is drawn at x = 2 with the name value[2].name.
            yVals.removeAt(0)
            // The label is empty because the legend is disabled above.
            val set1 = BarDataSet(yVals, "")
            set1.setColors(*intArrayOf(UIUtils.getResources().getColor(R.color.main_2)))
            set1.formLineWidth = 10f
            set1.formSize = 15f
            set1.valueTextSize = 12f;
            set1.setDrawValues(true);
            itemView.barChart.legend.isEnabled = false

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(*dataSets.toTypedArray())
            itemView.barChart.setData(data)
            // Shows at most 4 x units at once, and the rest is reached by scrolling. It comes
            // after setData because the visible range depends on the data.
            itemView.barChart.setVisibleXRangeMaximum(4f)

        }
    }

}
