package unnamed;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 给单聊对象发一条文本消息（带上 UIKit 当前的扩展字段）
 */
public class ChatStarter {

    public static void start(Context context, String account, String content) {
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, content);
        message.setRemoteExtension(NimUIKit.getMsgRemoteExtension());
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
