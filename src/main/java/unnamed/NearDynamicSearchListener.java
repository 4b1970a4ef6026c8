package unnamed;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.alvetia.lovehotel.activity.near.NearFragment;

/**
 * 附近：动态的筛选（全部 / 活动 / 酒店圈）
 */
public class NearDynamicSearchListener implements FilterDialog.FilterDialogListener {

    private static final String[] TYPES = {"all", "activity", "hotel"};

    private final NearFragment fragment;

    public NearDynamicSearchListener(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(int index) {
        NearFragment.setDynamicSearchIndex(fragment, index);
        NearDynamicFragment page = (NearDynamicFragment) NearFragment.getFragments(fragment).get(2);
        page.setDynamicType(TYPES[index]);
        if (page.getView() != null) {
            page.requestData();
        }
    }
}
