/*
 * Puts plain text on the system clipboard as the primary clip labelled "text", which replaces
 * whatever was there before.
 */
package com.jt.wenzisaomiao.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CommUtil {

    //复制到剪切板
    public static void setPrimaryClip1(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
