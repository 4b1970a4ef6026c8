/*
 * Shows the user's delivery addresses in a pull-to-refresh list. onCreate sets the layout, builds
 * the top bar and list with an AddressListAdapter, then requests the address list by GET, with the
 * reply going to an AddressListListener. Saving an address sends a POST of form fields with an
 * AddressSaveListener. The static methods at the end give outside code, which takes the activity
 * as an argument, access to its private state and to its request, adapter, save and dialog
 * methods.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.DeliveryAddressListModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressDialog;
import unnamed.AddressDialogListener;
import unnamed.AddressItemClickListener;
import unnamed.AddressListAdapter;
import unnamed.AddressListListener;
import unnamed.AddressSaveListener;
import unnamed.ApiUrls;
import unnamed.ConfirmDialog;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.ListRefreshHandler;
import unnamed.LoadingDialogManager;
import unnamed.AddressRefreshListener;
import unnamed.PtrHeaderHelper;

public class SpecialtyStoreAddressActivity extends BaseActivity implements View.OnClickListener  {
    /**
     * The adapter is built over this list instance; after setAddresses replaces it, setupAdapter
     * must run for the adapter to see the new list.
     */
    private List<DeliveryAddressListModel.DataEntity> addresses = new ArrayList<>();
    private DeliveryAddressListModel addressModel = new DeliveryAddressListModel();
    private Base baseResponse = new Base();
    /**
     * Seeded with the single label "0" in initViews and passed to the adapter.
     */
    private List<String> labels = new ArrayList<>();
    private TopBarView topBar;
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingAnimationView loadingView;
    private PtrHeaderHelper pageLoader;
    private HttpRequest httpRequest;
    private Context context = this;
    private AddressDialog addressDialog;
    private Window dialogWindow;
    private ConfirmDialog progressDialog;
    /**
     * Replaced with a new map on each saveAddress call.
     */
    private ArrayMap<String, String> requestParams = new ArrayMap<>();
    private AddressListAdapter adapter;
    /**
     * Starts as the launching Intent; the back button may replace it with the result Intent.
     */
    private Intent intent;

    /**
     * listListener receives the address-list GET and saveListener receives the save POST.
     */
    private HttpCallback listListener = new AddressListListener(this);
    private HttpCallback saveListener = new AddressSaveListener(this);

    AddressDialog.Callback dialogListener = new AddressDialogListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialtystoreaddress);
        setPageNameTag("我的收货地址界面");
        httpRequest = HttpRequest.getInstance(context);
        intent = getIntent();
        // initViews must run first, because loadData uses listView and refreshLayout.
        initViews();
        loadData();
    }

    private void loadData() {
        // The first request is sent before pull-to-refresh is wired; refreshes then go through a
        // ListRefreshHandler wrapping an AddressRefreshListener.
        requestAddresses();
        listView.resetLoadState();

        pageLoader = new PtrHeaderHelper(context, refreshLayout);
        pageLoader.setup();
        pageLoader.setRefreshHandler(new ListRefreshHandler(listView, new AddressRefreshListener(this)));
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("我的收货地址");
        topBar.getBtLeft().setOnClickListener(this);

        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.distance_0_5));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.GONE);

        // addressDialog and progressDialog are still null when handed to the adapter here.
        labels.add(String.valueOf(0));
        adapter = new AddressListAdapter(context, labels, addresses, httpRequest, addressDialog, progressDialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AddressItemClickListener(this));
    }

    private void requestAddresses() {
        httpRequest.setShowLoading(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.ADDRESS_LIST, listListener);
    }

    private void setupAdapter(List<String> labels, List<DeliveryAddressListModel.DataEntity> addresses) {
        // Creates the adapter only if none exists; otherwise it swaps in the new lists and
        // notifies.
        if (adapter == null) {
            adapter = new AddressListAdapter(context, labels, addresses, httpRequest, addressDialog, progressDialog);
            listView.setAdapter(adapter);
        } else {
            adapter.setLabels(labels);
            adapter.setAddresses(addresses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                // When the address list is loaded but empty, it returns RESULT_OK with the four
                // order extras set to empty strings. Otherwise, including when addresses is null,
                // no result is set before finishing.
                if (addresses != null && addresses.size() <= 0) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("order_name", "");
                    bundle.putString("order_phone", "");
                    bundle.putString("order_address", "");
                    bundle.putString("order_adressID", "");
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    private void showAddressDialog() {
        // The dialog opens with three empty fields and is anchored to the bottom of the screen.
        addressDialog = new AddressDialog(context, dialogListener, "", "", "");
        dialogWindow = addressDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        addressDialog.show();
    }

    private void saveAddress(String name, String phone, String address) {
        // The loading dialog is shown before the request is built, and "ID" is sent as an empty
        // string.
        LoadingDialogManager.show(context, "添加中...", 0);
        requestParams = new ArrayMap<>();
        requestParams.put("ID", "");
        requestParams.put("Consignee", name);
        requestParams.put("Tel", phone);
        requestParams.put("Address", address);
        requestParams.put("Address", address);
        httpRequest.setShowLoading(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.POST);
        httpRequest.request(ApiUrls.ADDRESS_SAVE, requestParams, saveListener);
    }

    @Override
    protected void onDestroy() {
        // Cancels open dialogs and calls cancelAll on the HttpRequest obtained from getInstance.
        super.onDestroy();
        if (addressDialog != null) {
            addressDialog.cancel();
            addressDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (httpRequest != null) {
            httpRequest.cancelAll();
        }
    }

    /**
     * Static accessors follow; the List-typed ones are raw, so element types are not checked.
     */
    public static Intent setIntent(SpecialtyStoreAddressActivity a, Intent intent) {
        a.intent = intent;
        return a.intent;
    }

    public static Base setBaseResponse(SpecialtyStoreAddressActivity a, Base baseResponse) {
        a.baseResponse = baseResponse;
        return a.baseResponse;
    }

    public static DeliveryAddressListModel setAddressModel(SpecialtyStoreAddressActivity a, DeliveryAddressListModel addressModel) {
        a.addressModel = addressModel;
        return a.addressModel;
    }

    public static List setAddresses(SpecialtyStoreAddressActivity a, List addresses) {
        a.addresses = addresses;
        return a.addresses;
    }

    public static List setLabels(SpecialtyStoreAddressActivity a, List labels) {
        a.labels = labels;
        return a.labels;
    }

    public static Base getBaseResponse(SpecialtyStoreAddressActivity a) {
        return a.baseResponse;
    }

    public static Context getAppContext(SpecialtyStoreAddressActivity a) {
        return a.context;
    }

    public static PtrClassicFrameLayout getRefreshLayout(SpecialtyStoreAddressActivity a) {
        return a.refreshLayout;
    }

    public static List getAddresses(SpecialtyStoreAddressActivity a) {
        return a.addresses;
    }

    public static List getLabels(SpecialtyStoreAddressActivity a) {
        return a.labels;
    }

    public static Intent getCurrentIntent(SpecialtyStoreAddressActivity a) {
        return a.intent;
    }

    public static DeliveryAddressListModel getAddressModel(SpecialtyStoreAddressActivity a) {
        return a.addressModel;
    }

    public static void requestAddresses(SpecialtyStoreAddressActivity a) {
        a.requestAddresses();
    }

    public static void setupAdapter(SpecialtyStoreAddressActivity a, List labels, List dataEntities) {
        a.setupAdapter(labels, dataEntities);
    }

    public static void saveAddress(SpecialtyStoreAddressActivity a, String name, String phone, String address) {
        a.saveAddress(name, phone, address);
    }

    public static void showAddressDialog(SpecialtyStoreAddressActivity a) {
        a.showAddressDialog();
    }

}
