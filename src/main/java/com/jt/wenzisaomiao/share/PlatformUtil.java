/*
 * Opens a chat with a given QQ number through the QQ app's URL scheme, after checking that the
 * package is installed.
 */
package com.jt.wenzisaomiao.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jt.wenzisaomiao.utils.Toaster;

/**
 * 第三方应用跳转
 */
public class PlatformUtil {

    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * 打开与 qq 的聊天，未安装 QQ 时提示
     */
    public static void startQQChat(String qq, Context context) {
        if (!isInstall(context, PACKAGE_QQ)) {
            Toaster.toast("请先安装QQ");
            return;
        }
        // The number is appended as it is, as the uin query value.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean isInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that is the
            // only failure treated as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
