/*
 * Writes debug messages to the Android log under the tag mLog.
 */
package com.jt.wenzisaomiao.utils;

import android.util.Log;

public class mLog {
    private static final String TAG = "mLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
