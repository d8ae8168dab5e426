/*
 * Shows recognised or passed-in text in an editable source field and translates it into a chosen
 * language through BaiDuAiApi, filling a second field with the result. initData loads the source
 * text, either from the intent or from BaiDuAiApi.api_YaSuo for photo and picture types, which
 * also supplies the path used when saving. fanYi sends one request for the whole source field, or,
 * when the intent carried a "list", one request per entry, joining the replies once all have
 * arrived. Choosing a language in LanguageDialog stores its code and translates again. The copy
 * and save buttons act on the translation, or on the source text while nothing has been translated
 * yet.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.BaiDuAiEntity;
import com.jt.wenzisaomiao.entity.LanguageEntity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuAiApi;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuUtils;
import com.jt.wenzisaomiao.satusbar.StatusBarUtil;
import com.jt.wenzisaomiao.ui.utils.SaveFile;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.jt.wenzisaomiao.widget.BaseDialog;
import com.jt.wenzisaomiao.widget.CopyDialog;
import com.jt.wenzisaomiao.widget.LanguageDialog;

import java.util.ArrayList;

/**
 * @description: 翻译
 */
public class FanYiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to true by the first successful reply and never reset in this class, so after any
     * translation, copy and save read the translation field even if it was emptied.
     */
    private boolean isFanYiJiLu = false;
    /**
     * Target language code for fanYi; it stays "en" until the language dialog returns another
     * code, and an empty code stops fanYi with a toast.
     */
    private String languageCode = "en";
    EditText original;
    EditText translation;
    TextView language;
    ImageView title_back;
    private String path;
    private String yaSuoPath;//压缩文件保存地址
    TextView titletext;
    /**
     * When the intent carries a "list" extra, fanYi translates each entry with its own request
     * instead of the source field.
     */
    private ArrayList<String> myList;
    private boolean isFanYi = true;
    /**
     * Recreated by each fanYi run; each successful list-mode reply is appended to it.
     */
    private StringBuilder stringBuffer;
    private ArrayList<String> yiwenList = new ArrayList<>();
    private int type;
    private LanguageDialog languageDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fan_yi);

        if (SPUtils.getCount() <= 0) {
            SPUtils.setFanYi();
        }
        // For a VIP user, setFanYi is called whatever the count check above did.
        if (UserHttpUtils.isVip()) {
            SPUtils.setFanYi();
            isFanYi = true;
        }

        title_back = findViewById(R.id.iv_title_back);
        original = findViewById(R.id.et_fan_yi_original);
        translation = findViewById(R.id.et_fan_yi_translation);
        titletext = findViewById(R.id.tv_title_text);
        titletext.setTextColor(Color.WHITE);
        language = findViewById(R.id.tv_fan_yi_language);
        findViewById(R.id.tv_fan_yi_copy).setOnClickListener(this);
        findViewById(R.id.tv_fan_yi_save).setOnClickListener(this);
        findViewById(R.id.tv_fan_yi_fanYi).setOnClickListener(this);
        findViewById(R.id.ll_fan_yi_language).setOnClickListener(this);
        title_back.setImageResource(R.mipmap.white_back);

        languageDialog = new LanguageDialog(this);
        languageDialog.setBaseBialogListner(new BaseDialog.BaseBialogListner() {
            @Override
            public void ok(Object o) {
                LanguageEntity languageEntity = (LanguageEntity) o;
                language.setText(languageEntity.name);
                languageCode = languageEntity.code;
                // The new code is stored before fanYi runs so that the request uses the language
                // just picked.
                fanYi();
                translation.setText(stringBuffer);
                stringBuffer.setLength(0);
                yiwenList.clear();
            }
        });

    }

    @Override
    protected void initData() {
        setTextBlack(false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#7462FE"));
        Intent intent = getIntent();
        try {
            path = intent.getStringExtra("path");
            // Starts as the incoming path so that saving has a path when compression fails or is
            // never run; a successful api_YaSuo reply replaces it.
            yaSuoPath = path;
            myList = intent.getStringArrayListExtra("list");
        } catch (Exception e) {
        }

        try {
            type = intent.getIntExtra("type", 0);
            StartActivityUtils.setTitle(title, type);
            // Photo and picture types get their source text from api_YaSuo's reply; every other
            // type reads it directly from the "value" extra.
            if (type == TYPE_PHOTO_TRANSLATE || type == TYPE_PICTURE_TRANSLATE) {
                showDialog();
                BaiDuAiApi.api_YaSuo(type, path, new BaiDuAiApi.BaiDuApiListener() {
                    @Override
                    public void success(BaiDuAiEntity entity) {
                        yaSuoPath = entity.yaSuoPath;
                        original.setText(entity.msg);
                        closeDialog();
                    }

                    @Override
                    public void error(String msg) {
                        // On failure the dialog closes and the source field keeps whatever it had.
                        closeDialog();
                    }
                });
            } else {
                original.setText(intent.getStringExtra("value"));
            }
        } catch (Exception e) {
        }

        initStatuBar(R.color.color_main);
    }

    private void fanYi() {
        if (TextUtils.isEmpty(languageCode)) {
            Toaster.toast("请选择需要翻译的语言");
            return;
        }

        showDialog();
        // A fresh builder per run, so text appended by an earlier run is not carried over.
        stringBuffer = new StringBuilder();

        if (myList != null) {
            // A new list per run, so replies left over from an earlier run never count toward
            // this one.
            yiwenList = new ArrayList<>();
            final ArrayList<String> yiwen = yiwenList;
            // Requests for all entries are started in a loop without waiting; the loading dialog
            // stays open until the last reply arrives.
            for (String value : myList) {
                BaiDuAiApi.fanYi(value, languageCode, new BaiDuUtils.BaiDuUtilsListener() {
                    @Override
                    public void success(String msg) {
                        yiwen.add(msg);
                        isFanYiJiLu = true;
                        stringBuffer.append(msg);

                        // A failed entry never adds to this run's list, so the run stays short
                        // of myList's size.
                        if (yiwen.size() == myList.size()) {
                            // List.toString wraps the items in brackets and separates them with ",
                            // "; cutting the first and last character leaves the joined text, e.g.
                            // ["Hi", "Bye"] gives "[Hi, Bye]" and then "Hi, Bye".
                            String substring = yiwen.toString().substring(1, yiwen.toString().length() - 1);
                            translation.setText(substring);
                            stringBuffer.setLength(0);
                            yiwen.clear();
                            closeDialog();
                        }
                    }

                    @Override
                    public void error(String data, String msg) {
                        // Any failed request closes the dialog and opens the recharge screen; in
                        // list mode the count then stays short of myList's size, so no joined
                        // result is shown.
                        closeDialog();
                        UserHttpUtils.startRecharge(FanYiActivity.this, true);
                    }
                });
            }
        } else {
            // Without a list, the whole current text of the source field is sent as one request.
            BaiDuAiApi.fanYi(original.getText().toString(), languageCode, new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String msg) {
                    isFanYiJiLu = true;
                    translation.setText(msg);
                    closeDialog();
                }

                @Override
                public void error(String data, String msg) {
                    closeDialog();
                    UserHttpUtils.startRecharge(FanYiActivity.this, true);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        String s;
        switch (v.getId()) {
            case R.id.ll_fan_yi_language://选择语言
                languageDialog.myShow();
                break;
            case R.id.tv_fan_yi_copy://复制
                // The source text is used only while no translation has succeeded and the
                // translation field is empty; otherwise the translation field is copied.
                if (!isFanYiJiLu && translation.getText().toString().length() == 0) {
                    s = original.getText().toString();
                } else {
                    s = translation.getText().toString();
                }
                if (TextUtils.isEmpty(s)) {
                    Toaster.toast("复制的内容不能为空");
                    return;
                }
                copy(s);//复制图片识别的文字
                new CopyDialog(this).show();
                break;
            case R.id.tv_fan_yi_save://保存到手机
                if (!isFanYiJiLu && translation.getText().toString().length() == 0) {
                    s = original.getText().toString();
                } else {
                    s = translation.getText().toString();
                }
                if (TextUtils.isEmpty(s)) {
                    Toaster.toast("保存的内容不能为空");
                    return;
                }
                // Writes the chosen text with yaSuoPath, which is the compressed path for photo
                // types once api_YaSuo succeeded, else the incoming path.
                SaveFile.saveFile(s, yaSuoPath);
                break;
            case R.id.tv_fan_yi_fanYi://点击翻译
                fanYi();
                break;
        }
    }

}
