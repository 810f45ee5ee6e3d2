/*
 * Shows a VIP report as a list for a date period the user picks. initView attaches a
 * VipDateSelectFragment that reports its range back through selectDate. selectDate stores the
 * period flag and asks the presenter for a report. Results arrive through showValue, onError or
 * onComplete, and each of these closes the progress indicator. openDateSelect opens a
 * SublimePickerFragment whose callback writes the chosen date back into the same fragment, with
 * the setter chosen by dateFlag.
 */
package com.gardavan.professioncinema.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.info.VipInfo
import com.gardavan.professioncinema.entity.vo.ReportVo
import com.gardavan.professioncinema.presenter.NewVipPresenter
import com.gardavan.professioncinema.ui.adapter.VipAdapter
import com.gardavan.professioncinema.ui.fragment.SublimePickerFragment
import com.gardavan.professioncinema.ui.fragment.VipDateSelectFragment
import com.gardavan.professioncinema.utils.ToastUtil
import com.gardavan.professioncinema.view.ISelectDate
import com.gardavan.professioncinema.view.IVipReport
import kotlinx.android.synthetic.main.activity_movise_box.*

class NewVipActivity : MVPActivity<NewVipPresenter>(), ISelectDate, IVipReport {

    // Set in initView; the picker callback dereferences it with !!, so it must not fire before
    // initView has run.
    var fragment: VipDateSelectFragment? = null
    var share: SharedPreferences? = null
    var type: Int = 0
    // Period selector; the callback treats 1 as week, 2 as month, 3 as quarter and 4 as year, and
    // 1 is the default.
    var dateFlag = 1


    internal var mFragmentCallback: SublimePickerFragment.Callback = object : SublimePickerFragment.Callback {

        override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate,
                                             hourOfDay: Int, minute: Int,
                                             recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                                             recurrenceRule: String?) {
            // For week, three millisecond timestamps (first, start, end) are passed, while the
            // other periods pass only the first date; any flag outside 1 to 4 updates nothing.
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

        override fun onCancelled() {


        }

    }


    override fun initContentView(): Int {
        return R.layout.activity_movise_box
    }

    // The progress indicator is closed first so that a failed request doesn't leave it on screen.
    override fun onError(message: String) {
        presenter.closeProgress(this)
        ToastUtil.showText(this, "请求失败")
    }

    override fun onComplete() {
        presenter.closeProgress(this)
    }

    // The adapter was built over presenter.mData, so notifying it shows whatever that shared list
    // now holds.
    override fun showValue(info: MutableList<VipInfo>) {
        presenter.closeProgress(this)
        adapter?.notifyDataSetChanged()
    }


    var adapter: VipAdapter? = null
    override fun initPresenter(): NewVipPresenter {
        return NewVipPresenter(this)
    }


    override fun initData() {

    }

    override fun initView() {
        mTitleCenter.text = resources.getString(R.string.vip_data)
        fragment = VipDateSelectFragment()
        fragment?.selectDate = this
        initFragment(fragment!!, "Title")
        // openDateSelect reads this with !!, so initView must run before the picker is opened.
        share = getSharedPreferences("user", Context.MODE_PRIVATE)
        mTitleLeft.setOnClickListener {
            finish()
        }
        initRecycle()
    }


    // The flag is stored before the request so that a later openDateSelect opens the picker for
    // the same period; both times are sent as decimal strings of their Long values.
    override fun selectDate(startTime: Long, endTime: Long, flag: Int) {
        presenter.showProgress(this)
        dateFlag = flag
        presenter.vipReport(ReportVo(startTime.toString(), endTime.toString()))
    }


    fun initRecycle() {
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.setHasFixedSize(true)
        // The adapter keeps the presenter's list, so this needs the presenter to exist already and
        // refreshes only need a notify call.
        adapter = VipAdapter(mContext, presenter.mData)
        mRecycle.adapter = adapter
    }

    override fun openDateSelect() {
        val editor = share!!.edit()
        // The stored value is offset by four, for example month (2) is stored as 6; commit writes
        // it synchronously before the picker is shown.
        editor.putInt("time_type", dateFlag + 4)
        editor.commit()

        val picker = SublimePickerFragment()
        picker.setType(dateFlag)
        picker.setCallback(mFragmentCallback)

        // Options
        val p = getOptions()
        if (!p.first) {
            Toast.makeText(this, "No pickers activated",
                    Toast.LENGTH_SHORT).show()
            return
        }

        // Valid options
        val bundle = Bundle()
        // Options go in as fragment arguments under this key; the style is set before show.
        bundle.putParcelable("SUBLIME_OPTIONS", p.second)
        picker.setArguments(bundle)

        picker.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        picker.show(supportFragmentManager, "SUBLIME_PICKER")

    }


    // Builds options that enable only the date picker and pairs them with true, so openDateSelect
    // goes on to show the picker.
    fun getOptions(): Pair<Boolean, SublimeOptions> {
        val displayOptions = SublimeOptions.ACTIVATE_DATE_PICKER
        val options = SublimeOptions()
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER)
        options.setDisplayOptions(displayOptions)

        return Pair(true, options)
    }

    override fun changeKpi() {
    }


}
