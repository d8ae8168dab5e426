/*
 * Passes text to the library's GTShareUtils.shareText with the chooser title 分享.
 */
package com.jt.wenzisaomiao.utils;

import android.content.Context;

import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;

public class ShareUtils {

    //分享文字
    public static void shareTxt(Context context, String text) {
        GTShareUtils.shareText(context, "分享", text);
    }
}
