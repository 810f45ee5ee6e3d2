/*
 * Shared string constants: extra keys, relative API paths, base URLs, and names for a preferences
 * file and its keys. The API paths have no leading slash, which matches the trailing slash on
 * BASE_URL_BOSS and BASE_URL_VERSION.
 */
package com.gardavan.professioncinema.constacts

object Constacts {
    /**
     * These are plain vals rather than const vals, so they cannot be used where Kotlin needs a
     * compile-time constant.
     */
    object KEY{
        val KEY_ORDER_ID:String = "orderId"
        val KEY_SHOPCAR_ID:String = "shopCarId"
        val KEY_SELECT_DATE:String = "selectDate"
        val KEY_SELECT_DATE_ENABLE:String = "dateEnable"
    }
    object URL{
        const val LOGIN_LOGIN:String = "BossApi/Login/login"
        const val COMMON_FIRST_NEWS:String = "BossApi/common/first_news"
        const val COMMON_NEWS_LIST:String = "BossApi/common/newsList"
        const val COMMON_GOODS_TOTAL:String = "BossApi/common/goods_total"
        const val COMMON_VIP_TOTAL:String = "BossApi/common/vip_total"
        const val COMMON_VIP_REPORT:String = "BossApi/Common/vip_report "
        const val COMMON_VIP_REPORT_LIST:String = "BossApi/Common/vip_total_list "
        const val COMMON_BOX_OFFICE:String = "BossApi/common/box_office"
        const val COMMON_BOX_OFFICE_LIST:String = "BossApi/Common/box_office_list"
        const val COMMON_CINEMA_LIST:String = "BossApi/Common/cinema_list"
        const val COMMON_GOODS_REPORT:String = "BossApi/Common/goods_report"
        const val COMMON_KPI:String = "BossApi/Common/kpi_list"
        const val PRODUCTS_SOLD:String = "BossApi/Common/proportion_of_products_sold"
        const val COMMON_BOX_OFFICE_DATA:String = "BossApi/common/Operational_Data_Statement"
        const val COMMON_WANNASEEMOVIE:String = "BossApi/common/wannaSeeMovie"

        /**
         * This path sits under Api/Public, while every other path here sits under BossApi.
         */
        const val VERSION:String = "Api/Public/boss_version"

    }
    object BASE{
        const val BASE_URL:String = "https://boss.cinema.example"
        const val BASE_URL_BOSS:String = "$BASE_URL/"
        const val BASE_URL_MANAGER = "$BASE_URL_BOSS" + "ManagerApi/"

        const val BASE_URL_VERSION:String = "https://www.version.example/"
    }
    object SPKEY{
        const val FILE_NAME:String = "professionsp"
        const val KEY_ID:String = "user_id"
        const val KEY_CINEMA_ID:String = "cinema_id"
        const val KEY_TOKEN:String = "token"
    }
}
