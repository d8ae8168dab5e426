/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 设备号：第一次用时随机生成，之后一直从偏好设置读
     */
    public static synchronized String getSpDeviceId() {
        String id = SpUtils.getInstance().getString("device_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.getInstance().putString("device_id", id);
        }
        return id;
    }
}
