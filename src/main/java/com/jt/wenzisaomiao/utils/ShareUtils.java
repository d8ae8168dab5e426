package com.jt.wenzisaomiao.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    //分享文字
    public static void shareTxt(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
