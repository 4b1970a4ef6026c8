package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;
import com.alvetia.lovehotel.model.AcivityCommentListModel;

import java.util.List;

/**
 * 活动评论列表：点自己的评论可删除，点别人的评论可回复
 */
public class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final CommentListActivity activity;

    public CommentItemClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<AcivityCommentListModel.DataEntity> comments = CommentListActivity.getComments(activity);
        if (comments == null || position < 0 || position >= comments.size()) {
            return;
        }
        if (activity.isFree()) {
            activity.toLogin();
            return;
        }
        AcivityCommentListModel.DataEntity comment = comments.get(position);
        CommentListActivity.setPendingCode(activity, comment.getCommmentID());
        if (TextUtils.equals(CommentListActivity.getUserId(activity), String.valueOf(comment.getUserID()))) {
            CommentListActivity.showSheetDialog(activity);
        } else {
            CommentListActivity.setHasRequested(activity, false);
            String nickName = comment.getUserNickName();
            CommentListActivity.setCommentHint(activity, TextUtils.isEmpty(nickName) ? "" : "@" + nickName);
            CommentListActivity.showCommentDialog(activity, "");
        }
    }
}
