/*
 * One calendar cell: its date parts, selection flags, and an entry count shown when nonzero.
 */
package com.gardavan.professioncinema.weight.CustomCalendar

open class DateItem {
    var dateOfMonth: Int = 0
    var year: Int = 0
    var month: Int = 0
    var timeOut: Boolean = false
    var isselect: Boolean = false
    var selectEnable: Boolean = true
    var number: Int = 0
}
