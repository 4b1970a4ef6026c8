package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;

/** 特产分组列表: 加载失败后重试 */
public class GroupRetryClickListener implements View.OnClickListener {

    private final SpecialtyStoreGroupActivity activity;

    public GroupRetryClickListener(SpecialtyStoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SpecialtyStoreGroupActivity.getLoadingView(activity).setLoadingViewVisible(View.VISIBLE);
        SpecialtyStoreGroupActivity.setPageIndex(activity, 1);
        SpecialtyStoreGroupActivity.loadProducts(activity);
    }
}
