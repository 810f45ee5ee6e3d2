/*
 * Carries time_type, type and start and end times, each cut to ten characters.
 */
package com.gardavan.professioncinema.entity.vo

class KpiVo(var time_type: Int, var type: Int, var start_time: String = "", var end_time: String = "") {
    init {
        start_time = start_time.substring(0, Math.min(start_time.length, 10))
        end_time = end_time.substring(0, Math.min(end_time.length, 10))
    }
}
