package com.alvetia.lovehotel.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.live.ContributionListActivity;
import com.alvetia.lovehotel.activity.live.MediaPreviewFragmentActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** 直播间：从热门列表进入，签到、进聊天室，聊天消息，送礼，贡献榜，付费弹幕 */
public class LiveRoomTest extends AppTest {

    /**
     * signs in as 阿明 (50 diamonds) as the app's login does (backend, then NIM), taps room 1 in the
     * hot list and waits until the room has been checked in and its chat room joined
     */
    private MediaPreviewFragmentActivity enterRoom() throws Exception {
        UserInfoModel.Data me = loginAs("13800000002");
        NimUIKit.doLogin(new LoginInfo(me.getAccount(), me.getIMToken()), null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText(main.getWindow().getDecorView(), "小红的直播间") != null);
        View item = findText(main.getWindow().getDecorView(), "小红的直播间");
        ListView list = parentList(item);
        int position = list.getPositionForView(item);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPreviewFragmentActivity.class.getName(), next.getComponent().getClassName());
        final MediaPreviewFragmentActivity room = Robolectric.buildActivity(MediaPreviewFragmentActivity.class, next).setup().get();
        waitFor(() -> room.findViewById(R.id.iv_send) != null && room.findViewById(R.id.iv_send).isEnabled()
                && visibleTexts(room).toString().contains("欢旅号:")); // checked in: the room's info is shown
        return room;
    }

    @Test
    public void watchingARoomChecksInAndShowsTheRoomsChat() throws Exception {
        final MediaPreviewFragmentActivity room = enterRoom();
        assertEquals(11, server.store.find("LiveRooms", "ID", "1").get("LiveNum").getAsInt());

        // 主播在聊天室里说话
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
        rooms.receiveNotification("1", new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn, "1", "小红", "1", "小红", null));
        ChatRoomMessage message = new ChatRoomMessage("1", MsgTypeEnum.text, "欢迎来到直播间");
        message.setFromAccount("1");
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("ChatRoomMessageExtType", 0);
        message.setRemoteExtension(ext);
        rooms.receiveMessage(message);
        waitFor(() -> visibleTexts(room).toString().contains("欢迎来到直播间"));

        // 观众发一条普通消息：聊天室收下后显示在列表里
        sendFromInputDialog(room, "晚上好", false);
        waitFor(() -> visibleTexts(room).toString().contains("晚上好"));

        // 观众头像（自己）：资料卡按 IM 账号（即用户 id）查到阿明
        final RecyclerView audience = room.findViewById(R.id.rv_audience);
        waitFor(() -> audience.getChildCount() > 0);
        audience.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阿明") != null);
    }

    @Test
    public void sendingAGiftDebitsTheBalanceAndCountsInTheContributionList() throws Exception {
        final MediaPreviewFragmentActivity room = enterRoom();
        room.findViewById(R.id.iv_gift).performClick();
        pickGift(room, 0); // 玫瑰 1 钻
        room.findViewById(R.id.tv_gift_send).performClick();
        waitFor(() -> server.store.user("2").get("UserMoney").getAsInt() == 49);
        assertEquals(1, server.store.user("1").get("UserTicket").getAsInt() - 1200);

        room.findViewById(R.id.tv_lvpiao).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(ContributionListActivity.class.getName(), next.getComponent().getClassName());
        final Activity list = Robolectric.buildActivity(ContributionListActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList("阿明", "贡献1钻石")));
    }

    @Test
    public void aGiftBeyondTheBalanceAsksToRecharge() throws Exception {
        final MediaPreviewFragmentActivity room = enterRoom();
        room.findViewById(R.id.iv_gift).performClick();
        pickGift(room, 1); // 游艇 100 钻，余额 50
        room.findViewById(R.id.tv_gift_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足，请充值") != null);
        assertEquals(50, server.store.user("2").get("UserMoney").getAsInt());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值").performClick();
        assertEquals(MineAccountActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidBulletCommentDebitsOneDiamondAndAskToRechargeWhenShort() throws Exception {
        final MediaPreviewFragmentActivity room = enterRoom();
        sendFromInputDialog(room, "主播好美", true);
        waitFor(() -> server.store.user("2").get("UserMoney").getAsInt() == 49);
        waitFor(() -> visibleTexts(room).toString().contains("主播好美"));

        server.store.user("2").addProperty("UserMoney", 0);
        sendFromInputDialog(room, "再来一条", true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足，请充值") != null);
        assertEquals(0, server.store.user("2").get("UserMoney").getAsInt());
    }

    private static void pickGift(Activity room, int position) {
        GridView grid = (GridView) room.findViewById(R.id.gv_gift);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /** the room's input box: types the text, sets the 弹幕 switch and sends */
    private static void sendFromInputDialog(Activity room, String text, boolean barrage) {
        room.findViewById(R.id.iv_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        ((CheckBox) box.getChildAt(0)).setChecked(barrage);
        ((EditText) box.getChildAt(1)).setText(text);
        box.getChildAt(2).performClick();
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ListView parentList(View view) {
        View v = view;
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return (ListView) v.getParent();
    }
}
