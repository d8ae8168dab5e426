/*
 * Language picker dialog. It builds a list from a fixed table of code and display-name pairs and
 * shows it in a RecyclerView. On a tap it stores the chosen code, hands the entry to the dialog
 * listener and closes. The back icon closes it without a choice.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerOnIntemClickListener;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.LanguageEntity;
import com.jt.wenzisaomiao.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends BaseDialog {

    private RecyclerView rlv;
    TextView title_text;
    private List<LanguageEntity> datas = new ArrayList<>();
    private CommonRecyclerAdapter<LanguageEntity> adapter;
    /**
     * Each row is {code, display name}; rows appear in this order, and the code is the value that
     * gets saved.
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

    public LanguageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        title_text = findViewById(R.id.tv_title_text);
        rlv = findViewById(R.id.rlv_language);
        title_text.setText("请选择语言");
        rlv.setLayoutManager(new LinearLayoutManager(context));
        // Cleared before filling so the list holds one entry per table row.
        datas.clear();
        for (int i = 0; i < array.length; i++) {
            // LanguageEntity takes the display name first and the code second, the reverse of the
            // table's column order.
            datas.add(new LanguageEntity(array[i][1], array[i][0]));
        }

        adapter = new CommonRecyclerAdapter<LanguageEntity>(context, datas, R.layout.activity_language_item) {
            @Override
            public void convert(RecyclerViewHolder holder, LanguageEntity o, int position) {
                TextView tv = holder.getView(R.id.tv_language_item_name);
                ImageView iv = holder.getView(R.id.iv_language_item_select);
                // Only the row at select shows the check icon. select starts at -1, so no row is
                // marked when the list opens, even if a language was saved earlier.
                if (select == position) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                tv.setText(o.name);
            }
        };
        adapter.setRecyclerOnIntemClickListener(new RecyclerOnIntemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The code is persisted before the listener is told and before the dialog closes.
                // For example, tapping the third row saves "en" and passes the entity named 英语.
                select = position;
                SPUtils.setLanguage(datas.get(select).code);
                if (baseBialogListner != null) {
                    baseBialogListner.ok(datas.get(select));
                }
                close();
            }
        });
        rlv.setAdapter(adapter);

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    /**
     * Index of the tapped row, or -1 before any tap.
     */
    private int select = -1;
}
