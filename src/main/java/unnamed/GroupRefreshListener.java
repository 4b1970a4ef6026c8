package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 特产分组列表: 下拉刷新从第一页重新加载 */
public class GroupRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final SpecialtyStoreGroupActivity activity;

    public GroupRefreshListener(SpecialtyStoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        SpecialtyStoreGroupActivity.setPageIndex(activity, 1);
        SpecialtyStoreGroupActivity.loadProducts(activity);
    }
}
