package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 顶部成员头像：点头像看资料，点“更多”打开成员列表
 */
public class MemberItemClickListener implements AdapterView.OnItemClickListener {

    private final ChattingActivity activity;

    public MemberItemClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) != null && position < activity.memberList.size()) {
            CommonUtils.openUserProfile(activity, activity.memberList.get(position).getUserID());
        } else {
            activity.findViewById(R.id.tv_more).performClick();
        }
    }
}
