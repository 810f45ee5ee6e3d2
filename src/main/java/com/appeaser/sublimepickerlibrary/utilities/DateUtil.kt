/*
 * Stateless date helpers that turn millisecond timestamps into formatted strings, parse strings
 * back to timestamps, and find where a day, week, month, quarter or year starts and ends. Each
 * call builds its own Calendar or SimpleDateFormat in the default locale and time zone, so calls
 * share no state. Most range methods work the same way: a Calendar moves to the target day,
 * SimpleDateFormat renders only the date, a fixed 00:00:00 or 23:59:59 is appended, and
 * dateToStamp parses the string back to epoch milliseconds. The quarter methods use
 * getQuarterOfYear and the (year, month) helpers to pick the day.
 */
package com.appeaser.sublimepickerlibrary.utilities

import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object DateUtil {


    /**
     * 获取当前年
     */
    fun currYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 获取当前月
     */
    fun currMoth(): Int = Calendar.getInstance().get(Calendar.MONTH)

    /**
     * 获取当前天
     */
    fun currDay(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /**
     * 获取当前时
     */
    fun currHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    /**
     * 获取当前分钟
     */
    fun currMinute(): Int = Calendar.getInstance().get(Calendar.MINUTE)

    /**
     * 时间戳转“2012-12-12”
     */
    fun simpleDate(s: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(s))
    }

    /**
     * 时间戳转“12月12日”
     */
    fun noYearDate(s: Long): String {
        return SimpleDateFormat("MM月dd日").format(Date(s))
    }

    /**
     * 时间戳转“12:12”
     */
    fun hourSimpleDate(s: Long): String {
        return SimpleDateFormat("HH:mm").format(Date(s))
    }

    /**
     * 秒级时间戳转“2012年12月12日”
     */
    fun getDateStringByTimeSTamp(timeStamp: Long): String? {
        // The input is in seconds, so it is scaled by 1000 to the milliseconds Date expects:
        // 1,500,000,000 becomes 1,500,000,000,000.
        val date = Date(timeStamp * 1000L)

        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        return sdf.format(date)
    }


    /**
     * 日期转“2012-12-12”
     */
    fun simpleDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * “2012-12-12”转date
     */
    fun simpleDate(data: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            // On a malformed string the ParseException is printed and null is returned instead of
            // thrown.
            return sdf.parse(data)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 时间戳转换日期格式 “2012-12-12 12：12：12”
     */
    fun dateToStamp(s: Long, formt: String): String {
        return SimpleDateFormat(formt).format(Date(s))
    }

    /**
     * 日期格式 “2012-12-12 12：12：12”转时间戳
     */
    fun dateToStamp(s: String, formt: String): Long {
        val simpleDateFormat = SimpleDateFormat(formt)
        // Unlike simpleDate(String), a ParseException here reaches the caller. The range methods
        // below depend on this parse succeeding for the strings they build.
        val date = simpleDateFormat.parse(s)
        return date.time
    }

    /**
     * 日期格式a 转日期格式b
     */
    @Throws(ParseException::class)
    fun dateToString(s: String, formt: String): String {
        val bd = SimpleDateFormat(formt)
        // Parsing and formatting with the same pattern normalizes the text. With yyyy-MM-dd, a
        // single-digit month or day comes back zero-padded.
        return bd.format(bd.parse(s))
    }

    /**
     * 时间戳大小比对
     */
    fun before(time1: Long, time2: Long): Boolean {
        // Both timestamps pass through a formatted string first, which drops milliseconds, so the
        // comparison is to the whole second. For example, 1500 ms and 1900 ms fall in the same
        // second and do not compare as before. Timestamp.valueOf accepts this yyyy-MM-dd HH:mm:ss
        // shape.
        val t1 = Timestamp.valueOf(dateToStamp(time1, "yyyy-MM-dd HH:mm:ss"))
        val t2 = Timestamp.valueOf(dateToStamp(time2, "yyyy-MM-dd HH:mm:ss"))
        return t1.before(t2)
    }

    /**
     * 获取本日第一刻的时间戳 2017.3.14 00:00:00
     */
    fun getDayStart(curTime: Long): Long {
        val currentTime = Date(curTime)
        // Formatting only the date drops the hour, minute and second in the default time zone.
        // Parsing it again with midnight appended gives the first millisecond of that day.
        val date = SimpleDateFormat("yyyy-MM-dd").format(currentTime) + " 00:00:00"
        return dateToStamp(date, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取本日最后一刻的时间戳 2017.3.14 23:59:59
     */
    fun getDayEnd(curTime: Long): Long {
        val currentTime = Date(curTime)
        // The end is 23:59:59.000, so the last 999 milliseconds of the day fall after it.
        val date = SimpleDateFormat("yyyy-MM-dd").format(currentTime) + " 23:59:59"
        return dateToStamp(date, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取本周第一天的时间戳
     */
    fun getFirstDayOfWeek(time: Long): Long {
        val calendar = GregorianCalendar()
        // Monday is set as the first day before the time is set, so the week fields computed from
        // it place Sunday at the end of the week. A Sunday input therefore resolves back six days
        // to the preceding Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = Date(time)
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        val date = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " 00:00:00"

        return dateToStamp(date, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取本周最后一天的时间戳
     */
    fun getLastDayOfWeek(time: Long): Long {
        val calendar = GregorianCalendar()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = Date(time)
        // MONDAY (2) + 6 is 8, one past SATURDAY (7). The default lenient calendar carries that
        // into the Sunday that closes the Monday-first week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek + 6)
        val date = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " 23:59:59"

        return dateToStamp(date, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取本月第一天的时间戳
     */
    fun getFirstDayOfMonth(time: Long): Long {
        val calendar = Calendar.getInstance()//获取当前日期
        calendar.time = Date(time)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val first = SimpleDateFormat("yyyy-MM-dd").format(calendar.time) + " 00:00:00"
        return dateToStamp(first, "yyyy-MM-dd HH:mm:ss")
    }


    /**
     * 获取本月最后一天的时间戳
     */
    fun getLastDayOfMonth(time: Long): Long {
        val ca = Calendar.getInstance()
        ca.time = Date(time)
        // Moving to day 1 before adding a month keeps a long month's 31st from overflowing into a
        // shorter month.
        ca.set(Calendar.DAY_OF_MONTH, 1)
        ca.add(Calendar.MONTH, 1)
        // One day back from the first of the next month is the last day of the original month, 28
        // to 31 as that month requires.
        ca.add(Calendar.DAY_OF_MONTH, -1)
        val last = SimpleDateFormat("yyyy-MM-dd").format(ca.time) + " 23:59:59"

        return dateToStamp(last, "yyyy-MM-dd HH:mm:ss")
    }


    /**
     * 获取本季第一天
     */
    fun getFirstDayOfQuarter(time: Long): Long {
        val c = Calendar.getInstance()
        c.time = Date(time)
        c.set(Calendar.DAY_OF_MONTH, 1)
        // The year comes from the input and the quarter from getQuarterOfYear. The (year, quarter)
        // overload then picks the quarter's first month.
        val currFirst = getFirstDayOfQuarter(c.get(Calendar.YEAR), getQuarterOfYear(Date(time)))//获取当前第一天
        val first = SimpleDateFormat("yyyy-MM-dd").format(currFirst!!.time) + " 00:00:00"
        return dateToStamp(first, "yyyy-MM-dd HH:mm:ss")

    }

    /**
     * 获取本季最后一天
     */
    fun getLastDayOfQuarter(time: Long): Long {
        val c = Calendar.getInstance()
        c.time = Date(time)
        val currLast = getLastDayOfQuarter(c.get(Calendar.YEAR), getQuarterOfYear(Date(time)))//获取当前最后一天
        val last = SimpleDateFormat("yyyy-MM-dd").format(currLast!!.time) + "  23:59:59"
        return dateToStamp(last, "yyyy-MM-dd HH:mm:ss")

    }

    /**
     * 获取第一天 季
     */
    fun getFirstDayOfQuarter(year: Int, quarter: Int): Date? {
        // Any quarter outside 1 to 4 keeps the current month instead of failing.
        var month = Calendar.getInstance().get(Calendar.MONTH)
        when (quarter) {
            1 -> month = Calendar.JANUARY
            2 -> month = Calendar.APRIL
            3 -> month = Calendar.JULY
            4 -> month = Calendar.OCTOBER
        }
        return getFirstDayOfMonth(year, month)
    }


    /**
     * 获取最后一天 季
     */
    fun getLastDayOfQuarter(year: Int, quarter: Int): Date? {
        var month = Calendar.getInstance().get(Calendar.MONTH)
        when (quarter) {
            1 -> month = Calendar.MARCH
            2 -> month = Calendar.JUNE
            3 -> month = Calendar.SEPTEMBER
            4 -> month = Calendar.DECEMBER
        }
        return getLastDayOfMonth(year, month)
    }


    /**
     * 获取某月第一天
     */
    fun getFirstDayOfMonth(year: Int, startMonth: Int): Date? {
        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so the returned Date keeps the current time of day.
        // startMonth is zero-based like Calendar.MONTH.
        calendar.set(year, startMonth, 1)
        return calendar.time
    }

    /**
     * 获取一个月最后一天
     */
    fun getLastDayOfMonth(year: Int, startMonth: Int): Date? {
        val calendar = Calendar.getInstance()
        calendar.set(year, startMonth, 1)
        // roll changes DAY_OF_MONTH without touching the month, so stepping back from day 1 wraps
        // to the month's last day, for example 28 or 29 in February.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }


    /**
     * 获取季度
     */
    fun getQuarterOfYear(date: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = date
        val month = cal.get(Calendar.MONTH)
        // MONTH is zero-based, so May (4) gives 4 / 3 + 1 = 2 and December (11) gives 4.
        return month / 3 + 1
    }

    /**
     * 获取年
     */
    fun getYear(currTime: Long): Int {

        val calendar = Calendar.getInstance()
        calendar.time = Date(currTime)
        return calendar.get(Calendar.YEAR)
    }

    /**
     * 获取月
     */
    fun getMoth(currTime: Long): Int {

        val calendar = Calendar.getInstance()
        calendar.time = Date(currTime)
        // Returns the zero-based Calendar.MONTH: 0 for January through 11 for December.
        return calendar.get(Calendar.MONTH)
    }

    /**
     * 获取日
     */
    fun getDay(currTime: Long): Int {

        val calendar = Calendar.getInstance()
        calendar.time = Date(currTime)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取当前年第一天
     */
    fun getCurrYearFirst(currTime: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(currTime)
        // The year is read in the default time zone. getYearFirst gives its January 1, which is
        // then formatted and parsed like the other range methods.
        val currentYearFirst = getYearFirst(calendar.get(Calendar.YEAR))
        val first = SimpleDateFormat("yyyy-MM-dd").format(currentYearFirst.time) + " 00:00:00"
        return dateToStamp(first, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取当前年第最后一天
     */
    fun getCurrYearLast(currTime: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(currTime)
        val currentYearLast = getYearLast(calendar.get(Calendar.YEAR))
        val last = SimpleDateFormat("yyyy-MM-dd").format(currentYearLast.time) + " 23:59:59"
        return dateToStamp(last, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 获取某年第一天日期
     *
     * @return Date
     */
    fun getYearFirst(year: Int): Date {
        val calendar = Calendar.getInstance()
        // clear resets every field, so after only the year is set the Date is January 1 at
        // 00:00:00.000 in the default zone.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        return calendar.time
    }

    /**
     * 获取某年最后一天日期
     *
     * @param year 年份
     * @return Date
     */
    fun getYearLast(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // Rolling DAY_OF_YEAR back from day 1 wraps within the same year to its last day, 365 or
        // 366.
        calendar.roll(Calendar.DAY_OF_YEAR, -1)
        return calendar.time
    }
}
