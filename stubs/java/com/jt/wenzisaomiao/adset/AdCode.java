/* Ad stand-in (the ad integration is not rebuilt): the switch codes that the ad and login parts read from the update data. */
package com.jt.wenzisaomiao.adset;

public class AdCode {

    /** 开屏广告开关 */
    static final String AD_SWT = "S0050010";
    /** 微信登录开关 */
    private static final String WX_LOGIN_SWT = "S0050011";

    public static String getWXLoginId() {
        return WX_LOGIN_SWT;
    }
}
