package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 聊天列表下拉：加载更早的聊天记录
 */
public class ChattingLoadMoreListener implements LoadMoreListener {

    private final ChattingActivity activity;

    public ChattingLoadMoreListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.new LoadMoreThread().start();
    }
}
