package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;

/**
 * 我的动态：加载失败后点击重新加载
 */
public class LookDynamicRetryClickListener implements View.OnClickListener {

    private final LookDynamicFragment fragment;

    public LookDynamicRetryClickListener(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LookDynamicFragment.getLoadingView(fragment).setTvToastText(v.getContext().getString(R.string.efforts_loading));
        LookDynamicFragment.setPageIndex(fragment, 1);
        fragment.requestDynamics();
    }
}
