package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;

/**
 * 活动评论列表：发送评论（或回复）
 */
public class EmoteSendCallback implements EmoteDialog.EmoteSendListener {

    private final CommentListActivity activity;

    public EmoteSendCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String content) {
        if (TextUtils.isEmpty(content)) {
            Logger.showToast(activity, "请输入内容");
            return;
        }
        if (CommentListActivity.isHasRequested(activity)) {
            return;
        }
        CommentListActivity.setHasRequested(activity, true);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("UserID", UserInfoDao.getUserString("user_id"));
        params.put("Content", content);
        params.put("ActivityID", String.valueOf(CommentListActivity.getActivityId(activity)));
        params.put("ActivityCommentID", String.valueOf(CommentListActivity.getPendingCode(activity)));
        params.put("CommentATList", "");
        HttpRequest request = CommentListActivity.getHttpRequest(activity);
        request.setMethod(HttpRequest.HttpMethod.POST);
        request.request(ApiUrls.activitiesComment, params, activity.postCallback);
    }
}
