/*
 * Gates paid features on the user's VIP expiry time and their remaining free uses, and sends users
 * who are not VIP to the recharge screen. isVip compares the VIP expiry time from DataSaveUtils'
 * cached update with the current time. isIdentification combines that check, SPUtils.getCount and
 * HttpReg.user into a code: 1 means allowed, -1 means the user is not loaded yet, and -10 means
 * the user must pay. The listener methods turn that code into ok or error callbacks.
 */
package com.jt.wenzisaomiao.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.BuyWordCountActivity;
import com.jt.wenzisaomiao.ui.RechargeActivity;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.TimeUtils;
import com.jt.wenzisaomiao.utils.Toaster;

public class UserHttpUtils {
    public static final String userNull = "请稍等，正在更新用户信息";

    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread even when the caller
     * is on a background thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static interface UserHttpUtilsListner {
        public void ok();

        public void error();
    }

    public static void startRecharge(final Activity activity) {
        startRecharge(activity, false);

    }

    /**
     * When the user is not VIP this always opens RechargeActivity; for a VIP it opens
     * BuyWordCountActivity only if b is true, and otherwise does nothing.
     */
    public static void startRecharge(final Activity activity, final boolean b) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isVip()) {
                    Intent i = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(i);
                } else if (b) {
                    Intent i = new Intent(activity, BuyWordCountActivity.class);
                    activity.startActivity(i);
                }
            }
        });
    }

    /**
     * 是否是VIP
     */
    public static boolean isVip() {
        long now = TimeUtils.now();
        Log.e("到期时间", "isVip: " + DataSaveUtils.getInstance().getUpdate().getVip().getTime());
        // A parse failure or any other exception here is swallowed, so the user counts as not VIP.
        try {
            if (TimeUtils.parseTimeStamp(DataSaveUtils.getInstance().getUpdate().getVip().getTime()) > now) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Free uses are checked before the user object, so a non-VIP user with count 3 gets 1 even
     * while HttpReg.user is still null.
     */
    public static int isIdentification() {
        if (!isVip() && SPUtils.getCount() > 0) {
            //还有免费次数
            return 1;
        } else {
            // With no user loaded this asks HttpReg to reload it and returns -1, which is neither
            // allowed nor must-pay, so callers show no paywall.
            if (HttpReg.user == null) {
                Toaster.toast(UserHttpUtils.userNull);
                HttpReg.updata(null);
                return -1;
            }
            if (isVip()) {
                return 1;
            } else {
                return -10;
            }
        }
    }

    /**
     * 当前可用次数
     */
    public static long getWordCount() {
        // Returns 0 when the user is not loaded or their count is zero or negative.
        long count = 0;
        if (HttpReg.user != null) {
            if (HttpReg.user.count > 0) {
                count = 0 + HttpReg.user.count;
            }
        }
        return count;
    }

    public static void isUserIdentification(Context context, UserHttpUtilsListner userHttpUtilsListner) {
        int identification = UserHttpUtils.isIdentification();
        if (identification > 0) {
            if (userHttpUtilsListner != null) {
                userHttpUtilsListner.ok();
            }
        } else {
            // A result of -1 matches neither branch, so neither callback fires and the caller gets
            // no answer.
            if (identification == -10) {
                Toaster.toast("免费次数已用完");
                context.startActivity(new Intent(ApplicationEntrance.getInstance(), RechargeActivity.class));
                if (userHttpUtilsListner != null) {
                    userHttpUtilsListner.error();
                }
            }
        }
    }

    public static void isXiaoMi(Context context, UserHttpUtilsListner userHttpUtilsListner) {
        // When this switch is open, the VIP and free-use checks are skipped entirely and ok fires
        // right away.
        boolean openSwtByCode = BaseActivity.isOpenSwtByCode("S0050148");
        if (!openSwtByCode) {
            int identification = UserHttpUtils.isIdentification();
            if (identification > 0) {
                if (userHttpUtilsListner != null) {
                    userHttpUtilsListner.ok();
                }
            } else {
                if (identification == -10) {
                    Toaster.toast("免费次数已用完");
                    context.startActivity(new Intent(ApplicationEntrance.getInstance(), RechargeActivity.class));
                    if (userHttpUtilsListner != null) {
                        userHttpUtilsListner.error();
                    }
                }
            }
        } else {
            if (userHttpUtilsListner != null) {
                userHttpUtilsListner.ok();
            }
        }

    }
}
