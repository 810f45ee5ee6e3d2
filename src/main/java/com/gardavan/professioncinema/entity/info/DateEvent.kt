package com.gardavan.professioncinema.entity.info

/**
 * Posted by CustomCalendarView when its month changes. month is zero-based like
 * Calendar.MONTH, the same form CustomCalendarView.setDayNumber takes.
 */
class DateEvent {
    var year: Int? = null
    var month: Int? = null

    constructor(year: Int?, month: Int?) {
        this.year = year
        this.month = month
    }

}
