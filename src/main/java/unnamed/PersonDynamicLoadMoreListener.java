package unnamed;

import com.alvetia.lovehotel.activity.PersonDynamicActivity;
import com.alvetia.lovehotel.view.LoadMoreListView;

/**
 * 他人动态：上拉加载下一页
 */
public class PersonDynamicLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final PersonDynamicActivity activity;

    public PersonDynamicLoadMoreListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (PersonDynamicActivity.getPageIndex(activity) > 1) {
            activity.requestDynamicList();
        } else {
            PersonDynamicActivity.getListView(activity).onLoadMoreComplete(false);
        }
    }
}
