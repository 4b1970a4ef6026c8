package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreFragment;
import com.alvetia.lovehotel.model.RecommendListModel;

import java.util.ArrayList;
import java.util.List;

/** 精品手信: 广告列表返回，取图片地址 */
public class BannerCallback extends HttpCallback {

    private final SpecialtyStoreFragment fragment;

    public BannerCallback(SpecialtyStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        RecommendListModel model = new JsonParser().parse(result, RecommendListModel.class);
        if (model == null || model.getResultCode() != 1000) {
            onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        List<String> ads = new ArrayList<>();
        if (model.getData() != null) {
            for (RecommendListModel.DataEntity ad : model.getData()) {
                ads.add(ad.getImgUrl());
            }
        }
        SpecialtyStoreFragment.setAdList(fragment, ads);
        SpecialtyStoreFragment.setAdLoadDone(fragment, true);
        SpecialtyStoreFragment.showResults(fragment, model.getResultCode());
        SpecialtyStoreFragment.getRefreshLayout(fragment).refreshComplete();
    }

    @Override
    public void onFailure(int code, String message) {
        SpecialtyStoreFragment.setAdLoadDone(fragment, true);
        SpecialtyStoreFragment.showLoadError(fragment, code, message);
        SpecialtyStoreFragment.getRefreshLayout(fragment).refreshComplete();
    }
}
