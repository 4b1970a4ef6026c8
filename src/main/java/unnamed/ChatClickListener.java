package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.MemberListActivity;

/**
 * 聊天界面的点击：“更多”打开聊天室成员列表，标题栏返回键关闭界面
 */
public class ChatClickListener implements View.OnClickListener {

    private final ChattingActivity activity;

    public ChatClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            Intent intent = new Intent(activity, MemberListActivity.class);
            intent.putExtra("roomType", ChattingActivity.roomType);
            intent.putParcelableArrayListExtra("List", activity.memberList);
            intent.putExtra("to", activity.to);
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }
}
