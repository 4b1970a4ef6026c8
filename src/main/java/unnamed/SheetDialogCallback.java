package unnamed;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;

/**
 * 活动评论列表：底部框“删除”自己的评论
 */
public class SheetDialogCallback implements SheetDialog.SheetDialogListener {

    private final CommentListActivity activity;

    public SheetDialogCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SheetDialog dialog, int index) {
        dialog.dismiss();
        HttpRequest request = CommentListActivity.getHttpRequest(activity);
        request.setMethod(HttpRequest.HttpMethod.POST);
        request.request(ApiUrls.activitiesDelComment + "?userID=" + CommentListActivity.getUserId(activity)
                + "&commentID=" + CommentListActivity.getPendingCode(activity), activity.fetchCallback);
    }

    @Override
    public void onCancel(SheetDialog dialog) {
        dialog.dismiss();
    }
}
