/*
 * Lets the user search their chat history by typed text and open the matching conversation.
 * initViews fills sessions with the account's stored sessions and binds them to a SessionAdapter.
 * Every edit of the search box calls searchMessages, which clears and refills that same sessions
 * list, either with all sessions (empty box) or with one row per matching chat message, and then
 * asks the adapter to redraw. A row tap reads the session at that position from sessions and opens
 * the chat through WelcomeActivity.startChat.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.SessionMessage;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import unnamed.ChatMessageDao;
import unnamed.ListItemAnimator;
import unnamed.SessionAdapter;
import unnamed.SessionMessageDao;
import unnamed.ToastUtil;
import unnamed.OnItemClickListener;

public class SearchMsgActivity extends BaseActivity {


    private WrapRecyclerView recyclerView;
    private EditText searchInput;
    private Button cancelButton;
    RecyclerView.LayoutManager layoutManager;
    private SessionAdapter adapter;

    private TopBarView topBar;
    /**
     * Mutated in place by searchMessages and never reassigned, so the object passed to the
     * SessionAdapter stays the one that is cleared and refilled.
     */
    private List<SessionMessage> sessions = new ArrayList<SessionMessage>();
    private SessionMessage draftMessage = new SessionMessage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_search_layout);
        setPageNameTag("消息搜索界面");
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("搜索消息");
        topBar.setLeftButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    public void initViews(){
        recyclerView = (WrapRecyclerView) findViewById(R.id.search_session_listView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setHasFixedSize(true);
        cancelButton = (Button) findViewById(R.id.cancel_search);
        searchInput = (EditText) findViewById(R.id.session_search_search);
        // Before any query the screen lists every stored session of the current account, the same
        // list searchMessages restores when the box is emptied.
        sessions.addAll(SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT()));
        adapter = new SessionAdapter(this, sessions);
        adapter.setEditable(false);
        recyclerView.setAdapter(adapter);
        // Only afterTextChanged does work, so the search reruns once per edit, deletions included,
        // always with the full current text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchMessages();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMsgActivity.this.finish();
            }
        });
        // Looks up the tapped row in sessions by position and passes its last chat ID, chat type,
        // target and nickname to WelcomeActivity.startChat with the flags false and true.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String nickName = sessions.get(position).getNickName();
                String chatId = sessions.get(position).getTo();
                String messageId = sessions.get(position).getLastChatId();
                String chatType = sessions.get(position).getChatType();
                WelcomeActivity.startChat(SearchMsgActivity.this, messageId, chatType, chatId, nickName, false, true);
            }
        });
    }
    
    /**
     * Rebuilds the list from scratch on every call; clearing first means no row from the previous
     * query survives, whichever branch runs.
     */
    private void searchMessages() {
        sessions.clear();
        String messageContent = searchInput.getText().toString();
        // An empty box restores the account's full session list rather than showing no rows.
        if (messageContent == null || messageContent.equals("")) {
            sessions.addAll(SessionMessageDao.listByUser(AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT()));
            adapter.notifyDataSetChanged();
        } else {
            // Asks ChatMessageDao for the account's messages matching the typed text; the two zero
            // arguments are passed through unchanged.
            List data = ChatMessageDao.searchMessages(AlvetiaApplication.getInstance().getDatabase(), getUserACCOUNT(), 0, 0, messageContent);
            ToastUtil.logDebug("搜索结果 data = " + data.toString());
            if (data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    // Hits with an empty To are skipped, so three hits of which one lacks a
                    // recipient give two rows; each kept hit becomes its own row, so one
                    // conversation can appear more than once.
                    if (!TextUtils.isEmpty(((ChatMessage)data.get(j)).getTo())) {
                        SessionMessage draftMessage = new SessionMessage();
                        draftMessage.setUserID(((ChatMessage)data.get(j)).getUserID());
                        draftMessage.setContentType(((ChatMessage)data.get(j)).getContentType());
                        draftMessage.setContent(((ChatMessage)data.get(j)).getContent());
                        // For a one-to-one chat the row shows the contact's nickname, address and
                        // avatar; for a group chat it shows the group name, group ID and group
                        // avatar instead; any other chat type leaves those three fields unset.
                        if (((ChatMessage)data.get(j)).getChatType().equals(Message.Type.chat.toString())) {
                            draftMessage.setNickName(((ChatMessage)data.get(j)).getNickName());
                            draftMessage.setTo(((ChatMessage)data.get(j)).getTo());
                            draftMessage.setAvatar(((ChatMessage)data.get(j)).getAvatar());
                        } else if (((ChatMessage)data.get(j)).getChatType().equals(Message.Type.groupchat.toString())) {
                            draftMessage.setNickName(((ChatMessage)data.get(j)).getGroupName());
                            draftMessage.setTo(((ChatMessage)data.get(j)).getGroupID());
                            draftMessage.setAvatar(((ChatMessage)data.get(j)).getGroupAvatar());
                        }
                        draftMessage.setMessageType(102);
                        draftMessage.setFrom(((ChatMessage)data.get(j)).getFrom());
                        draftMessage.setTime(((ChatMessage)data.get(j)).getTime());
                        draftMessage.setOs(((ChatMessage)data.get(j)).getOs());
                        draftMessage.setVer(((ChatMessage)data.get(j)).getVer());
                        draftMessage.setMsgFrom(((ChatMessage)data.get(j)).getMsgFrom());
                        draftMessage.setChatType(((ChatMessage)data.get(j)).getChatType());
                        draftMessage.setBurnState(((ChatMessage)data.get(j)).getBurnState());
                        draftMessage.setSendState(((ChatMessage)data.get(j)).getSendState());
                        // Rows keep the order in which the DAO returned the messages.
                        sessions.add(draftMessage);
                    }
                }
            }
        }
        // Runs for both branches, so the list on screen also empties when the search finds
        // nothing.
        adapter.notifyDataSetChanged();
    }
}
