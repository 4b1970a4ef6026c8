package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreMyShoppingCatActivity;

/** 购物车: 列表返回 */
public class CartResponseCallback extends HttpCallback {

    private final SpecialtyStoreMyShoppingCatActivity activity;

    public CartResponseCallback(SpecialtyStoreMyShoppingCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        SpecialtyStoreMyShoppingCatActivity.parseCartResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        if (SpecialtyStoreMyShoppingCatActivity.getDataList(activity).size() > 0) {
            SpecialtyStoreMyShoppingCatActivity.getLoadingView(activity).setLoadingViewVisible(View.GONE);
            activity.mFailTextToast(code, message);
        } else {
            SpecialtyStoreMyShoppingCatActivity.getListView(activity).setVisibility(View.GONE);
            SpecialtyStoreMyShoppingCatActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
            SpecialtyStoreMyShoppingCatActivity.showLoadError(activity, code, message);
        }
    }
}
