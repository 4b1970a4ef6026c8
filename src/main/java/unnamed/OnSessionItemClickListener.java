package unnamed;

import android.view.View;

/**
 * 会话条目的点击与长按
 */
public interface OnSessionItemClickListener {
    void onItemClick(View view, int position, String sessionTo);

    void onItemLongClick(View view, int position, Object data);
}
