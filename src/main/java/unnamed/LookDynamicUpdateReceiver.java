package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;

/**
 * 我的动态：发布/删除活动、点赞评论后重新加载列表
 */
public class LookDynamicUpdateReceiver extends BroadcastReceiver {

    private final LookDynamicFragment fragment;

    public LookDynamicUpdateReceiver(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LookDynamicFragment.setPageIndex(fragment, 1);
        fragment.requestDynamics();
    }
}
