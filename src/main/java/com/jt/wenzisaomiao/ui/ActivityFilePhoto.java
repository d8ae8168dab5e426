/*
 * Shows a chosen image file full size and sends it for text recognition. initData sets the title
 * from the file name and loads the path into the ImageView with Glide. The OK button leads to
 * baseClick, which first checks the user's identification. It then runs BaiDuUtils recognition on
 * the same path and opens TranslationActivity with the recognized text, the receipt type and the
 * path.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuUtils;
import com.jt.wenzisaomiao.utils.Toaster;

/**
 * 选择文件放大后的图片
 */
public class ActivityFilePhoto extends BaseActivity {
    private ImageView iv;
    private String path;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_file_photo);
        iv = findViewById(R.id.iv_my_file_photo);
        findViewById(R.id.tv_my_file_ok).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // The title drops the extension: "receipt.jpg" gives "receipt". A name with no dot (index
        // -1) or only a leading dot (index 0) leaves the title unchanged. The "name" extra must be
        // present, or lastIndexOf fails on null.
        int i = name.lastIndexOf(".");
        if (i > 0) {
            setTitle(name.substring(0, i));
        }
        path = intent.getStringExtra("path");
        Glide.with(this).load(path).into(iv);
    }

    @Override
    protected void baseClick(View view) {
        UserHttpUtils.isUserIdentification(this, new UserHttpUtils.UserHttpUtilsListner() {
            @Override
            public void ok() {
                // Both recognition callbacks close this dialog, so every outcome ends the progress
                // display.
                showDialog();
                BaiDuUtils.identificationPhoto(path, null, new BaiDuUtils.BaiDuUtilsListener() {
                    @Override
                    public void success(String value) {
                        Intent intent = new Intent(ActivityFilePhoto.this.getApplicationContext(), TranslationActivity.class);
                        intent.putExtra("value", value);
                        intent.putExtra("type", TYPE_RECEIPT);
                        intent.putExtra("path", path);
                        startActivity(intent);
                        closeDialog();
                    }

                    @Override
                    public void error(String error, String errorCode) {
                        closeDialog();
                        Toaster.toast(errorCode);
                    }
                });
            }

            @Override
            public void error() {

            }
        });
    }
}
