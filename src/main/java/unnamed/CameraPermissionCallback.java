package unnamed;

import android.content.Intent;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.ViewdRecordActivity;

/**
 * 相机权限：已获取时打开小视频录制
 */
public class CameraPermissionCallback implements PermissionRequester.PermissionCallback {

    private final ChattingActivity activity;

    public CameraPermissionCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (activity.cameraAllowed) {
            activity.cameraAllowed = false;
            activity.startActivityForResult(new Intent(activity, ViewdRecordActivity.class), 10003);
        }
    }

    @Override
    public void onRetry() {
        ToastUtil.show(activity, "获取相机权限被拒绝");
    }
}
