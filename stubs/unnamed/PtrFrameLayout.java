// Stand-in for CommonPullToRefresh's (Chanven, cptr) PtrFrameLayout, renamed into unnamed: the
// ultra-ptr PtrFrameLayout (in.srain, served) does the pulling; this adds cptr's load-more: a
// footer under a RecyclerView whose adapter is a WrapperAdapter, loading the next page when the
// list is scrolled to its end or the footer is tapped.
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
    private PtrDefaultFooter footer = new PtrDefaultFooter();
    private View footerView;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFooterView(PtrDefaultFooter footer) {
        this.footer = footer;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (footerView == null && enable) {
            footerView = footer.makeView(getContext(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            View content = getContentView();
            if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof WrapperAdapter) {
                ((WrapperAdapter) ((RecyclerView) content).getAdapter()).addFooterView(footerView);
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // 列表滚到底部时加载下一页
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
                    }
                });
            }
        }
        if (enable && !loadingMore) footer.showNormal();
    }

    /** 开始加载下一页：页脚显示加载中 */
    public void startLoadMore() {
        loadingMore = true;
        footer.showLoading();
    }

    /** 加载结束（如出错）：页脚回到可加载状态 */
    public void stopLoadMore() {
        loadingMore = false;
        if (loadMoreEnable) footer.showNormal();
    }

    public void loadMoreComplete(boolean hasMore) {
        if (hasMore) stopLoadMore();
        else setNoMoreData();
    }

    public void setNoMoreData() {
        loadingMore = false;
        loadMoreEnable = false;
        footer.showNoMore();
    }

    private void loadMore() {
        if (!loadMoreEnable || loadingMore || isRefreshing() || loadMoreListener == null) return;
        startLoadMore();
        loadMoreListener.onLoadMore();
    }
}
