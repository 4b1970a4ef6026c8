/*
 * Collects two photos for an image check and uploads them together. updateUserPhoto adds or
 * replaces the first entry of avatarImages with PNG-compressed bitmap bytes. selectSingglePhoto
 * appends raw file bytes while fewer than two entries are held and otherwise replaces the second.
 * The show*State methods switch between the no-photo, one-photo and two-photo layouts.
 * submitAvatars refuses fewer than two entries, then POSTs the byte list to AVATAR_UPLOAD with
 * generated file names and sort numbers in the query. The top-bar back button and the hardware
 * back key both only show a ConfirmDialog built with DiscardConfirmListener.
 */
package com.alvetia.lovehotel.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarUploadCallback;
import unnamed.ApiUrls;
import unnamed.BitmapUtil;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.DiscardConfirmListener;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.LoadingDialogManager;
import unnamed.ToastUtil;

/**
 * 形象认证界面
 * 
 *
 */
public class ApproveActivity extends BaseActivity implements View.OnClickListener{

	private HttpRequest httpRequest;
	/**
	 * Built in initViews by showDiscardDialog, so the back handlers normally find it ready;
	 * cancelled and set to null in onDestroy, and exposed through the static getDialog.
	 */
	private ConfirmDialog dialog;
	
	private ImageView avatarView1;
	private ImageView avatarView2;
	private RelativeLayout upAvatarLayout;
	private RelativeLayout upAvatarAgainLayout;
	
	private RelativeLayout.LayoutParams firstLayoutParams;//第一个信息栏
	private RelativeLayout.LayoutParams avatarParams;//首选照片
	private RelativeLayout.LayoutParams secondAvatarParams;//第二照片
	
