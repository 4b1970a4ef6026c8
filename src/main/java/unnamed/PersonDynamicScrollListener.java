package unnamed;

import android.widget.AbsListView;

import com.alvetia.lovehotel.activity.PersonDynamicActivity;

/**
 * 他人动态：滚动后恢复整表绑定
 */
public class PersonDynamicScrollListener implements AbsListView.OnScrollListener {

    private final PersonDynamicActivity activity;

    public PersonDynamicScrollListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            PersonDynamicActivity.getAdapter(activity).setViewMode(DynamicListAdapter.VIEW_TYPE_NORMAL);
        }
    }
}
