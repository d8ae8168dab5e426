/*
 * Base class for dialogs without a title bar; subclasses build their views in initView.
 */
package com.jt.wenzisaomiao.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 子类在 initView 里 setContentView 并设置点击
 */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any content is set, which is why initView,
        // where setContentView happens, runs after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    protected abstract void initView();

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
