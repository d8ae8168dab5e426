/*
 * Lets the user confirm a set of chosen images, then recognizes text in each one in turn through
 * BaiDuAiApi.api_YaSuo. Non-empty results collect in texts; after the last image the joined text,
 * the list and the first image's path go to FanYiActivity. Each success callback drives the chain
 * by calling recognize with the next index.
 */
package com.jt.wenzisaomiao.other;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.BaiDuAiEntity;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuAiApi;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.util.ArrayList;

/**
 * @description: 图片翻译，"paths" 为选中图片的 uri；逐张识别后带着文字去翻译
 */
public class PhotosActivity extends BaseActivity {
    private ArrayList<String> paths;
    private ArrayList<String> texts;
    private String firstPath;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photos);
        paths = getIntent().getStringArrayListExtra("paths");
        RecyclerView rlv = findViewById(R.id.rlv_photos);
        rlv.setLayoutManager(new GridLayoutManager(this, 3));
        // 上限就是图片数，不显示加号
        rlv.setAdapter(new ImageShowAdapter(this, paths.size(), paths));
        findViewById(R.id.tv_photos_ok).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        setTitle("图片翻译");
    }

    @Override
    protected void baseClick(View view) {
        if (paths.size() == 0) {
            return;
        }
        // Fresh state on each tap, so a second run does not append to the previous results.
        texts = new ArrayList<>();
        firstPath = null;
        showDialog();
        recognize(0);
    }

    /**
     * 压缩图都存到同一个路径，所以一张识别完再识别下一张
     */
    private void recognize(final int index) {
        if (index >= paths.size()) {
            closeDialog();
            if (texts.size() == 0) {
                Toaster.toast("没有识别到文字");
                return;
            }
            // 不能用 type 10、11：那两种会按 path 重新识别，只认一张图
            Intent intent = new Intent(this, FanYiActivity.class);
            intent.putExtra("type", TYPE_TEXT_TRANSLATE);
            intent.putExtra("path", firstPath);
            // Texts are joined one per line, e.g. two results A and B become A and B on separate
            // lines.
            intent.putExtra("value", TextUtils.join("\n", texts));
            intent.putStringArrayListExtra("list", texts);
            startActivity(intent);
            return;
        }
        String path = MyFileUtils.uri2Path(Uri.parse(paths.get(index)));
        // The first image's path is kept even if that image yields no text.
        if (firstPath == null) {
            firstPath = path;
        }
        BaiDuAiApi.api_YaSuo(TYPE_PICTURE_TRANSLATE, path, new BaiDuAiApi.BaiDuApiListener() {
            @Override
            public void success(BaiDuAiEntity entity) {
                // Empty results are skipped, so three images where the second finds nothing send
                // two texts.
                if (!TextUtils.isEmpty(entity.msg)) {
                    texts.add(entity.msg);
                }
                recognize(index + 1);
            }

            @Override
            public void error(String message) {
                // On an error the chain stops here and the texts gathered so far are not sent.
                closeDialog();
            }
        });
    }
}
