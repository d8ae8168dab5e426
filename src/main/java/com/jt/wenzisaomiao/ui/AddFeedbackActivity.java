/*
 * Activity whose initView and initData hooks are empty, so it sets no layout.
 */
package com.jt.wenzisaomiao.ui;

import com.jt.wenzisaomiao.base.BaseActivity;

public class AddFeedbackActivity  extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
