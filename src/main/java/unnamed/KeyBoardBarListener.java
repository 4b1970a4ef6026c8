package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.lantavel.XhsEmoticonsKeyBoardBar;

/**
 * 聊天键盘：键盘弹起时列表滚到底部，发送键发出文本
 */
public class KeyBoardBarListener implements XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener {

    private final ChattingActivity activity;

    public KeyBoardBarListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyBoardStateChange(int state, int height, ImageView faceButton) {
        activity.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.messages.size() > 0) {
                    activity.layoutManager.scrollToPosition(activity.messages.size() - 1);
                }
            }
        });
    }

    @Override
    public void onSendBtnClick(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.show(activity, "不能发送空消息");
            return;
        }
        activity.contentType = 0;
        activity.executor.execute(activity.new SendRunnable(text.trim(), 0));
    }

    @Override
    public void onVoiceBtnClick() {
    }

    @Override
    public void onFaceBtnClick() {
    }

    @Override
    public void onMultimediaBtnClick() {
    }

    @Override
    public void onBackspace() {
    }
}
