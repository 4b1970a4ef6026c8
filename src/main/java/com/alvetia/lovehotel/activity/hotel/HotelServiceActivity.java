/*
 * Lets a guest pick one hotel service from a spinner, shows only the form rows that service needs,
 * and posts the entered values to a service endpoint; for service ID 11 it instead fetches and
 * lists the room's bill orders. onCreate reads the hotel, room, guest and service list from the
 * launching Intent, then calls initViews and initServiceSpinner. A spinner selection runs
 * updateServiceLayout, which stores serviceType. The confirm button runs buildServiceContent,
 * which branches on that same serviceType to fill a label-to-value map, serializes it to JSON and
 * hands it to postServiceRequest. The fields count, selectedItems, serviceType and guestInfo are
 * shared state that the listeners and callbacks read and write.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.MineServiceActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.HotelServiceModel;
import com.alvetia.lovehotel.model.PMSGuestInfoModel;
import com.alvetia.lovehotel.model.PMSOrderModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.OrderAdapter;
import unnamed.GoodsSelectionAdapter;
import unnamed.UserInfoDao;
import unnamed.DatePickerDialog;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.TextLimitWatcher;

/**
 * 智能服务界面：酒店客房服务，根据选择的服务类型显示不同的UI界面
 */
public class HotelServiceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the activity itself so the anonymous listeners and callbacks below can pass it to
	 * toasts, dialogs, adapters and intents, where `this` would mean the listener object.
	 */
	private Context context = this;

	private TopBarView topBar; // 标题
	private TextView tvHotelName;
	private TextView tvTime;// 时间标题
	private TextView tvServiceTime;// 提交服务时间
	private TextView tvNumber;// 数量标题
	private EditText countInput; // 数量
	private TextView tvSpecialRemind;// 特殊提醒
	private EditText invoiceTitleInput; // 发票抬头
	private EditText specialNoteInput; // 特殊说明
	private LinearLayout llServiceContent;// 服务内容
	private LinearLayout llServiceTime;// 提交服务时间
	private LinearLayout llInvoiceTitle;// 发票抬头
	private LinearLayout llItemSelection;// 物品选择（GridView）
	private LinearLayout llCount;// 数量
	private LinearLayout llSpecialNote;// 特殊说明
	private LinearLayout llOrder;// 订单

	private Button confirmButton;// 确认按钮
	private Spinner serviceSpinner; // 酒店服务
	private AutoHeightGridView gridServiceItems; // 物品选择GridView
	private ImageView minusView;// 减号
	private ImageView plusView;// 加号

	private AutoHeightListView listBill;// 账单
	private TextView tvRemind; // 账单提醒
	private OrderAdapter billAdapter; // 订单的adapter
	private View billHeaderView;

	private GoodsSelectionAdapter serviceItemAdapter; // 物品选择的adapter
	/**
	 * Replaced in onCreate by the "service" extra. Spinner position p maps to services.get(p - 1),
	 * because initServiceSpinner puts a prompt entry at index 0.
	 */
	private List<HotelServiceModel.DataEntity> services = new ArrayList<HotelServiceModel.DataEntity>();// 服务列表
	/**
	 * Spinner labels: index 0 is the prompt string, and index i is services.get(i - 1).getName().
	 */
	private ArrayList<String> serviceNames = new ArrayList<String>(); // 酒店服务名
	/**
	 * Filled once in initViews from the R.array.service_list resource. Its positions match the
	 * grid adapter's positions, which itemCheckListener uses to look up the item name.
	 */
	private List<String> serviceList = new ArrayList<String>(); // 物品选择服务项目列表
	/**
	 * Names of the checked grid items, in the order they were checked. onItemSelected resets time,
	 * note and count, but it does not reset this list.
	 */
	private List<String> selectedItems = new ArrayList<String>(); // 已选中的项目列表
	private String selectedText = ""; // 已选中的条目以‘、’连接
	/**
	 * The ID of the chosen service entity, set only in updateServiceLayout. It stays 0 until a
	 * non-prompt entry has been selected, and both buildServiceContent and postServiceRequest use
	 * it.
	 */
	private int serviceType; // 服务类型
	/**
	 * The last number parsed by countWatcher. The plus and minus buttons write count ± 1 into the
	 * input, and the watcher then parses and clamps that text again.
	 */
	private int count = 1; // 数量
	private SpannableString titleText; // 标题酒店名称+房间号+为我提供服务
	/**
	 * Rebuilt on every submit. Its keys are string resources (the same labels the form shows), so
	 * the posted JSON pairs each label with its value.
	 */
	private ArrayMap<String, String> params; // 提交服务参数
	private String serviceContent; // 服务内容（json数据格式）
	private String serviceTime; // 服务时间

	/**
	 * Index into services taken from the launching Intent. The spinner is set to selectedPosition
	 * + 1 so that it skips the prompt.
	 */
	private int selectedPosition; // 已选择的位置
	private String hotelName; // 酒店名称
	private String roomNo; // 房间号
	private int hotelId; // 酒店ID
	private int pmsHotelId;// pms酒店ID
	/**
	 * Replaced in onCreate by the "GuestInfo" extra. Bundle.getSerializable returns null when that
	 * key is absent, which is why postServiceRequest and loadBillOrders check it for null.
	 */
	private PMSGuestInfoModel.DataEntity guestInfo = new PMSGuestInfoModel.DataEntity();

	private List<PMSOrderModel.DataEntity> orders = new ArrayList<PMSOrderModel.DataEntity>();

	private HttpManager httpManager;// 网络访问
	private LoadingAnimationView loadingView;

	/**
	 * 选择服务项后的回调
	 */
	private GoodsSelectionAdapter.OnGoodsCheckListener itemCheckListener = new GoodsSelectionAdapter.OnGoodsCheckListener() {
		@Override
		public void onItemCheckedChanged(boolean isChecked, int position) {
			// The position indexes serviceList. Checking an item adds its name; unchecking removes
			// the first equal string through List.remove(Object), so duplicate names in the array
			// would share entries.
			Logger.debug("" + isChecked);
			if (isChecked) {
				selectedItems.add(serviceList.get(position));
			} else {
				selectedItems.remove(serviceList.get(position));
			}
		}
	};

	/**
	 * 服务时间滚轮控件的回调(getString(R.string.date_time))
	 */
	DatePickerDialog.DateSelectListener timePickerListener = new DatePickerDialog.DateSelectListener() {
		@Override
		public void onDateSelected(String year, String month, String day, String hour, String minute, String second) {
			// Now is formatted with the R.string.date_time pattern and later re-parsed with that
			// same pattern. The selected text is built from month, day, hour and minute joined by
			// separator strings and has no year. If either string fails to parse, isTimeGapValid
			// returns false and the error toast is shown.
			Date myDate = new Date();
			SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_time));
			String time = format.format(myDate);
			String selectedTime = month + getString(R.string.yigang) + day + getString(R.string.kongge) + hour + getString(R.string.maohao) + minute;
			// A space of 0 accepts any selected time at or after now. For example, a time one
			// minute earlier gives an interval of -60000 ms, which is below 0, so it is rejected
			// and the dialog stays open for another pick.
			boolean flag = isTimeGapValid(time, selectedTime, 0);
			if (!flag) {
				Logger.showToast(context, getString(R.string.hotelservice_text18));
			} else {
				tvServiceTime.setText(month + getString(R.string.yigang) + day + getString(R.string.kongge) + hour + getString(R.string.maohao) + minute);
				// The dialog is closed only after a valid time has been accepted.
				timePickerDialog.dismiss();
				timePickerDialog.cancel();
			}

		}

		@Override
		public void onCancel() {
		}
	};

	private TextWatcher countWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is refilled with the default hotelservice_text6. Calling setText
			// inside afterTextChanged re-enters this watcher, and that second pass parses the
			// default into count.
			if (TextUtils.isEmpty(countInput.getText().toString())) {
				countInput.setText(getString(R.string.hotelservice_text6));
			} else {
				count = Integer.valueOf(countInput.getText().toString());
				// Below 1, count is forced to 1 and the text is reset to the default. Above 100,
				// the text is replaced by hotelservice_text22, and the re-entered watcher parses
				// that replacement into count. For example, typing 150 briefly sets count to 150
				// until the replacement is parsed.
				if (count < 1) {
					count = 1;
					countInput.setText(getString(R.string.hotelservice_text6));
					Logger.showToast(HotelServiceActivity.this, getString(R.string.hotelservice_toast5));
				} else if (count > 100) {
					countInput.setText(getString(R.string.hotelservice_text22));
					Logger.showToast(HotelServiceActivity.this, getString(R.string.hotelservice_toast6));
				}
			}
			// Moves the cursor after the last character, so that after a replacement the user
			// keeps typing at the end of the field.
			countInput.setSelection(countInput.length());
		}
	};

	private DatePickerDialog timePickerDialog;
	private TextLimitWatcher specialNoteWatcher;

	/**
	 * 提交服务的网络访问回调
	 */
	DataCallback submitCallback = new DataCallback() {
		@Override
		public void notNet(int cancellationSignal) {
			LoadingDialogManager.dismiss();
			mFailTextToast(cancellationSignal, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int messageTag, String success) {
			LoadingDialogManager.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(success);
				// ResultCode 1000 opens MineServiceActivity with the "flag" extra set to true and
				// finishes this page. The server message is toasted for every parsed reply,
				// success included, and a JSON parse error is only logged.
				if (jsonObject.optInt("ResultCode") == 1000) {
					Intent intent = new Intent(context, MineServiceActivity.class);
					intent.putExtra("flag", true);
					startActivity(intent);
					finish();
				}
				mFailTextToast(jsonObject.optInt("ResultCode"), jsonObject.optString("Message"));
			} catch (Exception e) {
				Logger.e("提交失败");
				e.printStackTrace();
			}
		}

		@Override
		public void getDataFail(int messageTag, String fail) {
			LoadingDialogManager.dismiss();
			mFailTextToast(messageTag, "");
		}
	};

	/**
	 * 账单的网络访问回调
	 */
	DataCallback orderCallback = new DataCallback() {
		@Override
		public void notNet(int cancellationSignal) {
			showRemindMessage(HotelServiceActivity.this.getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int messageTag, String success) {
			LoadingDialogManager.dismiss();
			GsonUtils jsonHelper = new GsonUtils();
			PMSOrderModel orderData = jsonHelper.fromJson(success, PMSOrderModel.class);
			// With ResultCode 1000 and a non-empty list, a new OrderAdapter replaces the list's
			// adapter and the reminder is hidden. With an empty list, the views are left
			// unchanged. Any other code shows tvRemind with whatever text it already has.
			if (orderData.getResultCode() == 1000) {
				orders = orderData.getData();
				if (orders != null && orders.size() > 0) {
					tvRemind.setVisibility(View.GONE);
					billAdapter = new OrderAdapter(context, orders);
					listBill.setAdapter(billAdapter);
				}
			} else {
				tvRemind.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void getDataFail(int messageTag, String fail) {
			showRemindMessage(HotelServiceActivity.this.getString(R.string.hotelservice_toast4));

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initViews, because initViews builds the title from hotelName
		// and roomNo. initViews must in turn run before initServiceSpinner, whose listener uses
		// confirmButton and the form views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_service);
		setPageNameTag("智能服务界面");
		guestInfo = (PMSGuestInfoModel.DataEntity) getIntent().getExtras().getSerializable("GuestInfo");
		hotelId = getIntent().getExtras().getInt("hotelID", 0);
		hotelName = getIntent().getExtras().getString("hotelName");
		roomNo = getIntent().getExtras().getString("roomNo");
		pmsHotelId = getIntent().getExtras().getInt("PMSHotelID", 0);
		services = (List<HotelServiceModel.DataEntity>) getIntent().getExtras().getSerializable("service");
		selectedPosition = getIntent().getExtras().getInt("position");
		httpManager = HttpManager.getInstance(this);
		initViews();
		initServiceSpinner();
		// Without a hotel name or room number the page shows the loading view's error state and
		// hides its refresh control. Otherwise the loading view is hidden.
		if (TextUtils.isEmpty(hotelName) || TextUtils.isEmpty(roomNo)) {
			// 房间号或酒店名为空时显示错误提示
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showError(getString(R.string.hotelservice_toast1), null);
			loadingView.settvRefreshVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the network manager and clears the field when the activity is torn down.
		if (httpManager != null) {
			httpManager.release();
			httpManager = null;
		}
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(getString(R.string.hotelservice_text1));
		topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
		loadingView.setLoadingViewVisible(View.VISIBLE);
		tvHotelName = (TextView) findViewById(R.id.tv_hotel_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		countInput = (EditText) findViewById(R.id.et_count);
		tvSpecialRemind = (TextView) findViewById(R.id.tv_special_remind);
		invoiceTitleInput = (EditText) findViewById(R.id.et_invoice_title);
		specialNoteInput = (EditText) findViewById(R.id.et_special_note);
		llServiceContent = (LinearLayout) findViewById(R.id.ll_service_content);
		llServiceTime = (LinearLayout) findViewById(R.id.ll_service_time);
		llInvoiceTitle = (LinearLayout) findViewById(R.id.ll_invoice_title);
		llItemSelection = (LinearLayout) findViewById(R.id.ll_item_selection);
		llCount = (LinearLayout) findViewById(R.id.ll_count);
		llSpecialNote = (LinearLayout) findViewById(R.id.ll_special_note);
		llOrder = (LinearLayout) findViewById(R.id.ll_order);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		serviceSpinner = (Spinner) findViewById(R.id.spinner_service);
		gridServiceItems = (AutoHeightGridView) findViewById(R.id.gv_item_selection);
		minusView = (ImageView) findViewById(R.id.iv_common_minus);
		plusView = (ImageView) findViewById(R.id.iv_common_plus);
		listBill = (AutoHeightListView) findViewById(R.id.list_view);
		tvRemind = (TextView) findViewById(R.id.tv_remind);
		countInput.addTextChangedListener(countWatcher);
		minusView.setOnClickListener(this);
		plusView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		tvRemind.setOnClickListener(this);
		tvServiceTime.setOnClickListener(this);
		// Limits the special note to 50 characters; hotelservice_text2 is passed to the watcher as
		// its message.
		specialNoteWatcher = new TextLimitWatcher(this, specialNoteInput, 50, TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, getString(R.string.hotelservice_text2));
		specialNoteInput.addTextChangedListener(specialNoteWatcher);
		// The title is hotelName + roomNo + a suffix. Java string concatenation turns a null part
		// into the text "null". The span colors only the room number, running from
		// hotelName.length() to hotelName.length() + roomNo.length(). For example, a 6-character
		// name and room "808" color characters 6 to 8.
		titleText = new SpannableString(hotelName + roomNo + getString(R.string.hotelservice_text3));
		if (!TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(roomNo)) {
			titleText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_28D6AF)), hotelName.length(), hotelName.length() + roomNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvHotelName.setText(titleText);
		String[] serviceItemNames = getResources().getStringArray(R.array.service_list);
		Collections.addAll(serviceList, serviceItemNames);
		serviceItemAdapter = new GoodsSelectionAdapter(serviceList, this, itemCheckListener);
		gridServiceItems.setAdapter(serviceItemAdapter);
		// The header is added here, before any adapter is set; orderCallback attaches the adapter
		// later, after a successful fetch.
		billHeaderView = LayoutInflater.from(context).inflate(R.layout.view_bill_account, null);
		listBill.addHeaderView(billHeaderView);
	}

	/**
	 * 酒店服务spinner
	 */
	private void initServiceSpinner() {
		// Service names are copied in list order, and the prompt is then inserted at index 0,
		// shifting every name by one.
		for (int i = 0; i < services.size(); i++) {
			serviceNames.add(services.get(i).getName());
		}
		serviceNames.add(0, getString(R.string.hotelservice_text4));
		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_simple_dropdown, serviceNames);
		serviceSpinner.setAdapter(adapter);
		// The spinner reports its selection after layout, so the listener set just below still
		// receives this initial position and builds the matching layout.
		serviceSpinner.setSelection(selectedPosition + 1);
		serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The prompt entry makes confirm unclickable with a gray background. The previous
				// service's rows and its serviceType are left as they were.
				if (position == 0) {
					confirmButton.setBackgroundColor(HotelServiceActivity.this.getResources().getColor(R.color.color_D8D8D8));
					confirmButton.setBackgroundResource(R.drawable.bg_gray_no_fillet_btn);
					confirmButton.setClickable(false);
				} else {
					// position - 1 undoes the prompt offset from initServiceSpinner.
					HotelServiceModel.DataEntity data = services.get(position - 1);
					updateServiceLayout(data);
					confirmButton.setBackgroundResource(R.drawable.bg_yellow_no_fillet);
					confirmButton.setClickable(true);
				}
				// Runs for every selection, the prompt included. Setting the count text fires
				// countWatcher, which resets count to the default.
				tvServiceTime.setText("");
				tvServiceTime.setHint(getString(R.string.hotelservice_text5));
				specialNoteInput.setText("");
				countInput.setText(getString(R.string.hotelservice_text6));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * 选择不同服务类型之后的布局切换
	 * 
	 * @param data
	 *            对应的服务实体类
	 */
	private void updateServiceLayout(HotelServiceModel.DataEntity data) {
		// Each branch sets the same seven rows visible or gone. tvNumber is relabeled only for the
		// types that show a count (7, 8 and 10). Types 10 and 12 reuse the hotelservice_text16
		// time label that type 9 uses, and buildServiceContent uses the same string as its key. An
		// ID outside 1 to 12 leaves the previous layout in place.
		serviceType = data.getID();
		if (serviceType == 1) {// 晚交房
			// 提交服务时间、发票抬头、特殊需求显示
			tvTime.setText(getString(R.string.hotelservice_text7));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.VISIBLE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 2) {// 加床服务
			// 提交服务时间、特殊需求显示,特殊提醒显示
			tvTime.setText(getString(R.string.hotelservice_text8));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.VISIBLE);
		} else if (serviceType == 3) {// 延迟服务
			// 提交服务时间、特殊需求显示
			tvTime.setText(getString(R.string.hotelservice_text9));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 4) {// 客房服务
			// 提交服务时间、GridView物品选择、特殊需求显示
			tvTime.setText(getString(R.string.hotelservice_text10));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.VISIBLE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 5) {// 礼品预定
			// 提交服务时间、特殊需求显示
			tvTime.setText(getString(R.string.hotelservice_text11));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 6) {// 衣物收送
			// 提交服务时间、特殊需求显示
			tvTime.setText(getString(R.string.hotelservice_text12));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 7) {// 物品寄存
			// 提交服务时间、数量、特殊需求
			tvTime.setText(getString(R.string.hotelservice_text13));
			tvNumber.setText(getString(R.string.hotelservice_text14));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.VISIBLE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 8) {// 物品领取
			// 提交服务时间、数量、特殊需求
			tvTime.setText(getString(R.string.hotelservice_text15));
			tvNumber.setText(getString(R.string.hotelservice_text14));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.VISIBLE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 9) {// 维修报修
			// 提交服务时间、特殊需求
			tvTime.setText(getString(R.string.hotelservice_text16));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 10) {// 喂鱼服务
			// 提交服务时间、数量、特殊需求
			tvTime.setText(getString(R.string.hotelservice_text16));
			tvNumber.setText(getString(R.string.hotelservice_text17));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.VISIBLE);
			tvSpecialRemind.setVisibility(View.GONE);
		} else if (serviceType == 11) {// 查看账单
			// 账单显示、提交服务不可见
			llServiceTime.setVisibility(View.GONE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.GONE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.VISIBLE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
			// The bill type hides the submission rows and starts the order fetch straight away.
			// The confirm button then only closes the page (see buildServiceContent).
			loadBillOrders();
		} else if (serviceType == 12) {// 日常清洁
			tvTime.setText(getString(R.string.hotelservice_text16));
			llServiceTime.setVisibility(View.VISIBLE);
			llInvoiceTitle.setVisibility(View.GONE);
			llSpecialNote.setVisibility(View.VISIBLE);
			llItemSelection.setVisibility(View.GONE);
			llOrder.setVisibility(View.GONE);
			llCount.setVisibility(View.GONE);
			tvSpecialRemind.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// The buttons write count ∓ 1 as text, and countWatcher applies the bounds. For example, 1
		// - 1 = 0 is reset to 1 with a toast, and 100 + 1 = 101 is replaced by
		// hotelservice_text22.
		if (view == minusView) {
			countInput.setText(String.valueOf(count - 1));
		}
		if (view == plusView) {
			countInput.setText(String.valueOf(count + 1));
		}
		if (view == confirmButton) {
			buildServiceContent();
		}
		if (view == tvRemind) {
			loadBillOrders();
		}
		if (view == tvServiceTime) {
			// A new picker is built on every tap, and only while the activity is not finishing.
			// The year wheel is hidden after show(), which matches the year-free time string built
			// in timePickerListener.
			if (!isFinishing()) {
				timePickerDialog = new DatePickerDialog(context, getString(R.string.select_time), "", timePickerListener, "", 0, 1, 1);
				timePickerDialog.show();
				timePickerDialog.setYearVisibility(View.GONE);
			}
		}
	}

	/**
	 * 用户提交时候组合服务内容jsonString
	 */
	private void buildServiceContent() {
		// For the bill view there is nothing to submit, so confirm simply closes the page.
		if (serviceType == 11) {
			finish();
		} else {
			params = new ArrayMap<String, String>();
			// With no time picked, the current time formatted with the R.string.date_time pattern
			// is sent. Otherwise the displayed picker text is sent as it is.
			if (TextUtils.isEmpty(tvServiceTime.getText().toString())) {
				Date myDate = new Date();
				SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_time));
				String time = format.format(myDate);
				serviceTime = time;
			} else {
				serviceTime = tvServiceTime.getText().toString();
			}
			if (serviceType == 1) {// 晚交房
				params.put(getString(R.string.hotelservice_text7), serviceTime);
				params.put(getString(R.string.hotel_service_invoice_title), invoiceTitleInput.getText().toString().trim());
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 2) {// 加床服务
				params.put(getString(R.string.hotelservice_text8), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 3) {// 延迟服务
				params.put(getString(R.string.hotelservice_text9), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 4) {// 客房服务
				// Room service needs at least one checked item; otherwise a toast is shown and
				// nothing is posted.
				if (selectedItems != null && selectedItems.size() == 0) {
					Logger.showToast(context, getString(R.string.hotelservice_text19));
					return;
				} else {
					// 每次提交都重新拼接已选条目
					selectedText = "";
					// Joins the checked names with the ideographic comma, adding no separator
					// after the last one. For example, [A, B, C] becomes "A、B、C" and [A] becomes
					// "A".
					for (int i = 0; i < selectedItems.size(); i++) {
						if (selectedItems.size() > 1) {
							if (i < selectedItems.size() - 1) {
								selectedText = selectedText + selectedItems.get(i) + "\u3001";
							} else
								selectedText = selectedText + selectedItems.get(i);
						} else {
							selectedText = selectedText + selectedItems.get(i);
						}
					}
					params.put(getString(R.string.hotelservice_text10), serviceTime);
					params.put(getString(R.string.hotelservice_text20), selectedText);
					params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
				}
			} else if (serviceType == 5) {// 礼品预定
				params.put(getString(R.string.hotelservice_text11), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 6) {// 衣物收送
				params.put(getString(R.string.hotelservice_text12), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 7) {// 物品寄存
				params.put(getString(R.string.hotelservice_text13), serviceTime);
				params.put(getString(R.string.hotelservice_text14), countInput.getText().toString());
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 8) {// 物品领取
				params.put(getString(R.string.hotelservice_text15), serviceTime);
				params.put(getString(R.string.hotelservice_text14), countInput.getText().toString());
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 9) {// 维修报修
				params.put(getString(R.string.hotelservice_text16), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 10) {// 喂鱼服务
				params.put(getString(R.string.hotelservice_text16), serviceTime);
				params.put(getString(R.string.hotelservice_text17), countInput.getText().toString());
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			} else if (serviceType == 11) {// 查看账单

			} else if (serviceType == 12) {// 日常清洁
				params.put(getString(R.string.hotelservice_text16), serviceTime);
				params.put(getString(R.string.hotel_service_special_note), specialNoteInput.getText().toString());
			}
			// The label-to-value map is serialized to a JSON object string and sent as the Content
			// field.
			serviceContent = new GsonUtils().toJson(params);
			Logger.debug("服务内容--》" + serviceContent);
			postServiceRequest();
		}
	}

	/**
	 * 提交服务请求
	 */
	private void postServiceRequest() {
		LoadingDialogManager.show(context, getString(R.string.is_submitting), 0);
		// This local map shadows the params field, which already holds the service details as JSON
		// in serviceContent. Numeric IDs are sent as strings, and Sponsor comes from the stored
		// user_id.
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("HotelID", "" + hotelId);
		params.put("HotelName", hotelName);
		params.put("RoomNo", roomNo);
		params.put("ServiceTypeID", "" + serviceType);
		params.put("Content", serviceContent);
		params.put("Sponsor", UserInfoDao.getUserString("user_id"));
		// The guest's phone, member ID, folio and name are added only when the launching Intent
		// supplied GuestInfo.
		if (guestInfo != null) {
			params.put("SponsorTel", guestInfo.getMobile());
			params.put("PMSMebID", "" + guestInfo.getMebID());
			params.put("FolioID", "" + guestInfo.getFolioID());
			params.put("CheckInPerson", guestInfo.getName());
		}
		httpManager.setHeadersInitialized(false);
		httpManager.setMethod(HttpManager.HttpMethod.POST);
		httpManager.requestWithParams(ApiUrls.hotelsNewHotelService, params, submitCallback);
	}

	/**
	 * 网络获取账单
	 */
	public void loadBillOrders() {
		// The query is built by concatenation. For example, pmsHotelId 12 and folio 345 give
		// "?chainID=12&folioID=345". Without guest info the method shows a toast and sends no
		// request.
		if (guestInfo != null) {
			LoadingDialogManager.show(context, getString(R.string.hotelservice_toast2), 0);
			httpManager.setMethod(HttpManager.HttpMethod.GET);
			httpManager.request(ApiUrls.pmsOrder + "?chainID=" + pmsHotelId + "&folioID=" + guestInfo.getFolioID(), orderCallback);
		} else {
			Logger.showToast(context, getString(R.string.hotelservice_toast3));
		}
	}

	/**
	 * Shared failure display for the bill fetch. It dismisses the loading dialog and turns
	 * tvRemind into a clickable retry prompt.
	 */
	public void showRemindMessage(String message) {
		LoadingDialogManager.dismiss();
		tvRemind.setClickable(true);
		tvRemind.setVisibility(View.VISIBLE);
		tvRemind.setText(message + "\n" + Html.fromHtml(getString(R.string.hotelservice_text21)));
	}

	/**
	 * 判断时间间隔（后定的时间大于先定时间）
	 * 
	 * @param nowText
	 *            现在的时间
	 * @param oldTime
	 *            选择的时间
	 * @param space
	 *            规定的时间间隔
	 * @return 符合间隔返回true，不符合间隔返回false
	 */
	private boolean isTimeGapValid(String nowText, String oldTime, long space) {
		// Parses both strings with the R.string.date_time pattern and returns true when (oldTime −
		// nowText) in milliseconds is at least space. Any parse failure leaves the result false.
		boolean longEnough = false;
		DateFormat df = new SimpleDateFormat(getString(R.string.date_time));
		try {
			Date now = df.parse(nowText);
			Date parsedate = df.parse(oldTime);
			long interval = parsedate.getTime() - now.getTime();
			Logger.debug("时间间隔--》" + interval);
			if (interval >= space) {
				longEnough = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longEnough;
	}
}
