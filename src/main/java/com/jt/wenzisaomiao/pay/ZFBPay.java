/*
 * Runs an Alipay payment on a background thread and reports the outcome through EventBus.
 * startAlipay stores the activity and order string in static fields, then starts a thread that
 * runs payRunnable. payRunnable calls PayTask.payV2 and passes the result map to mHandler. The
 * handler turns status "9000" into PayEntity("3") and any other status into PayEntity("4").
 */
package com.jt.wenzisaomiao.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jt.wenzisaomiao.evententity.PayEntity;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ZFBPay
{
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";
    /**
     * payV2 blocks until the Alipay flow ends, which is why it runs on the thread that startAlipay
     * creates. It reads myActivity and orderInfo when it runs, so both must be set before the
     * thread starts.
     */
    private static Runnable payRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(myActivity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * initializes this class. Posting results here moves the EventBus post onto that thread.
     */
    private static Handler mHandler = new Handler()
    {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        EventBus.getDefault().post(new PayEntity("3"));
                    }
                    else
                    {
                        EventBus.getDefault().post(new PayEntity("4"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void startAlipay(Activity activity, String orderInfoString)
    {
        myActivity = activity;
        orderInfo  = orderInfoString;
        Thread thread = new Thread(payRunnable);
        thread.start();
    }
}
