package unnamed;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;
import com.alvetia.lovehotel.view.LoadMoreListView;

/**
 * 活动评论列表：上拉加载下一页
 */
public class CommentListLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final CommentListActivity activity;

    public CommentListLoadMoreListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (CommentListActivity.getPageIndex(activity) > 1) {
            CommentListActivity.requestComments(activity);
        } else {
            CommentListActivity.getListView(activity).onLoadMoreComplete(false);
        }
    }
}
