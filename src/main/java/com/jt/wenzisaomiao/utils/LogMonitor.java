/*
 * Watches for a blocked main thread by posting a delayed stack-dump task to a private background
 * looper. A caller calls startMonitor before the work it measures and removeMonitor after it. If
 * removal comes within the delay, the dump never runs; otherwise the main thread's current stack
 * is logged as an error.
 */
package com.jt.wenzisaomiao.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * 主线程卡顿监测：一条消息处理超过 TIME_BLOCK 毫秒，就打出主线程当时的调用栈
 */
public class LogMonitor {
    private static final String TAG = "LogMonitor";
    private static final long TIME_BLOCK = 1000L;
    private static LogMonitor sInstance;
    private Handler mIoHandler;

    private Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement s : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(s.toString()).append("\n");
            }
            Log.e(TAG, sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        // The handler runs on its own thread, so the dump can read the main thread's stack while
        // that thread is still stuck.
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static synchronized LogMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new LogMonitor();
        }
        return sInstance;
    }

    public void startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    public void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
