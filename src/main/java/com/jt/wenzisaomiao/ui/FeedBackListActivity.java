/*
 * Lists the user's feedback entries fetched with HttpReg.getFeedBack. The list reloads in
 * onResume, so an entry added through FeedBackAddActivity, reached from the title bar's right
 * text, appears on return. Tapping an entry opens UserFeedback with that entry's title and id.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adapter.FeedbackListAdapter;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.base.RecyclerOnIntemClickListener;
import com.jt.wenzisaomiao.entity.FeedBackEntity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 反馈列表
 */
public class FeedBackListActivity extends BaseActivity {
    private RecyclerView rlv;
    private FeedbackListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<FeedBackEntity> mData;


    @Override
    protected void initView() {
        setContentView(R.layout.feedback_list_activity);
        rlv = findViewById(R.id.rlv_feedback_list);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        adapter = new FeedbackListAdapter(this, mData, R.layout.feedback_list_item);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitle("反馈中心");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("添加反馈");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),FeedBackAddActivity.class));
            }
        });
        // pos indexes mData, which matches the adapter's rows because both share one list.
        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                FeedBackEntity feedBackEntity = mData.get(pos);
                Intent intent = new Intent(getApplicationContext(), UserFeedback.class);
                intent.putExtra("title", feedBackEntity.title);
                intent.putExtra("id", feedBackEntity.id);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The arguments 1 and 99 are fixed, so every load asks for the same request.
        HttpReg.getFeedBack(1, 99, new HttpReg.HttpRegListner3() {
            @Override
            public void success(List<FeedBackEntity> list) {
                // Clearing before adding stops entries from repeating when onResume loads the list
                // again.
                mData.clear();
                mData.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty reply still clears the old rows and then shows a toast instead of a
                // blank screen with no hint.
                if (mData.size() == 0) {
                    Toaster.toast("暂无反馈记录哦");
                }
            }

            @Override
            public void error(String data, String msg) {
                Toaster.toast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData also runs on return from the add form or the detail
        // screen, so the list is refetched each time the screen shows.
        getData();
    }
}
