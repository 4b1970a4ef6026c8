/*
 * Shows one hotel's details above a list of its room statuses, loaded by a single GET to ROOM_INFO
 * with the hotel id and the stay's start and end dates in the query. onCreate takes those three
 * values from the saved state or the launching intent, builds the header and list, attaches
 * RoomStatusAdapter, works out the night count and sends the request. A JSON response passed to
 * deliverRoomResponse goes to handleRoomResponse, which fills the banner gallery, name, address
 * and dates and hands the status list to the adapter. Failures go to the inherited failure toast
 * with a retry listener whose retry() repeats the query. The date pickers, callbacks and listeners
 * are separate objects built with this activity, and the static get/set methods are how code
 * outside the class reaches its private fields.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.HotelRoomInfor;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdGalleryHelper;
import unnamed.ApiUrls;
import unnamed.ComeDatePickListener;
import unnamed.ConfirmDialog;
import unnamed.DatePickerDialog;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.LeaveDatePickListener;
import unnamed.RetryClickListener;
import unnamed.RoomInforCallback;
import unnamed.RoomSelectListener;
import unnamed.RoomStatusAdapter;
import unnamed.ToastUtil;
import unnamed.TopBackClickListener;
import unnamed.CommonUtils;

/**
 * 酒店房间选择页面
 * 
 */
public class HotelRoomSelectActivity extends BaseActivity implements View.OnClickListener, RetryClickListener.Retryable {

	/**
	 * Hidden by handleRoomResponse on success and passed to the failure toast on error; its
	 * animation is stopped in onDestroy.
	 */
	private LoadingAnimationView loadingView;// 加载动画
	private ListView listView;
	
	/**
	 * Created in onCreate with its own loading display off and the GET method set; released and
	 * set to null in onDestroy.
	 */
	private HttpRequest httpRequest;//网络请求
	private TopBarView topBar;//顶部栏
	private ConfirmDialog dialog;//对话框
	
	private View headerView;//头部
	private FocusGallery adGallery;//图片焦点框
	private TextView hotelNameView;//酒店名称
	private TextView addressView;//酒店地址
	private TextView comeDateView;//入住日期
	private TextView leaveDateView;//离店日期
	private TextView bookDayView;//预定数量
	private TextView noRoomView;//无房间
	private RoomStatusAdapter roomAdapter;//房间状态适配器
	
	private HotelRoomInfor roomInfor;//房间信息
	/**
	 * Gallery entries built from the response's image URLs; handleRoomResponse adds to this list
	 * without clearing it first, so it keeps entries from any earlier successful response.
	 */
	private List<Banner.Data> bannerList = new LinkedList<Banner.Data>();//广告条填充数据
	/**
	 * The adapter is built with this initial empty list. handleRoomResponse later points the field
	 * at the server's list, so it must also pass that list to the adapter through setData.
	 */
	private List<HotelRoomInfor.DataEntity.StatusEntity> roomStatusList = new ArrayList<HotelRoomInfor.DataEntity.StatusEntity>();//房间状态数据
	private int hotelId;//酒店id
	/**
	 * Sent as they are in the ROOM_INFO query string; for display, handleRoomResponse shows only
	 * the text after the first '/'.
	 */
	private String startDate = "";//入住日期
	private String endDate = "";//离店日期
	
	/**
	 * Seed values for the two date pickers, copied from startDate and endDate in onCreate and
	 * changeable through the static setters.
	 */
	private String comeDateDefault = "";//入住日期
	private String leaveDateDefault = "";//离店日期
	/**
	 * Night count, first computed in onCreate by DateUtil.daysBetween(startDate, endDate).
	 */
	private int bookDays = 1;//预定数量
	
	/**
	 * Field initialisers run when the object is constructed, before onCreate, so this callback and
	 * the retry listener already exist when the first request or an error toast needs them.
	 */
	private HttpCallback dataCallback = new RoomInforCallback(this);
	
