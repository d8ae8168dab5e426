/*
 * Form for a new feedback entry: it checks that the title and body are both filled in, sends them
 * with HttpReg.addFeedBack, and closes on success so the list screen below comes back.
 */
package com.jt.wenzisaomiao.ui;

import android.view.View;
import android.widget.EditText;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.Toaster;

/**
 * @description: 添加反馈
 */
public class FeedBackAddActivity extends BaseActivity {

    /**
     * etTitle holds the title and etValue holds the body; both are read only when the confirm
     * button is tapped.
     */
    private EditText etTitle, etValue;

    @Override
    protected void initView() {
        setContentView(R.layout.feedback_add_activity);
        etTitle = findViewById(R.id.et_feedback_add_title);
        etValue = findViewById(R.id.et_feedback_add_value);
    }

    @Override
    protected void initData() {
        setTitle("添加反馈");
        findViewById(R.id.tv_feedback_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
    }

    public void add() {
        String title = etTitle.getText().toString();
        String value = etValue.getText().toString();
        // Both fields must pass, so a filled title with an empty body still stops here with a
        // toast and no request.
        if (DateUtils.isEmpty(title) || DateUtils.isEmpty(value)) {
            Toaster.toast("标题或者内容不能为空");
            return;
        }
        // The body goes first and the title second in this call.
        HttpReg.addFeedBack(value, title, new HttpReg.HttpRegListner() {
            @Override
            public void success(String data) {
                Toaster.toast("添加成功");
                // Closing returns to the screen that opened this form; on error the form stays
                // open with its text so the user can retry.
                finish();
            }

            @Override
            public void error(String data, String msg) {
                Toaster.toast(msg);
            }
        });
    }


}
