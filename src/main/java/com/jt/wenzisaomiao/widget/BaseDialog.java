/*
 * Base class for title-less dialogs that keeps the creating context for subclasses, plus an
 * optional listener through which they pass a result back.
 */
package com.jt.wenzisaomiao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 弹窗基类：子类在 onCreate 里 setContentView；选中结果通过 baseBialogListner.ok 带回
 */
public class BaseDialog extends Dialog {
    protected Context context;
    /**
     * Stays null until setBaseBialogListner is called, so calling ok on it before then throws
     * NullPointerException.
     */
    protected BaseBialogListner baseBialogListner;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so the title bar is removed before
        // any content exists, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setBaseBialogListner(BaseBialogListner baseBialogListner) {
        this.baseBialogListner = baseBialogListner;
    }

    public void myShow() {
        show();
    }

    public void close() {
        dismiss();
    }

    public interface BaseBialogListner {
        void ok(Object o);
    }
}
