package unnamed;

import android.view.View;

/**
 * 列表条目长按
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
