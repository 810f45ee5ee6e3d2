/*
 * Rounds numbers to fixed decimals: keepPlaceString formats text with DecimalFormat's default
 * half-even rounding, keepPlaceDouble rounds a Double to two places half-up.
 */
package com.gardavan.professioncinema.utils

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 数字工具类
 */

object NumberUtil {

    var LEN_TWO ="#0.00" //保留2位小数
    var LEN_THREE ="#0.000" //保留3位小数

    /** 截取小数点后的数字 默认保留2位小数*/
    fun keepPlaceString(value: Any, format: String = LEN_TWO): String = DecimalFormat(format).format(value)

    /** 截取小数点后的数字 保留2位小数*/
    fun keepPlaceDouble(value: Double): Double
    = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
}
