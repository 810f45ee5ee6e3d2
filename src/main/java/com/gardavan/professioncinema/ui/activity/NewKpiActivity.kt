/*
 * Shows KPI reports in a list built over the presenter's data. A date-selection fragment reports a
 * period through selectDate, which requests all data, and EventBus KpiEvent messages change the
 * KPI kind and request only that report for the current period. The presenter answers through
 * showValue or changeKpi, which close the progress indicator, toggle the noData view and refresh
 * the adapter. openDateSelect opens a SublimePickerFragment dialog, and its callback writes the
 * picked date back into the date fragment. dateFlag and kpiFlag are shared state that every
 * request reads.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.info.KpiEvent
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.KpiVo
import com.gardavan.professioncinema.presenter.NewKpiPresenter
import com.gardavan.professioncinema.ui.adapter.VipAdapter
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.ui.fragment.VipDateSelectFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.ISelectDate
import com.gardavan.professioncinema.view.IVipReport

import kotlinx.android.synthetic.main.activity_movise_box.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewKpiActivity : MVPActivity<NewKpiPresenter>(), ISelectDate,IVipReport {
    var fragment:VipDateSelectFragment?=null
    var share: SharedPreferences? = null
    var adapter: VipAdapter? = null
    override fun initView() {
        // This registration is paired with the unregister in onDestroy; without it changeKpi never
        // receives KpiEvent messages.
        EventBus.getDefault().register(this)
        fragment = VipDateSelectFragment()
        // The fragment calls back into selectDate and openDateSelect through this reference.
        fragment?.selectDate = this
        initFragment(fragment!!,"Title")
        // The "user" preferences file is written later by openDateSelect.
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        mTitleLeft.setOnClickListener {
            finish()
        }
        initRecycle()
    }

    /**
     * The flag is kept in dateFlag, so later KPI switches and picker openings use the same period
     * kind; times are sent as decimal strings, e.g. 1500000000000L becomes "1500000000000".
     */
    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        presenter.showProgress(this)
        noData.visibility = View.GONE
        dateFlag = flag
        presenter.getAllData(KpiVo(dateFlag, kpiFlag, startTime.toString(), endTime.toString()))

    }

    fun initRecycle() {
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.setHasFixedSize(true)
        // The adapter is never given new data; showValue and changeKpi only notify it, so rows
        // reflect whatever presenter.mData holds at that moment.
        adapter = VipAdapter(mContext, presenter.mData)
        mRecycle.adapter = adapter
    }

    // dateFlag: 1 week, 2 month, 3 quarter, 4 year
    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {
        // Routes the picked date to the fragment setter matching dateFlag; week mode also passes
        // the start and end of the selection, and any other flag value does nothing.
        override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate,
                                             hourOfDay: Int, minute: Int,
                                             recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                                             recurrenceRule: String?) {
            if (dateFlag == 1) {
                fragment!!.setWeekText(selectedDate.firstDate.timeInMillis, selectedDate.startDate.timeInMillis, selectedDate.endDate.timeInMillis)
            } else if (dateFlag == 2) {
                fragment!!.setMonthText(selectedDate.firstDate.timeInMillis)
            } else if (dateFlag == 3) {
                fragment!!.setQuarterText(selectedDate.firstDate.timeInMillis)
            } else if (dateFlag == 4) {
                fragment!!.setYearText(selectedDate.firstDate.timeInMillis)
            }
        }

        // Cancelling leaves the fragment's date texts unchanged.
        override fun onCancelled() {

        }
    }

    var dateFlag = 1
    var kpiFlag = 1
    /**
     * type is kpiFlag minus one and becomes the tab of the first list item, e.g. kpiFlag 3 gives
     * tab 2.
     */
    var type = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeKpi(event: KpiEvent) {
        // The non-null assertion throws if the event carries no type.
        kpiFlag = event.type!!
        type = kpiFlag - 1
        noData.visibility = View.GONE
        presenter.showProgress(this)
        // Reuses the period the fragment holds for the current dateFlag; if fragment is null,
        // toString on the null value sends the text "null".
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

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initPresenter(): NewKpiPresenter = NewKpiPresenter(this)

    override fun initContentView(): Int = R.layout.activity_movise_box

    override fun openDateSelect() {
        val editor = share!!.edit()
        // Stores dateFlag plus 4, e.g. month (2) is saved as 6.
        editor.putInt("time_type", dateFlag + 4)
        editor.commit()

        // This local shadows the fragment property, which remains the date-selection fragment.
        val fragment = SublimePickerFragment()
        fragment.setType(dateFlag)
        fragment.setCallback(mFragmentCallback)

        // Options
        val pair = getOptions()
        if (!pair.first) {
            Toast.makeText(this, "No pickers activated",
                    Toast.LENGTH_SHORT).show()
            return
        }

        // Valid options
        val bundle = Bundle()
        bundle.putParcelable("SUBLIME_OPTIONS", pair.second)
        fragment.arguments = bundle

        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                0)
        fragment.show(supportFragmentManager, "SUBLIME_PICKER")
    }

    /**
     * Configures only the date picker.
     */
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)

        options.displayOptions = SublimeOptions.ACTIVATE_DATE_PICKER

        return Pair(true, options)
    }

    override fun onComplete() {
        presenter.closeProgress(this)
    }

    override fun onError(message: String) {
        presenter.closeProgress(this)
        // The message argument is not shown; the toast text is fixed.
        ToastUtil.showText(this, "请求失败")
    }

    override fun showValue(info: MutableList<VipInfo>) {
        presenter.closeProgress(this)
        // Needs at least two items in mData, since indices 0 and 1 are read here and below.
        presenter.mData.get(0).tab = type
        // noData appears only when the second item's kpiList has exactly one entry; a null or
        // longer list hides it.
        if (presenter.mData.get(1).kpiList != null && presenter.mData.get(1).kpiList!!.size == 1) {
            noData.visibility = View.VISIBLE
        } else {
            noData.visibility = View.GONE
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Answer to kpiReport, which changes only the second item's list.
     */
    override fun changeKpi() {
        presenter.closeProgress(this)
        if (presenter.mData.get(1).kpiList != null && presenter.mData.get(1).kpiList!!.size == 1) {
            noData.visibility = View.VISIBLE
        } else {
            noData.visibility = View.GONE
        }
        if (adapter != null) {
            // Only row 1 is rebound, leaving the tab row and others as they are.
            adapter?.notifyItemChanged(1)
        }
    }

}
