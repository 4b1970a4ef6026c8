package unnamed;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * 群聊会话入口
 */
public class TeamChatLauncher {

    /** 群聊界面由 UIKit 提供，这里无需额外注册 */
    public static void init() {
    }

    public static void start(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
