/*
 * Formats epoch-millisecond times as date strings, parses them back, and finds the day, week,
 * month, quarter and year that contain a given time. Most Long-returning boundary methods format
 * the chosen day as yyyy-MM-dd, append a fixed time of day and parse it with dateToStamp, so
 * results land at 00:00:00 or 23:59:59 in the default time zone. The Date-returning year, quarter
 * and month helpers feed those Long variants. Each call builds its own Calendar or
 * SimpleDateFormat, so calls share no state.
 */
package com.gardavan.professioncinema.utils

import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * 时间的工具类
 */

object DateUtil {

    /** 得到年份*/
    fun currYear() = Calendar.getInstance().get(Calendar.YEAR)

    /** 得到月份*/
    fun currMoth() = Calendar.getInstance().get(Calendar.MONTH)

    /** 得到天数*/
    fun currDay() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /** 得到小时*/
    fun currHour() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    /** 得到分钟*/
    fun currMinute() = Calendar.getInstance().get(Calendar.MINUTE)

    /** 得到年月日*/
    fun simpleDate(time: Long):String = SimpleDateFormat("yyyy-MM-dd").format(Date(time))

    /** 得到几月几号*/
    fun noYearDate(time: Long):String = SimpleDateFormat("MM月dd日").format(Date(time))

    /** 得到小时分钟形式*/
    fun hourSimpleDate(time: Long):String = SimpleDateFormat("HH:mm").format(Date(time))

    /**时间戳(秒)转换为时间*/
    fun getDateStringByTimeSTamp( timeStamp:Long):String?{
        val myfmt = SimpleDateFormat("yyyy年MM月dd日")
        // The argument is in seconds and Date takes milliseconds, so 86400 becomes one day after
        // the epoch.
        val date = Date(timeStamp * 1000)
        return myfmt.format(date)
    }

    /** 得到年月日*/
    fun simpleDate(date: Date):String = SimpleDateFormat("yyyy-MM-dd").format(date)

    /** 解析年月日字符串，失败返回null*/
    fun simpleDate(data: String): Date? {
        val simpleDate = SimpleDateFormat("yyyy-MM-dd")
        try {
            // Text not matching yyyy-MM-dd throws ParseException, which is logged and turned into
            // null below.
            return simpleDate.parse(data)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**时间戳按指定格式转为日期字符串*/
    fun dateToStamp(s: Long, formt: String): String = SimpleDateFormat(formt).format(Date(s))

    /**按指定格式将日期字符串转换成时间戳*/
    fun dateToStamp(s: String, formt: String): Long = SimpleDateFormat(formt).parse(s).time

    /**按指定格式解析并重新格式化日期字符串*/
    @Throws(ParseException::class)
    fun dateToString(s: String, formt: String): String {
        val formatter = SimpleDateFormat(formt)
        // Parsing then formatting with one pattern normalises the text: the lenient parser rolls
        // month 13 into the next year, and unparseable input throws to the caller.
        return formatter.format(formatter.parse(s))
    }

    /**判断time1是否在time2之前*/
    fun before(time1: Long, time2: Long): Boolean {
        // Going through a yyyy-MM-dd HH:mm:ss string drops milliseconds, so the comparison is to
        // the whole second: 1000 and 1999 ms give false. Timestamp.valueOf accepts exactly this
        // layout.
        val data1 = Timestamp.valueOf(dateToStamp(time1, "yyyy-MM-dd HH:mm:ss"))
        val data2 = Timestamp.valueOf(dateToStamp(time2, "yyyy-MM-dd HH:mm:ss"))
        return data1.before(data2)
    }

    /**获取当天时间的开始日期*/
    fun getDayStart(curTime: Long): Long {
        // Formatting only the date and re-parsing it with 00:00:00 discards the time of day,
        // giving local midnight.
        val date = Date(curTime)
        // 开始
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(date) + " 00:00:00",
                "yyyy-MM-dd HH:mm:ss")
    }

    /**获取当天时间的结束日期*/
    fun getDayEnd(curTime: Long): Long {
        // The end is 23:59:59.000, so times in the day's last 999 ms fall after it.
        val date = Date(curTime)
        //结束
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(date) + " 23:59:59",
                "yyyy-MM-dd HH:mm:ss")
    }

    /**获取日期所在周的开始日期*/
    fun getFirstDayOfWeek(time: Long): Long {
        val cal = GregorianCalendar()
        // Without this the week start follows the default locale; with Monday first, a Sunday
        // input belongs to the week that began six days earlier.
        cal.firstDayOfWeek = Calendar.MONDAY              //星期从周一开始
        val date = Date(time)
        cal.time = date
        // Moves to that week's Monday, which may lie in the previous month or year.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(cal.time) + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
    }

