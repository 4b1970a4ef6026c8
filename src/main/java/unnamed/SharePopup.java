package unnamed;

import android.content.Context;

/** 帖子详情的分享窗口 */
public class SharePopup extends ShareDialog {

    public SharePopup(Context context, ShareListener listener) {
        super(context, listener);
    }
}
