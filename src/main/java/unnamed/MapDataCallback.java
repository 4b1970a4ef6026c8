package unnamed;

import com.alvetia.lovehotel.activity.near.NearFragment;
import com.alvetia.lovehotel.activity.near.NearMapFragment;

/**
 * 附近：地图数据就绪后安排延时处理
 */
public class MapDataCallback implements NearMapFragment.MapDataListener {

    private final NearFragment fragment;

    public MapDataCallback(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapDataReady() {
        fragment.scheduleRefresh();
    }
}
