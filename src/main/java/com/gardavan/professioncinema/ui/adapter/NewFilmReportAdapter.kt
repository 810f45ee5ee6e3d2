/*
 * Binds a multi-type film report list with three row kinds: one bar chart row, one header row of
 * six sort toggles, and film data rows. The chart plots every list entry's price against its name
 * and hides the first two bars. The header keeps its toggle state in six boolean flags. It reads
 * them from the bound item but writes them back to the first list entry, so the checkboxes are
 * restored when the row is bound again. Each header click unchecks the other five toggles, flips
 * its own and posts a FilmReportReorderEvent. The event carries the column code (1 to 6) and the
 * new checked state, for an EventBus subscriber to act on.
 */
package com.gardavan.professioncinema.ui.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.entity.FilmReportEntity
import com.gardavan.professioncinema.entity.info.FilmReportInfo
import com.gardavan.professioncinema.entity.info.FilmReportReorderEvent
import com.gardavan.professioncinema.utils.UIUtils

import org.greenrobot.eventbus.EventBus

/**
 * 描述：影片报表排序筛选适配器
 */
class NewFilmReportAdapter(data: MutableList<FilmReportEntity>?) :
    BaseMultiItemQuickAdapter<FilmReportEntity, BaseViewHolder>(data) {

    /**
     * Maps each item type to its row layout; the base adapter picks the layout from the type each
     * FilmReportEntity reports, and an unregistered type has no layout here.
     */
    init {
        addItemType(FilmReportInfo.TYPE_BARCHART, R.layout.item_film_report_barchat)
        addItemType(FilmReportInfo.TYPE_FILM_TITLE, R.layout.item_film_report_title)
        addItemType(FilmReportInfo.TYPE_FILM_DATA, R.layout.item_film_report_data)
    }

    /**
     * Dispatches on the view type of the holder rather than on the item; helper is assumed
     * non-null, and the header and data branches also force item to be non-null.
     */
    override fun convert(helper: BaseViewHolder?, item: FilmReportEntity?) {
        when (helper!!.itemViewType) {
            FilmReportInfo.TYPE_BARCHART -> {
                // The chart is restyled on every bind, and the order of calls only matters in that
                // data is set before the visible range is limited at the end.
                val barChart: BarChart = helper.itemView.findViewById(R.id.barChart)
                barChart.setBackgroundColor(Color.WHITE)
                barChart.setDrawGridBackground(false)
                barChart.setDrawBarShadow(false)
                barChart.setHighlightFullBarEnabled(false)
                barChart.setDrawBorders(false)
                val description = barChart.description
                description.isEnabled = false
                // Pinch zoom is on but Y scaling is off, so the user can only stretch and scroll
                // the bars horizontally.
                barChart.setPinchZoom(true)
                barChart.setScaleYEnabled(false)

                val xAxis = barChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                // A granularity of 1 keeps axis labels on whole x values, so each index label from
                // the formatter below appears once and never at fractional positions.
                xAxis.granularity = 1f
                val leftAxis = barChart.axisLeft
                val rightAxis = barChart.axisRight
                // Both axes start at zero so bar heights read from a common baseline.
                leftAxis.axisMinimum = 0f
                rightAxis.axisMinimum = 0f

                val barEntries: MutableList<BarEntry> = ArrayList()
                val indicators: MutableList<String> = ArrayList()
                // Iterates over the whole adapter list, including non-data rows, using the list
                // index as the x value; every entry therefore needs a non-null price and name, or
                // the !! throws. For example, five entries give bars at x = 0, 1, 2, 3, 4 with
                // labels indicators[0..4].
                for (i in 0..(mData.size-1)) {
                    val barEntry =
                        BarEntry(i.toFloat(), mData[i].price!!.toFloat())
                    indicators.add(mData[i].name!!)
                    barEntries.add(barEntry)
                }
                //X轴显示对应的描述
                xAxis.valueFormatter = IndexAxisValueFormatter(indicators)
                //清空数据，使得其不显示在图表上
                barEntries.removeAt(0)
                // After both removals the remaining bars keep their original x values, so with
                // five entries bars 2, 3, 4 still line up with labels indicators[2..4]. A list
                // with fewer than two entries makes removeAt throw IndexOutOfBoundsException.
                barEntries.removeAt(0)
                // The label is empty because the legend is switched off a few lines below.
                val set = BarDataSet(barEntries, "")
                set.setColors(
                    UIUtils.getResources().getColor(R.color.main_2)
                )
                set.formLineWidth = 10f
                set.formSize = 15f
                set.valueTextSize = 12f
                // Draws each bar's price above it at the 12f text size set just before.
                set.setDrawValues(true)
                val legend = barChart.legend
                legend.isEnabled = false
                val dataSets: MutableList<IBarDataSet> = ArrayList()
                dataSets.add(set)
                // Spreads the single data set into BarData's vararg constructor; more sets added
                // to dataSets would be drawn side by side in the same chart.
                val data = BarData(*dataSets.toTypedArray())
                barChart.setData(data)
                //设置柱状图一屏中最多显示个数，超出屏幕就可滑动
                barChart.setVisibleXRangeMaximum(4f)
            }
            FilmReportInfo.TYPE_FILM_TITLE -> {
                // Restores each toggle from the bound item's flags; any null flag throws here, so
                // every header entity needs all six flags set.
                val filmCountView: CheckBox = helper.itemView.findViewById(R.id.filmCountCheckBox)
                filmCountView.isChecked = item!!.oneCheck!!
                val filmNumCheckBox: CheckBox = helper.itemView.findViewById(R.id.filmNumCheckBox)
                filmNumCheckBox.isChecked = item.twoCheck!!
                val filmPriceCheckBox: CheckBox =
                    helper.itemView.findViewById(R.id.filmPriceCheckBox)
                filmPriceCheckBox.isChecked = item.threeCheck!!
                val boxOfficeRatioCheckBox: CheckBox =
                    helper.itemView.findViewById(R.id.boxOfficeRatioCheckBox)
                boxOfficeRatioCheckBox.isChecked = item.fourCheck!!
                val layoutRatioCheckBox: CheckBox =
                    helper.itemView.findViewById(R.id.layoutRatioCheckBox)
                layoutRatioCheckBox.isChecked = item.fiveCheck!!
                val averageIncomeCheckBox: CheckBox =
                    helper.itemView.findViewById(R.id.averageIncomeCheckBox)
                averageIncomeCheckBox.isChecked = item.sixCheck!!
                // Clears the other five checkboxes first, then flips this one, then copies the new
                // state into the first list entry and posts code 1. filmCountView is the same view
                // as the one looked up, so the flag and the event see the flipped value. A second
                // click on an already checked column unchecks it and posts false.
                helper.itemView.findViewById<RelativeLayout>(R.id.filmCountLayout).setOnClickListener {
                    helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox).setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                        .setChecked(!filmCountView.isChecked)
                    mData.get(0).oneCheck = filmCountView.isChecked
                    mData.get(0).twoCheck = false
                    mData.get(0).threeCheck = false
                    mData.get(0).fourCheck = false
                    mData.get(0).fiveCheck = false
                    mData.get(0).sixCheck = false
                    EventBus.getDefault().post(
                        FilmReportReorderEvent(
                            1,
                            filmCountView.isChecked
                        )
                    )
                }
                // Same exclusive toggle as the first column, for filmNumCheckBox; stores the
                // result in twoCheck and posts code 2.
                helper.itemView.findViewById<RelativeLayout>(R.id.filmNumLayout).setOnClickListener {
                    helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                        .setChecked(false)
                    helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox)
                        .setChecked(!filmNumCheckBox.isChecked)
                    mData.get(0).twoCheck = filmNumCheckBox.isChecked
                    mData.get(0).oneCheck = false
                    mData.get(0).threeCheck = false
                    mData.get(0).fourCheck = false
                    mData.get(0).fiveCheck = false
                    mData.get(0).sixCheck = false
                    EventBus.getDefault().post(
                        FilmReportReorderEvent(
                            2,
                            filmNumCheckBox.isChecked
                        )
                    )
                }
                // Exclusive toggle for the price column; stores threeCheck, clears the other five
                // flags and posts code 3 with the new state.
                helper.itemView.findViewById<RelativeLayout>(R.id.filmPriceLayout)
                    .setOnClickListener {
                        helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                            .setChecked(!filmPriceCheckBox.isChecked)
                        mData.get(0).threeCheck = filmPriceCheckBox.isChecked
                        mData.get(0).oneCheck = false
                        mData.get(0).twoCheck = false
                        mData.get(0).fourCheck = false
                        mData.get(0).fiveCheck = false
                        mData.get(0).sixCheck = false
                        EventBus.getDefault().post(
                            FilmReportReorderEvent(
                                3,
                                filmPriceCheckBox.isChecked
                            )
                        )
                    }
                // Exclusive toggle for the box office ratio column; stores fourCheck, clears the
                // rest and posts code 4.
                helper.itemView.findViewById<RelativeLayout>(R.id.boxOfficeRatioLayout)
                    .setOnClickListener {
                        helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                            .setChecked(!boxOfficeRatioCheckBox.isChecked)
                        mData.get(0).fourCheck = boxOfficeRatioCheckBox.isChecked
                        mData.get(0).oneCheck = false
                        mData.get(0).twoCheck = false
                        mData.get(0).threeCheck = false
                        mData.get(0).fiveCheck = false
                        mData.get(0).sixCheck = false
                        EventBus.getDefault().post(
                            FilmReportReorderEvent(
                                4,
                                boxOfficeRatioCheckBox.isChecked
                            )
                        )
                    }
                // Exclusive toggle for the layout ratio column; stores fiveCheck, clears the rest
                // and posts code 5.
                helper.itemView.findViewById<RelativeLayout>(R.id.layoutRatioLayout)
                    .setOnClickListener {
                        helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                            .setChecked(!layoutRatioCheckBox.isChecked)
                        mData.get(0).fiveCheck = layoutRatioCheckBox.isChecked
                        mData.get(0).oneCheck = false
                        mData.get(0).twoCheck = false
                        mData.get(0).threeCheck = false
                        mData.get(0).fourCheck = false
                        mData.get(0).sixCheck = false
                        EventBus.getDefault().post(
                            FilmReportReorderEvent(
                                5,
                                layoutRatioCheckBox.isChecked
                            )
                        )
                    }
                // Exclusive toggle for the average income column; stores sixCheck, clears the rest
                // and posts code 6. Each bind replaces the earlier listener, so a recycled header
                // never keeps a stale handler.
                helper.itemView.findViewById<RelativeLayout>(R.id.averageIncomeLayout)
                    .setOnClickListener {
                        helper.itemView.findViewById<CheckBox>(R.id.filmNumCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmCountCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.filmPriceCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.boxOfficeRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.layoutRatioCheckBox)
                            .setChecked(false)
                        helper.itemView.findViewById<CheckBox>(R.id.averageIncomeCheckBox)
                            .setChecked(!averageIncomeCheckBox.isChecked)
                        mData.get(0).sixCheck = averageIncomeCheckBox.isChecked
                        mData.get(0).oneCheck = false
                        mData.get(0).twoCheck = false
                        mData.get(0).threeCheck = false
                        mData.get(0).fourCheck = false
                        mData.get(0).fiveCheck = false
                        EventBus.getDefault().post(
                            FilmReportReorderEvent(
                                6,
                                averageIncomeCheckBox.isChecked
                            )
                        )
                    }
            }
            FilmReportInfo.TYPE_FILM_DATA -> {
                // Formats the price with two decimals using the default locale, so some locales
                // show a comma separator; for example 35.5 becomes "35.50".
                val price: String = String.format("%.2f", item!!.price)
                // The ratio is scaled to a percentage before formatting, so 0.1234 becomes
                // "12.34". A null ratio skips the multiply, and Java's formatter then prints
                // "null".
                val boxOfficeRatio: String =
                    String.format("%.2f", item.box_office_ratio?.times(100))
                // Counts are shown with plain string conversion, while the two ratios get a
                // literal "%" suffix after their two-decimal value.
                helper.setText(R.id.filmName, item.name)
                    .setText(R.id.filmNum, "${item.ticket_num}")
                    .setText(R.id.filmCount, "${item.films_count}")
                    .setText(R.id.filmPrice, price)
                    .setText(R.id.boxOfficeRatio, "$boxOfficeRatio" + "%")
                    .setText(R.id.layoutRatio, String.format("%.2f", item.layout_ratio?.times(100)) + "%")
                    .setText(R.id.averageIncome, "${item.average_income}")
            }
        }
    }
}
