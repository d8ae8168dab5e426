/*
 * Shows a modal user agreement prompt whose message links to the privacy policy and user agreement
 * pages, and records the user's answer. onCreate inflates the layout, binds the views with
 * ButterKnife and, while saveStatus is true, builds the linked message. Both buttons lead to
 * onClick, which stores the choice through SPUtils, tells the optional listener and then
 * dismisses. setButtonText can replace the labels, message and saveStatus, but it needs the views
 * that onCreate binds.
 */
package com.jt.wenzisaomiao.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.http.Url;
import com.jt.wenzisaomiao.ui.WebActivity;

public class AgreementDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView mHintText;
    @BindView(R.id.disagree)
    TextView mCancelText;
    @BindView(R.id.agree)
    TextView mAgreeText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private onDialogClickListener mOnDialogClickListener;
    private Context context;
    //隐私内容，是否保存协议状态
    private boolean saveStatus = true;

    public AgreementDialog(Context context) {
        super(context, R.style.AgreementDialog);
        this.context = context;
    }

    public AgreementDialog(Context context, onDialogClickListener onDialogClickListener) {
        super(context, R.style.AgreementDialog);
        this.context = context;
        this.mOnDialogClickListener = onDialogClickListener;
    }

    public onDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    public void setOnDialogClickListener(onDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressLint("InflateParams")
        View v = View.inflate(context, R.layout.user_agreement, null);

        // With both of these off, only the two buttons can close the dialog.
        setCancelable(false);//禁止手机返回键退出dialog
        setCanceledOnTouchOutside(false);//禁止点击其他地方关闭dialog

        Window dialogWindow = getWindow();
        dialogWindow.setContentView(v);
        // Binds against the inflated view, so the view lookups search that layout rather than the
        // dialog.
        ButterKnife.bind(this, v);
        dialogWindow.setGravity(Gravity.CENTER);//设置居中

        // When this is false, the message keeps the layout's own text and has no links.
        if (saveStatus) {
            initTextView();
        }
    }

    /**
     * 初始化显示
     */
    private void initTextView() {
        // 用户协议内容、展示需要的固定数据
        String strContent = "尊敬的用户欢迎使用" + context.getResources().getString(R.string.app_name) + "!\n在您使用前请仔细阅读《用户协议》和《隐私政策》，我们将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。";
        // 隐私政策的固定字段
        String strHint1 = "《隐私政策》";
        // 找到隐私政策的位置
        int startIndex = strContent.indexOf(strHint1);
        String strHint2 = "《用户协议》";
        // 找到用户协议的位置
        int startIndex2 = strContent.indexOf(strHint2);
        // 创建一个spannable对象
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Both markers are literal parts of strContent, so each indexOf gives a real start, and
        // each span covers six characters from there.
        spannable.append(strContent);

        //设置隐私政策字段单击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the web screen with the policy address and a page name, using the context
                // given to the constructor.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", Url.getConceal());
                intent.putExtra("name", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super drops the default link styling, both the underline and the link
                // color, which is why color spans are added below.
                ds.setUnderlineText(false);    //去除超链接的下划线
            }
        };
        //设置用户协议字段单击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", Url.getUseragreement());
                intent.putExtra("name", "用户协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去除超链接的下划线
            }
        };
        //设置开始结束位置
        spannable.setSpan(clickableSpan1, startIndex, startIndex + strHint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableSpan2, startIndex2, startIndex2 + strHint2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText keeps a copy of the spans present at call time, so the color spans added below
        // only appear after the second setText.
        mHintText.setText(spannable);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#31A4FD"));    //设置颜色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#31A4FD"));    //设置颜色
        //设置开始结束位置
        spannable.setSpan(foregroundColorSpan1, startIndex, startIndex + strHint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan2, startIndex2, startIndex2 + strHint2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod passes touches on the text to the clickable spans.
        mHintText.setMovementMethod(LinkMovementMethod.getInstance());//不加此行代码点击高亮内容不生效！
        mHintText.setText(spannable);
        mHintText.setHighlightColor(Color.parseColor("#00000000"));//设置背景颜色透明
    }


    @OnClick({R.id.disagree, R.id.agree})
    public void onClick(View v) {
        // Disagree always stores "false", but agree stores "true" only while saveStatus is true.
        // With isPop false, an agreement reaches the listener but is not saved.
        switch (v.getId()) {
            //不同意
            case R.id.disagree:
                SPUtils.setPrivacy("false");
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                }
                dismiss();
                break;
            //同意
            case R.id.agree:
                if (saveStatus) {
                    SPUtils.setPrivacy("true");
                }
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 处理按钮文字
     */
    public void setButtonText(String left, String right, boolean isPop, String content) {
        // The views stay null until onCreate binds them, so call this only after the dialog is
        // shown. Setting content replaces the linked message with plain text. isPop sets
        // saveStatus, which from then on only decides whether agreeing is saved.
        mCancelText.setText(left);
        mAgreeText.setText(right);
        saveStatus = isPop;
        mHintText.setText(content);
    }

    /**
     * 处理按钮文字
     */
    public void setButtonText(String left, String right, boolean isPop, String content, String title) {
        // Same as the four-argument form, and it also sets the title.
        mCancelText.setText(left);
        mAgreeText.setText(right);
        saveStatus = isPop;
        mHintText.setText(content);
        tvTitle.setText(title);
    }


    public interface onDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
