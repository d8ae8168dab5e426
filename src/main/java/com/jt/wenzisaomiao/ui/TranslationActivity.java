/*
 * Shows a captured or chosen image beside its recognized text in an editable field, and lets the
 * user save, copy or go on to translation. initData reads the path, type, value and list extras;
 * when a path is present it loads the image with Glide and fills the text from the value extra or
 * from BaiDuAiApi.api_YaSuo, which also returns yaSuoPath. Saving writes the text with yaSuoPath
 * when set, otherwise with the original path. The language button hands text, list, path and type
 * to FanYiActivity and closes this screen.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.BaiDuAiEntity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuAiApi;
import com.jt.wenzisaomiao.satusbar.StatusBarUtil;
import com.jt.wenzisaomiao.ui.utils.SaveFile;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.widget.CopyDialog;

import java.util.ArrayList;

/**
 * Shows the image at the "path" extra with its recognized text in an editable field. The text
 * comes from the "value" extra when present, otherwise from BaiDuAiApi.api_YaSuo.
 */
public class TranslationActivity extends BaseActivity {
    private EditText value;
    private ImageView photo;
    private View ntPhoto;

    private String path;
    private int type;
    /**
     * Text from the "value" extra; when non-empty it replaces the recognition call.
     */
    private String myScan;
    /**
     * Passed through unchanged to FanYiActivity.
     */
    private ArrayList<String> myList;
    /**
     * Set from the recognition result; stays null when the text came from the "value" extra, so
     * save then uses path.
     */
    private String yaSuoPath;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_translation);
        value = findViewById(R.id.et_translation_msg);
        photo = findViewById(R.id.iv_translation_photo);
        ntPhoto= findViewById(R.id.nt_photo);
        findViewById(R.id.iv_translation_check).setOnClickListener(clickListener);
        findViewById(R.id.tv_translation_save).setOnClickListener(clickListener);
        findViewById(R.id.iv_translation_copy).setOnClickListener(clickListener);
        findViewById(R.id.iv_translation_language).setOnClickListener(clickListener);

    }

    @Override
    protected void initData() {
        setTextBlack(false);
        // Starts with the ntPhoto panel hidden.
        setEditText(false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#7462FE"));
        Intent intent = getIntent();
        try {
            path = intent.getStringExtra("path");
Log.e("aaaa","path====== "+path);
            type = intent.getIntExtra("type", 0);
            myScan=intent.getStringExtra("value");
            myList=intent.getStringArrayListExtra("list");
        } catch (Exception e) {
        }
        // Runs even if reading the extras threw, in which case type keeps its default 0.
        StartActivityUtils.setTitle(title, type);

        // With no path neither image nor text is loaded, and the field stays empty.
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = new RequestOptions();
            // Memory and disk caches are skipped, so an image rewritten at the same path is read
            // fresh.
            requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(ApplicationEntrance.getInstance()).load(path).apply(requestOptions).into(photo);

            try {
                // The dialog closes on each exit: after the extra text is set, in both api
                // callbacks, or in the catch.
                showDialog();

                if(!TextUtils.isEmpty(myScan)){
                    value.setText(myScan);
                    closeDialog();
                }else{
                    BaiDuAiApi.api_YaSuo(type, path, new BaiDuAiApi.BaiDuApiListener() {
                        @Override
                        public void success(BaiDuAiEntity entity) {

                            yaSuoPath=entity.yaSuoPath;
                            // An empty result leaves the field blank and shows a hint instead.
                            if(TextUtils.isEmpty(entity.msg)){
                                value.setHint("识别的图片请确定是正确的，因为没有识别到数据噢...");
                            }else{
                                value.setText(entity.msg);
                            }
                            closeDialog();
                        }

                        @Override
                        public void error(String msg) {
                            closeDialog();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                closeDialog();
            }
        }

        //透明头部 部分属性
        ImageView fanhui = findViewById(R.id.iv_title_back);
        // This local title shadows the inherited one used above, so the white colour applies to
        // the tv_title_text view found here.
        TextView title = findViewById(R.id.tv_title_text);
        fanhui.setImageResource(R.mipmap.white_back);
        title.setTextColor(Color.WHITE);
        initStatuBar(R.color.color_main);

    }

    /**
     * true shows ntPhoto and moves focus and the cursor to the end of the text; false only hides
     * ntPhoto.
     */
    private void setEditText(boolean yes) {
        if (yes) {
            value.requestFocus();
            value.setSelection(value.getText().length());
            ntPhoto.setVisibility(View.VISIBLE);
        } else {
            ntPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void baseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_translation_check:

                // Toggles the panel by its current visibility.
                if (ntPhoto.getVisibility() == View.GONE) setEditText(true);
                else setEditText(false);

                break;

            case R.id.tv_translation_save:

                // After recognition has set yaSuoPath, that file is the save target; with text
                // from the extra, the original path is used.
                String savePath = yaSuoPath;
                if(TextUtils.isEmpty(yaSuoPath))
                savePath = this.path;

                SaveFile.saveFile(value.getText().toString(),savePath);
                break;
            case R.id.iv_translation_copy:
                copy(value.getText().toString());
                new CopyDialog(this).show();
                break;
            case R.id.iv_translation_language: {

                // finish closes this screen right after the start, so FanYiActivity takes its
                // place.
                Intent intent=new Intent(getApplicationContext(),FanYiActivity.class);
                intent.putExtra("value",value.getText().toString());
                intent.putStringArrayListExtra("list",myList);
                intent.putExtra("path",path);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
                break;
            }
        }
    }


}
