package unnamed;

import com.alvetia.lovehotel.activity.near.NearFragment;

/**
 * 附近（地图模式）：地图数据就绪后延时关闭加载框并停止定位
 */
public class NearRefreshTask implements Runnable {

    private final NearFragment fragment;

    public NearRefreshTask(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadingDialogManager.dismiss();
        fragment.stopLocation();
    }
}
