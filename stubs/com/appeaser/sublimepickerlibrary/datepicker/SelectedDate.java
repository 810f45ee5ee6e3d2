// Stand-in for SublimePicker's SelectedDate: the picked day and the period (start and end day) around it.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar firstDate;
    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar firstDate, Calendar startDate, Calendar endDate) {
        this.firstDate = firstDate;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** The picked day. */
    public Calendar getFirstDate() {
        return firstDate;
    }

    /** The first moment of the period around the picked day. */
    public Calendar getStartDate() {
        return startDate;
    }

    /** The last second of the period around the picked day. */
    public Calendar getEndDate() {
        return endDate;
    }
}
