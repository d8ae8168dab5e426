/*
 * Second privacy prompt with two ways out: one button opens a fresh PrivacyDialog on the same
 * context, and the other ends the process.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jt.wenzisaomiao.R;

/**
 * 不同意隐私政策后的提示：查看协议回到协议弹窗，关闭软件则退出
 */
public class Privacy2Dialog extends BaseDialog {
    public Privacy2Dialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy2);
        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // leave the dialog.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_privacy2_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed first so it isn't left showing under the new one.
                dismiss();
                // 用 show 而不是 myShow：myShow 在已拒绝时又会打开本弹窗
                new PrivacyDialog(context).show();
            }
        });
        findViewById(R.id.tv_privacy2_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) stops the whole process at once, without finishing any activity.
                System.exit(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
