package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.FoundFragment;

/** 发现: 频道加载失败后重新请求 */
public class AddButtonClickListener implements View.OnClickListener {

    private final FoundFragment fragment;

    public AddButtonClickListener(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FoundFragment.getLoadingView(fragment).setLoadingViewVisible(View.VISIBLE);
        HttpRequest request = FoundFragment.getHttpRequest(fragment);
        request.setMethod(HttpRequest.HttpMethod.GET);
        request.request(ApiUrls.CHANNEL_LIST + "?platformId=0", FoundFragment.getResponseListener(fragment));
    }
}
