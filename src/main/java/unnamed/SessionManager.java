package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvetia.lovehotel.model.CheckVersionModel;

/**
 * 版本更新检查：请求最新版本，回调 A（已是最新）/ B（有新版本）/ C（有新版本，需强制更新），
 * setShowDialog(true) 时有新版本弹出更新框，确认后打开下载地址
 */
public class SessionManager {

    public interface SessionListener {
        void onStatusA();

        void onStatusB();

        void onStatusC();
    }

    private final Activity activity;
    private boolean showDialog;
    private SessionListener listener;

    public SessionManager(Activity activity) {
        this.activity = activity;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** 设置回调并开始检查 */
    public void setListener(SessionListener listener) {
        this.listener = listener;
        HttpManager request = HttpManager.getInstance(activity);
        request.setMethod(HttpManager.HttpMethod.GET);
        request.request(ApiUrls.sysCheckVersion + "?platformId=0", new DataCallback() {
            @Override
            public void notNet(int code) {
            }

            @Override
            public void getDataSuccess(int code, String result) {
                CheckVersionModel model = new GsonUtils().fromJson(result, CheckVersionModel.class);
                if (model != null && model.getResultCode() == 1000 && model.getData() != null) {
                    onVersion(model.getData());
                }
            }

            @Override
            public void getDataFail(int code, String message) {
            }
        });
    }

    private void onVersion(final CheckVersionModel.DataEntity version) {
        if (version.getVersion() <= ScreenUtils.getVersionCode(activity)) {
            if (listener != null) listener.onStatusA();
            return;
        }
        if (listener != null) {
            if (version.isForcedUpdate()) listener.onStatusC();
            else listener.onStatusB();
        }
        if (showDialog && !activity.isFinishing() && !TextUtils.isEmpty(version.getDownloadPath())) {
            new SimpleDialog(activity, new SimpleDialog.DialogCallback() {
                @Override
                public void yesClick(int jump) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadPath())));
                }

                @Override
                public void noClick() {
                }
            }, "发现新版本：" + version.getVersionName(), version.getDescription(), "更新", "取消").show();
        }
    }
}
