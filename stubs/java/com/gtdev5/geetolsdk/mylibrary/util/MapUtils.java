/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * 每个请求都带的公共参数：应用、设备号、版本、用户
     */
    public static Map<String, String> getCurrencyMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appid", Utils.app().getPackageName());
        map.put("device", DeviceUtils.getSpDeviceId());
        map.put("ver", "" + Utils.getVersion(Utils.app()));
        map.put("user_id", Utils.getUserId());
        map.put("ukey", SpUtils.getInstance().getString("ukey"));
        return map;
    }
}
