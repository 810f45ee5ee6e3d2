/*
 * Shows a news list for the presenter to fill. initView registers the activity with the presenter,
 * wires the back button and binds an adapter over presenter.mData. initData then requests the list
 * with an empty request object. changeNews refreshes the adapter on the UI thread.
 */
package com.gardavan.professioncinema.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gardavan.professioncinema.R
import com.gardavan.professioncinema.base.MVPActivity
import com.gardavan.professioncinema.entity.info.NewsInfo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.presenter.NewsPresent
import com.gardavan.professioncinema.ui.adapter.NewsAdapter
import com.gardavan.professioncinema.view.INews
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : MVPActivity<NewsPresent>(), INews, View.OnClickListener {
    // Only the title's left button registers this listener, so any click here closes the screen.
    override fun onClick(v: View?) {
        finish()
    }


    override fun changeNews(mData: MutableList<NewsInfo>) {
        // The refresh is posted to the UI thread so this method can be called from any thread; the
        // adapter reads presenter.mData, not the argument.
        runOnUiThread(Runnable {
            adapter?.notifyDataSetChanged()
        })

    }

    override fun initContentView(): Int {
        return R.layout.activity_news
    }

    var adapter: NewsAdapter? = null

    override fun initPresenter(): NewsPresent {
        return NewsPresent(this)
    }

    override fun initView() {
        presenter.addView(this)
        mTitleLeft.setOnClickListener(this)
        initRecycle()
    }

    override fun initData() {
        presenter.getNewsList(EmptyVo(), this)
    }


    fun initRecycle() {
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.setHasFixedSize(true)
        // This shares the presenter's list, so the presenter must exist before initView calls
        // this.
        adapter = NewsAdapter(mContext, presenter.mData)
        mRecycle.adapter = adapter
    }
}
