package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvetia.lovehotel.activity.dynamic.CommunityPublishingActivity;
import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.alvetia.lovehotel.base.BaseActivity;

/**
 * 附近动态：发布酒店圈（结果码101由onActivityResult刷新列表）
 */
public class NearDynamicPublishHotelClickListener implements View.OnClickListener {

    private final NearDynamicFragment fragment;

    public NearDynamicPublishHotelClickListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NearDynamicFragment.getFloatingMenu(fragment).close(true);
        BaseActivity activity = fragment.getBaseActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFree()) {
            activity.toLogin();
            return;
        }
        EventTracker.onEvent(activity, "Near", "动态", "发布酒店圈");
        fragment.startActivityForResult(new Intent(activity, CommunityPublishingActivity.class), 101);
    }
}
