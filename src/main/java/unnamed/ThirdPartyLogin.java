package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录（QQ / 微信 / 微博）：授权后取用户资料，
 * 以 finishlogin 广播交给登录界面（失败时广播不带 OpenId，登录界面提示失败）
 */
public class ThirdPartyLogin implements UMAuthListener {

    private static final int ACTION_AUTH = 0; // UMAuthListener 的 action：授权

    private final Activity activity;
    private final SHARE_MEDIA platform;
    private final UMShareAPI shareApi;

    public ThirdPartyLogin(Context context, SHARE_MEDIA platform, UMShareAPI shareApi) {
        this.activity = (Activity) context;
        this.platform = platform;
        this.shareApi = shareApi;
        if (!shareApi.isInstall(activity, platform)) {
            Logger.e(platform + " 未安装");
            sendResult(null);
            return;
        }
        shareApi.doOauthVerify(activity, platform, this);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (action == ACTION_AUTH) {
            // 授权成功后获取用户资料
            shareApi.getPlatformInfo(activity, platform, this);
        } else {
            sendResult(data);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Logger.e("第三方登录失败: " + (t == null ? "" : t.getMessage()));
        sendResult(null);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        sendResult(null);
    }

    private void sendResult(Map<String, String> data) {
        Intent intent = new Intent(BaseBrocastReceiver.ACTION_FINISH_LOGIN);
        if (data != null) {
            String openId = data.get("openid") != null ? data.get("openid") : data.get("uid");
            intent.putExtra("Provider", platform.name());
            intent.putExtra("OpenId", openId);
            intent.putExtra("UnionId", data.get("unionid"));
            intent.putExtra("NickName", data.get("name"));
            intent.putExtra("HeadImgUrl", data.get("iconurl"));
            intent.putExtra("Sex", data.get("gender"));
            intent.putExtra("City", data.get("city"));
            intent.putExtra("province", data.get("province"));
            intent.putExtra("Country", data.get("country"));
            intent.putExtra("Platform", platformCode());
            intent.putExtra("Sign", data.get("accessToken"));
        }
        activity.sendBroadcast(intent);
    }

    /** 服务端的平台编号：1 微信，2 QQ，3 微博 */
    private String platformCode() {
        if (platform == SHARE_MEDIA.QQ) {
            return "2";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "3";
        }
        return "1";
    }
}
