package com.alvetia.lovehotel.activity.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ModuleProductListModel;
import com.alvetia.lovehotel.model.RecommendListModel;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LocationDao;
import unnamed.ProductAdapter;

/**
 * 精品: 发现页的频道页面(参数 url，网页)，或酒店智能服务的“酒店商品”(参数 isLoadHotelGoods，附近推荐商品)
 */
public class BoutiqueFragment extends BaseFragment {

    private HttpRequest httpRequest;
    private ProductAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        setPageName(TextUtils.isEmpty(args.getString("name")) ? "酒店商品" : args.getString("name"));
        String url = args.getString("url");
        if (!args.getBoolean("isLoadHotelGoods") && !TextUtils.isEmpty(url)) {
            WebView webView = new WebView(getActivity());
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            return webView;
        }
        ListView listView = new ListView(getActivity());
        adapter = new ProductAdapter(getActivity(), new ArrayList<String>(),
                new ArrayList<RecommendListModel.DataEntity>(), new ArrayList<ModuleProductListModel.DataEntity>());
        listView.setAdapter(adapter);
        loadGoods();
        return listView;
    }

    private void loadGoods() {
        httpRequest = HttpRequest.getInstance(getActivity());
        httpRequest.setShowProgress(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.RECOMMEND_LIST + "?latitude=" + LocationDao.getLocationField("latitude")
                + "&longitude=" + LocationDao.getLocationField("longitude") + "&hotelname=", goodsCallback);
    }

    private HttpCallback goodsCallback = new HttpCallback() {
        @Override
        public void onSuccess(String result) {
            ModuleProductListModel model = new JsonParser().parse(result, ModuleProductListModel.class);
            if (model == null || model.getResultCode() != 1000) {
                onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            } else if (model.getData() != null && adapter != null) {
                adapter.setProductList(model.getData());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (getUserVisibleHint() && getBaseActivity() != null) {
                getBaseActivity().mFailTextToast(code, message);
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        super.onDestroyView();
    }
}
