/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请多个权限后的结果：都有、被拒绝、被拒绝且不再询问
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        boolean dontAsk = false;
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                denied.add(permission);
                dontAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else if (dontAsk) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied.toArray(new String[0]));
        } else {
            callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
        }
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
