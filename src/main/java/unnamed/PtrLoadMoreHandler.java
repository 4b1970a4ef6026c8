package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 列表已在顶部时下拉，交给 listener 加载更多
 */
public class PtrLoadMoreHandler implements PtrHandler {

    private final LinearLayoutManager layoutManager;
    private final LoadMoreListener listener;
    private final boolean enabled;

    public PtrLoadMoreHandler(LinearLayoutManager layoutManager, LoadMoreListener listener, boolean enabled) {
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return enabled && layoutManager.findFirstCompletelyVisibleItemPosition() <= 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        listener.onLoadMore();
    }
}
