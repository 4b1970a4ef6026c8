package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 聊天界面的分享：记录所选平台
 */
public class ShareResultListener implements ShareDialog.ShareListener {

    private final ChattingActivity activity;

    public ShareResultListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(int platform) {
        EventTracker.onEvent(activity, "Chat", "分享", ShareDialog.PLATFORMS[platform]);
    }
}
