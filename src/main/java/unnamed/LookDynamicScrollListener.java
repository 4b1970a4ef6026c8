package unnamed;

import android.widget.AbsListView;

import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;

/**
 * 我的动态：滚动后恢复整表绑定
 */
public class LookDynamicScrollListener implements AbsListView.OnScrollListener {

    private final LookDynamicFragment fragment;

    public LookDynamicScrollListener(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            LookDynamicFragment.getAdapter(fragment).setViewMode(DynamicListAdapter.VIEW_TYPE_NORMAL);
        }
    }
}
