/*
 * Binds each feedback entry's title, value and time into three text views of the item layout
 * passed in, reusing the generic recycler adapter for inflation, click handling and item count.
 */
package com.jt.wenzisaomiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.FeedBackEntity;

import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackListAdapter extends CommonRecyclerAdapter<FeedBackEntity> {

    public FeedbackListAdapter(Context context, List<FeedBackEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, FeedBackEntity entity, int position) {
        // Views come from the holder's id cache, so only the first bind of a holder searches the
        // layout.
        TextView title = holder.getView(R.id.tv_feedback_item_title);
        TextView value = holder.getView(R.id.tv_feedback_item_value);
        TextView time = holder.getView(R.id.tv_feedback_item_time);
        title.setText(entity.title);
        value.setText(entity.value);
        time.setText(entity.time);
    }
}
