package unnamed;

import android.widget.AbsListView;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

/**
 * 附近动态：滚动后恢复整表绑定
 */
public class NearDynamicScrollListener implements AbsListView.OnScrollListener {

    private final NearDynamicFragment fragment;

    public NearDynamicScrollListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            NearDynamicFragment.getAdapter(fragment).setViewMode(DynamicListAdapter.VIEW_TYPE_NORMAL);
        }
    }
}
