/*
 * Gives the current time and turns server time strings into epoch milliseconds in the default time
 * zone.
 */
package com.jt.wenzisaomiao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 服务器的到期时间转毫秒，"yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"；空或格式不对时抛异常
     */
    public static long parseTimeStamp(String time) throws ParseException {
        // The pattern is chosen by whether a colon appears, and a null time throws
        // NullPointerException here.
        String pattern = time.contains(":") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim()).getTime();
    }
}
