package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 精品手信: 下拉刷新重新加载广告和推荐 */
public class SpecialtyStoreRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final SpecialtyStoreFragment fragment;

    public SpecialtyStoreRefreshListener(SpecialtyStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        fragment.retry();
    }
}
