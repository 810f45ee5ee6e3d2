/*
 * Date-range callbacks, one that opens the picker and one that returns the chosen range.
 */
package com.gardavan.professioncinema.view

interface ISelectDate {
    //打开日历的选择
    fun openDateSelect()
    //得到选择的数据
    fun selectDate(startTime : Long, endTime :Long, flag : Int)
}
