package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

/**
 * 附近动态：点击半透明背景收起发布菜单
 */
public class NearDynamicBackgroundClickListener implements View.OnClickListener {

    private final NearDynamicFragment fragment;

    public NearDynamicBackgroundClickListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NearDynamicFragment.getFloatingMenu(fragment).close(true);
    }
}
