/*
 * Formats and parses dates with Chinese-locale SimpleDateFormat patterns, and does calendar
 * arithmetic on months and days in the default time zone.
 */
package cn.cyvenia.manageverson.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {
    /**
     * Chinese numerals for 1 to 12, looked up by GetCH at index number - 1.
     */
    private static final String[] CH = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    private static String format(String pattern, Date date) {
        // Creates a new formatter on every call, so no SimpleDateFormat instance is ever shared
        // between callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyyMMdd */
    public static String getCurDay() {
        return format("yyyyMMdd", new Date());
    }

    /** yyyy-MM-dd */
    public static String getCurDay2() {
        return format("yyyy-MM-dd", new Date());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getCurTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** yyyy-MM-dd */
    public static String getCurTime2() {
        return format("yyyy-MM-dd", new Date());
    }

    /** yyyy-MM */
    public static String getCurMONTHWithZero() {
        return format("yyyy-MM", new Date());
    }

    /** 某年某月（1-12）加 offset 个月后的 yyyy-MM；月份按 Calendar 从 0 起算 */
    public static String getSomeMONTHwithZero(int year, int month, int offset) {
        Calendar c = Calendar.getInstance();
        // clear() wipes the current time of day first, so only the year, the month index and day 1
        // remain.
        c.clear();
        // Here month goes straight into Calendar, which counts months from 0. Index 11 with an
        // offset of 2 rolls into the next year and formats as month 02.
        c.set(year, month, 1);
        c.add(Calendar.MONTH, offset);
        return format("yyyy-MM", c.getTime());
    }

    /** 1-12 的中文数字 */
    public static String GetCH(int number) {
        // For example 3 gives "三" and 12 gives "十二"; anything outside 1 to 12, such as 0 or 13,
        // comes back as plain digits.
        return number >= 1 && number <= 12 ? CH[number - 1] : String.valueOf(number);
    }

    /** 时间戳（毫秒）转 yyyy-MM-dd HH:mm */
    public static String getTimebytimechuo(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** yyyy-MM 的时间戳（毫秒） */
    public static long getTimeRange(String month) throws ParseException {
        // Returns midnight of the month's first day in the default time zone; text that does not
        // parse throws ParseException to the caller.
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month).getTime();
    }

    /** 某年某月（1-12）的天数 */
    public static int getMonthLastDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Subtracts 1 to turn a 1-12 month into Calendar's 0-based index, so month 2 of a leap
        // year gives 29.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** yyyyMMdd 是星期几：0 为星期日 */
    public static int getWeekInt(String day) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(day));
        } catch (ParseException e) {
            // Unparseable text yields 0, the same value as a Sunday.
            return 0;
        }
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** 今天加 offset 天的 MM-dd */
    public static String getSomeDaywithoutsecondsWater(int offset) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls over month and year ends, so an offset of 1 on a month's last day
        // gives the next month's 01.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format("MM-dd", c.getTime());
    }

    /** 两个 yyyy-MM-dd 日期相差的天数（end - start） */
    public static int getGapCount(String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long gap = f.parse(end).getTime() - f.parse(start).getTime();
            // Rounding instead of truncating still counts a day as one when it is an hour short or
            // long because of a daylight-saving shift.
            return (int) Math.round(gap / (24d * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }
}
