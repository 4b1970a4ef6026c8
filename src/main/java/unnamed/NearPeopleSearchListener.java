package unnamed;

import com.alvetia.lovehotel.activity.near.NearFragment;

/**
 * 附近：人的筛选（全部 / 只看男生 / 只看女生）
 */
public class NearPeopleSearchListener implements FilterDialog.FilterDialogListener {

    private static final int[] SEX = {-1, 1, 0};// 0-女，1-男

    private final NearFragment fragment;

    public NearPeopleSearchListener(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(int index) {
        NearFragment.setPeopleSearchIndex(fragment, index);
        fragment.setFilter(SEX[index], "all", 0, -1, -1);
        NearFragment.refreshSearch(fragment);
    }
}
