/*
 * Reads the app's package version and the screen size and density through
 * ApplicationEntrance.getInstance(), which must return a live context before any call.
 */
package com.jt.wenzisaomiao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

public class DeviceUtils {

    private static PackageInfo getPackageInfo() {
        Context context = ApplicationEntrance.getInstance();
        try {
            // Any lookup failure yields null, and the version getters then turn it into "" and
            // "0".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    //版本名
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    //版本号
    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "0" : info.versionCode + "";
    }

    public static int getScreenWidth() {
        return ApplicationEntrance.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ApplicationEntrance.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dpValue) {
        float scale = ApplicationEntrance.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
