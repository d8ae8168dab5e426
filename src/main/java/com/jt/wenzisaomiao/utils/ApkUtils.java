/*
 * Checks and requests the permission to install app packages, and removes a downloaded package
 * that is not newer than the installed app. installBefore is the prompt to show when isApk returns
 * false. deleteApk compares the version code read from the downloaded file with the device's
 * current one.
 */
package com.jt.wenzisaomiao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

import java.io.File;

public class ApkUtils {
    //判断有无权限安装
    public static boolean isApk(Activity mActivity) {
        // Android 8.0 added a per-app install permission; older versions have no such check, so
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mActivity.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    //安装应用的流程
    public static void installBefore(Activity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("提示")//设置对话框的标题
                .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            // The settings result comes back to this activity's onActivityResult
                            // with request code 202. Below Android 8.0 the button does nothing
                            // here.
                            mActivity.startActivityForResult(intent, 202);
                            dialog.cancel();
                        }


                    }
                });
        AlertDialog alertDialog = builder.show();
        // Outside taps do not close the dialog; setCancelable is left unchanged, so the back key
        // still does.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public static int apkInfo(String path) {
        PackageInfo info = ApplicationEntrance.getInstance().getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        // The version code read from the archive file on disk, not from the installed app; 0 for a
        // file that is no readable package.
        return info == null ? 0 : info.versionCode;
    }

    public static void deleteApk(String downPath) {
        if (TextUtils.isEmpty(downPath)) {
            return;
        }
        File file = new File(downPath);
        if (!file.exists()) {
            return;
        }
        int currentVersionCode = DateUtils.StrToInt(DeviceUtils.getVersionCode());

        int apkInfo = apkInfo(downPath);
        // Deletes the file when its version is not newer: with installed 12, a file at 12 is
        // deleted and a file at 13 is kept. A file that reads as no package gives 0, so it is
        // deleted whenever the installed code is 0 or more.
        if (apkInfo <= currentVersionCode) {
            file.delete();
        }
    }
}
