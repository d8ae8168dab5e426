/*
 * Application class that exposes itself statically, along with a main-thread Handler and the
 * shared OCR token for the rest of the app.
 */
package com.jt.wenzisaomiao.entrance;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用入口
 */
public class ApplicationEntrance extends Application {

    private static ApplicationEntrance instance;

    //主线程 handler
    public static Handler handler = new Handler(Looper.getMainLooper());

    //百度 OCR 的 access_token
    public static String access_token;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static ApplicationEntrance getInstance() {
        return instance;
    }
}
