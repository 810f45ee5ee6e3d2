/*
 * Loads the news list through NewsModel and passes it to the INews view via changeNews, keeping a
 * copy of the items in mData.
 */
package com.gardavan.professioncinema.presenter

import com.gardavan.professioncinema.base.BaseObserver
import com.gardavan.professioncinema.base.BasePresenter
import com.gardavan.professioncinema.entity.bean.NewsBean
import com.gardavan.professioncinema.entity.info.NewsInfo
import com.gardavan.professioncinema.entity.vo.EmptyVo
import com.gardavan.professioncinema.model.NewsModel
import com.gardavan.professioncinema.view.INews

class NewsPresent(callBack: INews) : BasePresenter<INews>(callBack) {

    var model: NewsModel = NewsModel()
    var mData: MutableList<NewsInfo> = ArrayList()

    fun getNewsList(vo: EmptyVo, callBack: INews) {
        model.getNews(vo, object : BaseObserver<NewsBean>() {
            override fun onError(e: String) {
            }

            override fun onSuccess(bean: NewsBean) {
                // A non-zero code clears the shown list by passing an empty one; a code 0 response
                // must carry a non-null newsList.
                if (bean.code == 0) changeNewsData(bean.newsList!!)
                else changeNewsData(ArrayList())
            }
        })
    }

    fun changeNewsData(bean: MutableList<NewsInfo>) {
        mData.clear()
        mData.addAll(bean)
        // The view receives the list passed in, not mData.
        callBack?.changeNews(bean)
    }
}
