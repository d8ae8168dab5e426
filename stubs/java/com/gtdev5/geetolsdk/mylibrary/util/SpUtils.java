/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 库的偏好设置（登录信息、设备号、更新数据等都存这里）
 */
public class SpUtils {
    private static SpUtils instance;

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return Utils.app().getSharedPreferences("gt_lib", Context.MODE_PRIVATE);
    }

    //没有时为 ""
    public String getString(String key) {
        return sp().getString(key, "");
    }

    //value 为 null 即删除
    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            sp().edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
