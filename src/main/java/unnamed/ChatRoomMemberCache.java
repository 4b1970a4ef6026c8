package unnamed;

import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室成员缓存：按房间保存拉取到的成员
 */
public class ChatRoomMemberCache {

    private static ChatRoomMemberCache instance;

    // roomId -> (account -> member)
    private final Map<String, Map<String, ChatRoomMember>> cache = new ConcurrentHashMap<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    public void clear() {
        cache.clear();
    }

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        return members == null ? null : members.get(account);
    }

    public void saveMyMember(ChatRoomMember member) {
        saveMember(member);
    }

    private void saveMember(ChatRoomMember member) {
        if (member == null || member.getRoomId() == null || member.getAccount() == null) {
            return;
        }
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new ConcurrentHashMap<>();
            cache.put(member.getRoomId(), members);
        }
        members.put(member.getAccount(), member);
    }

    /** 分页拉取在线成员并缓存 */
    public void fetchRoomMembers(final String roomId, MemberQueryType type, long time, int limit,
                                 final SimpleCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> result) {
                        for (ChatRoomMember member : result) {
                            member.setRoomId(roomId);
                            saveMember(member);
                        }
                        if (callback != null) {
                            callback.onResult(true, result);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e("fetch chat room members failed, code=" + code);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /** 拉取单个成员的最新信息 */
    public void fetchMember(final String roomId, String account, final SimpleCallback<ChatRoomMember> callback) {
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> result) {
                        ChatRoomMember member = result == null || result.isEmpty() ? null : result.get(0);
                        if (member != null) {
                            member.setRoomId(roomId);
                            saveMember(member);
                        }
                        if (callback != null) {
                            callback.onResult(member != null, member);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /** 退出聊天室并清除该房间的缓存 */
    public void exitRoom(String roomId) {
        if (roomId == null) {
            return;
        }
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        cache.remove(roomId);
    }
}
