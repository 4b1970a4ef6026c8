package unnamed;

import com.alvetia.lovehotel.activity.mine.LookDynamicActivity;
import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;
import com.alvetia.lovehotel.base.BaseFragment;

/**
 * 我的动态：筛选（全部 / 我发布的 / 我参与的）后重新加载各页
 */
public class LookDynamicFilterListener implements FilterDialog.FilterDialogListener {

    private static final String[] ACTIONS = {"all", "created", "joined"};

    private final LookDynamicActivity activity;

    public LookDynamicFilterListener(LookDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(int index) {
        LookDynamicActivity.setFilterIndex(activity, index);
        for (BaseFragment fragment : LookDynamicActivity.getFragments(activity)) {
            LookDynamicFragment page = (LookDynamicFragment) fragment;
            page.setDynamicAction(ACTIONS[index]);
            if (page.getView() != null) {
                page.requestDynamics();
            }
        }
    }
}
