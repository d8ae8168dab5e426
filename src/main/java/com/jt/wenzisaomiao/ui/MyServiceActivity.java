/*
 * Shows the customer-service QQ number. Tapping one row opens a QQ chat through PlatformUtil, and
 * tapping the other copies the number and shows CopyDialog. The same number literal appears in
 * three places here, so all three must change together.
 */
package com.jt.wenzisaomiao.ui;

import android.view.View;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.share.PlatformUtil;
import com.jt.wenzisaomiao.widget.CopyDialog;

public class MyServiceActivity extends BaseActivity {
    private TextView myQQ;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_service);
        myQQ=findViewById(R.id.tv_ke_fu_phone);
    }

    @Override
    protected void initData() {
        setTitle("QQ客服");
        myQQ.setText("客服QQ："+"12345678");
        findViewById(R.id.ll_ke_fu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformUtil.startQQChat("12345678",MyServiceActivity.this);
            }
        });

        findViewById(R.id.ll_fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy("12345678");
                new CopyDialog(MyServiceActivity.this).show();
            }
        });
    }
}
