/*
 * Lists the user's saved files and lets them open one or delete several. Each time the screen
 * resumes, getData asks MyFileUtils.qurey for the files, sorts them into datas on the UI thread
 * and toggles the empty view and the edit button. The type field switches between viewing and
 * delete mode. Both the adapter's row binding and its click listener read that field, and in
 * delete mode taps collect entries in fileEntities. The delete button removes each selected file
 * from disk, returns to viewing mode and reloads. The posted refresh uses adapter, so initData
 * must have created it before any result arrives.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerOnIntemClickListener;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.MyFileEntity;
import com.jt.wenzisaomiao.utils.MyFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileActivity extends BaseActivity implements View.OnClickListener {
    private View noData;
    private RecyclerView rlv;
    private List<MyFileEntity> datas;
    private CommonRecyclerAdapter<MyFileEntity> adapter;
    private TextView select;
    private TextView delete;
    private List<MyFileEntity> fileEntities;
    private View deleteLayout;
    /**
     * Changing this value only affects rows that are rebound, so every switch is followed by
     * notifyDataSetChanged.
     */
    private int type = 1;//1,当前是查看状态，2，当前是删除模式

    {
        // Both lists are created in the instance initializer so they exist before initView and
        // initData run. The adapter keeps a reference to datas, so later loads clear and refill
        // this same list rather than replacing it.
        datas = new ArrayList<MyFileEntity>();
        fileEntities = new ArrayList<MyFileEntity>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_file);

        noData = findViewById(R.id.re_file_noData);
        rlv = findViewById(R.id.rlv_my_file);
        rlv.setLayoutManager(new LinearLayoutManager(this));

        deleteLayout = findViewById(R.id.ll_file_bottom);

        select = findViewById(R.id.tv_file_select);
        delete = findViewById(R.id.tv_file_delete);

        select.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private void getData() {
        MyFileUtils.qurey(null, new MyFileUtils.MyFileUtilsListner() {
            @Override
            public void yes(Object tag) {
                // Assumes qurey passes back a List of MyFileEntity as its tag.
                final List<MyFileEntity> list = (List<MyFileEntity>) tag;

                // The update is posted to the list view's message queue so that it runs on the
                // main thread even if yes is called from another thread.
                rlv.post(new Runnable() {
                    @Override
                    public void run() {
                        // datas changes on the UI thread, together with the notify below
                        datas.clear();
                        datas.addAll(list);
                        // Uses MyFileEntity's own natural ordering, so MyFileEntity must be
                        // Comparable.
                        Collections.sort(datas);
                        // With no files, the edit button in the title bar is hidden, so delete
                        // mode cannot be entered on an empty list.
                        if (datas.size() <= 0) {
                            noData.setVisibility(View.VISIBLE);
                            rightText.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            rightText.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void no() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void initData() {
        setTitle("我的文件");
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
        adapter = new CommonRecyclerAdapter<MyFileEntity>(this, datas, R.layout.activity_my_file_item) {
            @Override
            public void convert(RecyclerViewHolder holder, MyFileEntity t, int position) {
                ImageView photo = holder.getView(R.id.iv_my_file_item_photo);
                TextView name = holder.getView(R.id.tv_my_file_item_name);
                ImageView selectImage = holder.getView(R.id.iv_file_item_select);
                ImageView right = holder.getView(R.id.iv_file_item_right);

                if (t.type == 1) {
                    photo.setImageResource(R.mipmap.txt);
                } else {
                    photo.setImageResource(R.mipmap.chart);
                }

                name.setText(t.name);

                if (type == 2) {
                    selectImage.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                    // Selection is tested with contains, so it depends on MyFileEntity's equals.
                    if (fileEntities.contains(t)) {
                        selectImage.setSelected(true);
                    } else {
                        selectImage.setSelected(false);
                    }
                } else {
                    right.setVisibility(View.VISIBLE);
                    selectImage.setVisibility(View.GONE);
                }
            }
        };

        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes datas, which is the same list the adapter draws from.
                MyFileEntity entity = datas.get(position);
                if (type == 2) {//编辑模式
                    if (fileEntities.contains(entity)) {
                        fileEntities.remove(entity);
                    } else {
                        fileEntities.add(entity);
                    }
                    // Redraws every row so that the toggled entry's check mark updates.
                    adapter.notifyDataSetChanged();
                } else {
                    //文本
                    if (entity.type == 1) {
                        // An entry of type 1 opens the text viewer, and any other type opens the
                        // image viewer. Both receive the entry's path and name as extras.
                        Intent intent = new Intent(getApplicationContext(), TxtLook.class);
                        intent.putExtra("path", entity.path);
                        intent.putExtra("name", entity.name);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ActivityFilePhoto.class);
                        intent.putExtra("path", entity.path);
                        intent.putExtra("name", entity.name);
                        startActivity(intent);
                    }
                }
            }
        });
        rlv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_file_select:
                // Clearing first keeps entries from being added twice when select-all is tapped
                // again, so the selection becomes exactly the loaded list.
                fileEntities.clear();
                fileEntities.addAll(datas);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_file_delete:
                // Files that no longer exist are skipped. The result of delete is not checked, and
                // no message is shown.
                for (int i = 0; i < fileEntities.size(); i++) {
                    File file = new File(fileEntities.get(i).path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // After deleting, the screen goes back to viewing mode with an empty selection and
                // reloads the list from MyFileUtils.
                rightText.setText("编辑");
                type = 1;
                deleteLayout.setVisibility(View.GONE);
                fileEntities.clear();
                getData();
                break;
            // The title-bar button flips between the two modes and relabels itself. Both
            // directions clear the selection, so each edit session starts with nothing selected.
            case R.id.tv_title_right_text:
                if (type == 1) {
                    type = 2;
                    rightText.setText("取消");
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    type = 1;
                    rightText.setText("编辑");
                    deleteLayout.setVisibility(View.GONE);
                }
                fileEntities.clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
