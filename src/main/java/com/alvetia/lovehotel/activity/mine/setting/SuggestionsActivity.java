/*
 * Feedback form that checks the text box is not blank, then hands the trimmed text to
 * FeedBackChatActivity as a chat message to a fixed recipient and closes itself. The HttpManager
 * is fetched and set to POST without loading in onCreate.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.FeedBackChatActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.Logger;
import unnamed.HttpManager;

/**
 * 反馈意见activity
 */

public class SuggestionsActivity extends BaseActivity {


    private TopBarView topBar;
    EditText suggestionInput;

    private Button commitButton;
    private HttpManager netRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setPageNameTag("意见反馈界面");
        suggestionInput = (EditText) findViewById(R.id.to_suggest);
        commitButton = (Button) findViewById(R.id.bt_commit);
        netRequest = HttpManager.getInstance(this);
        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        initViews();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.suggestions_text1));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and shows the
                // prompt toast.
                if (TextUtils.isEmpty(suggestionInput.getText().toString().trim())) {
                    Logger.showToast(SuggestionsActivity.this, getString(R.string.suggestions_toast1));
                } else {
                    // Sets the feedback flag in the base class before the chat screen starts.
                    setFeedBackActivity(true);
                    Intent intentFeedBackChatAc = new Intent();
                    intentFeedBackChatAc.setClass(SuggestionsActivity.this, FeedBackChatActivity.class);
                    // The sender is the current account, and the recipient and chat type are fixed
                    // values passed as strings; the avatar is empty.
                    intentFeedBackChatAc.putExtra("receive_from", getUserACCOUNT());

                    intentFeedBackChatAc.putExtra("send_to", "12318305");
                    intentFeedBackChatAc.putExtra("chat_type", String.valueOf(1004));

                    intentFeedBackChatAc.putExtra("nickname", "反馈");//service name
                    intentFeedBackChatAc.putExtra("avatar", "");
                    intentFeedBackChatAc.putExtra("content", suggestionInput.getText().toString().trim());

                    startActivity(intentFeedBackChatAc);
                    // Finishes this form so Back from the chat returns to the screen before it,
                    // not to the filled form.
                    finish();
                }
            }
        });
    }
}
