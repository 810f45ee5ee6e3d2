/*
 * A single callback that replaces the implementer's news list with the given items.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.info.NewsInfo

interface INews {
    //加载的数据
    fun changeNews(mData: MutableList<NewsInfo>)
}
