/* Ad stand-in (the ad integration is not rebuilt): the ad SDK's setup; no ad SDK, nothing to set up. */
package com.jt.wenzisaomiao.adset;

import android.content.Context;

public class TTAdManagerHolder {

    public static void init(Context context) {
    }
}
