/*
 * Carries only start and end times, keeping at most the first ten characters of each.
 */
package com.gardavan.professioncinema.entity.vo

class ReportVo(var start_time: String = "", var end_time: String = "") {
    init {
        start_time = start_time.substring(0, Math.min(start_time.length, 10))
        end_time = end_time.substring(0, Math.min(end_time.length, 10))
    }
}
