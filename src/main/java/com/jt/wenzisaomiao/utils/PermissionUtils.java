/*
 * Checks a set of runtime permissions and requests only the ones not yet granted.
 */
package com.jt.wenzisaomiao.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 全部已授予返回 true；否则申请没有的权限，结果回到 onRequestPermissionsResult(requestCode)
     */
    public static boolean isPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also counts as all granted.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        // false means a request is now pending, not that it was denied; the outcome arrives later
        // and asynchronously.
        return false;
    }
}
