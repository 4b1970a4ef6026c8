package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreFragment;
import com.alvetia.lovehotel.model.ModuleProductListModel;

import java.util.ArrayList;

/** 精品手信: 精锐推荐返回 */
public class SearchCallback extends HttpCallback {

    private final SpecialtyStoreFragment fragment;

    public SearchCallback(SpecialtyStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        ModuleProductListModel model = new JsonParser().parse(result, ModuleProductListModel.class);
        if (model == null || model.getResultCode() != 1000) {
            onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        SpecialtyStoreFragment.setProductList(fragment, model.getData() != null ? model.getData()
                : new ArrayList<ModuleProductListModel.DataEntity>());
        SpecialtyStoreFragment.setProductLoadDone(fragment, true);
        SpecialtyStoreFragment.showResults(fragment, model.getResultCode());
        SpecialtyStoreFragment.getRefreshLayout(fragment).refreshComplete();
    }

    @Override
    public void onFailure(int code, String message) {
        SpecialtyStoreFragment.setProductLoadDone(fragment, true);
        SpecialtyStoreFragment.showLoadError(fragment, code, message);
        SpecialtyStoreFragment.getRefreshLayout(fragment).refreshComplete();
    }
}
