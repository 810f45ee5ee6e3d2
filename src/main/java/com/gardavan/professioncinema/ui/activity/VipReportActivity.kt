/*
 * Drives a report screen whose list rows come from the presenter's shared mData list. A
 * date-selection fragment reports a chosen range through selectDate, which loads report and KPI
 * data together. KPI switches arrive as KpiEvent on the main thread and reload only the KPI data
 * for the active period. The presenter's callbacks close the progress indicator and redraw the
 * list. openDateSelect saves the period type to preferences and opens a date picker dialog, whose
 * result is written back into the fragment's week, month, quarter or year text.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.Toast

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.info.KpiEvent
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.KpiVo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.presenter.VipReportPresenter
import com.gardavan.professioncinema.ui.adapter.VipAdapter
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.ui.fragment.VipDateSelectFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.ISelectDate
import com.gardavan.professioncinema.view.IVipReport

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipReportActivity : MVPActivity<VipReportPresenter>(), ISelectDate, IVipReport {

    /**
     * Holds the stored start and end times for each period, which changeKpi(event) reads when
     * rebuilding a KPI request.
     */
    var fragment: VipDateSelectFragment? = null

    override fun showValue(info: MutableList<VipInfo>) {
        presenter.closeProgress(this)
        // Writes the current zero-based KPI index into the second data item before redrawing every
        // row, so mData must hold at least two items.
        presenter.mData[1].tab = type
        adapter?.notifyDataSetChanged()
    }

    override fun changeKpi() {
        presenter.closeProgress(this)
        // Redraws only position 2, so the KPI result must sit in the third item of
        // presenter.mData.
        adapter?.notifyItemChanged(2)
    }

    override fun onError(message: String) {
        presenter.closeProgress(this)
        // The progress indicator is closed first so it does not stay over the fixed failure toast.
        ToastUtil.showText(this, "请求失败")
    }

    override fun onComplete() {
        presenter.closeProgress(this)
    }

    /**
     * 时间选择类型
     */
    var dateFlag = 1

    /**
     * KPI选择类型
     */
    var kpiFlag = 1

    var adapter: VipAdapter? = null

    /**
     * Zero-based KPI index derived as kpiFlag - 1; for example, kpiFlag 3 gives 2, which showValue
     * copies into mData[1].tab.
     */
    var type = 0

    override fun initPresenter(): VipReportPresenter {
        return VipReportPresenter(this)
    }

    override fun initContentView(): Int {
        return R.layout.activity_movise_box
    }

    override fun initData() {
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; without this, changeKpi(event) never receives
        // KpiEvent.
        EventBus.getDefault().register(this)
        fragment = VipDateSelectFragment()
        //时间类型回调
        fragment?.selectDate = this
        initFragment(fragment!!, "Title")
        // share must be set here before openDateSelect, which dereferences it with !!.
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        findViewById<ImageView>(R.id.mTitleLeft).setOnClickListener { finish() }
        initRecycle()
    }

    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        presenter.showProgress(this)
        dateFlag = flag
        // Both requests get the same range as decimal strings, and KpiVo also carries the current
        // kpiFlag so the chosen KPI is kept after a date change.
        presenter.getAllData(ReportVo(startTime.toString(), endTime.toString()), KpiVo(dateFlag, kpiFlag, startTime.toString(), endTime.toString()))

    }

    fun initRecycle() {
        findViewById<RecyclerView>(R.id.mRecycle).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mRecycle).setHasFixedSize(true)
        // The adapter is handed the presenter's own mData list, so data the presenter puts there
        // shows after the notify calls.
        adapter = VipAdapter(mContext, presenter.mData)
        findViewById<RecyclerView>(R.id.mRecycle).adapter = adapter
    }

    /**
     * kpi选择回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeKpi(event: KpiEvent) {
        // event.type must be non-null or this line throws.
        kpiFlag = event.type!!
        type = kpiFlag - 1
        presenter.showProgress(this)
        // dateFlag picks which stored range is sent: 1 week, 2 month, 3 quarter, 4 year.
        if (dateFlag == 1) {
            presenter.kpiReport(KpiVo(dateFlag, kpiFlag, fragment?.weekStartTime.toString(), fragment?.weekEndTime.toString()))
        } else if (dateFlag == 2) {
            presenter.kpiReport(KpiVo(dateFlag, kpiFlag, fragment?.monthStartTime.toString(), fragment?.monthEndTime.toString()))
        } else if (dateFlag == 3) {
            presenter.kpiReport(KpiVo(dateFlag, kpiFlag, fragment?.quarterStartTime.toString(), fragment?.quarterEndTime.toString()))
        } else if (dateFlag == 4) {
            presenter.kpiReport(KpiVo(dateFlag, kpiFlag, fragment?.yearStartTime.toString(), fragment?.yearEndTime.toString()))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    var share: SharedPreferences? = null

    /**
     * 选择时间
     */
    override fun openDateSelect() {
        val editor = share!!.edit()
        // Saved as dateFlag + 4, so week (1) becomes 5 and year (4) becomes 8. commit writes it
        // before the picker opens.
        editor.putInt("time_type", dateFlag + 4)
        editor.commit()
        //选择时间
        val mDateRecuPickerFragment = SublimePickerFragment()
        // The picker is told the current period type before it is shown.
        mDateRecuPickerFragment.type = dateFlag
        mDateRecuPickerFragment.setCallback(mFragmentCallback)
        // Options
        val pair = getOptions()
        if (!pair.first) {
            Toast.makeText(this, "No pickers activated",
                    Toast.LENGTH_SHORT).show()
            return
        }
        // Valid Options
        val bundle = Bundle()
        // The options reach the picker fragment through its arguments under the "SUBLIME_OPTIONS"
        // key.
        bundle.putParcelable("SUBLIME_OPTIONS", pair.second)
        mDateRecuPickerFragment.arguments = bundle
        mDateRecuPickerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        mDateRecuPickerFragment.show(supportFragmentManager, "SUBLIME_PICKER");
    }

    /**
     * Enables only the date picker and pairs the options with true, marking them usable.
     */
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER)
        return Pair(true, options);
    }

    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {
        override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate, hourOfDay: Int,
                                             minute: Int, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                                             recurrenceRule: String?) {
            // Week mode passes the selection's first, start and end dates, and other modes pass
            // only the first date, each as milliseconds from Calendar.time.time.
            if (dateFlag == 1) {
                fragment!!.setWeekText(selectedDate.firstDate.time.time, selectedDate.startDate.time.time, selectedDate.endDate.time.time)
            } else if (dateFlag == 2) {
                fragment!!.setMonthText(selectedDate.firstDate.time.time)
            } else if (dateFlag == 3) {
                fragment!!.setQuarterText(selectedDate.firstDate.time.time)
            } else if (dateFlag == 4) {
                fragment!!.setYearText(selectedDate.firstDate.time.time)
            }
        }

        // Cancelling leaves the fragment's dates and dateFlag unchanged.
        override fun onCancelled() {
        }
    }


}
