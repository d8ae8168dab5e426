/*
 * Lets the user pick a target language from a fixed table of code and name pairs shown in a
 * RecyclerView. A tap marks that row, saves its code through SPUtils and returns it to the caller
 * in the "languageCode" extra, then closes the screen.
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
import com.jt.wenzisaomiao.entity.LanguageEntity;
import com.jt.wenzisaomiao.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择语言
 */
public class LanguageActivity extends BaseActivity {

    private RecyclerView rlv;
    private CommonRecyclerAdapter<LanguageEntity> adapter;
    private List<LanguageEntity> datas = new ArrayList<>();
    /**
     * Each row is {code, name}; initData swaps the order when building LanguageEntity, whose
     * constructor takes the name first and the code second.
     */
    private String[][] array = {
            {"zh", "简体中文"},
            {"cht", "繁体中文"},
            {"en", "英语"},
            {"yue", "粤语"},
            {"wyw", "文言文"},
            {"jp", "日语"},
            {"kor", "韩语"},
            {"fra", "法语"},
            {"spa", "西班牙语"},
            {"th", "泰语"},
            {"ara", "阿拉伯语"},
            {"ru", "俄语"},
            {"pt", "葡萄牙语"},
            {"de", "德语"},
            {"it", "意大利语"},
            {"el", "希腊语"},
            {"nl", "荷兰语"},
            {"pl", "波兰语"},
            {"bul", "保加利亚语"},
            {"est", "爱沙尼亚语"},
            {"dan", "丹麦语"},
            {"fin", "芬兰语"},
            {"cs", "捷克语"},
            {"rom", "罗马尼亚语"},
            {"slo", "斯洛文尼亚语"},
            {"swe", "瑞典语"},
            {"hu", "匈牙利语"},
            {"vie", "越南语"},
    };
    /**
     * Index of the tapped row in datas; -1 means nothing is chosen, so no row shows the check
     * mark.
     */
    private int select = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_language);
        rlv = findViewById(R.id.rlv_language);
    }

    @Override
    protected void initData() {
        setTitle("选择语言");
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Clearing first stops rows from doubling if initData runs again on the same instance.
        datas.clear();
        for (int i = 0; i < array.length; i++) {
            datas.add(new LanguageEntity(array[i][1], array[i][0]));
        }
        adapter = new CommonRecyclerAdapter<LanguageEntity>(this, datas, R.layout.activity_language_item) {
            @Override
            public void convert(RecyclerViewHolder holder, LanguageEntity entity, int position) {
                TextView tv = holder.getView(R.id.tv_language_item_name);
                setBold(tv, true);
                ImageView iv = holder.getView(R.id.iv_language_item_select);
                // Only the row whose position equals select shows the check icon, so at most one
                // row is marked.
                if (select == position) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                tv.setText(entity.name);
            }
        };
        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // The tapped position is stored before the refresh so that convert draws the check
                // on the new row.
                select = pos;
                adapter.notifyDataSetChanged();
                // A tap on the third row (pos 2) returns "en", since that row holds {"en", "英语"}.
                setResult();
            }
        });
        rlv.setAdapter(adapter);
    }

    /**
     * This overload takes no arguments, unlike Activity.setResult(int, Intent), which it calls
     * inside.
     */
    private void setResult() {
        // With select still -1, no result is set and the screen just closes, so the caller
        // receives Activity's default cancelled result.
        if (select >= 0) {
            Intent intent = new Intent();
            intent.putExtra("languageCode", datas.get(select).code);
            // The code is stored in SPUtils as well as returned, so it stays chosen after this
            // screen is gone.
            SPUtils.setLanguage(datas.get(select).code);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