	View.OnClickListener retryListener = new RetryClickListener(this);

	/**
	 * Sends the same ROOM_INFO GET as onCreate but reads startDate and endDate at call time, so
	 * dates changed through the setters are used.
	 */
	public void retry() {
		httpRequest.execute(ApiUrls.ROOM_INFO + "?hotelID=" + hotelId + "&startDate=" + startDate + "&endDate=" + endDate, dataCallback);
	}

	/**
	 * These static accessors are how code outside the class reads or writes the private fields;
	 * each setter returns the value it stored.
	 */
	public static int setBookDays(HotelRoomSelectActivity activity, int bookDays) {
		activity.bookDays = bookDays;
		return bookDays;
	}

	public static ConfirmDialog setDialog(HotelRoomSelectActivity activity, ConfirmDialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	public static LoadingAnimationView getLoadingView(HotelRoomSelectActivity activity) {
		return activity.loadingView;
	}

	/**
	 * Passes a raw JSON response to the private handleRoomResponse.
	 */
	public static void deliverRoomResponse(HotelRoomSelectActivity activity, String jsonStr) {
		activity.handleRoomResponse(jsonStr);
	}

	public static int getHotelId(HotelRoomSelectActivity activity) {
		return activity.hotelId;
	}

	public static String setStartDate(HotelRoomSelectActivity activity, String startDate) {
		activity.startDate = startDate;
		return startDate;
	}

	public static HttpCallback getDataCallback(HotelRoomSelectActivity activity) {
		return activity.dataCallback;
	}

	public static String setComeDateDefault(HotelRoomSelectActivity activity, String comeDateDefault) {
		activity.comeDateDefault = comeDateDefault;
		return comeDateDefault;
	}

	public static HttpRequest getHttpRequest(HotelRoomSelectActivity activity) {
		return activity.httpRequest;
	}

	public static String setEndDate(HotelRoomSelectActivity activity, String endDate) {
		activity.endDate = endDate;
		return endDate;
	}

	public static TextView getLeaveDateView(HotelRoomSelectActivity activity) {
		return activity.leaveDateView;
	}

	public static String setLeaveDateDefault(HotelRoomSelectActivity activity, String leaveDateDefault) {
		activity.leaveDateDefault = leaveDateDefault;
		return leaveDateDefault;
	}

	public static String getStartDate(HotelRoomSelectActivity activity) {
		return activity.startDate;
	}

	public static String getLeaveDateDefault(HotelRoomSelectActivity activity) {
		return activity.leaveDateDefault;
	}

	public static TextView getComeDateView(HotelRoomSelectActivity activity) {
		return activity.comeDateView;
	}

	public static TextView getBookDayView(HotelRoomSelectActivity activity) {
		return activity.bookDayView;
	}

	public static int getBookDays(HotelRoomSelectActivity activity) {
		return activity.bookDays;
	}

	public static String getEndDate(HotelRoomSelectActivity activity) {
		return activity.endDate;
	}

	public static ConfirmDialog getDialog(HotelRoomSelectActivity activity) {
		return activity.dialog;
	}

	public static List getRoomStatusList(HotelRoomSelectActivity activity) {
		return activity.roomStatusList;
	}

	public static HotelRoomInfor getRoomInfor(HotelRoomSelectActivity activity) {
		return activity.roomInfor;
	}

	public static String getComeDateDefault(HotelRoomSelectActivity activity) {
		return activity.comeDateDefault;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_room_select);
		setPageNameTag("酒店房间选择页面");
		
		// The end date is read and saved under the key "endState" here and in onSaveInstanceState,
		// so these keys must match each other and the extras the launching code sets.
		if(savedInstanceState!=null){
			hotelId  = savedInstanceState.getInt("HOTEL_ID");
			startDate = savedInstanceState.getString("startDate");
			endDate = savedInstanceState.getString("endState");
		}else{
			// A missing hotel id defaults to 0. A missing date extra leaves the field null, and
			// string concatenation then writes "null" into the query.
			hotelId  = getIntent().getIntExtra("HOTEL_ID",0);
			startDate = getIntent().getStringExtra("startDate");
			endDate = getIntent().getStringExtra("endState");
		}
		// initViews runs before setAdapter because it adds the header view, and older ListView
		// releases accept addHeaderView only before an adapter is set.
		initViews();
		initTopBar();//top条初始化
		roomAdapter = new RoomStatusAdapter(HotelRoomSelectActivity.this,roomStatusList);
		roomAdapter.setOnRoomSelectListener(roomSelectListener);
		listView.setAdapter(roomAdapter);
				
	
		// The picker defaults start equal to the requested stay dates.
		comeDateDefault = startDate;
		leaveDateDefault = endDate;
		bookDays = DateUtil.daysBetween(startDate, endDate);
		bookDayView.setText(String.valueOf(bookDays));
		
		// The request's own loading display is turned off. handleRoomResponse hides the activity's
		// loadingView itself on success.
		httpRequest = HttpRequest.create(HotelRoomSelectActivity.this);
		httpRequest.setLoadingEnabled(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.GET);
		String interFaceStr = ApiUrls.ROOM_INFO+"?hotelID="+hotelId+"&startDate="+startDate+"&endDate="+endDate;	
	    httpRequest.execute(interFaceStr,dataCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the dialog, releases the request and stops the animation so none of them
		// outlives the activity.
		if (dialog != null){
			dialog.cancel();
			dialog = null;
		}
		
		if (httpRequest != null){
			httpRequest.release();
			httpRequest = null;
		}
		
		if(loadingView != null){
			loadingView.stopAnimation();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	     //销毁时保存数据
		 outState.putInt("HOTEL_ID", hotelId);
		 outState.putString("startDate", startDate);
		 outState.putString("endState", endDate);
		 super.onSaveInstanceState(outState);
	}
	
	private void initViews() {	
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
						
		listView = (ListView) findViewById(R.id.list);
		listView.setDividerHeight(1);
		// The header is inflated without a parent and added as a list header, so the hotel info
		// scrolls together with the room rows.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_room_infor, null);
		adGallery = (FocusGallery) headerView.findViewById(R.id.gallery_ad);
		hotelNameView = (TextView) headerView.findViewById(R.id.tv_name);
		addressView = (TextView) headerView.findViewById(R.id.tv_address);
		comeDateView = (TextView) headerView.findViewById(R.id.tv_come_date);
		leaveDateView = (TextView) headerView.findViewById(R.id.tv_leave_date);
		bookDayView = (TextView) headerView.findViewById(R.id.tv_book_day);
		noRoomView = (TextView) headerView.findViewById(R.id.tv_no_room);
        
		// Both date views go to onClick, which opens the matching date picker.
		comeDateView.setOnClickListener(this);
		leaveDateView.setOnClickListener(this);
        
		listView.addHeaderView(headerView);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initTopBar() {
		topBar = (TopBarView)findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("选择房型");
		CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_back, 0, 0, 0);
		topBar.setLeftButtonOnClickListener(new TopBackClickListener(this));
		
	}
	 
	
	 private void handleRoomResponse(String jsonStr){
		 
		 // A null parse result is reported through showError with code 0 and an empty message.
		 roomInfor = new JsonParser().parse(jsonStr,HotelRoomInfor.class);
		 if(roomInfor == null){
			 showError(0,"");
			 return;
		 }
		 // Only result code 1000 counts as success. Any other code shows the server's message
		 // along with the retry listener.
		 if(roomInfor.getResultCode() == 1000){
			 loadingView.setLoadingViewVisible(View.GONE);
			 
			 // Each image URL becomes a Banner.Data with only its cover image set. Data is an
			 // inner class, so each one is created through a new Banner instance.
			 List<String> bannerLists = roomInfor.getData().getImages();
			 if(bannerLists!=null&&bannerLists.size()>0){
				 for(String iteam:bannerLists){
					 Banner b = new Banner();
					 Banner.Data da = b.new Data();
					 da.setCoverImg(iteam);
					 bannerList.add(da);
				 }
			 }
			
			 //填充广告信息
			 int screenWidth = DensityUtil.getScreenWidth(HotelRoomSelectActivity.this);
			 int screenHeight = DensityUtil.getScreenHeight(HotelRoomSelectActivity.this);
			 
			 // The gallery is full screen width and one fifth of screen height; for example, a
			 // 1080x1920 screen gives a 1080x384 banner.
			 new AdGalleryHelper(HotelRoomSelectActivity.this,adGallery,null).show(bannerList,null,screenWidth,screenHeight/5);
			 
			 hotelNameView.setText(roomInfor.getData().getHotelName());
			 addressView.setText(roomInfor.getData().getAddress());
			 bookDayView.setText(String.valueOf(bookDays));
			 // Shows the text after the first '/', so a yyyy/MM/dd value appears as MM/dd. With no
			 // '/', indexOf returns -1, the start index becomes 0 and the whole string is shown.
			 if(!TextUtils.isEmpty(endDate)){
			    leaveDateView.setText(this.endDate.substring(this.endDate.indexOf("/")+1, this.endDate.length()));
			 }
			 if(!TextUtils.isEmpty(startDate)){
			    comeDateView.setText(this.startDate.substring(this.startDate.indexOf("/")+1, this.startDate.length()));
			 }
			 
			 // A null or empty status list is replaced by a new empty list so the adapter never
			 // receives null, and the no-room notice is shown instead.
			 roomStatusList = roomInfor.getData().getStatus();
			 if(roomStatusList==null||roomStatusList.size()==0){
				 //没有房间信息时
				 roomStatusList = new ArrayList<HotelRoomInfor.DataEntity.StatusEntity>();
				 noRoomView.setVisibility(View.VISIBLE);
			 }else{
				  noRoomView.setVisibility(View.GONE);
			 }
			 
			 roomAdapter.setData(roomStatusList);		
			 roomAdapter.notifyDataSetChanged();
			
		 }else{
			 showError(roomInfor.getResultCode(),roomInfor.getMessage());
		 }
	 }
	 
 
	
	/**
	 * Passes the code and message to the inherited mFailLoadToast together with loadingView and
	 * retryListener.
	 */
	public void showError(int errorCode, String msg) {
		showLoadFailToast(errorCode,msg);
	}
	
	private void showLoadFailToast(int errorCode, String msg){		 
		mFailLoadToast(errorCode, msg, loadingView, retryListener);
	}
	

	@Override
	public void onClick(View v) {
		// The check-in picker is seeded with comeDateDefault, and ComeDatePickListener receives
		// the choice.
		if(v == comeDateView){
			DatePickerDialog.DateSelectListener listener = new ComeDatePickListener(this);    	  
    		DatePickerDialog  calendarPickDialog = new DatePickerDialog(this,"请选择住店时间","",listener,comeDateDefault,0,1,0); 
    		calendarPickDialog.show();
    		
	    }else if(v == leaveDateView){
			// Check-out picking is refused with a toast until the check-in view shows some text.
			if(TextUtils.isEmpty(comeDateView.getText().toString())){
				ToastUtil.showToast(this, "请选择住店信息");
				return;
			}	    	
	    	DatePickerDialog.DateSelectListener listener = new LeaveDatePickListener(this);
    		DatePickerDialog  calendarPickDialog = new DatePickerDialog(this,"请选择离店时间","",listener,leaveDateDefault,0,1,0); 
    		calendarPickDialog.show();
	    }
	}
	
	//房间选择监听器
	private RoomStatusAdapter.OnRoomSelectListener roomSelectListener  = new RoomSelectListener(this);

}
