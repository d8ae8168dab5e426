/*
 * Presents a consent notice whose text carries two tappable titles, each opening WebActivity with
 * a URL from Url and a page name. The agree and decline buttons record "true" or "false" through
 * SPUtils.setPrivacy and then dismiss; declining also shows the Privacy2Dialog built in the
 * constructor. myShow skips this dialog and shows that one whenever the stored value is already
 * "false". The back key does nothing, so only the buttons close it, and link colour and window
 * gravity depend on the app's process name.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.http.Url;
import com.jt.wenzisaomiao.ui.WebActivity;
import com.jt.wenzisaomiao.utils.DeviceUtils;
import com.jt.wenzisaomiao.utils.SPUtils;

public class PrivacyDialog extends BaseDialog {
    /**
     * desc and desc2 must occur verbatim in value, because onCreate locates them with indexOf; a
     * missing title gives -1, which makes setSpan throw IndexOutOfBoundsException.
     */
    String desc = "《用户协议》";
    String desc2 = "《隐私政策》";
    String value = "尊敬的用户，欢迎使用本软件。出于对您的隐私和个人信息的保护，根据政策定制了《用户协议》和《隐私政策》，请您在使用前认真阅读，只有您同意并且接受所有条款后，方可使用本软件。";
    private Privacy2Dialog dialog;
    public PrivacyDialog(Context context) {
        super(context);
        // Created once here rather than on click, so the decline button and myShow both reach the
        // same instance.
        dialog = new Privacy2Dialog(context);
    }
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
         tv = findViewById(R.id.tv_privacy_3);
        // indexOf takes the first occurrence, and each title appears once in value, so these are
        // the span starts; each end is its start plus the title length.
        int descStart = value.indexOf(desc);
        int desc2Start = value.indexOf(desc2);
        SpannableString spannableString = new SpannableString(value);
        // Underline is switched off in updateDrawState, so the link look comes only from the
        // ForegroundColorSpan added below.
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", Url.getUseragreement());
                intent.putExtra("name", "用户协议");
                context.startActivity(intent);
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", Url.getConceal());
                intent.putExtra("name", "隐私政策");
                context.startActivity(intent);
            }
        };

        spannableString.setSpan(cs, descStart, descStart + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cs2, desc2Start, desc2Start + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both branches colour the same two ranges and differ only in the colour resource, picked
        // by whether the process name contains the given fragment.
        if (context.getApplicationInfo().processName .contains("wendangsaomiao")) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_0A6CFF)), descStart, descStart + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_0A6CFF)), desc2Start, desc2Start + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_00a2cb)), descStart, descStart + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_00a2cb)), desc2Start, desc2Start + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
        // A transparent highlight stops the TextView from painting a background over a title while
        // it is pressed.
        tv.setHighlightColor(context.getResources().getColor(R.color.color_transparent));
        // Without LinkMovementMethod the ClickableSpans never receive touches, so the titles would
        // open nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        setCancelable(true);
        // Cancelable stays true, yet the empty onBackPressed below swallows the back key and
        // outside touches are ignored, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        if(context.getApplicationInfo().processName.contains("yoyohn")){
            window.setGravity(Gravity.BOTTOM);
        }else {
            window.setGravity(Gravity.CENTER);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            // Stretches the window to the full screen width from DeviceUtils; the null check skips
            // the resize if the window has no attributes.
            lp.width = DeviceUtils.getScreenWidth();
            window.setAttributes(lp);
        }
        findViewById(R.id.tv_privacy_no).setOnClickListener(clickListener);
        findViewById(R.id.tv_privacy_yes).setOnClickListener(clickListener);
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           switch (v.getId()){
               // Declining stores "false" and opens the second dialog before this one is
               // dismissed; agreeing stores "true" and only closes.
               case R.id.tv_privacy_no:
                   SPUtils.setPrivacy("false");
                   dialog.myShow();
                   dismiss();
                   break;
               case R.id.tv_privacy_yes:
                   SPUtils.setPrivacy("true");
                   dismiss();
                   break;
           }
        }
    };

    @Override
    public void onBackPressed() {
    }

    @Override
    public void myShow() {
        // Any stored value other than "false" shows this dialog again; privacy must be non-null,
        // since equals is called on it.
        String privacy = SPUtils.getPrivacy();
        if(privacy.equals("false")){
            dialog.myShow();
        }else {
            super.myShow();
        }
    }
}
