package unnamed;

import com.alvetia.lovehotel.activity.near.NearFragment;

/**
 * 附近页交给“动态”面板的回调（面板原实现已丢失，没有调用方）
 */
public class DynamicPanelCallback implements DynamicPanel.Listener {

    private final NearFragment fragment;

    public DynamicPanelCallback(NearFragment fragment) {
        this.fragment = fragment;
    }
}
