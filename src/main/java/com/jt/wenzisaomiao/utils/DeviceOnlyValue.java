/*
 * Returns the device id held by the library's DeviceUtils, so callers get the same value that the
 * library sends with its requests.
 */
package com.jt.wenzisaomiao.utils;

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;

public class DeviceOnlyValue {

    /**
     * 设备唯一值：和库里请求带的设备号是同一个
     */
    public static String getDeviceOnlyValue() {
        return DeviceUtils.getSpDeviceId();
    }
}
