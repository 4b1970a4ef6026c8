package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.PersonDynamicActivity;

/**
 * 他人动态：加载失败后点击重新加载
 */
public class PersonDynamicRetryClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    public PersonDynamicRetryClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonDynamicActivity.getLoadingView(activity).setTvToastText(activity.getString(R.string.efforts_loading));
        PersonDynamicActivity.setPageIndex(activity, 1);
        PersonDynamicActivity.setFirstLoad(activity, true);
        activity.requestDynamicList();
    }
}
