/*
 * Shows short toasts through ApplicationEntrance.handler using the application context, and checks
 * whether the network is available through the library's Utils.
 */
package com.jt.wenzisaomiao.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

public class Toaster {
    public static final String networkDesc = "网络连接失败，请检查网络";

    /**
     * 任意线程都可调用，切到主线程弹出；空内容不弹
     */
    public static void toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // msg is final so that the posted task, which runs after toast returns, can capture it.
        ApplicationEntrance.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationEntrance.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //判断网络是否可用
    public static boolean isNetworkConnected() {
        return Utils.isNetworkAvailable(ApplicationEntrance.getInstance());
    }
}
