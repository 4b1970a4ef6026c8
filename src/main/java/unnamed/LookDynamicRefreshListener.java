package unnamed;

import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的动态：下拉刷新
 */
public class LookDynamicRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final LookDynamicFragment fragment;

    public LookDynamicRefreshListener(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        LookDynamicFragment.setPageIndex(fragment, 1);
        fragment.requestDynamics();
    }
}
