/*
 * Answers channel and feature-switch questions for the rest of the app. The three channel checks
 * read the APP_CHANNEL meta-data value from the manifest, substitute "wenzishibieocr" when it is
 * empty or absent, and test the lower-cased value for a vendor substring, so the default never
 * matches any vendor. The switch checks look up a code in the switch list of the update data
 * cached by DataSaveUtils and report it open only when val1 is 1.
 */
package com.jt.wenzisaomiao.entrance;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

public class VIVOUtils {

    private static final String APP_CHANNEL_NAME="APP_CHANNEL";
    private static final String APP_CHANNEL="";
    private static final String VIVO_AD_SWT="S0050442";
    private static final String OPPO_AD_SWT="S0050668";
    private static final String VIVO_PAY_SWT="S0050667";

    /**
     * 判断是否是vivo渠道
     * @param application
     * @return
     */
    public static boolean isVIVOChannel(Application application){
        // A null application or any exception leaves the result false. Example: channel
        // "VIVO_store" lower-cases to "vivo_store", which contains "vivo", so this returns true.
        boolean isVIVO=false;
        if (application!=null){
            try {
                String channel=getChannelValue(application, APP_CHANNEL_NAME);
                Log.e("VIVOUtils","进入"+channel);
                if (TextUtils.isEmpty(channel)) {
                    channel="wenzishibieocr";
                }
                if (!TextUtils.isEmpty(channel)){
                    isVIVO=channel.toLowerCase().contains("vivo");
                    Log.e("VIVOUtils","channel is："+channel);
                }
            }catch (Exception e){
            }
        }
        Log.e("VIVOUtils","isVIVOChannel is："+isVIVO);
        return isVIVO;
    }

    /**
     * 判断是否是华为渠道
     * @param application
     * @return
     */
    public static boolean isHUAWEIChannel(Application application){
        boolean isHUAWEI=false;
        if (application!=null){
            try {
                String channel=getChannelValue(application, APP_CHANNEL_NAME);
                Log.e("VIVOUtils","进入"+channel);
                if (TextUtils.isEmpty(channel)) {
                    channel="wenzishibieocr";
                }
                if (!TextUtils.isEmpty(channel)){
                    // Matching is by substring, so channels such as "huawei2" or "HuaWei" both
                    // count as Huawei.
                    isHUAWEI=channel.toLowerCase().contains("huawei");
                    Log.e("VIVOUtils","channel is："+channel);
                }
            }catch (Exception e){
            }
        }
        Log.e("VIVOUtils","isVIVOChannel is："+isHUAWEI);
        return isHUAWEI;
    }


    /**
     * 判断是否是oppo渠道
     * @param application
     * @return
     */
    public static boolean isOPPOChannel(Application application){
        boolean isOPPO=false;
        if (application!=null){
            try {
                String channel=getChannelValue(application, APP_CHANNEL_NAME);
                Log.e("VIVOUtils","进入"+channel);
                if (TextUtils.isEmpty(channel)) {
                    channel="wenzishibieocr";
                }
                if (!TextUtils.isEmpty(channel)){
                    isOPPO=channel.toLowerCase().contains("oppo");
                    Log.e("VIVOUtils","channel is："+channel);
                }
            }catch (Exception e){
            }
        }
        Log.e("VIVOUtils","isVIVOChannel is："+isOPPO);
        return isOPPO;
    }

    /**
     * Ad switch for the vivo code; false whenever no update data or switch list has been cached.
     */
    public static boolean isAdShow(){
        return isSwtOpen(VIVO_AD_SWT);
    }
    public static boolean isOPPOAdShow(){
        Log.e("aaaa", "方法被触发 "+isSwtOpen(OPPO_AD_SWT));
        return isSwtOpen(OPPO_AD_SWT);
    }

    /**
     * Read from its own switch code; like the others, it stays false until update data holding
     * that switch is cached.
     */
    public static boolean isPayNeedLogin(){
        return isSwtOpen(VIVO_PAY_SWT);
    }

    /**
     * Returns "" when the lookup throws, including when the manifest has no meta-data block; a
     * missing key yields null, which callers treat as empty through TextUtils.isEmpty.
     */
    private static String getChannelValue(Application applicationContext, String channelKey){
        String value="";
        try {
            ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                value = info.metaData.getString(channelKey);
            }
        }catch (Exception e){
        }
        return value;
    }

    /**
     * The first entry with a matching code decides the answer: val1 of 1 means open and any other
     * value closed. Later duplicates are ignored, and an absent code counts as closed.
     */
    private static boolean isSwtOpen(String code){
        UpdateBean update=DataSaveUtils.getInstance().getUpdate();
        if (update==null || update.getSwt()==null){
            return false;
        }
        for (Swt s:update.getSwt()){
            if (s.getCode().equals(code)){
                if (s.getVal1()==1){
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }
}
