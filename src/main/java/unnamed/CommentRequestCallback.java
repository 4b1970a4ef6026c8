package unnamed;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;

/**
 * 活动评论列表：列表请求回调
 */
public class CommentRequestCallback extends HttpCallback {

    private final CommentListActivity activity;

    public CommentRequestCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (CommentListActivity.getPageIndex(activity) == 1) {
            CommentListActivity.getPtrFrame(activity).refreshComplete();
        } else {
            CommentListActivity.getListView(activity).onLoadMoreComplete(true);
        }
        CommentListActivity.handleResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        CommentListActivity.handleError(activity, code, message);
    }
}
