package com.jt.wenzisaomiao.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.share.PlatformUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeFuActivity extends BaseActivity {
    private TextView tv;
    private View layout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ke_fu);
        setTextBlack(true);
        tv = findViewById(R.id.tv_ke_fu_phone);
        layout = findViewById(R.id.ll_ke_fu);

        // When the process name contains "csquanyan", the screen gets another background and white
        // text. It then shows only the first run of digits from contract, e.g. "QQ: 12345" shows
        // "12345"; a contract without digits shows as it is.
        if (getApplicationInfo().processName.contains("csquanyan")) {
            layout.setBackgroundResource(R.drawable.privacy_dialog_y_bg);
            tv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            if (HttpReg.user != null) {
                String contract = HttpReg.user.contract;
                Pattern p = Pattern.compile("\\d+");
                Matcher m = p.matcher(contract);
                tv.setText(m.find() ? m.group() : contract);
            }
        } else {
            if (HttpReg.user != null) {
                tv.setText(HttpReg.user.contract);
            }
        }

        findViewById(R.id.ll_ke_fu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the chat and the clipboard get the first digit run of the shown text, so
                // any surrounding words are dropped. A text without digits opens nothing.
                String text = tv.getText().toString();
                Pattern p = Pattern.compile("\\d+");//提取文本中的连续数字
                Matcher m = p.matcher(text);
                if (m.find()) {
                    PlatformUtil.startQQChat(m.group(), KeFuActivity.this);
                    copy(m.group());
                }
            }
        });


        findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = tv.getText().toString();
                Pattern p = Pattern.compile("\\d+");//提取文本中的连续数字
                Matcher m = p.matcher(text);
                if (m.find()) {
                    copy(m.group());
                }
            }
        });

    }

    /**
     * Writes to the system clipboard and confirms with a toast.
     */
    @Override
    public void copy(String name) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(name);
        ToastUtils.showShortToast("复制成功");
    }

    @Override
    protected void initData() {
        setTitle("联系客服");
    }

}
