/*
 * Inflates dialog_copy in onCreate after the base class has removed the title, and its tv_copy_ok
 * button dismisses the dialog through close.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jt.wenzisaomiao.R;

/**
 * 复制成功提示，复制由调用方先做
 */
public class CopyDialog extends BaseDialog {
    public CopyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy);
        findViewById(R.id.tv_copy_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
