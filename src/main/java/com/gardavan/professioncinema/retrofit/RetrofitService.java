/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each call builds a POST to the given path, resolved against the base URL of
 * the Retrofit instance that creates it. Each call returns an RxJava Observable, so no request is
 * sent until something subscribes. The response is parsed into a ResultBean holding the matching
 * bean type. The one exception is getChartData, which hands back the raw ResponseBody for the
 * caller to read and close. getChartData1 posts to the same path but gets the parsed
 * GoodsChartBean instead.
 */
package com.gardavan.professioncinema.retrofit;

import com.gardavan.professioncinema.base.ResultBean;
import com.gardavan.professioncinema.entity.bean.BoxOfficeBean;
import com.gardavan.professioncinema.entity.bean.CinemaListBean;
import com.gardavan.professioncinema.entity.bean.FilmReportBean;
import com.gardavan.professioncinema.entity.bean.GoodsChartBean;
import com.gardavan.professioncinema.entity.bean.GoodsReportBean;
import com.gardavan.professioncinema.entity.bean.GoodsTotalBean;
import com.gardavan.professioncinema.entity.bean.KpiBean;
import com.gardavan.professioncinema.entity.bean.MainBoxBean;
import com.gardavan.professioncinema.entity.bean.MainNewsBean;
import com.gardavan.professioncinema.entity.bean.NewsBean;
import com.gardavan.professioncinema.entity.bean.UserBean;
import com.gardavan.professioncinema.entity.bean.VersionBean;
import com.gardavan.professioncinema.entity.bean.VipBean;
import com.gardavan.professioncinema.entity.bean.VipReportBean;
import com.gardavan.professioncinema.entity.bean.WannaSeeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetrofitService {

    /**
     * 登入
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Login/login")
    Observable<ResultBean<UserBean>> login(@FieldMap Map<String, String> param);


    /**
     * 新闻轮播接口
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/first_news")
    Observable<ResultBean<MainNewsBean>> firstNews(@FieldMap Map<String, String> param);

    /**
     * 想看列表
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/wannaSeeMovie")
    Observable<ResultBean<WannaSeeBean>> wannaSeeMovie(@FieldMap Map<String, String> param);

    /**
     * 新闻列表
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/newsList")
    Observable<ResultBean<NewsBean>> newsList(@FieldMap Map<String, String> param);

    /**
     * 首页第一部分数据
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/box_office")
    Observable<ResultBean<MainBoxBean>> boxOffice(@FieldMap Map<String, String> param);

    /**
     * 卖品销量情况总查询
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/goods_total")
    Observable<ResultBean<GoodsTotalBean>> goodsTotal(@FieldMap Map<String, String> param);


    /**
     * 放映数据报表
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/common/Operational_Data_Statement")
    Observable<ResultBean<BoxOfficeBean>> boxOfficeReport(@FieldMap Map<String, String> param);


    /**
     * 获取日，月，年统计数据
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/box_office_list")
    Observable<ResultBean<FilmReportBean>> filmReport(@FieldMap Map<String, String> param);

    /**
     * 影院列表
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/cinema_list")
    Observable<ResultBean<CinemaListBean>> cinemaList(@FieldMap Map<String, String> param);


    /**
     * 卖品子统计
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/goods_report")
    Observable<ResultBean<GoodsReportBean>> goodsReport(@FieldMap Map<String, String> params);



    /**
     * 版本号检查
     *
     * @param parameter
     * @return
     */
    @FormUrlEncoded
    @Headers({"urlname:version"})
    @POST("Api/Public/boss_version")
    Observable<ResultBean<VersionBean>> getVersion(@FieldMap Map<String, String> parameter);


    /**
     * kpi
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/kpi_list")
    Observable<ResultBean<KpiBean>> kpiList(@FieldMap Map<String, String> params);


    /**
     * 获取会员报表列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/vip_total_list ")
    Observable<ResultBean<VipBean>> vipListReport(@FieldMap Map<String, String> params);



    /**
     * 获取会员详情报表列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/vip_report ")
    Observable<ResultBean<VipReportBean>> vipReport(@FieldMap Map<String, String> params);


    /**
     * 获取卖品销售详情情况查询
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/proportion_of_products_sold")
    Observable<ResultBean<GoodsChartBean>> getChartData1(@FieldMap Map<String, String> params);

    /**
     * 获取卖品销售详情情况查询
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("BossApi/Common/proportion_of_products_sold")
    Observable<ResponseBody> getChartData(@FieldMap Map<String, String> params);

}
