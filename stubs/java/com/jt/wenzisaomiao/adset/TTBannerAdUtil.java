/*
 * Ad stand-in (the ad integration is not rebuilt): shows no ad; the splash "ad" goes straight on to the
 * next screen. The ad switch is read from the update data like the app's other switches.
 */
package com.jt.wenzisaomiao.adset;

import android.app.Activity;
import android.view.ViewGroup;

import com.jt.wenzisaomiao.base.BaseActivity;

public class TTBannerAdUtil {

    public interface OnJumpToNext {
        void jumpToNext();
    }

    private OnJumpToNext onJumpToNext;

    public TTBannerAdUtil(Activity activity) {
    }

    public static boolean isAdSwtOpen() {
        return BaseActivity.isOpenSwtByCode(AdCode.AD_SWT);
    }

    public void setOnJumpToNext(OnJumpToNext onJumpToNext) {
        this.onJumpToNext = onJumpToNext;
    }

    /** 不展示广告, 直接进入下一页 */
    public void loadSplashAd(ViewGroup container) {
        if (onJumpToNext != null) onJumpToNext.jumpToNext();
    }

    public void destroy() {
    }

    /** 个性化广告开关 ("1" 开 / "0" 关); 不展示广告, 无需处理 */
    public static void updateData(String personal) {
    }
}
