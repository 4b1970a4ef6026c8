/*
 * Coordinates players across several live rooms that exist at once, through static state and app
 * broadcasts. Switching rooms stores the new room's data and index, broadcasts them, and then asks
 * receivers to release player resources. Rooms report progress through markResourceReleased, which
 * keeps the positions still releasing. Once that list is empty, it broadcasts that release has
 * succeeded. All state is static, so it is shared process-wide and persists between calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个直播间 共存时候的播放器资源 处理
 */
public class LiveSwitchRoomManager {
    // 资源释放中
    public static final int RELEASE_STATE_RELEASING = 1;
    // 资源释放完成
    public static final int RELEASE_STATE_RELEASED = 2;
    // 用于打印日志的用标记
    private static final String LOG_TAG = "LiveSwitchRoomManager ";
    private static String dynamicId = "";
    private static String sponsorId = "";
    private static String avatarUrl = "";
    // 当前直播间的索引
    private static int index = 0;
    // 资源释放的状态
    private static int releaseState = LiveSwitchRoomManager.RELEASE_STATE_RELEASED;
    // 记录 没有释放完成的 直播间
    private static List<Integer> pendingIndexes = new ArrayList<Integer>();

    /**
     * With isVisible true, the release state is forced back to released before the release request
     * is sent. The extras carry the room data, the position as index, and isVisible under the
     * isNowLoading key.
     */
    public static void updateRoomInitData(Context context, String id, String s, String avatar, int position, boolean isVisible) {
        if (context == null) {
            Logger.debug(LOG_TAG + "更新直播间数据 失败 mContext = null");
            return;
        }
        Logger.debug(LOG_TAG + "UpLiveRoomInitData Position = " + position);
        Logger.debug(LOG_TAG + "UpLiveRoomInitData isNowLoading = " + isVisible);
        dynamicId = id;
        sponsorId = s;
        avatarUrl = avatar;
        index = position;
        Intent intent_UpDataInitLiveRoom = new Intent("com.alvetia.lovehotel.activity.live.audience.switch.room");
        intent_UpDataInitLiveRoom.putExtra("DynamicID", dynamicId);
        intent_UpDataInitLiveRoom.putExtra("SponsorId", sponsorId);
        intent_UpDataInitLiveRoom.putExtra("Avatar", avatarUrl);
        intent_UpDataInitLiveRoom.putExtra("index", index);
        intent_UpDataInitLiveRoom.putExtra("isNowLoading", isVisible);
        context.sendBroadcast(intent_UpDataInitLiveRoom);
        if (isVisible) {
            releaseState = LiveSwitchRoomManager.RELEASE_STATE_RELEASED;
        }
        releaseResource(context);
    }

    /**
     * Sends the index last stored by updateRoomInitData, with isNowLoading always true.
     */
    public static void releaseResource(Context context) {
        if (context == null) {
            Logger.debug(LOG_TAG + "释放不可见选项卡的资源 失败 mContext = null");
            return;
        }
        Logger.debug(LOG_TAG + "ReleaseResource ");
        Intent intent_ReleaseAllOthers = new Intent("com.alvetia.lovehotel.activity.live.switch.releaseresource");
        intent_ReleaseAllOthers.putExtra("isNowLoading", true);
        intent_ReleaseAllOthers.putExtra("index", index);
        context.sendBroadcast(intent_ReleaseAllOthers);
    }

    public static void notifyReleaseSuccess(Context context) {
        if (context == null) {
            Logger.debug(LOG_TAG + "所有非可见播放器释放完成 开启当前可见位置的直播间视频加载 失败 mContext = null");
            return;
        }
        Logger.debug(LOG_TAG + "ReleaseResourceSuccess ");
        Intent intent_ReleaseSuccessOthers = new Intent("com.alvetia.lovehotel.activity.live.switch.releaseresource.success");
        intent_ReleaseSuccessOthers.putExtra("isNowLoading", true);
        intent_ReleaseSuccessOthers.putExtra("index", index);
        context.sendBroadcast(intent_ReleaseSuccessOthers);
    }

    // 标记资源释放的状态 记录 没有释放完成的 直播间
    public static void markResourceReleased(Context context, int currentState, int position) {
        if (context == null) {
            Logger.debug(LOG_TAG + "释放资源的标记 失败 mContext = null");
            return;
        }
        if (pendingIndexes == null) {
            pendingIndexes = new ArrayList<Integer>();
        }
        // Any currentState value is stored. Values other than the two constants change nothing
        // else.
        releaseState = currentState;
        // 正在释放资源 的 过程
        if (LiveSwitchRoomManager.RELEASE_STATE_RELEASING == releaseState) {
            Logger.debug(LOG_TAG + "释放资源的标记 资源释放中 把当前正在释放资源的选项卡加进正在处理资源的选项卡集合");
            // Duplicates are kept: a position reported twice is held twice.
            pendingIndexes.add(position);
        }
        // 释放完成
        else if (LiveSwitchRoomManager.RELEASE_STATE_RELEASED == releaseState) {
            if (pendingIndexes.size() > 0) {
                Logger.debug(LOG_TAG + "释放资源的标记 移除资源释放完成的选项卡");
                // Walks backwards, so removing by index never skips the entry that slides into the
                // freed slot, and every copy of position goes. The loop variable shadows the
                // static index field.
                for (int index = pendingIndexes.size() - 1; index >= 0; index--) {
                    if (position == pendingIndexes.get(index)) {
                        pendingIndexes.remove(index);
                    }
                }
            }
            // For example, marking 2 and 3 as releasing gives [2, 3]. Releasing 2 leaves [3] with
            // no broadcast, and releasing 3 empties the list and sends the success broadcast. A
            // released mark on an empty list broadcasts at once.
            if (pendingIndexes == null || pendingIndexes.size() <= 0) {
                Logger.debug(LOG_TAG + "当所有的非当前可见的选项卡都释放的时候");
                notifyReleaseSuccess(context);
            }
        }
    }
}
