package com.jt.wenzisaomiao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

import java.util.UUID;

public class DeviceOnlyValue {

    /**
     * 设备唯一值：第一次生成后存起来，以后一直用同一个
     */
    public static String getDeviceOnlyValue() {
        SharedPreferences sp = ApplicationEntrance.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String value = sp.getString("device", "");
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device", value).commit();
        }
        return value;
    }
}
