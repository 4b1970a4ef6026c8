package com.alvetia.lovehotel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.HeaderFooterAdapter;

/**
 * 可加尾部视图（如“加载更多”）的 RecyclerView：适配器由 HeaderFooterAdapter 包装
 */
public class WrapRecyclerView extends RecyclerView {

    private final ArrayList<View> footerViews = new ArrayList<>();

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(null, footerViews, adapter));
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            refresh();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            refresh();
        }
    }

    /** 加载完成：刷新列表 */
    public void finishLoadMore() {
        refresh();
    }

    private void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
