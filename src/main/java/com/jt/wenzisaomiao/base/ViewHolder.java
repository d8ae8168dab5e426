/*
 * Holder for adapter-style list rows. get inflates a new row and tags it with a new holder when no
 * recycled view is given, and otherwise returns the holder stored in the recycled view's tag.
 * getView caches id lookups in a SparseArray, so each child is found only once per row.
 */
package com.jt.wenzisaomiao.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private View mConverView;
    private final SparseArray<View> mView;

    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mView = new SparseArray<View>();
        // Passing false uses the parent's layout params without attaching the row, leaving
        // attachment to the list.
        mConverView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mPosition = position;
        mConverView.setTag(this);
    }

    public View getConvertView() {
        return mConverView;
    }

    public static ViewHolder get(Context context, View converView, ViewGroup parent,
                                 int layoutId, int position) {
        if (converView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // On reuse the stored holder is returned as is, so getPosition still reports the position
        // given when the row was first inflated.
        return (ViewHolder) converView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = mView.get(viewId);
        if (view == null) {
            view = mConverView.findViewById(viewId);
            mView.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails where the result is used.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // Returns the holder so calls can be chained.
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