	/**
	 * Never holds more than two entries: updateUserPhoto adds only when the list is empty, and
	 * selectSingglePhoto adds only while it holds fewer than two.
	 */
	private List<byte[]> avatarImages = new ArrayList<>();//照片上传的数据
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		setPageNameTag("形象认证界面");		
		httpRequest = HttpRequest.create(this);
	    // createLayoutParams must run first because initViews applies the params it builds;
	    // initAvatarViews then changes visibility on views that initViews looked up.
	    createLayoutParams();
		initViews();		
		initAvatarViews();			
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes both photo views to the inherited recycleImageView, then releases the request and
		// cancels the dialog.
		recycleImageView(avatarView1);
		recycleImageView(avatarView2);
		if(httpRequest != null){
			httpRequest.release();
			httpRequest = null;
		}
		if (dialog != null){
			dialog.cancel();
			dialog = null;
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_upAvatar:
				// The empty-state layout and the first photo make the same pick call; the second
				// photo and the upload-again layout share the other call.
				this.addPicButtonAction(3,1);//上传第一张照片	
				break;
			case R.id.iv_avater:
				this.addPicButtonAction(3,1);//上传第一张照片	
				break;
			case R.id.iv_avater2:
				this.addPicButtonAction(6,1);//上传第二张照片
				break;
			case R.id.rl_upAvatar_again:
				this.addPicButtonAction(6,1);//上传第二张照片
				break;
			case R.id.btLeft:
				// The dialog is shown only when it is not already showing; the null branch builds
				// it first.
				if (dialog != null){
					if (!dialog.isShowing()){
						dialog.show();
					}
				}else{
					this.showDiscardDialog();//确认退出
					dialog.show();
				}
				break;
			case R.id.btRight:
				submitAvatars();//提交照片上传
				break;
			default:
				break;
		}
	}
	
	private void initViews() {
		TopBarView topView = (TopBarView)findViewById(R.id.top_view);
		topView.getBtLeft().setVisibility(View.VISIBLE);
		topView.getBtRight().setVisibility(View.VISIBLE);
		topView.setRightButtonText("提交");
		topView.getBtRight().setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
		
		topView.setTitleVisible(View.VISIBLE);
		topView.setTitileText("形象认证");
		topView.setTitileTextColor(ContextCompat.getColor(this, R.color.color_ffffff));		
		topView.getBtLeft().setOnClickListener(this);
		topView.getBtRight().setOnClickListener(this);
		
		//图片上传引入
		avatarView1 = (ImageView)findViewById(R.id.iv_avater);
		avatarView2 = (ImageView)findViewById(R.id.iv_avater2);
		upAvatarLayout = (RelativeLayout)findViewById(R.id.rl_upAvatar);
		upAvatarAgainLayout =  (RelativeLayout)findViewById(R.id.rl_upAvatar_again);		
				
		//图片上传监听
		upAvatarLayout.setLayoutParams(firstLayoutParams);
		avatarView1.setLayoutParams(avatarParams);
		// secondAvatarParams is one object set on both the upload-again layout and the second
		// photo, so both get the same size, RIGHT_OF rule and margin.
		upAvatarAgainLayout.setLayoutParams(this.secondAvatarParams);
		avatarView2.setLayoutParams(this.secondAvatarParams);
		upAvatarLayout.setOnClickListener(this);
		avatarView1.setOnClickListener(this);
		upAvatarAgainLayout.setOnClickListener(this);
		avatarView2.setOnClickListener(this);
		
		// Builds the discard dialog up front without showing it.
		showDiscardDialog();
	}
	
	/**
	 * 初始化形象展示状态为无照片状态
	 */
	private void initAvatarViews(){
		showNoPhotoState();
		avatarView1.setBackgroundResource(R.mipmap.ic_pic_default);
	}
		
	/**
	 * 形象认证照片提交上传
	 */
	private void submitAvatars(){
		
		// Zero entries and one entry are each refused with their own toast, so only a two-entry
		// list is sent.
		if(avatarImages==null||avatarImages.size()<=0){
			ToastUtil.showToast(this,"请上传你的头像");
			return;
		}else{	
	        
			if(avatarImages.size()==1){
				ToastUtil.showToast(this,"头像照片必须为两张");
				return;
			}
					
			LoadingDialogManager.show(this,"提交中...",0);
	        // For two entries this builds fileNames "0avatar.png,1avatar.png" and sortNoStr "1,2".
	        // Names count from 0 and sort numbers from 1, with commas between items but none after
	        // the last.
	        StringBuilder fname = new  StringBuilder();
	        StringBuilder sortNo = new StringBuilder();
	        for(int i=0;i<avatarImages.size();i++){
	        	if(i==avatarImages.size()-1){
	        		fname.append(i).append("avatar").append(".png");
	        		sortNo.append(String.valueOf(i+1));
	        	}else{
	        		fname.append(i).append("avatar").append(".png").append(",");
	        		sortNo.append(String.valueOf(i+1)+",");
	                
	        	}
	        }	        
	        //头像
	        postDataMap = new ArrayMap<>();
	        // The request's own loading display is off while LoadingDialogManager shows "提交中...".
	        httpRequest.setLoadingEnabled(false);
	        httpRequest.setMethod(HttpRequest.HttpMethod.POST);
	        
	        String interFaceStr = ApiUrls.AVATAR_UPLOAD+"?fileNames="+fname.toString()+"&sortNoStr="+sortNo.toString();
	        // Sends the byte list with the query URL; the result goes to uploadCallback.
	        httpRequest.execute(interFaceStr,avatarImages,uploadCallback);
		}
	}
	
	@Override
	public void updateUserPhoto(Bitmap headImage) {
		super.updateUserPhoto(headImage);
		try{	
			
			// A null bitmap is ignored. Otherwise the first entry is added or replaced and the
			// layout follows the list size, so replacing the first photo while two are held keeps
			// the two-photo state.
			if(headImage==null){
			  return;
			}			
			if(avatarImages!=null){
				if(avatarImages.size()<1){
					avatarImages.add(compressBitmap(headImage));
					showOneAvatarState();
				}else{
					avatarImages.set(0,compressBitmap(headImage));
					if(avatarImages.size()==1){
						showOneAvatarState();
					}else{
						showTwoAvatarState();
					}
					
				}			
			}
			
			avatarView1.setImageBitmap(headImage);			
			
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.logError("ApproveActivity updateUserPhoto（）处出错");
		}
	}
	
	private byte[] compressBitmap(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 1 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 1, baos);
	    images = baos.toByteArray();
		return images;
	}
	
	@Override
	public void selectSingglePhoto(String path) {
		try{
			// An empty path or a file that fails to decode shows "获取图片失败" and returns before
			// super.selectSingglePhoto. The decoded bitmap is used only for display, while the
			// list receives the file's raw bytes.
			if(!TextUtils.isEmpty(path)){
				Bitmap avatar = BitmapUtil.decodeFile(path);
				if(avatar!=null){
					if(avatarImages!=null){
						// Appends while fewer than two entries exist, otherwise overwrites the
						// second.
						if(avatarImages.size()<2){
							avatarImages.add(BitmapUtil.readFileBytes(path));
						}else{
							avatarImages.set(1,BitmapUtil.readFileBytes(path));
						}
						showTwoAvatarState();
					}
					
					avatarView2.setImageBitmap(avatar);
					
				}else{
					ToastUtil.showToast(this,"获取图片失败");
					return;
				}
			}else{
				ToastUtil.showToast(this,"获取图片失败");
				return;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.logError("ApproveActivity selectSingglePhoto（）处出错");
		}
		
		// Reached after success and after a caught exception, but not after either early return.
		super.selectSingglePhoto(path);
	}
	
	 //上传回调
	HttpCallback uploadCallback = new AvatarUploadCallback(this);
	
	
	/**
	 * 无头像照片状态
	 */
	private void showNoPhotoState(){
		// Only the upload layout is visible; both photos and the upload-again layout are gone.
		upAvatarLayout.setVisibility(View.VISIBLE);
		avatarView1.setVisibility(View.GONE);
		avatarView2.setVisibility(View.GONE);
		upAvatarAgainLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示一张头像照片信息
	 */
	private void showOneAvatarState(){
		// The first photo is shown with the upload-again layout in the second slot.
		upAvatarLayout.setVisibility(View.GONE);
		avatarView1.setVisibility(View.VISIBLE);
		avatarView2.setVisibility(View.GONE);
		upAvatarAgainLayout.setVisibility(View.VISIBLE);
	}
	
    /**
     * 显示两张照片状态
     */
	private void showTwoAvatarState(){
		upAvatarLayout.setVisibility(View.GONE);
		avatarView1.setVisibility(View.VISIBLE);
		avatarView2.setVisibility(View.VISIBLE);
		upAvatarAgainLayout.setVisibility(View.GONE);
	}
	
	  
	
	private void createLayoutParams(){
		
		// Example: a 1080 px screen at 3x density, where 5dp is 15 px, gives fullWidth = 1080 - 30
		// = 1050, a top area of 1050x525, and square photos of (1050 - 15)/2 = 517 px after
		// integer division.
		int fullWidth = DensityUtil.getScreenWidth(this)-DensityUtil.dpToPx(this,5.0F)*2;		
		//上方布局
		firstLayoutParams = new RelativeLayout.LayoutParams(fullWidth,fullWidth/2);
		
		//第一个照片布局
		int singleWidth = (fullWidth-DensityUtil.dpToPx(this, 5.0F))/2;
		
		avatarParams = new RelativeLayout.LayoutParams(singleWidth,singleWidth);
		
		secondAvatarParams = new RelativeLayout.LayoutParams(singleWidth,singleWidth);			
		// Places the second photo to the right of iv_avater, with a left margin of the distance_5
		// dimension.
		secondAvatarParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avater);
		secondAvatarParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.distance_5) , 0, 0, 0);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown; it only shows the discard dialog and returns false,
		// so the activity is not closed from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null){
				if (!dialog.isShowing()){
					dialog.show();
				}
			}else{
				this.showDiscardDialog();//确认退出
				dialog.show();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示退出提示信息对话框
	 */
	private void showDiscardDialog(){
		// The title is empty, both cancel and OK are visible, and the confirm listener is built
		// with this activity.
		dialog = new ConfirmDialog(ApproveActivity.this, new DiscardConfirmListener(this), "", "您确定放弃形象认证吗？", "取消", "确定");
		dialog.setCancelVisibility(View.VISIBLE);
		dialog.setOkVisibility(View.VISIBLE);			
	}
	

	
	public static ConfirmDialog getDialog(ApproveActivity act){
		return act.dialog;
	}
	
}
