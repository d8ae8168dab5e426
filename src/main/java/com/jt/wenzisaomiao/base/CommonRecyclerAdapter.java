/*
 * Generic RecyclerView adapter: it inflates one fixed layout per item, wraps it in a
 * RecyclerViewHolder and hands each bind to the subclass's convert with the item at that position.
 * Item clicks go to one optional listener with the holder's current adapter position.
 */
package com.jt.wenzisaomiao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 通用适配器，子类在 convert 里绑定一项
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    /**
     * Protected so subclasses can read items; the adapter keeps this same reference, so callers
     * update it in place and then notify.
     */
    protected List<T> list;
    private int layoutId;
    private RecyclerOnIntemClickListener listener;

    public CommonRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时才读位置和监听，后设置的监听也能收到
                int position = holder.getAdapterPosition();
                // Clicks that land while the item has no adapter position are dropped.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to read from it.
        return list == null ? 0 : list.size();
    }
}
