package unnamed;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;
import com.alvetia.lovehotel.model.AcivityCommentListModel;
import com.alvetia.lovehotel.model.Base;

import java.util.List;

/**
 * 活动评论列表：删除评论的回调，成功后从列表移除
 */
public class CommentFetchCallback extends HttpCallback {

    private final CommentListActivity activity;

    public CommentFetchCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Base base = new JsonParser().fromJson(result, Base.class);
        if (base == null || base.getResultCode() != 1000) {
            onFailure(base == null ? 0 : base.getResultCode(), base == null ? "" : base.getMessage());
            return;
        }
        List<AcivityCommentListModel.DataEntity> comments = CommentListActivity.getComments(activity);
        int commentId = CommentListActivity.getPendingCode(activity);
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getCommmentID() == commentId) {
                comments.remove(i);
                break;
            }
        }
        CommentListActivity.changeCommentCount(activity, -1);
        CommentListActivity.getCommentAdapter(activity).setData(comments);
        CommentListActivity.getCommentAdapter(activity).notifyDataSetChanged();
        Logger.showToast(activity, activity.getString(R.string.detele_comment));
    }

    @Override
    public void onFailure(int code, String message) {
        activity.mFailTextToast(code, message);
    }
}
