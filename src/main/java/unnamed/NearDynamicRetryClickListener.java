package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

/**
 * 附近动态：加载失败后点击重新加载
 */
public class NearDynamicRetryClickListener implements View.OnClickListener {

    private final NearDynamicFragment fragment;

    public NearDynamicRetryClickListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NearDynamicFragment.getLoadingView(fragment).setTvToastText(v.getContext().getString(R.string.efforts_loading));
        NearDynamicFragment.setPageIndex(fragment, 1);
        NearDynamicFragment.setHasMore(fragment, true);
        NearDynamicFragment.refreshData(fragment);
    }
}
