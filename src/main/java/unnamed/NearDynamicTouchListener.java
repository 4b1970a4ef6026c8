package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.github.clans.fab.FloatingActionMenu;

/**
 * 附近动态：触摸列表时收起发布菜单
 */
public class NearDynamicTouchListener implements View.OnTouchListener {

    private final NearDynamicFragment fragment;

    public NearDynamicTouchListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FloatingActionMenu menu = NearDynamicFragment.getFloatingMenu(fragment);
        if (menu != null && menu.isOpened()) {
            menu.close(true);
        }
        return false;
    }
}
