// Stand-in for SublimePicker's SublimeRecurrencePicker: only its RecurrenceOption, as the date picker
// hands one back (a picked date does not repeat).
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
