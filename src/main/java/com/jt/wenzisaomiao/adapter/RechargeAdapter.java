/*
 * Shows the recharge goods in an AdapterView, highlighting the item whose index equals select and
 * marking the first item as recommended. The static setItem does all the binding and is shared
 * with RechargeBaseAdapter, so both lists look the same. select is only read when a row is bound,
 * so after changing it the caller must refresh the adapter to move the highlight.
 */
package com.jt.wenzisaomiao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.ViewHolder;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.utils.DateUtils;

import java.util.List;

/**
 * 充值会员的商品表格
 */
public class RechargeAdapter extends BaseAdapter {

    //选中的商品
    public int select = 0;
    private Context context;
    private List<Goods> list;
    private int layoutId;

    public RechargeAdapter(Context context, List<Goods> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ViewHolder.get(context, convertView, parent, layoutId, position).getConvertView();
        setItem(view, list.get(position), position, select == position);
        return view;
    }

    /**
     * 绑定 activity_recharge_item 的一项，选中的高亮，第一项显示推荐
     */
    static void setItem(View view, Goods goods, int position, boolean selected) {
        // Every visual attribute is set on each call, for both the selected and unselected case,
        // so a reused row never keeps an earlier highlight or recommend badge.
        TextView name = view.findViewById(R.id.tv_recharge_item_name);
        TextView price = view.findViewById(R.id.tv_recharge_item_price);
        TextView oldPrice = view.findViewById(R.id.tv_recharge_item_oldPrice);
        TextView desc = view.findViewById(R.id.tv_recharge_item_desc);
        name.setText(goods.name);
        price.setText(DateUtils.getYuan() + goods.price);
        oldPrice.setText(DateUtils.getYuan() + goods.original);
        // Replaces the paint flags as a whole rather than adding to them, leaving exactly
        // anti-aliasing and strike-through on the old price.
        oldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        desc.setText(goods.remark);
        view.findViewById(R.id.tv_text_tuijian).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        int color = view.getResources().getColor(selected ? R.color.color_FF762D : R.color.color_4B4B4B);
        name.setTextColor(color);
        price.setTextColor(color);
        oldPrice.setTextColor(color);
        desc.setTextColor(color);
        view.findViewById(R.id.ll_recharge_item).setBackgroundResource(selected ? R.mipmap.vip_default : R.mipmap.vip_false);
    }
}
