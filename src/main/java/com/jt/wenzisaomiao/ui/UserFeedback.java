/*
 * Shows one feedback thread and lets the user post a reply. The id and title come from the intent;
 * getData loads the thread into mData, which the inline adapter shows. A successful reply clears
 * the input, hides the keyboard and reloads the whole thread, so the new message appears from the
 * server's copy.
 */
package com.jt.wenzisaomiao.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.FeedBackEntity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 反馈详情，"id" 为反馈 id，"title" 为标题；下方回复
 */
public class UserFeedback extends BaseActivity {
    private String id;
    private EditText etReply;
    /**
     * The adapter keeps this exact list, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<FeedBackEntity> mData = new ArrayList<>();
    private CommonRecyclerAdapter<FeedBackEntity> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_feedback);
        etReply = findViewById(R.id.et_user_feedback);
        RecyclerView rlv = findViewById(R.id.rlv_user_feedback);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<FeedBackEntity>(this, mData, R.layout.user_feedback_item) {
            @Override
            public void convert(RecyclerViewHolder holder, FeedBackEntity o, int position) {
                TextView name = holder.getView(R.id.tv_user_feedback_item_name);
                TextView time = holder.getView(R.id.tv_user_feedback_item_time);
                TextView value = holder.getView(R.id.tv_user_feedback_item_value);
                // type 1 是自己写的，其余是客服的回复
                if (o.type == 1) {
                    name.setText("我");
                } else {
                    // Replies without a sender name fall back to a generic staff label.
                    name.setText(TextUtils.isEmpty(o.name) ? "客服" : o.name);
                }
                time.setText(o.time);
                value.setText(o.value);
            }
        };
        rlv.setAdapter(adapter);
        findViewById(R.id.tv_user_feedback_send).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // id is read here and used by both getData and baseClick; a missing extra leaves it null
        // for both requests.
        id = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        getData();
    }

    private void getData() {
        HttpReg.FeedBackDetails(id, new HttpReg.HttpRegListner3() {
            @Override
            public void success(List<FeedBackEntity> list) {
                // Replaces the whole list rather than appending, so repeated loads after replies
                // never duplicate messages.
                mData.clear();
                mData.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String data, String msg) {
                Toaster.toast(msg);
            }
        });
    }

    //回复
    @Override
    protected void baseClick(View view) {
        String content = etReply.getText().toString();
        // Input rejected by DateUtils.isEmpty stops here, before any request is sent.
        if (DateUtils.isEmpty(content)) {
            Toaster.toast("回复内容不能为空");
            return;
        }
        HttpReg.setFeedBack(id, content, new HttpReg.HttpRegListner() {
            @Override
            public void success(String data) {
                // The input is cleared only on success, so a failed send keeps the text for
                // another try.
                etReply.setText("");
                hideInput();
                getData();
            }

            @Override
            public void error(String data, String msg) {
                Toaster.toast(msg);
            }
        });
    }
}
