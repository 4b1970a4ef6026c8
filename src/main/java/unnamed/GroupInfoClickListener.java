package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.MemberListActivity;

/**
 * 讨论组标题栏右键：查看讨论组成员
 */
public class GroupInfoClickListener implements View.OnClickListener {

    private final ChattingActivity activity;

    public GroupInfoClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra("roomType", ChattingActivity.TYPE_GROUP);
        intent.putExtra("to", activity.to);
        activity.startActivity(intent);
    }
}
