// Stand-in for CommonPullToRefresh's (Chanven, cptr) OnLoadMoreListener, renamed into unnamed:
// told when the list is scrolled to its end (or its footer tapped) and the next page should load.
package unnamed;

public interface LoadMoreListener {
    void onLoadMore();
}
