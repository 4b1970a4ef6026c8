package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alvetia.lovehotel.model.FocusModel;

/**
 * @description 关注/取消关注相关
 */
public class FollowRequester {

    private HttpManager httpClient;
    private Context context;
    private String userId;
    private ResultFilter resultFilter;
    private boolean updateLevel = false;
    public static final String FOLLOW_FLAG = "0";
    public static final String CANCEL_FLAG = "1";

    public FollowRequester(Context ctx, String uid) {
        this.userId = uid;
        this.context = ctx;
        httpClient = HttpManager.getInstance(ctx);
    }

    /**
     * 关注/取消关注
     *
     * @param targetUserId 过关注用户id
     * @param type         0:关注，1:取消关注
     */
    public void follow(String targetUserId, String type) {
        updateLevel = TextUtils.equals(type, FOLLOW_FLAG);
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(buildFollowUrl(targetUserId, type), requestCallback);
    }

    public void queryFollowState(String account, String type) {
        updateLevel = false;
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(buildQueryUrl(account, type), requestCallback);
    }

    /**
     * 根据uid查云信账号
     */
    public void queryUserInfo(String uid) {
        updateLevel = false;
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.request(buildUserInfoUrl(uid), requestCallback);
    }


    private String pendingUrl;

    private DataCallback requestCallback = new DataCallback() {

        @Override
        public void notNet(int code) {
            if (null != resultFilter) {
                if (!TextUtils.isEmpty("网络连接失败")) {
                    Logger.showToast(context, "网络连接失败");
                    showError(code, "");
                }
            }
        }

        @Override
        public void getDataSuccess(int code, String result) {
            if (null != resultFilter) {
                String errorMsg = resultFilter.filterResult(result);
                if (!TextUtils.isEmpty(errorMsg)) {
                    showError(code, errorMsg);
                }
                //关注更新用户等级
                if (updateLevel) {
                    FocusModel focusModel = new GsonUtils().fromJson(result, FocusModel.class);
                    if (null != focusModel && focusModel.getResultCode() == 1000) {
                        if (null != focusModel.getData()) {
                            CommonUtils.saveUserLevelInfo(context, focusModel.getData().getUserExperience(),
                                    focusModel.getData().getUserDiffer(), focusModel.getData().getUserMoney(),
                                    focusModel.getData().getUserLevel(), focusModel.getData().getNextLevel());
                        }
                    }
                }
            }
        }

        @Override
        public void getDataFail(int code, String result) {
            if (null != resultFilter) {
                if (!TextUtils.isEmpty(resultFilter.getErrorMessage())) {
                    showError(code, result);
                }
            }
        }
    };

    private String buildFollowUrl(String targetUserId, String type) {
        return ApiUrls.userFocus + "?uid=" + userId + "&targetUid=" + targetUserId + "&isCancel=" + type;
    }


    private String buildQueryUrl(String targetUserId, String type) {
        return ApiUrls.userBlack + "?uid=" + userId + "&targetUid=" + targetUserId + "&isCancel=" + type;
    }


    private String buildUserInfoUrl(String uid) {
        return ApiUrls.userExistsBlackList + "?targetUserIDORAccount=" + uid;
    }


    public void setResultFilter(ResultFilter filter) {
        resultFilter = filter;
    }

    public interface ResultFilter {
        // 返回非空时提示错误
        String filterResult(String result);

        String getErrorMessage();
    }

    public void showError(int code, String msg) {
        if (100 == code || 101 == code) {
            msg = "网络好像不大给力，请稍候再试";
        } else if (1001 == code) {
            msg = "网络连接失败";
        } else if (1002 == code) {
            msg = "数据加载失败";
        } else {
            if (TextUtils.isEmpty(msg)) {
                msg = "未连接，请重试";
            }
        }
        Logger.showToast(context, msg);
    }


    public void release() {
        if (null != httpClient) {
            httpClient.release();
            httpClient = null;
        }
    }

}
