/*
 * Callbacks for the main screen, one for each kind of summary data: news, box office, want-to-see
 * films, members and goods. Each delivers its own bean type. There is also a failure callback and
 * a completion callback, both without arguments.
 */
package com.gardavan.professioncinema.view

import com.gardavan.professioncinema.entity.bean.GoodsTotalBean
import com.gardavan.professioncinema.entity.bean.MainBoxBean
import com.gardavan.professioncinema.entity.bean.MainNewsBean
import com.gardavan.professioncinema.entity.bean.VipReportBean
import com.gardavan.professioncinema.entity.bean.WannaSeeBean

interface IMain {
    //加载的数据
    fun firstNews(bean: MainNewsBean)
    //加载第一个接口失败的数据
    fun onError()
    //电影信息的接口
    fun onboxOfficeSuccess(bean: MainBoxBean)
    //最想要看的接口
    fun wannaSeeMovie(bean: WannaSeeBean)
    //会员分析
    fun vipTotal(bean: VipReportBean)
    //商品分析
    fun goodsTotal(bean: GoodsTotalBean)

    //完成任务
    fun onComplete()

}
