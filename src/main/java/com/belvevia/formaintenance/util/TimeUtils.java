/*
 * Date and time helpers for the app. They format epoch values into strings and turn interval codes
 * or labels into yyyy-MM-dd start and end strings. They also split the gap between two instants
 * into parts and break the current moment into fields. Each method is static and builds its own
 * SimpleDateFormat or Calendar on each call, so no state is shared between calls. Note that
 * formatData takes seconds, while the other millisecond-based methods take milliseconds.
 */
package com.belvevia.formaintenance.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * 描述：时间工具类
 */

public class TimeUtils {

    public static final int SLOT_YESTERDAY = -1;//昨天
    public static final int SLOT_TODAY = 0;//今天
    /**
     * The value is only a switch key: timeSLot goes back 6 days for it, so the range covers seven
     * dates counting today.
     */
    public static final int SLOT_SEVEN = 7;// 近一周:
    /**
     * timeSLot goes back 30 days for this key, so the range covers 31 dates counting today.
     */
    public static final int SLOT_MONTH = 30;// 一个月
    /**
     * Matched only as a switch key in timeSLot, where it selects the fixed parsed start date.
     */
    public static final int SLOT_ALL = 666;

    @SuppressLint("SimpleDateFormat")
    public static String formatData(String dataFormat, long timeStamp) {
        // The stamp is in seconds; zero is treated as unset and gives an empty string instead of
        // the epoch.
        if (timeStamp == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        // Seconds to milliseconds, e.g. 1,000 becomes 1,000,000 ms.
        Date date = new Date(timeStamp * 1000);
        return format.format(date);
    }

    /**
     * Takes milliseconds, unlike formatData. date_type picks the pattern, and any code not listed,
     * such as 0 or 3, falls back to full date and time to the second.
     */
    @SuppressLint("SimpleDateFormat")
    public static String longToTime(long time, int date_type) {
        SimpleDateFormat format;
        switch (date_type) {
            case 1:
                format = new SimpleDateFormat("yyyy");
                break;
            case 2:
                format = new SimpleDateFormat("yyyy-MM");
                break;
            case 5:
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 10:
                format = new SimpleDateFormat("yyyy-MM-dd HH");
                break;
            case 12:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 20:
                format = new SimpleDateFormat("MM月dd日 HH:mm");
                break;
            case 30:
                format = new SimpleDateFormat("yyyy.MM.dd");
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
        }
        // DateFormat.format(Object) accepts a Number and reads it as epoch milliseconds, so the
        // long is boxed and formatted directly.
        return format.format(time);
    }

    /**
     * Parses a decimal millisecond string; null or non-numeric text throws NumberFormatException.
     */
    @SuppressLint("SimpleDateFormat")
    public static String longToTime(String timeStamp, int date_type) {
        return longToTime(Long.parseLong(timeStamp), date_type);
    }

    /**
     * 根据时间区间确定开始结束时间
     *
     * @param showTime 区间标识
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String[] timeSLot(int showTime) {
        // Both ends are yyyy-MM-dd strings in the default time zone. The end defaults to today and
        // the start to now, so an unknown code returns today twice.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = new Date();
        String endTime = format.format(startDate);
        Calendar calendar = new GregorianCalendar();
        switch (showTime) {
            case SLOT_YESTERDAY:
                // Yesterday is the only case that also moves the end, giving a single-day range.
                calendar.add(Calendar.DATE, -1);
                startDate = calendar.getTime();
                endTime = format.format(startDate);
                break;
            case SLOT_TODAY:
                // Adding zero leaves the calendar at now, so start equals end.
                calendar.add(Calendar.DATE, 0);
                startDate = calendar.getTime();
                break;
            case SLOT_SEVEN:
                // Minus 6 rather than 7: counting today, the range covers seven dates.
                calendar.add(Calendar.DATE, -6);
                startDate = calendar.getTime();
                break;
            case SLOT_MONTH:
                // Minus 30, so the inclusive range spans 31 dates.
                calendar.add(Calendar.DATE, -30);
                startDate = calendar.getTime();
                break;
            case SLOT_ALL:
                try {
                    // If parsing fails, the exception is printed and start stays at now.
                    startDate = format.parse("1999-01-01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        String startTime = format.format(startDate);
        return new String[]{startTime, endTime};
    }

    //按区间名称确定开始结束时间
    public static String[] timeSLot(String showTime) {
        // Mirrors timeSLot(int) but is keyed by display label, in Chinese or English. A null label
        // throws NullPointerException from the string switch, and an unknown label gives today to
        // today.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = new Date();
        String endTime = format.format(startDate);
        Calendar calendar = new GregorianCalendar();
        switch (showTime) {
            case "昨天":
            case "Yesterday":
                calendar.add(Calendar.DATE, -1);
                startDate = calendar.getTime();
                endTime = format.format(startDate);
                break;
            case "今天":
            case "Today":
                calendar.add(Calendar.DATE, 0);
                startDate = calendar.getTime();
                break;
            case "近七天":
            case "A week":
                calendar.add(Calendar.DATE, -6);
                startDate = calendar.getTime();
                break;
            case "近一个月":
            case "A month":
                calendar.add(Calendar.DATE, -30);
                startDate = calendar.getTime();
                break;
            case "全部":
            case "All":
                try {
                    startDate = format.parse("1999-01-01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        String startTime = format.format(startDate);
        return new String[]{startTime, endTime};
    }

    /**
     * 根据两个时间，得到时间差，以时分秒
     *
     * @param serverChangeTime
     * @param startTime
     * @return
     */
    public static HashMap<String, String> timeSlotHoursMinuteSecond(long serverChangeTime, long startTime) {
        HashMap<String, String> timeSlotMap = new HashMap<>(3);
        // A start at or after the end gives "00" for all three parts instead of negative values.
        if (startTime >= serverChangeTime) {
            timeSlotMap.put("hourString", "00");
            timeSlotMap.put("minuteString", "00");
            timeSlotMap.put("secondString", "00");
        } else {
            // Both arguments are milliseconds; the difference is truncated to whole seconds before
            // it is split.
            long time = serverChangeTime - startTime;
            time = time / 1000;
            // Hours are not capped at 24: 3,725,000 ms gives 3725 s, which is 1 h, 2 min, 5 s,
            // returned as "01", "02", "05"; 100 hours or more gives three digits.
            long hour = time / 3600;
            long minute = time % 3600 / 60;
            long second = time % 3600 % 60;
            String hourString = String.valueOf(hour);
            String minuteString = String.valueOf(minute);
            String secondString = String.valueOf(second);
            //时分秒制成两位数
            if (hour < 10) {
                if (hour == 0) {
                    hourString = "0" + "0";
                } else {
                    hourString = "0" + String.valueOf(hour);
                }
            } else {
                hourString = String.valueOf(hour);
            }
            if (minute < 10) {
                if (minute == 0) {
                    minuteString = "0" + "0";
                } else {
                    minuteString = "0" + String.valueOf(minute);
                }
            } else {
                minuteString = String.valueOf(minute);
            }
            if (second < 10) {
                if (second == 0) {
                    secondString = "0" + "0";
                } else {
                    secondString = "0" + String.valueOf(second);
                }
            } else {
                secondString = String.valueOf(second);
            }
            timeSlotMap.put("hourString", hourString);
            timeSlotMap.put("minuteString", minuteString);
            timeSlotMap.put("secondString", secondString);
        }
        return timeSlotMap;
    }

    /**
     * 时间相减得到天数、小时和分钟
     *
     * @param startTime
     * @param endTime
     * @return String
     */
    public static String getDatePoor(long startTime, long endTime) {
        Date beginDate = new Date(startTime);
        Date endDate = new Date(endTime);
        // Both arguments are epoch milliseconds; if end precedes start, division truncates toward
        // zero and each part comes out zero or negative.
        long diff = (endDate.getTime() - beginDate.getTime());
        // 24*60*60*1000 is 86,400,000 and fits in an int. Each unit is the total in that unit
        // minus the larger units already taken, e.g. 90,061,000 ms gives 1 day, 25-24 = 1 hour and
        // 1501-1440-60 = 1 minute; seconds are dropped.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        return day + "天" + hour + "小时" + min + "分钟";
    }

    /**
     * 时间相减得到天数、小时和分钟，天数为0时省略天数
     *
     * @param startTime
     * @param endTime
     * @return String
     */
    public static String getDatePoor2(long startTime, long endTime) {
        Date beginDate = new Date(startTime);
        Date endDate = new Date(endTime);
        long diff = (endDate.getTime() - beginDate.getTime());
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        // Only a zero day is dropped; a zero hour is still shown, e.g. "0小时5分钟".
        if (day == 0) {
            return hour + "小时" + min + "分钟";
        }
        return day + "天" + hour + "小时" + min + "分钟";
    }

    /**
     * 获得当前日期的年、月、日、时、分、秒
     *
     * @return
     */
    public static HashMap<String, String> getTodayStr() {
        // Hyphens between all fields let one split yield six zero-padded parts in fixed order:
        // year, month, day, hour, minute, second.
        SimpleDateFormat formatSs = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date dateNow = new Date();
        String thisDay = formatSs.format(dateNow);
        String[] array = thisDay.split("-");
        String todayYear = array[0];
        String todayMonth = array[1];
        String todayDay = array[2];
        String todayHour = array[3];
        String todayMinute = array[4];
        String todaySecond = array[5];

        // Values stay strings with leading zeros, and month is the calendar month 01 to 12, not
        // Calendar's zero-based index.
        HashMap<String, String> today = new HashMap<>();
        today.put("year", todayYear);
        today.put("month", todayMonth);
        today.put("day", todayDay);
        today.put("hour", todayHour);
        today.put("minute", todayMinute);
        today.put("second", todaySecond);
        return today;
    }
}
