package unnamed;

import android.content.Context;

import com.alvetia.lovehotel.model.UserInfoModel;

/**
 * 查询一个用户的资料（User/GetUserV4），结果交给 DetailListener
 */
public class UserDetailRequest {

    public interface DetailListener {
        void onDetail(UserInfoModel.Data user);
    }

    private final HttpRequest httpRequest;
    private final String sourceAccount;
    private DetailListener listener;

    public UserDetailRequest(Context context, String sourceAccount) {
        this.httpRequest = HttpRequest.getInstance(context);
        this.sourceAccount = sourceAccount;
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public void request(String targetAccount) {
        httpRequest.setShowProgress(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.FRIEND_INFO + "?targetAccout=" + targetAccount + "&sourceAccount=" + sourceAccount
                + "&queryType=" + CommonUtils.classifyNumber(targetAccount), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                UserInfoModel model = new GsonUtils().fromJson(result, UserInfoModel.class);
                if (model != null && model.getResultCode() == 1000 && model.getData() != null && listener != null) {
                    listener.onDetail(model.getData());
                }
            }
        });
    }
}
