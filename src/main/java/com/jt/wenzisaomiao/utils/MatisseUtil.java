/*
 * Opens the Matisse image picker for up to maxSelectable images, but only when storage read
 * permission is already held.
 */
package com.jt.wenzisaomiao.utils;

import android.Manifest;
import android.app.Activity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class MatisseUtil {

    /**
     * 打开相册多选图片，选中的在 onActivityResult(requestCode) 里用 Matisse.obtainResult 取
     *
     * @param permissionCode 没有存储权限时申请权限用的请求码
     */
    public static void GetPhoto(Activity activity, int maxSelectable, int permissionCode, int requestCode) {
        if (!PermissionUtils.isPermission(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionCode)) {
            // Without the permission, a request is made and nothing opens; the caller must call
            // again once the grant arrives.
            return;
        }
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelectable)
                .imageEngine(new MyGlideEngine())
                .forResult(requestCode);
    }
}
