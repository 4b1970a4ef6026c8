// Stand-in for NIM UIKit (NetEase's demo module) session screens P2PMessageActivity / TeamMessageActivity:
// one small chat screen over the in-memory IM stand-in, its views built in code. The session's messages
// (MsgService), newest last; an input and a send button; a location action through the app's
// LocationProvider; a location message tapped opens provider.openMap; an avatar tapped goes to the
// app's SessionEventListener. While open it is MsgService's chatting session (no unread count).
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.LocationProvider;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.List;

public class MessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private LinearLayout messageList;
    private ScrollView scrollView;
    private EditText input;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    addMessage(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(sessionTitle());
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(this);
        final LocationProvider locationProvider = NimUIKit.getLocationProvider();
        if (locationProvider != null) {
            Button location = new Button(this);
            location.setText("位置");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationProvider.requestLocation(MessageActivity.this, new LocationProvider.Callback() {
                        @Override
                        public void onSuccess(double longitude, double latitude, String address) {
                            send(MessageBuilder.createLocationMessage(sessionId, sessionType, latitude, longitude, address));
                        }
                    });
                }
            });
            inputBar.addView(location);
        }
        input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    send(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                    input.setText("");
                }
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);
        setContentView(root);

        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType)) {
            addMessage(message);
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    protected void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    /** 单聊：对方的名字（取不到时是帐号）；群聊：群号 */
    private String sessionTitle() {
        UserInfoProvider provider = NimUIKit.getUserInfoProvider();
        UserInfoProvider.UserInfo info = sessionType == SessionTypeEnum.P2P && provider != null ? provider.getUserInfo(sessionId) : null;
        return info != null ? info.getName() : sessionId;
    }

    private void send(IMMessage message) {
        message.setRemoteExtension(NimUIKit.getMsgRemoteExtension());
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addMessage(message);
    }

    private void addMessage(final IMMessage message) {
        boolean received = message.getDirect() == MsgDirectionEnum.In;
        LinearLayout row = new LinearLayout(this);
        row.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        HeadImageView avatar = new HeadImageView(this);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(MessageActivity.this, message);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(MessageActivity.this, message);
                }
                return true;
            }
        });
        TextView content = new TextView(this);
        content.setText(textOf(message));
        if (message.getAttachment() instanceof LocationAttachment) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationAttachment location = (LocationAttachment) message.getAttachment();
                    if (NimUIKit.getLocationProvider() != null) {
                        NimUIKit.getLocationProvider().openMap(MessageActivity.this, location.getLongitude(),
                                location.getLatitude(), location.getAddress());
                    }
                }
            });
        }
        int avatarSize = (int) (40 * getResources().getDisplayMetrics().density);
        if (received) {
            row.addView(avatar, avatarSize, avatarSize);
            row.addView(content);
        } else {
            row.addView(content);
            row.addView(avatar, avatarSize, avatarSize);
        }
        messageList.addView(row);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** 文本消息是它的文字；位置消息是地址；其他附件是它的内容 */
    private static String textOf(IMMessage message) {
        if (message.getAttachment() instanceof LocationAttachment) {
            return "[位置] " + ((LocationAttachment) message.getAttachment()).getAddress();
        }
        if (message.getAttachment() != null && TextUtils.isEmpty(message.getContent())) {
            return message.getAttachment().toJson(false);
        }
        return message.getContent();
    }
}
