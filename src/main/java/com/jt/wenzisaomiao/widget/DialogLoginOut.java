/*
 * Sign-out confirmation. The yes button closes the dialog, empties the saved phone and nickname,
 * then calls the optional listener; the no button only closes it.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.utils.SPUtils;

/**
 * 退出登录dialog
 */

public class DialogLoginOut extends BaseDialog{
    public DialogLoginOut(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_out);

        findViewById(R.id.tv_login_out_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SPUtils.setPhone("");
                SPUtils.setNick("");
                // The listener is optional; without one, the stored values are still cleared.
                if(listner != null)
                    listner.yes();
            }
        });

        findViewById(R.id.tv_login_out_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private DialogLoginOutListner listner;

    /**
     * Returns the dialog itself so a caller can set the listener and show the dialog in one chain.
     */
    public DialogLoginOut setListner(DialogLoginOutListner listner){
        this.listner = listner;
        return this;
    }

    /**
     * Called only after the dialog is dismissed and the phone and nickname are emptied.
     */
    public interface DialogLoginOutListner{
        void yes();
    }
}
