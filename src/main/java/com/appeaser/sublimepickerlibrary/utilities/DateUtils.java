/*
 * Reads the device clock into a Calendar in the default time zone and locale and returns its
 * current year as an int.
 */
package com.appeaser.sublimepickerlibrary.utilities;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    // 获得当前年份
    public static int getYear() {
        int year;
        Calendar calendar = Calendar.getInstance();
        long timecurrent = System.currentTimeMillis();
        calendar.setTime(new Date(timecurrent));
        year = calendar.get(Calendar.YEAR); // 获得年份
        return year;
    }
}
