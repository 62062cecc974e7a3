/*
 * Caches the views found inside one list item, so repeated lookups of the same id skip the view
 * tree search.
 */
package com.android.tztguide.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder，缓存条目里查找过的控件
 */
public class GodViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mItemView;

    public GodViewHolder(View itemView) {
        mItemView = itemView;
    }

    /**
     * A missing view is stored as null, which reads back as absent, so it is searched for again on
     * the next call.
     */
    public View findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public View getItemView() {
        return mItemView;
    }
}
