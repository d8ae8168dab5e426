/*
 * Reads the text file named by the "path" extra into a DividerTextView, with a title-bar button
 * that shares that file. initData sets the title from the "name" extra, stores path and loads the
 * file through MyFileUtils.getText, moving the text to the UI thread. The share button builds its
 * URI from path when tapped, so it uses whatever initData stored.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.share.qq_utils.QQShareUtils;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.widget.DividerTextView;

import java.io.File;

/**
 * 浏览txt文本
 */
public class TxtLook extends BaseActivity {

    private DividerTextView view;
    /**
     * Starts empty and is replaced in initData; the share listener reads it at tap time.
     */
    private String path = "";
    private ImageView right;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_look_txt);
        right = findViewById(R.id.iv_title_right);
        right.setImageResource(R.mipmap.fenxiang);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The file goes out as a content URI with read and write grants, so the receiving
                // app can open it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, QQShareUtils.getUriForFile(new File(path)));
                shareIntent.setType("text/plain");  //分享文件类型
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "文字扫描助手"));
            }
        });
        view = findViewById(R.id.DividerTextView);

    }


    @Override
    protected void initData() {
        Intent intent = getIntent();

        String name = intent.getStringExtra("name");
        // name must be non-null. For "note.txt" position is 5 and substring(0, 4) gives "note",
        // dropping the dot. When position is 0 or -1 the title is left unchanged.
        int position = name.lastIndexOf("txt");
        if (position > 0) {
            setTitle(name.substring(0, position - 1));
        }

        path = intent.getStringExtra("path");

        MyFileUtils.getText(path, new MyFileUtils.MyFileUtilsListner() {
            @Override
            public void yes(Object obj) {
                final String msg = (String) obj;
                // The text arrives through a callback, so it is moved to the UI thread before
                // reaching the view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(msg);
                    }
                });
            }

            @Override
            public void no() {

            }
        });
    }

}
