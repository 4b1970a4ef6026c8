package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 触摸聊天列表时收起键盘
 */
public class MessageListTouchListener implements View.OnTouchListener {

    private final ChattingActivity activity;

    public MessageListTouchListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.keyBar != null) {
            activity.keyBar.hideKeyboard();
        }
        return false;
    }
}
