package unnamed;

import com.alvetia.lovehotel.activity.found.FoundFragment;

/** 发现: 延时后用本地频道显示 TAB，并提示 msg */
public class DelayedLoadRunnable implements Runnable {

    private final FoundFragment fragment;
    private final String msg;

    public DelayedLoadRunnable(FoundFragment fragment, String msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            FoundFragment.showTabs(fragment, 0, msg);
        }
    }
}
