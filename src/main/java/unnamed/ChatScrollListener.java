package unnamed;

import android.support.v7.widget.RecyclerView;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 聊天列表开始拖动时收起键盘
 */
public class ChatScrollListener extends RecyclerView.OnScrollListener {

    private final ChattingActivity activity;

    public ChatScrollListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.keyBar.hideKeyboard();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
