/*
 * Lets the user search places by keyword near the stored device location and return the chosen one
 * to the caller. A search click resets paging and starts an asynchronous AMap POI search bounded
 * to a circle around the latitude and longitude stored through LocationDao. onPoiSearched turns
 * each PoiItem into a PoiInfoModel, appends it to poiList and advances pageIndex, and scrolling to
 * the end requests the next page. pageIndex and poiList are shared by the click handler, the
 * load-more listener and the callback, so a new search must reset both. Tapping a row finishes
 * with RESULT_OK and that row's model under the 'selectPlace' extra.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.PlaceAdapter;
import unnamed.ScreenUtil;

public class SearchSendPositionActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private Context context = this;

    private TextView backView;
    private TextView searchView;
    private EditText searchEdit;
    private ImageView deleteView;

    private LoadMoreListView listView;
    private LoadingAnimationView loadingView;
    private PlaceAdapter adapter;

    /**
     * Index of the next page to request; 0 means no page has loaded yet for the current search,
     * which is also the only state in which showLoadError shows anything.
     */
    private int pageIndex = 0;
    /**
     * Passed to each query as the maximum number of items per page, so one callback appends at
     * most 20 rows.
     */
    private int pageSize = 20;

    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private String city = "";

    private String keyword = "";

    private PoiInfoModel selectedPoi;


    /**
     * The same list instance is handed to the adapter, and each successful page is appended to it,
     * so earlier pages stay visible.
     */
    private List<PoiInfoModel> poiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_send_postion);
        setPageNameTag(getString(R.string.search_send_position_page));
        initViews();
    }

    private void initViews() {
        backView = findViewById(R.id.tv_back);
        searchView = findViewById(R.id.tv_search);
        searchEdit = findViewById(R.id.edit_search_content);
        deleteView = findViewById(R.id.iv_delete);
        listView = findViewById(R.id.list_view);
        loadingView = findViewById(R.id.loading_view);

        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        adapter = new PlaceAdapter(context, poiList);
        listView.setAdapter(adapter);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the field's current text, so the next page is fetched for whatever is
                // typed now and is appended after the earlier results.
                searchPoi(searchEdit.getText().toString().trim());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // SendPositionActivity reads this key back after starting this screen with request
                // code 1026.
                intent.putExtra("selectPlace",poiList.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view == backView) {

            finish();

        } else if (view == deleteView) {

            // Only the input is cleared; the result list and pageIndex stay as they are.
            searchEdit.setText("");

        } else if (view == searchView) {

            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                // Reset before searchPoi builds the query, so the request asks for the first page
                // and a failure can be reported.
                pageIndex = 0;

                searchPoi(searchEdit.getText().toString().trim());

                ScreenUtil.hideKeyboard(searchView, context);

                // The request is asynchronous, so the list is emptied here, before onPoiSearched
                // appends the new results.
                if (poiList != null) {
                    poiList.clear();
                }

                // The loading view covers the list until a successful callback swaps them back.
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {

                // Empty or whitespace-only input starts no search and only shows a toast.
                Logger.showToast(context, getString(R.string.search_send_position_text1));
            }

        }
    }

    /**
     * 关键字查询
     */
    public void searchPoi(String keyword) {
        // Each call builds a new Query and PoiSearch from the current pageIndex; the string
        // resource is the category argument and city is passed empty.
        query = new PoiSearch.Query(keyword, getString(R.string.search_send_position_text2), city);
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageIndex);// 设置查询页码
        poiSearch = new PoiSearch(context, query);
        String latitude = LocationDao.getLocationField("latitude");
        String longtiude = LocationDao.getLocationField("longitude");
        // Restricts results to a 5000 metre circle around the stored position; both stored fields
        // must parse as numbers for Double.valueOf.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longtiude)), 5000, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Logger.debug("搜索结果 rCode-->" + i);
        // rCode 0 is handled as success, 27 is reported with the network-failure string, and every
        // other code with the no-result string.
        if (i == 0) {

            if (poiResult != null && poiResult.getQuery() != null) {
                // 取得搜索到的poiitems
                List<PoiItem> poiItems = poiResult.getPois();
                // A page with no items is treated as an error, which is shown only when it is the
                // first page.
                if (poiItems != null && poiItems.size() > 0) {
                    for (int index = 0; index < poiItems.size(); index++) {
                        PoiInfoModel poiInfo = new PoiInfoModel();
                        poiInfo.setName((poiItems.get(index)).getTitle());
                        // Address is province, city, area name and snippet joined with no
                        // separators.
                        poiInfo.setAddress((poiItems.get(index)).getProvinceName() + (poiItems.get(index)).getCityName() + (poiItems.get(index)).getAdName() + (poiItems.get(index)).getSnippet());
                        poiInfo.setLatLng(new LatLng((poiItems.get(index)).getLatLonPoint().getLatitude(), (poiItems.get(index)).getLatLonPoint().getLongitude()));
                        poiList.add(poiInfo);
                    }
                    adapter.setPlaces(poiList);
                    // The highlight moves back to the first row each time a page arrives.
                    adapter.setSelectedIndex(0);
                    adapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    listView.setLoadResult(true);
                    // Advanced only after a non-empty page, so a failed page is requested again at
                    // the same index.
                    pageIndex++;
                } else {
                    showLoadError(getString(R.string.search_send_position_text3));
                }
            }

        } else if (i == 27) {
            showLoadError(getString(R.string.network_failure));

        } else {
            showLoadError(getString(R.string.search_send_position_text3));

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void showLoadError(String errorMsg) {

        // Failures on later pages are silent and leave the rows already loaded in place.
        if (pageIndex == 0) {
            mFailLoadToast(0, errorMsg, loadingView, searchClickListener);
            loadingView.settvRefreshVisibility(View.GONE);
        }
    }

    /**
     * Retry from the failure view repeats the search with the current text at the current
     * pageIndex, which is 0 whenever that view is shown.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            searchPoi(searchEdit.getText().toString().trim());
        }
    };
}
