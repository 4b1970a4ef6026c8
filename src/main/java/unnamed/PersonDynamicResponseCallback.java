package unnamed;

import com.alvetia.lovehotel.activity.PersonDynamicActivity;

/**
 * 他人动态：列表请求回调
 */
public class PersonDynamicResponseCallback extends HttpCallback {

    private final PersonDynamicActivity activity;

    public PersonDynamicResponseCallback(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (PersonDynamicActivity.getPageIndex(activity) == 1) {
            PersonDynamicActivity.getPtrFrame(activity).refreshComplete();
        } else {
            PersonDynamicActivity.getListView(activity).onLoadMoreComplete(true);
        }
        PersonDynamicActivity.dispatchResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        PersonDynamicActivity.getPtrFrame(activity).refreshComplete();
        PersonDynamicActivity.dispatchLoadError(activity, code, message);
    }
}
