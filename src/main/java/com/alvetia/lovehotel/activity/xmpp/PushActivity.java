package com.alvetia.lovehotel.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PushDataModel;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.LinkedList;
import java.util.List;

import unnamed.ListItemAnimator;
import unnamed.LoadMoreScrollListener;
import unnamed.OnLoadMoreItemListener;
import unnamed.PtrHeaderHelper;
import unnamed.PushRecyclerAdapter;
import unnamed.PushMessageDao;
import unnamed.SessionMessageDao;
import unnamed.ToastUtil;
import unnamed.OnItemClickListener;

/**
 * TypeNameDesc {活动管家界面；会员被赞}
 */
public class PushActivity extends BaseActivity {

    private RecyclerView recyclerView;
	private PtrClassicFrameLayout ptrFrame;
	public List<PushDataModel.BodyEntity.CustomEntity> messages = new LinkedList<PushDataModel.BodyEntity.CustomEntity>();
    private RecyclerView.LayoutManager layoutManager;
     // 活动管家 消息类型 ：1 新粉丝列表界面 2 活动管家列表界面  3 恋爱酒店助手列表界面  4 酒店圈小秘书列表界面  5 被赞列表界面 
    private String sendTo;
    private PushRecyclerAdapter adapter;
    
	private PtrHeaderHelper refreshHelper;
    private int pageSize = 10; //每页要显示的数目
    private int offset = 0;    //数据偏移量
    private int messageType;   //消息类型
    private TopBarView topBar;
    private String nickname; //nick_name 得到要发送的用户昵称， 在标题栏显示出来
    private LoadingAnimationView loadingView; //缓冲动画
    
    private void initViews(){
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(nickname);
		topBar.getBtLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.GONE);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		sendTo = getIntent().getStringExtra("send_to");
		if("1".equals(sendTo))
		    setPageNameTag("新粉丝列表界面");
		else if("2".equals(sendTo))
		    setPageNameTag("活动管家列表界面");
		else if("3".equals(sendTo))
			setPageNameTag("恋爱酒店助手列表界面");
		else if("4".equals(sendTo))
			setPageNameTag("酒店圈小秘书列表界面");
		else if("5".equals(sendTo))
			setPageNameTag("被赞列表界面");
		
		setIsPushactivity(true);
		
		ToastUtil.log(">>>>>>totoo000o>>>" + sendTo);
		nickname = getIntent().getStringExtra("nickname");
		messageType = getIntent().getIntExtra("message_type", -1);
		if(savedInstanceState != null){
			sendTo = savedInstanceState.getString("send_to");
			nickname = savedInstanceState.getString("nickname");
			messageType = savedInstanceState.getInt("message_type");
		}
		initViews();
		sendSessionBroadcast();
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
	    recyclerView.setItemAnimator(new ListItemAnimator());
    
	    recyclerView.setHasFixedSize(true);
	    adapter = new PushRecyclerAdapter(PushActivity.this, messages);
	    recyclerView.setAdapter(adapter);
	    
	    new LoadMessagesThread().start();
	    refreshHelper = new PtrHeaderHelper(this, ptrFrame);
	    refreshHelper.setup();
	    refreshHelper.setRefreshHandler(new LoadMoreScrollListener(layoutManager, 
				new OnLoadMoreItemListener() {
					
				//头部的"加载更多"的回调
				@Override
				public void onLoadMoreListener() {
				    new LoadMessagesThread().start();
				}
	    }));
	    
	    adapter.setItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent =new Intent(PushActivity.this,MessageDetailsActiviy.class);
				PushDataModel.BodyEntity.CustomEntity entity = messages.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CustomEntity", entity);
				intent.putExtras(bundle);
				intent.putExtra("nickName", nickname);
				intent.putExtra("send_to", sendTo);
				startActivity(intent);
			}
		});
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("message_type", messageType);
        outState.putString("send_to", sendTo);
        outState.putString("nickname", nickname);
        super.onSaveInstanceState(outState);
    }

	private void sendSessionBroadcast(){
		/*
		 * 清空未读数，查询该会话的最新消息，然后广播给主界面进行显示
		 */
		SessionMessageDao.updateIntColumn(getUserACCOUNT(), sendTo, "un_read_amount", 0);
		SessionMessage session = SessionMessageDao.find(AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT(), sendTo);
		if(session != null) {
			ToastUtil.log(">>>>>" + session.toString());
			Intent intent = new Intent();
			intent.putExtra("Message", session);
			intent.setAction("com.alvetia.lovehotel.action.xmpp.session");
			sendBroadcast(intent);
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		setIsPushactivity(false);
	}
	

	/**
	 * TypeNameDesc {读取最后的消息}
	 */
	class LoadMessagesThread extends Thread{
	    
	    @Override
        public void run() {
		    LinkedList<PushDataModel.BodyEntity.CustomEntity> data = (LinkedList) PushMessageDao.queryMessages(
					AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT(), sendTo, new int[]{pageSize, offset});
			if(data != null && data.size() > 0){
				messages = data;
				offset += pageSize;
				handler.sendEmptyMessage(0);
			}
			handler.sendEmptyMessage(1);
            super.run();
        }
	}
	
	private Handler handler = new Handler(){
	    
	    @Override
        public void handleMessage(Message msg) {
	        switch (msg.what) {
            case 0:
                adapter.setItems(messages);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                break;
            case 1:
                ptrFrame.refreshComplete();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
	};

}
