/*
 * Shows the goods, delivery address and totals of a specialty-store order, then takes it through
 * order confirmation and payment authorization. The "Order" extra picks the path: "order" (pay an
 * existing order) and "again_order" (buy again) fetch order details with the PAY_MONEY extra as
 * the order number, and any other value reads the selected cart entries from the intent and builds
 * the view at once. Network results go to separate callback and listener objects that hold this
 * activity and write state back through the public static accessors at the bottom, such as
 * setOrderProducts, setAddress, initOrderView and setPayOrder. A confirmed order number is kept,
 * so later presses of the confirm button reopen the pay dialog and do not submit again. One shared
 * HttpRequest is reconfigured before each request and released in onDestroy.
 */
package com.alvetia.lovehotel.activity.found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AliPayModel;
import com.alvetia.lovehotel.model.ConfirmOrderModel;
import com.alvetia.lovehotel.model.DeliveryAddressListModel;
import com.alvetia.lovehotel.model.GoodsListModel;
import com.alvetia.lovehotel.model.PaymentDetailsModel;
import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;
import com.alvetia.lovehotel.model.WxPayModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.AgainOrderAdapterCallback;
import unnamed.AgainOrderItemClickListener;
import unnamed.ApiUrls;
import unnamed.AppVersionHelper;
import unnamed.ConfirmDialog;
import unnamed.ConfirmOrderCallback;
import unnamed.GoodsCallback;
import unnamed.GoodsItemClickListener;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LoadingDialogManager;
import unnamed.LoadingDismissListener;
import unnamed.StoreOrderHandler;
import unnamed.OrderInfoCallback;
import unnamed.OrderProductAdapter;
import unnamed.StorePayCallback;
import unnamed.PayDialog;
import unnamed.PayDialogListener;
import unnamed.PayUtil;
import unnamed.UserInfoDao;
import unnamed.ToastUtil;

/**
 * 精品手信,订单确认界面/订单详情界面
 */
public class SpecialtyStoreCheckOrderActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The activity itself, used for toasts, dialogs, the shared HTTP client and the adapter.
     */
    private Context context = this;


    private TopBarView topBar;//标题栏
    private Intent intent;
    private AutoHeightListView goodsListView;
    private String remark;
    private RelativeLayout bottomLayout;//底部订单确认的布局
    private TextView priceText;//总价格
    private TextView quantityText;//总商品数量
    private TextView confirmButton;//确认支付按钮
    /**
     * Row labels for the adapter, filled by initGoodsList with one label per entry plus two more;
     * for example, 3 entries give "0" to "4".
     */
    private List<String> itemIndexes = new ArrayList<>();
    //确认订单传进来的门店信息
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedEntities
            = new ArrayList<>();
    /**
     * Summed from the cart entries on the cart path, or taken from the server's order amount by
     * setOrderProducts; payment is only offered while it is above zero.
     */
    private double totalPrice = 0;//计算总价格
    /**
     * Filled the same way as totalPrice: summed buy counts on the cart path, or the server's
     * quantity in the order modes.
     */
    private int totalQuantity = 0;//总商品数量
    private GoodsListModel goodsListModel = new GoodsListModel();

    /**
     * Rebuilt on each submitOrder call from the products being ordered.
     */
    private List<GoodsListModel.GoodsListEntity> goodsList = new ArrayList<>();
    private GoodsListModel.GoodsListEntity goodsEntity = new GoodsListModel.GoodsListEntity();
    /**
     * JSON body of the last confirm-order request.
     */
    private String requestJson;
    private JsonParser jsonHelper = new JsonParser();
    //收货地址相关
    private LinearLayout contentLayout;
    /**
     * Set by setOrderAdapter.
     */
    private DeliveryAddressListModel addressListModel = new DeliveryAddressListModel();
    private List<DeliveryAddressListModel.DataEntity> addressList = new ArrayList<>();
    /**
     * The four address fields come from setAddress or from the address screen result (request code
     * 123); all four must be non-empty before the confirm button does anything.
     */
    private String orderName;
    private String orderPhone;
    private String orderAddress;
    private String addressId;
    //确认订单成功之后需要跳转到支付宝或微信支付需要的订单SN
    private String payOrderNo;
    private double payAmount;
    private ConfirmOrderModel confirmOrderModel = new ConfirmOrderModel();
    private WxPayModel wxPayModel = new WxPayModel();
    private AliPayModel aliPayModel = new AliPayModel();
    private final int initialMode = 1;
    private String storeName;
    /**
     * "order", "again_order", or anything else for the cart path.
     */
    private String orderType;
    //支付的弹框
    private PayDialog payDialog;

    /**
     * Window of the current pay dialog, anchored to the bottom with the dialog_style animation.
     */
    private Window payWindow;

    //我的订单的 原价再次购买和订单详情
    private PaymentDetailsModel paymentDetails = new PaymentDetailsModel();
    private PaymentDetailsModel.DataEntity paymentDataEntity =
            new PaymentDetailsModel.DataEntity();
    private List<PaymentDetailsModel.DataEntity.GoodListEntity> paymentGoodsList
            = new ArrayList<>();
    private PaymentDetailsModel.DataEntity.GoodListEntity paymentGoodsEntity = new
            PaymentDetailsModel.DataEntity.GoodListEntity();
    /**
     * Products of the fetched order, set by setOrderProducts; used in both order modes.
     */
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> orderProducts = new
            ArrayList<>();
    private HttpRequest httpClient;
    /**
     * Holds the order number from the PAY_MONEY extra: it is the OrderNo sent by requestOrderInfo
     * and the order number paid in "order" mode.
     */
    private String payMoney;
    private OrderProductAdapter orderAdapter;

    private int statusCode;
    private String orderNumber;

    /**
     * Result dialog created by showResultDialog and dismissed in onDestroy.
     */
    private ConfirmDialog loadingDialog;
    /**
     * Handler bound to this activity through StoreOrderHandler.
     */
    public Handler handler = new StoreOrderHandler(this);

    /**
     * Listener given to every result dialog built by showResultDialog.
     */
    public ConfirmDialog.ConfirmDialogListener loadingListener =
            new LoadingDismissListener(this);

    /**
     * Listener given to every PayDialog built by showPayDialog.
     */
    PayDialog.PayListener payDialogListener = new PayDialogListener(this);

    /**
     * Each callback holds this activity: order details, pay authorization, order confirmation and
     * the goods list, in that order.
     */
    private HttpCallback orderInfoCallback = new OrderInfoCallback(this);
    private HttpCallback payCallback = new StorePayCallback(this);
    private HttpCallback confirmCallback = new ConfirmOrderCallback(this);
    private HttpCallback goodsCallback = new GoodsCallback(this);

    /**
     * Reads the mode and order number from the intent, then either requests order details or
     * builds the cart view right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialtystorecheckorder);
        setPageNameTag("精品手信订单确认界面");
        // One client instance serves every request here, so each request method sets the method
        // and format again before sending.
        httpClient = HttpRequest.getInstance(context);
        intent = getIntent();
        //用于标示从哪里跳转过来的订单跳转
        orderType = intent.getStringExtra("Order");
        //订单号,从我的订单列表跳转过来时传入
        payMoney = intent.getStringExtra("PAY_MONEY");
        //从我的订单跳转过来的 去付款
        if ("order".equals(orderType)) {
            ToastUtil.log("从我的订单跳转过来的 去付款");
            ToastUtil.log("getOrderNo = " + payMoney);
            if (!TextUtils.isEmpty(payMoney)) {
                // No view is built on this path; initView and initGoodsList are left to
                // initOrderView, which needs the products and address stored first.
                requestOrderInfo(payMoney);
            } else {
                ToastUtil.show(context, "订单信息错误");
            }
        }
        //从我的订单跳转过来的 再次购买
        else if ("again_order".equals(orderType)) {
            ToastUtil.log("从我的订单跳转过来的 再次购买");
            ToastUtil.log("getOrderNo = " + payMoney);
            if (!TextUtils.isEmpty(payMoney)) {
                requestOrderInfo(payMoney);
            } else {
                ToastUtil.show(context, "订单信息错误");
            }
        }
        //普通的跳转过来的
        else {
            ToastUtil.log("从特产商城模块跳转过来的");
            // May be null if the extra is missing, in which case initGoodsList hides the list.
            selectedEntities = intent.getParcelableArrayListExtra("dataSelectedEntities");
            if (selectedEntities != null) {
                ToastUtil.log(" 从特产商城模块跳转过来的 dataEntities = " + selectedEntities.toString());
            } else {
                ToastUtil.log(" 从特产商城模块跳转过来的 dataEntities = null");
            }
            //初始化界面
            initView();
            // initView must come first, because initGoodsList uses the list view and the price and
            // quantity text views it finds.
            initGoodsList();
        }

    }

    /**
     * The confirm button checks the address first, then pays an order number it already has or
     * submits a new order, depending on the mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认支付
            case R.id.tv_ok:
                // All four address values are required, addressId included, because submitOrder
                // parses it as the delivery address ID.
                if (TextUtils.isEmpty(orderName) || TextUtils.isEmpty(orderPhone)
                        || TextUtils.isEmpty(orderAddress) || TextUtils.isEmpty(addressId)) {
                    ToastUtil.show(context, "请填写完整的收货地址");
                    return;
                }
                // An empty mode means the cart path.
                if (TextUtils.isEmpty(orderType)) {
                    //来自特产商城或者其他的正常订单 提交按钮
                    if (selectedEntities != null && selectedEntities.size() > 0) {
                        // payOrderNo is set after a successful confirmation, so a second press
                        // reopens payment for the same order instead of creating another one.
                        if (!TextUtils.isEmpty(payOrderNo) && totalPrice > 0) {
                            showPayDialog(payOrderNo);
                        } else {
                            //重新提交订单
                            submitOrder();
                        }
                    } else {
                        ToastUtil.show(context, "商品信息获取出错");
                    }
                } else {
                    if (orderProducts != null && orderProducts.size() > 0) {
                        //订单详情 去付款
                        if ("order".equals(orderType)) {
                            // In "order" mode the order already exists, so its number from
                            // payMoney is paid directly and nothing is submitted.
                            if (!TextUtils.isEmpty(payMoney) && totalPrice > 0) {
                                showPayDialog(payMoney);
                            } else {
                                ToastUtil.show(context, "商品信息获取出错");
                            }
                            //再次购买
                        } else {
                            // "again_order" works like the cart path: submit once, then pay the
                            // returned order number.
                            if (!TextUtils.isEmpty(payOrderNo) && totalPrice > 0) {
                                showPayDialog(payOrderNo);
                            } else {
                                //再次提交订单
                                submitOrder();
                            }
                        }
                    } else {
                        ToastUtil.show(context, "商品信息获取出错");
                    }
                }
                break;
            //后退
            case R.id.btLeft:
                // Leaves the screen; onDestroy then closes the dialogs and releases the client.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new PayDialog on each call with the order number and the current totalPrice.
     */
    private void showPayDialog(String orderNo) {
        payDialog = new PayDialog(context, orderNo, totalPrice, payDialogListener);
        payWindow = payDialog.getWindow();
        payWindow.setGravity(Gravity.BOTTOM);
        payWindow.setWindowAnimations(R.style.dialog_style);
        payDialog.show();
    }

    /**
     * Sends a GET with the order number as the OrderNo query parameter; the loading dialog opens
     * here and orderInfoCallback receives the reply.
     */
    private void requestOrderInfo(String orderNo) {
        //开启缓冲框
        LoadingDialogManager.show(context, "正在获取订单信息...", 0);
        //普通请求
        httpClient.setJsonRequest(false);
        // Reset here because submitOrder leaves the shared client in JSON POST mode.
        httpClient.setMethod(HttpRequest.HttpMethod.GET);
        String requestUrl = ApiUrls.ORDER_DETAIL +
                "?OrderNo=" + orderNo;
        httpClient.request(requestUrl, orderInfoCallback);
    }

    /**
     * 授权支付
     *
     * @param orderNo 订单号
     */
    private void requestPayAuthorization(int payType, String orderNo, double amount) {

        // The pay dialog is closed before authorization starts, so a pay type is chosen only once
        // per dialog.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog.cancel();
        }
        //开启loadingDialog
        LoadingDialogManager.show(context, "授权中...", 0);
        //普通请求设置
        httpClient.setJsonRequest(false);
        httpClient.setMethod(HttpRequest.HttpMethod.GET);
        // The query carries UserID, OrderNo, Amount, PayMode, MchID and a Sign computed by
        // signPayParams over those same five values; the amount is a double in string form, so 30
        // is sent as "30.0".
        String requestUrl = ApiUrls.PAY_AUTHORIZATION +
                "?UserID=" + UserInfoDao.getUserString("user_id")
                + "&OrderNo=" + orderNo + "&Amount=" + amount +
                "&PayMode=" + payType + "&MchID=" + PayUtil.MCH_ID + "&Sign=" + signPayParams(payType, orderNo, amount);
        httpClient.request(requestUrl, payCallback);
    }


    /**
     * Fills the list and the totals for the current mode and writes the totals to the bottom bar.
     */
    private void initGoodsList() {
        if (TextUtils.isEmpty(orderType)) {
            if (selectedEntities != null && selectedEntities.size() > 0) {
                //商品可见
                goodsListView.setVisibility(View.VISIBLE);
                //从特产商城选中的商品
                for (int i = 0; i < selectedEntities.size() + 2; i++) {
                    //保存订单所有的标签
                    itemIndexes.add(String.valueOf(i));
                }
                // The goods list reply goes to goodsCallback; setOrderAdapter is the accessor that
                // builds the cart-path adapter.
                requestGoodsList();
                goodsListView.setOnItemClickListener(new GoodsItemClickListener(this));
                if (selectedEntities != null && selectedEntities.size() > 0) {
                    //计算选中商品总的价格
                    for (int i = 0; i < selectedEntities.size(); i++) {
                        for (int j = 0; j < selectedEntities.get(i).getModuleProduct().size(); j++) {
                            // The total adds sell price times buy count over every product of
                            // every entry; for example, products at 12.5 x 2 and 8 x 1 give 33.0
                            // and a quantity of 3.
                            totalPrice += selectedEntities.get(i).getModuleProduct().get(j)
                                    .getSellPrice() * selectedEntities.get(i).getModuleProduct()
                                    .get(j).getBuyCout();
                            totalQuantity = totalQuantity + selectedEntities.get(i)
                                    .getModuleProduct().get(j).getBuyCout();
                        }
                    }
                }
            } else {
                //商品不可见
                goodsListView.setVisibility(View.GONE);
            }
        } else {
            //再次购买和订单详情
            if (orderProducts != null && orderProducts.size() > 0) {
                //商品可见
                ToastUtil.log("null != dataEntitys1 && dataEntitys1.size() > 0");
                // In the order modes the totals already come from setOrderProducts, so only the
                // list is built here.
                goodsListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < orderProducts.size() + 2; i++) {
                    //保存订单所有的标签
                    itemIndexes.add(String.valueOf(i));
                }
                // The adapter takes the address fields as they are at this moment;
                // refreshAddressView pushes later changes.
                orderAdapter = new OrderProductAdapter(context, itemIndexes, orderProducts, orderName,
                        orderPhone, orderAddress, orderType, storeName);
                // Only "again_order" gets the item click listener and the adapter callback;
                // "order" mode gets neither.
                if ("again_order".equals(orderType)) {
                    goodsListView.setOnItemClickListener(new AgainOrderItemClickListener(this));
                    orderAdapter.setAdapterCallback(new AgainOrderAdapterCallback(this));
                }
                //设置适配器显示数据
                goodsListView.setAdapter(orderAdapter);
            } else {
                // Reached when the order details held no products.
                ToastUtil.log("null == dataEntitys1 && dataEntitys1.size() <= 0");
                //商品不可见
                goodsListView.setVisibility(View.GONE);
                ToastUtil.show(context, "获取订单信息失败");
            }
        }

        ToastUtil.log("选中总额 amountNow = " + totalPrice);
        ToastUtil.log("选中总量 quantity = " + totalQuantity);
        // The double is shown as is, so 33.0 appears as "￥33.0".
        priceText.setText("￥" + totalPrice);
        quantityText.setText("共" + totalQuantity + "件商品");

    }

    //提交支付的订单
    private void submitOrder() {
        //再次购买,从我的订单跳转到的
        if ("again_order".equals(orderType)) {

            // For "again_order", only the products of the first order entry are copied, each with
            // its own store ID; the cart path below copies every product of every entry and uses
            // the entry's store ID.
            if (orderProducts != null && orderProducts.size() > 0) {

                goodsList = new ArrayList<>();
                /**
                 * 获取订单的商品信息
                 */
                for (int i = 0; i < orderProducts.get(0).getModuleProduct().size(); i++) {
                    goodsEntity = new GoodsListModel.GoodsListEntity();
                    // The module ID is cast to int for the request model.
                    goodsEntity.setModuleID((int) orderProducts.get(0)
                            .getModuleProduct().get(i).getModuleID());
                    goodsEntity.setStoreID(orderProducts.get(0).getModuleProduct()
                            .get(i).getStoreID());
                    goodsEntity.setProductID(orderProducts.get(0)
                            .getModuleProduct().get(i).getProductID());
                    goodsEntity.setSellPrice(orderProducts.get(0).getModuleProduct()
                            .get(i).getSellPrice());
                    goodsEntity.setQuantity(orderProducts.get(0)
                            .getModuleProduct().get(i).getBuyCout());
                    goodsEntity.setSkuID(orderProducts.get(0)
                            .getModuleProduct().get(i).getSkuID());

                    //把商品添加到商品列表
                    goodsList.add(goodsEntity);
                }
            } else {
                ToastUtil.log("确认订单 GoodsListEntitys = null");
            }

        } else {
            //获取选中的商品
            if (selectedEntities != null && selectedEntities.size() > 0) {

                goodsList = new ArrayList<>();
                /**
                 * 获取订单的商品信息
                 */
                for (int i = 0; i < selectedEntities.size(); i++) {
                    for (int j = 0; j < selectedEntities.get(i).getModuleProduct().size(); j++) {
                        goodsEntity = new GoodsListModel.GoodsListEntity();
                        goodsEntity.setModuleID((int) selectedEntities.get(i)
                                .getModuleProduct().get(j).getModuleID());
                        goodsEntity.setStoreID(selectedEntities.get(i).getStoreID());
                        goodsEntity.setProductID(selectedEntities.get(i)
                                .getModuleProduct().get(j).getProductID());
                        goodsEntity.setSellPrice(selectedEntities.get(i).getModuleProduct()
                                .get(j).getSellPrice());
                        goodsEntity.setQuantity(selectedEntities.get(i)
                                .getModuleProduct().get(j).getBuyCout());
                        goodsEntity.setSkuID(selectedEntities.get(i)
                                .getModuleProduct().get(j).getSkuID());

                        //把商品添加到商品列表
                        goodsList.add(goodsEntity);
                    }
                }
            } else {
                ToastUtil.log("确认订单 GoodsListEntitys = null");
            }

        }

        /**
         * 提交订单数据
         */
        if (TextUtils.isEmpty(remark)) {
            // A remark never set through setRemark is sent as an empty string.
            remark = "";
        }
        // A new model is built on each submit; Amount and Quantity come from the stored totals and
        // are not recomputed from goodsList.
        goodsListModel = new GoodsListModel();
        goodsListModel.setGoodsList(goodsList);
        goodsListModel.setRemark(remark);
        goodsListModel.setAmount(totalPrice);
        // addressId must be numeric; onClick only checks that it is non-empty, and Integer.valueOf
        // throws for anything else.
        goodsListModel.setDeliveryAdressID(Integer.valueOf(addressId));
        goodsListModel.setQuantity(totalQuantity);
        jsonHelper = new JsonParser();
        requestJson = jsonHelper.toJson(goodsListModel);
        // Headers carry the stored token and user ID and the app version code along with the JSON
        // content type.
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("Content-Type", "application/json; charset=UTF-8");
        headerMap.put("token", UserInfoDao.getUserString("Token"));
        headerMap.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
        headerMap.put("uid", UserInfoDao.getUserString("user_id"));
        // JSON POST with headers; the GET request methods switch the JSON flag and the method
        // back.
        httpClient.setJsonRequest(true);
        //设置请求头
        httpClient.setHeaders(headerMap);
        httpClient.setMethod(HttpRequest.HttpMethod.POST);
        //开启等待框
        LoadingDialogManager.show(context, "正在确认订单，请稍等", 0);
        // The reply goes to confirmCallback; setPayOrder is the accessor that stores the new order
        // number and opens payment.
        httpClient.requestWithBody(ApiUrls.CONFIRM_ORDER, requestJson,
                confirmCallback);

    }

    /**
     * A plain GET of the goods list with no parameters, used only on the cart path.
     */
    private void requestGoodsList() {
        //普通请求
        httpClient.setJsonRequest(false);
        httpClient.setMethod(HttpRequest.HttpMethod.GET);
        httpClient.request(ApiUrls.GOODS_LIST, goodsCallback);
    }

    /**
     * Finds the title bar, bottom bar and list and wires the back and confirm clicks to onClick;
     * must run before initGoodsList or setOrderAdapter.
     */
    private void initView() {
        ToastUtil.log("initView");
        //设置顶部标题栏
        topBar = (TopBarView) this.findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBar.setTitleVisible(View.VISIBLE);
        // Only "order" mode is titled as order details; the other modes are titled as order
        // confirmation.
        if ("order".equals(orderType)) {
            topBar.setTitileText("订单详情");
        } else {
            topBar.setTitileText("订单确认");
        }
        topBar.getBtLeft().setOnClickListener(this);
        //初始化底部的布局
        priceText = (TextView) findViewById(R.id.tv_price);
        quantityText = (TextView) findViewById(R.id.tv_quantity);
        confirmButton = (TextView) findViewById(R.id.tv_ok);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        // The bottom bar with totals and the confirm button is always shown.
        bottomLayout.setVisibility(View.VISIBLE);
        //初始化商品列表
        goodsListView = (AutoHeightListView) this.findViewById(R.id.list);
        confirmButton.setOnClickListener(this);

    }


    /**
     * Request code 123 returns the chosen delivery address; a cancel or a missing intent leaves
     * the old address in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    //获得地址信息
                    Bundle bundle = data.getExtras();
                    orderName = bundle.getString("order_name");
                    orderPhone = bundle.getString("order_phone");
                    orderAddress = bundle.getString("order_address");
                    // The ID key is read as "order_adressID", spelled as shown.
                    addressId = bundle.getString("order_adressID");
                    // Changes nothing until an adapter exists.
                    refreshAddressView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新界面数据
     */
    private void refreshAddressView() {
        // "again_order" feeds the adapter orderProducts; the other modes feed it selectedEntities.
        if (orderAdapter != null) {
            //再次购买的布局
            if ("again_order".equals(orderType)) {
                //更改了地址信息
                if (!TextUtils.isEmpty(addressId)) {
                    orderAdapter.setItemIndexes(itemIndexes);
                    //更改数据数据源
                    orderAdapter.setProducts(orderProducts);
                    orderAdapter.setOrderName(orderName);
                    orderAdapter.setOrderPhone(orderPhone);
                    orderAdapter.setOrderAddress(orderAddress);
                    //更新适配器
                    orderAdapter.notifyDataSetChanged();
                } else {
                    //没有更改地址信息
                    if (TextUtils.isEmpty(orderName) && TextUtils.isEmpty(orderPhone)
                            && TextUtils.isEmpty(orderAddress) && TextUtils.isEmpty(addressId)) {
                        orderAdapter.setItemIndexes(itemIndexes);
                        //更改数据数据源
                        orderAdapter.setProducts(orderProducts);
                        orderAdapter.setOrderName("");
                        //更新适配器
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                //更改了地址信息
                if (!TextUtils.isEmpty(addressId)) {
                    orderAdapter.setItemIndexes(itemIndexes);
                    //更改数据数据源
                    orderAdapter.setProducts(selectedEntities);
                    orderAdapter.setOrderName(orderName);
                    orderAdapter.setOrderPhone(orderPhone);
                    orderAdapter.setOrderAddress(orderAddress);
                    //更新适配器
                    orderAdapter.notifyDataSetChanged();
                } else {
                    //没有更改地址信息
                    if (TextUtils.isEmpty(orderName) && TextUtils.isEmpty(orderPhone)
                            && TextUtils.isEmpty(orderAddress) && TextUtils.isEmpty(addressId)) {
                        orderAdapter.setItemIndexes(itemIndexes);
                        //更改数据数据源
                        orderAdapter.setProducts(selectedEntities);
                        orderAdapter.setOrderName("");
                        //更新适配器
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * 生成授权支付请求所需的签名
     *
     * @return 签名
     */
    private String signPayParams(int payType, String orderNo, double amount) {

        // A TreeMap with String keys sorts them, so the signer always sees Amount, MchID, OrderNo,
        // PayMode, UserID in that order, whatever order they are put in.
        SortedMap<Object, Object> pay = new TreeMap<Object, Object>();
        pay.put("UserID", UserInfoDao.getUserString("user_id"));
        pay.put("OrderNo", orderNo);
        pay.put("Amount", amount);
        pay.put("PayMode", payType);
        pay.put("MchID", PayUtil.MCH_ID);
        return PayUtil.createSign(pay, "pay");
    }


    /**
     * Closes any open pay or result dialog and releases the shared client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog.cancel();
            payDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if (httpClient != null) {
            httpClient.release();
        }
    }

    // Accessors used by the listener and callback classes
    private int payType;// 支付方式 1 微信 2 支付宝

    /**
     * Builds the view and list for the order modes; setOrderProducts and setAddress should run
     * first, or initGoodsList finds no products and hides the list.
     */
    public static void initOrderView(SpecialtyStoreCheckOrderActivity a) {
        a.initView();
        a.initGoodsList();
    }

    /**
     * Totals come from the server's order data, not from the products; the store name is taken
     * from the first product, or empty when there are none.
     */
    public static void setOrderProducts(SpecialtyStoreCheckOrderActivity a, PaymentDetailsModel details,
                                        ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> products) {
        a.paymentDetails = details;
        a.orderProducts = products;
        a.totalPrice = details.getData().getAmount();
        a.totalQuantity = details.getData().getQuantity();
        a.storeName = products.size() > 0 ? products.get(0).getStoreName() : "";
    }

    /**
     * Stores all four address values that the confirm button checks.
     */
    public static void setAddress(SpecialtyStoreCheckOrderActivity a, String name, String phone, String address,
                                  String addressId) {
        a.orderName = name;
        a.orderPhone = phone;
        a.orderAddress = address;
        a.addressId = addressId;
    }

    /**
     * Stored remark goes into the next submitOrder body.
     */
    public static void setRemark(SpecialtyStoreCheckOrderActivity a, String remark) {
        a.remark = remark;
    }

    /**
     * Builds the cart-path adapter over selectedEntities; the list view must already exist, which
     * initView in onCreate provides on that path.
     */
    public static void setOrderAdapter(SpecialtyStoreCheckOrderActivity a, DeliveryAddressListModel addressListModel) {
        a.addressListModel = addressListModel;
        a.orderAdapter = new OrderProductAdapter(a, a.itemIndexes, a.selectedEntities, a.orderName, a.orderPhone,
                a.orderAddress, a.orderType, a.storeName);
        a.orderAdapter.setAdapterCallback(new AgainOrderAdapterCallback(a));
        a.goodsListView.setAdapter(a.orderAdapter);
    }

    /**
     * Stores the confirmed order number and amount, then opens the pay dialog at once.
     */
    public static void setPayOrder(SpecialtyStoreCheckOrderActivity a, ConfirmOrderModel model) {
        a.confirmOrderModel = model;
        a.payOrderNo = model.getData().getOrderNo();
        a.payAmount = model.getData().getAmount();
        a.showPayDialog(a.payOrderNo);
    }

    /**
     * Records the pay type before authorization so getPayType can return it while the reply is
     * handled.
     */
    public static void requestPayAuthorization(SpecialtyStoreCheckOrderActivity a, int payType, String orderNo,
                                               double amount) {
        a.payType = payType;
        a.requestPayAuthorization(payType, orderNo, amount);
    }

    public static int getPayType(SpecialtyStoreCheckOrderActivity a) {
        return a.payType;
    }

    /**
     * Replaces the result dialog reference with a new dialog that has only a confirm button, so
     * onDestroy closes the latest one.
     */
    public static void showResultDialog(SpecialtyStoreCheckOrderActivity a, String message) {
        a.loadingDialog = new ConfirmDialog(a, a.loadingListener, "", message, "", "确定");
        a.loadingDialog.show();
    }
}
