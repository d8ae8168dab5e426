/*
 * Times each main-thread message by hooking the main looper's log printer. The looper prints a
 * start line before it dispatches each message and an end line after, so each monitoring run spans
 * one message.
 */
package com.jt.wenzisaomiao.utils;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {

    public static void start() {
        // Replaces any printer set earlier on the main looper.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                if (x.startsWith(START)) {//消息开始分发，开始监测
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {//移除监测
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
