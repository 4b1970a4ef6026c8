package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 关注 / 拉黑：对目标用户关注或取消关注、拉黑或取消拉黑
 */
public class RelationRequest {

    public interface SetRelation {
        void onSuccess(String result);

        void onFailure(String result);
    }

    public interface BlockUser {
        void onSuccess(String result);

        void onFailure(String result);
    }

    private final Context context;
    private final String userId;
    private SetRelation relationListener;
    private BlockUser blockListener;

    public RelationRequest(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void setRelationListener(SetRelation relationListener) {
        this.relationListener = relationListener;
    }

    public void setBlockListener(BlockUser blockListener) {
        this.blockListener = blockListener;
    }

    /** isCancel: "1" 取消关注，"0" 关注 */
    public void changeFollow(String targetUid, String isCancel) {
        send(ApiUrls.userFocus, targetUid, isCancel, true);
    }

    /** isCancel: "1" 取消拉黑，"0" 拉黑 */
    public void changeBlock(String targetUid, String isCancel) {
        send(ApiUrls.userBlack, targetUid, isCancel, false);
    }

    private void send(String url, String targetUid, String isCancel, final boolean follow) {
        HttpManager request = HttpManager.getInstance(context);
        request.setMethod(HttpManager.HttpMethod.GET);
        request.request(url + "?uid=" + userId + "&targetUid=" + targetUid + "&isCancel=" + isCancel, new DataCallback() {
            @Override
            public void notNet(int code) {
                fail(follow, "网络不可用");
            }

            @Override
            public void getDataSuccess(int code, String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (Exception e) {
                    fail(follow, "");
                    return;
                }
                if (json.optInt("ResultCode") != 1000) {
                    fail(follow, json.optString("Message"));
                } else if (follow) {
                    if (relationListener != null) relationListener.onSuccess(result);
                } else if (blockListener != null) {
                    blockListener.onSuccess(result);
                }
            }

            @Override
            public void getDataFail(int code, String message) {
                fail(follow, message);
            }
        });
    }

    private void fail(boolean follow, String message) {
        if (follow) {
            if (relationListener != null) relationListener.onFailure(message);
        } else if (blockListener != null) {
            blockListener.onFailure(message);
        }
    }
}
