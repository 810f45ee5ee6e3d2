/*
 * Carries a cinema id and number with start and end times.
 */
package com.gardavan.professioncinema.entity.vo

class CinemaReportVo1(var start_time: String = "", var end_time: String = "", var cinema_id: Int, var cinema_number: String) {
    init {
        // Min guards substring, so a shorter string stays whole.
        start_time = start_time.substring(0, Math.min(start_time.length, 10))
        end_time = end_time.substring(0, Math.min(end_time.length, 10))
    }
}
