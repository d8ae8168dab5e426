/*
 * Static helpers that read JSON fields with fallbacks, parse and test strings, mask phone numbers,
 * and format or shift dates; none of them keeps state.
 */
package com.jt.wenzisaomiao.utils;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 取字符串，没有这个字段或为 null 时返回 ""
     */
    public static String getString(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give ""
        // rather than the text null.
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        // optInt gives 0 when the key is missing or its value can't be read as a number.
        return object.optInt(key);
    }

    //字段是否是 JSON 对象
    public static boolean isObject(JSONObject object, String key) {
        return object != null && object.optJSONObject(key) != null;
    }

    /**
     * 转不了的返回 0
     */
    public static int StrToInt(String s) {
        try {
            // A null s throws inside the try and comes back as 0, as do out-of-range or
            // non-numeric text.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    //null 或只有空白
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 手机号中间四位隐藏：13812345678 -> 138****5678
     */
    public static String phoneEncryption(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Only an 11-character value is masked, with characters 3 to 6 replaced; null and any
        // other length come back unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getYuan() {
        return "¥";
    }

    //按格式取当前时间
    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentData(String pattern) {
        return getTime(pattern);
    }

    /**
     * yyyy-MM-dd 的日期加上 day 天
     */
    public static String getDesignationDayTime(String time, int day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Text that doesn't start with a yyyy-MM-dd date throws ParseException; Calendar rolls
        // months and years over, and a negative day goes back.
        calendar.setTime(format.parse(time));
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return format.format(calendar.getTime());
    }
}
