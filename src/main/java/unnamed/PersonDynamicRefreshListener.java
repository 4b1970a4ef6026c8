package unnamed;

import com.alvetia.lovehotel.activity.PersonDynamicActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 他人动态：下拉刷新
 */
public class PersonDynamicRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final PersonDynamicActivity activity;

    public PersonDynamicRefreshListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        PersonDynamicActivity.setPageIndex(activity, 1);
        activity.requestDynamicList();
    }
}
