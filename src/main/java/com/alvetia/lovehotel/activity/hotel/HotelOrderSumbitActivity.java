/*
 * Hotel booking confirmation screen. It loads the booking details from saved state or from the
 * launching Intent, shows them, and lets the user change dates, room count and the invoice choice.
 * It then either posts a new order or opens the pay dialog. A chosen pay method leads to a signed
 * GET payment request. Dates are held with slashes for display and sent with dashes. The handler,
 * dialog listeners and HTTP callbacks are separate classes built with this activity, and they
 * reach its private state through the static methods at the end.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AliPayModel;
import com.alvetia.lovehotel.model.HotelOrderViewModel;
import com.alvetia.lovehotel.model.WxPayModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.ApiUrls;
import unnamed.BackClickListener;
import unnamed.CheckInListener;
import unnamed.CheckOutListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmListener;
import unnamed.DatePickerDialog;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LoadingDialogManager;
import unnamed.HotelOrderHandler;
import unnamed.HotelPayCallback;
import unnamed.PayDialog;
import unnamed.PayResultListener;
import unnamed.PostRequestCallback;
import unnamed.UserInfoDao;
import unnamed.PayUtil;
import unnamed.ToastUtil;
import unnamed.CommonUtils;

public class HotelOrderSumbitActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Check-in and check-out strings. They start empty, but can become null when the Intent lacks
	 * the extras. After onCreate, any dashes in them are replaced by slashes.
	 */
	private String startDate = "";
	private String endState = "";
	private int roomTypeID;
	private String roomTypeName;
	private double roomRate;
	private int hotelId;
	private String hotelName;
	private String address;
	private String remark;
	/**
	 * Always recomputed as roomNum * roomRate * dayCount. The value current when the pay dialog
	 * opens is passed to it.
	 */
	private double totalAmount;// 总额
	/**
	 * Comes from DateUtil.daysBetween on the two dates. It stays 1 when either date is empty.
	 */
	private int dayCount = 1;// 天数
	private int roomNum = 1;// 房间数
	private int selectedPayMode;

	private TextView nameView;// 酒店名字
	private TextView addressView;// 酒店地址
	private TextView comeDateView;// 到店时间
	private TextView leaveDateView;// 离店时间
	private TextView bookDayView;// 订房天数
	private TextView noRoomView;// 酒店名字
	private TextView roomTypeView;// 房型
	private TextView bedView;// 床型
	private TextView countView;// 间数
	private EditText nameEdit;// 真实姓名
	private EditText telEdit;// 手机号码
	private EditText invoiceEdit;// 发票抬头
	private TextView invoiceHeaderView;// 发票抬头
	private TextView priceView;// 价格
	private TextView orderButton;// 下单
	private ImageView minusView;// 间数减号
	private ImageView plusView;// 间数加号
	private ImageView invoiceStateView;// 发票状态
	private LinearLayout invoiceLayout;//发票预览布局
	private TopBarView topBar;
	private String payResult;
	private String amountBeforeTax;
	
	private ConfirmDialog loadingDialog;
	/**
	 * Copies of startDate/endState taken in refreshViews. They seed the date pickers and are the
	 * values posted with the order.
	 */
	private String checkInDate = "";
	private String checkOutDate = "";
	private String guestName;
	private String tellPhone;
	private String invoiceHeader;
	private String invoiceTitle;
	/**
	 * Empty until an order number is stored through setHotelOrderNo. The order button uses this to
	 * choose between submitting and paying.
	 */
	private String hotelOrderNo;
	/**
	 * Lower bound the minus button enforces on roomNum.
	 */
	private final int minRoomCount = 1;

	private PayDialog payDialog;
	private Window window;
	private HttpRequest httpRequest;
	/**
	 * These helpers are built during field initialisation, before onCreate runs, and each keeps a
	 * reference to this activity.
	 */
	public Handler handler = new HotelOrderHandler(this);
	public ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmListener(
			this);
	private HttpCallback postCallback = new PostRequestCallback(this);
	PayDialog.PayListener payDialogListener = new PayResultListener(
			this);
	private HttpCallback getCallback = new HotelPayCallback(this);

	private LoadingAnimationView loadingView;
	private JsonParser loader = new JsonParser();
	/**
	 * Written by the static requestPayment before the request is sent, so getPayType can return it
	 * when the response arrives.
	 */
	private int payType;
	private int payChannel;
	private int payMode;
	private String payInfo;
	private boolean invoiceChecked = false;//发票是否勾选
	/**
	 * While true the order form is editable and the button validates input. When false,
	 * refreshViews switches to the read-only view in showPaidState.
	 */
	private boolean unmodifiable = true;// 订单信息是否可修改
	private RelativeLayout invoiceRelativeLayout;
	private HotelOrderViewModel orderViewModel = new HotelOrderViewModel();
	private WxPayModel wxPayModel = new WxPayModel();
	private AliPayModel aliPayModel = new AliPayModel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_sumbit);
		
		setPageNameTag("酒店订单详情界面");

		// Shared request object; onDestroy releases it.
		httpRequest = HttpRequest.getInstance(this);

		// Saved state wins over the Intent, so a recreated screen keeps edits such as roomNum and
		// an order number received after submission.
		if (savedInstanceState != null) {
			startDate = savedInstanceState.getString("startDate");
			endState = savedInstanceState.getString("endState");
			roomTypeID = savedInstanceState.getInt("roomTypeID");
			roomTypeName = savedInstanceState.getString("roomTypeName");
			roomRate = savedInstanceState.getDouble("roomRate");
			hotelId = savedInstanceState.getInt("hotelId");
			hotelName = savedInstanceState.getString("hotelName");
			address = savedInstanceState.getString("address");
			remark = savedInstanceState.getString("remark");
			roomNum = savedInstanceState.getInt("roomNum");
			invoiceTitle = savedInstanceState.getString("invoiceTop");
			guestName = savedInstanceState.getString("name");
			tellPhone = savedInstanceState.getString("tellPhone");
			hotelOrderNo = savedInstanceState.getString("hotelOrderNo");
			amountBeforeTax = savedInstanceState.getString("amountBeforeTax");
			unmodifiable = savedInstanceState.getBoolean("unmodifiable");
		} else {
			Intent intent = getIntent();
			startDate = intent.getStringExtra("startDate");
			endState = intent.getStringExtra("endState");
			roomTypeID = intent.getIntExtra("roomTypeID", 0);
			roomTypeName = intent.getStringExtra("roomTypeName");
			roomRate = intent.getDoubleExtra("roomRate", 0);
			hotelId = intent.getIntExtra("hotelId", 0);
			hotelName = intent.getStringExtra("hotelName");
			address = intent.getStringExtra("address");
			remark = intent.getStringExtra("remark");
			invoiceTitle = intent.getStringExtra("invoiceTop");
			guestName = intent.getStringExtra("name");
			tellPhone = intent.getStringExtra("tellPhone");
			hotelOrderNo = intent.getStringExtra("hotelOrderNo");
			amountBeforeTax = intent.getStringExtra("amountBeforeTax");
			roomNum = intent.getIntExtra("roomNum", 1);
			// Falls back to the field's own default of true when the extra is absent.
			unmodifiable = intent.getBooleanExtra("unmodifiable",unmodifiable);
		}

		// Both dates must be present to compute dayCount. Dashes become slashes because
		// refreshViews finds the display text by the first '/'.
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endState)) {
			if (startDate.contains("-")) {
				startDate = startDate.replaceAll("-", "/");
			}
			if (endState.contains("-")) {
				endState = endState.replaceAll("-", "/");
			}
			dayCount = DateUtil.daysBetween(startDate, endState);
			ToastUtil.log("startDate = " + startDate);
			ToastUtil.log("endDate = " + endState);
			ToastUtil.log("totalDay = " + dayCount);
		} else {
			ToastUtil.log("startDate/endDate/totalDay = null");
		}

		// Views must be bound before refreshViews writes into them.
		bindViews();
		initTopBar();
		refreshViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each dialog is dismissed and dropped so none outlives the activity's window; the request
		// object is released and cleared.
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
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
	}

	public TextView getPriceView() {
		return priceView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onCreate. invoiceTitle goes under "invoiceTop" and
		// guestName under "name". dayCount is not stored because onCreate derives it again from
		// the dates.
		outState.putString("startDate", startDate);
		outState.putString("endState", endState);
		outState.putInt("roomTypeID", roomTypeID);
		outState.putString("roomTypeName", roomTypeName);
		outState.putDouble("roomRate", roomRate);
		outState.putInt("hotelId", hotelId);
		outState.putString("hotelName", hotelName);
		outState.putString("address", address);
		outState.putString("remark", remark);
		outState.putString("invoiceTop", invoiceTitle);
		outState.putString("name", guestName);
		outState.putString("tellPhone", tellPhone);
		outState.putString("hotelOrderNo", hotelOrderNo);
		outState.putString("amountBeforeTax", amountBeforeTax);
		outState.putInt("roomNum", roomNum);
		outState.putBoolean("unmodifiable",unmodifiable);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 显示不可修改状态的订单信息
	 */
	private void showPaidState() {
		// Reached only from refreshViews when unmodifiable is false. Plus and minus use INVISIBLE
		// rather than GONE, so the row keeps its spacing. The invoice toggle row is removed, and
		// the invoice preview appears only if a title exists. When amountBeforeTax is present, it
		// replaces the total refreshViews just computed.
		addressView.setEnabled(false);
		comeDateView.setEnabled(false);
		leaveDateView.setEnabled(false);
		minusView.setVisibility(View.INVISIBLE);
		plusView.setVisibility(View.INVISIBLE);
		nameEdit.setEnabled(false);
		telEdit.setEnabled(false);
		invoiceStateView.setEnabled(false);
		invoiceHeaderView.setEnabled(false);
		invoiceRelativeLayout.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(invoiceTitle)){
			invoiceLayout.setVisibility(View.VISIBLE);
			invoiceEdit.setText(invoiceTitle);
		}
		nameEdit.setText(guestName);
		telEdit.setText(tellPhone);
		orderButton.setText("去付款");
		if (!TextUtils.isEmpty(amountBeforeTax)) {
			priceView.setText("￥" + amountBeforeTax);
		}
	}

	private void bindViews() {
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		comeDateView = (TextView) findViewById(R.id.tv_come_date);
		leaveDateView = (TextView) findViewById(R.id.tv_leave_date);
		bookDayView = (TextView) findViewById(R.id.tv_book_day);
		noRoomView = (TextView) findViewById(R.id.tv_no_room);
		roomTypeView = (TextView) findViewById(R.id.tv_room_type);
		bedView = (TextView) findViewById(R.id.tv_bed);
		countView = (TextView) findViewById(R.id.tv_count);
		nameEdit = (EditText) findViewById(R.id.tv_real_name);
		telEdit = (EditText) findViewById(R.id.tv_tel);
		invoiceEdit = (EditText) findViewById(R.id.tv_invoice_header);
		invoiceHeaderView = (TextView) findViewById(R.id.tv_invoice_header);
		priceView = (TextView) findViewById(R.id.tv_price);
		orderButton = (TextView) findViewById(R.id.tv_order);
		minusView = (ImageView) findViewById(R.id.iv_common_minus1);
		plusView = (ImageView) findViewById(R.id.iv_common_plus1);
		invoiceStateView = (ImageView) findViewById(R.id.iv_fapiao_state);
		invoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice);
		invoiceRelativeLayout = (RelativeLayout) findViewById(R.id.rl_fapiao);

		// Starts on the unchecked icon to match invoiceChecked being false. onClick swaps between
		// this icon and the checked one.
		invoiceStateView.setImageResource(R.drawable.ic_shake_sound_setting);

		invoiceStateView.setOnClickListener(this);
		minusView.setOnClickListener(this);
		plusView.setOnClickListener(this);
		comeDateView.setOnClickListener(this);
		leaveDateView.setOnClickListener(this);
		orderButton.setOnClickListener(this);
	}

	private void initTopBar() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("订单确认");
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_back, 0,
				0, 0);
		// The back button's listener is built with this activity.
		topBar.setLeftButtonOnClickListener(new BackClickListener(this));
	}

	public void refreshViews() {
		nameView.setText(hotelName);
		addressView.setText(address);
		// Shows the part after the first '/', so "A/B/C" displays as "B/C". Without a '/', indexOf
		// gives -1 and the whole string is shown.
		if (!TextUtils.isEmpty(startDate)) {
			comeDateView.setText(startDate.substring(startDate.indexOf("/") + 1,
					startDate.length()));
		} else {
			comeDateView.setText("");
		}
		if (!TextUtils.isEmpty(endState)) {
			leaveDateView.setText(endState.substring(endState.indexOf("/") + 1,
			          endState.length()));
		} else {
			leaveDateView.setText("");
		}
		// dayCount is appended to an empty string because setText with a bare int would be read as
		// a resource id.
		bookDayView.setText(dayCount + "");
		noRoomView.setText(hotelName);
		roomTypeView.setText(roomTypeName);
		if (!TextUtils.isEmpty(remark)){
			bedView.setText("(" + remark + ")");
		} else {
			bedView.setVisibility(View.GONE);
		}
		// Shows roomNum only when it is above 1. A value of 1, zero or a negative value displays
		// as "1".
		if (minRoomCount != roomNum && roomNum > 0)
			countView.setText(roomNum + "");
		else
			countView.setText("1");
		invoiceHeaderView.setText(hotelName);
		// Example: 2 rooms at 300.0 for 3 days gives 1800.0, shown as "￥1800.0" because a double
		// is concatenated.
		totalAmount = roomNum * roomRate * dayCount;
		priceView.setText("￥" + totalAmount);
		// Keeps the picker seeds and the posted dates in step with every refresh, including
		// refreshes triggered by setDates.
		checkInDate = startDate;
		checkOutDate = endState;
		if (!unmodifiable) {//为不可修改状态
			showPaidState();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by comparing the view against the bound fields.
		if (v == comeDateView) {
			DensityUtil.playClickEffect(comeDateView, HotelOrderSumbitActivity.this);
			// The picker opens on the current check-in value, and its choice goes to
			// CheckInListener.
			new DatePickerDialog(HotelOrderSumbitActivity.this, "请选择住店时间",
					"", new CheckInListener(HotelOrderSumbitActivity.this), checkInDate,
					0, 1, 0).show();
		} else if (v == leaveDateView) {
			DensityUtil.playClickEffect(leaveDateView, HotelOrderSumbitActivity.this);
			// Check-out can only be picked once the check-in text is non-empty.
			if (!TextUtils.isEmpty(comeDateView.getText().toString())) {
				new DatePickerDialog(HotelOrderSumbitActivity.this,
						"请选择离店时间", "", new CheckOutListener(HotelOrderSumbitActivity.this),
						checkOutDate, 0, 1, 0).show();
			} else {
				ToastUtil.show(HotelOrderSumbitActivity.this, "请选择住店时间");
			}
		} else if (v == minusView) {
			DensityUtil.playClickEffect(minusView, HotelOrderSumbitActivity.this);
			// The count never drops below minRoomCount. The price is recomputed on every click,
			// even when the count is unchanged.
			if (roomNum > minRoomCount)
				roomNum--;
			countView.setText(String.valueOf(roomNum));
			totalAmount = roomNum * roomRate * dayCount;
			priceView.setText("￥" + totalAmount);
		} else if (v == plusView) {
			DensityUtil.playClickEffect(plusView, HotelOrderSumbitActivity.this);
			// No upper limit is applied to the room count here.
			roomNum++;
			countView.setText(String.valueOf(roomNum));
			totalAmount = roomNum * roomRate * dayCount;
			priceView.setText("￥" + totalAmount);
		} else if (v == invoiceStateView) {
			DensityUtil.playClickEffect(invoiceStateView, HotelOrderSumbitActivity.this);
			// Flips the icon, the preview layout and the flag together, so submitOrder's
			// NeedInvoice follows what is shown.
			if (invoiceChecked) {
				invoiceStateView
						.setImageResource(R.drawable.ic_shake_sound_setting);
				invoiceLayout.setVisibility(View.GONE);
				invoiceChecked = false;
			} else {
				invoiceStateView.setImageResource(R.mipmap.green_background);
				invoiceLayout.setVisibility(View.VISIBLE);
				invoiceChecked = true;
			}
		} else if (v == orderButton) {
			DensityUtil.playClickEffect(orderButton, HotelOrderSumbitActivity.this);
			// In editable mode the guest name must be non-empty and the phone must pass
			// CommonUtils.isValidPhone. After that, the first press posts the order and later
			// presses, once an order number is held, open payment. In read-only mode the button
			// always opens payment.
			if (unmodifiable) {//可修改状态
				guestName = nameEdit.getText().toString().trim();//获取入住人姓名
				tellPhone = telEdit.getText().toString().trim();//获取手机号码
				invoiceHeader = invoiceEdit.getText().toString().trim();//获取发票抬头
				if (TextUtils.isEmpty(guestName)) {
					ToastUtil.show(HotelOrderSumbitActivity.this, "请输入入住人姓名");
				} else if (CommonUtils.isValidPhone(
						HotelOrderSumbitActivity.this, tellPhone)) {
					if(TextUtils.isEmpty(hotelOrderNo)){
						//订单未提交，则提交订单
						submitOrder();
					} else {
						//订单已提交，则跳转到支付
						showPayDialog();
					}
				}
			} else {
				//订单已提交，则跳转到支付
				showPayDialog();
			}
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Only null dates stop submission; empty strings pass through.
		if (checkInDate == null || checkOutDate == null) {
			ToastUtil.show(HotelOrderSumbitActivity.this, "请选择住店时间");
			return;
		}
		// HttpRequest's own dialog is turned off because LoadingDialogManager shows the progress
		// message instead.
		httpRequest.setShowDialog(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.POST);
		postDataMap = new ArrayMap<>();
		postDataMap.put("HotelID", String.valueOf(hotelId));
		// Slashes added for display are turned back into dashes for the server.
		if(checkInDate.contains("/")){
			postDataMap.put("dateCheckIn", checkInDate.replaceAll("/", "-"));
		} else {
			postDataMap.put("dateCheckIn", checkInDate);
		}
		if(checkOutDate.contains("/")){
			postDataMap.put("dateCheckOut", checkOutDate.replaceAll("/", "-"));
		} else {
			postDataMap.put("dateCheckOut", checkOutDate);
		}
		postDataMap.put("roomType", String.valueOf(roomTypeID));
		postDataMap.put("roomTypeName", roomTypeName);
		postDataMap.put("roomCount", String.valueOf(roomNum));
		postDataMap.put("disCode", "");//优惠码
		postDataMap.put("checkInName", guestName);
		postDataMap.put("contractName", "");
		postDataMap.put("mobile", tellPhone);
		postDataMap.put("roomRate", String.valueOf(roomRate));
		postDataMap.put("marketId", "0");
		// Member ID and member type fall back to "0" when the user store has no value.
		if(TextUtils.isEmpty(UserInfoDao.getUserString("mebid"))){
			postDataMap.put("mebId", "0");//会员ID
		} else {
			postDataMap.put("mebId", UserInfoDao.getUserString("mebid"));//会员ID
		}
		if(TextUtils.isEmpty(UserInfoDao.getUserString("mebtypeid"))){
			postDataMap.put("mebTypeId", "0");//会员类型ID
		} else {
			postDataMap.put("mebTypeId", UserInfoDao.getUserString("mebtypeid"));//会员类型ID
		}
		postDataMap.put("SourceID", "0");
		postDataMap.put("SubSourceID", "0");
		if(invoiceChecked){
			postDataMap.put("NeedInvoice", "1");
		} else {
			postDataMap.put("NeedInvoice", "0");
		}
		// The invoice title is sent whether or not an invoice is requested.
		postDataMap.put("InvoiceTop", invoiceHeader);
		LoadingDialogManager.show(HotelOrderSumbitActivity.this,"正在确认订单，请稍等",0);
		// The response is handled by postCallback, which was constructed with this activity.
		httpRequest.request(ApiUrls.submitOrderUrl, postDataMap, postCallback);
	}

	private void showPayDialog() {
		// A new dialog is built on each call, so it always carries the current order number and
		// totalAmount.
		payDialog = new PayDialog(HotelOrderSumbitActivity.this, hotelOrderNo,
				totalAmount, payDialogListener);
		window = payDialog.getWindow();
		// Gravity and animation are set on the window before show.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		payDialog.show();
	}

	/**
	 * 请求支付
	 */
	private void requestPayment(int payType, String orderNo, double amount) {
		// The pay dialog is closed before the authorisation loading message appears.
		if (payDialog != null) {
			payDialog.dismiss();
			payDialog.cancel();
		}
		LoadingDialogManager.show(HotelOrderSumbitActivity.this,"授权中...",0);
		httpRequest.setShowDialog(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.GET);
		// OrderType is fixed at 1. Amount is concatenated as a Java double, so 1800 appears as
		// "1800.0". UserID, OrderNo, Amount, PayMode and MchID here are the same values passed to
		// buildSign.
		httpRequest.request(ApiUrls.payUrl + "?UserID="
				+ UserInfoDao.getUserString("user_id") + "&OrderType=" + 1
				+ "&OrderNo=" + orderNo + "&Amount=" + amount + "&PayMode="
				+ payType + "&MchID=" + PayUtil.MCH_ID + "&Sign="
				+ buildSign(payType, orderNo, amount), getCallback);
	}

	/**
	 * 创建签名信息
	 * 
	 * @param payType
	 *            支付方式
	 * @param orderNo
	 *            订单号
	 * @param amount
	 *            金额
	 */
	private String buildSign(int payType, String orderNo, double amount) {
		// TreeMap keeps the keys in sorted order, so the values go to PayUtil.createSign as
		// Amount, MchID, OrderNo, PayMode, UserID no matter how they were inserted.
		SortedMap<Object, Object> packageParams = new TreeMap<Object, Object>();
		packageParams.put("UserID", UserInfoDao.getUserString("user_id"));
		packageParams.put("OrderNo", orderNo);
		packageParams.put("Amount", amount);
		packageParams.put("PayMode", payType);
		packageParams.put("MchID", PayUtil.MCH_ID);
		return PayUtil.createSign(packageParams, "pay");
	}

	// Accessors used by the listener and callback classes
	public static String getStartDate(HotelOrderSumbitActivity a) {
		return a.startDate;
	}

	public static String getEndDate(HotelOrderSumbitActivity a) {
		return a.endState;
	}

	/**
	 * Dates are stored as given, without dash-to-slash conversion. dayCount is recomputed, and
	 * refreshViews then updates the display, the total and the picker seeds.
	 */
	public static void setDates(HotelOrderSumbitActivity a, String startDate, String endDate) {
		a.startDate = startDate;
		a.endState = endDate;
		a.dayCount = DateUtil.daysBetween(startDate, endDate);
		a.refreshViews();
	}

	/**
	 * Once non-empty, the order button opens payment instead of submitting again.
	 */
	public static void setHotelOrderNo(HotelOrderSumbitActivity a, String hotelOrderNo) {
		a.hotelOrderNo = hotelOrderNo;
	}

	public static void showPayDialog(HotelOrderSumbitActivity a) {
		a.showPayDialog();
	}

	/**
	 * payType is stored before the request is sent so the response handler can read it back.
	 */
	public static void requestPayment(HotelOrderSumbitActivity a, int payType, String orderNo, double amount) {
		a.payType = payType;
		a.requestPayment(payType, orderNo, amount);
	}

	public static int getPayType(HotelOrderSumbitActivity a) {
		return a.payType;
	}

	public static void showResultDialog(HotelOrderSumbitActivity a, String message) {
		// Kept in loadingDialog so that onDestroy dismisses it; a later call replaces the
		// reference.
		a.loadingDialog = new ConfirmDialog(a, a.dialogListener, "", message, "", "确定");
		a.loadingDialog.show();
	}
}
