/*
 * Shows the shipment tracking for one order. onCreate reads the order number from the "OrderNo"
 * intent extra, builds the top bar and views, then sends a GET to the delivery-track endpoint with
 * that number as a query parameter. A DeliveryTrackCallback built with this activity handles the
 * response, and the back and click listeners also hold the activity. The static accessors below
 * let those classes read and replace the delivery entity and the express list, reach the text
 * views and adapter, and re-send the request. initViews must run before requestTrack, because it
 * obtains the HttpRequest and builds the adapter over expressList.
 */
package com.alvetia.lovehotel.activity.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.DeliveryTrackModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DeliveryTrackBackListener;
import unnamed.DeliveryTrackCallback;
import unnamed.DeliveryTrackClickListener;
import unnamed.ExpressAdapter;
import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * 物流轨迹界面
 */
public class DeliveryTrackActivity extends BaseActivity {

    private Context context = this;
    private TopBarView topBar;
    private TextView numberText;//快递单号
    private TextView companyText;//快递公司名称
    private TextView remindText;//提醒发货

    private LoadingAnimationView loadingView;

    /**
     * DataEntity is an inner class, so it needs an outer DeliveryTrackModel instance. Until a
     * response replaces it, readers get an empty entity instead of null.
     */
    private DeliveryTrackModel.DataEntity delivery= new DeliveryTrackModel().new DataEntity();

    private String orderNo;

    //数据list
    private List<DeliveryTrackModel.DataEntity.ExpressEntity> expressList=new ArrayList<>();
    private ExpressAdapter adapter;

    //HTTP请求类
    private HttpRequest httpRequest;
    
    //表格
    private AutoHeightListView listView;

    /**
     * Created together with the activity, and passed as the response handler on every requestTrack
     * call.
     */
    HttpCallback requestCallback = new DeliveryTrackCallback(this);

    // Accessors used by the listener and callback classes
    public static DeliveryTrackModel.DataEntity setDelivery(DeliveryTrackActivity activity, DeliveryTrackModel.DataEntity delivery) {
        activity.delivery = delivery;
        return delivery;
    }

    public static LoadingAnimationView getLoadingView(DeliveryTrackActivity activity) {
        return activity.loadingView;
    }

    public static List setExpressList(DeliveryTrackActivity activity, List expressList) {
        activity.expressList = expressList;
        return expressList;
    }

    public static DeliveryTrackModel.DataEntity getDelivery(DeliveryTrackActivity activity) {
        return activity.delivery;
    }

    public static TextView getCompanyText(DeliveryTrackActivity activity) {
        return activity.companyText;
    }

    public static TextView getNumberText(DeliveryTrackActivity activity) {
        return activity.numberText;
    }

    public static List getExpressList(DeliveryTrackActivity activity) {
        return activity.expressList;
    }

    public static ExpressAdapter getAdapter(DeliveryTrackActivity activity) {
        return activity.adapter;
    }

    public static TextView getRemindText(DeliveryTrackActivity activity) {
        return activity.remindText;
    }

    /**
     * The instance method is private, so outside classes re-send the tracking request through this
     * wrapper.
     */
    public static void requestTrack(DeliveryTrackActivity activity) {
        activity.requestTrack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivert_track);
        setPageNameTag("物流界面");
        // If the extra is missing, orderNo is null and string concatenation puts the text "null"
        // into the query.
        orderNo=getIntent().getStringExtra("OrderNo");
        initTopBar();
        initViews();
        requestTrack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight when the page goes away, then drops the reference.
        if(httpRequest!=null){
            httpRequest.cancel();
            httpRequest=null;
        }
        if (loadingView != null)
            loadingView.stopAnimation();

        if(requestCallback!=null){
            requestCallback=null;
        }
    }
    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText("物流信息");
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setLeftButtonOnClickListener(new DeliveryTrackBackListener(this));
    }

    private void initViews() {
        // The request object is fetched here rather than in requestTrack, so requestTrack depends
        // on this method having run first.
        httpRequest = HttpRequest.getInstance(context);
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        // The loading view is shown before the first request is sent.
        loadingView.setLoadingViewVisible(View.VISIBLE);

        companyText = (TextView) findViewById(R.id.tv_express_company);
        numberText = (TextView) findViewById(R.id.tv_express_number);
        remindText = (TextView) findViewById(R.id.tv_remind_delivery);

        listView = (AutoHeightListView) findViewById(R.id.list_view);
        listView.setDivider(getResources().getDrawable(R.color.color_ffffff));
        // The adapter is bound to the current expressList instance.
        adapter=new ExpressAdapter(this,expressList);
        listView.setAdapter(adapter);
    }

    private void requestTrack(){
        // The page shows its own LoadingAnimationView, so the request object's built-in loading
        // indicator is turned off before each call.
        httpRequest.setShowLoading(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        // The order number is appended without encoding. For example, orderNo "A123" gives
        // deliveryTrack + "?OrderNo=A123".
        httpRequest.request(ApiUrls.deliveryTrack+"?OrderNo="+orderNo, requestCallback);
    }

    public View.OnClickListener clickListener = new DeliveryTrackClickListener(this);
}
