/* Small replacement for the OCR SDK (written from the app's calls): the device id sent with each request. */
package com.baidu.ocr.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
