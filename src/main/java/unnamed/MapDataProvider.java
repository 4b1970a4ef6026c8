package unnamed;

import com.alvetia.lovehotel.activity.near.NearMapFragment;

/**
 * 提供地图数据的页面：数据就绪时通知监听者
 */
public interface MapDataProvider {
    void setListener(NearMapFragment.MapDataListener listener);
}
