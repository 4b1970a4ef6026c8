package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 列表在顶部时下拉，触发头部的“加载更多”
 */
public class LoadMoreScrollListener implements PtrHandler {

    private final RecyclerView.LayoutManager layoutManager;
    private final OnLoadMoreItemListener listener;

    public LoadMoreScrollListener(RecyclerView.LayoutManager layoutManager, OnLoadMoreItemListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() <= 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (listener != null) {
            listener.onLoadMoreListener();
        }
    }
}
