package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.SendPositionActivity;

/**
 * 键盘底部功能：图片、拍照、小视频、位置、阅后即焚
 */
public class AppsItemClickListener implements AdapterView.OnItemClickListener {

    private final ChattingActivity activity;

    public AppsItemClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = activity.funcItems.get(position).getName();
        if ("图片".equals(name)) {
            activity.addPicButtonAction(7, 6);
        } else if ("拍照".equals(name)) {
            activity.addPicButtonAction(6, 1);
        } else if ("小视频".equals(name)) {
            activity.requestCameraPermission();
        } else if ("位置".equals(name)) {
            activity.startActivityForResult(new Intent(activity, SendPositionActivity.class), 10001);
        } else if ("阅后即焚".equals(name)) {
            activity.messageMode = activity.messageMode == 0 ? 1 : 0;
            ToastUtil.show(activity, activity.messageMode == 1 ? "阅后即焚已开启" : "阅后即焚已关闭");
        }
    }
}
