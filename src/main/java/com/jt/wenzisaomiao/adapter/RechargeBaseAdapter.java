/*
 * RecyclerView version of the recharge goods list, which hands binding to RechargeAdapter.setItem
 * and tracks the chosen item by its index in select.
 */
package com.jt.wenzisaomiao.adapter;

import android.content.Context;

import com.jt.wenzisaomiao.base.CommonRecyclerAdapter;
import com.jt.wenzisaomiao.base.RecyclerViewHolder;
import com.jt.wenzisaomiao.entity.Goods;

import java.util.List;

/**
 * 充值商品列表（RecyclerView），项同 RechargeAdapter
 */
public class RechargeBaseAdapter extends CommonRecyclerAdapter<Goods> {

    //选中的商品
    public int select = 0;

    public RechargeBaseAdapter(Context context, List<Goods> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Goods goods, int position) {
        RechargeAdapter.setItem(holder.itemView, goods, position, select == position);
    }

    /**
     * Requires a non-empty list and select within range, otherwise list.get throws.
     */
    public Goods getSelectGoods() {
        return list.get(select);
    }
}
