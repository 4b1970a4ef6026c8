package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 聊天界面的刷新：0 载入记录，1 下拉完成，2 清空输入框，3 新消息，4 发送状态，8 撤回完成，9 撤回失败
 */
public class ChatUiHandler extends Handler {

    private final ChattingActivity activity;

    public ChatUiHandler(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int last = activity.messages.size() - 1;
        switch (msg.what) {
            case 0:
                activity.messageAdapter.setMessages(activity.messages);
                activity.messageAdapter.notifyDataSetChanged();
                activity.layoutManager.scrollToPosition(Math.min(activity.lastLoadedIndex, Math.max(last, 0)));
                break;
            case 1:
                activity.refreshLayout.refreshComplete();
                break;
            case 2:
                activity.keyBar.clearEditText();
                break;
            case 3:
                activity.messageAdapter.setMessages(activity.messages);
                activity.messageAdapter.notifyDataSetChanged();
                if (last >= 0) {
                    activity.recyclerView.smoothScrollToPosition(last);
                }
                break;
            case 4:
                for (int i = 0; i <= last; i++) {
                    if (msg.obj != null && msg.obj.equals(activity.messages.get(i).getStanaID())) {
                        activity.messages.get(i).setSendState(msg.arg1);
                        activity.messageAdapter.notifyItemChanged(i);
                    }
                }
                break;
            case 8:
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case 9:
                ToastUtil.show(activity, "撤回失败");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
