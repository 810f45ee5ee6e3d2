/*
 * Expands one timestamp into the start and end of the day, week, month, quarter or year that
 * contains it, chosen by flag. Assigning value recomputes startTime and endTime through DateUtil.
 * It does not change dateLong, which is what the getter returns.
 */
package com.gardavan.professioncinema.entity.info

import com.gardavan.professioncinema.utils.DateUtil

/**
 * @description 时间design类
 */
class DateInfo (dateLong:Long = 0L,flag:Int){

    var dateLong:Long = 0L // 原始时间

    var startTime:Long = 0L // 当前时间的开始时间
    var endTime:Long = 0L // 当前时间的结束时间

    var flag = 0 // 标识当前的时间是 0天  1周   2月  3季  4年

    var value: Long get() = dateLong
        set(value){
        // A flag outside 0 to 4 matches no branch and leaves both bounds as they were, which is 0
        // after construction.
        when(flag){
            0 -> {
                startTime = DateUtil.getDayStart(value)
                endTime = DateUtil.getDayEnd(value)
            }

            1 -> {
                startTime = DateUtil.getFirstDayOfWeek(value)
                endTime = DateUtil.getLastDayOfWeek(value)
            }

            2 -> {
                startTime = DateUtil.getFirstDayOfMonth(value)
                endTime = DateUtil.getLastDayOfMonth(value)
            }

            3 -> {
                startTime = DateUtil.getFirstDayOfQuarter(value)
                endTime = DateUtil.getLastDayOfQuarter(value)
            }

            4 -> {
                startTime = DateUtil.getCurrYearFirst(value)
                endTime = DateUtil.getCurrYearLast(value)
            }
        }
    }

    init {
        this.dateLong = dateLong
        this.flag = flag
        // flag is set before this line so the matching branch runs. For example, flag 2 gives the
        // bounds of the month containing dateLong.
        value = this.dateLong
    }
}
