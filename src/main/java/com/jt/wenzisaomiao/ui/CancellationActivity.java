/*
 * Screen for cancelling the user's account. ButterKnife binds the agree view and sends taps on
 * back, cancel and agree to onClicked. Back and cancel finish the screen. Agree opens a
 * confirmation dialog that cannot be cancelled: its agree button starts CancellationWXActivity and
 * closes this screen, and its cancel button only dismisses the dialog.
 */
package com.jt.wenzisaomiao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;

public class CancellationActivity extends BaseActivity {
    @BindView(R.id.tv_agree1)
    TextView tv_agree1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancellation);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setTitle("注销账号");
        setTitleColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_agree1, R.id.tv_cancel1})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel1:
                finish();
                break;
            case R.id.tv_agree1:
                cancellation_User_Dialog(this);
                break;
        }
    }

    /**
     * 注销账户
     * @param activity
     */
    public void cancellation_User_Dialog(Activity activity){
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is set, so the dialog_initmate layout
        // replaces the content AlertDialog installs when shown.
        alertDialog.show();
        // Back presses and outside taps do not dismiss the dialog; only its two buttons close it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window == null){
            return;
        }
        window.setContentView(R.layout.dialog_initmate);
        //设置居中
        window.setGravity(Gravity.CENTER);
        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Assigning flags replaces any existing window flags with FLAG_DIM_BEHIND alone. dimAmount
        // 0.5 darkens the screen behind halfway.
        window.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.getAttributes().dimAmount = 0.5f;
        // Reapplying the changed attributes is what makes the width and dim settings take effect.
        window.setAttributes(window.getAttributes());
        TextView cancel = window.findViewById(R.id.tv_cancel);
        TextView agree = window.findViewById(R.id.tv_agree);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // Because finish() closes this screen, pressing back from CancellationWXActivity
                // does not return here.
                startActivity(new Intent(CancellationActivity.this,CancellationWXActivity.class));
                finish();
            }
        });
    }
}
