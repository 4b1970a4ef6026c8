package com.alvetia.lovehotel.activity.xmpp;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PushDataModel;

/**
 * 推送消息详情：标题、时间、内容
 */
public class MessageDetailsActiviy extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("消息详情界面");
        setTitle(getIntent().getStringExtra("nickName"));
        PushDataModel.BodyEntity.CustomEntity entity =
                (PushDataModel.BodyEntity.CustomEntity) getIntent().getSerializableExtra("CustomEntity");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        if (entity != null) {
            addText(content, entity.getMsgTitle(), 18);
            addText(content, entity.getMsgAddTime(), 12);
            addText(content, entity.getMsgContent(), 15);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private void addText(LinearLayout parent, String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        parent.addView(view);
    }
}
