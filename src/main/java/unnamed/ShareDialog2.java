package unnamed;

import android.content.Context;

/** 直播/网页分享框: yesClick(平台序号), 序号同 ShareDialog */
public class ShareDialog2 extends ShareDialog {

    public interface ShareDialogListener {
        void yesClick(int platform);
    }

    private final String coverUrl;
    private String code;

    public ShareDialog2(Context context, String coverUrl, final ShareDialogListener listener) {
        super(context, new ShareListener() {
            @Override
            public void onShare(int platform) {
                listener.yesClick(platform);
            }
        });
        this.coverUrl = coverUrl;
    }

    /** 分享来源代码 (如 "00") */
    public void setCode(String code) {
        this.code = code;
    }
}
