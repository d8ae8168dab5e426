/*
 * Runs the resend countdown for a verification code. updatTime resets the count to 60 and posts a
 * message. The handler then relabels textView once per second until the count reaches zero.
 * textView must be assigned before the countdown starts.
 */
package com.jt.wenzisaomiao.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jt.wenzisaomiao.ui.LoginActivity;

public class SmsTimeUtils {
    public static long time;

    public static final int defaultCount = 60;
    public static long count;
    public static TextView textView;

    /**
     * Resets the timestamp and the count without starting the countdown.
     */
    public static void setTime() {
        time = System.currentTimeMillis();
        count = defaultCount;
    }


    public static void updatTime() {

        time = System.currentTimeMillis();
        count = defaultCount;
        handler.sendEmptyMessage(1);
    }


    /**
     * Cancels every pending tick, which leaves the label at its current text.
     */
    public static void close() {
        handler.removeCallbacksAndMessages(null);
    }


    // Counts down once per second on the text view, then resets it to the send label
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count > 0) {
                textView.setText(count + "s");
                count--;
                handler.sendMessageDelayed(handler.obtainMessage(), 1000);

            } else {
                // Once the count runs out, restores the count and the send label and clears
                // LoginActivity.codeSent.
                count = defaultCount;
                close();
                textView.setText("发送");
                LoginActivity.codeSent = false;

            }
        }
    };
}
