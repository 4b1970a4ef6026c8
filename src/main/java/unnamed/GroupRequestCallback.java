package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;

/** 特产分组列表: 请求回调 */
public class GroupRequestCallback extends HttpCallback {

    private final SpecialtyStoreGroupActivity activity;

    public GroupRequestCallback(SpecialtyStoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        SpecialtyStoreGroupActivity.handleResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        if (SpecialtyStoreGroupActivity.getProductList(activity).size() > 0) {
            activity.mFailTextToast(code, message);
            SpecialtyStoreGroupActivity.getListView(activity).onLoadMoreComplete(false);
        } else {
            SpecialtyStoreGroupActivity.getListView(activity).setVisibility(View.GONE);
            SpecialtyStoreGroupActivity.showLoadError(activity, code, message);
        }
        SpecialtyStoreGroupActivity.getRefreshLayout(activity).refreshComplete();
    }
}