    /**获取日期所在周的结束日期*/
    fun getLastDayOfWeek(time: Long): Long {
        val cal = GregorianCalendar()
        cal.firstDayOfWeek = Calendar.MONDAY              //星期从周一开始
        val date = Date(time)
        cal.time = date
        // MONDAY + 6 is 8, past SATURDAY; the lenient calendar counts it as six days after the
        // week's Monday, which is that week's Sunday.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek + 6)
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(cal.time) + " 23:59:59", "yyyy-MM-dd HH:mm:ss")
    }

    /**获取日期所在月份的开始日期*/
    fun getFirstDayOfMonth(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val firstDate = calendar.time
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(firstDate) + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
    }

    /**获取日期所在月份的结束日期*/
    fun getLastDayOfMonth(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Going to the first of the next month and back one day lets the calendar supply month
        // length: a leap-year February ends on 29, and December carries into January and back.
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val lastDate = calendar.time
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(lastDate) + " 23:59:59", "yyyy-MM-dd HH:mm:ss")
    }

    /**获取季度起始时间*/
    fun getFirstDayOfQuarter(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Only the year comes from calendar; the quarter comes from the input's month, e.g. month
        // index 7 gives 7 / 3 + 1 = 3, starting in July.
        val date = getFirstDayOfQuarter(calendar.get(Calendar.YEAR), getQuarterOfYear(Date(time)))
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(date!!.time) + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
    }

    /**获取季度结束时间点*/
    fun getLastDayOfQuarter(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        val date = getLastDayOfQuarter(calendar.get(Calendar.YEAR), getQuarterOfYear(Date(time)))
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(date!!.time) + "  23:59:59",
                "yyyy-MM-dd HH:mm:ss")
    }

    /**获取某年某季度对应的开始标准时间*/
    fun getFirstDayOfQuarter(year: Int, quarter: Int): Date? {
        val cal = Calendar.getInstance()
        var month: Int
        // Quarters 1 to 4 map to their first month; any other number falls back to the current
        // month of the given year.
        when (quarter) {
            1 -> month = Calendar.JANUARY
            2 -> month = Calendar.APRIL
            3 -> month = Calendar.JULY
            4 -> month = Calendar.OCTOBER
            else -> month = cal.get(Calendar.MONTH)
        }
        return getFirstDayOfMonth(year, month)
    }

    /**获取某年某季度对应的结束标准时间*/
    fun getLastDayOfQuarter(year: Int, quarter: Int): Date? {
        val cal = Calendar.getInstance()
        var month: Int
        when (quarter) {
            1 -> month = Calendar.MARCH
            2 -> month = Calendar.JUNE
            3 -> month = Calendar.SEPTEMBER
            4 -> month = Calendar.DECEMBER
            else -> month = cal.get(Calendar.MONTH)
        }
        return getLastDayOfMonth(year, month)
    }

    /**获取某年某月所在月的第一天*/
    fun getFirstDayOfMonth(year: Int, month: Int): Date? {
        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so the Date keeps the current time of day; month is
        // zero-based.
        calendar.set(year, month, 1)
        return calendar.time
    }

    /**获取某年某月所在月的最后一天*/
    fun getLastDayOfMonth(year: Int, month: Int): Date? {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, 1)
        // roll changes DATE without carrying into the month, so day 1 rolled back wraps to the
        // same month's last day, e.g. 30 for month index 3.
        calendar.roll(Calendar.DATE, -1)
        return calendar.time
    }

    /**返回某个月是第几季度*/
    fun getQuarterOfYear(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val month = calendar.get(Calendar.MONTH)
        return month / 3 + 1
    }

    fun getYear(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        return calendar.get(Calendar.YEAR)
    }

    fun getMoth(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        return calendar.get(Calendar.MONTH)
    }

    fun getDay(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**获取当前年的第一天*/
    fun getCurrYearFirst(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        val currYearFirst = DateUtil.getYearFirst(calendar.get(Calendar.YEAR))
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(currYearFirst.time) + " 00:00:00",
                "yyyy-MM-dd HH:mm:ss")
    }

    /**获取当前年的最后一天*/
    fun getCurrYearLast(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        val currYearLast = DateUtil.getYearLast(calendar.get(Calendar.YEAR))
        return dateToStamp(SimpleDateFormat("yyyy-MM-dd").format(currYearLast.time) + " 23:59:59",
                "yyyy-MM-dd HH:mm:ss")
    }

    /**获取某年第一天日期
     * @param year 年份
     * @return Date
     */
    fun getYearFirst(year: Int): Date {
        val calendar = Calendar.getInstance()
        // clear() empties every field, so setting only the year yields midnight on January 1
        // rather than today's date and time.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        return calendar.time
    }

    /**获取某年最后一天日期
     * @param year 年份
     * @return Date
     */
    fun getYearLast(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // Rolling DAY_OF_YEAR back from day 1 wraps within the same year to day 365 or 366.
        calendar.roll(Calendar.DAY_OF_YEAR, -1)
        return calendar.time
    }
}
