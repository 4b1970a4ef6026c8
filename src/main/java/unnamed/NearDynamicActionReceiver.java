package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

/**
 * 附近动态：发布/删除活动、点赞评论后从第一页重新加载
 */
public class NearDynamicActionReceiver extends BroadcastReceiver {

    private final NearDynamicFragment fragment;

    public NearDynamicActionReceiver(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NearDynamicFragment.setPageIndex(fragment, 1);
        fragment.requestData();
    }
}
