package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvetia.lovehotel.activity.PersonDynamicActivity;

/**
 * 他人动态：点赞评论后重新加载列表
 */
public class PersonDynamicUpdateReceiver extends BroadcastReceiver {

    private final PersonDynamicActivity activity;

    public PersonDynamicUpdateReceiver(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PersonDynamicActivity.setPageIndex(activity, 1);
        activity.requestDynamicList();
    }
}
