/*
 * Shows a bottom-anchored payment choice for an order: myShow stores the type, price and gid,
 * displays the dialog and fills in the amount. Tapping the WeChat or Alipay row disables both rows
 * and sends the order through the matching HttpReg call. An error toasts its message and
 * re-enables the rows, while success dismisses the dialog.
 */
package com.jt.wenzisaomiao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.Toaster;

public class RechargeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set only by myShow; it holds 1 until the first call.
     */
    private int type = 1;
    private TextView yuan;
    private View weChat;
    private View alipay;

    private TextView money;
    private String price;
    private String gid;

    public RechargeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_dialog);

        money = findViewById(R.id.tv_recharge_dialog_money);
        yuan = findViewById(R.id.tv_recharge_dialog_yuan);
        weChat = findViewById(R.id.ll_recharge_dialog_weChat);
        alipay = findViewById(R.id.ll_recharge_dialog_alipay);

        weChat.setOnClickListener(this);
        alipay.setOnClickListener(this);

        yuan.setText(DateUtils.getYuan());

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * show() runs first because the views are looked up in onCreate, which Dialog runs on the
     * first show; setting money before that would hit a null field. A price of "9.9" is shown as
     * "9.9 元".
     */
    public void myShow(int type, String price, String gid) {
        this.type = type;
        this.price = price;
        this.gid = gid;
        show();
        money.setText(this.price + " 元");
        // type 1 offers Alipay only
        if (type == 1) {
            weChat.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles both payment rows together, so a second tap cannot start another order while one
     * request is pending.
     */
    private void setClick(boolean bo) {
        weChat.setEnabled(bo);
        alipay.setEnabled(bo);
    }

    @Override
    public void onClick(View v) {
        // Disabled before the request; only the error callbacks turn the rows back on, since
        // success closes the dialog.
        setClick(false);
        switch (v.getId()) {
            case R.id.ll_recharge_dialog_weChat:
                // context must be an Activity for this cast; price and gid are the values last
                // passed to myShow.
                HttpReg.orderWeChat((Activity) context, price, gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void error(String errorCode, String msg) {
                        Toaster.toast(msg);
                        setClick(true);
                    }

                    @Override
                    public void success(String data) {
                        dismiss();
                    }
                });
                break;
            case R.id.ll_recharge_dialog_alipay:
                HttpReg.orderZFB((Activity) context, price, gid, new HttpReg.HttpRegListner() {
                    @Override
                    public void error(String errorCode, String msg) {
                        Toaster.toast(msg);
                        setClick(true);
                    }

                    @Override
                    public void success(String data) {
                        dismiss();
                    }
                });
                break;
        }
    }
}
