package unnamed;

/**
 * 列表头部“加载更多”
 */
public interface OnLoadMoreItemListener {
    void onLoadMoreListener();
}
