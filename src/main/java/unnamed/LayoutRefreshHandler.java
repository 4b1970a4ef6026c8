package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新处理类
 */
public class LayoutRefreshHandler implements PtrHandler {

    private RecyclerView.LayoutManager layoutManager;
    private RefreshListener listener;

    private boolean refreshWhenTop;

    public LayoutRefreshHandler(RecyclerView.LayoutManager layoutManager, RefreshListener listener, boolean refreshWhenTop) {
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.refreshWhenTop = refreshWhenTop;
    }


    public LayoutRefreshHandler(RecyclerView.LayoutManager layoutManager, RefreshListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
        refreshWhenTop = true;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frameLayout) {
        if (listener != null) {
            listener.onRefresh(frameLayout);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
        int firstCompletePosition;
        if (layoutManager instanceof LinearLayoutManager) {
            firstCompletePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstCompletePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else {
            firstCompletePosition = 0;
        }
        return (firstCompletePosition <= 0 && firstCompletePosition >= 0) || layoutManager.getItemCount() == 0 ? refreshWhenTop : false;
    }

    public interface RefreshListener {
        void onRefresh(PtrFrameLayout frameLayout);
    }
}
