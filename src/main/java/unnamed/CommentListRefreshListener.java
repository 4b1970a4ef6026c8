package unnamed;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 活动评论列表：下拉刷新
 */
public class CommentListRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final CommentListActivity activity;

    public CommentListRefreshListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        CommentListActivity.setPageIndex(activity, 1);
        CommentListActivity.requestComments(activity);
    }
}
