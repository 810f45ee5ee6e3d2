/*
 * Shows a list of films in a RecyclerView whose adapter holds the presenter's filmList directly,
 * so presenter updates appear after notifyDataSetChanged. initView sets up the list and subscribes
 * to EventBus, and onDestroy unsubscribes. initData asks the presenter for dates and wanted films.
 * A TimeEvent starts a query for one time, and a DateEvent writes the year and month into the
 * first list item.
 */
package com.gardavan.professioncinema.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.FilmEntity
import com.gardavan.professioncinema.entity.info.DateEvent
import com.gardavan.professioncinema.entity.info.TimeEvent
import com.gardavan.professioncinema.entity.vo.DateMoviseVo
import com.gardavan.professioncinema.entity.vo.MainBoxOfficeVo
import com.gardavan.professioncinema.presenter.DateMovisePresent
import com.gardavan.professioncinema.ui.adapter.NewDateMoviseAdapter
import com.gardavan.professioncinema.view.IDateMovise

import kotlinx.android.synthetic.main.activity_date_movise.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 时间线
 */
class DateMoviseActivity : MVPActivity<DateMovisePresent>(), IDateMovise, View.OnClickListener{
    /**
     * 时间线适配器
     * */
    var adapter: NewDateMoviseAdapter? = null


    /**
     * titleLeft is the only view given this listener, so any click here closes the screen.
     */
    override fun onClick(p0: View?) {
        finish()
    }

    /**
     * 获得想看影片
     * */
    override fun wannaSeeMovie(bean: MutableList<FilmEntity>) {
        // The adapter reads presenter.filmList, so this refresh shows whatever the presenter
        // stored there.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 初始化Presenter
     * */
    override fun initPresenter(): DateMovisePresent {
        return DateMovisePresent(this)
    }

    /**
     * 设置布局文件，最好只做inflate操作
     *
     * @return 布局文件
     */
    override fun initContentView(): Int {
        return R.layout.activity_date_movise
    }

    /**
     * 初始化View
     * */
    override fun initView() {
        // This pairs with unregister in onDestroy; without it the two @Subscribe methods receive
        // nothing.
        EventBus.getDefault().register(this)
        titleLeft.setOnClickListener(this)
        // initRecycle reads presenter.filmList, so the presenter must already exist when initView
        // runs.
        initRecycle()
    }

    /**
     * 初始化数据
     * */
    override fun initData() {
        presenter.initDate()
        adapter?.notifyDataSetChanged()
        presenter.getWannaSeeInfo(MainBoxOfficeVo())
    }

    /**
     * RecycleView
     * */
    fun initRecycle() {
        dateMoviseRecycler.layoutManager = LinearLayoutManager(mContext)
        dateMoviseRecycler.setHasFixedSize(true)
        // The adapter keeps the presenter's own list, not a copy made here, so later edits through
        // presenter.filmList reach it after a notify call.
        adapter = NewDateMoviseAdapter(presenter.filmList)
        dateMoviseRecycler.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClick(event : TimeEvent){
        // event.time!! throws NullPointerException if a TimeEvent comes without a time.
        presenter.getDateWannaSeeInfo(DateMoviseVo(event.time!!))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dateChange(event : DateEvent){
        // This fails with IndexOutOfBoundsException if filmList is empty, and nothing is refreshed
        // here.
        presenter.filmList[0].time = event.year
        presenter.filmList[0].number = event.month
    }

}
