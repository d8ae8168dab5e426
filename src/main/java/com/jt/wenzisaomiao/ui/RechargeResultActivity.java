/*
 * Shows the outcome of a payment from the intent extras type, time and money. The colours, icons
 * and button text come from one of three styles, chosen by the app's process name. The ok button,
 * whatever its label, only closes the screen.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;

public class RechargeResultActivity extends BaseActivity {
    private ImageView photo;
    private TextView money;
    private TextView time;
    private TextView desc;
    private TextView ok;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_result);
        photo = findViewById(R.id.iv_recharge_result_photo);
        money = findViewById(R.id.tv_recharge_result_money);
        time = findViewById(R.id.tv_recharge_result_time);
        desc = findViewById(R.id.tv_recharge_result_desc);
        ok = findViewById(R.id.tv_recharge_result_ok);
        ok.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // "yoyohn" is tested before "dx", so a process name containing both uses the first style.
        if (getApplicationInfo().processName.contains("yoyohn")) {
            // Only an exact match with the success text counts as success. Any other value,
            // including a missing extra, takes the failure branch.
            if ("充值成功".equals(intent.getStringExtra("type"))) {
                photo.setImageResource(R.mipmap.recharge_success);
                // A missing time extra is concatenated as the text "null".
                String timeString = "有效期：" + intent.getStringExtra("time");
                time.setText(timeString);
                time.setVisibility(View.VISIBLE);
                desc.setTextColor(getResources().getColor(R.color.color_00924F));
                desc.setText("充值成功");
            } else {
                photo.setImageResource(R.mipmap.recharge_fail);
                desc.setTextColor(getResources().getColor(R.color.color_E84D4C));
                desc.setText("充值失败");
            }
        } else if (getApplicationInfo().processName.contains("dx")) {
            if ("充值成功".equals(intent.getStringExtra("type"))) {
                photo.setImageResource(R.mipmap.recharge_success);
                String timeString = "有效期：" + intent.getStringExtra("time");
                time.setText(timeString);
                time.setVisibility(View.VISIBLE);
                desc.setTextColor(getResources().getColor(R.color.color_0A6CFF));
                desc.setText("支付成功");
                ok.setBackgroundColor(getResources().getColor(R.color.color_0A6CFF));
                // In this style the amount is shown only on success. The first style leaves the
                // amount's visibility as the layout sets it.
                money.setVisibility(View.VISIBLE);
                ok.setText("完成");
            } else {
                photo.setImageResource(R.mipmap.recharge_fail);
                desc.setTextColor(getResources().getColor(R.color.color_FF4141));
                desc.setText("支付失败");
                ok.setBackgroundColor(getResources().getColor(R.color.color_FF4141));
                money.setVisibility(View.GONE);
                // The button is relabelled for retrying, but tapping it still just finishes the
                // activity.
                ok.setText("重新支付");
            }
        } else {
            if ("充值成功".equals(intent.getStringExtra("type"))) {
                photo.setImageResource(R.mipmap.pay_success);
                String timeString = "有效期：" + intent.getStringExtra("time");
                time.setText(timeString);
                time.setVisibility(View.VISIBLE);
                desc.setTextColor(getResources().getColor(R.color.color_00D27C));
                desc.setText("充值成功");
                money.setVisibility(View.VISIBLE);
            } else {
                photo.setImageResource(R.mipmap.pay_fail);
                desc.setTextColor(getResources().getColor(R.color.color_FF3136));
                desc.setText("充值失败");
                money.setVisibility(View.GONE);
            }
        }

        // Set in every style. A missing money extra shows as "null" inside the sentence.
        String moneyString = "充值" + intent.getStringExtra("money") + "元";
        money.setText(moneyString);
    }

    @Override
    protected void initData() {
        // The title reuses the type extra, so it reads as the result text.
        setTitle(getIntent().getStringExtra("type"));
    }

    @Override
    protected void baseClick(View v) {
        // Only the ok button is registered with clickListener here, so any click routed to this
        // method closes the screen.
        finish();
    }
}
