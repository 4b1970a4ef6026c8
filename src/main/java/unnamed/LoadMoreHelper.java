/*
 * Adds load-more paging to a WrapRecyclerView. The footer inflated here, or one supplied through
 * setLoadMoreView, is attached by showLoadMore and detached by removeLoadMore. setLoadMoreListener
 * installs a scroll listener that checks for the bottom when scrolling stops. If the last item is
 * fully visible, it sets isLoading and calls onLoadMore. The caller must call finishLoadMore once
 * loading is done, because further bottom hits are ignored until isLoading is cleared.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.view.WrapRecyclerView;

/**
 * 专门为RecyclerView 设计的一个上拉加载更多的功能类
 * 可以适用于在使用SwipeRefreshLayout 的基础之上
 */

public class LoadMoreHelper {

    /**
     * 传入上下文
     */
    private Context context;
    /**
     * Footer view shown while more items can load. It can be replaced before showLoadMore.
     */
    private View loadMoreView;

    /**
     * Set just before onLoadMore and cleared only by finishLoadMore, so reaching the bottom again
     * during a load does not fire a second request.
     */
    private boolean isLoading = false;


    /**
     * The bottom check reads positions from this manager rather than from the view, so it should
     * be the manager the RecyclerView uses.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * 自定义一个WrapRecyclerView ，代表要被设置加载更多的控件
     */
    private WrapRecyclerView recyclerView;

    /**
     * The constructor only inflates the footer. No listener is installed until setLoadMoreListener
     * is called.
     */
    public LoadMoreHelper(Context context, RecyclerView.LayoutManager layoutManager, WrapRecyclerView
            wrapRecyclerView) {
        this.context = context;
        this.recyclerView = wrapRecyclerView;
        this.layoutManager = layoutManager;
        // The footer is inflated without a parent, so its inner layout gets explicit MATCH_PARENT
        // params.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
        RelativeLayout linearLayout = (RelativeLayout) loadMoreView.findViewById(R.id
                .ll_load_more);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }




    /**
     * 创建实例
     *
     * @param context          上下文
     * @param layoutManager    布局管理
     * @param wrapRecyclerView 自定义的WrapRecyclerView
     * @return 本类的实例
     */
    public synchronized static LoadMoreHelper create(Context context, RecyclerView
            .LayoutManager layoutManager, WrapRecyclerView wrapRecyclerView) {
        // Behaves the same as calling the constructor. The lock covers only this construction.
        return new LoadMoreHelper(context, layoutManager, wrapRecyclerView);
    }

    /**
     * The view given here is the one both showLoadMore and removeLoadMore use. Replacing it while
     * another footer is shown means removeLoadMore targets the new view.
     */
    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Adds the current footer to the wrapped view.
     */
    public void showLoadMore() {
        recyclerView.addFooterView(loadMoreView);
    }

    /**
     * 滚动到底部时加载更多，接口回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置上拉加载的监听器
     *
     * @param listener 监听者
     */
    public void setLoadMoreListener(final OnLoadMoreListener listener) {
        // setOnScrollListener replaces any scroll listener set this way before, so only the latest
        // load-more listener is active.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 判断是否已经滚动到底部了，如果到底部了，就加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading){
                    // A check runs only when scrolling comes to rest and no load is pending. For
                    // example, with 20 items the load starts when item 19 is fully visible.
                    if (layoutManager instanceof LinearLayoutManager){
                        int lastItemPos =((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        if(lastItemPos == ((LinearLayoutManager) layoutManager).getItemCount() - 1 && listener != null){
                            // isLoading is set before the callback, so a scroll event during
                            // onLoadMore cannot start a second load.
                            isLoading = true;
                            listener.onLoadMore();
                        }
                    } else if(layoutManager instanceof GridLayoutManager){
                        int lastItemPos = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        if(lastItemPos == ((GridLayoutManager) layoutManager).getItemCount() - 1 && listener != null){
                            isLoading = true;
                            listener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 加载完成时调用
     */
    public void finishLoadMore() {
        // Clears the guard first, then tells the wrapped view the load has finished, so the next
        // bottom hit loads again.
        isLoading = false;
        recyclerView.finishLoadMore();
    }

    /**
     * 调用这个方法移除 加载更多视图
     */
    public void removeLoadMore(){
        // Detaches the current footer, for example once no more items remain.
        recyclerView.removeFooterView(loadMoreView);
    }
}
