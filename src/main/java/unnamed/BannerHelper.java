/*
 * Drives a Gallery banner carousel. setBanners sizes the gallery, creates or refreshes a
 * BannerAdapter, rebuilds one RadioButton indicator per banner, picks the click behaviour and then
 * may start auto-scrolling. Auto-scroll runs on a java.util.Timer whose task only posts MSG_SCROLL
 * to handler, so the gallery is moved on the handler's thread by a synthetic fling. Gallery
 * positions are reduced modulo the banner count before they index banners or check an indicator.
 * clickDisabled, the custom click listener and autoScrollEnabled are read only inside setBanners,
 * so they must be set before calling it; stopTimers ends scrolling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerHelper {
	/**
	 * Message code the timer task posts and the handler answers by flinging the gallery.
	 */
	private final static int MSG_SCROLL = 100; // gellery自动滚动
	/**
	 * The timer and its task are created lazily in startAutoScroll and nulled together when
	 * stopped, so a fresh pair is built on the next start; a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	private Timer timer; // 滚动定时器
	private TimerTask scrollTask; // 滚动定时器
	private Gallery gallery; // 图片滚动控件
	private RadioGroup indicatorGroup; // 滚动到达位置

	private Context context;
	/**
	 * The default click handler checks this first, so while it is true (the default) a click
	 * always opens the full-size preview and never reaches the new-user or web branches.
	 */
	private boolean photoPreviewEnabled = true;
	private boolean autoScrollEnabled = true;
	private AdapterView.OnItemClickListener itemClickListener;
	private OnBannerSelectedListener selectedListener;

	/**
	 * storeMode and hotMode both write the same "type" extra; hotMode is written second, so with
	 * both set the extra is "hot".
	 */
	private boolean storeMode = false;
	private List<Banner.Data> banners;
	private BannerAdapter bannerAdapter;
	/**
	 * 是否禁用点击
	 */
	private boolean clickDisabled = false;
	// 是否是热门活动
	private boolean hotMode = false;

	private boolean indicatorsVisible = false;
	private int layoutWidth;
	private int layoutHeight;

	/**
	 * Adds a second analytics event, but only on the web-page branch of a click.
	 */
	private boolean trackingEnabled = false;
	/**
	 * When photo preview is off, this turns a click into a login gate instead of opening the
	 * banner's page.
	 */
	private boolean newUserOnly = false;
	/**
	 * 自动滚动banner的handler
	 */
	private Handler handler = new Handler() {
		// 处理线程消息
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that constructs
			// BannerHelper, so the helper must be built on the UI thread for these gallery calls
			// to be allowed.
			switch (msg.what) {
				case MSG_SCROLL:
					try {
						if (gallery != null) {
							// Gallery's onFling is given two pooled synthetic events and a
							// horizontal velocity of -800 pixels per second; the fade from alpha 0
							// to 1 is attached to the gallery first.
							MotionEvent e1 = MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(),
									MotionEvent.ACTION_UP, 89.333336f,
									265.33334f, 0);
							MotionEvent e2 = MotionEvent.obtain(
									SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(),
									MotionEvent.ACTION_DOWN, 300.0f,
									238.00003f, 0);
							AlphaAnimation anima = new AlphaAnimation(0f, 1.0f);
							gallery.setAnimation(anima);
							if (gallery instanceof Gallery) {
								((Gallery) gallery).onFling(e2, e1, -800, 0);
							}
							// obtain() takes events from a shared pool, so both are returned with
							// recycle() as soon as the fling call ends.
							e1.recycle();
							e2.recycle();
						}
					} catch (Exception e) {
						// Any exception is caught and printed so one failed tick does not crash
						// the looper or stop later ticks.
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * banner点击事件
	 */
	AdapterView.OnItemClickListener bannerClickListener = new AdapterView.OnItemClickListener() {
		// Default click handler. setBanners installs it only when clicks are enabled and no custom
		// listener was given. It takes exactly one of three branches, in this order: photo
		// preview, new-user login gate, or web page.
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if (banners == null || banners.size() <= 0)
				return;
			EventTracker.onEvent(context,
					"Home_ver5",
					"首页", "点击banner");

			if (photoPreviewEnabled) {
				// 点击查看大图
                ArrayList<PhotoItem> photos = new ArrayList<>();
				// The preview receives every banner's cover image, not only the clicked one, and
				// position % size is where it starts; e.g. gallery position 7 with 3 banners opens
				// at index 1.
				for (int i = 0; i < banners.size(); i++) {
					PhotoItem item = new PhotoItem();
					String converImg = banners.get(i).getCoverImg();
					item.setPath(converImg);
					photos.add(item);
				}

				Intent intent = new Intent(context,
						PhotoPreviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", photos);
				bundle.putInt("position", position % banners.size());
				bundle.putString("REVIEW_INTO",
						"CHAT_DOWNLOAD_INTO");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else if (newUserOnly)//活动是新用户福利，跳转至登录界面
			{
                // Only a stored user_id equal to "0" leads to login. The login state is reset and
                // saved before LoginActivity starts, and SINGLE_TOP stops a second copy from
                // stacking if it is already on top; any other user gets a toast.
                if ("0".equals(UserInfoDao.getUserString("user_id"))) {
                    resetLoginState();
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isVisibilityBackBtn", true);

                    context.startActivity(intent);
                }else{
					Logger.toast(context,"不好意思，本活动仅支持新用户");
				}
			}else {
				// The first event above fires on every click with banners; this one is added only
				// here.
				if(trackingEnabled)
					EventTracker.onEvent(context,
							"Hotel_ver4",
							"banner", "banner");
				// 打开webview
				String url = banners.get(position % banners.size()).getDetailUrl();
				String title = banners.get(position % banners.size()).getTitle();

				// Url and title come from the same modulo index as the preview; the title travels
				// under the extra key "titel".
				Intent intent = new Intent();
				// 把所有的数据放到这个地方
				intent.putExtra("titel", title);
				intent.putExtra("url", url);
				// With neither storeMode nor hotMode set, no "type" extra is added at all.
				if(storeMode)
					intent.putExtra("type", "store");
				if(hotMode)
					intent.putExtra("type", "hot");

				intent.setClass(context, AdvanceWebActivity.class);
				context.startActivity(intent);
			}
		}
	};

	/**
	 * banner 的滚动事件，切换对应的小圆点
	 */
	AdapterView.OnItemSelectedListener bannerSelectListener = new AdapterView.OnItemSelectedListener(){

		// Runs when the gallery settles on an item, whether after a swipe or an auto-scroll fling.
		// Indicator ids equal banner indexes (see buildIndicators), so check(position % size)
		// lights the matching dot. With no indicator group, the early return also skips
		// selectedListener. setBanners attaches this listener only after banners is assigned.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int psoistion, long id) {
			if(indicatorGroup==null||(banners.size()<=0))
				return;
			//进行设置，按照位置获取设置了对应的banner
			indicatorGroup.check(psoistion%banners.size());
			if(selectedListener!=null)
				selectedListener.onBannerSelected(psoistion%banners.size());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Only stores references; nothing is shown until setBanners. indicatorGroup may be null, which
	 * turns off the dots.
	 */
	public BannerHelper(Context context, Gallery gallery,
						RadioGroup indicatorGroup) {
		this.indicatorGroup = indicatorGroup;
		this.gallery=gallery;
		this.context = context;
	}
	// 给banner设置数据、点击事件和指示器
	public void setBanners(List<Banner.Data> banners,
						   FrameLayout.LayoutParams params, int width, int height) {

		// Null or empty input returns at once, leaving any earlier banners, adapter and running
		// timer as they were.
		if (banners == null || banners.size() == 0)
			return;

		this.banners = banners;
		// Without params the gallery takes the full screen width and a 3:2 height rounded up, and
		// any width and height passed in are replaced; e.g. width 1081 gives ceil(720.67) = 721.
		if (params == null) {//没有参数的话，按屏幕宽度计算；
			ScreenUtil util = new ScreenUtil(context);
			width = util.getScreenWidth();
			util.getScreenHeight();
			height = (int) Math.ceil(width / 1.5);
			params = new FrameLayout.LayoutParams(width, height);
		}
		gallery.setLayoutParams(params);

		// The first call builds the adapter with this size. Later calls keep the adapter and its
		// size, stop the old timer so startAutoScroll can build a new one, and jump back to item
		// 0.
		if (bannerAdapter == null) {
			bannerAdapter = new BannerAdapter(context, banners, width, height);
			bannerAdapter.setSize(width,height);
			gallery.setAdapter(bannerAdapter);
		} else {
			stopAutoScroll(gallery);
			bannerAdapter.setBanners(banners);
			bannerAdapter.notifyDataSetChanged();
			gallery.setSelection(0);
		}

		// Indicators are rebuilt before the select listener is attached, so ids 0..n-1 exist
		// before any selection callback checks them.
		buildIndicators(banners);
		gallery.setOnItemSelectedListener(bannerSelectListener);

		// Priority: clickDisabled removes click handling entirely; otherwise a listener set with
		// setOnBannerClickListener is used; otherwise bannerClickListener.
		if (clickDisabled) {// 添加banner上的触摸事件
			gallery.setOnItemClickListener(null);
		} else if (itemClickListener != null) {
			gallery.setOnItemClickListener(itemClickListener);
		} else {
			gallery.setOnItemClickListener(bannerClickListener);
		}

		if (autoScrollEnabled) {
			startAutoScroll(gallery);
		}
	}

	// 根据椭圆形点组默认生成点个数
	private void buildIndicators(List<Banner.Data> banners) {
		// Dots are built only for two or more banners; for a single banner this method changes
		// nothing.
		if ((indicatorGroup != null)
				&& ((banners == null) || (banners.size() >= 2))) {
			if (indicatorGroup.getChildCount() > 0) {
				indicatorGroup.removeAllViews();
			}
			for (int i = 0; i < banners.size(); i++) {// 根据输入的数字生成圆点
				RadioButton radioButton = new RadioButton(context);
				// The id equals the banner index; RadioGroup.check in bannerSelectListener depends
				// on this mapping.
				radioButton.setId(i);
				if (i == 0){ //默认选择0
					radioButton.setChecked(true);
				}
				radioButton
						.setButtonDrawable(context.getResources().getDrawable(
								R.drawable.indicator_banner));
				radioButton.setGravity(Gravity.CENTER);
				RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// The same dimension is used as the left and right margin, spacing the dots
				// evenly; the group is aligned to the right.
				int porint = context.getResources().getDimensionPixelSize(
						com.netease.nim.uikit.R.dimen.distance_3);
				params2.setMargins(porint, 0, porint, 0);
				indicatorGroup.setGravity(Gravity.RIGHT);
				indicatorGroup.addView(radioButton, params2);
			}
			indicatorGroup.check(0);// 将第一个带阴影底
		}
	}

	/**
	 * The first tick comes 4000 ms after scheduling and then one every 4000 ms. Ticks run on the
	 * Timer's background thread, which only posts a message and never touches views.
	 */
	private void startAutoScroll(final ViewGroup layout) {
        if (timer == null) {
            timer = new Timer();
        }
		if (scrollTask == null) {
			scrollTask = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = MSG_SCROLL;
					handler.sendMessage(msg);
				}
			};
		}

		if (timer != null && scrollTask != null) {
			timer.schedule(scrollTask, 4000, 4000);
		}
	}

	private void stopAutoScroll(final ViewGroup layout) {
		// cancel() also ends the Timer's thread, so the field is nulled and startAutoScroll makes
		// a new Timer.
		if (timer != null) { //中断滑动，为后续的页面回收做预备工作
			timer.cancel();
			timer = null;
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	private void release() {
	}

	// 重置该用户的登录状态
	public void resetLoginState() {
		// Sets the in-memory flags, then writes the same changes to the stored LoginInfoModel so
		// both agree. The new-user branch calls this before opening LoginActivity.
		AppConstants.setNeedLogin( true);
		AppConstants.setFirstEnterFree(false);//不再是第一次进入免费
		LoginInfoModel loginInfoModel = LoginInfoDao
				.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());

        loginInfoModel.setIsFirstenterFree(false);//第一次进入程序免费
        loginInfoModel.setIsFirstlogin(true);// 是否第一次登陆成功
		LoginInfoDao.saveLoginInfo(loginInfoModel);
	}

	public void setPhotoPreviewEnabled(boolean photoPreviewEnabled) {
		this.photoPreviewEnabled = photoPreviewEnabled;
	}

	public void setAutoScrollEnabled(boolean autoScrollEnabled) {
		this.autoScrollEnabled = autoScrollEnabled;
	}

	public void setTitleVisible(boolean titleVisible) {
	}

	public void setStoreMode(boolean storeMode) {
		this.storeMode = storeMode;
	}
	/**
	 * @return 是否禁用点击
	 */
	public boolean getClickDisabled(){
		return this.clickDisabled;
	}
	/**
	 * 是否禁用点击事件
	 * @param clickDisabled
	 */
	public void setClickDisabled(boolean clickDisabled) {
		this.clickDisabled = clickDisabled;
	}
	
	/**
	 * Does the same as stopAutoScroll and also removes every queued message, so a MSG_SCROLL
	 * already posted cannot move the gallery after stopping. Call this when the banner is torn
	 * down.
	 */
	public void stopTimers() {
		if(timer!=null){ 
        	timer.cancel();  
        	timer=null;  
        } 
		if(scrollTask!=null){
			scrollTask.cancel();
			scrollTask = null;
		}
		handler.removeCallbacksAndMessages(null);
	}
	public void setLayoutSize(int width, int height) {
		this.layoutWidth = width;
		this.layoutHeight = height;
	}
	public void setIndicatorsVisible(boolean indicatorsVisible) {
		this.indicatorsVisible = indicatorsVisible;
	}
	public void setOnBannerSelectedListener(OnBannerSelectedListener listener) {
		this.selectedListener = listener;
	}
	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}

	public void setNewUserOnly(boolean newUserOnly) {
		this.newUserOnly = newUserOnly;
	}
	public void setHotMode(boolean hotMode) {
		this.hotMode = hotMode;
	}
	/**
	 * Takes effect only at the next setBanners, which decides which click listener the gallery
	 * gets.
	 */
	public void setOnBannerClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	/**
	 * Receives the banner index, already reduced modulo the list size.
	 */
	public interface OnBannerSelectedListener {
        void onBannerSelected(int pos);
    }
}
