package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.alvetia.lovehotel.activity.mine.activity.CommentListActivity;

/**
 * 活动评论列表：返回，与返回键相同（带回评论数）
 */
public class TopBarClickListener implements View.OnClickListener {

    private final CommentListActivity activity;

    public TopBarClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
