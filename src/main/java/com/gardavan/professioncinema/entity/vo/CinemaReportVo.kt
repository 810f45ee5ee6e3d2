/*
 * Carries a cinema number with start and end times, each trimmed when constructed.
 */
package com.gardavan.professioncinema.entity.vo

class CinemaReportVo(var start_time: String = "", var end_time: String = "", var cinema_number: String) {
    init {
        // A 19-character time keeps its first ten characters.
        start_time = start_time.substring(0, Math.min(start_time.length, 10))
        end_time = end_time.substring(0, Math.min(end_time.length, 10))
    }
}
