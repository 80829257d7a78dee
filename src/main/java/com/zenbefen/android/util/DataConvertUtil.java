/*
 * Formats and compares times using SimpleDateFormat with the China locale. Each call creates a
 * fresh formatter. getRefrshTime turns a millisecond time into a relative phrase, and falls back
 * to the pattern for times a day or more old or in the future.
 */
package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Timestamps are milliseconds unless the method says otherwise.
 */
public class DataConvertUtil {

    /** Whether time a is later than time b; false when either does not parse. */
    public static boolean compareTime(String a, String b, String pattern) {
        // Both strings must match the same pattern. Text that does not parse gives false.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(a).after(format.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The time rewritten in the pattern; unchanged when it does not parse. */
    public static String formatTime(String time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // The time is parsed and printed with the same pattern, so the output follows that
            // pattern's exact field widths.
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    public static String timestampToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Unix seconds as text to milliseconds. */
    public static long timestampToLong(String seconds) {
        // Text that does not parse becomes 0 through toLong, so the result is 0 ms.
        return ConvertUtils.toLong(seconds) * 1000;
    }

    /** How long ago: 刚刚, n分钟前, n小时前, or the date in the pattern from a day on (or in the future). */
    public static String getRefrshTime(long time, String pattern) {
        // Integer division truncates toward zero. For example, 150 minutes ago gives 150, and a
        // time 30 s in the future also gives 0.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        // Only a time at least one full minute in the future gives a negative value here. A
        // smaller future offset falls through to 刚刚.
        if (minutes < 0 || minutes >= 24 * 60) {
            return timestampToString(time, pattern);
        }
        if (minutes < 1) {
            return "刚刚";
        }
        // Hours are whole hours. For example, 150 minutes gives 2小时前.
        return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
    }
}
