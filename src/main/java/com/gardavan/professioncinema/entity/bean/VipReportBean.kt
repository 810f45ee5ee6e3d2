/*
 * These are the member report totals. The numbers default to 0.0 and the strings to empty when
 * their keys are absent.
 */
package com.gardavan.professioncinema.entity.bean

import com.google.gson.annotations.SerializedName
import com.gardavan.professioncinema.base.BaseBean

/**
 * 会员报表
 */
class VipReportBean : BaseBean() {
    //会员充值总额
    @SerializedName("recharge_total")
    var rechargeTotal: Double = 0.0
    //积分消费
    @SerializedName("score_price")
    var scorePrice: Double = 0.0
    //购票会员价
    @SerializedName("total_price")
    var totalPrice: Double = 0.0

    @SerializedName("register_vip")
    var registerVip: String = ""
    @SerializedName("payment_vip")
    var paymentVip: String = ""

    //付卡会员
    var payment_vip_total: String = ""
    //全部会员
    var register_vip_total: String = ""
}
