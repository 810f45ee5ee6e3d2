/*
 * Carries cinema number, time_type and image_type alongside start and end times.
 */
package com.gardavan.professioncinema.entity.vo

class GoodsZstVo(
    var start_time: String = "", var end_time: String = "",
    var cinema_number: String, var time_type: Int, var image_type: Int
) {
    init {
        // Each time keeps at most ten characters, with no exception on short input.
        start_time = start_time.substring(0, Math.min(start_time.length, 10))
        end_time = end_time.substring(0, Math.min(end_time.length, 10))
    }
}
