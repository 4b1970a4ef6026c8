package unnamed;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 附近动态：下拉刷新（重新定位后从第一页加载）
 */
public class NearDynamicRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final NearDynamicFragment fragment;

    public NearDynamicRefreshListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        NearDynamicFragment.setPageIndex(fragment, 1);
        NearDynamicFragment.refreshData(fragment);
    }
}
