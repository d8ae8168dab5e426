/*
 * Displays a text and its translation, and lets the user toggle between the source and the
 * translated text, copy it, share it or pick another target language. Text arrives either as a
 * "value" extra with a "languageCode", or, when the "class" extra is "ScanningActivity", as the
 * static imagData bytes, which BaiDuUtils.identificationPhoto turns into text with target "en".
 * Both paths go through isBaiDuTranslation, which may first call HttpReg.translateConsume, and
 * then BaiDuTranslation stores the result in newValue and shows it. oldValue and newValue hold the
 * two texts that setLayout switches between.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.ShareUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.jt.wenzisaomiao.widget.CopyDialog;

public class RenderingActivity extends BaseActivity {

    /**
     * Static, so the caller sets it before starting this activity; initData reads it only when the
     * "class" extra is "ScanningActivity", and onDestroy resets it to null.
     */
    public static byte[] imagData;
    TextView original;
    TextView value;

    private String languageCode;
    private String oldValue;
    private String newValue;

    private static final int language_res = 1001;

    /**
     * When true, each translation first passes through HttpReg.translateConsume; when false it
     * goes straight to BaiDuTranslation.
     */
    private boolean isFanYi = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rendering);

        // isFanYi is read before the count check calls SPUtils.setFanYi, so that call does not
        // change isFanYi for this instance.
        isFanYi = SPUtils.getFanYi();
        if (SPUtils.getCount() <= 0) SPUtils.setFanYi();

        // VIP users run with isFanYi true whatever the stored value was.
        if (UserHttpUtils.isVip()) {
            SPUtils.setFanYi();
            isFanYi = true;
        }

        value = findViewById(R.id.tv_rendering_value);
        original = findViewById(R.id.tv_rendering_original);
        // Runs before initData, so with isOriginal false it shows newValue, which is still null
        // here.
        setLayout();
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between oldValue and newValue; the label then names the other
                // text.
                isOriginal = !isOriginal;
                setLayout();
            }
        });
        findViewById(R.id.tv_rendering_save).setOnClickListener(clickListener);
        findViewById(R.id.tv_title_share).setOnClickListener(clickListener);
        findViewById(R.id.tv_title_copy).setOnClickListener(clickListener);
        findViewById(R.id.tv_title_language).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        try {
            languageCode = intent.getStringExtra("languageCode");
            if (!TextUtils.isEmpty(languageCode)) {

                // Shown right away so the source text is visible while the translation request
                // runs.
                oldValue = getIntent().getStringExtra("value");
                value.setText(oldValue);

                isBaiDuTranslation(oldValue);

            }
        } catch (Exception e) {
        }

        try {
            // Scanned-image path: the target is fixed to "en" before recognition, and
            // identificationPhoto stores the recognized text as oldValue.
            if ("ScanningActivity".equals(intent.getStringExtra("class"))) {
                if (imagData != null) {
                    languageCode = "en";
                    identificationPhoto(imagData);
                }
            }
        } catch (Exception e) {
        }

    }

    private void identificationPhoto(byte[] bs) {
        showDialog();
        BaiDuUtils.identificationPhoto(null, bs, new BaiDuUtils.BaiDuUtilsListener() {
            @Override
            public void success(String str) {
                // Stored so the toggle can show the recognized text; the dialog opened above stays
                // up until translation finishes or fails.
                oldValue = str;
                isBaiDuTranslation(str);
            }

            @Override
            public void error(String code, String msg) {
                closeDialog();
                Toaster.toast(msg);
            }
        });

    }

    private void isBaiDuTranslation(String text) {

        showDialog();

        if (!isFanYi) {
            BaiDuTranslation(text);
        } else {

            // The translation request is sent only after translateConsume succeeds; on error the
            // recharge screen opens and no translation is requested.
            HttpReg.translateConsume(text, new HttpReg.HttpRegListner() {
                @Override
                public void success(String str) {

                    BaiDuTranslation(text);
                }

                @Override
                public void error(String code, String msg) {
                    Toaster.toast("·");
                    UserHttpUtils.startRecharge(RenderingActivity.this, true);
                    closeDialog();
                }
            });

        }

    }

    private void BaiDuTranslation(String text) {
        BaiDuUtils.translation(text, languageCode, new BaiDuUtils.BaiDuUtilsListener() {
            @Override
            public void success(String str) {

                closeDialog();
                newValue = str;

                // Posted to the view, so setText runs on its UI thread whichever thread calls the
                // listener.
                value.post(new Runnable() {
                    @Override
                    public void run() {
                        value.setText(str);
                    }
                });
            }

            @Override
            public void error(String code, String msg) {
                closeDialog();
                Toaster.toast(msg);
            }
        });
    }

    /**
     * false means the translation is shown; setLayout and the original button read it.
     */
    private boolean isOriginal = false;

    public void setLayout() {
        if (isOriginal) {
            original.setText("译文");
            value.setText(oldValue);
        } else {
            original.setText("原文");
            value.setText(newValue);
        }
    }

    @Override
    protected void baseClick(View view) {

        switch (view.getId()) {
            case R.id.tv_rendering_save:  //保存图片

                if (imagData != null) {
                    view.setEnabled(false);
                } else {

                    Toaster.toast("保存失败");
                }

                break;

            case R.id.tv_title_copy:

                copy(value.getText().toString());
                new CopyDialog(this).show();

                break;

            case R.id.tv_title_share:

                ShareUtils.shareTxt(this, value.getText().toString().trim());
                break;
            case R.id.tv_title_language:

                Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
                startActivityForResult(intent, language_res);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == language_res && resultCode == RESULT_OK) {

            // Choosing the current language returns early, so no request is repeated. The text
            // sent is whatever the value view shows now, which may be the source or an earlier
            // translation.
            String newCode = data.getStringExtra("languageCode");
            if (newCode.equals(languageCode)) return;

            languageCode = newCode;

            isBaiDuTranslation(value.getText().toString().trim());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the bytes from this screen are not read by a later instance.
        imagData = null;
    }
}
