package unnamed;

/**
 * 退出登录时清除本地的IM缓存
 */
public class NimCleaner {

    public static void clear() {
        ChatRoomMemberCache.getInstance().clear();
    }
}
