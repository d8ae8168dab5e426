/*
 * Gives a shareable Uri for a local file.
 */
package com.jt.wenzisaomiao.share.qq_utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

import java.io.File;

/**
 * 分享文件给其它应用
 */
public class QQShareUtils {

    private static final String AUTHORITY = "com.csshidu.wenzishibieocr.fileprovider";

    /**
     * 7.0 以上用 FileProvider 的 uri
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ApplicationEntrance.getInstance(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
