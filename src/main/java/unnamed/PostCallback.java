package unnamed;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;
import com.alvetia.lovehotel.model.Base;

/**
 * 活动评论列表：发送评论的回调，成功后关闭输入框并刷新列表
 */
public class PostCallback extends HttpCallback {

    private final CommentListActivity activity;

    public PostCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Base base = new JsonParser().fromJson(result, Base.class);
        if (base == null || base.getResultCode() != 1000) {
            onFailure(base == null ? 0 : base.getResultCode(), base == null ? "" : base.getMessage());
            return;
        }
        CommentListActivity.setPendingCode(activity, 0);
        CommentListActivity.changeCommentCount(activity, 1);
        if (CommentListActivity.getEmoteDialog(activity) != null) {
            CommentListActivity.getEmoteDialog(activity).dismiss();
        }
        CommentListActivity.setPageIndex(activity, 1);
        CommentListActivity.requestComments(activity);
    }

    @Override
    public void onFailure(int code, String message) {
        CommentListActivity.setHasRequested(activity, false);
        activity.mFailTextToast(code, message);
    }
}
