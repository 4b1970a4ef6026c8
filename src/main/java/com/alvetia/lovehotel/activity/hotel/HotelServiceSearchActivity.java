package com.alvetia.lovehotel.activity.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ArroundServiceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LocationDao;

/**
 * 智能服务的搜索: 取当前位置的周边服务，按输入的关键字筛选，点击打开服务页面
 */
public class HotelServiceSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private ArrayAdapter<String> adapter;
    private List<ArroundServiceModel.DataEntity> services = new ArrayList<>();
    private List<ArroundServiceModel.DataEntity> results = new ArrayList<>();
    private HttpRequest httpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("智能服务搜索界面");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(this);
        searchEdit.setHint("搜索服务");
        root.addView(searchEdit);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView);
        setContentView(root);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HotelServiceSearchActivity.this, AdvanceWebActivity.class);
                intent.putExtra("titel", results.get(position).getTitle());
                intent.putExtra("url", results.get(position).getURL());
                intent.putExtra("type", "");
                startActivity(intent);
            }
        });

        httpRequest = HttpRequest.getInstance(this);
        httpRequest.setShowProgress(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.serviceArroundService + "?longitude=" + LocationDao.getLocationField("longitude")
                + "&latitude=" + LocationDao.getLocationField("latitude") + "&address=" + Uri.encode(LocationDao.getLocationField("address"))
                + "&pageIndex=1&pageSize=100", servicesCallback);
    }

    private void filter(String key) {
        results = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (key.length() > 0) {
            for (ArroundServiceModel.DataEntity service : services) {
                if (service.getTitle() != null && service.getTitle().contains(key)) {
                    results.add(service);
                    titles.add(service.getTitle());
                }
            }
        }
        adapter.clear();
        adapter.addAll(titles);
        adapter.notifyDataSetChanged();
    }

    private HttpCallback servicesCallback = new HttpCallback() {
        @Override
        public void onSuccess(String result) {
            ArroundServiceModel model = new JsonParser().parse(result, ArroundServiceModel.class);
            if (model == null || model.getResultCode() != 1000) {
                onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
                return;
            }
            services = model.getData() != null ? model.getData() : new ArrayList<ArroundServiceModel.DataEntity>();
            filter(searchEdit.getText().toString().trim());
        }

        @Override
        public void onFailure(int code, String message) {
            mFailTextToast(code, message);
        }
    };

    @Override
    protected void onDestroy() {
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        super.onDestroy();
    }
}
