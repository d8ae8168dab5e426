/*
 * Encodes bytes as a single Base64 line with no line breaks, using the Android Base64 class.
 */
package com.jt.wenzisaomiao.utils;

import android.util.Base64;

public class Base64Util {

    //不换行的 Base64
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
