/*
 * Provides the recent-conversations screen. It builds a connection-status bar, a multi-device bar
 * and an optional top bar. It then embeds the NIM UIKit RecentContactsFragment and supplies its
 * callbacks: unread-count changes go to an UnreadCountListener, clicked rows open a screen chosen
 * by session type, and custom attachments and tip messages get their own digest text. A system
 * session is opened by loading its latest message and choosing an activity from that message's
 * local extension. onActivityCreated runs the steps in a fixed order: read arguments, find the
 * views, register observers, embed the recents list. The status handlers write to the bars, so
 * those views must exist before any status event arrives.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.near.SearchUserActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nim.uikit.common.fragment.TabFragment;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ChatLauncher;
import unnamed.CommonUtils;
import unnamed.CustomMsgAttachment;
import unnamed.EventTracker;
import unnamed.AppConstants;
import unnamed.LoginInfoDao;
import unnamed.SnapChatAttachment;
import unnamed.StickerAttachment;
import unnamed.TeamChatLauncher;
import unnamed.UserSession;
import unnamed.WhiteboardAttachment;

public class SessionListFragment extends TabFragment{

    // 最近联系人列表
    private RecentContactsFragment recentContactsFragment;
    /**
     * Hidden in initViews and shown only for the connection states listed in statusObserver.
     */
    private View statusNotifyBar;      // 通知栏标题栏
    private TextView statusDescLabel;  // 通知栏标题
    /**
     * Holds the most recent list passed to onlineClientsObserver; only the first entry affects the
     * UI.
     */
    private List<OnlineClient> onlineClients;
    private View multiportNotifyBar;
    /**
     * Stays null until setUnreadCountListener is called; every use checks for null first.
     */
    private UnreadCountListener unreadCountListener;
    /**
     * Defaults to true and is overwritten from the arguments in onActivityCreated;
     * newInstance(false) hides the fragment's own top bar.
     */
    private boolean isShowTopView=true;
    private TopBarView topBar;

    /**
     * 回调
     */
    public interface UnreadCountListener {
        /**
         * Receives the total unread count whenever the recents list reports a change.
         */
        public void onUnreadCountChanged(int count);
    }


    // Observer
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            handleStatus(status);
        }

        public void handleStatus(StatusCode status) {
            if (status.wontAutoLogin()) {
                onKicked(status);
            } else {
                if (status == StatusCode.NET_BROKEN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(com.alvetia.lovehotel.R.string.net_broken);
                } else if (status == StatusCode.UNLOGIN) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(com.alvetia.lovehotel.R.string.nim_status_unlogin);
                } else if (status == StatusCode.CONNECTING) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(com.alvetia.lovehotel.R.string.nim_status_connecting);
                } else if (status == StatusCode.LOGINING) {
                    statusNotifyBar.setVisibility(View.VISIBLE);
                    statusDescLabel.setText(com.alvetia.lovehotel.R.string.nim_status_logining);
                } else {
                    statusNotifyBar.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Shows the multi-device bar based only on the first online client. A null or empty list hides
     * the bar. Windows, Web and Android/iOS each build the label from a shared prefix plus a
     * client-specific suffix. Any other client type hides the bar even though the list is not
     * empty.
     */
    Observer<List<OnlineClient>> onlineClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            handleOnlineClients(onlineClients);
        }

        public void handleOnlineClients(List<OnlineClient> onlineClients) {
            SessionListFragment.this.onlineClients = onlineClients;
            if (onlineClients == null || onlineClients.size() == 0) {
                multiportNotifyBar.setVisibility(View.GONE);
            } else {
                multiportNotifyBar.setVisibility(View.VISIBLE);
                TextView multiportDescLabel = (TextView) multiportNotifyBar.findViewById(com.alvetia.lovehotel.R.id.multiport_desc_label);
                switch (onlineClients.get(0).getClientType()) {
                    case ClientType.Windows:
                        multiportDescLabel.setText(getString(com.alvetia.lovehotel.R.string.multiport_logging) + getString(com.alvetia.lovehotel.R.string.computer_version));
                        break;
                    case ClientType.Web:
                        multiportDescLabel.setText(getString(com.alvetia.lovehotel.R.string.multiport_logging) + getString(com.alvetia.lovehotel.R.string.web_version));
                        break;
                    case ClientType.Android:
                    case ClientType.iOS:
                        multiportDescLabel.setText(getString(com.alvetia.lovehotel.R.string.multiport_logging) + getString(com.alvetia.lovehotel.R.string.mobile_version));
                        break;
                    default:
                        multiportNotifyBar.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * The flag is stored in the arguments under "isShowTopView" and read back in
     * onActivityCreated, so it survives recreation.
     */
    public static SessionListFragment newInstance(boolean isShowTopView){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTopView", isShowTopView);
        SessionListFragment fragment = new SessionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ****************************** 生命周期 **********************************
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // With a null parent, the layout_* attributes of the root element in session_list are not
        // applied.
        return inflater.inflate(R.layout.session_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, so the default of true is
        // kept.
        if (getArguments()!=null){
            isShowTopView = getArguments().getBoolean("isShowTopView",true);
        }
        // The views must be found before the observers are registered, because the status handlers
        // write to them.
        initViews();
        setObserversRegistered(true);
        initRecentContacts();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no status callback reaches this fragment after it
        // is gone.
        setObserversRegistered(false);
        super.onDestroy();
    }

    private void initDropCover() {
        DropManager.getInstance().init(getContext(),
                (DropCover) findView(com.alvetia.lovehotel.R.id.unread_cover), new DropCover.IDropCompletedListener() {
                    @Override
                    public void onCompleted(Object id, boolean explosive) {
                        if (id == null || !explosive) {
                            return;
                        }

                        if (id instanceof RecentContact) {
                            RecentContact r = (RecentContact) id;
                            NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
                            LogUtil.i("HomeFragment", "clearUnreadCount, sessionId=" + r.getContactId());
                        } else if (id instanceof String) {
                            // clear all unread counts
                            if (((String) id).contentEquals("0")) {
                                MsgService msgService = NIMClient.getService(MsgService.class);
                                List<RecentContact> recents = msgService.queryRecentContactsBlock();
                                for (RecentContact r : recents) {
                                    if (r.getUnreadCount() > 0) {
                                        msgService.clearUnreadCount(r.getContactId(), r.getSessionType());
                                    }
                                }
                                LogUtil.i("HomeFragment", "clearAllUnreadCount");
                            } else if (((String) id).contentEquals("1")) {
                                // handle system notification
                                NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                                LogUtil.i("HomeFragment", "clearAllSystemUnreadCount");
                            }
                        }
                    }
                }
        );
    }

    /**
     * Uses getView(), so this can only run after onCreateView has returned the layout. Both notify
     * bars start hidden until a status or online-clients event shows them.
     */
    private void initViews() {
        // status bar
        statusNotifyBar = getView().findViewById(com.alvetia.lovehotel.R.id.status_notify_bar);
        statusDescLabel = (TextView) getView().findViewById(com.alvetia.lovehotel.R.id.status_desc_label);
        statusNotifyBar.setVisibility(View.GONE);
        // 多端登录
        multiportNotifyBar = getView().findViewById(com.alvetia.lovehotel.R.id.multiport_notify_bar);
        multiportNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        topBar = (TopBarView) getView().findViewById(R.id.top_view);
        // INVISIBLE hides the left button but keeps its space in the layout.
        topBar.setLeftButtonVisible(View.INVISIBLE);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.message));
        topBar.setTitileTextSize(18);
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_search_peopel, 0, 0, 0);
        topBar.getBtLeft().setText("搜索");
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_message_add_friends,0,0,0);
        topBar.getBtRight().setText("加好友");
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Launches through the host activity's startActivityForResult, so the result with code
        // 1027 reaches the activity, not this fragment.
        topBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getActivity(), "Message_ver4","消息","添加好友");
                Intent intent = new Intent(getActivity(),SearchUserActivity.class);
                getActivity().startActivityForResult(intent, 1027);
            }
        });
        // Hidden when the fragment is created by SessionListActivity, which provides its own top
        // bar.
        if (isShowTopView){
            topBar.setVisibility(View.VISIBLE);
        }else{
            topBar.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the logged-out flag and turns off auto-login. It then marks the stored login info as a
     * first login and saves it. Finally it opens LoginActivity with the back button requested
     * visible. It assumes queryLoginInfo returns a model, and it does not finish the current
     * activity.
     */
    public void logout() {
        AppConstants.setLoggedOut(true);
        AppConstants.setAutoLogin(false);
        LoginInfoModel model = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
        model.setIsFirstenterFree(false);
        model.setIsFirstlogin(true);

        LoginInfoDao.saveLoginInfo(model);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isVisibilityBackBtn",true);

        startActivity(intent);
    }

    private void onKicked(StatusCode code) {
        // Empties the stored login token before the host is closed.
        UserSession.setLoginToken("");

        // Only a password error shows a toast; every other status that ends the session is just
        // logged.
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            Toast.makeText(getActivity(), com.alvetia.lovehotel.R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.i("Auth", "Kicked!");
        }

        finishHostActivity();
    }

    /**
     * Needs the fragment to be attached, because getActivity() returns null otherwise.
     */
    private void finishHostActivity() {
        getActivity().finish();
    }

    /**
     * ********************** Observer **********************
     */

    private void setObserversRegistered(boolean register) {
    }

    /**
     * The listener is read at each unread change, so one registered late still receives every
     * change after that point.
     */
    public void setUnreadCountListener(UnreadCountListener listener){
        this.unreadCountListener = listener;
    }

    private void initRecentContacts() {
    // Reuses a RecentContactsFragment restored into messages_fragment, otherwise creates a new
    // one. It uses this fragment's own FragmentManager rather than a child manager.
    recentContactsFragment = (RecentContactsFragment) getFragmentManager().findFragmentById(R.id.messages_fragment);
    if (recentContactsFragment == null) recentContactsFragment = new RecentContactsFragment();
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    // Adds the fragment only if it is not already attached, so a restored instance is not added
    // twice.
    if(!recentContactsFragment.isAdded()){
        transaction.add(R.id.messages_fragment, recentContactsFragment);
        transaction.commitAllowingStateLoss();
    }

    // Set on every call, including for a reused instance, so the callbacks always point at this
    // fragment instance.
    recentContactsFragment.setCallback(new RecentContactsCallback() {

        @Override
        public void onRecentContactsLoaded() {
            // 最近联系人列表加载完成
        }

        @Override
        public void onUnreadCountChange(int unreadCount) {
            if (unreadCountListener != null){
                unreadCountListener.onUnreadCountChanged(unreadCount);
            }
        }

        @Override
        public void onItemClick(RecentContact recent) {
            // P2P sessions open a one-to-one chat and Team sessions open a team chat. System
            // sessions go through openSessionByType. Any other session type is ignored.
            switch (recent.getSessionType()) {
                case P2P:
                    ChatLauncher.startChat(getActivity(), "", recent.getContactId());
                    break;
                case Team:
                    TeamChatLauncher.start(getActivity(), recent.getContactId());
                    break;
                case System:
                    openSessionByType(recent);
                    break;
            }
        }

        // Returns the preview text for a row. CustomMsgAttachment supplies its own digest, three
        // attachment types get fixed labels, and any other type returns null.
        @Override
        public String getDigestOfAttachment(MsgAttachment attachment) {
            // 设置自定义消息的摘要消息，展示在最近联系人列表的消息缩略栏上
            if (attachment instanceof CustomMsgAttachment) {
                return ((CustomMsgAttachment) attachment).getContent().getDigest();
            }
            if (attachment instanceof WhiteboardAttachment){
                return "[白板]";
            }

            if (attachment instanceof StickerAttachment){
                return "[贴图]";
            }

            if (attachment instanceof SnapChatAttachment){
                return "[阅后即焚]";
            }

            return null;
        }




        // Loads the recent message by its uuid with a blocking query on the calling thread. It
        // returns the "content" entry of the message's remote extension. The result is null when
        // the message is not found or the extension is empty. A non-String value under "content"
        // would throw ClassCastException.
        @Override
        public String getDigestOfTipMsg(RecentContact recent) {
            String msgId = recent.getRecentMessageId();
            List<String> uuids = new ArrayList<>(1);
            uuids.add(msgId);
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (msgs != null && !msgs.isEmpty()) {
                IMMessage msg = msgs.get(0);
                Map<String, Object> content = msg.getRemoteExtension();
                if (content != null && !content.isEmpty()) {
                    return (String) content.get("content");
                }
            }

            return null;
        }
    });
}

    /**
     * 根据消息类型进入对应的对话界面
     */
    private void openSessionByType(RecentContact r){
        // Opens a system session by loading its latest message and reading "type" and "name" from
        // the local extension. type "1004" opens FeedBackChatActivity and type "10" opens
        // OfficialSecretaryActivity for result 1025. Any other value opens PushMsgActivity, and
        // this includes the empty default when the extension is missing. For example, {type:"10",
        // name:"A"} opens OfficialSecretaryActivity with nickname "A". If the message is not
        // found, nothing opens and notifications stay.
        String type="";
        String userName = "";
        String contentId = r.getRecentMessageId();
        List<String> uuids = new ArrayList<>(1);
        uuids.add(contentId);
        List<IMMessage> queryMessageListByUuidBlock = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (queryMessageListByUuidBlock != null && !queryMessageListByUuidBlock.isEmpty()) {
            Map<String, Object> localExtension = queryMessageListByUuidBlock.get(0).getLocalExtension();

            if (localExtension != null && !localExtension.isEmpty()) {
                type = (String) localExtension.get("type");
                userName = (String) localExtension.get("name");
            }
            // String.valueOf(1004) gives "1004", so this is a plain string comparison with the
            // stored type.
            if (TextUtils.equals(type, String.valueOf(1004))) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeedBackChatActivity.class);
                intent.putExtra("send_to", r.getContactId());
                intent.putExtra("nickname", userName);
                getActivity().startActivity(intent);
            } else if (TextUtils.equals(type, "10")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OfficialSecretaryActivity.class);
                intent.putExtra("send_to", r.getContactId());
                intent.putExtra("nickname", userName);
                getActivity().startActivityForResult(intent, 1025);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PushMsgActivity.class);
                intent.putExtra("send_to", r.getContactId());
                intent.putExtra("nickname", userName);
                getActivity().startActivity(intent);
            }
            // cancelAll removes every notification this app has posted, not only the one for this
            // session.
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1025:
                if (Activity.RESULT_OK==resultCode&&data!=null){
                    // Assumes the returned intent carries extras, because getExtras() is used
                    // without a null check.
                    Bundle extras = data.getExtras();
                    boolean isSetSwitchTab = extras.getBoolean("isSetSwitchTab");
                    int setSwitchTab = extras.getInt("setSwitchTab", 0);
                    // The cast requires the host to be MainActivity; any other host would throw
                    // ClassCastException here.
                    if(getActivity()!=null&&isSetSwitchTab){
                        ((MainActivity)getActivity()).selectTab(setSwitchTab);
                    }
                }
                break;
        }
    }
}
