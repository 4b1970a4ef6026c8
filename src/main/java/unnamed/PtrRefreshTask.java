package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新任务：refresh() 刷新，loadMore() 加载更多；可交给 ListRefreshHandler / LayoutRefreshHandler
 */
public abstract class PtrRefreshTask implements ListRefreshHandler.ListRefreshListener,
        LayoutRefreshHandler.RefreshListener {

    public abstract void refresh();

    public abstract void loadMore();

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        refresh();
    }
}
