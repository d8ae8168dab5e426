/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(Utils.app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(Utils.app(), msg, Toast.LENGTH_LONG).show();
    }
}
