package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvetia.lovehotel.activity.mine.activity.PublishActivitiesActivity;
import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.alvetia.lovehotel.base.BaseActivity;

/**
 * 附近动态：发布活动
 */
public class NearDynamicPublishActivityClickListener implements View.OnClickListener {

    private final NearDynamicFragment fragment;

    public NearDynamicPublishActivityClickListener(NearDynamicFragment fragment) {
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
        EventTracker.onEvent(activity, "Near", "动态", "发布活动");
        activity.startActivity(new Intent(activity, PublishActivitiesActivity.class));
    }
}
