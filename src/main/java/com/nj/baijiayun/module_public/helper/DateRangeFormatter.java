/*
 * Turns a pair of Unix timestamps in seconds into a Chinese date-range string, and shortens the
 * end side when both ends fall in the same year. formatDateRangeWithTime chooses the patterns, and
 * the other public methods wrap its result with a placeholder or a slash style.
 */
package com.nj.baijiayun.module_public.helper;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间转换类
 */
public class DateRangeFormatter {

    public static int getDayOfMonth(Calendar calendar) {

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(Calendar calendar) {

        // Calendar.MONTH counts from 0, so adding 1 gives the month as written, 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYear(Calendar calendar) {

        return calendar.get(Calendar.YEAR);
    }

    private static Calendar toCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Inputs are seconds; multiplying by 1000 gives the milliseconds that Calendar and Date
        // expect, read in the default time zone.
        calendar.setTimeInMillis(timestamp * 1000);
        return calendar;
    }

    private static String formatTimestamp(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp * 1000));
    }

    /**
     * 格式化时间戳
     *
     * @param start the timestamp of start time
     * @param end   the timestamp of end time
     * @return the string formatted
     */
    public static String formatDateRange(long start, long end) {

        String result = formatDateRangeWithTime(start, end, true);
        // An empty range, from equal or zero timestamps, is shown as "--".
        return TextUtils.isEmpty(result) ? "--" : result;
    }

    /**
     * 格式化时间戳，当slashed=true时，将年、月替换为/并去掉日
     *
     * @param start 开始时间戳
     * @param end   结束时间戳
     * @return 格式化后的字符串
     */
    public static String formatDateRangeSlashed(long start, long end, boolean showTime, boolean slashed) {

        String result = formatDateRangeWithTime(start, end, showTime);
        // Only results that still contain 年 are rewritten, which happens when the years differ or
        // when a same-day range lies outside the current year. In that case "yyyy年MM月dd日" becomes
        // "yyyy/MM/dd".
        if (slashed && result.contains("年")) {
            result = result.replace("年", "/").replace("月", "/").replace("日", "");
        }
        return result;
    }

    public static String formatDateRangeWithTime(long start, long end, boolean showTime) {
        // Equal timestamps, or a zero at either end, count as no range and give "".
        if (start == end || start == 0 || end == 0) {
            return "";
        }
        String hourPattern = "yyyy年MM月dd日HH:mm";
        String datePattern = showTime ? "yyyy年MM月dd日HH:mm" : "yyyy年MM月dd日";
        Calendar startCalendar = toCalendar(start);
        Calendar endCalendar = toCalendar(end);
        String endPattern = datePattern;
        // Within one year the end side never repeats the year. On the same day the end is "HH:mm",
        // and the start shows the year only if it is not the current year; 09:00 to 11:00 on a day
        // this year gives "MM月dd日09:00 - 11:00". On different days both sides are "MM月dd日", and
        // the time is dropped even when showTime is true. When the years differ, both sides keep
        // the full pattern.
        if (getYear(startCalendar) == getYear(endCalendar)) {
            boolean sameYear = getYear(startCalendar) == getYear(Calendar.getInstance());
            boolean sameDay = startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR);
            endPattern = sameDay ? (sameDay ? "HH:mm" : "MM月dd日HH:mm") : "MM月dd日";
            datePattern = sameDay ? (sameYear ? "MM月dd日HH:mm" : hourPattern) : "MM月dd日";
        }
        return formatTimestamp(start, datePattern) + " - " + formatTimestamp(end, endPattern);
    }
}
