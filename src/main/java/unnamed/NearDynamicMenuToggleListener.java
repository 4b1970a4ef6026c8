package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.github.clans.fab.FloatingActionMenu;

/**
 * 附近动态：发布菜单展开时显示背景遮罩
 */
public class NearDynamicMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {

    private final NearDynamicFragment fragment;

    public NearDynamicMenuToggleListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuToggle(boolean opened) {
        NearDynamicFragment.getBackgroundView(fragment).setVisibility(opened ? View.VISIBLE : View.GONE);
    }
}
